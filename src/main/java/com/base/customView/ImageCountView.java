/*
 * Shows a horizontal row of dot images, one per page, with a single dot marked as selected.
 * setCountNum builds the dots, all unselected. setSelectOrder then swaps the drawable on each dot
 * so only the chosen index uses round_select.
 */
package com.base.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelrerex.com.workutil.R;

/**
 *定义viewpage下面的数字 
 *
 */
public class ImageCountView extends LinearLayout{
	
	private ImageView[] images;
	private int round_select = R.drawable.round_select;
	private int round_unselect = R.drawable.round_unselect;
	/**
	 * Only affects dots drawn after this call, so it should come before setCountNum and
	 * setSelectOrder.
	 */
	public void setImageResourse(int round_select, int round_unselect) {
		this.round_select = round_select;
		this.round_unselect = round_unselect;
	}
	public ImageCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ImageCountView(Context context) {
		this(context,null);
		
	}
	private void init(){
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.HORIZONTAL);
		
	}
	
	public void setCountNum(int count){
		if(images != null){
			for (int i = 0; i < images.length; i++) {
				// Only the previous dots are removed, so any other children of this layout stay.
				removeView(images[i]);
			}
			
		}
		
			images = new ImageView[count];
		for (int i = 0; i < count; i++) {
			images[i] = new ImageView(getContext());
            images[i].setImageResource(round_unselect);
            images[i].setPadding(8, 0, 8, 0);
            addView(images[i]);  
		}
	}
	
	public void setSelectOrder(int order){
		// setCountNum must have run first. An index at or past the count is ignored, and a
		// negative one leaves every dot unselected.
		if(order < images.length){
			int i = 0;
			for (ImageView img : images) {
				if(i== order){
					img.setImageResource(round_select);
				}else{
					img.setImageResource(round_unselect);
				}
				i++;
			}
			
			
		}
	}
	
	
	

}
