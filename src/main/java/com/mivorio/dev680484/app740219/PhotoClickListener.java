/*
 * Callback that receives the position of the tapped photo in the index.
 */
package com.mivorio.dev680484.app740219;

/**
 * Told which photo of the index was tapped.
 */
public interface PhotoClickListener
{
	void onPhotoClick(int position);
}
