package org.cocos2dx.lua;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * SDK state shared with AppHelper, and the calls that hand results back to the game's Lua. Each
 * result goes to the Lua global function of the same name, on the GL thread.
 */
public class QXHelper {
	public static boolean is_init_fini = false;
	public static boolean is_customer_init_fini = false;
	public static String uid;
	public static String sdk_uid;
	public static String comsdk_time;
	public static String comsdk_token;
	public static String CommonSDK_AppID;

	public static void doInitCallback(int code, String msg) {
		callLua("doInitCallback", codeAndMessage(code, msg));
	}

	public static void doLoginCallback(int code, String msg) {
		callLua("doLoginCallback", codeAndMessage(code, msg));
	}

	public static void doLogoutCallback(int code, String msg) {
		callLua("doLogoutCallback", codeAndMessage(code, msg));
	}

	public static void doExitCallback(int code, String msg) {
		callLua("doExitCallback", codeAndMessage(code, msg));
	}

	public static void doPayCallback(int code) {
		callLua("doPayCallback", String.valueOf(code));
	}

	public static void updateQXCustomer(int count) {
		callLua("updateQXCustomer", String.valueOf(count));
	}

	public static void getPhoneId(String serial) {
		callLua("getPhoneId", serial);
	}

	// A code with its message goes to Lua as one JSON object, {"code":…,"msg":…}.
	private static String codeAndMessage(int code, String msg) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);
		return new JSONObject(map).toString();
	}

	private static void callLua(final String function, final String value) {
		((Cocos2dxActivity) AppHelper.getsActivity()).runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(function, value);
			}
		});
	}
}
