// Stand-in for the cocos2d-x engine's bridge to the game's Lua scripts, which are not part of
// this project: each call of a Lua global function is logged, so that a run sees what reached Lua.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "Cocos2dxLuaJavaBridge";

	public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, luaFunctionName + "(" + value + ")");
	}
}
