// Stand-in for the ad network's configuration, which is not part of this project.
package com.mivorio.dev680484.app740219;

public final class AdConfig
{
	private AdConfig()
	{
	}

	/** Where on the screen an ad goes. */
	public enum Placement
	{
		BANNER
	}
}
