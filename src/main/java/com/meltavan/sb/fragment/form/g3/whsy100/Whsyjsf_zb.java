/*
 * Shows and stores a 19-row numeric form in table r_whsyjsf_zb, keyed by nsrsbh, sssq_q, sssq_z
 * and row number lc, where each row pairs a bqs field with a bnlj field. initView has to run
 * before loadData, because loadData writes through editArray and the widget fields that initView
 * builds. loadData fills both columns and the ljs array, then runs every row formula once. After
 * that, edits to bqs_1, bqs_2, bqs_3 or bqs_11 reach onFormula, which reruns only the formulas
 * that depend on that field. saveData writes all 19 rows back and marks the form as filled in
 * r_bbxx.
 */
package com.meltavan.sb.fragment.form.g3.whsy100;

import android.database.Cursor;
import android.view.View;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyDialog;
import com.meltavan.sb.view.MyNumEdit;

public class Whsyjsf_zb extends BbFragment {

	private MyNumEdit bqs_1, bqs_2, bqs_3, bqs_4, bqs_5, bqs_6, bqs_7, bqs_8,
			bqs_9, bqs_10, bqs_11, bqs_12, bqs_13, bqs_14, bqs_15, bqs_16,
			bqs_17, bqs_18, bqs_19;
	private MyNumEdit bnlj_1, bnlj_2, bnlj_3, bnlj_4, bnlj_5, bnlj_6, bnlj_7,
			bnlj_8, bnlj_9, bnlj_10, bnlj_11, bnlj_12, bnlj_13, bnlj_14,
			bnlj_15, bnlj_16, bnlj_17, bnlj_18, bnlj_19;
	
	/**
	 * Row i holds {bqs_(i+1), bnlj_(i+1)}, so index i matches lc - 1 in the database and ljs[i] in
	 * the formulas.
	 */
	private MyNumEdit[][] editArray = null;
	
	/**
	 * The four identifiers stored here are the keys that loadData and saveData use in every query.
	 */
	public Whsyjsf_zb(String nsrsbh, String bddm, String sssqq, String sssqz) {
		this.layoutId = R.layout.bb_g3_whsyjsf_zb;
		this.bbType = Contants_Biz.BB_TYPE_NOMAL;
		this.nsrsbh = nsrsbh;
		this.bddm = bddm;
		this.sssqq = sssqq;
		this.sssqz = sssqz;
	}
	
	/**
	 * Holds the ljs1 value per row, indexed lc - 1; each bnlj formula adds it to the row's bqs,
	 * and saveData writes it back unchanged so it survives repeated saves.
	 */
	private double ljs[] = new double[19];
	
	@Override
	protected void initView() {
		bqs_1 = (MyNumEdit)findViewById(R.id.bqs_1);
		bqs_2 = (MyNumEdit)findViewById(R.id.bqs_2);
		bqs_3 = (MyNumEdit)findViewById(R.id.bqs_3);
		bqs_4 = (MyNumEdit)findViewById(R.id.bqs_4);
		bqs_5 = (MyNumEdit)findViewById(R.id.bqs_5);
		bqs_6 = (MyNumEdit)findViewById(R.id.bqs_6);
		bqs_7 = (MyNumEdit)findViewById(R.id.bqs_7);
		bqs_8 = (MyNumEdit)findViewById(R.id.bqs_8);
		bqs_9 = (MyNumEdit)findViewById(R.id.bqs_9);
		bqs_10 = (MyNumEdit)findViewById(R.id.bqs_10);
		bqs_11 = (MyNumEdit)findViewById(R.id.bqs_11);
		bqs_12 = (MyNumEdit)findViewById(R.id.bqs_12);
		bqs_13 = (MyNumEdit)findViewById(R.id.bqs_13);
		bqs_14 = (MyNumEdit)findViewById(R.id.bqs_14);
		bqs_15 = (MyNumEdit)findViewById(R.id.bqs_15);
		bqs_16 = (MyNumEdit)findViewById(R.id.bqs_16);
		bqs_17 = (MyNumEdit)findViewById(R.id.bqs_17);
		bqs_18 = (MyNumEdit)findViewById(R.id.bqs_18);
		bqs_19 = (MyNumEdit)findViewById(R.id.bqs_19);
		bnlj_1 = (MyNumEdit)findViewById(R.id.bnlj_1);
		bnlj_2 = (MyNumEdit)findViewById(R.id.bnlj_2);
		bnlj_3 = (MyNumEdit)findViewById(R.id.bnlj_3);
		bnlj_4 = (MyNumEdit)findViewById(R.id.bnlj_4);
		bnlj_5 = (MyNumEdit)findViewById(R.id.bnlj_5);
		bnlj_6 = (MyNumEdit)findViewById(R.id.bnlj_6);
		bnlj_7 = (MyNumEdit)findViewById(R.id.bnlj_7);
		bnlj_8 = (MyNumEdit)findViewById(R.id.bnlj_8);
		bnlj_9 = (MyNumEdit)findViewById(R.id.bnlj_9);
		bnlj_10 = (MyNumEdit)findViewById(R.id.bnlj_10);
		bnlj_11 = (MyNumEdit)findViewById(R.id.bnlj_11);
		bnlj_12 = (MyNumEdit)findViewById(R.id.bnlj_12);
		bnlj_13 = (MyNumEdit)findViewById(R.id.bnlj_13);
		bnlj_14 = (MyNumEdit)findViewById(R.id.bnlj_14);
		bnlj_15 = (MyNumEdit)findViewById(R.id.bnlj_15);
		bnlj_16 = (MyNumEdit)findViewById(R.id.bnlj_16);
		bnlj_17 = (MyNumEdit)findViewById(R.id.bnlj_17);
		bnlj_18 = (MyNumEdit)findViewById(R.id.bnlj_18);
		bnlj_19 = (MyNumEdit)findViewById(R.id.bnlj_19);
		
		// Rows 13, 14, 15 and 19 take their bqs values only from the database, since they are
		// neither editable nor computed here.
		Utils.setEditEnabled(getActivity(), bqs_13, false);
		Utils.setEditEnabled(getActivity(), bqs_14, false);
		Utils.setEditEnabled(getActivity(), bqs_15, false);
		Utils.setEditEnabled(getActivity(), bqs_19, false);
		
		editArray = new MyNumEdit[][]{
				{bqs_1, bnlj_1},
				{bqs_2, bnlj_2},
				{bqs_3, bnlj_3},
				{bqs_4, bnlj_4},
				{bqs_5, bnlj_5},
				{bqs_6, bnlj_6},
				{bqs_7, bnlj_7},
				{bqs_8, bnlj_8},
				{bqs_9, bnlj_9},
				{bqs_10, bnlj_10},
				{bqs_11, bnlj_11},
				{bqs_12, bnlj_12},
				{bqs_13, bnlj_13},
				{bqs_14, bnlj_14},
				{bqs_15, bnlj_15},
				{bqs_16, bnlj_16},
				{bqs_17, bnlj_17},
				{bqs_18, bnlj_18},
				{bqs_19, bnlj_19},
		};
		
		for(int i=0; i<editArray.length; i++) {
			editArray[i][0].setOnClickListener(this);
			editArray[i][1].setOnClickListener(this);
		}
		
		// Only these four fields trigger onFormula; every other computed bqs field changes only
		// through the formula chains they start.
		bqs_1.setFormulaListener(this);
		bqs_2.setFormulaListener(this);
		bqs_3.setFormulaListener(this);
		bqs_11.setFormulaListener(this);
		
		// With no stored JMBZ flag the default "N" applies, so bqs_3 becomes non-focusable and
		// shows a prompt instead of taking input.
		String jmbz = PreferenceUtils.getPrefString(getActivity(), "JMBZ", "N");
		if(jmbz.equals("N")) {
			bqs_3.setPs("您没有减免税审批、备案信息，不能填写本栏");
			bqs_3.setFocusable(false);
		}
	}
	
	@Override
	protected void loadData() {
		// Grouping by lc collapses duplicate rows for the same line into one, summing bqs and ljs,
		// while ljs1 comes from a single row of the group.
		String sql = "select lc, sum(bqs) as bqs, sum(ljs) as ljs, ljs1 from r_whsyjsf_zb "
				+ "where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
		
		try {
			Cursor cr = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
			if(cr.moveToFirst()) {
				do {
					int lc = cr.getInt(cr.getColumnIndex("lc"));
					// Rows with lc above 19 have no widgets, so they are skipped rather than
					// indexing past editArray.
					if(lc > editArray.length) {
						continue;
					}
					
					ljs[lc-1] = cr.getDouble(cr.getColumnIndex("ljs1"));
					editArray[lc-1][0].setNumText(cr.getDouble(cr.getColumnIndex("bqs")));
					editArray[lc-1][1].setNumText(cr.getDouble(cr.getColumnIndex("ljs")));
				} while (cr.moveToNext());
			}
			cr.close();
		} catch (Exception e) {
			MyDialog.alert(getActivity(), null, "加载数据时发生错误：" + e.getMessage());
		} finally {
			dbService.closeDatabase();
		}
		
		//预设值
		bqs_9.setNumText(0.03);
		
		// bqs_9 is set to 0.03 after loading, so any stored row-9 value is replaced; row 10 is
		// then row 8 × 0.03, e.g. 1000 gives 30. bnlj_1 and bnlj_2 are not recomputed here and
		// keep their loaded values until bqs_1 or bqs_2 is edited.
		this.setFormula_4_2();
		this.setFormula_5_1();
		this.setFormula_6_1();
		this.setFormula_7_1();
		this.setFormula_8_1();
		this.setFormula_10_1();
		this.setFormula_12_1();
		this.setFormula_13_2();
		this.setFormula_14_2();
		this.setFormula_15_2();
		this.setFormula_16_1();
		this.setFormula_17_1();
		this.setFormula_18_1();
		this.setFormula_19_2();
	}

	@Override
	public boolean saveData() {
		try {
			
			// Existing rows for the period are deleted first, so the 19 inserts below never
			// duplicate a lc.
			dbService.doExecute("delete from r_whsyjsf_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", 
					new String[]{nsrsbh, sssqq, sssqz});
			
			for(int i=0; i<editArray.length; i++) {
				dbService.doExecute("insert into r_whsyjsf_zb"
						+ "(nsrsbh, sssq_q, sssq_z, lc, bqs, ljs, ljs1) values"
						+ "(?, ?, ?, ?, ?, ?, ?)", 
						new Object[]{nsrsbh, sssqq, sssqz, i+1, 
						editArray[i][0].getNumValue(), 
						editArray[i][1].getNumValue(), 
						ljs[i]});
			}
			
			// Marks this form's entry in r_bbxx with txzt 1 once every row has been written.
			dbService.doExecute("update r_bbxx set txzt = ? "
					+ "where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", 
					new Object[]{1, nsrsbh, bddm, Contants_Biz.BBID_WHSYJSF_ZB, sssqq, sssqz});
			
			return true;
		} catch (Exception e) {
			MyDialog.alert(getActivity(), null, "保存数据时发生错误：" + e.getMessage());
		} finally {
			dbService.closeDatabase();
		}
		// Reached only after the catch block has shown the error dialog.
		return false;
	}
	
	@Override
	public void onFormula(View view) {
		int id = view.getId();
		switch (id) {
		// Row 5 must be recomputed before row 8, because row 8 subtracts bqs_5.
		case R.id.bqs_1:
			this.setFormula_1_2();
			this.setFormula_5_1();
			this.setFormula_8_1();
			break;
		case R.id.bqs_2:
			this.setFormula_2_2();
			this.setFormula_6_1();
			break;
		// Rows 5 and 6 run before 8 and 7 because both of those read the new bqs_5 and bqs_6.
		case R.id.bqs_3:
			this.setFormula_5_1();
			this.setFormula_6_1();
			this.setFormula_8_1();
			this.setFormula_7_1();
			break;
		case R.id.bqs_11:
			this.setFormula_16_1();
			this.setFormula_17_1();
			break;
		}
		
	}
	
	/**
	 * Row 5 is the smaller of row 3 + row 4 and row 1: with 100 + 50 and row 1 = 120 it becomes
	 * 120. Row 7 is refreshed here and again after row 6 so it never keeps a stale sum.
	 */
	private void setFormula_5_1() {
		double a = bqs_3.getNumValue() + bqs_4.getNumValue();
		double b = bqs_1.getNumValue();
		bqs_5.setNumText(a <= b ? a : b);
		
		this.setFormula_5_2();
		this.setFormula_7_1();
	}
	
	private void setFormula_6_1() {
		double a = bqs_3.getNumValue() + bqs_4.getNumValue();
		double b = bqs_2.getNumValue();
		bqs_6.setNumText(a <= b ? a : b);
		
		this.setFormula_6_2();
		this.setFormula_7_1();
	}
	
	/**
	 * Row 7 is what rows 5 and 6 did not absorb: (100 + 50) − (120 + 30) gives 0.
	 */
	private void setFormula_7_1() {
		double a = bqs_3.getNumValue() + bqs_4.getNumValue();
		double b = bqs_5.getNumValue() + bqs_6.getNumValue();
		bqs_7.setNumText(a - b);
		
		this.setFormula_7_2();
	}
	
	/**
	 * Row 8 is row 1 minus row 5, and the chain continues through row 10 into rows 16 and 18.
	 */
	private void setFormula_8_1() {
		bqs_8.setNumText(bqs_1.getNumValue() - bqs_5.getNumValue());
		
		this.setFormula_10_1();
		this.setFormula_8_2();
	}
	
	private void setFormula_10_1() {
		bqs_10.setNumText(bqs_8.getNumValue() * bqs_9.getNumValue());
		
		this.setFormula_16_1();
		this.setFormula_18_1();
		this.setFormula_10_2();
	}

	/**
	 * Row 12 totals rows 13 to 15, which are loaded values, so this runs only at load time.
	 */
	private void setFormula_12_1() {
		bqs_12.setNumText(bqs_13.getNumValue() + bqs_14.getNumValue() + bqs_15.getNumValue());
		
		this.setFormula_16_1();
		this.setFormula_12_2();
	}
	
	/**
	 * Row 16 is row 10 + row 11 − row 12; for example 30 + 20 − 5 gives 45.
	 */
	private void setFormula_16_1() {
		bqs_16.setNumText(bqs_10.getNumValue() + bqs_11.getNumValue() - bqs_12.getNumValue());
		
		this.setFormula_16_2();
	}
	
	/**
	 * Row 17 is row 11 minus rows 14 and 15; nothing recomputes it when row 14 or 15 changes,
	 * since those are fixed after load.
	 */
	private void setFormula_17_1() {
		bqs_17.setNumText(bqs_11.getNumValue() - bqs_14.getNumValue() - bqs_15.getNumValue());
	}
	
	private void setFormula_18_1() {
		bqs_18.setNumText(bqs_10.getNumValue() - bqs_13.getNumValue());
	}
	
	/**
	 * Each setFormula_n_2 sets bnlj_n to bqs_n plus ljs[n−1]; for example bqs_1 = 200 with ljs[0]
	 * = 800 gives 1000.
	 */
	private void setFormula_1_2() {
		bnlj_1.setNumText((bqs_1.getNumValue() + ljs[0]));
	}
	
	private void setFormula_2_2() {
		bnlj_2.setNumText((bqs_2.getNumValue() + ljs[1]));
	}

	private void setFormula_4_2() {
		bnlj_4.setNumText((bqs_4.getNumValue() + ljs[3]));
	}
	
	private void setFormula_5_2() {
		bnlj_5.setNumText((bqs_5.getNumValue() + ljs[4]));
	}
	
	private void setFormula_6_2() {
		bnlj_6.setNumText((bqs_6.getNumValue() + ljs[5]));
	}

	private void setFormula_7_2() {
		bnlj_7.setNumText((bqs_7.getNumValue() + ljs[6]));
	}

	private void setFormula_8_2() {
		bnlj_8.setNumText((bqs_8.getNumValue() + ljs[7]));
	}

	private void setFormula_10_2() {
		bnlj_10.setNumText((bqs_10.getNumValue() + ljs[9]));
	}

	private void setFormula_12_2() {
		bnlj_12.setNumText((bqs_12.getNumValue() + ljs[11]));
	}

	private void setFormula_13_2() {
		bnlj_13.setNumText((bqs_13.getNumValue() + ljs[12]));
	}
	
	private void setFormula_14_2() {
		bnlj_14.setNumText((bqs_14.getNumValue() + ljs[13]));
	}

	private void setFormula_15_2() {
		bnlj_15.setNumText((bqs_15.getNumValue() + ljs[14]));
	}

	private void setFormula_16_2() {
		bnlj_16.setNumText((bqs_16.getNumValue() + ljs[15]));
	}

	private void setFormula_19_2() {
		bnlj_19.setNumText((bqs_19.getNumValue() + ljs[18]));
	}
	
}
