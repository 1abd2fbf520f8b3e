/*
 * Int codes for two queries: how the device is connected, and which carrier its SIM belongs to.
 * DeviceTest checks both against AppHelper.
 */
package org.cocos2dx.lua;

/**
 * The network types that AppHelper.tx_getNetworkType returns and the carriers that
 * AppHelper.tx_getSP returns.
 */
public class AnsQueryConstants {
	public static final int NETWORK_TYPE_UNKNOWN = -1;
	public static final int NETWORK_TYPE_UNCONNECTED = 0;
	public static final int NETWORK_TYPE_WIFI = 1;
	public static final int NETWORK_TYPE_2G = 2;
	public static final int NETWORK_TYPE_3G = 3;
	public static final int NETWORK_TYPE_4G = 4;

	/**
	 * Carrier codes start at 0 for unknown, so a SIM operator outside the three carriers, such as
	 * 310260 in DeviceTest, gives 0.
	 */
	public static final int E_MOBILE_UNKNOWN = 0;
	public static final int E_MOBILE_CHINAMOBILE = 1;
	public static final int E_MOBILE_UNICOM = 2;
	public static final int E_MOBILE_TELCOM = 3;
}
