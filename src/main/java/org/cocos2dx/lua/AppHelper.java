/*
 * Bridges a cocos2d-x Lua game to Android system services and to two third-party SDKs, all through
 * static methods that share state stored by init. init must run with the current activity first,
 * since the network, telephony, memory, dialog and update helpers read the services and
 * PackageSelfUpdate it stores. Account, payment, role and lifecycle calls go to the object from
 * CommonSdkFactory as numbered function codes, and each one checks QXHelper.is_init_fini first;
 * the callback field sets that flag, stores login fields on QXHelper and forwards events to
 * QXHelper. Customer-service calls use the QDWebusSdk built by initQXCustomer and wait for
 * QXHelper.is_customer_init_fini. UI work is posted to the main looper or run on the activity's UI
 * thread.
 */
package org.cocos2dx.lua;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.qdazzle.commonsdk.CommonSdkFactory;
import com.qdazzle.commonsdk.ICommonCallback;
import com.webus.sdk.QDWebusSdk;
import com.webus.sdk.USListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AppHelper {
	private static final int HANDLER_SHOW_DIALOG = 1;
	private static final String TAG = "Cocos2dxActivity";
	/**
	 * Activity passed to init, shared by every dialog, intent launch, UI-thread hop and SDK call
	 * below; calling init again replaces it, and until init runs the methods that dereference it
	 * throw.
	 */
	private static Activity mContext = null;
	/**
	 * Set by init; tx_getNetworkType checks it for null, while isWiFiConnected, is3GConnected,
	 * isNetwork and getConnectionState assume init has already run.
	 */
	protected static ConnectivityManager cManager;
	/**
	 * Created by init for the current activity; updatePackage and showInstallConfirmDialog
	 * delegate to it on API level GINGERBREAD or later.
	 */
	static private PackageSelfUpdate mPackageSelfUpdate;
	private static Handler handler;
	private static String packageName;
	/**
	 * Created lazily by showProgress, reused by later showProgress and hideProgress calls, and
	 * reset to null by init so the next show builds a dialog for the new activity.
	 */
	private static ProgressDialog mProgressDialog;
	/**
	 * Telephony service from init, read by the phone-info getters and by tx_getSP.
	 */
	private static TelephonyManager mTelMgr;
	protected static PowerManager.WakeLock mWakeLock;
	/**
	 * Activity service from init, queried by the memory methods for the system-wide figures and
	 * for this process's PSS.
	 */
	protected static ActivityManager activityManager;
	private static boolean accelerometerEnabled = false;
	/**
	 * Returned by getCocos2dxPackageName; starts as "cocos2d" until setStorageName replaces it.
	 */
	private static String storageName = "cocos2d";
	/**
	 * Null until initQXCustomer runs; the other customer methods guard on
	 * QXHelper.is_customer_init_fini, which only the switch listener created in initQXCustomer
	 * sets.
	 */
	private static QDWebusSdk webusSDK;

	public static boolean isWiFiConnected(){
		// getNetworkInfo may return null for a type the device lacks, so a null result counts as
		// not connected instead of throwing.
		NetworkInfo netinfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
		boolean connect = netinfo != null && netinfo.isConnected();
		Log.d(TAG, "isWiFiConnected:"+connect);
		return connect; 
	}
	
	public static boolean is3GConnected(){
		// Same check as isWiFiConnected but for the mobile data network; null info also gives
		// false.
		NetworkInfo netinfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
		boolean connect = netinfo != null && netinfo.isConnected();
		Log.d(TAG, "is3GConnected:"+connect);
		return connect;
	}
	
	// Without a usable network, asks the user to open the settings or quit
	public static boolean isNetwork()
	{
		// The result is returned at once; the dialog is only posted, so the caller gets false
		// before the user picks either button.
		boolean isNetwork = false;
		NetworkInfo nInfo = cManager.getActiveNetworkInfo();
		if(nInfo != null && nInfo.isAvailable()){
			isNetwork = true;
		}else{
			// Posting to the main looper lets this be called from the game thread, since dialogs
			// must be built and shown on the UI thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run()
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u672a\u951f\u65a4\u62f7\u951f\u65a4\u62f7,\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
					builder.setPositiveButton("\u951f\u65a4\u62f7\u951f\u65a4\u62f7", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent("android.settings.SETTINGS");
							// Started for a result with request code 0, so the activity's
							// onActivityResult, and through it this class's onActivityResult, sees
							// the return from the settings screen.
							mContext.startActivityForResult(intent, 0);
						}
					});
					builder.setNegativeButton("\u951f\u527f\u7b79\u62f7", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The negative button ends the whole process immediately with status
							// 0, without finishing the activity.
							System.exit(0);
						}
					});
					builder.show();
				}
			});
			isNetwork = false;
		}
		return isNetwork;
	}
	
    private static native void nativeSetPaths(String apkPath);

    public static void setStorageName(String name){
    	storageName = name;
    }
    
	/**
	 * Must run before any other method here; it stores the activity and fetches the activity,
	 * connectivity and telephony services that the getters read directly.
	 */
	public static void init(Activity activity)
    {
		AppHelper.mContext = activity;
		activityManager = (ActivityManager) AppHelper.mContext.getSystemService(Context.ACTIVITY_SERVICE);
		cManager = (ConnectivityManager) AppHelper.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		mTelMgr = (TelephonyManager) AppHelper.mContext.getSystemService(Context.TELEPHONY_SERVICE);
		mPackageSelfUpdate = new PackageSelfUpdate(activity);
		// The progress dialog belongs to the old activity, so showProgress makes a new one.
		mProgressDialog = null;
    }
	
	

	public static int updatePackage(String url,String packageName)
    {
		// Below GINGERBREAD returns -1 without touching the updater; otherwise returns whatever
		// PackageSelfUpdate.update returns for the url and package name.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			return mPackageSelfUpdate.update(url,packageName);
		else
			return -1;
			
    }
	
	public static int showInstallConfirmDialog(String fileName,String message)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			// The message is set before the dialog is shown so the dialog displays the new text;
			// returns 0 when shown and -1 on systems older than GINGERBREAD.
			mPackageSelfUpdate.setInstallMessage(message);
			mPackageSelfUpdate.showInstallConfirmDialog(mContext, fileName);
			return 0;
		}
		else
		{
			return -1;
		}
	}
	
	public static boolean gotoURL(String url)
	{
		boolean bret = true;
		try
		{
			if(!(url.startsWith("http://") || url.startsWith("https://"))){
				url = "http://"+url;
			}
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Any failure, such as no app able to view the uri, is caught and reported as false
			// rather than thrown to the caller.
			mContext.startActivity(it);
		}catch(Exception e){
			e.printStackTrace();
			bret = false;
		}
		return bret;
	}
	
	public static void finishActivity()
    {
		mContext.finish();
    }
	
	public static void terminateProcess()
	{
		// Kills this process at once, so no activity lifecycle callbacks or SDK shutdown calls run
		// afterwards.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static void exitGame()
	{
		Log.i("java exitGame", "1");
		if (QXHelper.is_init_fini) {
			mContext.runOnUiThread(new Runnable() {

				public void run() {
					try {
						CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(17, null, null, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
    }
	
	public static void logout()
	{
		Log.i("java logout", "1");
		if (QXHelper.is_init_fini) {
			mContext.runOnUiThread(new Runnable() {

				public void run() {
					try {
						CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(10, null, null, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
    }
	
	
	
	public static void login()
    {
		if (QXHelper.is_init_fini) {
			mContext.runOnUiThread(new Runnable() {

				public void run() {
					try {
						CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(18, null, null, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
    }
	
	public static void showProgress(final String title,final String message,final boolean indeterminate,final boolean cancelable)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run()
            {
                try
                {
                	// One dialog is built per activity and then reused; init clears it so a dialog
                	// tied to a finished activity is never shown again.
                	if(mProgressDialog == null)
                	{
                		mProgressDialog = new ProgressDialog(mContext);
                	}
                    mProgressDialog.setTitle(title);
                    mProgressDialog.setMessage(message);
                    mProgressDialog.setIndeterminate(indeterminate);
                    mProgressDialog.setCancelable(cancelable);
                    mProgressDialog.show();
                }
                catch(Exception e){}
            }
        });
	}
	
	public static void hideProgress()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run()
            {
                try
                {
                	if(mProgressDialog != null)
                	{
                		mProgressDialog.hide();
                	}
                }
                catch (Exception e) { }
            }
        });
	}
	
	public static String getInstallPath()
	{
		try {
			return mContext.getFilesDir().getAbsolutePath();
		}catch(Exception e){}
		return "";
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String getSerialNumber()
	{
		Log.i("sdk do getSerialNumber", "6");
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			String serialName = Build.SERIAL;
			Log.i("sdk do getSerialNumber", ""+serialName);
			return serialName;
		}else{
			
			Log.i("sdk do getSerialNumber", "0000");
			return "";
		}
		
	}
	
	public static String getPhoneIMEI()
	{
		return mTelMgr.getDeviceId();
	}
	
	public static String getLine1Number()
	{
		return mTelMgr.getLine1Number();
	}
	
	public static String getNetworkOperator()
	{
		return mTelMgr.getNetworkOperator();
	}
	
	public static String getNetworkOperatorName()
	{
		return mTelMgr.getNetworkOperatorName();
	}
	
	public static String getPhoneName()
    {
        return Build.MODEL;
    }

    public static String getPhoneState()
    {
    	return Build.BRAND + " " + Build.MODEL + "," + Build.VERSION.SDK_INT;
    }
    
    public static String getSDKReleaseVersion(){
    	return Build.VERSION.RELEASE;
    }
    /**
     * Checks whether external storage is mounted and writable.
     * 
     * @return true if it is mounted read-write
     */
    public static boolean isExternalStorageAvailable() {
        try {
            boolean mExternalStorageAvailable = false;
            boolean mExternalStorageWriteable = false;
            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mExternalStorageAvailable = mExternalStorageWriteable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                mExternalStorageAvailable = true;
                mExternalStorageWriteable = false;
            } else {
                mExternalStorageAvailable = mExternalStorageWriteable = false;
            }

            // Both flags must be true; the separate read-only branch exists only to make that
            // state explicit, since it still fails this test.
            if (!(mExternalStorageAvailable && mExternalStorageWriteable)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Total size of the external storage in KB, 0 when it is not available.
     */
    public static long getExternalStorageSize() {
        if (!isExternalStorageAvailable()) {
            return 0;
        }
        StatFs stat = new StatFs(getSDcardPath());
        // The cast to long comes before the multiply so large cards do not overflow int; 1,000,000
        // blocks of 4096 bytes is 4,096,000,000 bytes, and the shift by 10 divides by 1024 to give
        // 4,000,000 KB.
        return ((long) stat.getBlockCount() * stat.getBlockSize()) >> 10;
    }
    
    /**
     * Available system memory in KB.
     */
    public static long getAvailableMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // availMem is in bytes; shifting right by 10 converts to KB, so 2,147,483,648 bytes
        // becomes 2,097,152 KB.
        return (mi.availMem >> 10);
    }

    /**
     * Low-memory threshold of the system in KB.
     */
    public static  long getThreshold() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // Same byte-to-KB conversion as getAvailableMemory, applied to the level at which the
        // system reports low memory.
        return (mi.threshold >> 10);
    }

    /**
     * Whether the system considers itself to be in a low-memory state.
     */
    public static  boolean isLowMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        return mi.lowMemory;
    }

    /**
     * Returns the name of the active network type.
     */
    public static  String getConnectionState() {
    	// Stays "NO_NETWORK" when there is no active network or it is not available; Wi-Fi gives
    	// "WIFI", mobile gives a subtype name, and any other type gives "CANNOT_DETECT".
    	String connState = "NO_NETWORK";
    	NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
        	int type = info.getType();
        	int subType = info.getSubtype();
        	
        	if(type == ConnectivityManager.TYPE_WIFI){
        		connState = "WIFI";
        	}else if(type == ConnectivityManager.TYPE_MOBILE){
        		switch(subType){
        		case TelephonyManager.NETWORK_TYPE_GPRS:
        			connState = "GPRS";
        			break;
        		case TelephonyManager.NETWORK_TYPE_UMTS:
        			connState = "UMTS";
        			break;
        		case TelephonyManager.NETWORK_TYPE_HSDPA:
        			connState = "HSDPA";
        			break;
        		case TelephonyManager.NETWORK_TYPE_HSPA:
        			connState = "HSPA";
        			break;
        		case TelephonyManager.NETWORK_TYPE_EDGE:
        			connState = "EDGE";
        			break;
        		case TelephonyManager.NETWORK_TYPE_1xRTT:
        			connState = "1xRTT";
        			break;
        		case TelephonyManager.NETWORK_TYPE_HSUPA:
        			connState = "HSUPA";
        			break;
        		case TelephonyManager.NETWORK_TYPE_IDEN:
        			connState = "IDEN";
        			break;
        		case TelephonyManager.NETWORK_TYPE_CDMA:
        			connState = "CDMA";
        			break;
        		case TelephonyManager.NETWORK_TYPE_EVDO_0:
        			connState = "EVDO_0";
        			break;
        		case TelephonyManager.NETWORK_TYPE_EVDO_A:
        			connState = "EVDO_A";
        			break;
        		case TelephonyManager.NETWORK_TYPE_EVDO_B:
        			// For the newer subtypes the name is only returned when the running SDK level
        			// is at least the one in the trailing comment; on older systems the same
        			// number is reported as "UNKNOWN".
        			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){ 
        				connState = "EVDO_B"; //android 2.3
        			}else{
        				connState = "UNKNOWN";
        			}
        			break;
        		case TelephonyManager.NETWORK_TYPE_LTE:
        			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        				connState = "LTE"; //android 3.0
        			}else{
        				connState = "UNKNOWN";
        			}
        			break;
        		case TelephonyManager.NETWORK_TYPE_EHRPD:
        			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        				connState = "EHRPD"; //android 3.0
        			}else{
        				connState = "UNKNOWN";
        			}
        			break;
        		case TelephonyManager.NETWORK_TYPE_HSPAP:
        			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
        				connState = "HSPAP"; //android 3.2
        			}else{
        				connState = "UNKNOWN";
        			}
        			break;
        		// Any mobile subtype not listed above, including those not named by this switch,
        		// is reported as "UNKNOWN".
        		default:
        			connState = "UNKNOWN";
        			break;
        		}
        	}else{
        		connState = "CANNOT_DETECT";
        	}
        	
        }
        return connState;
    }

    /**
     * Returns the current language.
     */
    public static  String getCurrentLanguage() {
        // Returns only the language code of the default locale, such as "en", without the country
        // part.
        return Locale.getDefault().getLanguage();
    }

	public static  String getSDcardPath()
    {
        // Absolute path of the primary external storage directory, also the path
        // getExternalStorageSize passes to StatFs.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    /**
     * Single handler for every SDK event, passed to each getSdk call; it logs each known event
     * code and forwards it to the matching QXHelper callback, while unknown codes are ignored.
     */
    static ICommonCallback callback = new ICommonCallback() {

		@Override
		public void commonCallFunc(int eventCode, int retCode, String retMsg, Bundle data) {
			switch(eventCode) {
			case 100: // init success
				Log.i("sdk do init success " + retMsg + " " + retCode, "6");
				// The flag is set before doInitCallback so any SDK call made from inside that
				// callback already passes the is_init_fini guard.
				QXHelper.is_init_fini = true;
				QXHelper.doInitCallback(eventCode,"");
				break;
			case 101: // init fail
				Log.i("sdk do init fail", "7");
				QXHelper.doInitCallback(eventCode,"");
				break;
			case 1000: // pay success
				Log.i("sdk do pay success", "8");
				QXHelper.doPayCallback(eventCode);
				break;
			case 1002: // pay fail
				Log.i("sdk do pay fail", "9");
				QXHelper.doPayCallback(eventCode);
				break;
			case 142: // exit
				Log.i("sdk do game exit", "10");
				QXHelper.doExitCallback(eventCode,"");
				break;
			case 143: // exit cancelled
				Log.i("sdk do game exit cancel", "11");
				QXHelper.doExitCallback(eventCode,"");
				break;
			case 144: // exit confirmed
				Log.i("sdk do game exit confirm", "12");
				QXHelper.doExitCallback(eventCode,"");
				break;
			case 115: // login success
				Log.i("sdk do login success " + retMsg + " " + retCode, "1");
				// Collects every key of the login bundle; a null bundle throws here and the
				// exception is not caught in this handler.
				ArrayList<String> keyList = new ArrayList<String>();
				for (String key : data.keySet()) {
					keyList.add(key);
				}
				
				// Sorting the keys makes the string independent of bundle order; keys "uid" = "7"
				// and "a" = "x" give "a:x|uid:7|", with a trailing bar.
				Collections.sort(keyList);
				String paramsString = "";
				for (int i=0;i<keyList.size();i++) {
					String key = keyList.get(i);
					// Each value is cast to String, so a bundle value of another type throws
					// ClassCastException before the login callback runs.
					String param = (String) data.get(key);
					paramsString = paramsString + key + ":" + param + "|";
				}
				
				// Stored on QXHelper before doLoginCallback so the login handler and later pay,
				// role and customer calls can read them; a missing key leaves the field null,
				// which String.valueOf later sends as "null".
				QXHelper.comsdk_time = (String)data.get("comsdk_time");
				QXHelper.comsdk_token = (String)data.get("comsdk_token");
				QXHelper.sdk_uid = (String)data.get("sdk_uid");
				QXHelper.uid = (String)data.get("uid");
				QXHelper.doLoginCallback(eventCode,paramsString);
				
				break;
			case 111: // login fail
				Log.i("sdk do login fail", "2");
				QXHelper.doLoginCallback(eventCode,"");
				break;
			case 113: // login cancelled
				Log.i("sdk do login cancel", "3");
				QXHelper.doLoginCallback(eventCode,"");
				break;
			case 120: // logout success
				Log.i("sdk do logout success", "4");
				QXHelper.doLogoutCallback(eventCode,"");
				break;
			case 121: // logout fail
				Log.i("sdk do logout fail", "5");
				QXHelper.doLogoutCallback(eventCode,"");
				break;
			default:
				break;	
			
			}
		}
	};
	
	/**
	 * Sends function code 3000 on the calling thread, unlike login, logout and pay, which switch
	 * to the UI thread; does nothing before SDK init succeeds.
	 */
	public static void QX_Load_Resource() {
		if(QXHelper.is_init_fini) {
			try {		
				CommonSdkFactory.getSdk(mContext, callback).doCallFunc(3000, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends function code 3001 on the calling thread, guarded by the SDK init flag.
	 */
	public static void QX_Login_Game() {
		if(QXHelper.is_init_fini) {
			try {		
				CommonSdkFactory.getSdk(mContext, callback).doCallFunc(3001, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends function code 3002 on the calling thread, guarded by the SDK init flag.
	 */
	public static void QX_Select_Server() {
		if(QXHelper.is_init_fini) {
			try {		
				CommonSdkFactory.getSdk(mContext, callback).doCallFunc(3002, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void QXpay(String serverName, String moneyName, String roleName, String description, int amount, int price, int rid, int sid, int chargeId)
    {
		if(QXHelper.is_init_fini) {
			mContext.runOnUiThread(new Runnable() {
				public void run(){
					try {		
						Map<String, Object> map = new HashMap<String, Object>();
						// The parameters are read inside the anonymous Runnable, so they must stay
						// effectively final; reassigning any of them in this method would stop it
						// compiling.
						map.put("chargeId", String.valueOf(chargeId));
						map.put("amount", String.valueOf(amount));
						map.put("price", String.valueOf(price));
						map.put("pid", QXHelper.CommonSDK_AppID);
						map.put("sid", String.valueOf(sid));
						map.put("rid", String.valueOf(rid));
						map.put("platformUserId", String.valueOf(QXHelper.uid));
						map.put("platformUserName", String.valueOf(QXHelper.uid));
						map.put("serverName", serverName);
						map.put("moneyName", moneyName);
						map.put("exchange", String.valueOf(10));
						map.put("roleName", roleName);
						map.put("description", description);
						map.put("extra", String.valueOf(sid));
						// Function code 7 is sent on the UI thread; the pay result comes back as
						// event 1000 or 1002 in callback.
						CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(7, null, map, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
    }

	/**
	 * The lifecycle methods below forward activity events as function codes 1000 to 1008; these
	 * are outgoing codes, distinct from the event codes of the same values that callback receives.
	 */
	public static void onResume() 
    {
		if(QXHelper.is_init_fini) {
			try {
				CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(1000, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	
	public static void onPause() 
    {
		if(QXHelper.is_init_fini) {
			try {
				CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(1001, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	public static void onDestroy() 
    {
		if(QXHelper.is_init_fini) {
			try {
				CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(1002, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	public static void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
		if(QXHelper.is_init_fini) {
			try {
				// The request and result codes go in as boxed Integers and the Intent as is, since
				// this map holds Objects and not strings.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("requestCode", requestCode);
				map.put("resultCode", resultCode);
				map.put("data", data);
				CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(1003, null, map, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	public static void onNewIntent(Intent intent) 
    {
		if(QXHelper.is_init_fini) {
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("intent", intent);
				CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(1008, null, map, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	public static void onRestart() 
    {
		if(QXHelper.is_init_fini) {
			try {
				CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(1007, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	public static void onStart() 
    {
		if(QXHelper.is_init_fini) {
			try {
				CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(1005, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	public static void onStop() 
    {
		if(QXHelper.is_init_fini) {
			try {
				CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(1006, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	
	/**
	 * Same activity as mContext; the SDK calls use this accessor, so it is null until init runs.
	 */
	public static Activity getsActivity() {
		return mContext;
	}
	public static void sdkInit() {
		// Runs on the UI thread; reads the app id and key from the manifest meta-data and sends
		// them with function code 1, whose result arrives as event 100 or 101.
		mContext.runOnUiThread(new Runnable() {
			public void run(){
				Log.i("LMLMsdkintialName1", "sdkInit");
				String appId = "";
		        String appKey = "";
				try {

			        Context context = getsActivity().getBaseContext();
					ApplicationInfo appInfo = context.getPackageManager()
							.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			        appId = appInfo.metaData.getString("CommonSDK_AppID");
			        // the manifest value carries an 8-character prefix
			        appId = appId.substring(8);

			        appKey = appInfo.metaData.getString("CommonSDK_AppKey");
			        appKey = appKey.substring(8);

			        Log.e("x3dgame", "CommonSDK_AppID : " + appId );
			    } catch (PackageManager.NameNotFoundException e) {
			        // When the package lookup fails, appId and appKey stay "" and the init call
			        // below still goes out with those empty values.
			        Log.e("Cocos2dxActivity", "Can't Read the appid and token from mainfest");
			        e.printStackTrace();
			    }
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("appid", appId);
				map.put("appkey", appKey);
				// Stored before the init call so QXpay can put it into the "pid" field of each
				// payment.
				QXHelper.CommonSDK_AppID = appId;
				try {
					CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(1, null, map, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// customer service (Webus) integration
	public static void initQXCustomer(String pid, String ditchId) {
		// Creates the customer SDK and registers both listeners on the calling thread before
		// initCore is posted to the UI thread, so both are in place when initialization begins.
		try {
			//initiate qd sdk
			webusSDK = new QDWebusSdk();
	        final USListener switchListener = new USListener() {
	            @Override
	            public void qdServiceCallFunc() {
	                Log.d("Webus", "Webus is ready");
	                // The only place the customer ready flag is set; every other customer method
	                // is a no-op until this listener fires.
	                QXHelper.is_customer_init_fini = true;
	            }
	        };
	        final USListener msgListener = new USListener() {
	            @Override
	            public void qdServiceCallFunc() {
	                try {
	                    Log.d("Webus", webusSDK.getMsgNum() + " new messages received");
	                    //do update message on toolbar
	                    QXHelper.updateQXCustomer(webusSDK.getMsgNum());
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        };
	        webusSDK.setSwitchListener(switchListener);
	        webusSDK.setMessageListener(msgListener);
	        
	        getsActivity().runOnUiThread(new Runnable() {
				public void run(){
					try {		
						webusSDK.initCore(getsActivity(), pid, ditchId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void openQXCustomer(String userId, int serverLevel, int currentMoney, int vipLevel) {
		// Each value is turned into a string before being set, so a null userId is sent as "null";
		// the page itself is opened on the UI thread.
		if (QXHelper.is_customer_init_fini) {
			try {
				webusSDK.setSingleParam("username", String.valueOf(userId));
	            webusSDK.setSingleParam("level", String.valueOf(serverLevel));
	            webusSDK.setSingleParam("charge", String.valueOf(currentMoney));
	            webusSDK.setSingleParam("vip", String.valueOf(vipLevel));
	            
	            getsActivity().runOnUiThread(new Runnable() {
					public void run(){
						try {		
							webusSDK.startQuesPage(getsActivity());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	            
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void openQXSVIPWin(String userId, int serverLevel, int currentMoney, int vipLevel) {
		// Same parameter setup as openQXCustomer, then opens the SVIP page on the UI thread.
		if (QXHelper.is_customer_init_fini) {
			try {
				webusSDK.setSingleParam("username", String.valueOf(userId));
	            webusSDK.setSingleParam("level", String.valueOf(serverLevel));
	            webusSDK.setSingleParam("charge", String.valueOf(currentMoney));
	            webusSDK.setSingleParam("vip", String.valueOf(vipLevel));
	            
	            getsActivity().runOnUiThread(new Runnable() {
					public void run(){
						try {		
							webusSDK.startSVIPPage(getsActivity());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	            
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void openQXQQWin() {
		if (QXHelper.is_customer_init_fini) {
			try {
				getsActivity().runOnUiThread(new Runnable() {
					public void run(){
						try {		
							// Opens the chat view on the UI thread with the flag true; does
							// nothing until the customer SDK reports ready.
							webusSDK.startChatView(AppHelper.getsActivity(), true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	            
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void openQXChatWin() {
		if (QXHelper.is_customer_init_fini) {
			try {
				getsActivity().runOnUiThread(new Runnable() {
					public void run(){
						try {		
							// Opens the chat page on the UI thread once the customer SDK reports
							// ready.
							webusSDK.startChatPage(AppHelper.getsActivity());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	            
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void logoutQXCustomer() {
		if (QXHelper.is_customer_init_fini) {
			try {
				Log.i("logoutQXCustomer", "77777");
				// Called on the current thread, unlike the page-opening methods, and only after
				// the customer SDK is ready.
				webusSDK.logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void DestroyQXCustomer() {
		if (QXHelper.is_customer_init_fini) {
			try {
				Log.i("DestroyQXCustomer", "77777");
				// Called on the current thread once the customer SDK is ready; the ready flag is
				// left set afterwards.
				webusSDK.onDestory();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void loginQXCustomer(String userId, String roleName, int roleId, int serverLevel, int serverId, int currentMoney, int vipLevel, int chapter) {

		if (QXHelper.is_customer_init_fini) {
			try {
				// The "uid" entry comes from QXHelper.uid, which the SDK login callback stores, so
				// it should run after a successful SDK login.
				Map<String, String> args = new HashMap<String, String>();
	            args.put("serverid", String.valueOf(serverId));
	            args.put("uid", String.valueOf(QXHelper.uid));
	            args.put("username", String.valueOf(userId));
	            args.put("roleid", String.valueOf(roleId));
	            args.put("level", String.valueOf(serverLevel));
	            args.put("charge", String.valueOf(currentMoney));
	            args.put("vip", String.valueOf(vipLevel));
	            // Parameters are set before enterServer is posted to the UI thread, so the server
	            // entry sees this map.
	            webusSDK.setParams(args);

	            getsActivity().runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    try {
	                        webusSDK.enterServer(getsActivity());
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
	            });

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends function code 2101 on the calling thread with an all-string map of role and server
	 * fields; QX_levelup and QX_createrole build the same map under codes 2002 and 2001.
	 */
	public static void QX_enter_server(String serverName, String roleName, int serverId, int roleId, int roleLevel, int createTime, int roleVip, int ditchId) {
		if(QXHelper.is_init_fini) {
			try {		
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("rid", String.valueOf(roleId));
				map.put("roleName", String.valueOf(roleName));
				map.put("platformUserId", String.valueOf(QXHelper.uid));
				map.put("platformUserName", String.valueOf(QXHelper.uid));
				map.put("sid", String.valueOf(serverId));
				map.put("serverName", String.valueOf(serverName));
				map.put("roleLevel", String.valueOf(roleLevel));
				map.put("createTime", String.valueOf(createTime));
				CommonSdkFactory.getSdk(getsActivity(), callback).doCallFunc(2101, null, map, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void QX_levelup(String serverName, String roleName, int serverId, int roleId, int roleLevel, int createTime, int roleVip, int ditchId) {
		if(QXHelper.is_init_fini) {
			try {		
				Map<String, Object> map = new HashMap<String, Object>();
				
				map.put("rid",String.valueOf(roleId));
				map.put("roleName",String.valueOf(roleName));
				map.put("platformUserId",String.valueOf(QXHelper.uid));
				map.put("platformUserName",String.valueOf(QXHelper.uid));
				map.put("sid",String.valueOf(serverId));
				map.put("serverName",String.valueOf(serverName));
				map.put("roleLevel",String.valueOf(roleLevel));
				map.put("createTime",String.valueOf(createTime));
				CommonSdkFactory.getSdk(getsActivity(), callback).doCallFunc(2002, null, map, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void QX_createrole(String serverName, String roleName, int serverId, int roleId, int roleLevel, int createTime, int roleVip, int ditchId) {
		if(QXHelper.is_init_fini) {
			try {		
				Map<String, Object> map = new HashMap<String, Object>();
				
				map.put("rid",String.valueOf(roleId));
				map.put("roleName",String.valueOf(roleName));
				map.put("platformUserId",String.valueOf(QXHelper.uid));
				map.put("platformUserName",String.valueOf(QXHelper.uid));
				map.put("sid",String.valueOf(serverId));
				map.put("serverName",String.valueOf(serverName));
				map.put("roleLevel",String.valueOf(roleLevel));
				map.put("createTime",String.valueOf(createTime));
				CommonSdkFactory.getSdk(AppHelper.getsActivity(), callback).doCallFunc(2001, null, map, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void sendMsgToPhone(String param) 
    {
        try {
        	Log.d("AppHelper", "sendMsgToPhone : "+param);
			// A param that is not valid JSON throws JSONException, which the outer catch prints;
			// an empty object has length 0 and is skipped.
			JSONObject json = new JSONObject(param);
			if (json != null && json.length() > 0) {
				String func_name = json.getString("func_name");
				Log.d("AppHelper", "func_name : "+func_name);
				if (func_name.equals("QX_createrole")
						|| func_name.equals("QX_levelup")
						|| func_name.equals("QX_enter_server")) {
					// All eight fields are read before dispatch, so one missing or non-numeric
					// field throws and none of the three SDK calls is made.
					String server_name = json.getString("server_name");
					String role_name = json.getString("role_name");
					int server_id = json.getInt("server_id");
					int role_id = json.getInt("role_id");
					int role_lv = json.getInt("role_lv");
					int createTime = json.getInt("createTime");
					int role_vip = json.getInt("role_vip");
					int ditch_id = json.getInt("ditch_id");
					// For example func_name "QX_levelup" with the eight fields calls QX_levelup;
					// any other func_name is ignored without error.
					if (func_name.equals("QX_createrole")) {
						QX_createrole(server_name, role_name, server_id, role_id, role_lv, createTime, role_vip, ditch_id);
					} else if (func_name.equals("QX_levelup")) {
						QX_levelup(server_name, role_name, server_id, role_id, role_lv, createTime, role_vip, ditch_id);
					} else if (func_name.equals("QX_enter_server")) {
						QX_enter_server(server_name, role_name, server_id, role_id, role_lv, createTime, role_vip, ditch_id);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    }
	
	public static boolean deleteDirectory(File dir)
	{
		// Deletes children depth-first, then the directory itself, and returns only whether that
		// final delete worked; failures on children are not reported.
		if (dir.exists()) {
			File[] files = dir.listFiles();
			// listFiles returns null when the path is not a directory or cannot be read; in that
			// case this returns true without deleting anything.
			if(files == null)
			{
				return true;
			}
			
			for(int i=0;i<files.length;i++){
				if(files[i].isDirectory()){
					deleteDirectory(files[i]);
				}else{
					files[i].delete();
				}
			}
		}
		return (dir.delete());
	}
	
	public static String getCocos2dxPackageName()
	{
		return storageName;
	}
	
	public static void setWindowBrightness(final float val) 
    {
		//val is 0~1, a negative value restores the system default
		mContext.runOnUiThread(new Runnable() {
			public void run(){
				try {
					Window mywindow = mContext.getWindow();
					WindowManager.LayoutParams lp = mywindow.getAttributes();
					// A negative value restores the system default through
					// BRIGHTNESS_OVERRIDE_NONE; 0.5 sets half brightness, and values above 1 are
					// passed on unchanged.
					if(val < 0){
						lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
					}else{
						lp.screenBrightness = val;
					}
					mywindow.setAttributes(lp);
				}catch(Exception e){
					Log.i("lua setWindowBrightness", e.toString());
				}
			}
		});
    }
	
	public static void openArchiveFile(String path,String type) 
    {
        try
        {
        	Intent intent = new Intent();   
        	// NEW_TASK is added so the viewer starts in its own task; the file URI and the given
        	// MIME type choose which app opens it.
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
        	intent.setAction(android.content.Intent.ACTION_VIEW);   
        	Uri uri = Uri.fromFile(new File(path));   
        	intent.setDataAndType(uri, type);   
        	mContext.startActivity(intent);
        }catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
	
	/**
	 * Relaunches the app's launch activity, clearing the activities above it.
	 */
	public static boolean restartPackage() {
		boolean r = false;
		try {
			PackageManager pm = mContext.getPackageManager();
			// getLaunchIntentForPackage can return null, in which case addFlags throws and the
			// method returns false through the catch.
			Intent intent = pm.getLaunchIntentForPackage(mContext.getPackageName());
			// CLEAR_TOP brings the launch activity to the front and closes any activities above it
			// in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			r = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return r;
	}
	
	/** Maps the active network to an AnsQueryConstants network type. **/
    public static int tx_getNetworkType() {
        int networkType = AnsQueryConstants.NETWORK_TYPE_UNKNOWN;
        try {
            int network = AnsQueryConstants.NETWORK_TYPE_UNKNOWN;
            // Returns UNKNOWN when init has not stored the connectivity manager, before any other
            // query is made.
            if (cManager == null)
                return network;

            NetworkInfo ni = cManager.getActiveNetworkInfo();
            if (ni == null) {
                network = AnsQueryConstants.NETWORK_TYPE_UNCONNECTED;
            } else {
                // Unlike getConnectionState, the network must be both available and connected;
                // otherwise it is UNCONNECTED.
                if (!ni.isAvailable() || !ni.isConnected()) {
                    network = AnsQueryConstants.NETWORK_TYPE_UNCONNECTED;
                } else {
                    if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                        network = AnsQueryConstants.NETWORK_TYPE_WIFI;
                    } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Mobile subtypes are grouped into 2G, 3G and 4G classes; any subtype not
                        // listed falls to UNKNOWN.
                        switch (ni.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            network = AnsQueryConstants.NETWORK_TYPE_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            network = AnsQueryConstants.NETWORK_TYPE_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            network = AnsQueryConstants.NETWORK_TYPE_4G;
                            break;
                        default:
                            network = AnsQueryConstants.NETWORK_TYPE_UNKNOWN;
                        }
                    } else {
                        network = AnsQueryConstants.NETWORK_TYPE_UNKNOWN;
                    }
                }
            }
            networkType = network;
        } catch (Exception e1) {
            Log.e(TAG, ">>> getNetworkType()\u951f\u5c4a\u5e38:" + e1.getMessage());
            // Any exception during the query is reported as UNCONNECTED rather than UNKNOWN.
            networkType = AnsQueryConstants.NETWORK_TYPE_UNCONNECTED;
        }
        return networkType;
    }
    
    /** Maps the SIM operator code to an AnsQueryConstants carrier. **/
    public static int tx_getSP() {
        int operator = AnsQueryConstants.E_MOBILE_UNKNOWN;

        try {
            // Compares the SIM operator code as an exact string against the listed five-digit
            // codes; null or any other code leaves the result UNKNOWN.
            String operatorStr = mTelMgr.getSimOperator();
            String netCode = "";
            if (operatorStr != null) {
                if (operatorStr.equals("46000") || operatorStr.equals("46002") || operatorStr.equals("46007")
                        || operatorStr.equals("46020"))
                    operator = AnsQueryConstants.E_MOBILE_CHINAMOBILE;
                else if (operatorStr.equals("46001") || operatorStr.equals("46006"))
                    operator = AnsQueryConstants.E_MOBILE_UNICOM;
                else if (operatorStr.equals("46003") || operatorStr.equals("46005"))
                    operator = AnsQueryConstants.E_MOBILE_TELCOM;
                
                Log.d(TAG, ">>> getSP():[operator:" + operatorStr + "][code:" + netCode + "]");
            }
        } catch (Exception ex) {
            Log.e(TAG, ">>> getSP()\u951f\u5c4a\u5e38:" + ex.getMessage());
        }
        return operator;
    }

    public static int getMemoryUsage() {
        int[] pid = new int[1];
        android.os.Debug.MemoryInfo mi[];
        pid[0] = android.os.Process.myPid();
        // Queries with a one-element array holding only this process's pid, so the result array
        // also has one entry.
        mi = activityManager.getProcessMemoryInfo(pid);

        // Returns the total PSS of this process, which Debug.MemoryInfo gives in KB.
        return mi[0].getTotalPss(); // in KB
    }
    
    // Returns the first line of the logcat dump
    public static String collectLogCat() {
		StringBuilder linesAll = new StringBuilder();
		 
		try {
			// "logcat -d" dumps the current log and exits instead of following it.
			Process process = Runtime.getRuntime().exec("logcat -d");
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()),
					1024*8);
			
			String line = reader.readLine();
			// Only the first line is read, so the reader and the process are released here.
			reader.close();
			process.destroy();
			// Returns "" when the dump has no output or when starting or reading the process
			// fails.
			if(line != null) {
				linesAll.append(line);
			} else {
				return "";
			}
			
			return linesAll.toString();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}

    public static String getCacheDir() {
    	// The four directory getters return the path as text; getExternalCacheDir and
    	// getExternalFilesDir can return null when external storage is missing, and toString then
    	// throws.
    	return mContext.getCacheDir().toString();
    }
    
    public static String getFilesDir() {
    	return mContext.getFilesDir().toString();
    }
    
    public static String getExternalCacheDir() {
    	return mContext.getExternalCacheDir().toString();
    }
    
    public static String getExternalFilesDir() {
    	return mContext.getExternalFilesDir(null).toString();
    }
    
    public static String getMacAddress(){
    	 
    	StringBuffer macaddr = new StringBuffer();
    	try {
			// Tries "eth1" first, then "wlan0"; when neither interface exists the fixed string is
			// returned.
			NetworkInterface ethernet = NetworkInterface.getByName("eth1");
			
			if(ethernet == null) ethernet = NetworkInterface.getByName("wlan0");
			
			if(ethernet == null) {
				return "02:00:00:00:00:02";
			}
			
			byte[] addrs = ethernet.getHardwareAddress();
			// Without a readable hardware address the fixed string is returned too.
			if(addrs == null) return "02:00:00:00:00:02";
			for(byte b : addrs) {
				// Each byte becomes two uppercase hex digits and a colon, and negative bytes print
				// unsigned, so bytes 0x0A and 0xAB give "0A:AB:" before the trailing colon is
				// removed.
				macaddr.append(String.format("%02X:", b));
			}
			
			if(macaddr.length() > 0) {
				macaddr.deleteCharAt(macaddr.length()-1);
			}
			
			return macaddr.toString();
			
		} catch (SocketException e) {
			// A SocketException while looking up interfaces is printed and the same fixed string
			// is returned.
			e.printStackTrace();
		}
    	
    	return "02:00:00:00:00:02";
    }
    
    public static void getPhoneId() {
    	// Passes Build.SERIAL to QXHelper.getPhoneId on GINGERBREAD or later and "" on older
    	// systems; the value goes to QXHelper, not back to the caller.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
    		final String serialName = Build.SERIAL;
    		Log.i("LMLMLMserialName1", ""+serialName);
    		QXHelper.getPhoneId(serialName);
    	}else{
    		Log.i("LMLMLMserialName2", "");
    		QXHelper.getPhoneId("");
    	}
    }
    
    public static boolean isTablet() {
        // Masks out the screen size bits; LARGE and XLARGE compare at or above
        // SCREENLAYOUT_SIZE_LARGE and count as tablets, while SMALL and NORMAL do not.
        return (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
