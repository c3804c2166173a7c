/*
 * Binds each row of a database cursor to an inflated row layout, filling six text views from named
 * columns and coloring the two status fields by their text. newView inflates a row and fills it at
 * once, while bindView refills recycled rows; both go through setChildView, so either path shows
 * the same content.
 */
package com.meltavan.sb.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavan.sb.R;

public class YsbqcListAdapter extends CursorAdapter {
	private Context mcontext;
	private LayoutInflater layoutInflater;
	
	public YsbqcListAdapter(Context context, Cursor cursor, boolean autoRequery) {
		super(context, cursor, autoRequery);
		this.mcontext = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Expects the cursor to sit on a row with the columns bdmc, _id, sssq_q, sssq_z, sbzt, kkzt
	 * and ybtse.
	 */
	private void setChildView(View view, Cursor cursor) {
		
		TextView tv_bdmc = (TextView) view.findViewById(R.id.tv_bdmc);
		tv_bdmc.setText(cursor.getString(cursor.getColumnIndex("bdmc")));
		
		TextView tv_bddm = (TextView) view.findViewById(R.id.tv_bddm);
		tv_bddm.setText(cursor.getString(cursor.getColumnIndex("_id")));
		
		TextView tv_sssqq = (TextView) view.findViewById(R.id.tv_sssqq);
		tv_sssqq.setText(cursor.getString(cursor.getColumnIndex("sssq_q")));
		
		TextView tv_sssqz = (TextView) view.findViewById(R.id.tv_sssqz);
		tv_sssqz.setText(cursor.getString(cursor.getColumnIndex("sssq_z")));
		
		TextView tv_sbzt = (TextView) view.findViewById(R.id.tv_sbzt);
		String sbzt = cursor.getString(cursor.getColumnIndex("sbzt")); 
		tv_sbzt.setText(sbzt);
		if ("未申报".equals(sbzt)) {
			tv_sbzt.setTextColor(mcontext.getResources().getColor(R.color.red));
		} else if ("已申报".equals(sbzt)) {
			tv_sbzt.setTextColor(mcontext.getResources().getColor(R.color.deepskyblue));
		}
		
		TextView tv_kkzt = (TextView) view.findViewById(R.id.tv_kkzt);
		String kkzt = cursor.getString(cursor.getColumnIndex("kkzt"));
		double yptse = cursor.getDouble(cursor.getColumnIndex("ybtse"));
		// The kkzt text is replaced only when sbzt matches the second status literal, kkzt matches
		// the first kkzt literal and ybtse is exactly 0.0; for example, ybtse 0.0 shows the
		// replacement text, while 0.01 shows kkzt unchanged.
		if ("已申报".equals(sbzt) && "未扣款".equals(kkzt) && yptse == 0) {
			tv_kkzt.setText("无税款");
		} else {
			tv_kkzt.setText(kkzt);
		}
		
		// Colors are chosen from the displayed text rather than from kkzt, so the replacement text
		// and any other value get the gray color.
		if ("未扣款".equals(tv_kkzt.getText())) {
			tv_kkzt.setTextColor(mcontext.getResources().getColor(R.color.red));
		} else if ("已扣款".equals(tv_kkzt.getText())) {
			tv_kkzt.setTextColor(mcontext.getResources().getColor(R.color.deepskyblue));
		} else {
			tv_kkzt.setTextColor(mcontext.getResources().getColor(R.color.font_color_gray));
		}
		
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		setChildView(view, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The row is inflated with a null parent, so no parent supplies layout parameters for the
		// row's root view.
		View rowView = layoutInflater.inflate(R.layout.view_ysbqc_row, null);
		setChildView(rowView, cursor);
		return rowView;
	}

}
