/*
 * Shrinks the text size until the last line's baseline fits within the view height, halving first
 * and then bisecting toward the largest size that fits. Each step runs in a posted runnable so it
 * measures after layout, then posts the next step. The three size fields carry the search state
 * between steps.
 */
package com.meltavan.sb.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextFitTextView extends TextView {
	//当前文字大小
	private float size = 0;

	//存放上一次的文字大小
	private float sizeOld = 0;

	//二分调整时的临时文字大小
	private float sizeTmp = 0;

	public TextFitTextView(Context context) {
		super(context);
	}

	public TextFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextFitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	//初始化文字大小
	public void setFitTextToBox() {
		size = this.getTextSize();
		sizeOld = this.getTextSize();
		sizeTmp = this.getTextSize();
		_shrinkToFit();
	}
	//关键算法，获取合适的字符大小
	protected void _shrinkToFit() {
		post(new Runnable(){
			@Override
			public void run() {
		int height= getHeight();
		int lines = getLineCount();
		Rect r = new Rect();
		getLineBounds(0,r);
		int y1 = getLineBounds(lines-1,r);
		//如果文字高度大于控件高度
		if(y1>height) {
			// After an overflow that follows a step up, this falls back to the last size that fit.
			// For example, if 30 overflows after 20 fit, size becomes 20 and sizeOld becomes 30.
			if(sizeTmp < size) {
				sizeOld = size;
				size = sizeTmp;
			} else {
			    sizeOld = size;
			    size /= 2;
			    sizeTmp = size;
			}
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			TextFitTextView.this._shrinkToFit();
		} else {
			// The search stops within 1px of the last larger size, and a starting size that
			// already fits changes nothing. Otherwise it tries the midpoint, so 20 fitting with
			// sizeOld at 30 tries 25.
			if(!(Math.abs(sizeOld - size) < 1)) {
				sizeTmp = size;
			    size = (sizeOld + size)/2;
			    setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			    TextFitTextView.this._shrinkToFit();
			}
		}
			}});
	}
}
