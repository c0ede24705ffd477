package com.google.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Replacement for Google's APK expansion zip library (not served): opens the main expansion file,
 * and the patch file when its version isn't 0, from external storage Android/obb/package.
 */
public class APKExpansionSupport
{
	/**
	 * Null when storage isn't mounted or neither file exists.
	 */
	public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
			throws IOException
	{
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		String packageName = ctx.getPackageName();
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
		ZipResourceFile zip = null;
		for (String obb : new String[] { "main." + mainVersion, patchVersion == 0 ? null : "patch." + patchVersion })
		{
			File file = new File(dir, obb + "." + packageName + ".obb");
			if (obb != null && file.isFile())
			{
				if (zip == null)
					zip = new ZipResourceFile();
				zip.addPatchFile(file.getPath());
			}
		}
		return zip;
	}
}
