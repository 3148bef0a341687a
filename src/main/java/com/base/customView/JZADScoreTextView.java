/*
 * Draws a red band across the top-right corner with a short white caption rotated 45 degrees along
 * it. Every coordinate is a fraction of the measured width, so the band keeps its shape at any
 * size. setText stores the caption and redraws.
 */
package com.base.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.base.other.DpToPxUtils;

public class JZADScoreTextView extends  View{
	
	private String text = "买一送一";
	private Context context;
	
	public JZADScoreTextView(Context context) {
		super(context);
		this.context = context;
	}

	public JZADScoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		Paint pText = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.RED);
		
		pText.setColor(Color.WHITE);
		pText.setTextSize(DpToPxUtils.sp2px(context, 10));
		Path  path = new Path();
	    // For a width of 58px the vertices are (43,0), (50,0), (58,8) and (58,15), which makes a
	    // diagonal strip cutting the corner.
	    path.moveTo(getMeasuredWidth()*43/58f, 0);// 此点为多边形的起点
	    path.lineTo(getMeasuredWidth()*50/58f, 0);
	    path.lineTo(getMeasuredWidth()*1, getMeasuredWidth()*8/58f);
	    path.lineTo(getMeasuredWidth()*1, getMeasuredWidth()*15/58f);
	    path.lineTo(getMeasuredWidth()*43/58f, 0); // 所有路径最后都要回到起点
		
	    canvas.drawPath(path, p);
	    
	    
	    canvas.save(); 
	    float textWidth = pText.measureText(text);
	    // These are int multiplications and divisions, so they truncate. For a width of 232 the
	    // text pivots on (207,27), and subtracting half the text width centres it on that point.
	    canvas.rotate(45, getMeasuredWidth()*207/232, getMeasuredWidth()*27/232); 
	    canvas.drawText(text, getMeasuredWidth()*207/232-textWidth/2, getMeasuredWidth()*27/232, pText);  
	    // restore undoes the rotation so it does not carry over to later drawing on this canvas.
	    canvas.restore(); 

	   
	    
	}
	
	public void setText(String text) {
		this.text = text;
		invalidate();
	}
	
	

}
