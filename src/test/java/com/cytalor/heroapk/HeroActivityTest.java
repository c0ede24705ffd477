/*
 * Launches HeroActivity under Robolectric on a fixed landscape screen and checks its screen-on
 * flag, the placement of the +1 button, the back-key exit dialog, the volume keys, and what the
 * lifecycle steps tell the engine and the platform SDK. Its launch, idle and log helpers are
 * shared by the other test classes, which read the game's effects from tagged log messages.
 */
package com.cytalor.heroapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.dalrevel.downloader.DownloaderActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The fixed 1920×1080 dp size at mdpi, where 1 dp is 1 px, makes the button's padding checkable in
 * pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class HeroActivityTest
{
	/** Launches HeroActivity as the system does, and runs what it posted to the main looper. */
	static ActivityController<HeroActivity> launch()
	{
		// setup() runs create, start, postCreate, resume and visible. Work the activity posted to
		// the main looper waits until idle() runs it.
		ActivityController<HeroActivity> controller = Robolectric.buildActivity(HeroActivity.class).setup();
		idle();
		return controller;
	}

	static void idle()
	{
		// Runs every task queued on the main looper, including tasks posted from other threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages logged under a tag, such as what the native game was told. */
	static List<String> log(String tag)
	{
		// ShadowLog keeps each entry's tag and message. Only the message text is returned, in the
		// order it was logged.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static View plusOneButton(HeroActivity activity)
	{
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The button is expected as the first child of the first view in the content frame, so a
		// change to that layout breaks every test that uses this helper.
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void launchScalesThePlusOneButtonHidesItAndStartsTheDownloader()
	{
		HeroActivity activity = launch().get();

		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		View button = plusOneButton(activity);
		AbsoluteLayout layout = (AbsoluteLayout) button.getParent();
		// The paddings are pixel values for this screen, so another @Config qualifier changes
		// them.
		assertEquals(749, layout.getPaddingLeft());
		assertEquals(20, layout.getPaddingTop());
		assertEquals(View.GONE, button.getVisibility());
		// The launch itself starts DownloaderActivity to make the expansion file ready.
		assertEquals(DownloaderActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backKeyAsksBeforeExitingAndNoKeepsTheGameRunning()
	{
		HeroActivity activity = launch().get();

		// A true result means the activity consumed the back key instead of finishing.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.dialog_content_app_exit), shadowOf(dialog).getMessage());
		// A held key repeats; it opens no second dialog.
		activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), 0, 1));
		assertSame(dialog, ShadowAlertDialog.getLatestDialog());

		// The negative button only closes the dialog, so the game keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// The positive button finishes the activity and kills the process. ShadowProcess records
		// the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void volumeKeysDriveTheMusicStreamAndAreConsumed()
	{
		HeroActivity activity = launch().get();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// A volume of 5 leaves room for one step each way, and flags 0 shows no volume UI.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The key-up is also consumed but leaves the volume unchanged, so one press changes it
		// only once.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void lifecycleReachesTheEngineAudioAndTheNavigationBar()
	{
		ActivityController<HeroActivity> controller = launch();
		controller.get().onWindowFocusChanged(true);
		// Between them, the focus change and the pause-resume-pause-stop-destroy run are expected
		// to log each music call and each navigation-bar call.
		controller.pause().resume().pause().stop().destroy();

		assertTrue(log("Cocos2dxHelper").containsAll(List.of("resumeBackgroundMusic", "pauseBackgroundMusic",
				"stopBackgroundMusic", "stopAllEffects")));
		assertTrue(log("CytalorGameSDK").containsAll(List.of("showNavigationbar", "invisibleNavigationbar",
				"onDestoryNavigationbar")));
	}

	@Test
	public void plusOneButtonVisibilityFollowsTheGame()
	{
		HeroActivity activity = launch().get();

		CytalorSDK.setGooglePlusOneButtonVisible(true);
		// idle() runs whatever the call posted before the visibility is read.
		idle();
		assertEquals(View.VISIBLE, plusOneButton(activity).getVisibility());
		CytalorSDK.setGooglePlusOneButtonVisible(false);
		idle();
		assertEquals(View.GONE, plusOneButton(activity).getVisibility());
	}
}
