// Stand-in for the customer-service SDK, which no registry serves and which is not rebuilt here.
// It keeps the parameters it is given, logs each page it opens with them, reports readiness and
// the unread count through its listeners, and holds no messages. Each call is logged.
package com.webus.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class QDWebusSdk {
	public static final String TAG = "QDWebusSdk";
	private final Map<String, String> params = new HashMap<String, String>();
	private USListener switchListener;
	private USListener messageListener;

	public void setSwitchListener(USListener listener) {
		Log.i(TAG, "setSwitchListener");
		switchListener = listener;
	}

	public void setMessageListener(USListener listener) {
		Log.i(TAG, "setMessageListener");
		messageListener = listener;
	}

	public void initCore(Activity activity, String pid, String ditchId) {
		Log.i(TAG, "initCore pid=" + pid + " ditchId=" + ditchId);
		if (pid != null && pid.length() > 0 && switchListener != null) {
			switchListener.qdServiceCallFunc();
		}
	}

	public void setSingleParam(String key, String value) {
		Log.i(TAG, "setSingleParam " + key + "=" + value);
		params.put(key, value);
	}

	public void setParams(Map<String, String> args) {
		Log.i(TAG, "setParams " + args);
		params.putAll(args);
	}

	public void startQuesPage(Activity activity) {
		open("question page");
	}

	public void startSVIPPage(Activity activity) {
		open("SVIP page");
	}

	public void startChatPage(Activity activity) {
		open("chat page");
	}

	public void startChatView(Activity activity, boolean show) {
		open("chat view " + show);
	}

	// Signs in with the parameters set so far and reports the unread count.
	public void enterServer(Activity activity) {
		Log.i(TAG, "enterServer " + params);
		if (messageListener != null) {
			messageListener.qdServiceCallFunc();
		}
	}

	public int getMsgNum() {
		Log.i(TAG, "getMsgNum 0");
		return 0;
	}

	public void logout() {
		Log.i(TAG, "logout");
		params.clear();
	}

	public void onDestory() {
		Log.i(TAG, "onDestory");
		switchListener = null;
		messageListener = null;
	}

	private void open(String page) {
		Log.i(TAG, "open " + page + " " + params);
	}
}
