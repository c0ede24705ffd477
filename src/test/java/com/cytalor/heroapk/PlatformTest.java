/*
 * Checks the platform flows reached through CytalorSDK: sign-in, notices, purchases and role
 * loading. The tests feed them the platform's broadcasts, saved login preferences and billing
 * results, then read the toasts and the callbacks logged under the native tag.
 */
package com.cytalor.heroapk;

import static com.cytalor.heroapk.HeroActivityTest.idle;
import static com.cytalor.heroapk.HeroActivityTest.launch;
import static com.cytalor.heroapk.HeroActivityTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cytalor.android.trivialdrivesample.util.IabHelper;
import com.cytalor.platform.comm.BillingReceiver;
import com.cytalor.platform.comm.LoginUtil;
import com.cytalor.platform.comm.NoticeReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest
{
	/**
	 * This is the login data the game is expected to receive, with token, login type, uid and user
	 * name in that order, matching what saveLogin stores.
	 */
	private static final String LOGIN_DATA = "token=t1&login_type=2&uid=42&user_name=bob";

	/** Saves a login as the platform does after signing in. */
	private static void saveLogin(Context context)
	{
		// isLogin() is expected to turn true once these four values are written to LoginUtil's
		// preferences.
		context.getSharedPreferences(LoginUtil.PREFERENCES, Context.MODE_PRIVATE).edit().putString("uid", "42")
				.putString("user_name", "bob").putString("token", "t1").putInt("login_type", 2).commit();
	}

	private static void notice(Context context, int status)
	{
		// Each notice is a broadcast, and idle() lets its receiver run before the next one is
		// sent.
		NoticeReceiver.send(context, status);
		idle();
	}

	@Test
	public void loginCenterFailsWithoutTheSignInService()
	{
		launch();

		CytalorSDK.loginCenter();
		idle();
		// Without the sign-in service, the login ends in a failure notice: a toast, then -2 with a
		// null uid and null or zero fields in the login data.
		assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("onLoginCenterComplete cytalor -2 null token=null&login_type=0&uid=null&user_name=null"),
				log("native"));
	}

	@Test
	public void noticesReachTheGame()
	{
		HeroActivity activity = launch().get();
		assertFalse(CytalorSDK.isLogin());
		saveLogin(activity);
		assertTrue(CytalorSDK.isLogin());

		// The statuses map to callbacks as the expected list shows: 0 and 2 give login success, 3
		// gives registration, 5 and 4 give login failure with -2, and 6 gives logout.
		notice(activity, 0);
		notice(activity, 2);
		notice(activity, 3);
		assertEquals("Game server is not exist", ShadowToast.getTextOfLatestToast());
		notice(activity, 5);
		assertEquals("Login cancelled", ShadowToast.getTextOfLatestToast());
		notice(activity, 4);
		notice(activity, 6);
		assertEquals("Upgrade successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("onLoginCenterComplete cytalor 0 42 " + LOGIN_DATA,
				"onLoginCenterComplete cytalor 0 42 " + LOGIN_DATA, "onRegisterComplete cytalor 0 42 " + LOGIN_DATA,
				"onLoginCenterComplete cytalor -2 42 " + LOGIN_DATA, "onLoginCenterComplete cytalor -2 42 " + LOGIN_DATA,
				"onLogoutComplete cytalor"), log("native"));
		// One of these notices is also expected to hide the navigation bar.
		assertTrue(log("CytalorGameSDK").contains("invisibleNavigationbar"));
	}

	@Test
	public void purchaseIsUnpaidUntilBillingReportsIt()
	{
		HeroActivity activity = launch().get();

		// The pay call answers at once with billing unavailable. Any failure reaches the game as
		// -3 whatever its response code, while response 0 with purchase data reports 0 and the
		// message.
		CytalorSDK.purchase("cytalor", "gem_1", "");
		idle();
		activity.sendBroadcast(new Intent(BillingReceiver.ACTION).putExtra(BillingReceiver.EXTRA_RESPONSE_CODE, 0)
				.putExtra(BillingReceiver.EXTRA_MESSAGE, "order 1").putExtra(BillingReceiver.EXTRA_PURCHASE_DATA, "{}"));
		idle();
		// A Google Play result with response 0 still reaches the game as failed, carrying the
		// verification code -1003 in its message.
		CytalorSDK.onActivityResult(10001, HeroActivity.RESULT_OK,
				new Intent().putExtra(IabHelper.RESPONSE_CODE, 0).putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, "{}"));
		idle();
		// A third-party status is named by its BillingStatus constant. WAIT only shows a toast and
		// adds no callback.
		activity.sendBroadcast(new Intent(BillingReceiver.ACTION).putExtra(BillingReceiver.EXTRA_THIRD_PARTY_STATUS, "WAIT"));
		idle();

		assertEquals("Third party payment is in progress", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("onPurchaseComplete -3 gem_1 Billing unavailable, gem_1 not paid",
				"onPurchaseComplete 0 gem_1 order 1", "onPurchaseComplete -3 gem_1 Purchase not verified, response -1003"),
				log("native"));
	}

	@Test
	public void roleLoadedSetsTheGameServerAndReportsPlay()
	{
		launch();

		// The callback URL gets role and server appended as a query, and the play report uses that
		// same URL.
		CytalorSDK.onRoleLoaded("purchase_callback_url=http://localhost/cb&role_id=7&server_id=3");
		assertTrue(log("CytalorGameSDK").containsAll(List.of("setGameServer: http://localhost/cb?role=7&server=3",
				"reportGamePlay: server 3, role 7 to http://localhost/cb?role=7&server=3")));
	}
}
