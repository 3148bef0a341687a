/*
 * Callback through which the tab strip reports a tapped tab's index and the last scroll offset.
 */
package com.base.customView;

public interface   TabScrollLinstenr {
		public void returnPosition(int position,float offset);
}
