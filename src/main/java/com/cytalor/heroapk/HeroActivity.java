/*
 * Hosts the game as a Cocos2d-x activity and lays a Google +1 button over the game view, placed by
 * scaling from a 1280x800 layout. It keeps the screen on, turns the back key into a confirm-exit
 * dialog and sends the volume keys to the music stream. The lifecycle callbacks forward to
 * UmengGameAnalytics and CytalorSDK and pause or resume background music. onCreate must run first,
 * because it creates the +1 button and the audio manager that the later callbacks use.
 */
package com.cytalor.heroapk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.google.android.gms.plus.PlusOneButton;
import com.dalrevel.UmengGameAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.go3k.utilities.ZYWebView;

public class HeroActivity extends Cocos2dxActivity
{
	/**
	 * Target URL given to the +1 button each time the activity resumes.
	 */
	private static final String URL = "https://developers.google.com/+";

	private static final int PLUS_ONE_REQUEST_CODE = 0;
	private PlusOneButton mPlusOneButton;

	/**
	 * Runs once when the class loads, before any onCreate, so native calls made from then on can
	 * resolve; a missing library throws UnsatisfiedLinkError here.
	 */
	static
	{
		System.loadLibrary("YvImSdk");
		System.loadLibrary("hero");
	}

	private AudioManager audio;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Adding google plus
		mPlusOneButton = new PlusOneButton(this);

		// Adding absolute layout
		AbsoluteLayout al = new AbsoluteLayout(this);
		al.addView(mPlusOneButton);
		
		// The smaller ratio is used so the offset fits both ways. For example, a 1920x1080 screen
		// gives ratios of 1.5 and 1.35, so 1.35 is used and the padding is (749, 20).
		float fScaleX = (dm.widthPixels / 1280.0f);
		float fScaleY = (dm.heightPixels / 800.0f);
		float fScale = fScaleX < fScaleY ? fScaleX : fScaleY;
		int _x = (int) (555.0f * fScale);
		int _y = (int) (15.0f * fScale);
		al.setPadding(_x, _y, 0, 0);
		

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addContentView(al, lp);

		ZYWebView.setActivity(this);
		
		UmengGameAnalytics.init(this);
		CytalorSDK.init(this, mPlusOneButton);
	}

	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Stays true for the first back-key down event and for every volume-key event, which
		// consumes them. Every other event goes to the superclass, including back-key up events
		// and repeats.
		boolean over = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0)
		{
			new AlertDialog.Builder(this).setTitle(android.R.string.dialog_alert_title)
					.setMessage(R.string.dialog_content_app_exit)
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					}).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// Analytics gets its shutdown call before the activity finishes and
							// the process is ended.
							UmengGameAnalytics.onKillProcess();
							HeroActivity.this.finish();
							Cocos2dxHelper.terminateProcess();
						}
					}).show();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			// Volume keys drive the music stream one step a press, on key down, and both events
			// count as handled so the system does not adjust another stream.
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		} else
		{
			over = super.dispatchKeyEvent(event);
		}
		return over;
	}

	@Override
	public void onDestroy()
	{
		// Sound is stopped and the SDK is released before the superclass callback runs.
		Cocos2dxHelper.stopBackgroundMusic();
		Cocos2dxHelper.stopAllEffects();
		CytalorSDK.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		UmengGameAnalytics.onResume();
		super.onRestart();
		CytalorSDK.onResume();
		
		// Runs on every resume and relies on onCreate having created the button.
		mPlusOneButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
		
	}

	@Override
	protected void onPause()
	{
		// Music is paused here, but it is resumed in onWindowFocusChanged when focus comes back,
		// not in onResume.
		Cocos2dxHelper.pauseBackgroundMusic();
		super.onPause();
		UmengGameAnalytics.onPause();
		CytalorSDK.onPause();
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (true == hasFocus)
		{
			Cocos2dxHelper.resumeBackgroundMusic();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results go to CytalorSDK first and then to the superclass.
		CytalorSDK.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
