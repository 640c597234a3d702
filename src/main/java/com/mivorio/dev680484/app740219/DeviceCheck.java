/*
 * Compares Build.MANUFACTURER ignoring case, so any capitalisation of the maker's name counts as
 * restricted.
 */
package com.mivorio.dev680484.app740219;

import android.os.Build;

/**
 * Tells whether this device keeps apps from setting the wallpaper.
 */
public final class DeviceCheck
{
	private DeviceCheck()
	{
	}

	/**
	 * Amazon's Fire devices keep the wallpaper to their own launcher.
	 */
	public static boolean isRestricted()
	{
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
