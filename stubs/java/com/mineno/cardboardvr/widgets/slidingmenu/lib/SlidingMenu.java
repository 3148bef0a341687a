// Stand-in for the SlidingMenu library's view, which is not served. SlidingActivityBase names
// this type; nothing in the app creates or shows a sliding menu.
package com.mineno.cardboardvr.widgets.slidingmenu.lib;

import android.content.Context;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
	public SlidingMenu(Context context) {
		super(context);
	}
}
