/*
 * Moves a pullable content view, and the head and footer around it, by hand. dispatchTouchEvent
 * turns finger movement into pullDownY or pullUpY, and onLayout stacks head, content and footer at
 * an offset equal to their sum. A small state machine tracks arming, refreshing, loading and
 * finishing, and changeState keeps the icons and labels of the head and footer in step with it.
 * Letting go starts a refresh or load and tells the listener; hideStep then slides the head or
 * footer, one posted step at a time, to its working height or shut. At most one of the two offsets
 * is ever non-zero.
 */
package com.base.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelrerex.com.workutil.R;

import com.base.com.base.cutomInterface.Pullable;

/**
 * Holds three children in this order: the refresh head (allview_refresh_head), a content view that
 * implements Pullable, and the load-more footer (allview_load_more). Pulling the content down past
 * the head's height and letting go refreshes; pulling it up at its end past the footer's height and
 * letting go loads more. The caller ends either with refreshFinish or loadmoreFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {
	// 初始状态
	private static final int INIT = 0;
	// 释放刷新
	private static final int RELEASE_TO_REFRESH = 1;
	// 正在刷新
	private static final int REFRESHING = 2;
	// 释放加载
	private static final int RELEASE_TO_LOAD = 3;
	// 正在加载
	private static final int LOADING = 4;
	// 操作完毕
	private static final int DONE = 5;
	// 刷新成功
	private static final int SUCCEED = 0;

	/**
	 * The finger moves this many times as far as the head or footer does.
	 */
	private static final float RESISTANCE = 2;
	/**
	 * The result stays on screen this long before the head or footer closes.
	 */
	private static final int RESULT_SHOW_TIME = 1000;
	/**
	 * One step of the closing movement every 10 ms.
	 */
	private static final int HIDE_STEP_TIME = 10;

	/**
	 * Always one of the six state constants above; only changeState writes it.
	 */
	private int state = INIT;
	private OnCutomRefreshListener mListener;
	/**
	 * How far the head is pulled down (0 or more) and the footer pulled up (0 or less).
	 */
	private float pullDownY = 0;
	private float pullUpY = 0;
	/**
	 * Pull distances that arm a refresh or a load: the head's and the footer's heights, taken at
	 * each layout.
	 */
	private float refreshDist = 200;
	private float loadmoreDist = 200;
	private float lastY;
	/**
	 * A second finger would make the next move jump, so that move is not counted.
	 */
	private boolean skipMove;
	/**
	 * True once the current gesture moved the head or footer; the content then got ACTION_CANCEL
	 * and sees nothing more of the gesture.
	 */
	private boolean isPulling;

	private View refreshView;
	private View pullableView;
	private View loadmoreView;
	// 下拉头的箭头、刷新图标、结果图标和文字
	private View pullView;
	private View refreshingView;
	private ImageView refreshStateImageView;
	private TextView refreshStateTextView;
	// 上拉头的箭头、加载图标、结果图标和文字
	private View pullUpView;
	private View loadingView;
	private ImageView loadStateImageView;
	private TextView loadStateTextView;
	// 箭头翻转和正在刷新的旋转动画
	private Animation rotateAnimation;
	private Animation refreshingAnimation;

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hideStep();
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One flip animation serves both arrows, and one spin animation serves both spinners.
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
		refreshingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotating);
	}

	public void setOnRefreshListener(OnCutomRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 0 at rest, 1 armed to refresh, 2 refreshing, 3 armed to load, 4 loading, 5 finished.
	 */
	public int getState() {
		return state;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are taken by index, so the layout must declare the head, content and footer in
		// that order.
		refreshView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateImageView = (ImageView) refreshView.findViewById(R.id.state_iv);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateImageView = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
	}

	/**
	 * 完成刷新操作，显示刷新结果，再收起下拉头
	 *
	 * @param refreshResult 0 for success (SUCCEED), 1 for failure
	 */
	public void refreshFinish(int refreshResult) {
		refreshingView.clearAnimation();
		refreshingView.setVisibility(View.GONE);
		refreshStateImageView.setVisibility(View.VISIBLE);
		if (refreshResult == SUCCEED) {
			refreshStateTextView.setText(R.string.refresh_succeed);
			refreshStateImageView.setImageResource(R.drawable.allview_refresh_succeed);
		} else {
			refreshStateTextView.setText(R.string.refresh_fail);
			refreshStateImageView.setImageResource(R.drawable.allview_refresh_failed);
		}
		// Only an open head waits to show the result; a shut one finishes at once.
		finish(pullDownY > 0);
	}

	/**
	 * 完成加载操作，显示加载结果，再收起上拉头
	 *
	 * @param refreshResult 0 for success (SUCCEED), 1 for failure
	 */
	public void loadmoreFinish(int refreshResult) {
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		loadStateImageView.setVisibility(View.VISIBLE);
		if (refreshResult == SUCCEED) {
			loadStateTextView.setText(R.string.load_succeed);
			loadStateImageView.setImageResource(R.drawable.allview_load_succeed);
		} else {
			loadStateTextView.setText(R.string.load_fail);
			loadStateImageView.setImageResource(R.drawable.allview_load_failed);
		}
		finish(pullUpY < 0);
	}

	/**
	 * Closes the head or footer, after showing the result for a while when it is open.
	 */
	private void finish(boolean isOpen) {
		// Stops any slide still running so that two loops do not advance the same offset.
		removeCallbacks(hideRunnable);
		if (isOpen) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// DONE makes hideStep close the head or footer instead of holding it at its
					// working height.
					changeState(DONE);
					hideStep();
				}
			}, RESULT_SHOW_TIME);
		} else {
			changeState(DONE);
			// With the head and footer shut, hideStep lands straight back at INIT.
			hideStep();
		}
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
			case INIT:
				// 下拉头和上拉头回到初始状态
				refreshStateImageView.setVisibility(View.GONE);
				refreshStateTextView.setText(R.string.pull_to_refresh);
				pullView.clearAnimation();
				pullView.setVisibility(View.VISIBLE);
				loadStateImageView.setVisibility(View.GONE);
				loadStateTextView.setText(R.string.pullup_to_load);
				pullUpView.clearAnimation();
				pullUpView.setVisibility(View.VISIBLE);
				break;
			case RELEASE_TO_REFRESH:
				refreshStateTextView.setText(R.string.release_to_refresh);
				pullView.startAnimation(rotateAnimation);
				break;
			case REFRESHING:
				pullView.clearAnimation();
				pullView.setVisibility(View.INVISIBLE);
				refreshingView.setVisibility(View.VISIBLE);
				refreshingView.startAnimation(refreshingAnimation);
				refreshStateTextView.setText(R.string.refreshing);
				break;
			case RELEASE_TO_LOAD:
				loadStateTextView.setText(R.string.release_to_load);
				pullUpView.startAnimation(rotateAnimation);
				break;
			case LOADING:
				pullUpView.clearAnimation();
				pullUpView.setVisibility(View.INVISIBLE);
				loadingView.setVisibility(View.VISIBLE);
				loadingView.startAnimation(refreshingAnimation);
				loadStateTextView.setText(R.string.loading);
				break;
			// DONE changes no views, so the result icon and text stay visible while the head or
			// footer closes.
			default:
				break;
		}
	}

	/**
	 * Moves the head or footer one step back: to its full height while refreshing or loading,
	 * else shut. Once shut after a finish, the layout is back at INIT.
	 */
	private void hideStep() {
		if (pullDownY > 0) {
			// Only the open side moves: while refreshing, the head stops at its own height;
			// otherwise it shuts.
			pullDownY = approach(pullDownY, state == REFRESHING ? refreshDist : 0);
		} else if (pullUpY < 0) {
			pullUpY = approach(pullUpY, state == LOADING ? -loadmoreDist : 0);
		}
		// onLayout reads the offsets, so each step needs a new layout to show.
		requestLayout();
		if (pullDownY == 0 && pullUpY == 0) {
			// A refresh or load that is still running keeps its state even when shut; only a
			// finished or idle one resets.
			if (state != REFRESHING && state != LOADING) {
				changeState(INIT);
			}
		} else if (!(state == REFRESHING && pullDownY == refreshDist)
				&& !(state == LOADING && pullUpY == -loadmoreDist)) {
			// The loop ends once shut or at the working height. approach returns the target
			// exactly on the last step, so these exact comparisons do end it.
			postDelayed(hideRunnable, HIDE_STEP_TIME);
		}
	}

	/**
	 * One step from value toward target, faster while far away.
	 */
	private static float approach(float value, float target) {
		// Takes a fifth of the remaining distance, never less than 8: going from 100 toward 0
		// gives 80, 64, 51.2 and so on, and within 8 it snaps to the target.
		float step = Math.max(8, Math.abs(target - value) / 5);
		if (Math.abs(target - value) <= step) {
			return target;
		}
		return value < target ? value + step : value - step;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				skipMove = false;
				isPulling = false;
				// A finger landing on a sliding head stops it where it is.
				removeCallbacks(hideRunnable);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				skipMove = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Divided by RESISTANCE, so a 60 px finger move shifts the head 30 px.
				float dy = skipMove ? 0 : (ev.getY() - lastY) / RESISTANCE;
				skipMove = false;
				lastY = ev.getY();
				// The content must implement Pullable, or this cast fails on the first move.
				Pullable pullable = (Pullable) pullableView;
				// A pull that is already open keeps following the finger both ways. A new pull
				// down needs a downward move, a shut footer, no load running, and the content at
				// its top.
				if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && pullable.canPullDown())) {
					// Clamped between 0 and this layout's height.
					pullDownY = Math.max(0, Math.min(getMeasuredHeight(), pullDownY + dy));
					// Crossing the head's height arms a refresh, and coming back under disarms it;
					// a finished head pulled back under is reset as well.
					if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE)) {
						changeState(INIT);
					} else if (pullDownY >= refreshDist && state == INIT) {
						changeState(RELEASE_TO_REFRESH);
					}
				} else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && pullable.canPullUp())) {
					pullUpY = Math.min(0, Math.max(-getMeasuredHeight(), pullUpY + dy));
					if (-pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE)) {
						changeState(INIT);
					} else if (-pullUpY >= loadmoreDist && state == INIT) {
						changeState(RELEASE_TO_LOAD);
					}
				}
				if (pullDownY > 0 || pullUpY < 0) {
					requestLayout();
					if (!isPulling) {
						// The content stops following the finger: no click or long press.
						isPulling = true;
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						// Sent once per gesture; later moves and the release are kept from the
						// content.
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
					}
				}
				if (isPulling) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a release while armed starts work; an open but unarmed head just closes.
				if (state == RELEASE_TO_REFRESH) {
					changeState(REFRESHING);
					if (mListener != null) {
						mListener.onRefresh(this);
					}
				} else if (state == RELEASE_TO_LOAD) {
					changeState(LOADING);
					if (mListener != null) {
						mListener.onLoadMore(this);
					}
				}
				if (pullDownY > 0 || pullUpY < 0) {
					// Slides the head or footer to its working height, or shut, as the new state
					// asks.
					hideStep();
				}
				if (isPulling) {
					return true;
				}
				break;
			default:
				break;
		}
		// Moves that pull nothing, and all other events, reach the children normally; the layout
		// still reports every event as handled.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The arming distances follow the real heights of the head and footer.
		refreshDist = refreshView.getMeasuredHeight();
		loadmoreDist = loadmoreView.getMeasuredHeight();
		// Only one offset is non-zero: a pull down moves the content down, and a pull up gives a
		// negative top.
		int top = (int) (pullDownY + pullUpY);
		int bottom = top + pullableView.getMeasuredHeight();
		// The head sits just above the content and the footer just below, so each shows by as much
		// as the content has moved.
		refreshView.layout(0, top - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), top);
		pullableView.layout(0, top, pullableView.getMeasuredWidth(), bottom);
		loadmoreView.layout(0, bottom, loadmoreView.getMeasuredWidth(), bottom + loadmoreView.getMeasuredHeight());
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface OnCutomRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
