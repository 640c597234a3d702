/*
 * Converts the dp gap to pixels once and gives every cell the same half gap on all four sides.
 */
package com.mivorio.dev680484.app740219;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts an even gap between the cells of a grid: half of it on each side of every cell.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpace;

	/**
	 * @param spacingDp  gap between two cells, in dp
	 */
	public SpacingItemDecoration(Context context, float spacingDp)
	{
		float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
		// The halves of two neighbouring cells add up to the gap: 8 dp at density 1.5 is 12 px, so
		// 6 px per side. Outer edges get only a half, and 3 dp at 1.5 is 4.5 px, which rounds to 2
		// per side, leaving a gap of 4.
		halfSpace = Math.round(spacing / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
	}
}
