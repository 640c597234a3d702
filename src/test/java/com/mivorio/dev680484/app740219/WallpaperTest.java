/*
 * Tests setting a photo as wallpaper. With storage permission, the photo is copied into
 * Pictures/Army Wallpapers, a MediaStore row and a media scan are made, and a chooser attaching
 * the new row is started. Copies in one test get the names wallpaper.jpg, then wallpaper1.jpg,
 * even when the same photo is copied twice. Further cases cover a permission that is denied after
 * a rationale dialog, the fallback to the system wallpaper screen when nothing resolves the
 * chooser, and a direct set on old SDKs recorded through a WallpaperManager shadow. On an Amazon
 * device the menu item is hidden.
 */
package com.mivorio.dev680484.app740219;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	/**
	 * Used both to grant the permission and to compare against what the screen requests.
	 */
	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Test
	public void indexCopiesTheLongPressedPhotoAndOffersItToSetAs() throws Exception
	{
		// Granted before the screen opens. Without it, the next started activity is the system
		// permission screen, as the denial test shows, not the chooser.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		Activity index = Screens.openLauncher();
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		Screens.pickContextItem(index, grid.getChildAt(1), R.string.photo_context_menu_wallpaper);
		assertOffersCopy(index, "photo2.jpg", "wallpaper.jpg");
		// A second copy does not overwrite the first; it takes the next free name.
		Screens.pickContextItem(index, grid.getChildAt(3), R.string.photo_context_menu_wallpaper);
		assertOffersCopy(index, "photo4.jpg", "wallpaper1.jpg");
	}

	@Test
	public void photoScreenCopiesTheCurrentPhotoFromBothMenus() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		Gallery214258_Content content = Screens.openContent(2).get();
		shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
		// The same photo copied twice still gives two files, so the name depends on what already
		// exists, not on the photo.
		assertOffersCopy(content, "photo3.jpg", "wallpaper.jpg");
		Screens.pickContextItem(content, Screens.page(content, 2).getView().findViewById(R.id.photo),
				R.string.photo_context_menu_wallpaper);
		assertOffersCopy(content, "photo3.jpg", "wallpaper1.jpg");
	}

	@Test
	@Config(shadows = WallpaperRecorder.class)
	public void deniedPermissionSetsNothingAndWithoutAChooserSettingsOrTheDirectSetTakeOver() throws Exception
	{
		Gallery214258_Content content = Screens.openContent(0).get();
		PackageManager packageManager = content.getPackageManager();
		// A rationale of true makes the screen show a dialog first, and only its positive button
		// leads to the request.
		shadowOf(packageManager).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main thread, so the request has been made before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
		assertArrayEquals(STORAGE, shadowOf(content).getLastRequestedPermission().requestedPermissions);
		shadowOf(content).getNextStartedActivity(); // the system's permission screen
		// The result must carry request code 2 to match the request. With a denial, no chooser
		// starts and no file is written.
		content.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(content).getNextStartedActivity());
		assertFalse(pictures("wallpaper.jpg").exists());

		// No app takes the chooser: the system's wallpaper settings open instead
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Any activity entry works here; it only needs to make ACTION_SET_WALLPAPER resolve.
		ResolveInfo settings = new ResolveInfo();
		settings.activityInfo = new ActivityInfo();
		settings.activityInfo.packageName = "android";
		settings.activityInfo.name = "WallpaperSettings";
		shadowOf(packageManager).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), settings);
		content.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(content).getNextStartedActivity().getAction());

		// Before Android 2.1 there is no such screen: the photo becomes the wallpaper directly
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ECLAIR);
		content.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
		// Position 0 is photo1.jpg, the photo the recorder must have received.
		try (InputStream asset = content.getAssets().open(Screens.FOLDER + "photo1.jpg"))
		{
			assertArrayEquals(asset.readAllBytes(), WallpaperRecorder.wallpaper);
		}
		// Two change broadcasts still produce exactly one success toast, as the count below
		// checks.
		content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Lets the broadcast receivers run before the toasts are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(content.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photoScreenOffersNoWallpaperWhereTheDeviceRestrictsIt()
	{
		// The manufacturer is set before the screen opens, so that the menu is built under it.
		ShadowBuild.setManufacturer("Amazon");
		Gallery214258_Content content = Screens.openContent(0).get();
		MenuBuilder menu = new MenuBuilder(content);
		// The menu is built directly, without a toolbar, so that its items can be read.
		content.onCreateOptionsMenu(menu);
		// The captions item proves the menu was filled, so the missing wallpaper item is not just
		// an empty menu.
		assertNotNull(menu.findItem(R.id.captions));
		assertNull(menu.findItem(R.id.set_as_wallpaper));
	}

	/**
	 * Robolectric's own WallpaperManager shadow names a class that SDK 35 lacks; this one keeps
	 * what setStream is given.
	 */
	@Implements(WallpaperManager.class)
	public static class WallpaperRecorder
	{
		/**
		 * Holds the bytes of the last setStream call so that the test can read them without an
		 * instance.
		 */
		static byte[] wallpaper;

		@Implementation
		protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException
		{
			// Reads the whole stream. The returned 1 is not checked by any test here.
			wallpaper = data.readAllBytes();
			return 1;
		}
	}

	private static File pictures(String name)
	{
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Army Wallpapers/" + name);
	}

	/** The photo is copied to Pictures, the media scanner told, and a chooser to set its new MediaStore row as started. */
	private static void assertOffersCopy(Activity activity, String photo, String copy) throws Exception
	{
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		File file = pictures(copy);
		List<InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
		// Earlier copies left rows of their own, so only the latest insert belongs to this copy.
		InsertStatement row = rows.get(rows.size() - 1);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
		assertEquals(file.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
		// The attached URI's last segment must equal the number of inserts so far: after the first
		// copy it is 1, after the second it is 2.
		assertEquals(rows.size(), Long.parseLong(attach.getData().getLastPathSegment()));

		try (InputStream asset = activity.getAssets().open(Screens.FOLDER + photo))
		{
			// The copy on disk must match the asset byte for byte.
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The scan request must be the last broadcast sent. Only its path is compared, not the
		// whole URI.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(file).getPath(), scan.getData().getPath());
	}
}
