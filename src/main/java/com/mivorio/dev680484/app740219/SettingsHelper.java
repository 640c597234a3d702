/*
 * Provides version checks and the intent that hands wallpaper setting to the system; the checks
 * read the running device's SDK_INT.
 */
package com.mivorio.dev680484.app740219;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What the system offers for setting a wallpaper when the app cannot do it itself.
 */
public final class SettingsHelper
{
	private SettingsHelper()
	{
	}

	/**
	 * Whether apps take an ACTION_ATTACH_DATA "set as" request, from Android 2.0 (API 5) on.
	 */
	public static boolean supportsAttachData()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * Whether the system's wallpaper settings can be opened, from Android 2.1 (API 7) on.
	 */
	public static boolean canOpenSettings()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
	}

	/**
	 * Opens the system's wallpaper settings, where the user picks the wallpaper.
	 */
	public static void openSettings(Context context)
	{
		Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
		// The new-task flag is needed because the context may not be an activity, and a
		// non-activity context cannot start an activity without it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
