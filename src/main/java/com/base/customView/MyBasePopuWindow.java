/*
 * Full-screen popup that inflates a layout, dims the screen behind it with translucent grey and
 * slides in with PopupAnimation. A touch released outside the child with id pop_layout dismisses
 * the popup. With screenOrientation 1 only the top and bottom edges are tested; with any other
 * value all four edges are. canBack sets focusable, which lets the popup receive the back key.
 */
package com.base.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.pelrerex.com.workutil.R;

public class MyBasePopuWindow extends PopupWindow {

	private View mMenuView;


	public View getmMenuView() {
		return mMenuView;
	}

	/**
	 * 
	 * @param context 上下文
	 * @param itemsOnClick  点击事件
	 * @param resourseId : 资源id
	 * @param screenOrientation：横竖屏
	 * @param canBack：是否可以回退：手机是否可以点击返回键
	 */
	public MyBasePopuWindow(Activity context, View.OnClickListener itemsOnClick,
			int resourseId, int screenOrientation, boolean canBack) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(resourseId, null);

		this.setContentView(mMenuView);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A focusable PopupWindow gets key events, so the back key can close it; when not
		// focusable, back goes to the activity instead.
		this.setFocusable(canBack);

		this.setAnimationStyle(R.style.PopupAnimation);

		// In ARGB form, alpha 0x7D (125 of 255) gives a half-transparent grey over the whole
		// screen.
		ColorDrawable dw = new ColorDrawable(0x7D7F7F7F);

		this.setBackgroundDrawable(dw);
		if (screenOrientation == 1) {
			mMenuView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// pop_layout's bounds are relative to its parent, while event coordinates are
					// relative to the inflated root. The test therefore lines up only when
					// pop_layout sits directly inside that root.
					int top = mMenuView.findViewById(R.id.pop_layout)
							.getTop();
					int bottom = mMenuView.findViewById(R.id.pop_layout)
							.getBottom();
					int y = (int) event.getY();
					// Dismissal waits for the finger to lift. For example, with top 400 and bottom
					// 900, a release at y 300 dismisses and a release at y 600 does not.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < top || bottom < y) {
							dismiss();
						}
					}
					// The listener must consume ACTION_DOWN to receive the later ACTION_UP.
					return true;
				}
			});
		} else {
			mMenuView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					int top = mMenuView.findViewById(R.id.pop_layout)
							.getTop();
					int bottom = mMenuView.findViewById(R.id.pop_layout)
							.getBottom();
					int left = mMenuView.findViewById(R.id.pop_layout).getLeft();
					int right = mMenuView.findViewById(R.id.pop_layout).getRight();
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < top || bottom < y || x < left || right < x) {
							dismiss();
						}
					}
					return true;
				}
			});

		}

	}


}
