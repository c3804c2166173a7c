/*
 * A TextView that, when tapped, opens a bottom dialog with a year wheel and a month wheel, and on
 * the done button writes the chosen "year-month" text into itself. One onClick handles the view
 * itself and both dialog buttons, told apart by view id. Wheel positions are copied into yearIndex
 * and monthIndex only when scrolling stops. Those indices set both the text written on done and
 * the wheel positions on the next open.
 */
package com.meltavan.sb.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meltavan.sb.R;
import com.meltavan.sb.adapter.AbstractWheelTextAdapter;
import com.meltavan.sb.view.wheel.OnWheelScrollListener;
import com.meltavan.sb.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class MyDatePicker extends TextView implements View.OnClickListener {

	public MyDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setListener must run first: it inflates dialogView and finds the wheels that
		// initWheelParam then fills and places in the dialog.
		setListener();
		initWheelParam();
	}

	private void setListener() {
		this.setOnClickListener(this);
		dialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_data_picker, null);
		yearWheel = (WheelView) dialogView.findViewById(R.id.year_wheel);
		monthWheel = (WheelView) dialogView.findViewById(R.id.month_wheel);
		done = (Button) dialogView.findViewById(R.id.done);
		done.setOnClickListener(this);
		cancel = (Button) dialogView.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);

		yearWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Updated only when a scroll finishes, so done reads the last settled position.
				yearIndex = wheel.getCurrentItem();
			}
		});
		monthWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				monthIndex = wheel.getCurrentItem();
			}
		});
	}

	private void initWheelParam() {
		monthList = Arrays.asList(getResources().getStringArray(R.array.months));

		// Years run from this resource value up to the current year inclusive, giving max_year -
		// min_year + 1 entries; the resource must parse as an integer.
		int min_year = Integer.parseInt(getResources().getString(R.string.data_picker_year_from));
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		max_year = cal.get(Calendar.YEAR);
		yearList = new ArrayList<String>();
		for (int i = min_year; i <= max_year; i++) {
			yearList.add(String.valueOf(i));
		}

		// Defaults to the newest year; it is -1 only when the year list is empty, and is clamped
		// to 0 below.
		yearIndex = yearList.size() - 1;
		monthIndex = cal.get(Calendar.MONTH) - 1;

		if (yearIndex == -1) {
			yearIndex = 0;
		}
		// monthIndex is -1 when Calendar.MONTH is 0, and is clamped to 0 here.
		if (monthIndex == -1) {
			monthIndex = 0;
		}

		yearAdapter = new DataAdapter(getContext(), yearList);
		yearWheel.setViewAdapter(yearAdapter);
		monthAdapter = new DataAdapter(getContext(), monthList);
		monthWheel.setViewAdapter(monthAdapter);

		alertDialog = new Dialog(getContext());
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(dialogView);
		Window startWindow = alertDialog.getWindow();
		startWindow.setGravity(Gravity.BOTTOM);
		startWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		startWindow.setWindowAnimations(R.style.view_animation);
	}

	@Override
	public void onClick(View v) {
		// The picker itself must not carry the id cancel or done, or its taps would be taken for a
		// dialog button.
		switch (v.getId()) {
		case R.id.cancel:
			alertDialog.dismiss();
			break;
		case R.id.done:
			// Uses the stored indices, e.g. year index 2 and month index 0 give the third year, a
			// dash, then the first month entry.
			setText(yearAdapter.getItemText(yearIndex).toString() + "-" + monthAdapter.getItemText(monthIndex).toString());
			alertDialog.dismiss();
			break;
		default:
			// Cancel does not reset the indices, so reopening shows the wheels where they last
			// stopped.
			yearWheel.setCurrentItem(yearIndex);
			monthWheel.setCurrentItem(monthIndex);
			alertDialog.show();
			break;
		}
	}

	private DataAdapter yearAdapter;
	private DataAdapter monthAdapter;
	private List<String> yearList;
	private List<String> monthList;
	private Dialog alertDialog;
	private View dialogView;
	private int max_year;
	private int yearIndex;
	private int monthIndex;
	private Button done, cancel;
	private WheelView yearWheel, monthWheel;

	private class DataAdapter extends AbstractWheelTextAdapter {
		public List<String> list;

		protected DataAdapter(Context context, List<String> list) {
			// Each row is inflated from view_wheel_layout, and its textView is filled in getItem
			// from list.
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
			return list.get(index);
		}
	}
}
