/*
 * Shows a progress dialog with its own layout, fades an image in when the dialog is created, and
 * reports progress as a bare number in a text label.
 */
package com.meltavan.sb.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavan.sb.R;

public class MyProgressDialog extends ProgressDialog {
	ImageView iv_img;
	TextView tv_progress,tv_tip;
    private Context mContext;

	public MyProgressDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate so that this layout replaces the content the base dialog
		// installed.
		setContentView(R.layout.form_xgmygz_fb2_row);
		iv_img = (ImageView) findViewById(R.id.meltavan_id_iv_img);
		tv_progress = (TextView) findViewById(R.id.meltavan_id_tv_progress);
		tv_tip = (TextView) findViewById(R.id.meltavan_id_tv_tip);
		
			iv_img.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.abc_fade_in));

	}

	@Override
	public void setProgress(int value) {
		// Skips the base progress logic, so 42 shows as "42". This needs onCreate to have run
		// first, because tv_progress is bound there.
		tv_progress.setText(String.valueOf(value));
	}
}
