/*
 * Reveals a header or footer by scrolling the whole layout rather than moving children. The header
 * is laid out above the top edge, the footer below the bottom, and the AdapterView fills the view.
 * onInterceptTouchEvent takes a gesture from the AdapterView once it becomes a pull at the list's
 * top or end. onTouchEvent then scrolls by half the finger's movement and arms a refresh once the
 * header or footer is fully shown. On release, the armed side is held open and its listener
 * called, and the caller's complete method later scrolls back and resets it; otherwise the side
 * closes right away.
 */
package com.base.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelrerex.com.workutil.R;

/**
 * A vertical layout around one AdapterView, with a header (refresh_header) above it and a footer
 * (refresh_footer) below it, both out of sight. A pull down at the AdapterView's top shows the
 * header and, let go past the header's height, fires OnHeaderRefreshListener; a pull up at its end
 * does the same with the footer and OnFooterRefreshListener. The caller closes them with
 * onHeaderRefreshComplete and onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
	// 拉动中、松开可刷新、正在刷新
	private static final int PULL_TO_REFRESH = 2;
	/**
	 * These values apply to mHeaderState and mFooterState separately.
	 */
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	// 拉动方向
	private static final int NO_PULL = -1;
	/**
	 * Tells which side the current gesture pulls; set by isRefreshViewScroll and cleared on each
	 * touch down and release.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	/**
	 * The finger moves this many times as far as the header or footer does.
	 */
	private static final float RESISTANCE = 2;

	private View mHeaderView;
	private View mFooterView;
	private AdapterView<?> mAdapterView;
	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private TextView mHeaderUpdateTextView;
	private Animation mFlipAnimation;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState = NO_PULL;
	/**
	 * How far the header (positive) or the footer (negative) is pulled into sight.
	 */
	private float mPull;
	/**
	 * Y of the last applied move, or of the touch down.
	 */
	private int mLastMotionY;
	/**
	 * Moves shorter than this never start a pull.
	 */
	private int mTouchSlop;
	/**
	 * Whether the footer can be pulled; enableScroolUp and disableScroolUp switch it.
	 */
	private boolean mEnablePullUp = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private OnHeaderLoadingListener mLoadingListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mFlipAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim);
		// Added in the constructor, before the XML children, so it is always child 0.
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.head_lastUpdatedTextView);
		addView(mHeaderView, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		// Added after the XML children, so it is always the last child.
		addView(mFooterView);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				// There is no break, so with more than one AdapterView the last one is the one
				// watched.
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void setLoadingListener(OnHeaderLoadingListener listener) {
		mLoadingListener = listener;
	}

	/**
	 * 允许上拉加载更多
	 */
	public void enableScroolUp() {
		mEnablePullUp = true;
	}

	/**
	 * 禁止上拉加载更多
	 */
	public void disableScroolUp() {
		mEnablePullUp = false;
	}

	public void setTextColor(int color) {
		// Needs the footer created in onFinishInflate, so call this only after inflation.
		mHeaderTextView.setTextColor(color);
		mHeaderUpdateTextView.setTextColor(color);
		mFooterTextView.setTextColor(color);
	}

	/**
	 * The header and footer take their own heights outside the view; every other child fills it.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeaderView || child == mFooterView) {
				// Header and footer get their natural height, and every other child gets exactly
				// this view's height, so the AdapterView fills it.
				child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			} else {
				child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeaderView) {
				// Spans from minus its height to 0, so it stays off screen until the view scrolls
				// by a negative amount.
				child.layout(0, -child.getMeasuredHeight(), width, 0);
			} else if (child == mFooterView) {
				// Sits just below the bottom edge and shows when the view scrolls by a positive
				// amount.
				child.layout(0, height, width, height + child.getMeasuredHeight());
			} else {
				child.layout(0, 0, width, height);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getY();
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				mPullState = NO_PULL;
				break;
			case MotionEvent.ACTION_MOVE:
				// Returning true takes the rest of the gesture from the AdapterView and sends it
				// to onTouchEvent; mLastMotionY stays at the touch down here.
				if (isRefreshViewScroll(y - mLastMotionY)) {
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				mPullState = NO_PULL;
				// Claims the gesture when no child took it, so moves over an empty area can still
				// pull.
				return true;
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - mLastMotionY;
				// Nothing moves until the gesture is a pull; the distance counts from the touch on.
				if (mPullState == NO_PULL && !isRefreshViewScroll(deltaY)) {
					return true;
				}
				mLastMotionY = y;
				// Any pull that is not downward is treated as a footer pull.
				if (mPullState == PULL_DOWN_STATE) {
					headerPrepareToRefresh(deltaY);
				} else {
					footerPrepareToRefresh(deltaY);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mPullState == PULL_DOWN_STATE) {
					// Released past the threshold, the side stays open and refreshing; otherwise
					// it closes at once.
					if (mHeaderState == RELEASE_TO_REFRESH) {
						headerRefreshing();
					} else {
						onHeaderRefreshComplete();
					}
				} else if (mPullState == PULL_UP_STATE) {
					if (mFooterState == RELEASE_TO_REFRESH) {
						footerRefreshing();
					} else {
						onFooterRefreshComplete();
					}
				}
				// Cleared so the next gesture has to pass isRefreshViewScroll again.
				mPullState = NO_PULL;
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	/**
	 * Whether a move of deltaY starts a pull: down at the AdapterView's top, or up at its end while
	 * the footer pull is enabled; never while the header or footer is refreshing.
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// A side that is refreshing blocks both pulls until its complete method runs.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mAdapterView == null
				|| Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (deltaY > 0 && isAdapterViewAtTop()) {
			// Sets the pull side as a side effect, which onTouchEvent relies on.
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && mEnablePullUp && isAdapterViewAtEnd()) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	private boolean isAdapterViewAtTop() {
		View first = mAdapterView.getChildAt(0);
		if (mAdapterView.getCount() == 0 || first == null) {
			// An empty AdapterView, or one with no rows laid out, counts as at its top, so it can
			// always be pulled.
			return true;
		}
		// At the top only if row 0 is the first row and has not scrolled above the top padding.
		return mAdapterView.getFirstVisiblePosition() == 0 && first.getTop() >= mAdapterView.getPaddingTop();
	}

	private boolean isAdapterViewAtEnd() {
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		if (mAdapterView.getCount() == 0 || last == null) {
			// Likewise, an empty AdapterView counts as at its end.
			return true;
		}
		return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
	}

	private void headerPrepareToRefresh(int deltaY) {
		// Halved and kept at 0 or more: a 40 px move adds 20, and moving back up cannot push past
		// shut.
		mPull = Math.max(0, mPull + deltaY / RESISTANCE);
		// A negative scroll shows the header: mPull 20 gives scrollY -20, which shows the lower 20
		// px of the header.
		scrollTo(0, -(int) mPull);
		// The arrow flips once on crossing the header's height and flips back once on coming back
		// under it.
		if (mPull >= mHeaderView.getMeasuredHeight() && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderImageView.startAnimation(mFlipAnimation);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (mPull < mHeaderView.getMeasuredHeight() && mHeaderState == RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderImageView.clearAnimation();
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		// Kept at 0 or less, so scrollY becomes positive and the footer shows from below.
		mPull = Math.min(0, mPull + deltaY / RESISTANCE);
		scrollTo(0, -(int) mPull);
		if (-mPull >= mFooterView.getMeasuredHeight() && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterImageView.startAnimation(mFlipAnimation);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (-mPull < mFooterView.getMeasuredHeight() && mFooterState == RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterImageView.clearAnimation();
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 头部刷新：header fully shown, the loading listener and then the refresh listener told
	 */
	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Snaps open to exactly the header's height, however far it was pulled.
		mPull = mHeaderView.getMeasuredHeight();
		scrollTo(0, -(int) mPull);
		mHeaderImageView.clearAnimation();
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mLoadingListener != null) {
			mLoadingListener.onHeaderLoading();
		}
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/**
	 * 底部加载：footer fully shown and the footer listener told
	 */
	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Snaps open to exactly the footer's height.
		mPull = -mFooterView.getMeasuredHeight();
		scrollTo(0, -(int) mPull);
		mFooterImageView.clearAnimation();
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		// Unlike the header, no loading listener is called here.
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * 头部刷新结束：the header closes and shows its pull label again
	 */
	public void onHeaderRefreshComplete() {
		// Scrolls to 0 whichever side was open, so a showing footer is hidden too.
		mPull = 0;
		scrollTo(0, 0);
		mHeaderImageView.clearAnimation();
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		// Lets isRefreshViewScroll start new pulls again.
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 底部加载结束：the footer closes and shows its pull label again
	 */
	public void onFooterRefreshComplete() {
		mPull = 0;
		scrollTo(0, 0);
		mFooterImageView.clearAnimation();
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		// Likewise lets new pulls start again.
		mFooterState = PULL_TO_REFRESH;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Told when the header starts refreshing, before OnHeaderRefreshListener.
	 */
	public interface OnHeaderLoadingListener {
		void onHeaderLoading();
	}
}
