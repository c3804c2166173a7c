/*
 * Acts as a spinner: tapping the text view opens a bottom-anchored dialog with a wheel of strings
 * from the string array named by the entries attribute. The wheel position is copied into
 * selectedIndex only when a scroll finishes. Done writes that item into the view's text, and
 * Cancel just closes the dialog. The dialog is built once in the constructor and shown again on
 * each tap.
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

import com.meltavan.sb.R;
import com.meltavan.sb.adapter.AbstractWheelTextAdapter;
import com.meltavan.sb.view.wheel.OnWheelScrollListener;
import com.meltavan.sb.view.wheel.WheelView;

import java.util.Arrays;
import java.util.List;

public class MySpinner extends TextView implements View.OnClickListener {
    private View dialogView;
	private WheelView wheelView;
	private List<String> items;
	private Button cancel;
	private Button done;
	private int selectedIndex;
	private Dialog spinnerDialog;
	private int resourceId;
	private DataAdapter dataAdapter;

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The namespace is null, so only an unprefixed entries attribute matches, not
		// android:entries. If it is absent the id is 0, and loading the array in initWheelParam
		// throws.
		resourceId = attrs.getAttributeResourceValue(null, "entries", 0);
		// -1 means no scroll has finished yet, and getItemText treats it as item 0.
		selectedIndex=-1;
		// This must come after resourceId is read, because initWheelParam loads the array from it.
		setListener();
	}

	private void setListener() {
		dialogView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_spinner, null);
		done = (Button) dialogView.findViewById(R.id.done);
		done.setOnClickListener(this);
		cancel = (Button) dialogView.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		initWheelParam();
		setOnClickListener(this);
	}

	private void initWheelParam() {
		items = Arrays.asList(getResources()
				.getStringArray(resourceId));
		dataAdapter = new DataAdapter(getContext(), items);
		wheelView = (WheelView) dialogView.findViewById(R.id.wheel);
		wheelView.setViewAdapter(dataAdapter);
		wheelView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				selectedIndex = wheel.getCurrentItem();
			}
		});
		spinnerDialog = new Dialog(getContext());
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog.setContentView(dialogView);
		Window startWindow = spinnerDialog.getWindow();
		startWindow.setGravity(Gravity.BOTTOM);
		LayoutParams layParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The dialog spans the full width, wraps its height and sits at the bottom of the screen.
		startWindow.setLayout(layParams.width, layParams.height);
		startWindow.setWindowAnimations(R.style.view_animation);
	}

	private class DataAdapter extends AbstractWheelTextAdapter {
		public List<String> list;

		protected DataAdapter(Context context, List<String> list) {
			super(context, R.layout.view_wheel_layout, 0);
			this.list = list;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setText(list.get(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// A Done before any scroll has finished passes -1 here and gets the first entry.
			index = index == -1 ? 0 : index;
			return list.get(index);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			spinnerDialog.dismiss();
			break;

		case R.id.done:
			setText(dataAdapter.getItemText(selectedIndex));
			spinnerDialog.dismiss();
			break;

		// Clicks on the text view itself land here and open the dialog with the wheel back on the
		// last finished index.
		default:
			wheelView.setCurrentItem(selectedIndex);
			spinnerDialog.show();
			break;
		}
	}

	/**
	 * Returns the last index a scroll finished on, or -1 before any. It changes even when the
	 * dialog is then cancelled, so it can differ from the shown text.
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}
}
