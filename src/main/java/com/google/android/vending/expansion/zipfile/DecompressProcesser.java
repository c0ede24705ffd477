/*
 * Unpacks the main expansion zip into a target directory on a background thread and reports state
 * and progress to an IDecompressClient on the thread that built the instance. CreateTask builds an
 * instance and runs CopyAssets on a new thread. CopyAssets posts messages through the Handler, and
 * handleMessage then calls the client. IsDecompressed builds an instance only to check that every
 * file entry already exists on disk. Each instance caches the package name and version code, and
 * these choose which expansion file to open.
 */
package com.google.android.vending.expansion.zipfile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DecompressProcesser 
{
	/**
	 * These are the message what codes. State messages carry the new state in arg1, and progress
	 * messages carry a DecompressProgressInfo in obj.
	 */
	public static final int MESSAGE_ID_STATE_CHAGED = 1;
	public static final int MESSAGE_ID_PROGRESS = 2;
	
	private IDecompressClient client;
	private Context context;
	private int obb_version = 0;
	private String obb_package;
	private String target_directory;

	private Handler mainThreadHandler;
	DecompressProcesser(Context ctx, IDecompressClient idc, String dir)
	{
		context = ctx;
		client = idc;
		target_directory = dir;
		populateOBBData();
		// The no-argument Handler binds to the Looper of the constructing thread, so the
		// constructor must run on a thread that has one. Client callbacks then run on that thread.
		mainThreadHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				switch (msg.what)
				{
				case MESSAGE_ID_STATE_CHAGED:
					client.onDecompressStateChanged(msg.arg1);
					break;
				case MESSAGE_ID_PROGRESS:
					client.onDecompressProgress((DecompressProgressInfo)msg.obj);
					break;
				}
			}
		};
	}
	
	private void populateOBBData()
	{
		if (obb_version == 0 && context != null)
		{
			obb_package = context.getPackageName();
			PackageManager package_manager = context.getPackageManager();
			try
			{
				PackageInfo package_info = package_manager.getPackageInfo(obb_package, 0);
				obb_version = package_info.versionCode;
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private static boolean isFileExist(String file)
	{
		File f = new File(file);
		return f.isFile();
	}
	
	/**
	 * Canonical paths resolve '..' and links, so an entry such as ../x fails the prefix test. The
	 * separator is appended so that a sibling such as files2 does not match files.
	 */
	private boolean isInsideTargetDirectory(String file) throws IOException
	{
		String base = new File(target_directory + "/").getCanonicalPath();
		String path = new File(file).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}
	
	public static boolean IsDecompressed(Context ctx, IDecompressClient idc, String dir)
	{
		DecompressProcesser dp = new DecompressProcesser(ctx, idc, dir);
		return dp.isDecompressed();
	}
	
	/**
	 * True only if every file entry has a regular file at its target path; directory entries,
	 * sizes and contents are not checked, and a missing expansion file or an IOException counts as
	 * not decompressed.
	 */
	private boolean isDecompressed()
	{
		try
		{
			ZipResourceFile zipFile = APKExpansionSupport.getAPKExpansionZipFile(context, obb_version, 0);
			if(zipFile == null)
				return false;
			ZipResourceFile.ZipEntryRO[] allList = zipFile.getAllEntries();
			for(ZipResourceFile.ZipEntryRO entry : allList)
			{
				String targetFile = target_directory + "/" + entry.mFileName;
				if(!entry.mFileName.endsWith("/") && !isFileExist(targetFile))
					return false;
			}
			return true;
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}
	public static void CreateTask(Context ctx, IDecompressClient idc, String dir)
	{
		final DecompressProcesser dp = new DecompressProcesser(ctx, idc, dir);
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				dp.CopyAssets();
			}
		});
		thread.start();
	}
	
	/**
	 * Called on the worker thread; posting a Message moves the client call to the handler's
	 * thread.
	 */
	void onDecompressStateChanged(int newState)
	{
		Message retMsg = new Message();
		retMsg.arg1 = newState;
		retMsg.what = MESSAGE_ID_STATE_CHAGED;
		mainThreadHandler.sendMessage(retMsg);
	}
	
	void onDecompressProgress(DecompressProgressInfo progress)
	{
		Message retMsg = new Message();
		retMsg.obj = progress;
		retMsg.what = MESSAGE_ID_PROGRESS;
		mainThreadHandler.sendMessage(retMsg);
	}
	
	private boolean CopyAssets()
	{
		try
		{
			Log.d("DecompressProcesser", "CopyAssets");
			ZipResourceFile zipFile = APKExpansionSupport.getAPKExpansionZipFile(context, obb_version, 0);
			if(zipFile != null)
			{
				onDecompressStateChanged(IDecompressClient.STATE_DECOMPRESSING);
				
				// The uncompressed sizes of all entries, directories included, are summed first so
				// that each report can give overall progress against this total.
				long overallTotal = 0;
				for(ZipResourceFile.ZipEntryRO entry : zipFile.getAllEntries())
				{
					overallTotal += entry.mUncompressedLength;
				}
				byte[] buf = new byte[1024];
				long overallProgress = 0;
				long curProgress = 0;
				for(ZipResourceFile.ZipEntryRO entry : zipFile.getAllEntries())
				{
					String targetFile = target_directory + "/" + entry.mFileName;
					// Checked before any folder or file is made, so nothing is written outside the
					// target. One bad entry ends the run with STATE_FAILED, and entries already
					// written stay on disk.
					if(!isInsideTargetDirectory(targetFile))
						throw new IOException("Zip entry outside target directory: " + entry.mFileName);
					// A directory entry only makes its folder; a file entry gets its parent folders.
					File target = new File(targetFile);
					if(entry.mFileName.endsWith("/"))
					{
						target.mkdirs();
						continue;
					}
					target.getParentFile().mkdirs();
					InputStream in = zipFile.getInputStream(entry.mFileName);
					OutputStream out = new FileOutputStream(targetFile);
					
					// report progress roughly every 1% of the current entry
					long progressStep = entry.mUncompressedLength / 100;
					// For example, a 250,000-byte entry gives a step of 2,500, so with 1,024-byte
					// reads a report goes out every third read. The counter resets to 0 rather
					// than keeping the remainder. Entries under 100 bytes give a step of 0 and
					// report on every read.
					curProgress = 0;
					while(true)
					{
						int len = in.read(buf);
						if(len > 0)
						{			
							out.write(buf, 0, len);
							overallProgress += len;
							curProgress += len;
							if(curProgress >= progressStep)
							{
								curProgress = 0;
								// A new object each report, so the main thread never reads one that
								// this thread is still changing.
								DecompressProgressInfo progress = new DecompressProgressInfo();
								progress.mOverallTotal = overallTotal;
								progress.mOverallProgress = overallProgress;
								onDecompressProgress(progress);
							}
						}
						else
							break;
					}
					in.close();
					out.close();
					Log.d("DecompressProcesser", "Copy assert zip entry '" + entry.mFileName + "' to file:" + targetFile);
				}
				onDecompressStateChanged(IDecompressClient.STATE_COMPLETED);
				return true;
			}
			else
			{
				Log.d("DecompressProcesser", "obb file is not exist or invalid zip file");
			}
			
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// Reached when no zip is found or an IOException is caught. The client then gets
		// STATE_FAILED, possibly after an earlier STATE_DECOMPRESSING.
		onDecompressStateChanged(IDecompressClient.STATE_FAILED);
		return false;
	}
}
