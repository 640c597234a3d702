/*
 * Reports the screen's longer side, taken from the system's display metrics, for image loading to
 * size its decodes against.
 */
package com.mivorio.dev680484.app740219;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Limits of this device that image loading keeps to.
 */
public final class DeviceLimits
{
	private DeviceLimits()
	{
	}

	/**
	 * The largest image worth decoding: the longer side of the screen, in pixels. 0 when the
	 * screen size is unknown.
	 */
	public static int getMaxImageSize()
	{
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// The larger side is taken so that rotating the screen gives the same limit; a 480x800
		// screen gives 800.
		return (metrics != null) ? Math.max(metrics.widthPixels, metrics.heightPixels) : 0;
	}
}
