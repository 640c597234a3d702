/*
 * Starts an activity by wrapping the start in a Runnable and handing it to the interstitial's
 * showAdThen, which decides when the start runs.
 */
package com.mivorio.dev680484.app740219;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities around the interstitial ad, as its display state says.
 */
public final class ActivityLauncher
{
	private ActivityLauncher()
	{
	}

	public static void launch(final Activity activity, final Intent intent)
	{
		AdHelper.getInterstitial().showAdThen(new Runnable()
		{
			@Override
			public void run()
			{
				activity.startActivity(intent);
			}
		});
	}
}
