/*
 * A ViewPager with two constructors: the one-argument one for code, and the attribute one that
 * layout inflation calls.
 */
package com.mivorio.dev680484.app740219;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo screen's layout.
 */
public class PhotoViewPager extends ViewPager
{
	public PhotoViewPager(Context context)
	{
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
