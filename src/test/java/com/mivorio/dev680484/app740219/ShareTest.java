/*
 * Checks that sharing a photo from the launcher grid's context menu, from the photo screen's
 * options menu and from that screen's page context menu starts a chooser around an image/jpeg
 * send. The stream URI must point into the app's content provider, and the bytes that provider
 * serves must equal the asset's bytes. The photo names run one above the position: grid child 1
 * and screen position 2 give photo2.jpg and photo3.jpg. It also checks that a path naming no asset
 * cannot be opened.
 */
package com.mivorio.dev680484.app740219;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	/**
	 * A shared photo's URI is this prefix, then Screens.FOLDER, then the file name, so the URI
	 * path mirrors the asset path.
	 */
	private static final String PROVIDER = "content://com.mivorio.dev680484.app740219.provider.FileAssetProvider/";

	@Test
	public void bothScreensShareThePhotoThatTheProviderServes() throws Exception
	{
		Activity index = Screens.openLauncher();
		Screens.pickContextItem(index, ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1), R.string.photo_context_menu_share);
		// Each assert takes the next started activity from the queue, so every share must be
		// asserted before the next one is triggered.
		assertSharesPhoto(index, "photo2.jpg");

		Gallery214258_Content content = Screens.openContent(2).get();
		shadowOf(content).clickMenuItem(R.id.share);
		assertSharesPhoto(content, "photo3.jpg");
		Screens.pickContextItem(content, Screens.page(content, 2).getView().findViewById(R.id.photo),
				R.string.photo_context_menu_share);
		assertSharesPhoto(content, "photo3.jpg");

		try
		{
			// Only FileNotFoundException passes. Any other exception propagates and fails the
			// test, and a successful open reaches fail.
			index.getContentResolver().openInputStream(Uri.parse(PROVIDER + Screens.FOLDER + "missing.jpg"));
			fail("a path that names no asset opens");
		}
		catch (FileNotFoundException expected)
		{
		}
	}

	/**
	 * Reads the chooser that was started last, unwraps the send intent, and checks its type and
	 * stream URI. It then reads the photo back through the resolver.
	 */
	private static void assertSharesPhoto(Activity activity, String file) throws IOException
	{
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(PROVIDER + Screens.FOLDER + file, uri.toString());

		ContentResolver resolver = activity.getContentResolver();
		// This asks the provider itself, apart from the type the intent declares.
		assertEquals("image/jpeg", resolver.getType(uri));
		try (InputStream shared = resolver.openInputStream(uri); InputStream asset = activity.getAssets().open(Screens.FOLDER + file))
		{
			// Comparing every byte shows the provider serves the asset unchanged, not just a file
			// of the right name.
			assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
		}
	}
}
