package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Play's expansion-file download service and its licence check (neither can be
 * had here). The licence server always refuses, so nothing is downloaded.
 */
public class DownloaderClientMarshaller
{
	public static final int STATE_FAILED_UNLICENSED = 15;

	/**
	 * Returns the download's final state.
	 */
	public static int startDownloadServiceIfRequired(Context context, String base64PublicKey)
	{
		Log.w("DownloaderService", "licence check refused for " + context.getPackageName());
		return STATE_FAILED_UNLICENSED;
	}
}
