package com.meltavan.sb.act;

import android.support.v4.app.FragmentActivity;

/**
 * @describe 基础Activity
 */
public abstract class BaseActivity extends FragmentActivity {

	// 納稅人識別號
	protected String nsrsbh;
	// 納稅人名稱
	protected String nsrmc;

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every onStart, so subclasses rebuild their content each time the activity
		// becomes visible again.
		prepareWhenStart();
	}

	/** 子類默認調用方法 */
	protected abstract void prepareWhenStart();

}
