package com.dalrevel.downloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.zipfile.DecompressProcesser;
import com.google.android.vending.expansion.zipfile.DecompressProgressInfo;
import com.google.android.vending.expansion.zipfile.IDecompressClient;

/**
 * Makes the main expansion file ready: downloads it from Google Play when it is missing, or unpacks
 * it into decompressTargetDirectory with a progress bar. Each outcome reaches downloadListener once,
 * then the activity finishes. The static fields are filled by GooglePlayDownloader before it starts.
 */
public class DownloaderActivity extends Activity implements IDecompressClient
{
	public interface ExpansionFileDownloadListener extends GooglePlayDownloader.ExpansionFilePreparedListener
	{
	}

	public static Activity mainActivity;
	public static String BASE64_PUBLIC_KEY;
	public static String decompressTargetDirectory;
	public static ExpansionFileDownloadListener downloadListener;

	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		setContentView(progressBar);

		if (GooglePlayDownloader.GetMainOBBPath(this, GooglePlayDownloader.GetExpansionFilePath(this)) == null)
		{
			// Returns the download's state; only a finished download would let the file be unpacked.
			complete(DownloaderClientMarshaller.startDownloadServiceIfRequired(this, BASE64_PUBLIC_KEY),
					"Expansion file is not downloaded");
		} else if (DecompressProcesser.IsDecompressed(this, this, decompressTargetDirectory))
		{
			complete(ExpansionFileDownloadListener.RESULT_CODE_NO_ERROR, "Expansion file is decompressed");
		} else
		{
			DecompressProcesser.CreateTask(this, this, decompressTargetDirectory);
		}
	}

	@Override
	public void onDecompressStateChanged(int newState)
	{
		if (newState == STATE_COMPLETED)
			complete(ExpansionFileDownloadListener.RESULT_CODE_NO_ERROR, "Expansion file is decompressed");
		else if (newState == STATE_FAILED)
			complete(newState, "Expansion file failed to decompress");
	}

	@Override
	public void onDecompressProgress(DecompressProgressInfo progress)
	{
		progressBar.setProgress((int) (progress.mOverallProgress * 100 / progress.mOverallTotal));
	}

	private void complete(int resultCode, String msg)
	{
		downloadListener.onComplete(resultCode, msg);
		finish();
	}
}
