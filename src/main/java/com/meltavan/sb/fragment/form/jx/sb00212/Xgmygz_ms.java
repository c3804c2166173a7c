/*
 * Edits a detail form made of one fixed amount (ckms_1, stored as row number 2) plus a variable
 * list of detail rows, each with a name from a spinner and five amounts, and keeps the five total
 * fields hj_1 to hj_5 in step. loadData rebuilds the rows from r_xgmygz_msmx for the taxpayer and
 * period passed to the constructor. afterChange renumbers the rows, derives column 3 as column 1
 * minus column 2 and recomputes the totals. saveData validates the rows, replaces the stored rows
 * in one transaction and marks the form as filled in r_bbxx. The detailXh, detailmc and detail_1
 * to detail_5 fields are shared cursors: each method that walks or adds rows points them at its
 * current row, and loadData relies on addDetailRow leaving them on the row it just appended.
 */
package com.meltavan.sb.fragment.form.jx.sb00212;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyCheckBox;
import com.meltavan.sb.view.MyNumEdit;
import com.meltavan.sb.view.MySpinner;

public class Xgmygz_ms extends BbFragment {

	/**
	 * Totals: hj_1 includes ckms_1 as well as every detail row's column 1, while hj_2 to hj_5 add
	 * up detail rows only.
	 */
	private MyNumEdit hj_1, hj_2, hj_3, hj_4, hj_5;
	private MyNumEdit ckms_1, ckms_2, ckms_3, ckms_4, ckms_5;
	private MyCheckBox detailXh;
	private MySpinner detailmc;
	private MyNumEdit detail_1, detail_2, detail_3, detail_4, detail_5;

	public Xgmygz_ms(String nsrsbh, String bddm, String sssqq, String sssqz) {
		layoutId = R.layout.bb_g3_xgmygz_ms;
		bbType = Contants_Biz.BB_TYPE_DETAIL;
		this.nsrsbh = nsrsbh;
		this.bddm = bddm;
		this.sssqq = sssqq;
		this.sssqz = sssqz;
	}

	@Override
	protected void initView() {
		hj_1 = (MyNumEdit) this.findViewById(R.id.hj_1);
		hj_1.setOnClickListener(this);
		hj_2 = (MyNumEdit) this.findViewById(R.id.hj_2);
		hj_2.setOnClickListener(this);
		hj_3 = (MyNumEdit) this.findViewById(R.id.hj_3);
		hj_3.setOnClickListener(this);
		hj_4 = (MyNumEdit) this.findViewById(R.id.hj_4);
		hj_4.setOnClickListener(this);
		hj_5 = (MyNumEdit) this.findViewById(R.id.hj_5);
		hj_5.setOnClickListener(this);
		// Only ckms_1 gets a formula listener, so editing it runs afterChange and refreshes hj_1.
		ckms_1 = (MyNumEdit) this.findViewById(R.id.ckms_1);
		ckms_1.setFormulaListener(this);
		ckms_2 = (MyNumEdit) this.findViewById(R.id.ckms_2);
		ckms_2.setOnClickListener(this);
		ckms_3 = (MyNumEdit) this.findViewById(R.id.ckms_3);
		ckms_3.setOnClickListener(this);
		ckms_4 = (MyNumEdit) this.findViewById(R.id.ckms_4);
		ckms_4.setOnClickListener(this);
		ckms_5 = (MyNumEdit) this.findViewById(R.id.ckms_5);
		ckms_5.setOnClickListener(this);
	}

	@Override
	public void onFormula(View view) {
		afterChange();
	}
	
	@Override
	protected void doChange(int id) {
		// Action 1 appends an empty detail row, 2 removes the checked rows, and any other id does
		// nothing.
		switch (id) {
		case 1:
			addDetailRow();
			break;
		case 2:
			delDetailRow();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void afterChange() {
		int count = tableBody.getChildCount();
		// hj_1 starts from ckms_1: with ckms_1 = 100 and detail column 1 values 50 and 30, hj_1
		// becomes 180.
		double sum1 = ckms_1.getNumValue();
		double sum2 = 0, sum3 = 0, sum4 = 0, sum5 = 0;
		TableRow tableRow;
		// The first four children of tableBody are fixed rows, so detail rows start at index 4;
		// the row at index 4 is numbered 3, right after the row number 2 used for ckms_1.
		for (int i = 4; i < count; i++) {
			tableRow = (TableRow) tableBody.getChildAt(i);
			detailXh = (MyCheckBox) tableRow.getChildAt(0);
			detailXh.setText(String.valueOf(i - 1));
			// Cells are read by position: 0 is the checkbox and 2 to 6 are the five amounts.
			detail_1 = (MyNumEdit) tableRow.getChildAt(2);
			sum1 += detail_1.getNumValue();
			detail_2 = (MyNumEdit) tableRow.getChildAt(3);
			sum2 += detail_2.getNumValue();
			detail_3 = (MyNumEdit) tableRow.getChildAt(4);
			// Column 3 is always recomputed before it is summed, for example 500 minus 120 gives
			// 380.
			detail_3.setNumText(detail_1.getNumValue() - detail_2.getNumValue());
			sum3 += detail_3.getNumValue();
			detail_4 = (MyNumEdit) tableRow.getChildAt(5);
			sum4 += detail_4.getNumValue(); 
			detail_5 = (MyNumEdit) tableRow.getChildAt(6);
			sum5 += detail_5.getNumValue();
		}
		hj_1.setNumText(sum1);
		hj_2.setNumText(sum2);
		hj_3.setNumText(sum3);
		hj_4.setNumText(sum4);
		hj_5.setNumText(sum5);
	}

	@Override
	protected void loadData() {
		try {
			String sql = "select lc, xzdmjmc, je1, je2, je3, je4, je5 from r_xgmygz_msmx where nsrsbh = ? and sssq_q = ? and sssq_z = ? order by lc";
			Cursor cursor = dbService.doQuery(sql, new String[] { nsrsbh, sssqq, sssqz });
			double sum1 = 0, sum2 = 0, sum3 = 0, sum4 = 0, sum5 = 0;
			double je1, je2, je3, je4, je5;
			int lc;
			// With no stored rows, ckms_1 and the totals are left untouched and no detail rows are
			// added.
			if (cursor.moveToFirst()) {
				do {
					lc = cursor.getInt(cursor.getColumnIndex("lc"));
					// Row number 2 holds only the ckms_1 amount; any other row number becomes a
					// detail row.
					if (lc == 2) {
						je1 = cursor.getDouble(cursor.getColumnIndex("je1"));
						ckms_1.setNumText(je1);
						sum1 += je1;
					} else {
						// Must run before the setters below, since it points the detail fields at
						// the new row.
						addDetailRow();
						je1 = cursor.getDouble(cursor.getColumnIndex("je1"));
						je2 = cursor.getDouble(cursor.getColumnIndex("je2"));
						je3 = cursor.getDouble(cursor.getColumnIndex("je3"));
						je4 = cursor.getDouble(cursor.getColumnIndex("je4"));
						je5 = cursor.getDouble(cursor.getColumnIndex("je5"));
						// The stored row number and the stored column 3 are shown as saved;
						// nothing is recomputed here.
						detailXh.setText(String.valueOf(lc));
						detailmc.setText(cursor.getString(cursor.getColumnIndex("xzdmjmc")));
						detail_1.setNumText(je1);
						detail_2.setNumText(je2);
						detail_3.setNumText(je3);
						detail_4.setNumText(je4);
						detail_5.setNumText(je5);
						sum1 += je1;
						sum2 += je2;
						sum3 += je3;
						sum4 += je4;
						sum5 += je5;
					}
				} while (cursor.moveToNext());
				hj_1.setNumText(sum1);
				hj_2.setNumText(sum2);
				hj_3.setNumText(sum3);
				hj_4.setNumText(sum4);
				hj_5.setNumText(sum5);
			}
			cursor.close();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "加载数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			dbService.closeDatabase();
		}
	}

	@Override
	public boolean saveData() {
		SQLiteDatabase db = null;
		try {
			if (checkData()) {
				// The totals and ckms_1 are written to preferences before the transaction starts,
				// so they stay written even if the database writes below roll back.
				PreferenceUtils.setPrefString(getActivity(), "MSXSE_HJ", String.valueOf(hj_1.getNumValue()));
				PreferenceUtils.setPrefString(getActivity(), "MSSJKCJE_HJ", String.valueOf(hj_2.getNumValue()));
				PreferenceUtils.setPrefString(getActivity(), "MSKCHXSE_HJ", String.valueOf(hj_3.getNumValue()));
				PreferenceUtils.setPrefString(getActivity(), "MSJXSE_HJ", String.valueOf(hj_4.getNumValue()));
				PreferenceUtils.setPrefString(getActivity(), "MSMSE_HJ", String.valueOf(hj_5.getNumValue()));
				PreferenceUtils.setPrefString(getActivity(), "CKMSXSE", String.valueOf(ckms_1.getNumValue()));
				db = dbService.getWritableDatabase();
				db.beginTransaction();
				// Every existing row for this taxpayer and period is deleted and then fully
				// rewritten, so rows removed on screen also disappear from storage.
				db.execSQL("delete from r_xgmygz_msmx where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new String[] { nsrsbh, sssqq, sssqz });
				
				int i, count, lc;
				String xzdmjmc;
				double je_1, je_2, je_3, je_4, je_5;
				count = tableBody.getChildCount();
				
				// 栏次 2 保存 ckms_1 的金额
				db.execSQL("insert into r_xgmygz_msmx(nsrsbh, sssq_q, sssq_z, lc, xzdmjmc, je1, je2, je3, je4, je5) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {nsrsbh, sssqq, sssqz, 2, "01CKTS01", ckms_1.getNumValue(), 0, 0, 0, 0});
				
				for (i = 4; i < count; i++) {
					TableRow tableRow = (TableRow) tableBody.getChildAt(i);
					detailXh = (MyCheckBox) tableRow.findViewById(R.id.my_check);
					detailmc = (MySpinner) tableRow.findViewById(R.id.xzdmjmc);
					detail_1 = (MyNumEdit) tableRow.findViewById(R.id.mx_1);
					detail_2 = (MyNumEdit) tableRow.findViewById(R.id.mx_2);
					detail_3 = (MyNumEdit) tableRow.findViewById(R.id.mx_3);
					detail_4 = (MyNumEdit) tableRow.findViewById(R.id.mx_4);
					detail_5 = (MyNumEdit) tableRow.findViewById(R.id.mx_5);
					// The row number comes from the checkbox text; if it is not an integer,
					// parseInt throws, the catch shows a toast and endTransaction without success
					// rolls back every write.
					lc = Integer.parseInt(detailXh.getText().toString());
					xzdmjmc = detailmc.getText().toString().trim();
					je_1 = detail_1.getNumValue();
					je_2 = detail_2.getNumValue();
					je_3 = detail_3.getNumValue();
					je_4 = detail_4.getNumValue();
					je_5 = detail_5.getNumValue();
					
					db.execSQL("insert into r_xgmygz_msmx(nsrsbh, sssq_q, sssq_z, lc, xzdmjmc, je1, je2, je3, je4, je5) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {nsrsbh, sssqq, sssqz, lc, xzdmjmc, je_1, je_2, je_3, je_4, je_5});
				}
				// txzt is set to 1 for this form's r_bbxx row inside the same transaction.
				db.execSQL("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", new Object[] {1, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_MS, sssqq, sssqz});
				// Marking success before the return lets endTransaction in finally commit. When
				// checkData returns false, no transaction starts and db stays null.
				db.setTransactionSuccessful();
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		} finally {
			if (db != null) db.endTransaction();
			dbService.closeDatabase();
		}
	}

	private boolean checkData() {
		int i, count = tableBody.getChildCount();
		TableRow tableRow;
		String mxmc;
		// Stops at the first detail row whose name is blank after trimming, so only one message
		// shows even if several rows are blank.
		for (i = 4; i < count; i++) {
			tableRow = (TableRow) tableBody.getChildAt(i);
			detailmc = (MySpinner) tableRow.findViewById(R.id.xzdmjmc);
			mxmc = detailmc.getText().toString().trim();
			if (mxmc == null || mxmc.length() == 0) {
				// 明细行的栏次为 i - 1
				Toast.makeText(getActivity(), "第" + (i - 1) + "行的[免税性质代码及名称]不能为空", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	private void addDetailRow() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow tableRow = (TableRow) inflater.inflate(R.layout.bb_g3_xgmygz_ms_row, null);
		detailXh = (MyCheckBox) tableRow.findViewById(R.id.my_check);
		detailmc = (MySpinner) tableRow.findViewById(R.id.xzdmjmc);
		detail_1 = (MyNumEdit) tableRow.findViewById(R.id.mx_1);
		detail_2 = (MyNumEdit) tableRow.findViewById(R.id.mx_2);
		detail_3 = (MyNumEdit) tableRow.findViewById(R.id.mx_3);
		detail_4 = (MyNumEdit) tableRow.findViewById(R.id.mx_4);
		detail_5 = (MyNumEdit) tableRow.findViewById(R.id.mx_5);
		// Column 3 is derived, so it is not editable. Edits in columns 1, 2, 4 and 5 trigger
		// onFormula, which runs afterChange.
		Utils.setEditEnabled(getActivity(), detail_3, false);
		detail_1.setFormulaListener(this);
		detail_2.setFormulaListener(this);
		detail_4.setFormulaListener(this);
		detail_5.setFormulaListener(this);
		
		// Appended after all existing children, so a new row always lands after the fixed rows and
		// the earlier detail rows.
		tableBody.addView(tableRow, tableBody.getChildCount());
	}

	private void delDetailRow() {
		// Walks backwards so that removing a row does not shift rows not yet visited, and stops at
		// index 4 so the four fixed rows are never removed; the remaining rows keep their old
		// numbers until afterChange renumbers them.
		for (int i = tableBody.getChildCount() - 1; i > 3 ; i--) {
			TableRow tableRow = (TableRow) tableBody.getChildAt(i);
			detailXh = (MyCheckBox) tableRow.getChildAt(0);
			if (detailXh.isChecked()) {
				tableBody.removeView(tableRow);
			}
		}
	}
}
