/*
 * Tells PullToRefreshLayout when a list sits at its top or bottom edge, judged by its first and
 * last laid-out rows.
 */
package com.base.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.base.com.base.cutomInterface.Pullable;

/**
 * A ListView for PullToRefreshLayout: it can be pulled down when its first row shows at the top,
 * and up when its last row shows at the bottom. An empty list can be pulled both ways.
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		// Tests against 0, not the top padding.
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		// The child index is the last visible position minus the first visible one, which gives
		// the last laid-out row.
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getMeasuredHeight();
	}
}
