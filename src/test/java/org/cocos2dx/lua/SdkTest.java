/*
 * Robolectric tests that call AppHelper's SDK and customer-service methods as the Lua scripts
 * would, each from a freshly set-up AppActivity. The results are read back from the Android log.
 * CommonSdkFactory logs every request under its TAG with code and map, QDWebusSdk logs
 * customer-service calls, and what reaches Lua is read under Cocos2dxLuaJavaBridge.TAG as
 * function(value). The helpers log, last and lastLua compare those lines in order.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.qdazzle.commonsdk.CommonSdkFactory;
import com.webus.sdk.QDWebusSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Jobs 1 to 9: the start, the sign-in and billing SDK and the customer service. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	/**
	 * One report as sendMsgToPhone takes it: func_name picks the report and the other keys are its
	 * fields. It carries the same values as the QX_levelup call in
	 * roleReportsReachSdkUnderTheirCodes.
	 */
	static final String ROLE = "{\"func_name\":\"QX_levelup\",\"server_name\":\"s1\",\"role_name\":\"hero\",\"server_id\":1,"
			+ "\"role_id\":7,\"role_lv\":2,\"createTime\":100,\"role_vip\":0,\"ditch_id\":3}";
	private ActivityController<AppActivity> controller;

	@Before
	public void launch() {
		// The flags are static and outlive a test, so they are cleared before each launch.
		QXHelper.is_init_fini = false;
		QXHelper.is_customer_init_fini = false;
		controller = Robolectric.buildActivity(AppActivity.class).setup();
	}

	static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Returns at most count messages from the end, oldest first. Math.max keeps the start at 0
	 * when fewer exist.
	 */
	static List<String> last(String tag, int count) {
		List<String> messages = log(tag);
		return messages.subList(Math.max(0, messages.size() - count), messages.size());
	}

	/**
	 * Throws when nothing has reached Lua yet, because the list is then empty.
	 */
	static String lastLua() {
		return last(Cocos2dxLuaJavaBridge.TAG, 1).get(0);
	}

	@Test
	public void startBindsAppHelperAndForwardsLifecycleOnceInitSucceeded() {
		assertSame(controller.get(), AppHelper.getsActivity());
		// Launching alone makes no SDK call, and init comes only from sdkInit.
		assertEquals(0, log(CommonSdkFactory.TAG).size());
		AppHelper.sdkInit();
		// Once init has succeeded, pause is expected to reach the SDK as code 1001 with no map.
		controller.pause();
		assertEquals(Arrays.asList("doCallFunc 1001 null"), last(CommonSdkFactory.TAG, 1));
	}

	@Test
	public void sdkInitSendsManifestIdsAndSuccessReachesLua() {
		AppHelper.sdkInit();
		assertEquals(Arrays.asList("doCallFunc 1 {appid=10001, appkey=example-key}"), log(CommonSdkFactory.TAG));
		assertTrue(QXHelper.is_init_fini);
		// CommonSdkFactory answers 100 when appid and appkey are both non-empty, and Lua gets that
		// code with an empty msg.
		assertEquals("doInitCallback({\"msg\":\"\",\"code\":100})", lastLua());
	}

	@Test
	public void failedInitReachesLuaAndLaterCallsAreDropped() {
		AppActivity activity = controller.get();
		// Changing CommonSDK_AppKey in the manifest metadata is expected to make init answer 101.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("CommonSDK_AppKey", "appkey__");
		AppHelper.sdkInit();
		assertEquals("doInitCallback({\"msg\":\"\",\"code\":101})", lastLua());
		AppHelper.login();
		AppHelper.QXpay("s1", "gold", "hero", "60 gold", 60, 6, 7, 1, 101);
		AppHelper.QX_Load_Resource();
		AppHelper.sendMsgToPhone(ROLE);
		// Only the init request is logged, so none of the four calls after a failed init reaches
		// CommonSdkFactory.
		assertEquals(1, log(CommonSdkFactory.TAG).size());
	}

	@Test
	public void loginHandsSortedAccountToLuaAndKeepsIt() {
		AppHelper.sdkInit();
		AppHelper.login();
		// The Bundle's four keys arrive as key:value| pairs in alphabetical order under code 115.
		// The captured uid must equal the one QXHelper keeps.
		Matcher answer = Pattern.compile("doLoginCallback\\(\\{\"msg\":\"comsdk_time:\\d+\\|comsdk_token:[^|]+\\|"
				+ "sdk_uid:[^|]+\\|uid:(\\d+)\\|\",\"code\":115\\}\\)").matcher(lastLua());
		assertTrue(lastLua(), answer.matches());
		assertEquals(answer.group(1), QXHelper.uid);
	}

	@Test
	public void logoutAnswersSignedOutThenNotSignedIn() {
		AppHelper.sdkInit();
		AppHelper.login();
		AppHelper.logout();
		// CommonSdkFactory clears its signed-in flag on the first sign-out, so the second one
		// answers 121.
		AppHelper.logout();
		assertEquals(Arrays.asList("doLogoutCallback({\"msg\":\"\",\"code\":120})", "doLogoutCallback({\"msg\":\"\",\"code\":121})"),
				last(Cocos2dxLuaJavaBridge.TAG, 2));
	}

	@Test
	public void exitAnswerReachesLua() {
		AppHelper.sdkInit();
		AppHelper.exitGame();
		assertEquals("doExitCallback({\"msg\":\"\",\"code\":142})", lastLua());
	}

	@Test
	public void answersOnlyTheRealSdkGivesReachLua() {
		for (int code : new int[] {111, 113, 143, 144, 1000}) {
			// Feeds codes that CommonSdkFactory never sends straight into the callback, without
			// init. 111 and 113 map to login, 143 and 144 to exit, and 1000 to pay.
			AppHelper.callback.commonCallFunc(code, 0, "", null);
		}
		assertEquals(Arrays.asList("doLoginCallback({\"msg\":\"\",\"code\":111})", "doLoginCallback({\"msg\":\"\",\"code\":113})",
				"doExitCallback({\"msg\":\"\",\"code\":143})", "doExitCallback({\"msg\":\"\",\"code\":144})", "doPayCallback(1000)"),
				log(Cocos2dxLuaJavaBridge.TAG));
	}

	@Test
	public void payHandsOrderToSdkAndUnpaidAnswerToLua() {
		AppHelper.sdkInit();
		AppHelper.login();
		AppHelper.QXpay("s1", "gold", "hero", "60 gold", 60, 6, 7, 1, 101);
		String order = last(CommonSdkFactory.TAG, 1).get(0);
		assertTrue(order, order.startsWith("doCallFunc 7 {"));
		// The leading space in " sid=1" ties it to a whole key after the map's ", " separator.
		// platformUserId and platformUserName both hold the signed-in uid.
		for (String pair : new String[] {"chargeId=101", "amount=60", "price=6", "pid=10001", " sid=1", "rid=7",
				"platformUserId=" + QXHelper.uid, "platformUserName=" + QXHelper.uid, "serverName=s1", "moneyName=gold",
				"exchange=10", "roleName=hero", "description=60 gold", "extra=1"}) {
			assertTrue(pair, order.contains(pair));
		}
		// CommonSdkFactory answers every order with 1002, so Lua always sees an unpaid result.
		assertEquals("doPayCallback(1002)", lastLua());
	}

	@Test
	public void roleReportsReachSdkUnderTheirCodes() {
		AppHelper.sdkInit();
		AppHelper.QX_createrole("s1", "hero", 1, 7, 1, 100, 0, 3);
		AppHelper.QX_levelup("s1", "hero", 1, 7, 2, 100, 0, 3);
		AppHelper.QX_enter_server("s1", "hero", 1, 7, 2, 100, 0, 3);
		AppHelper.sendMsgToPhone(ROLE);
		List<String> reports = last(CommonSdkFactory.TAG, 4);
		// Create is 2001, level-up 2002 and enter server 2101. The JSON report names QX_levelup,
		// so it also goes out as 2002.
		String[] codes = {"2001", "2002", "2101", "2002"};
		for (int i = 0; i < codes.length; i++) {
			String report = reports.get(i);
			assertTrue(report, report.startsWith("doCallFunc " + codes[i] + " {"));
			for (String pair : new String[] {"rid=7", "roleName=hero", "sid=1", "serverName=s1", "createTime=100",
					"platformUserId=null", "roleLevel=" + (i == 0 ? 1 : 2)}) {
				assertTrue(pair, report.contains(pair));
			}
		}
	}

	@Test
	public void sendMsgToPhoneWithMissingFieldOrUnknownNameSendsNothing() {
		AppHelper.sdkInit();
		// A report missing role_lv, or one with an unknown func_name, sends nothing, so the log
		// keeps only the init request.
		AppHelper.sendMsgToPhone(ROLE.replace("\"role_lv\":2,", ""));
		AppHelper.sendMsgToPhone(ROLE.replace("QX_levelup", "QX_unknown"));
		assertEquals(1, log(CommonSdkFactory.TAG).size());
	}

	@Test
	public void loadingReportsReachSdk() {
		AppHelper.sdkInit();
		AppHelper.QX_Load_Resource();
		AppHelper.QX_Login_Game();
		AppHelper.QX_Select_Server();
		assertEquals(Arrays.asList("doCallFunc 3000 null", "doCallFunc 3001 null", "doCallFunc 3002 null"),
				last(CommonSdkFactory.TAG, 3));
	}

	@Test
	public void customerServiceTakesParametersOpensPagesAndReportsUnreadCount() {
		AppHelper.initQXCustomer("1001", "3");
		AppHelper.loginQXCustomer("player", "hero", 7, 30, 1, 500, 4, 2);
		// Customer login reports an unread count of 0 to Lua.
		assertEquals("updateQXCustomer(0)", lastLua());
		AppHelper.openQXCustomer("player", 30, 500, 4);
		AppHelper.openQXSVIPWin("player", 30, 500, 4);
		AppHelper.openQXQQWin();
		AppHelper.openQXChatWin();
		AppHelper.logoutQXCustomer();
		AppHelper.DestroyQXCustomer();
		List<String> webus = log(QDWebusSdk.TAG);
		assertTrue(webus.contains("initCore pid=1001 ditchId=3"));
		assertEquals(Arrays.asList("logout", "onDestory"), webus.subList(webus.size() - 2, webus.size()));
		List<String> pages = new ArrayList<String>();
		for (String message : webus) {
			if (message.startsWith("open ") || message.startsWith("enterServer ")) {
				pages.add(message);
			}
		}
		// Expected order is login's enterServer, then one page per open call. The calls with no
		// arguments must still carry the player fields checked below.
		String[] names = {"enterServer {", "open question page {", "open SVIP page {", "open chat view true {", "open chat page {"};
		assertEquals(names.length, pages.size());
		for (int i = 0; i < names.length; i++) {
			assertTrue(pages.get(i), pages.get(i).startsWith(names[i]));
			for (String pair : new String[] {"serverid=1", "roleid=7", "username=player", "level=30", "charge=500", "vip=4"}) {
				assertTrue(pair, pages.get(i).contains(pair));
			}
		}
	}

	@Test
	public void customerCallsDoNothingBeforeTheServiceIsReady() {
		// An empty pid still reaches initCore, but the calls after it add no further log line and
		// send nothing to Lua.
		AppHelper.initQXCustomer("", "3");
		AppHelper.loginQXCustomer("player", "hero", 7, 30, 1, 500, 4, 2);
		AppHelper.openQXCustomer("player", 30, 500, 4);
		AppHelper.openQXChatWin();
		AppHelper.logoutQXCustomer();
		assertEquals(Arrays.asList("initCore pid= ditchId=3"), last(QDWebusSdk.TAG, 1));
		assertEquals(0, log(Cocos2dxLuaJavaBridge.TAG).size());
	}
}
