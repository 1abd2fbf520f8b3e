/*
 * Robolectric tests that plant device state in Android's shadows and check what the AppHelper
 * statics report. Each test launches a fresh AppActivity and fakes the system service it needs:
 * connectivity, telephony, activity manager, storage or downloads. It then calls AppHelper and
 * runs the main looper with idle(), so posted dialogs and started activities can be seen before
 * the asserts. Values meant for Lua are read back through SdkTest.lastLua, and started intents are
 * taken one at a time with nextStarted.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 10 to 18: network, device, memory, storage, self-update, open, app control, progress, log. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	/**
	 * Set fresh in launch. AppHelper binds to it during onCreate, so every AppHelper call below
	 * acts on this instance.
	 */
	private AppActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * Plants the info both as the active network and under its type, so a query by either route
	 * sees the same state. Passing null leaves the device with no network.
	 */
	private void setNetwork(int type, NetworkInfo info) {
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		connectivity.setActiveNetworkInfo(info);
		connectivity.setNetworkInfo(type, info);
	}

	/**
	 * Builds a connected, available NetworkInfo. The subtype matters only for mobile, where
	 * NETWORK_TYPE_LTE is expected to give the name LTE and type 4G.
	 */
	private static NetworkInfo connected(int type, int subtype) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
	}

	/**
	 * Dialogs and some activity starts are posted to the main looper, and running its queued tasks
	 * makes them visible.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns and removes the oldest intent the activity started, or null when none remain.
	 */
	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void networkIsNamedAndTypedForWifiAndLte() {
		setNetwork(ConnectivityManager.TYPE_WIFI, connected(ConnectivityManager.TYPE_WIFI, 0));
		assertTrue(AppHelper.isWiFiConnected());
		assertTrue(AppHelper.isNetwork());
		assertEquals("WIFI", AppHelper.getConnectionState());
		assertEquals(AnsQueryConstants.NETWORK_TYPE_WIFI, AppHelper.tx_getNetworkType());
		// Switches to an LTE mobile link, for which the test expects is3GConnected to be true even
		// though the type reported is 4G.
		setNetwork(ConnectivityManager.TYPE_MOBILE, connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
		assertTrue(AppHelper.is3GConnected());
		assertEquals("LTE", AppHelper.getConnectionState());
		assertEquals(AnsQueryConstants.NETWORK_TYPE_4G, AppHelper.tx_getNetworkType());
	}

	@Test
	public void withoutNetworkTheDialogOpensTheSettingsForAResult() {
		// A null network makes every query report no connection. isNetwork is also expected to
		// post a dialog, which appears after idle().
		setNetwork(ConnectivityManager.TYPE_WIFI, null);
		assertFalse(AppHelper.isWiFiConnected());
		assertEquals("NO_NETWORK", AppHelper.getConnectionState());
		assertEquals(AnsQueryConstants.NETWORK_TYPE_UNCONNECTED, AppHelper.tx_getNetworkType());
		assertFalse(AppHelper.isNetwork());
		idle();
		// Only the first button: the other one ends the process.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Settings are opened for a result with request code 0, so the outcome comes back through
		// AppActivity.onActivityResult.
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("android.settings.SETTINGS", settings.intent.getAction());
		assertEquals(0, settings.requestCode);
	}

	@Test
	public void deviceFactsComeFromTheDevice() {
		// SERIAL is a static final field on Build, so it is set by reflection rather than through
		// ShadowBuild.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SN42");
		ShadowBuild.setBrand("acme");
		ShadowBuild.setModel("phone1");
		ShadowBuild.setVersionRelease("15");
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setDeviceId("356938035643809");
		telephony.setLine1Number("5551234");
		telephony.setNetworkOperator("46001");
		telephony.setNetworkOperatorName("carrier");
		Locale.setDefault(Locale.FRANCE);
		assertEquals("SN42", AppHelper.getSerialNumber());
		// getPhoneId returns nothing here. The serial goes to Lua instead and shows up as the
		// latest bridge log line.
		AppHelper.getPhoneId();
		assertEquals("getPhoneId(SN42)", SdkTest.lastLua());
		assertEquals("356938035643809", AppHelper.getPhoneIMEI());
		assertEquals("5551234", AppHelper.getLine1Number());
		assertEquals("46001", AppHelper.getNetworkOperator());
		assertEquals("carrier", AppHelper.getNetworkOperatorName());
		assertEquals("phone1", AppHelper.getPhoneName());
		assertEquals("acme phone1,35", AppHelper.getPhoneState());
		assertEquals("15", AppHelper.getSDKReleaseVersion());
		// Only the language part of the default locale is expected, so Locale.FRANCE gives fr.
		assertEquals("fr", AppHelper.getCurrentLanguage());
		// The address is checked only for its shape: six uppercase hex pairs joined by colons.
		assertTrue(AppHelper.getMacAddress().matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
		// The default screen is not large, so this is not a tablet. The next test flips that with
		// the large qualifier.
		assertFalse(AppHelper.isTablet());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenCountsAsTablet() {
		assertTrue(AppHelper.isTablet());
	}

	@Test
	public void simOperatorCodesNameTheirCarrier() {
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		// These are parallel arrays: codes[i] must give carriers[i].
		String[] codes = {"46007", "46006", "46005", "310260"};
		int[] carriers = {AnsQueryConstants.E_MOBILE_CHINAMOBILE, AnsQueryConstants.E_MOBILE_UNICOM,
				AnsQueryConstants.E_MOBILE_TELCOM, AnsQueryConstants.E_MOBILE_UNKNOWN};
		for (int i = 0; i < codes.length; i++) {
			telephony.setSimOperator(codes[i]);
			// The operator code is the assertion message, so a failure names the code that broke.
			assertEquals(codes[i], carriers[i], AppHelper.tx_getSP());
		}
	}

	/** Robolectric gives no process memory: this one gives 1234 KB of PSS. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		/**
		 * Ignores the pids and returns a single entry, as a query for the app's own process would.
		 */
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			info.dalvikPss = 1000;
			info.nativePss = 234;
			return new Debug.MemoryInfo[] {info};
		}
	}

	@Test
	@Config(shadows = ProcessMemory.class)
	public void memoryFiguresAreTheSystemsInKb() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 2147483648 bytes / 1024 = 2097152 KB and 104857600 / 1024 = 102400 KB, the two figures
		// AppHelper is expected to return.
		memory.availMem = 2147483648L;
		memory.threshold = 104857600L;
		memory.lowMemory = true;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(2097152, AppHelper.getAvailableMemory());
		assertEquals(102400, AppHelper.getThreshold());
		assertTrue(AppHelper.isLowMemory());
		// 1000 dalvik PSS + 234 native PSS = 1234, taken from the ProcessMemory shadow that this
		// test installs.
		assertEquals(1234, AppHelper.getMemoryUsage());
	}

	@Test
	public void storageGivesPathsSizeAndDeletesATree() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 1000 blocks in total, 10 free and 10 available. With Robolectric's 4096-byte
		// blocks that is 1000 * 4096 / 1024 = 4000 KB, the size the test expects.
		ShadowStatFs.registerStats(AppHelper.getSDcardPath(), 1000, 10, 10);
		assertTrue(AppHelper.isExternalStorageAvailable());
		assertEquals(4000, AppHelper.getExternalStorageSize());
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), AppHelper.getSDcardPath());
		assertEquals(activity.getFilesDir().getAbsolutePath(), AppHelper.getInstallPath());
		assertEquals(activity.getFilesDir().toString(), AppHelper.getFilesDir());
		assertEquals(activity.getCacheDir().toString(), AppHelper.getCacheDir());
		assertEquals(activity.getExternalCacheDir().toString(), AppHelper.getExternalCacheDir());
		assertEquals(activity.getExternalFilesDir(null).toString(), AppHelper.getExternalFilesDir());
		AppHelper.setStorageName("game");
		assertEquals("game", AppHelper.getCocos2dxPackageName());
		// Builds a two-level tree with files at both depths, so deleteDirectory has to recurse
		// before it can remove the root.
		File tree = new File(activity.getCacheDir(), "tree");
		assertTrue(new File(tree, "a/b").mkdirs());
		assertTrue(new File(tree, "a/b/c.txt").createNewFile());
		assertTrue(new File(tree, "d.txt").createNewFile());
		assertTrue(AppHelper.deleteDirectory(tree));
		assertFalse(tree.exists());
	}

	@Test
	public void readOnlyExternalStorageCountsAsUnavailable() {
		// A read-only mount counts as unavailable, and the size is then expected to be 0 even
		// though stats are registered.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		ShadowStatFs.registerStats(AppHelper.getSDcardPath(), 1000, 10, 10);
		assertFalse(AppHelper.isExternalStorageAvailable());
		assertEquals(0, AppHelper.getExternalStorageSize());
	}

	@Test
	public void completedDownloadBringsTheDialogWhoseConfirmStartsTheInstaller() {
		// DownloadManager.Request takes only http and https, so the ftp URL is refused with -1 and
		// nothing is queued. The http URL then becomes request 0.
		assertEquals(-1, AppHelper.updatePackage("ftp://example.com/game.apk", "game"));
		assertEquals(0, AppHelper.updatePackage("http://example.com/game.apk", "game"));
		File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");
		// Robolectric numbers the downloads from 0.
		ShadowDownloadManager.ShadowRequest request = shadowOf(
				shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0));
		assertEquals(Uri.parse("http://example.com/game.apk"), request.getUri());
		assertEquals(Uri.fromFile(saved), request.getDestination());
		// The broadcast must carry the queued id (0L), because PackageSelfUpdate's receiver
		// ignores any other id and shows the install dialog only for a match.
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// OK passes the saved path to openArchiveFile, which must start a VIEW intent with the
		// package-archive type.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent installer = nextStarted();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(Uri.fromFile(saved), installer.getData());
	}

	@Test
	public void installConfirmDialogShowsTheGivenMessage() {
		// Returns 0 and shows the given message, without any download taking place.
		assertEquals(0, AppHelper.showInstallConfirmDialog("/sdcard/game.apk", "Install the update?"));
		assertEquals("Install the update?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void openStartsViewIntentsForPageAndFile() {
		assertTrue(AppHelper.gotoURL("example.com/news"));
		assertEquals(Uri.parse("http://example.com/news"), nextStarted().getData());
		assertTrue(AppHelper.gotoURL("https://example.com"));
		assertEquals(Uri.parse("https://example.com"), nextStarted().getData());
		AppHelper.openArchiveFile("/sdcard/save.zip", "application/zip");
		Intent file = nextStarted();
		assertEquals(Intent.ACTION_VIEW, file.getAction());
		assertEquals(Uri.parse("file:///sdcard/save.zip"), file.getData());
		assertEquals("application/zip", file.getType());
	}

	@Test
	public void appControlSetsBrightnessRelaunchesEndsAndFinishes() {
		AppHelper.setWindowBrightness(0.5f);
		assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0);
		// An out-of-range value such as -3 is expected to become -1, the window's no-override
		// value.
		AppHelper.setWindowBrightness(-3);
		assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0);
		// The relaunch targets AppActivity with FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue(AppHelper.restartPackage());
		Intent relaunch = nextStarted();
		assertEquals(AppActivity.class.getName(), relaunch.getComponent().getClassName());
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// ShadowProcess records the kill instead of ending the test JVM.
		AppHelper.terminateProcess();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		AppHelper.finishActivity();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void oneProgressDialogIsShownUpdatedAndHidden() {
		AppHelper.showProgress("Update", "10%", true, false);
		idle();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The second call changes the title of the same dialog rather than opening a second one.
		AppHelper.showProgress("Updating", "50%", true, true);
		idle();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals("Updating", shadowOf(dialog).getTitle().toString());
		AppHelper.hideProgress();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void collectLogCatGivesTheFirstLineOfTheDump() {
		// The test expects only the first line of the dump, the header logcat prints for its main
		// buffer.
		assertEquals("--------- beginning of main", AppHelper.collectLogCat());
	}
}
