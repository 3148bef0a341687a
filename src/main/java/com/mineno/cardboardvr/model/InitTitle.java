/*
 * Holds title-bar views in one shared instance. Each initTitle overload looks up the back icon,
 * title text, right icon and right text under the given activity or view, then sets the title
 * text. Because the instance is shared, each call replaces the views found by the one before.
 */
package com.mineno.cardboardvr.model;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineno.cardboardvr.R;

public class InitTitle {

	public static InitTitle instance;
	public ImageView iv_leftBack, iv_rightMenu;
	public TextView tv_Title, tv_right;

	public static InitTitle getInstance() {
		if (instance == null) {
			instance = new InitTitle();
		}
		return instance;
	}

	
	public void initTitle(Activity activity, String title) {
		iv_leftBack = (ImageView) activity.findViewById(R.id.iv_leftBack);
		tv_Title = (TextView) activity.findViewById(R.id.tv_Title);
		iv_rightMenu = (ImageView) activity.findViewById(R.id.iv_rightMenu);
		tv_right = (TextView) activity.findViewById(R.id.tv_right);

		// tv_Title must exist under the given root; otherwise findViewById returns null and this
		// line throws.
		tv_Title.setText(title);
	}

	public void initTitle(View view, String title) {
		iv_leftBack = (ImageView) view.findViewById(R.id.iv_leftBack);
		tv_Title = (TextView) view.findViewById(R.id.tv_Title);
		iv_rightMenu = (ImageView) view.findViewById(R.id.iv_rightMenu);
		tv_right = (TextView) view.findViewById(R.id.tv_right);

		tv_Title.setText(title);
	}

}
