package com.cytalor.platform.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cytalor.platform.listener.NoticeListener;

/**
 * Stand-in for the platform SDK's notice receiver (not served; see CytalorGameSDK): the platform
 * broadcasts each sign-in notice with an int status, handed on to the listener.
 */
public class NoticeReceiver extends BroadcastReceiver
{
	public static final String ACTION = "com.cytalor.platform.NOTICE";
	public static final String EXTRA_STATUS = "status";
	public static final int STATUS_LOGIN_FAILED = 1;

	private final Context context;
	private final NoticeListener listener;

	public NoticeReceiver(Context context, NoticeListener listener)
	{
		this.context = context;
		this.listener = listener;
		context.registerReceiver(this, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
	}

	public static void send(Context context, int status)
	{
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_STATUS, status));
	}

	@Override
	public void onReceive(Context c, Intent intent)
	{
		listener.noticeResult(intent.getIntExtra(EXTRA_STATUS, -1));
	}

	public void onDestory()
	{
		context.unregisterReceiver(this);
	}
}
