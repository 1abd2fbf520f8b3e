// Stand-in for the sign-in and billing SDK, which no registry serves and which is not rebuilt here.
// It answers through the callback as the SDK does: init, sign-in with a fresh account, sign-out,
// exit, and pay, which is always unpaid. Other codes (lifecycle, role and loading reports) answer
// nothing. Every call is logged with its code and map.
package com.qdazzle.commonsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class CommonSdkFactory {
	public static final String TAG = "CommonSdk";
	private static CommonSdkFactory sdk;
	private final Random random = new Random();
	private Activity activity;
	private ICommonCallback callback;
	private boolean signedIn;

	public static CommonSdkFactory getSdk(Activity activity, ICommonCallback callback) {
		if (sdk == null) {
			sdk = new CommonSdkFactory();
		}
		sdk.activity = activity;
		sdk.callback = callback;
		return sdk;
	}

	public void doCallFunc(int code, Object arg, Map<String, Object> map, Object extra) {
		Log.i(TAG, "doCallFunc " + code + " " + map);
		switch (code) {
		case 1: // init
			if (map != null && !isEmpty(map.get("appid")) && !isEmpty(map.get("appkey"))) {
				callback.commonCallFunc(100, 0, "init success", null);
			} else {
				callback.commonCallFunc(101, 1, "appid or appkey missing", null);
			}
			break;
		case 18: // sign in
			String uid = String.valueOf(random.nextInt(100000000));
			Bundle data = new Bundle();
			data.putString("uid", uid);
			data.putString("sdk_uid", activity.getPackageName() + "_" + uid);
			data.putString("comsdk_time", String.valueOf(System.currentTimeMillis() / 1000));
			data.putString("comsdk_token", UUID.randomUUID().toString());
			signedIn = true;
			callback.commonCallFunc(115, 0, "login success", data);
			break;
		case 10: // sign out
			if (signedIn) {
				signedIn = false;
				callback.commonCallFunc(120, 0, "logout success", null);
			} else {
				callback.commonCallFunc(121, 1, "not signed in", null);
			}
			break;
		case 17: // exit
			callback.commonCallFunc(142, 0, "exit", null);
			break;
		case 7: // pay: no billing here, so every order stays unpaid
			callback.commonCallFunc(1002, 1, "unpaid", null);
			break;
		default:
			break;
		}
	}

	private static boolean isEmpty(Object value) {
		return value == null || value.toString().length() == 0;
	}
}
