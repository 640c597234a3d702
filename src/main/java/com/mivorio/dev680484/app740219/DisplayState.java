/*
 * Holds four plain int constants naming the moments at which InterstitialHelperBase can run its
 * pending action; the class cannot be instantiated.
 */
package com.mivorio.dev680484.app740219;

/**
 * When InterstitialHelperBase runs its pending action, relative to the interstitial ad.
 */
public final class DisplayState
{
	/** Before the ad is shown. */
	public static final int BEFORE_AD = 0;
	/** At once, without waiting for the ad. */
	public static final int WITHOUT_WAITING = 1;
	/** Once the ad is dismissed. */
	public static final int AFTER_DISMISS = 2;
	/** Once the ad is dismissed or fails. */
	public static final int AFTER_DISMISS_OR_FAILURE = 3;

	private DisplayState()
	{
	}
}
