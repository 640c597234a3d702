// Stand-in for the ad network's helper, which is not part of this project. This build's ad
// setting is "none": the stand-in never has an ad, so banner containers stay empty and the
// interstitial is never ready.
package com.mivorio.dev680484.app740219;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper
{
	private static final InterstitialHelperBase interstitial = new NoAdInterstitial();

	private AdHelper()
	{
	}

	/** The interstitial that ActivityLauncher shows before starting an activity. */
	public static InterstitialHelperBase getInterstitial()
	{
		return interstitial;
	}

	/** Shows a banner in the container. */
	public static void showAds(Activity activity, LinearLayout container)
	{
		show(activity, container, AdConfig.Placement.BANNER);
	}

	/** Shows an ad of the given placement in the container: the stand-in has none to show. */
	public static void show(Activity activity, LinearLayout container, AdConfig.Placement placement)
	{
	}

	/** Asks the interstitial to load again. */
	public static void reload()
	{
		interstitial.loadAd();
	}
}
