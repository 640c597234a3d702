/*
 * Drives InterstitialHelperBase through a test subclass whose readiness hooks all return one flag,
 * checking when each display state runs the pending action. It also drives the helper's static
 * audio receiver with local broadcasts. show counts each run of the action, so the counts show
 * both when and how often it ran.
 */
package com.mivorio.dev680484.app740219;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest
{
	/** An interstitial whose display state and readiness the test sets. */
	private static final class Interstitial extends InterstitialHelperBase
	{
		final int state;
		final boolean ready;
		/**
		 * Counts the times the action ran; each display state must bring it to exactly one.
		 */
		int runs;

		Interstitial(int state, boolean ready)
		{
			this.state = state;
			this.ready = ready;
		}

		boolean show()
		{
			return showAdThen(() -> runs++);
		}

		@Override protected boolean canShow() { return ready; }
		@Override protected boolean showInterstitial(Activity activity) { return ready; }
		@Override protected boolean isReady() { return ready; }
		@Override protected boolean isLoaded() { return ready; }
		@Override protected int getState() { return state; }
		@Override protected void loadAd() { }
	}

	@Test
	public void eachDisplayStateRunsTheActionOnceAtItsMoment()
	{
		Interstitial before = new Interstitial(DisplayState.BEFORE_AD, true);
		// BEFORE_AD runs the action as the ad is shown, and a later dismissal does not run it
		// again.
		assertTrue(before.show());
		assertEquals(1, before.runs);
		before.onAdDismissed();
		assertEquals(1, before.runs);

		Interstitial withoutWaiting = new Interstitial(DisplayState.WITHOUT_WAITING, true);
		withoutWaiting.show();
		assertEquals(1, withoutWaiting.runs);

		Interstitial afterDismiss = new Interstitial(DisplayState.AFTER_DISMISS, true);
		afterDismiss.show();
		// AFTER_DISMISS waits through a failure; only the first dismissal runs the action, and the
		// second finds nothing pending.
		afterDismiss.onAdFailed();
		assertEquals(0, afterDismiss.runs);
		afterDismiss.onAdDismissed();
		afterDismiss.onAdDismissed();
		assertEquals(1, afterDismiss.runs);

		Interstitial afterFailure = new Interstitial(DisplayState.AFTER_DISMISS_OR_FAILURE, true);
		afterFailure.show();
		assertEquals(0, afterFailure.runs);
		// AFTER_DISMISS_OR_FAILURE runs the action on the failure itself.
		afterFailure.onAdFailed();
		assertEquals(1, afterFailure.runs);

		Interstitial noAd = new Interstitial(DisplayState.AFTER_DISMISS, false);
		// With no ad ready, show reports false and still runs the action at once.
		assertFalse(noAd.show());
		assertEquals(1, noAd.runs);
	}

	@Test
	public void audioReceiverKeepsThePausedItemWhileResumeIsPendingUntilUnregistered()
	{
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
		// The receiver and its state are static on the helper, so the test installs them directly.
		InterstitialHelperBase.localBroadcastManager = manager;
		InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
		manager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
		InterstitialHelperBase.pendingAudioItem = new AudioItem();
		InterstitialHelperBase.resumePending = true;

		// sendBroadcastSync delivers on this thread before it returns, so each assertion sees the
		// receiver's effect. A Playing broadcast leaves the resume pending.
		manager.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
		assertTrue(InterstitialHelperBase.resumePending);
		// Paused clears the pending resume and swaps in the broadcast's item.
		manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
		assertFalse(InterstitialHelperBase.resumePending);
		// The Paused broadcast's item, which this one does not carry
		assertNull(InterstitialHelperBase.pendingAudioItem);

		InterstitialHelperBase.unregisterAudioReceiver();
		assertNull(InterstitialHelperBase.audioReceiver);
		InterstitialHelperBase.resumePending = true;
		// Once the receiver is unregistered, a Paused broadcast changes nothing.
		manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
		assertTrue(InterstitialHelperBase.resumePending);
	}
}
