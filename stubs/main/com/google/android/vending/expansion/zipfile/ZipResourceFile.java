package com.google.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Replacement for Google's APK expansion zip library (not served), handing on to java.util.zip:
 * the entries of the main file, overridden by those of a patch file added after it.
 */
public class ZipResourceFile
{
	public static final class ZipEntryRO
	{
		public final String mFileName;
		public final long mUncompressedLength;
		final ZipFile mZipFile;
		final ZipEntry mEntry;

		ZipEntryRO(ZipFile zipFile, ZipEntry entry)
		{
			mZipFile = zipFile;
			mEntry = entry;
			mFileName = entry.getName();
			mUncompressedLength = entry.getSize();
		}
	}

	private final Map<String, ZipEntryRO> mEntries = new LinkedHashMap<String, ZipEntryRO>();

	void addPatchFile(String zipFileName) throws IOException
	{
		ZipFile zipFile = new ZipFile(zipFileName);
		for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();)
		{
			ZipEntry entry = e.nextElement();
			mEntries.put(entry.getName(), new ZipEntryRO(zipFile, entry));
		}
	}

	public ZipEntryRO[] getAllEntries()
	{
		return mEntries.values().toArray(new ZipEntryRO[0]);
	}

	/**
	 * Null when no entry has that name.
	 */
	public InputStream getInputStream(String assetPath) throws IOException
	{
		ZipEntryRO entry = mEntries.get(assetPath);
		return entry == null ? null : entry.mZipFile.getInputStream(entry.mEntry);
	}
}
