package com.meltavan.sb.view.wheel;

/**
 * 滚轮滚动的监听接口
 */
public interface OnWheelScrollListener {
	/**
	 * 用户开始滚动滚轮时调用
	 * @param wheel 滚动的滚轮
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动结束时调用，此时 wheel.getCurrentItem() 为选中的项
	 * @param wheel 滚动的滚轮
	 */
	void onScrollingFinished(WheelView wheel);
}
