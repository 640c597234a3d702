package com.mivorio.dev680484.app740219;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Runs a caller's action around an interstitial ad. getState() decides whether it runs before the
 * ad, without waiting, after dismissal, or after dismissal or failure.
 */
public abstract class InterstitialHelperBase 
{	
	private Runnable pendingAction;
	
	boolean active = true;
	
	protected abstract boolean canShow();
	protected abstract boolean showInterstitial(Activity activity);
	protected abstract boolean isReady();
	protected abstract boolean isLoaded();
	protected abstract int getState();
	protected abstract void loadAd();
	
	protected void onClosed()
	{
	}
	
	/**
	 * pendingAction is cleared before running, so each action runs at most once however many
	 * callbacks fire, and an action that the running one passes to showAdThen stays pending.
	 */
	private void runPendingAction()
	{
		// Run the pending action
		if (pendingAction != null)
		{
			Runnable action = pendingAction;
			pendingAction = null;
			action.run();
		}
	}
	
	protected final void onAdFailed()
	{
		// In the AFTER_DISMISS state a failed ad leaves the action pending. It waits until a later
		// dismissal runs it or showAdThen replaces it.
		if (getState() == DisplayState.AFTER_DISMISS_OR_FAILURE)
		{
			// Run the pending action
			runPendingAction();
		}
		
		// Ask for another to be loaded
		AdHelper.reload();
	}
	
	protected final void onAdDismissed()
	{
		if ((getState() == DisplayState.AFTER_DISMISS) || (getState() == DisplayState.AFTER_DISMISS_OR_FAILURE))
		{
			// Run the pending action
			runPendingAction();
		}
		
		// Ask for another to be loaded
		AdHelper.reload();
	}
	
	// Used to track audio status
	static Context appContext;
	static AudioItem pendingAudioItem;
	static boolean resumePending;
	static LocalBroadcastManager localBroadcastManager;
	static AudioServiceReceiver audioReceiver;
	static void unregisterAudioReceiver()
	{
		if (audioReceiver != null)
		{
			// Unregister the receiver
			try
			{
				// Drop all records of this receiver
				localBroadcastManager.unregisterReceiver(audioReceiver);
			}
			catch (IllegalArgumentException ex)
			{
				// Log the error
				Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
				ex.printStackTrace();
			}
			// Cleared even after an exception, so a repeat call does nothing.
			audioReceiver = null;
		}
	}
	
	/**
	 * Returns whether an ad was ready. The action runs at once when no ad is ready or the state is
	 * WITHOUT_WAITING. With BEFORE_AD it has already run, and the later runPendingAction call
	 * finds nothing pending.
	 */
	public final boolean showAdThen(Runnable runnable)
	{
		// Remember the pending action
		pendingAction = runnable;
		
		// Run the action before the ad if configured to
		if (getState() == DisplayState.BEFORE_AD)
		{
			// Try to run any pending options
			runPendingAction();
			
			// Reload the ad
			AdHelper.reload();
		}
		
		// Got an ad to show?
		boolean result = isReady();
		if ((!result) || (getState() == DisplayState.WITHOUT_WAITING))
		{
			// Run the pending action
			runPendingAction();
			
			// Reload the ad
			AdHelper.reload();
		}

		return result;
	}

	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if ((intent != null) && ("".equals(intent.getAction())))
			{
				PlaybackStates.PlaybackState state = PlaybackStates.PlaybackState.valueOf(intent.getStringExtra(""));
				switch (state)
				{
					case Preparing:
					case Stopped:
					case Playing:
						break;
					case Paused:
						// Only the first Paused broadcast after resumePending is set stores the
						// item, because the flag is then cleared.
						if (resumePending)
						{
							pendingAudioItem = intent.getParcelableExtra("");
							resumePending = false;
						}
						break;
				}
			}
		}
	}
}
