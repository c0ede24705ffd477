/*
 * Drives the expansion-file path end to end. It writes a zip as the main OBB in Robolectric's
 * external storage, launches HeroActivity, runs the DownloaderActivity it starts until that
 * finishes, and then checks the unpacked files, the native callbacks logged and any error dialog.
 * A separate test checks where GooglePlayDownloader looks for the main and patch OBBs, and that it
 * finds nothing while storage is unmounted.
 */
package com.cytalor.heroapk;

import static com.cytalor.heroapk.HeroActivityTest.idle;
import static com.cytalor.heroapk.HeroActivityTest.launch;
import static com.cytalor.heroapk.HeroActivityTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;

import com.dalrevel.downloader.DownloaderActivity;
import com.dalrevel.downloader.GooglePlayDownloader;
import com.google.android.vending.expansion.zipfile.DecompressProcesser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpansionFileTest
{
	/**
	 * Google Play's layout is Android/obb/<package>/main.<versionCode>.<package>.obb, and version
	 * 1 is expected here.
	 */
	private final File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.cytalor.heroapk");
	private final File obb = new File(obbDir, "main.1.com.cytalor.heroapk.obb");

	@Before
	public void mountStorage()
	{
		// GooglePlayDownloader gives no paths unless external storage reads as mounted, so every
		// test starts mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private void writeObb(String... entries) throws Exception
	{
		obbDir.mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb)))
		{
			for (String entry : entries)
			{
				zip.putNextEntry(new ZipEntry(entry));
				// Names ending in / become directory entries with no content. Each file holds
				// "data of " plus its own name, so its content can be checked after unpacking.
				if (!entry.endsWith("/"))
					zip.write(("data of " + entry).getBytes("UTF-8"));
			}
		}
	}

	/** Starts HeroActivity, then the DownloaderActivity that it asked for, until that finishes. */
	private static HeroActivity prepare() throws Exception
	{
		HeroActivity hero = launch().get();
		DownloaderActivity downloader = Robolectric
				.buildActivity(DownloaderActivity.class, shadowOf(hero).getNextStartedActivity()).setup().get();
		// The loop waits at most about five seconds (500 × 10 ms) and drains the main looper
		// between sleeps so posted callbacks run. The assertion below fails the test if finish was
		// never reached.
		for (int i = 0; i < 500 && !downloader.isFinishing(); i++)
		{
			Thread.sleep(10);
			idle();
		}
		assertTrue(downloader.isFinishing());
		return hero;
	}

	@Test
	public void unpacksTheExpansionFileOnceAndTellsTheGame() throws Exception
	{
		// One root file and one file in a subfolder check that folders are recreated under the
		// target.
		writeObb("a.png", "d/", "d/b.json");

		File files = prepare().getExternalFilesDir(null);
		assertEquals("data of d/b.json", new String(Files.readAllBytes(new File(files, "d/b.json").toPath()), "UTF-8"));
		assertEquals(List.of("onResourcePackagePrepare"), log("native"));

		// A second launch finds the package already unpacked. The game is told again, but the
		// DecompressProcesser log shows CopyAssets only once.
		prepare();
		assertEquals(List.of("onResourcePackagePrepare", "onResourcePackagePrepare"), log("native"));
		assertEquals(1, log("DecompressProcesser").stream().filter("CopyAssets"::equals).count());
	}

	@Test
	public void missingExpansionFileIsNotDownloadedWithoutALicence() throws Exception
	{
		// No OBB is written, so the download branch runs. Its result is not a success, so the game
		// gets onResourcePackageNotPrepare and shows the not-found dialog.
		HeroActivity hero = prepare();

		assertFalse(DecompressProcesser.IsDecompressed(hero, null, hero.getExternalFilesDir(null).getPath()));
		assertEquals(List.of("onResourcePackageNotPrepare"), log("native"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(hero.getString(R.string.dialog_content_resource_package_not_found), shadowOf(dialog).getMessage());
	}

	@Test
	public void entryEscapingTheTargetDirectoryFailsThePackage() throws Exception
	{
		// The entry ../x would resolve outside the target, so the test expects no file beside the
		// target and the package reported as not prepared.
		writeObb("../x");

		File files = prepare().getExternalFilesDir(null);
		assertFalse(new File(files.getParentFile(), "x").exists());
		assertEquals(List.of("onResourcePackageNotPrepare"), log("native"));
	}

	@Test
	public void obbPathsNeedTheFileAndMountedStorage() throws Exception
	{
		HeroActivity hero = launch().get();
		String dir = GooglePlayDownloader.GetExpansionFilePath(hero);
		assertEquals(obbDir.getPath(), dir);
		// Before any OBB exists, the folder path is known but the main OBB path is null.
		assertNull(GooglePlayDownloader.GetMainOBBPath(hero, dir));

		writeObb("a.png");
		// An empty patch file is enough for GetPatchOBBPath to find it.
		new File(obbDir, "patch.1.com.cytalor.heroapk.obb").createNewFile();
		assertEquals(obb.getPath(), GooglePlayDownloader.GetMainOBBPath(hero, dir));
		assertEquals(obbDir.getPath() + "/patch.1.com.cytalor.heroapk.obb", GooglePlayDownloader.GetPatchOBBPath(hero, dir));

		// Once storage is unmounted, both lookups give null even though the files still exist.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(GooglePlayDownloader.GetExpansionFilePath(hero));
		assertNull(GooglePlayDownloader.GetMainOBBPath(hero, null));
	}
}
