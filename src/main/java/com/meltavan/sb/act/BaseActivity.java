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
	// 內容已建立
	private boolean prepared;

	@Override
	protected void onStart() {
		super.onStart();
		// Only the first onStart builds the content, so it is kept when the activity becomes
		// visible again (Home or screen lock, then back).
		if (!prepared) prepareWhenStart();
		prepared = true;
	}

	/** 子類默認調用方法 */
	protected abstract void prepareWhenStart();

}
