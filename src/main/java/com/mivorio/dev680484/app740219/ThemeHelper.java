/*
 * Asks the package manager for the activity's manifest entry. It falls back to the application's
 * theme when the context is not an activity or the activity is not registered.
 */
package com.mivorio.dev680484.app740219;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks up the theme the manifest gives an activity, or else the application's theme.
 */
public final class ThemeHelper
{
	private ThemeHelper()
	{
	}

	public static int getThemeId(Context context)
	{
		if (context instanceof Activity)
		{
			try
			{
				// getThemeResource falls back to the application's theme itself
				return context.getPackageManager()
						.getActivityInfo(((Activity) context).getComponentName(), 0)
						.getThemeResource();
			}
			catch (PackageManager.NameNotFoundException e)
			{
				// Not in the manifest: use the application's theme
			}
		}
		// This is 0 when the application declares no theme.
		return context.getApplicationInfo().theme;
	}
}
