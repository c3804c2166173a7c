/*
 * A TextView that works as a checkbox: each click flips a private flag and swaps its left
 * drawable, and isChecked reports the flag. It starts unchecked, showing whatever drawable the
 * layout gives it.
 */
package com.meltavan.sb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meltavan.sb.R;
import com.meltavan.sb.utils.Utils;

public class MyCheckBox extends TextView {

	/**
	 * Changed only by clicks; nothing here sets it from code.
	 */
	private boolean checked = false;

	public MyCheckBox(Context context) {
		super(context);
		setListener();
	}

	public MyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setListener();
	}

	public MyCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setListener();
	}

	private void setListener() {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawable is picked from the state before the flip, so an unchecked box gets
				// check_true, and the flag is toggled afterwards.
				int DrawableId = checked ? R.drawable.check_false : R.drawable.check_true;
				Utils.setTextViewDrawbleLeft(getContext(), MyCheckBox.this, DrawableId, -1);
				checked = !checked;
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawableLeft = getResources().getDrawable(R.drawable.check_false);
		if (drawableLeft != null) {
			TextPaint paint = getPaint();
			String sStrBody = getText().toString();
			float fPaintWidth = paint.measureText(sStrBody);
			int drawablePadding = getCompoundDrawablePadding();
			float left = drawableLeft.getIntrinsicWidth() + fPaintWidth + drawablePadding;
			canvas.translate(0, 0);
		}
		super.onDraw(canvas);
	}

	public boolean isChecked() {
		return this.checked;
	}

}
