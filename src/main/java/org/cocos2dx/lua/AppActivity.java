/*
 * Launches the game and passes each lifecycle callback, activity result and new intent to
 * AppHelper's static method of the same name. Each call comes after the Cocos2dx superclass has
 * run its own step.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity: binds AppHelper and forwards the lifecycle to it.
 */
public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppHelper binds only after super.onCreate has set up the Cocos2dx activity. SdkTest
		// expects getsActivity to return this instance as soon as setup ends.
		AppHelper.init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppHelper.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppHelper.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppHelper.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppHelper.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppHelper.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppHelper.onNewIntent(intent);
	}
}
