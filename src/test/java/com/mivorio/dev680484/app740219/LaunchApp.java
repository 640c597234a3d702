/*
 * A single test used as a runnable entry point: its results go to standard output and to a file
 * rather than into assertions. Apart from exceptions, only the wait for thumbnails can fail it.
 */
package com.mivorio.dev680484.app740219;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric, which stands in for Android. It opens the activity
 * the manifest names as launcher, lets the thumbnails load, prints what the screen shows and
 * draws it to target/launch.png. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp
{
	/**
	 * Native graphics mode makes draw() paint real pixels, so the PNG shows the screen as it was
	 * laid out.
	 */
	@Test
	public void launch() throws Exception
	{
		Activity activity = Screens.openLauncher();
		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		// The thumbnails load on a background thread and are posted back to the main thread
		Screens.waitUntil(() -> Screens.thumbnailsShown(grid));
		System.out.println("Screen: " + activity.getTitle());
		// Prints the attached cells in order, numbered from 1; "empty" marks a thumbnail that has
		// no drawable yet.
		for (int i = 0; i < grid.getChildCount(); i++)
		{
			ImageView thumbnail = Screens.thumbnail(grid, i);
			System.out.println("Thumbnail " + (i + 1) + ": " + thumbnail.getWidth() + "x" + thumbnail.getHeight()
					+ (thumbnail.getDrawable() != null ? ", shown" : ", empty"));
		}

		View root = activity.getWindow().getDecorView();
		// The bitmap is sized to the decor view as laid out once the activity became visible; a
		// zero size would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream fails if target is
		// missing.
		File file = new File("target/launch.png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so the quality argument has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: " + file.getAbsolutePath());
	}
}
