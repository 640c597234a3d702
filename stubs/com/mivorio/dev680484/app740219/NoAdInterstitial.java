// Stand-in for the ad network's interstitial, which is not part of this project: it never has
// an ad, so InterstitialHelperBase runs every action at once.
package com.mivorio.dev680484.app740219;

import android.app.Activity;

final class NoAdInterstitial extends InterstitialHelperBase
{
	@Override
	protected boolean canShow()
	{
		return false;
	}

	@Override
	protected boolean showInterstitial(Activity activity)
	{
		return false;
	}

	@Override
	protected boolean isReady()
	{
		return false;
	}

	@Override
	protected boolean isLoaded()
	{
		return false;
	}

	@Override
	protected int getState()
	{
		return DisplayState.AFTER_DISMISS;
	}

	@Override
	protected void loadAd()
	{
		// No network to load from
	}
}
