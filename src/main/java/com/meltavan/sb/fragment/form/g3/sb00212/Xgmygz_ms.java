/*
 * Edits a tax-exemption detail form made of one fixed amount on row 2, a variable list of detail
 * rows and a totals row, all held in tableBody, where detail rows start at child index 4. loadData
 * reads the records for this taxpayer and period in lc order. It puts lc 2 into ckms_1 and builds
 * one detail row per other record through addDetailRow. Editing any field with a formula listener
 * reruns afterChange, which renumbers the rows, recomputes column 3 and refills the totals.
 * saveData validates through checkData, rewrites every stored row for the period and marks the
 * form as filled in r_bbxx.
 */
package com.meltavan.sb.fragment.form.g3.sb00212;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyCheckBox;
import com.meltavan.sb.view.MyNumEdit;
import com.meltavan.sb.view.MySpinner;

/** 
 *  名称：Xgmygz_ms.java
 *  描述：免税项目明细表
 */
public class Xgmygz_ms extends BbFragment {	

	/**
	 * Row 2 cells: only ckms_1 is read and saved, while ckms_2 to ckms_5 are given click listeners
	 * and nothing else.
	 */
	private MyNumEdit ckms_1, ckms_2, ckms_3, ckms_4, ckms_5;
	/**
	 * Totals row: afterChange and loadData overwrite these cells, and saveData never stores them.
	 */
	private MyNumEdit hj_1, hj_2, hj_3, hj_4, hj_5;
	/**
	 * The detail fields hold no row of their own; each method that walks or builds rows reassigns
	 * them to the row it is visiting, and loadData relies on addDetailRow leaving them on the row
	 * it just appended.
	 */
	private MyCheckBox detailXh; // 行次
	private MySpinner detailmc; // 免税性质代码及名称
	private MyNumEdit detail_1, detail_2, detail_3, detail_4, detail_5; // 明细金额

	/**
	 * The taxpayer id and period bounds stored here filter every query and update in this class;
	 * bddm is used only in the r_bbxx status update.
	 */
	public Xgmygz_ms(String _nsrsbh, String _bddm, String _sssqQ, String _sssqZ) {
		layoutId = R.layout.bb_g3_xgmygz_ms;
		bbType = Contants_Biz.BB_TYPE_DETAIL;
		nsrsbh = _nsrsbh;
		bddm = _bddm;
		sssqq = _sssqQ;
		sssqz = _sssqZ;
	}

	@Override
	protected void initView() {
		// 合计
		hj_1 = (MyNumEdit) findViewById(R.id.hj_1);
		hj_1.setOnClickListener(this);
		hj_2 = (MyNumEdit) findViewById(R.id.hj_2);
		hj_2.setOnClickListener(this);
		hj_3 = (MyNumEdit) findViewById(R.id.hj_3);
		hj_3.setOnClickListener(this);
		hj_4 = (MyNumEdit) findViewById(R.id.hj_4);
		hj_4.setOnClickListener(this);
		hj_5 = (MyNumEdit) findViewById(R.id.hj_5);
		hj_5.setOnClickListener(this);
		// 第2行
		ckms_1 = (MyNumEdit) findViewById(R.id.ckms_1);
		// ckms_1 feeds total 1, so editing it reruns afterChange; ckms_2 to ckms_5 get no formula
		// listener.
		ckms_1.setFormulaListener(this);
		ckms_2 = (MyNumEdit) findViewById(R.id.ckms_2);
		ckms_2.setOnClickListener(this);
		ckms_3 = (MyNumEdit) findViewById(R.id.ckms_3);
		ckms_3.setOnClickListener(this);
		ckms_4 = (MyNumEdit) findViewById(R.id.ckms_4);
		ckms_4.setOnClickListener(this);
		ckms_5 = (MyNumEdit) findViewById(R.id.ckms_5);
		ckms_5.setOnClickListener(this);

	}

	@Override
	public void onFormula(View v) { // 各个MyNumEdit控件计算公式的处理
		afterChange();
	}

	@Override
	protected void doChange(int changeType) { // 根据添加/删除的类型，分别处理
		switch (changeType) {
		case 1: // 添加
			addDetailRow();
			break;
		case 2: // 删除
			delDetailRow();
			break;
		default:
			break;
		}
	}

	@Override
	protected void afterChange() { // 添加/删除等操作事后的表达式计算
		TableRow tableRow;
		int count = tableBody.getChildCount();
		// Total 1 starts from the row 2 amount, while totals 2 to 5 come from detail rows alone,
		// in line with saveData storing zeros in those columns for row 2.
		double je_1 = ckms_1.getNumValue();
		double je_2 = 0;
		double je_3 = 0;
		double je_4 = 0;
		double je_5 = 0;
		for (int i = 4; i < count; i++) {
			tableRow = (TableRow) tableBody.getChildAt(i);
			detailXh = (MyCheckBox) tableRow.getChildAt(0);
			// Detail rows are numbered from 3: child index 4 shows 3 and index 5 shows 4, so the
			// numbering closes up after a deletion.
			detailXh.setText(String.valueOf(i - 1)); // 刷新行次
			// Children are read by position here, so these positions must stay the same cells as
			// mx_1 to mx_5, which saveData reads by id.
			detail_1 = (MyNumEdit) tableRow.getChildAt(2);
			je_1 += detail_1.getNumValue();
			detail_2 = (MyNumEdit) tableRow.getChildAt(3);
			je_2 += detail_2.getNumValue();
			detail_3 = (MyNumEdit) tableRow.getChildAt(4);
			// Column 3 is column 1 minus column 2, so 100 and 30 give 70; it is set before being
			// summed, so total 3 uses the fresh value.
			detail_3.setNumText(detail_1.getNumValue() - detail_2.getNumValue()); // 计算公式
			je_3 += detail_3.getNumValue();
			detail_4 = (MyNumEdit) tableRow.getChildAt(5);
			je_4 += detail_4.getNumValue();
			detail_5 = (MyNumEdit) tableRow.getChildAt(6);
			je_5 += detail_5.getNumValue();
		}
		hj_1.setNumText(je_1);
		hj_2.setNumText(je_2);
		hj_3.setNumText(je_3);
		hj_4.setNumText(je_4);
		hj_5.setNumText(je_5);
	}

	@Override
	protected void loadData() {
		Cursor cursor;
		try {
			String sql = "select lc, xzdmjmc, je1, je2, je3, je4, je5 from r_xgmygz_msmx "
					+ "where nsrsbh = ? and sssq_q = ? and sssq_z = ? order by lc";
			cursor = dbService.doQuery(sql, new String[] { nsrsbh, sssqq, sssqz });
			double je_1 = 0;
			double je_2 = 0;
			double je_3 = 0;
			double je_4 = 0;
			double je_5 = 0;
			if (cursor.moveToFirst()) {
				do {
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					// The lc 2 record fills only ckms_1 and adds to total 1; its stored je2 to je5
					// are ignored.
					if (lc == 2) {
						double dje_1 = cursor.getDouble(cursor.getColumnIndex("je1"));
						ckms_1.setNumText(dje_1);
						je_1 += dje_1;
					} else {
						// addDetailRow appends a row and points the detail fields at it, and the
						// setText calls below depend on that.
						addDetailRow();
						double dje_1 = cursor.getDouble(cursor.getColumnIndex("je1"));
						double dje_2 = cursor.getDouble(cursor.getColumnIndex("je2"));
						double dje_3 = cursor.getDouble(cursor.getColumnIndex("je3"));
						double dje_4 = cursor.getDouble(cursor.getColumnIndex("je4"));
						double dje_5 = cursor.getDouble(cursor.getColumnIndex("je5"));
						detailXh.setText(String.valueOf(lc));
						detailmc.setText(cursor.getString(cursor.getColumnIndex("xzdmjmc")));
						detail_1.setNumText(dje_1);
						detail_2.setNumText(dje_2);
						// The stored column 3 is shown as saved, not recomputed, until afterChange
						// next runs.
						detail_3.setNumText(dje_3);
						detail_4.setNumText(dje_4);
						detail_5.setNumText(dje_5);
						je_1 += dje_1;
						je_2 += dje_2;
						je_3 += dje_3;
						je_4 += dje_4;
						je_5 += dje_5;
					}
				} while (cursor.moveToNext());
				// Totals are written only when at least one record exists; with none, the totals
				// row keeps what it already shows.
				hj_1.setNumText(je_1);
				hj_2.setNumText(je_2);
				hj_3.setNumText(je_3);
				hj_4.setNumText(je_4);
				hj_5.setNumText(je_5);
			}
			cursor.close();
		} catch (Exception e) {
			// A failure is reported as a toast, and any rows added before it stay on screen; the
			// finally block closes the database in every case.
			Toast.makeText(getActivity(), "加载数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			dbService.closeDatabase();
		}
	}

	@Override
	public boolean saveData() {
		try {
			if (checkData()) {
				// 表体
				dbService.doExecute("delete from r_xgmygz_msmx where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new String[] { nsrsbh, sssqq, sssqz });
				TableRow tableRow;
				int count = tableBody.getChildCount();
				
				String sql = "insert into r_xgmygz_msmx(nsrsbh, sssq_q, sssq_z, lc, xzdmjmc, je1, je2, je3, je4, je5) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				// 存储第2行
				String xzdmjmc = "01CKTS01";
				double je_1 = ckms_1.getNumValue();
				dbService.doExecute(sql, new Object[] { nsrsbh, sssqq, sssqz, 2, xzdmjmc, je_1, 0, 0, 0, 0 });
				
				//存储 明细
				for (int i = 4; i < count; i++) {
					tableRow = (TableRow) tableBody.getChildAt(i);
					detailXh = (MyCheckBox) tableRow.findViewById(R.id.my_check);
					detailmc = (MySpinner) tableRow.findViewById(R.id.xzdmjmc);
					detail_1 = (MyNumEdit) tableRow.findViewById(R.id.mx_1);
					detail_2 = (MyNumEdit) tableRow.findViewById(R.id.mx_2);
					detail_3 = (MyNumEdit) tableRow.findViewById(R.id.mx_3);
					detail_4 = (MyNumEdit) tableRow.findViewById(R.id.mx_4);
					detail_5 = (MyNumEdit) tableRow.findViewById(R.id.mx_5);
					// The row number comes from the checkbox text set by afterChange or loadData;
					// text that is not an integer throws, and the catch turns that into a toast
					// and a false result.
					int lc = Integer.parseInt(detailXh.getText().toString());
					xzdmjmc = detailmc.getText().toString().trim();
					je_1 = detail_1.getNumValue();
					double je_2 = detail_2.getNumValue();
					double je_3 = detail_3.getNumValue();
					double je_4 = detail_4.getNumValue();
					double je_5 = detail_5.getNumValue();
					dbService.doExecute(sql, new Object[] { nsrsbh, sssqq, sssqz, lc, xzdmjmc, je_1, je_2, je_3, je_4, je_5 });
				}
				// 修改填写状态为已填写（1）
				dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
						new Object[] { 1, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_MS, sssqq, sssqz });
				// True only after validation passes and every statement completes; false on failed
				// validation or on any exception.
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		} finally {
			dbService.closeDatabase();
		}

	}

	private boolean checkData() { // 校验数据
		TableRow tableRow;
		int count = tableBody.getChildCount();
		for (int i = 4; i < count; i++) {
			tableRow = (TableRow) tableBody.getChildAt(i);
			detailmc = (MySpinner) tableRow.findViewById(R.id.xzdmjmc);
			String _mc = detailmc.getText().toString().trim();
			// An empty name in child index 4 is reported as row 3, the same number afterChange
			// shows.
			if (_mc == null || _mc.length() == 0) {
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
		// Column 3 is computed in afterChange, so it is made read-only.
		Utils.setEditEnabled(getActivity(), detail_3, false);
		// Editing columns 1, 2, 4 or 5 reruns afterChange, which refreshes column 3 and the totals.
		detail_1.setFormulaListener(this);
		detail_2.setFormulaListener(this);
		detail_4.setFormulaListener(this);
		detail_5.setFormulaListener(this);
		
		// New rows go after the last child, so they get the highest row number.
		int index = tableBody.getChildCount();
		tableBody.addView(tableRow, index);
	}

	/**
	 * The loop stops above index 3, so the fixed rows ahead of the detail rows are never removed;
	 * row numbers and totals are not refreshed here.
	 */
	private void delDetailRow() {
		// 从最后一行开始删除，避免删除后索引错位
		for (int i = tableBody.getChildCount() - 1; i > 3; i--) {
			TableRow tableRow = (TableRow) tableBody.getChildAt(i);
			detailXh = (MyCheckBox) tableRow.getChildAt(0);
			if (detailXh.isChecked()) {
				tableBody.removeView(tableRow);
			}
		}
	}

}
