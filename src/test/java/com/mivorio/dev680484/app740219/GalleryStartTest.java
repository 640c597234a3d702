/*
 * Opens the launcher on an 800x1280 dp medium-density screen and checks the photo grid's column
 * count. It also checks that every photo has a square 200 px cell.
 */
package com.mivorio.dev680484.app740219;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GalleryStartTest
{
	/**
	 * At mdpi one dp is one pixel, so the screen is 800x1280 px.
	 */
	@Test
	@Config(qualifiers = "w800dp-h1280dp-mdpi")
	public void launcherShowsOneSquareThumbnailPerPhotoInAGrid() throws Exception
	{
		Activity activity = Screens.openLauncher();

		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		// 800x1280: cells of at most min(266, 426) = 266 px, so 800 / 266 rounds up to 4 columns of 200 px
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		int photos = activity.getResources().getStringArray(R.array.Gallery214258_photo_index_files).length;
		// Every photo must have an attached cell, so all rows are laid out at this size.
		assertEquals(photos, grid.getChildCount());
		for (int i = 0; i < photos; i++)
		{
			View thumbnail = Screens.thumbnail(grid, i);
			assertEquals(200, thumbnail.getWidth());
			assertEquals(200, thumbnail.getHeight());
		}
	}
}
