/*
 * Supplies row views for a text wheel. Each row is inflated from one layout resource and gets its
 * text from the subclass's getItemText. Placeholder rows reuse the same layout but are hidden, so
 * every slot keeps the same height. The inflater is fetched once in the constructor and then
 * shared by both kinds of row.
 */
package com.meltavan.sb.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮的适配器：每项由布局 itemResource 生成，文字取自子类的 getItemText(int)
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	private LayoutInflater inflater;
	/** 每项的布局 */
	private int itemResource;
	/**
	 * 布局中放文字的 TextView 的 id；为 0 时，布局本身是 TextView 才填文字，否则由子类在
	 * getItem 中自行填写
	 */
	private int itemTextResource;
	/**
	 * Observers are only added to and removed from this list. A listener registered twice appears
	 * twice, and each unregister call drops a single entry.
	 */
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 第 index 项的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Reuses convertView when one is given. Otherwise it inflates with attachToRoot false, so
		// parent only supplies layout params and the caller adds the view itself.
		View view = convertView != null ? convertView : inflater.inflate(itemResource, parent, false);
		TextView textView = null;
		// A nonzero id wins even when the root is a TextView. The view found must be a TextView or
		// the cast throws ClassCastException. If findViewById finds nothing, no text is set and
		// the view is returned as is.
		if (itemTextResource != 0) {
			textView = (TextView) view.findViewById(itemTextResource);
		} else if (view instanceof TextView) {
			textView = (TextView) view;
		}
		if (textView != null) {
			textView.setText(getItemText(index));
		}
		return view;
	}

	/**
	 * 空项：与普通项同样的布局（因而同样高），但不可见，用于滚轮两端
	 */
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(itemResource, parent, false);
		// INVISIBLE rather than GONE keeps the row's layout space, which is what lets a
		// placeholder fill a slot in the wheel.
		view.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
