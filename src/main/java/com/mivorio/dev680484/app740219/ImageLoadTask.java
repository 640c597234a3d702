/*
 * Callback that shows a loaded bitmap only if the view's tag still equals the location this task
 * was made for.
 */
package com.mivorio.dev680484.app740219;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a loaded bitmap to its ImageView. A recycled view is tagged with the location it now
 * waits for, so a late bitmap for an older location is dropped.
 */
public class ImageLoadTask implements AsyncBitmapLoader.LoadCallback
{
	private final ImageView imageView;
	private final String location;

	public ImageLoadTask(ImageView imageView, String location)
	{
		this.imageView = imageView;
		this.location = location;
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable bitmapDrawable)
	{
		// A null tag never matches, so a view whose tag was cleared after a cache hit ignores late
		// callbacks.
		if (location.equals(imageView.getTag()))
		{
			imageView.setImageDrawable(bitmapDrawable);
		}
	}
}
