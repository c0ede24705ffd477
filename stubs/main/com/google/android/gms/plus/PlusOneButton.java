package com.google.android.gms.plus;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Google+'s +1 button (a sign-in service; play-services-plus is not served): a plain
 * red "+1" placeholder that keeps and logs the URL and request code it is initialised with.
 */
public class PlusOneButton extends FrameLayout
{
	private String mUrl;
	private int mRequestCode;

	public PlusOneButton(Context context)
	{
		super(context);
		TextView label = new TextView(context);
		label.setText("+1");
		label.setTextColor(Color.WHITE);
		label.setBackgroundColor(Color.rgb(0xDD, 0x4B, 0x39));
		addView(label);
	}

	public void initialize(String url, int requestCode)
	{
		mUrl = url;
		mRequestCode = requestCode;
		Log.i("PlusOneButton", "initialize: " + mUrl + ", " + mRequestCode);
	}
}
