// Stand-in for the cocos2d-x engine's activity, which is not part of this project: an Activity
// whose runOnGLThread runs the Runnable on the UI thread, as there is no GL thread here.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
