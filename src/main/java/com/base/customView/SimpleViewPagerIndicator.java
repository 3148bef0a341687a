/*
 * Tab strip for a pager: a vertical layout holding a row of equal-weight title TextViews above a
 * 1dp grey rule, with a coloured indicator line drawn in dispatchDraw. setTitles must come first
 * to build the tabs. The pager then calls scroll with its position and offset, which recolours the
 * titles and moves the indicator by mTranslationX. A tapped tab reports its index through
 * TabScrollLinstenr.
 */
package com.base.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SimpleViewPagerIndicator extends LinearLayout
{
	private static final int COLOR_TEXT_NORMAL = 0xFFA0A0A0;
	private static final int COLOR_INDICATOR_COLOR = 0xFF3C80D3;
	/**
	 * Starts at 2 so the width divisions do not divide by zero before setTitles runs.
	 */
	private int mTabCount=2;//标签数量
	/**
	 * 总宽度
	 */
	private int totalWidth;
	private int mTabWidth;
	private int mIndicatorColor = COLOR_INDICATOR_COLOR;
	
	private String[] mTitles;
	private Paint mPaint = new Paint();
	
	/**
	 * 手指滑动的偏移量
	 */
	private float mTranslationX;
	/**
	 * 当前position下标
	 */
	private int currentPosition;
	/**
	 * 当前滚动距离
	 */
	private float positionOffset;
	
	public SimpleViewPagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint.setColor(mIndicatorColor);
		mPaint.setStrokeWidth(dpTpPx(2));
		list=new ArrayList<TextView>();
		setOrientation(LinearLayout.VERTICAL);
		
	}
	
	private TabScrollLinstenr scrollListenner;
	
	public void setScrollListenner(TabScrollLinstenr scrollListenner) {
		this.scrollListenner = scrollListenner;
	}

	public SimpleViewPagerIndicator(Context context)
	{
		this(context, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		totalWidth = w;
		// mTabWidth is set only here, to 0, so the indicator always spans a full tab width (see
		// dispatchDraw).
		mTabWidth = 0;
	}

	public void setTitles(String[] titles) {
		mTitles = titles;
		mTabCount=mTitles.length;
		generateTitleView();
		View bgline=new View(getContext());
		bgline.setBackgroundColor(COLOR_TEXT_NORMAL);
		LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, dpTpPx(1));
		bgline.setLayoutParams(lp);
		addView(bgline);
	}
	
	public void setIndicatorColor(int indicatorColor) {
		this.mIndicatorColor = indicatorColor;
		mPaint.setColor(indicatorColor);
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		canvas.save();
		canvas.translate(mTranslationX, getHeight() - 2);
		// For a width of 1080 and 2 tabs, start is 540 and the line runs from x 540 back to x 0,
		// then shifts right by mTranslationX.
		int start = (int) ((totalWidth)*1.0/mTabCount -mTabWidth);
		canvas.drawLine(start, 0, mTabWidth, 0, mPaint   );
		canvas.restore();
	}

	/**
	 * 
	 * 
	 * @param position 当前下标
	 * @param positionOffset 滚动距离
	 */
	public void scroll(int position, float positionOffset) {
		this.currentPosition = position;
		this.positionOffset = positionOffset;
		
		// Recolouring runs only once setTitles has built one TextView per title, and position must
		// be below the tab count.
		if(list.size()==mTabCount){
			for (int i = 0; i <mTabCount; i++) {
				list.get(i).setText(Html.fromHtml("<font color=\"#A0A0A0\">"+mTitles[i]+"</font>"));
			}
			list.get(position).setText(Html.fromHtml("<font color=\"#3c80d3\">"+mTitles[position]+"</font>"));
		}
		// getWidth()/mTabCount is int division done first. For a width of 1080, 3 tabs, position 1
		// and offset 0.5, the line shifts 360 × 1.5 = 540px. An empty titles array makes this
		// throw.
		mTranslationX = getWidth() / mTabCount * (position + positionOffset);

		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	private List<TextView> list ;
	private void generateTitleView() {
		// Also removes the grey rule from any earlier setTitles call, so repeated calls do not
		// stack rules.
		if (getChildCount() > 0)
			this.removeAllViews();
		list.clear();
		int count = mTitles.length;

		setWeightSum(count);
		
		LinearLayout ly=new LinearLayout(getContext());
		ly.setOrientation(LinearLayout.HORIZONTAL);
		ly.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpTpPx(47)));
		for (int i = 0; i < count; i++) {
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			lp.weight = 1;

			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(COLOR_TEXT_NORMAL);
			
			tv.setText(mTitles[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setLayoutParams(lp);
			// The index stored here is read back in the click handler.
			tv.setTag(i);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(scrollListenner!=null){
						// Sends the offset from the last scroll call, not a value tied to the
						// tapped tab.
						scrollListenner.returnPosition((Integer)v.getTag(), positionOffset);
					}
				}
			});
			ly.addView(tv);
			if(!list.contains(tv)){
				list.add(tv);
			}
		}
		
		
		
		addView(ly);
	}
	public int dpTpPx(float dp){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 1dp at density
		// 1.5 gives 1.5 + 0.5, which becomes 2.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm)+0.5);
	}
}
