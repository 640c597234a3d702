/*
 * Test helpers that start the app's activities as the system would, find pages and thumbnails in
 * them, and pump the main looper while background loads finish. They read the activity's views and
 * fields directly, so they expect the screen to be built and visible first.
 */
package com.mivorio.dev680484.app740219;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Opens the app's screens as Android would and waits for their background work. */
final class Screens
{
	/**
	 * Asset folder that the photo index's file names are relative to.
	 */
	static final String FOLDER = "Gallery214258/gallery_740219_680484_214258/";

	private Screens()
	{
	}

	/** The activity the manifest names as launcher, created, started and shown. */
	static Activity openLauncher() throws ClassNotFoundException
	{
		// The launch intent resolves the activity that the manifest marks as launcher, so no class
		// name is written here.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher).setup().visible().get();
	}

	/** The photo screen, started as a tap on that thumbnail starts it, and shown. */
	static ActivityController<Gallery214258_Content> openContent(int position)
	{
		Intent intent = new Intent().putExtra("index_position", position);
		// buildActivity fills in the component; the extra key is the one a thumbnail tap sends.
		return Robolectric.buildActivity(Gallery214258_Content.class, intent).setup().visible();
	}

	/** The live page at that position of the photo screen. */
	static PhotoViewerFragment page(Gallery214258_Content content, int position)
	{
		// Reads the adapter's reference to the page; a page that is not held gives null.
		return (PhotoViewerFragment) content.pagerAdapter.fragmentRefs.get(position).get();
	}

	/** The thumbnail of the grid's cell at that position. */
	static ImageView thumbnail(RecyclerView grid, int position)
	{
		// The index counts the grid's attached children, not adapter positions.
		return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
	}

	/** Whether every cell of the grid shows its thumbnail. */
	static boolean thumbnailsShown(RecyclerView grid)
	{
		for (int i = 0; i < grid.getChildCount(); i++)
		{
			if (thumbnail(grid, i).getDrawable() == null)
			{
				return false;
			}
		}
		// An empty grid does not count as done.
		return grid.getChildCount() > 0;
	}

	/** Lets background threads post to the main thread until done holds, for at most 2 s. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			// Runs the tasks that background threads posted to the main looper, which is where the
			// thumbnails are set.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test when the condition still does not hold after the last try.
		assertTrue(done.getAsBoolean());
	}

	/** Long-presses the view and picks the context menu item with that title, as the window does. */
	static boolean pickContextItem(Activity activity, View view, int title)
	{
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		// Fills the menu through the view's context menu listener, as a long press would.
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem item = menu.getItem(i);
			if (activity.getString(title).equals(item.getTitle().toString()))
			{
				// Dispatching the item under the context menu feature routes it to
				// onContextItemSelected.
				return activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
			}
		}
		throw new AssertionError("no context menu item " + activity.getString(title));
	}
}
