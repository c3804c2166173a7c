/*
 * Shows a text field that opens a bottom dialog with a wheel of table rows when tapped, and
 * displays the chosen row's text. Rows come from a string array resource whose entries are
 * "id@#@text@#@extra" strings. IDs listed in the "SSJMXZHZ_DM" preference come first. The
 * remaining resource IDs follow in resource order. Scrolling records the wheel position, and Done
 * turns that position into the stored value, shown text and ID. Done also warns when a preference
 * list exists but the chosen ID is not in it.
 */
package com.meltavan.sb.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.adapter.AbstractWheelTextAdapter;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.view.wheel.OnWheelScrollListener;
import com.meltavan.sb.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTableSpinner extends TextView implements View.OnClickListener {

	/** 对话框对象 */
	private Dialog spinnerDialog;
	/** 对话框视图 */
	private View dialogView;
	/** 取消按钮 */
	private Button cancel;
	/** 确定按钮 */
	private Button done;
	/** 滚轮对象 */
	private WheelView wheelView;
	/** 滚轮数据适配器 */
	private DataAdapter dataAdapter;
	/** 下拉字段在value中对应的资源文件ID */
	private int resourceId;
	/** 当前所选项ID */
	private String textId;
	/** 当前所选项文字 */
	private String textStr;
	/** 当前所选项文字和其它文字 */
	private String valueStr;
	/** 当前所选项的位序 */
	private int selectedIndex;
	/** 已排序的字段 */
	private List<String> orderItems;
	/** 字典及所选值 */
	private HashMap<String, String> selectedItems;

	public MyTableSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The "entries" attribute is read with no namespace; 0 is returned when it is absent.
		resourceId = attrs.getAttributeResourceValue(null, "entries", 0);
		// -1 means the wheel has not finished a scroll yet; getItemText maps it to row 0, so
		// pressing Done straight away picks the first row.
		selectedIndex = -1;
		setListener();
	}

	/** 为每个元素添加监听动作 */
	private void setListener() {
		// 加载对话框视图
		dialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner, null);
		// 取确定按钮
		done = (Button) dialogView.findViewById(R.id.done);
		done.setOnClickListener(this);
		// 取取消按钮
		cancel = (Button) dialogView.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		// 初始化滚轮数据
		initWheelParam();
		// 视图本身增加点击事件
		setOnClickListener(this);
	}

	/** 初始化滚轮数据 */
	private void initWheelParam() {
		// Preference-ordered IDs come first, and resource IDs missing from that list are appended.
		// For example, preference "B;A" with resource entries A, B, C gives B, A, C.
		// getSelectedItems also fills selectedItems, so it must run before the adapter is built.
		orderItems = getOrderItems();
		orderItems.addAll(getSelectedItems(orderItems));
		dataAdapter = new DataAdapter(getContext(), orderItems, selectedItems);
		// 滚轮
		wheelView = (WheelView) dialogView.findViewById(R.id.wheel);
		// 为滚轮设置适配器和监听事件
		wheelView.setViewAdapter(dataAdapter);
		wheelView.addScrollingListener(new OnWheelScrollListener() {
			// 滚轮滚动开始事件
			public void onScrollingStarted(WheelView wheel) {
			}

			// 滚轮滚动停止事件
			public void onScrollingFinished(WheelView wheel) {
				// 滚动结束时取当前滚动位置
				selectedIndex = wheel.getCurrentItem();
			}
		});
		spinnerDialog = new Dialog(getContext());
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog.setContentView(dialogView);
		Window startWindow = spinnerDialog.getWindow();
		startWindow.setGravity(Gravity.BOTTOM);
		startWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		startWindow.setWindowAnimations(R.style.view_animation);
	}

	/** 取已排序的数组 */
	private List<String> getOrderItems() {
		List<String> orderItems = new ArrayList<String>();
		String order = PreferenceUtils.getPrefString(getContext(), "SSJMXZHZ_DM", "");
		if (order == null
				|| order.length() <= 0) {
			// An empty preference gives an empty list, so the wheel shows the resource entries in
			// resource order.
			return orderItems;
		} else {
			String[] array = order.split(";");
			for (int i = 0; i < array.length; i++) {
				// Spaces around IDs are trimmed, so "01; 02" yields "01" and "02".
				orderItems.add(array[i].trim());
			}
			return orderItems;
		}
	}

	/** 建立字典，并返回未排序的字段 */
	private List<String> getSelectedItems(List<String> orderItems) {
		List<String> selectedIds = new ArrayList<String>();
		selectedItems = new HashMap<String, String>();
		String[] resArray = getResources().getStringArray(resourceId);
		String key = "";
		for (int i = 0; i < resArray.length; i++) {
			// Each entry must contain "@#@"; the key is the text before the first marker, and the
			// whole entry is kept as the row value.
			key = resArray[i].substring(0, resArray[i].indexOf("@#@"));
			selectedItems.put(key, resArray[i]);
			if (!orderItems.contains(key)) {
				selectedIds.add(key);
			}
		}
		return selectedIds;
	}

	// 对话框按钮及视图本身的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			spinnerDialog.dismiss();
			break;
		case R.id.done:
			// Rows are split as ID, then display text.
			valueStr = dataAdapter.getItemText(selectedIndex).toString();
			textId = valueStr.split("@#@")[0];
			textStr = valueStr.split("@#@")[1];
			setText(textStr);
			spinnerDialog.dismiss();

			String order = PreferenceUtils.getPrefString(getContext(), "SSJMXZHZ_DM", "");
			// The warning applies only when a preference list is set; with no list, any choice
			// passes silently.
			if (order != null
					&& order.length() > 0) {
				if (!getOrderItems().contains(textId)) {
					Toast.makeText(getContext(), "所选择的税收减免性质没有进行税收减免备案", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			// This branch handles taps on the field itself; the wheel is reset to the last
			// finished scroll position before the dialog opens.
			wheelView.setCurrentItem(selectedIndex);
			spinnerDialog.show();
			break;
		}
	}

	/** 返回已选项的位序 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** 返回已选项的值 */
	public String getValue() {
		return valueStr;
	}

	/** 设置已选项的值 */
	public void setValue(String value) {
		valueStr = value;
		// A null value leaves the shown text untouched; a non-null value needs at least two "@#@"
		// parts.
		if (valueStr != null) {
			textStr = valueStr.split("@#@")[1];
			setText(textStr);
		}
	}

	/** 滚轮适配器 */
	private class DataAdapter extends AbstractWheelTextAdapter {

		public List<String> list;

		protected DataAdapter(Context context, List<String> items, HashMap<String, String> selectedItems) {
			super(context, R.layout.view_wheel_table, 0);
			list = getItemTexts(items, selectedItems);
		}

		/** 取表格内的值 **/
		private List<String> getItemTexts(List<String> items, HashMap<String, String> selectedItems) {
			String key = "";
			String value = "";
			List<String> allItems = new ArrayList<String>();
			for (int i = 0; i < items.size(); i++) {
				key = items.get(i);
				value = selectedItems.get(key);
				if (value == null) {
					// An ID that is in the preference but has no resource entry still gets a row,
					// with 【】 as its text and 无 in the third column.
					value = key + "@#@【】@#@无";
				}
				allItems.add(value);
			}
			return allItems;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			if (index == -1) {
				index = 0;
			}
			return list.get(index);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView tv1 = (TextView) view.findViewById(R.id.tv1);
			TextView tv2 = (TextView) view.findViewById(R.id.tv2);
			TextView tv3 = (TextView) view.findViewById(R.id.tv3);
			// Every row needs three parts; tv1 shows the text, tv2 the ID and tv3 the third part.
			String[] value = list.get(index).split("@#@");
			tv1.setText(value[1]);
			tv2.setText(value[0]);
			tv3.setText(value[2]);
			return view;
		}
	}
}
