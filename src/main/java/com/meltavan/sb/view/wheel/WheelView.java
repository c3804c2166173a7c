/*
 * Shows five child rows taken from a WheelViewAdapter, centred on currentItem, and turns touch
 * input into changes of currentItem. onTouchEvent handles dragging itself and feeds the same
 * events to a GestureDetector for fling and tap. Every change of item goes through moveBy or
 * setCurrentItem, which clamp the index and rebuild all five children. scrolling, lastY and
 * dragOffset are shared between the drag code and the gesture callbacks. A start notification is
 * matched by a finish when the gesture ends on ACTION_UP or ACTION_CANCEL.
 */
package com.meltavan.sb.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.meltavan.sb.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直排列显示适配器的若干项，当前项居中。上下拖动时内容跟随手指，每移过一项的高度
 * 当前项就变一项；快速滑动（fling）再多移几项；点击上下的项则选中该项。
 * 一次滚动开始与结束时通知 OnWheelScrollListener。
 */
public class WheelView extends LinearLayout {
	/** 显示的项数（奇数，当前项居中） */
	private static final int VISIBLE_ITEMS = 5;
	/** 非当前项的透明度 */
	private static final float DIM_ALPHA = 0.4f;

	/**
	 * Null until setViewAdapter is called; while null the wheel has no children, counts zero items
	 * and ignores touches.
	 */
	private WheelViewAdapter viewAdapter;
	/**
	 * Kept within 0 to count-1 by the clamping in setCurrentItem and moveBy.
	 */
	private int currentItem = 0;
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private GestureDetector gestureDetector;
	/**
	 * A drag must move farther than this many pixels before it counts as scrolling; shorter
	 * movements leave the wheel still so a tap can go through.
	 */
	private int touchSlop;
	/** 是否在一次滚动中（已通知开始，未通知结束） */
	private boolean scrolling;
	/** 上次触摸事件的纵坐标 */
	private float lastY;
	/** 拖动中尚未换项的偏移，向下为正 */
	private float dragOffset;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Fling and tap both fire on ACTION_UP, which reaches the detector before finishScrolling
		// clears the scrolling flag.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only a fling that follows a drag past touchSlop moves the wheel. With velocityY
				// 2000 px/s and 50 px rows, round(2000 / 4 / 50) = 10, so currentItem drops by 10
				// and stops at 0.
				if (scrolling) {
					// 按约四分之一秒内滑过的距离换项；手指向下滑，显示前面的项
					moveBy(-Math.round(velocityY / 4 / getItemHeight()));
				}
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Taps are ignored mid-drag. Tapping the row two above the centre gives delta -2;
				// at item 0 that row is a placeholder, so moveBy clamps to 0 and nothing rebuilds,
				// yet listeners still get a start and finish pair.
				if (!scrolling) {
					int delta = getTappedOffset(e.getY());
					if (delta != 0) {
						startScrolling();
						moveBy(delta);
					}
				}
				return true;
			}
		});
		// 不识别双击，快速连点的每一下都按单击换项
		gestureDetector.setOnDoubleTapListener(null);
	}

	/**
	 * 设置适配器，并按当前项重建显示
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// An empty adapter also lands here because 0 >= 0, so currentItem is 0 whenever there are
		// no items.
		if (currentItem >= getItemsCount()) {
			currentItem = 0;
		}
		rebuildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项；超出范围的值取最近的一端（如 -1 取第一项）。不通知滚动监听。
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// With 10 items, 15 becomes 9. An unchanged index skips the rebuild.
		index = Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			currentItem = index;
			rebuildItems();
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * 重建显示的项：当前项居中，前后各 VISIBLE_ITEMS / 2 项，超出范围的位置用空项占位
	 */
	private void rebuildItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int half = VISIBLE_ITEMS / 2;
		int count = getItemsCount();
		// Runs from currentItem-2 to currentItem+2, so child 2 is the current item, which
		// getItemHeight and getTappedOffset rely on. At item 0, children 0 and 1 are placeholders.
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View item;
			if (i >= 0 && i < count) {
				// convertView is always null here, so every rebuild takes brand-new views from the
				// adapter.
				item = viewAdapter.getItem(i, null, this);
				item.setAlpha(i == currentItem ? 1f : DIM_ALPHA);
			} else {
				item = viewAdapter.getEmptyItem(null, this);
			}
			addView(item);
		}
	}

	/**
	 * 当前项移动 delta 项（正数向后），在两端停住
	 */
	private void moveBy(int delta) {
		int count = getItemsCount();
		if (count == 0 || delta == 0) {
			return;
		}
		// With currentItem 3 and delta -10 the result is 0. Landing on the same index does
		// nothing.
		int index = Math.max(0, Math.min(count - 1, currentItem + delta));
		if (index != currentItem) {
			currentItem = index;
			rebuildItems();
		}
	}

	private int getItemHeight() {
		// Before the first layout the centre row measures 0, so the wheel's height split five ways
		// is used instead. The floor of 1 keeps the row height positive; with 0 the drag loops
		// would fire on any offset.
		View center = getChildAt(VISIBLE_ITEMS / 2);
		int height = center != null ? center.getHeight() : 0;
		if (height <= 0) {
			height = getHeight() / VISIBLE_ITEMS;
		}
		return Math.max(height, 1);
	}

	/**
	 * 点击位置所在的项相对当前项的偏移，如点击当前项的上一项为 -1
	 */
	private int getTappedOffset(float y) {
		// Child bounds are compared with the raw event y, which matches because a tap only acts
		// when not scrolling and the scroll is then back at 0. A y on no child gives 0, so the
		// wheel does not move.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (y >= child.getTop() && y < child.getBottom()) {
				return i - VISIBLE_ITEMS / 2;
			}
		}
		return 0;
	}

	private void startScrolling() {
		// Guarded so repeated calls within one gesture notify only once.
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		// Any offset under one row is dropped and the content snaps back to the centred current
		// item. This runs on every UP or CANCEL, even when no scroll started.
		dragOffset = 0;
		scrollTo(0, 0);
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even here, so the whole gesture stays with this view while nothing is done
		// with it.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			dragOffset = 0;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down. With 50 px rows and an offset of 120 at item 5,
			// two moveBy(-1) calls reach item 3 and leave 20, and scrollTo(0, -20) shifts the
			// content 20 px down under the finger.
			dragOffset += y - lastY;
			lastY = y;
			if (!scrolling && Math.abs(dragOffset) > touchSlop) {
				startScrolling();
			}
			if (scrolling) {
				int itemHeight = getItemHeight();
				// 每移过一项的高度换一项；到了两端就不再移动
				while (dragOffset >= itemHeight && currentItem > 0) {
					moveBy(-1);
					dragOffset -= itemHeight;
				}
				while (dragOffset <= -itemHeight && currentItem < getItemsCount() - 1) {
					moveBy(1);
					dragOffset += itemHeight;
				}
				// At the first or last item the loops stop, and this clamp keeps the content from
				// moving more than one row past the end; an offset of 130 at item 0 becomes 50.
				dragOffset = Math.max(-itemHeight, Math.min(itemHeight, dragOffset));
				scrollTo(0, -Math.round(dragOffset));
			}
			break;
		}
		// Fed after the drag handling and before finishScrolling, so onFling and onSingleTapUp
		// still see scrolling as it was during the gesture.
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			finishScrolling();
		}
		return true;
	}
}
