/*
 * Abstract base activity whose subclasses supply layout, title, theme and ad switches through
 * hooks. setupTheme applies the theme before it inflates and titles the screen, and building the
 * options menu triggers the ad request.
 */
package com.mivorio.dev680484.app740219;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

/**
 * Base of the app's screens. Each screen names its layout, title, theme and ad settings through
 * the hooks below; setupTheme and showContentView build the screen from them.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	protected abstract String getTrackingName();
	protected abstract boolean shouldShowAds();
	public abstract String[] getClassNames();
	protected abstract boolean isAdEnabled();
	protected abstract String getActivityTitle();
	protected abstract void inflateLayout();

	/**
	 * The theme the manifest gives this screen, unless a screen swaps it.
	 */
	public int getThemeResId()
	{
		return ThemeHelper.getThemeId(this);
	}

	/**
	 * Applies getThemeResId() and then shows the content view.
	 */
	protected void setupTheme()
	{
		// The theme is set first because it must be in place before inflateLayout builds any views
		// from it.
		setTheme(getThemeResId());
		showContentView();
	}

	/**
	 * Inflates the screen's layout and sets its title.
	 */
	protected void showContentView()
	{
		inflateLayout();
		setTitle(getActivityTitle());
	}

	/**
	 * Called once the options menu exists. The interstitial is asked for only where this screen
	 * shows ads and this build's ad network is on.
	 */
	public void loadAds()
	{
		if (shouldShowAds() && isAdEnabled())
		{
			AdHelper.reload();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The superclass result is kept; loadAds runs on every build of the menu, so a rebuilt
		// menu asks for the ad again.
		boolean result = super.onCreateOptionsMenu(menu);
		loadAds();
		return result;
	}

	/**
	 * Tells whether a feature is on in this build.
	 */
	public static class ConfigHelper
	{
		/**
		 * @param network  the ad network this build was made with; "none" is off
		 */
		public boolean isEnabled(Context context, String network)
		{
			// The context is not used; a null network or exactly "none" is off, and the comparison
			// is case-sensitive.
			return (network != null) && !"none".equals(network);
		}
	}
}
