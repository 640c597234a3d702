/*
 * Walks the photo flow under Robolectric. It covers thumbnails loading in the background, the
 * loader's sampling, cache and tag rules, and a tap opening the photo screen. It also covers the
 * pages' texts and photo, the screen's theme, and the captions item across recreation. Native
 * graphics make decoded bitmaps real, so pixels and sizes can be compared.
 */
package com.mivorio.dev680484.app740219;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBrowsingTest
{
	@Test
	public void eachThumbnailShowsItsAssetLoadedInTheBackground() throws Exception
	{
		Activity index = Screens.openLauncher();
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		String[] files = index.getResources().getStringArray(R.array.Gallery214258_photo_index_files);
		Screens.waitUntil(() -> Screens.thumbnailsShown(grid));
		for (int i = 0; i < files.length; i++)
		{
			Bitmap shown = ((BitmapDrawable) Screens.thumbnail(grid, i).getDrawable()).getBitmap();
			try (InputStream asset = index.getAssets().open(Screens.FOLDER + files[i]))
			{
				// sameAs compares size, config and every pixel, so the thumbnail must be the asset
				// decoded at full size, not sampled down.
				assertTrue(shown.sameAs(BitmapFactory.decodeStream(asset)));
			}
		}
	}

	@Test
	public void loaderSamplesToTheDeviceLimitKeepsToTheTagAndServesRebindsFromTheCache() throws Exception
	{
		Activity index = Screens.openLauncher();
		String photo = Screens.FOLDER + "photo1.jpg";
		int limit = DeviceLimits.getMaxImageSize();
		// The photo must be wider than the limit, or no sampling would take place.
		assertTrue(limit < 960);

		// A 960x640 photo is sampled down by powers of two until it fits the screen
		ImageDecoder.maxWidth = 0;
		// With both fields zeroed, no maximum size is configured and hasMaxSize is false for the
		// load below.
		ImageDecoder.maxHeight = 0;
		AsyncBitmapLoader loader = AsyncBitmapLoader.create(index);
		ImageView view = new ImageView(index);
		view.setTag(photo);
		// A first request misses the cache and returns null; the bitmap arrives later through the
		// task.
		assertNull(loader.load(photo, new ImageLoadTask(view, photo)));
		Screens.waitUntil(() -> view.getDrawable() != null);
		Bitmap loaded = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// The width must be the largest power-of-two reduction that fits: with a limit of 470, 960
		// halves to 480, still over, then to 240, and 240 doubled is over the limit.
		assertTrue(loaded.getWidth() <= limit && loaded.getWidth() * 2 > limit);
		try (InputStream asset = index.getAssets().open(photo))
		{
			// A limit of 0 on both sides leaves the full 960 width.
			assertEquals(960, ImageDecoder.decodeBitmap(asset, 0, 0).getWidth());
		}

		// The second request is a cache hit
		assertSame(loaded, loader.load(photo, null).getBitmap());

		// A view that now waits for another photo keeps what it shows
		ImageView recycled = new ImageView(index);
		recycled.setTag(Screens.FOLDER + "photo2.jpg");
		new ImageLoadTask(recycled, photo).onBitmapLoaded(new BitmapDrawable(index.getResources(), loaded));
		assertNull(recycled.getDrawable());

		// Binding a thumbnail again shows it at once from the cache
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		Screens.waitUntil(() -> Screens.thumbnail(grid, 0).getDrawable() != null);
		RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
		// Clearing the drawable first proves that the rebind itself set it.
		Screens.thumbnail(grid, 0).setImageDrawable(null);
		grid.getAdapter().onBindViewHolder(holder, 0);
		assertNotNull(Screens.thumbnail(grid, 0).getDrawable());
		// A cache hit clears the tag, as PhotoViewerFragment does, so no late callback can replace
		// the drawable.
		assertNull(Screens.thumbnail(grid, 0).getTag());
	}

	@Test
	public void tappingTheThirdThumbnailOpensThePhotoScreenAtThatPhoto() throws Exception
	{
		Activity index = Screens.openLauncher();
		((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(2).performClick();

		// Robolectric records the started intent instead of starting the activity, so the test
		// builds the activity itself from that intent.
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery214258_Content.class.getName(), started.getComponent().getClassName());
		// The tapped child index is the position sent, counted from 0.
		assertEquals(2, started.getIntExtra("index_position", -1));
		Activity content = Robolectric.buildActivity(Gallery214258_Content.class, started).setup().visible().get();
		assertEquals(2, ((ViewPager) content.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void pagesShowTheirPhotoTitleAndCaptionAndSwipingKeepsCaptionsInStep() throws Exception
	{
		ActivityController<Gallery214258_Content> controller = Screens.openContent(1);
		Gallery214258_Content content = controller.get();
		View page = Screens.page(content, 1).getView();
		assertEquals(content.getResources().getStringArray(R.array.Gallery214258_photo_titles)[1],
				((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(content.getResources().getStringArray(R.array.Gallery214258_photo_captions)[1],
				((TextView) page.findViewById(R.id.caption)).getText().toString());
		ImageView photo = (ImageView) page.findViewById(R.id.photo);
		// Waits for the background load; then 3 x height must equal 2 x width, as 960x640 gives
		// 1920 both ways.
		Screens.waitUntil(() -> photo.getDrawable() != null);
		// The 3:2 photo, not its square thumbnail
		assertEquals(3 * photo.getDrawable().getIntrinsicHeight(), 2 * photo.getDrawable().getIntrinsicWidth());

		// Pages the system restores come back with the captions they were made with; a swipe
		// brings them in step with the screen
		shadowOf(content).clickMenuItem(R.id.captions);
		controller.recreate();
		content = controller.get();
		((ViewPager) content.findViewById(R.id.pager)).setCurrentItem(0, false);
		// setCurrentItem without smooth scrolling switches at once; page 0 must then match the
		// captions turned off before recreation.
		assertEquals(View.GONE, captionPanel(content, 0).getVisibility());
	}

	@Test
	public void photoScreenAppliesThePinnedCounterpartOfItsManifestTheme() throws Exception
	{
		// ThemeHelper reports the unpinned theme named in the manifest; the theme actually applied
		// must still have no action bar overlay.
		Gallery214258_Content content = Screens.openContent(0).get();
		assertEquals(R.style.DetailOverrides_UnpinnedNoImage, ThemeHelper.getThemeId(content));
		TypedArray applied = content.getTheme().obtainStyledAttributes(new int[] {R.attr.windowActionBarOverlay});
		// The default is true, so a false can only come from the applied theme.
		assertFalse(applied.getBoolean(0, true));
		// TypedArrays are pooled and must be handed back.
		applied.recycle();
	}

	@Test
	public void captionsItemHidesAndShowsEveryLivePageAndSurvivesRecreation() throws Exception
	{
		ActivityController<Gallery214258_Content> controller = Screens.openContent(1);
		Gallery214258_Content content = controller.get();
		shadowOf(content).clickMenuItem(R.id.captions);
		// With position 1 current, the pager keeps pages 0 to 2, so each click must reach all
		// three.
		for (int i = 0; i <= 2; i++)
		{
			assertEquals(View.GONE, captionPanel(content, i).getVisibility());
		}
		shadowOf(content).clickMenuItem(R.id.captions);
		for (int i = 0; i <= 2; i++)
		{
			assertEquals(View.VISIBLE, captionPanel(content, i).getVisibility());
		}

		shadowOf(content).clickMenuItem(R.id.captions);
		// A third click hides the captions again, and recreation must keep them hidden.
		controller.recreate();
		assertEquals(View.GONE, captionPanel(controller.get(), 1).getVisibility());
	}

	private static View captionPanel(Gallery214258_Content content, int position)
	{
		return Screens.page(content, position).getView().findViewById(R.id.caption_panel);
	}
}
