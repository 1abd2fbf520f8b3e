// Part of the stand-in for the sign-in and billing SDK (see CommonSdkFactory).
package com.qdazzle.commonsdk;

import android.os.Bundle;

public interface ICommonCallback {
	void commonCallFunc(int eventCode, int retCode, String retMsg, Bundle data);
}
