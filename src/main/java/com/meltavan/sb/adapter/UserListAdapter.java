/*
 * Binds each row of a user cursor into view_user_row, showing the _id column as nsrsbh along with
 * nsrmc, pwd, phone_num and zt. The icon appears only when zt is 1. newView and bindView share
 * setChildView for the filling.
 */
package com.meltavan.sb.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavan.sb.R;

public class UserListAdapter extends CursorAdapter {

	private LayoutInflater layoutInflater;

	public UserListAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		layoutInflater = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 为每一行的子控件绑定数据
	 * @param view
	 * @param cursor
	 */
	private void setChildView(View view, Cursor cursor) {
		TextView tv = (TextView)view.findViewById(R.id.tv_nsrsbh);
		// The _id column, which CursorAdapter requires, supplies the value shown as nsrsbh.
		tv.setText(cursor.getString(cursor.getColumnIndex("_id")));
		
		tv = (TextView)view.findViewById(R.id.tv_nsrmc);
		tv.setText(cursor.getString(cursor.getColumnIndex("nsrmc")));

		tv = (TextView)view.findViewById(R.id.tv_pwd);
		tv.setText(cursor.getString(cursor.getColumnIndex("pwd")));
		
		tv = (TextView)view.findViewById(R.id.tv_phone);
		tv.setText(cursor.getString(cursor.getColumnIndex("phone_num")));

		tv = (TextView)view.findViewById(R.id.tv_zt);
		int value = cursor.getInt(cursor.getColumnIndex("zt"));
		// zt is shown as its number and also drives the icon.
		tv.setText(String.valueOf(value));
		if (value == 1) {
			ImageView iv = (ImageView) view.findViewById(R.id.ivUser);
			iv.setImageResource(R.drawable.icon_user);
		} else {
			((ImageView) view.findViewById(R.id.ivUser)).setImageDrawable(null);
		}
		
	}
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		setChildView(view, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The row is inflated without a parent and filled at once; CursorAdapter's getView then
		// calls bindView on it as well.
		View view = layoutInflater.inflate(R.layout.view_user_row, null);
		setChildView(view, cursor);
		return view;
	}

}
