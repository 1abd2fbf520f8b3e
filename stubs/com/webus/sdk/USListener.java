// Part of the stand-in for the customer-service SDK (see QDWebusSdk).
package com.webus.sdk;

public interface USListener {
	void qdServiceCallFunc();
}
