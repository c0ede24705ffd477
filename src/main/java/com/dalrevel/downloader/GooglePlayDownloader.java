/*
 * Finds the app's Play Store expansion (OBB) files on external storage and hands download setup to
 * DownloaderActivity. PrepareExpansionFile stores the calling activity in a static field. It then
 * fills DownloaderActivity's static fields with that activity, the public key, the external files
 * directory and the listener, and starts it. The path getters build names from the package name
 * and version code cached by populateOBBData. That method reads the stored activity, so before
 * PrepareExpansionFile has run the getters use a version of 0.
 */
package com.dalrevel.downloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class GooglePlayDownloader
{
	public static ExpansionFilePreparedListener prepare_listener;
	
	private static final String TAG = "GooglePlayDownloader";

	private static String obb_package;
	private static int obb_version = 0;
	
	private static Activity context;
	
	public interface ExpansionFilePreparedListener
	{
		public static final int RESULT_CODE_NO_ERROR = 0;

		public abstract void onComplete(int result_code, String result_desc);
	}

	public static void PrepareExpansionFile(Activity ctx, String publicKey, DownloaderActivity.ExpansionFileDownloadListener listener)
	{	
		context = ctx;

		String expansionFilePath = GetExpansionFilePath(context);
		Log.d(TAG, "ExpansionFilePath:" + expansionFilePath);
		
		
		String main_obb_path = GetMainOBBPath(context, expansionFilePath);
		Log.d(TAG, "MainOBBPath:" + main_obb_path);

		DownloaderActivity.mainActivity = ctx;
		DownloaderActivity.BASE64_PUBLIC_KEY = publicKey;
		
		//其实就是/sdcard/Android/data/<包名>/files
		DownloaderActivity.decompressTargetDirectory = context.getExternalFilesDir(null).getAbsolutePath();
		
		DownloaderActivity.downloadListener = listener;
		
		final Intent intent = new Intent(context, DownloaderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	private static boolean isFileExist(String file)
	{
		File f = new File(file);
		return f.isFile();
	}

	public static String GetExpansionFilePath(Context ctx)
	{
		populateOBBData(ctx);
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return null;

		File externalStorageDirectory = Environment.getExternalStorageDirectory();
		String root = externalStorageDirectory.getPath();

		// For example, a root of /storage/emulated/0 and a package of a.b give
		// /storage/emulated/0/Android/obb/a.b. The method returns null when storage is not
		// mounted.
		return String.format("%s/%s/%s", root, "Android/obb", obb_package);
	}

	public static String GetMainOBBPath(Context ctx, String expansionFilePath)
	{
		populateOBBData(ctx);
		if (expansionFilePath == null)
		{
			return null;
		}
		// The name follows main.<versionCode>.<package>.obb, for example main.12.a.b.obb. The
		// result is null unless that name exists as a regular file.
		String main_obb_path = String.format("%s/main.%d.%s.obb", expansionFilePath, obb_version, obb_package);
		if (isFileExist(main_obb_path))
			return main_obb_path;

		return null;
	}
	
	public static String GetPatchOBBPath(Context ctx, String expansionFilePath)
	{
		populateOBBData(ctx);
		if (expansionFilePath == null)
		{
			return null;
		}
		String patch_obb_path = String.format("%s/patch.%d.%s.obb", expansionFilePath, obb_version, obb_package);
		if (isFileExist(patch_obb_path))
			return patch_obb_path;
		
		return null;
	}

	private static void populateOBBData(Context ctx)
	{
		// Reads the static activity, not ctx, and caches the result. A failed lookup leaves the
		// version at 0, so every later call tries the lookup again.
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

}
