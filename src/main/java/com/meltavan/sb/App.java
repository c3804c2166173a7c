/*
 * Keeps the running Application object in a static field so getInstance can return it; that is
 * null until onCreate runs.
 */
package com.meltavan.sb;

import android.app.Application;

/**
 * @describe 全局应用上下文App
 */
public class App extends Application {
	// 实例对象
	private static App mApplication;

	/**
	 * 获取实例对象
	 * 
	 * @return
	 */
	public static App getInstance() {
		return mApplication;
	}

	@Override
	public void onCreate() {
		mApplication = this;
		super.onCreate();
	}
}
