/*
 * Checks that launching HeroActivity initialises Umeng with the manifest's app key and starts a
 * session on resume, then exits through the back-key dialog.
 */
package com.cytalor.heroapk;

import static com.cytalor.heroapk.HeroActivityTest.idle;
import static com.cytalor.heroapk.HeroActivityTest.launch;
import static com.cytalor.heroapk.HeroActivityTest.log;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Umeng initialises once a process, so this class launches the game once, in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengTest
{
	@Test
	public void umengFollowsTheActivity()
	{
		// Umeng logs its setup only when logging is enabled, so this must come before the launch
		// that calls init.
		UMConfigure.setLogEnabled(true);
		ActivityController<HeroActivity> controller = launch();
		controller.pause().resume();

		// "last appkey is null" holds only for the first init in this process.
		assertTrue(log("UMConfigure").contains("current appkey is YOUR_UMENG_APPKEY, last appkey is null"));
		// A session starts when the activity resumes.
		assertFalse(log("MobclickAgent").isEmpty());
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(controller.get().isFinishing());
	}
}
