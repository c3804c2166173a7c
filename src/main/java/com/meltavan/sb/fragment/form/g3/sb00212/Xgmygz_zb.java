/*
 * Edits a 21-row, four-column numeric form stored in r_xgmygz_zb and keyed by nsrsbh, sssqq and
 * sssqz. initView first reads flags, rates and djzclx from preferences and a col4 total from
 * r_xgmygz_fb4, then binds the cells into editArray and enables or disables them. loadData fills
 * the cells and, while txzt is "未填写", runs a first pass of formulas. saveData replaces all 21 rows
 * and sets txzt to 1 in r_bbxx. onFormula, called for cells registered with setFormulaListener,
 * runs chained setFormula methods that recompute derived current-period cells and each touched
 * row's cumulative cell, which is the current value plus the carried amount in ljsLw or ljsFw.
 */
package com.meltavan.sb.fragment.form.g3.sb00212;

import android.database.Cursor;
import android.view.View;
import android.widget.TableLayout;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.StringUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyNumEdit;

public class Xgmygz_zb extends BbFragment {

	/**
	 * Only stores the layout, the form type and the keys; views and data are set up later by
	 * initView and loadData, and bddm is used only by the r_bbxx update in saveData.
	 */
	public Xgmygz_zb(String nsrsbh, String bddm, String sssqq, String sssqz) {
		this.layoutId = R.layout.bb_g3_xgmygz_zb;
		this.bbType = Contants_Biz.BB_TYPE_NOMAL;
		
		this.nsrsbh = nsrsbh;
		this.bddm = bddm;
		this.sssqq = sssqq;
		this.sssqz = sssqz;
	}

	/**
	 * For each row n from 1 to 21, bqsLw_n and bqsFw_n are the current-period cells of the two
	 * value columns and bnljLw_n and bnljFw_n the matching cumulative cells; in the formulas below
	 * each cumulative cell is the current cell plus ljsLw[n-1] or ljsFw[n-1].
	 */
	private MyNumEdit bqsLw_1;
	private MyNumEdit bqsFw_1;
	private MyNumEdit bnljLw_1;
	private MyNumEdit bnljFw_1;
	private MyNumEdit bqsLw_2;
	private MyNumEdit bqsFw_2;
	private MyNumEdit bnljLw_2;
	private MyNumEdit bnljFw_2;
	private MyNumEdit bqsLw_3;
	private MyNumEdit bqsFw_3;
	private MyNumEdit bnljLw_3;
	private MyNumEdit bnljFw_3;
	private MyNumEdit bqsLw_4;
	private MyNumEdit bqsFw_4;
	private MyNumEdit bnljLw_4;
	private MyNumEdit bnljFw_4;
	private MyNumEdit bqsLw_5;
	private MyNumEdit bqsFw_5;
	private MyNumEdit bnljLw_5;
	private MyNumEdit bnljFw_5;
	private MyNumEdit bqsLw_6;
	private MyNumEdit bqsFw_6;
	private MyNumEdit bnljLw_6;
	private MyNumEdit bnljFw_6;
	private MyNumEdit bqsLw_7;
	private MyNumEdit bqsFw_7;
	private MyNumEdit bnljLw_7;
	private MyNumEdit bnljFw_7;
	private MyNumEdit bqsLw_8;
	private MyNumEdit bqsFw_8;
	private MyNumEdit bnljLw_8;
	private MyNumEdit bnljFw_8;
	private MyNumEdit bqsLw_9;
	private MyNumEdit bqsFw_9;
	private MyNumEdit bnljLw_9;
	private MyNumEdit bnljFw_9;
	private MyNumEdit bqsLw_10;
	private MyNumEdit bqsFw_10;
	private MyNumEdit bnljLw_10;
	private MyNumEdit bnljFw_10;
	private MyNumEdit bqsLw_11;
	private MyNumEdit bqsFw_11;
	private MyNumEdit bnljLw_11;
	private MyNumEdit bnljFw_11;
	private MyNumEdit bqsLw_12;
	private MyNumEdit bqsFw_12;
	private MyNumEdit bnljLw_12;
	private MyNumEdit bnljFw_12;
	private MyNumEdit bqsLw_13;
	private MyNumEdit bqsFw_13;
	private MyNumEdit bnljLw_13;
	private MyNumEdit bnljFw_13;
	private MyNumEdit bqsLw_14;
	private MyNumEdit bqsFw_14;
	private MyNumEdit bnljLw_14;
	private MyNumEdit bnljFw_14;
	private MyNumEdit bqsLw_15;
	private MyNumEdit bqsFw_15;
	private MyNumEdit bnljLw_15;
	private MyNumEdit bnljFw_15;
	private MyNumEdit bqsLw_16;
	private MyNumEdit bqsFw_16;
	private MyNumEdit bnljLw_16;
	private MyNumEdit bnljFw_16;
	private MyNumEdit bqsLw_17;
	private MyNumEdit bqsFw_17;
	private MyNumEdit bnljLw_17;
	private MyNumEdit bnljFw_17;
	private MyNumEdit bqsLw_18;
	private MyNumEdit bqsFw_18;
	private MyNumEdit bnljLw_18;
	private MyNumEdit bnljFw_18;
	private MyNumEdit bqsLw_19;
	private MyNumEdit bqsFw_19;
	private MyNumEdit bnljLw_19;
	private MyNumEdit bnljFw_19;
	private MyNumEdit bqsLw_20;
	private MyNumEdit bqsFw_20;
	private MyNumEdit bnljLw_20;
	private MyNumEdit bnljFw_20;
	private MyNumEdit bqsLw_21;
	private MyNumEdit bqsFw_21;
	private MyNumEdit bnljLw_21;
	private MyNumEdit bnljFw_21;
	
	/**
	 * Index i holds row i+1 as {bqsLw, bqsFw, bnljLw, bnljFw}; it is built in initView, so
	 * loadData, saveData, setYsfwbz and setYshwbz must run after that.
	 */
	private MyNumEdit[][] editArray = null;
	
	/**
	 * True only when the XGMCZBZ preference equals "Y"; only then can SL_YSHWLW and SL_YSFW
	 * replace the 0.03 default rates.
	 */
	private boolean xgmczbz;
	/**
	 * The initial true is replaced in loadHeadFlag, where a missing YSHWLWBZ preference reads as
	 * "N" and yields false.
	 */
	private boolean yshwbz = true; // 应税货物及劳务标志
	/**
	 * Read the same way from YSFWBZ, so it is also false when that preference is absent.
	 */
	private boolean ysfwbz = true; // 应税服务标志
	/**
	 * Multiplier for rows 13, 16, 17 and 18 of the Lw column, while sl_ysfw plays the same part
	 * for the Fw column; a preference value replaces 0.03 only if it parses above zero and xgmczbz
	 * is set.
	 */
	private double sl_yshwlw = 0.03;
	private double sl_ysfw = 0.03;
	
	/**
	 * Together with yshwbz and ysfwbz, this decides which current-period cell of row 15, if
	 * either, setFormula_15_1 or setFormula_15_2 writes.
	 */
	private boolean jmbz; // 减免标志
	/**
	 * Only its prefix is tested: "41" or "43" disables row 7 and, on first fill, copies row 12
	 * into row 8, while any other value, including the empty default, disables row 8.
	 */
	private String djzclx; // 登记注册类型
	/**
	 * Sum of col4 from r_xgmygz_fb4 for the same keys; it stays 0 if the cursor has no row, and it
	 * is added into row 15.
	 */
	private double col4_sum;
	
	// 存储累计数
	private double[] ljsLw = new double[21];
	/**
	 * Carried amounts per row at index lc-1, loaded from ljs1 and ljs2 and saved back to them; for
	 * example, row 1 with a current value of 5000 and ljsLw[0] of 12000 gets a cumulative value of
	 * 17000.
	 */
	private double[] ljsFw = new double[21];
	
	/**
	 * Must run before any cell is enabled or computed, because setYsfwbz, setYshwbz, the djzclx
	 * branch and every rate formula read the fields it sets.
	 */
	private void loadHeadFlag() {
		this.xgmczbz = PreferenceUtils.getPrefString(getActivity(), "XGMCZBZ", "N").equals("Y");
		
		// Parsed here but applied only inside the xgmczbz branch below.
		double sl_yshwlw_tmp = StringUtils.parseDouble(PreferenceUtils.getPrefString(getActivity(), "SL_YSHWLW", ""));
		double sl_ysfw_tmp = StringUtils.parseDouble(PreferenceUtils.getPrefString(getActivity(), "SL_YSFW", ""));
		
		this.yshwbz = PreferenceUtils.getPrefString(getActivity(), "YSHWLWBZ", "N").equals("Y");
		this.ysfwbz = PreferenceUtils.getPrefString(getActivity(), "YSFWBZ", "N").equals("Y");
		
		this.jmbz = PreferenceUtils.getPrefString(getActivity(), "JMBZ", "N").equals("Y");
		this.djzclx = PreferenceUtils.getPrefString(getActivity(), "djzclx", "");
		
		// Each rate is replaced on its own and a toast reports it; for example, with SL_YSHWLW
		// "0.17" and row 4 at 0, row 1 at 10000 gives row 13 = 1700 instead of 300.
		if (this.xgmczbz) {
			if (sl_yshwlw_tmp > 0) {
				sl_yshwlw = sl_yshwlw_tmp;
				Toast.makeText(getActivity(), "您逾期未认定一般纳税人，应税货物及劳务列税率按[" + this.sl_yshwlw + "]计算。", Toast.LENGTH_LONG).show();
			}
			
			if (sl_ysfw_tmp > 0) {
				sl_ysfw = sl_ysfw_tmp;
				Toast.makeText(getActivity(), "您逾期未认定一般纳税人，应税服务列税率按[" + this.sl_ysfw + "]计算。", Toast.LENGTH_LONG).show();
			}
		}
		
		// 取出附表4第4列合计
		try {
			// An aggregate without GROUP BY yields a single result row; moveToFirst guards the
			// read of it.
			String sql = "select sum(col4) as col4_sum from r_xgmygz_fb4 where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
			Cursor cursor = dbService.doQuery(sql, new String[] { nsrsbh, sssqq, sssqz });
			
			if (cursor.moveToFirst()) {
				this.col4_sum = cursor.getDouble(cursor.getColumnIndex("col4_sum"));
			}
			
			cursor.close();
		} finally {
			// The finally closes the database even when the query or the read throws.
			dbService.closeDatabase();
		}
	}

	@Override
	protected void initView() {
		// Called first so that flags, rates, djzclx and col4_sum are set before cells are disabled
		// further down.
		loadHeadFlag();
		
		this.tableBody = (TableLayout) findViewById(R.id.tableBody);
		
		this.bqsLw_1 = (MyNumEdit) findViewById(R.id.bqsLw_1);
		this.bqsLw_2 = (MyNumEdit) findViewById(R.id.bqsLw_2);
		this.bqsLw_3 = (MyNumEdit) findViewById(R.id.bqsLw_3);
		this.bqsLw_4 = (MyNumEdit) findViewById(R.id.bqsLw_4);
		this.bqsLw_5 = (MyNumEdit) findViewById(R.id.bqsLw_5);
		this.bqsLw_6 = (MyNumEdit) findViewById(R.id.bqsLw_6);
		this.bqsLw_7 = (MyNumEdit) findViewById(R.id.bqsLw_7);
		this.bqsLw_8 = (MyNumEdit) findViewById(R.id.bqsLw_8);
		this.bqsLw_9 = (MyNumEdit) findViewById(R.id.bqsLw_9);
		this.bqsLw_10 = (MyNumEdit) findViewById(R.id.bqsLw_10);
		this.bqsLw_11 = (MyNumEdit) findViewById(R.id.bqsLw_11);
		this.bqsLw_12 = (MyNumEdit) findViewById(R.id.bqsLw_12);
		this.bqsLw_13 = (MyNumEdit) findViewById(R.id.bqsLw_13);
		this.bqsLw_14 = (MyNumEdit) findViewById(R.id.bqsLw_14);
		this.bqsLw_15 = (MyNumEdit) findViewById(R.id.bqsLw_15);
		this.bqsLw_16 = (MyNumEdit) findViewById(R.id.bqsLw_16);
		this.bqsLw_17 = (MyNumEdit) findViewById(R.id.bqsLw_17);
		this.bqsLw_18 = (MyNumEdit) findViewById(R.id.bqsLw_18);
		this.bqsLw_19 = (MyNumEdit) findViewById(R.id.bqsLw_19);
		this.bqsLw_20 = (MyNumEdit) findViewById(R.id.bqsLw_20);
		this.bqsLw_21 = (MyNumEdit) findViewById(R.id.bqsLw_21);
		
		this.bqsFw_1 = (MyNumEdit) findViewById(R.id.bqsFw_1);
		this.bqsFw_2 = (MyNumEdit) findViewById(R.id.bqsFw_2);
		this.bqsFw_3 = (MyNumEdit) findViewById(R.id.bqsFw_3);
		this.bqsFw_4 = (MyNumEdit) findViewById(R.id.bqsFw_4);
		this.bqsFw_5 = (MyNumEdit) findViewById(R.id.bqsFw_5);
		this.bqsFw_6 = (MyNumEdit) findViewById(R.id.bqsFw_6);
		this.bqsFw_7 = (MyNumEdit) findViewById(R.id.bqsFw_7);
		this.bqsFw_8 = (MyNumEdit) findViewById(R.id.bqsFw_8);
		this.bqsFw_9 = (MyNumEdit) findViewById(R.id.bqsFw_9);
		this.bqsFw_10 = (MyNumEdit) findViewById(R.id.bqsFw_10);
		this.bqsFw_11 = (MyNumEdit) findViewById(R.id.bqsFw_11);
		this.bqsFw_12 = (MyNumEdit) findViewById(R.id.bqsFw_12);
		this.bqsFw_13 = (MyNumEdit) findViewById(R.id.bqsFw_13);
		this.bqsFw_14 = (MyNumEdit) findViewById(R.id.bqsFw_14);
		this.bqsFw_15 = (MyNumEdit) findViewById(R.id.bqsFw_15);
		this.bqsFw_16 = (MyNumEdit) findViewById(R.id.bqsFw_16);
		this.bqsFw_17 = (MyNumEdit) findViewById(R.id.bqsFw_17);
		this.bqsFw_18 = (MyNumEdit) findViewById(R.id.bqsFw_18);
		this.bqsFw_19 = (MyNumEdit) findViewById(R.id.bqsFw_19);
		this.bqsFw_20 = (MyNumEdit) findViewById(R.id.bqsFw_20);
		this.bqsFw_21 = (MyNumEdit) findViewById(R.id.bqsFw_21);
		
		this.bnljLw_1 = (MyNumEdit) findViewById(R.id.bnljLw_1);
		this.bnljLw_2 = (MyNumEdit) findViewById(R.id.bnljLw_2);
		this.bnljLw_3 = (MyNumEdit) findViewById(R.id.bnljLw_3);
		this.bnljLw_4 = (MyNumEdit) findViewById(R.id.bnljLw_4);
		this.bnljLw_5 = (MyNumEdit) findViewById(R.id.bnljLw_5);
		this.bnljLw_6 = (MyNumEdit) findViewById(R.id.bnljLw_6);
		this.bnljLw_7 = (MyNumEdit) findViewById(R.id.bnljLw_7);
		this.bnljLw_8 = (MyNumEdit) findViewById(R.id.bnljLw_8);
		this.bnljLw_9 = (MyNumEdit) findViewById(R.id.bnljLw_9);
		this.bnljLw_10 = (MyNumEdit) findViewById(R.id.bnljLw_10);
		this.bnljLw_11 = (MyNumEdit) findViewById(R.id.bnljLw_11);
		this.bnljLw_12 = (MyNumEdit) findViewById(R.id.bnljLw_12);
		this.bnljLw_13 = (MyNumEdit) findViewById(R.id.bnljLw_13);
		this.bnljLw_14 = (MyNumEdit) findViewById(R.id.bnljLw_14);
		this.bnljLw_15 = (MyNumEdit) findViewById(R.id.bnljLw_15);
		this.bnljLw_16 = (MyNumEdit) findViewById(R.id.bnljLw_16);
		this.bnljLw_17 = (MyNumEdit) findViewById(R.id.bnljLw_17);
		this.bnljLw_18 = (MyNumEdit) findViewById(R.id.bnljLw_18);
		this.bnljLw_19 = (MyNumEdit) findViewById(R.id.bnljLw_19);
		this.bnljLw_20 = (MyNumEdit) findViewById(R.id.bnljLw_20);
		this.bnljLw_21 = (MyNumEdit) findViewById(R.id.bnljLw_21);
		
		this.bnljFw_1 = (MyNumEdit) findViewById(R.id.bnljFw_1);
		this.bnljFw_2 = (MyNumEdit) findViewById(R.id.bnljFw_2);
		this.bnljFw_3 = (MyNumEdit) findViewById(R.id.bnljFw_3);
		this.bnljFw_4 = (MyNumEdit) findViewById(R.id.bnljFw_4);
		this.bnljFw_5 = (MyNumEdit) findViewById(R.id.bnljFw_5);
		this.bnljFw_6 = (MyNumEdit) findViewById(R.id.bnljFw_6);
		this.bnljFw_7 = (MyNumEdit) findViewById(R.id.bnljFw_7);
		this.bnljFw_8 = (MyNumEdit) findViewById(R.id.bnljFw_8);
		this.bnljFw_9 = (MyNumEdit) findViewById(R.id.bnljFw_9);
		this.bnljFw_10 = (MyNumEdit) findViewById(R.id.bnljFw_10);
		this.bnljFw_11 = (MyNumEdit) findViewById(R.id.bnljFw_11);
		this.bnljFw_12 = (MyNumEdit) findViewById(R.id.bnljFw_12);
		this.bnljFw_13 = (MyNumEdit) findViewById(R.id.bnljFw_13);
		this.bnljFw_14 = (MyNumEdit) findViewById(R.id.bnljFw_14);
		this.bnljFw_15 = (MyNumEdit) findViewById(R.id.bnljFw_15);
		this.bnljFw_16 = (MyNumEdit) findViewById(R.id.bnljFw_16);
		this.bnljFw_17 = (MyNumEdit) findViewById(R.id.bnljFw_17);
		this.bnljFw_18 = (MyNumEdit) findViewById(R.id.bnljFw_18);
		this.bnljFw_19 = (MyNumEdit) findViewById(R.id.bnljFw_19);
		this.bnljFw_20 = (MyNumEdit) findViewById(R.id.bnljFw_20);
		this.bnljFw_21 = (MyNumEdit) findViewById(R.id.bnljFw_21);
		
		// 公式监听
		this.bqsLw_1.setFormulaListener(this);
		// Only these 20 current-period cells, bqsLw_1 above included, trigger onFormula. Rows 2,
		// 6, 12 to 14, 16 to 19 and 21, the Fw cells of rows 4 and 5, and all cumulative cells
		// have no listener, so an edit to row 14, for example, reaches row 19 only when another
		// chain reruns setFormula_19_1.
		this.bqsFw_1.setFormulaListener(this);
		this.bqsLw_3.setFormulaListener(this);
		this.bqsFw_3.setFormulaListener(this);
		this.bqsLw_4.setFormulaListener(this);
		this.bqsLw_5.setFormulaListener(this);
		this.bqsLw_7.setFormulaListener(this);
		this.bqsFw_7.setFormulaListener(this);
		this.bqsLw_8.setFormulaListener(this);
		this.bqsFw_8.setFormulaListener(this);
		this.bqsLw_9.setFormulaListener(this);
		this.bqsFw_9.setFormulaListener(this);
		this.bqsLw_10.setFormulaListener(this);
		this.bqsFw_10.setFormulaListener(this);
		this.bqsLw_11.setFormulaListener(this);
		this.bqsFw_11.setFormulaListener(this);
		this.bqsLw_15.setFormulaListener(this);
		this.bqsFw_15.setFormulaListener(this);
		this.bqsLw_20.setFormulaListener(this);
		this.bqsFw_20.setFormulaListener(this);
		
		// Row order follows lc, so loadData and saveData map lc to index lc-1.
		this.editArray = new MyNumEdit[][] {
			{ this.bqsLw_1, this.bqsFw_1, this.bnljLw_1, this.bnljFw_1 },
			{ this.bqsLw_2, this.bqsFw_2, this.bnljLw_2, this.bnljFw_2 },
			{ this.bqsLw_3, this.bqsFw_3, this.bnljLw_3, this.bnljFw_3 },
			{ this.bqsLw_4, this.bqsFw_4, this.bnljLw_4, this.bnljFw_4 },
			{ this.bqsLw_5, this.bqsFw_5, this.bnljLw_5, this.bnljFw_5 },
			{ this.bqsLw_6, this.bqsFw_6, this.bnljLw_6, this.bnljFw_6 },
			{ this.bqsLw_7, this.bqsFw_7, this.bnljLw_7, this.bnljFw_7 },
			{ this.bqsLw_8, this.bqsFw_8, this.bnljLw_8, this.bnljFw_8 },
			{ this.bqsLw_9, this.bqsFw_9, this.bnljLw_9, this.bnljFw_9 },
			{ this.bqsLw_10, this.bqsFw_10, this.bnljLw_10, this.bnljFw_10 },
			{ this.bqsLw_11, this.bqsFw_11, this.bnljLw_11, this.bnljFw_11 },
			{ this.bqsLw_12, this.bqsFw_12, this.bnljLw_12, this.bnljFw_12 },
			{ this.bqsLw_13, this.bqsFw_13, this.bnljLw_13, this.bnljFw_13 },
			{ this.bqsLw_14, this.bqsFw_14, this.bnljLw_14, this.bnljFw_14 },
			{ this.bqsLw_15, this.bqsFw_15, this.bnljLw_15, this.bnljFw_15 },
			{ this.bqsLw_16, this.bqsFw_16, this.bnljLw_16, this.bnljFw_16 },
			{ this.bqsLw_17, this.bqsFw_17, this.bnljLw_17, this.bnljFw_17 },
			{ this.bqsLw_18, this.bqsFw_18, this.bnljLw_18, this.bnljFw_18 },
			{ this.bqsLw_19, this.bqsFw_19, this.bnljLw_19, this.bnljFw_19 },
			{ this.bqsLw_20, this.bqsFw_20, this.bnljLw_20, this.bnljFw_20 },
			{ this.bqsLw_21, this.bqsFw_21, this.bnljLw_21, this.bnljFw_21 },
		};
		
		// Every cell in all four columns gets the fragment as its click listener, including the
		// cells disabled just below.
		for (int i=0; i<this.editArray.length; i++) {
			this.editArray[i][0].setOnClickListener(this);
			this.editArray[i][1].setOnClickListener(this);
			this.editArray[i][2].setOnClickListener(this);
			this.editArray[i][3].setOnClickListener(this);
		}
		
		// Row 2 current cells are read-only and loadData copies them into row 1 on first fill; row
		// 13 is written by setFormula_13_1 and setFormula_13_2.
		Utils.setEditEnabled(getActivity(), this.bqsLw_2, false);
		Utils.setEditEnabled(getActivity(), this.bqsFw_2, false);
		Utils.setEditEnabled(getActivity(), this.bqsLw_13, false);
		Utils.setEditEnabled(getActivity(), this.bqsFw_13, false);
		
		// Both calls index editArray, so they must stay after it is built.
		setYsfwbz();
		setYshwbz();
		
		// Exactly one of rows 7 and 8 stays editable, chosen by the djzclx prefix.
		if (!this.djzclx.startsWith("41") && !this.djzclx.startsWith("43")) {
			Utils.setEditEnabled(getActivity(), this.bqsLw_8, false);
			Utils.setEditEnabled(getActivity(), this.bqsFw_8, false);
		} else {
			Utils.setEditEnabled(getActivity(), this.bqsLw_7, false);
			Utils.setEditEnabled(getActivity(), this.bqsFw_7, false);
		}
	}
	
	@Override
	public void onFormula(View v) {
		// Dispatches on the id of the changed cell. Each case first refreshes that row's
		// cumulative cell, then the derived rows that depend on it, which cascade to their own
		// cumulative cells and on to rows 19 and 21.
		switch (v.getId()) {
			case R.id.bqsLw_1:
				setFormula_1_3();
				setFormula_13_1();
				break;
			case R.id.bqsFw_1:
				setFormula_1_4();
				setFormula_13_2();
				break;
			case R.id.bqsLw_3:
				setFormula_3_3();
				break;
			case R.id.bqsFw_3:
				setFormula_3_4();
				break;
			// Row 4 feeds both row 13 and row 15, and both chains end in setFormula_19_1, so rows
			// 19 and 21 are recomputed twice and the second pass gives the final values.
			case R.id.bqsLw_4:
				setFormula_4_3();
				setFormula_13_1();
				setFormula_15_1();
				break;
			case R.id.bqsLw_5:
				setFormula_5_3();
				break;
			// Rows 7, 8 and 9 each feed row 6, their sum, which then updates row 16; rows 7 and 8
			// also update rows 17 and 18.
			case R.id.bqsLw_7:
				setFormula_7_3();
				
				setFormula_6_1();
				setFormula_17_1();
				break;
			case R.id.bqsFw_7:
				setFormula_7_4();
				
				setFormula_6_2();
				setFormula_17_2();
				break;
			case R.id.bqsLw_8:
				setFormula_8_3();
				
				setFormula_6_1();
				setFormula_18_1();
				break;
			case R.id.bqsFw_8:
				setFormula_8_4();
				
				setFormula_6_2();
				setFormula_18_2();
				break;
			case R.id.bqsLw_9:
				setFormula_9_3();
				
				setFormula_6_1();
				break;
			case R.id.bqsFw_9:
				setFormula_9_4();
				
				setFormula_6_2();
				break;
				
			case R.id.bqsLw_10:
				setFormula_10_3();
				break;
			case R.id.bqsFw_10:
				setFormula_10_4();
				break;
				
			case R.id.bqsLw_11:
				setFormula_11_3();
				break;
			case R.id.bqsFw_11:
				setFormula_11_4();
				break;
				
			// Row 15 is subtracted in row 19, so row 19 and then row 21 follow.
			case R.id.bqsLw_15:
				setFormula_15_3();
				
				setFormula_19_1();
				break;
			case R.id.bqsFw_15:
				setFormula_15_4();
				
				setFormula_19_2();
				break;
				
			// Row 20 is subtracted from row 19 to give row 21.
			case R.id.bqsLw_20:
				setFormula_20_3();
				setFormula_21_1();
				break;
			case R.id.bqsFw_20:
				setFormula_20_4();
				setFormula_21_2();
				break;
				
			default: break;
		}
	}
	
	/**
	 * Index k here is row k+1, so the cells concerned are the Fw cells of rows 1, 3, 7 to 11 and
	 * 15, and passing the false flag disables them.
	 */
	private void setYsfwbz() {
		// The cells disabled here are the same service cells that have formula listeners, row 20
		// aside. Nothing re-enables them when the flag is true.
		if (!this.ysfwbz) { // 无应税服务时禁用应税服务列的可录入栏次
			Utils.setEditEnabled(getActivity(), this.editArray[0][1], this.ysfwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[2][1], this.ysfwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[6][1], this.ysfwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[7][1], this.ysfwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[8][1], this.ysfwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[9][1], this.ysfwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[10][1], this.ysfwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[14][1], this.ysfwbz);
		}
	}
	
	/**
	 * Same mapping as setYsfwbz for the Lw column, covering rows 1, 3, 4, 5, 7 to 11 and 15.
	 */
	private void setYshwbz() {
		// The cells disabled here are the same goods cells that have formula listeners, row 20
		// aside, plus row 4, which has no service counterpart.
		if (!this.yshwbz) { // 无应税货物及劳务时禁用应税货物及劳务列的可录入栏次
			Utils.setEditEnabled(getActivity(), this.editArray[0][0], this.yshwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[2][0], this.yshwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[3][0], this.yshwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[4][0], this.yshwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[6][0], this.yshwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[7][0], this.yshwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[8][0], this.yshwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[9][0], this.yshwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[10][0], this.yshwbz);
			Utils.setEditEnabled(getActivity(), this.editArray[14][0], this.yshwbz);
		}
	}
	
	@Override
	protected void loadData() {
		// SUM merges duplicate rows for one lc; ljs1 and ljs2 are read without an aggregate, so
		// SQLite takes them from one row of each group.
		String sql = "select lc, sum(bqs_lw) as bqs_lw, sum(bqs_fw) as bqs_fw, sum(ljs_lw) as ljs_lw, sum(ljs_fw) as ljs_fw, ljs1, ljs2 from r_xgmygz_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
		
		try {
			Cursor cursor = dbService.doQuery(sql, new String[] { nsrsbh, sssqq, sssqz });
			
			if (cursor.moveToFirst()) {
				do {
					int lc = cursor.getInt(cursor.getColumnIndex("lc")); // 栏次
					
					// Only an upper bound is checked: a row with lc above 21 is ignored, while lc
					// must be at least 1 for the lc-1 index.
					if (lc <= this.editArray.length) {
						// 读取累计数
						ljsLw[lc-1] = cursor.getDouble(cursor.getColumnIndex("ljs1"));
						// ljsLw and ljsFw must be filled here, before the first-fill pass below
						// adds them to the current values.
						this.ljsFw[lc-1] = cursor.getDouble(cursor.getColumnIndex("ljs2"));
						
						this.editArray[lc-1][0].setNumText(cursor.getDouble(cursor.getColumnIndex("bqs_lw")));
						this.editArray[lc-1][1].setNumText(cursor.getDouble(cursor.getColumnIndex("bqs_fw")));
						this.editArray[lc-1][2].setNumText(cursor.getDouble(cursor.getColumnIndex("ljs_lw")));
						this.editArray[lc-1][3].setNumText(cursor.getDouble(cursor.getColumnIndex("ljs_fw")));
					}
				} while (cursor.moveToNext());
			}
			
			cursor.close();
		} finally {
			dbService.closeDatabase();
		}
		
		// The first-fill pass runs only when txzt equals "未填写". Row 1 takes row 2, row 8 may take
		// row 12, row 15 is recomputed, and then every cumulative cell is rebuilt as current value
		// plus carried amount.
		if ("未填写".equals(txzt)) { // 如果没有填写过，先进行批量计算
			bqsLw_1.setNumText(bqsLw_2.getNumValue());
			bqsFw_1.setNumText(bqsFw_2.getNumValue());
			
			// Same prefix test as in initView, so row 8 is filled only when it is the editable one
			// of rows 7 and 8.
			if (this.djzclx.startsWith("41") || this.djzclx.startsWith("43")) {
				bqsLw_8.setNumText(bqsLw_12.getNumValue());
				bqsFw_8.setNumText(bqsFw_12.getNumValue());
			}
			
			// Both row 15 variants are tried, and each writes only under its own jmbz, yshwbz and
			// ysfwbz condition; setFormula_15_1 reruns rows 19 and 21 either way.
			setFormula_15_1();
			setFormula_15_2();
			
			// Overwrites the cumulative values just read from the database; for example, row 3
			// with an Lw value of 400 and ljsLw[2] of 1600 gets 2000.
			for (int i=0; i<editArray.length; i++) {
				editArray[i][2].setNumText(editArray[i][0].getNumValue() + this.ljsLw[i]);
				editArray[i][3].setNumText(editArray[i][1].getNumValue() + this.ljsFw[i]);
			}
		}
	}
	
	@Override
	public boolean saveData() {
		boolean result = false;
		
		try {
			// Existing rows for these keys are removed first, so saving twice leaves one row per
			// lc rather than duplicates.
			dbService.doExecute("delete from r_xgmygz_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new String[] { nsrsbh, sssqq, sssqz });
			
			for (int i=0; i<editArray.length; i++) {
				// Writes lc as i+1 and stores ljsLw and ljsFw in ljs1 and ljs2 so that loadData
				// can restore the carried amounts later.
				dbService.doExecute("insert into r_xgmygz_zb(nsrsbh, sssq_q, sssq_z, lc, bqs_lw, bqs_fw, ljs_lw, ljs_fw, ljs1, ljs2) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
						new Object[] { nsrsbh, sssqq, sssqz, (i+1), editArray[i][0].getNumValue(), editArray[i][1].getNumValue(), editArray[i][2].getNumValue(), editArray[i][3].getNumValue(), this.ljsLw[i], this.ljsFw[i] });
			}
			
			// Runs after the inserts, so txzt is set to 1 only after every row was written.
			dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", new Object[] { 1, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_ZB, sssqq, sssqz });
			
			result = true;
		} catch (Exception e) {
			Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			// Closes the database whether the save succeeded or threw.
			dbService.closeDatabase();
		}
		
		return result;
	}
	
	/**
	 * 公式 ：6：=7+8+9
	 */
	private void setFormula_6_1() {
		// For example, rows 7, 8 and 9 at 100, 200 and 300 give row 6 = 600, and at a rate of 0.03
		// setFormula_16_1 then sets row 16 to 18.
		this.bqsLw_6.setNumText(this.bqsLw_7.getNumValue() + this.bqsLw_8.getNumValue() + this.bqsLw_9.getNumValue());
		
		setFormula_6_3();
		
		setFormula_16_1();
	}
	
	private void setFormula_6_2() {
		// Same chain for the Fw column, with sl_ysfw used for row 16.
		this.bqsFw_6.setNumText(this.bqsFw_7.getNumValue() + this.bqsFw_8.getNumValue() + this.bqsFw_9.getNumValue());
		
		setFormula_6_4();
		
		setFormula_16_2();
	}
	
	/**
	 * 公式 ：13：=1*sl_yshwlw+4*sl_yshwlw
	 */
	private void setFormula_13_1() {
		// Both terms use the same rate, so this equals (row 1 + row 4) * rate; for example, 10000
		// and 2000 at 0.03 give 360.
		double result = this.bqsLw_1.getNumValue() * this.sl_yshwlw + this.bqsLw_4.getNumValue() * this.sl_yshwlw;
		this.bqsLw_13.setNumText(result);
		
		setFormula_13_3();
		
		setFormula_19_1();
	}
	
	private void setFormula_13_2() {
		// Unlike the Lw column, row 4 is not added; for example, row 1 at 10000 with sl_ysfw of
		// 0.03 gives 300.
		this.bqsFw_13.setNumText(this.bqsFw_1.getNumValue() * this.sl_ysfw);
		
		setFormula_13_4();
		
		setFormula_19_2();
	}
	
	/**
	 * 公式：15：=col4_sum+4*0.01，当存在应税货物及劳务且有减免时
	 */
	private void setFormula_15_1() {
		// For example, row 4 at 2000 and col4_sum at 200 give row 15 = 220. Without both flags,
		// row 15 keeps its value, but its cumulative cell and rows 19 and 21 are still recomputed.
		double result = this.bqsLw_4.getNumValue() * 0.01;
		
		if (this.yshwbz && this.jmbz) { // 如果存在应税货物及劳务且有减免
			this.bqsLw_15.setNumText(this.col4_sum + result);
		}
		
		setFormula_15_3();
		
		setFormula_19_1();
	}
	
	/**
	 * 公式：15：=col4_sum，当有减免、不存在应税货物及劳务、存在应税服务时
	 */
	private void setFormula_15_2() {
		// Writes row 15 only in the Fw column and only for this flag combination; otherwise
		// nothing, not even the cumulative cell, is touched.
		if (this.jmbz && !this.yshwbz && this.ysfwbz) { // 如果只存在应税服务且有减免
			this.bqsFw_15.setNumText(this.col4_sum);
			
			setFormula_15_4();
			
			setFormula_19_2();
		}
	}
	
	/**
	 * 公式 ：16：=6*sl_yshwlw
	 */
	private void setFormula_16_1() {
		this.bqsLw_16.setNumText(this.bqsLw_6.getNumValue() * this.sl_yshwlw);
		
		setFormula_16_3();
	}
	
	private void setFormula_16_2() {
		this.bqsFw_16.setNumText(this.bqsFw_6.getNumValue() * this.sl_ysfw);
		
		setFormula_16_4();
	}
	
	/**
	 * 公式：17：=7*sl_yshwlw
	 */
	private void setFormula_17_1() {
		this.bqsLw_17.setNumText(this.bqsLw_7.getNumValue() * this.sl_yshwlw);
		
		setFormula_17_3();
	}
	
	private void setFormula_17_2() {
		this.bqsFw_17.setNumText(this.bqsFw_7.getNumValue() * this.sl_ysfw);
		
		setFormula_17_4();
	}
	
	/**
	 * 公式：18：=8*sl_yshwlw
	 */
	private void setFormula_18_1() {
		this.bqsLw_18.setNumText(this.bqsLw_8.getNumValue() * this.sl_yshwlw);
		
		setFormula_18_3();
	}
	
	private void setFormula_18_2() {
		this.bqsFw_18.setNumText(this.bqsFw_8.getNumValue() * this.sl_ysfw);
		
		setFormula_18_4();
	}
	
	/**
	 * 公式：19：=MAX(13,14)-15
	 */
	private void setFormula_19_1() {
		// The comparison is strict, so when rows 13 and 14 are equal row 14 is used, which gives
		// the same number; for example, 360 and 100 with row 15 at 50 give 310.
		if (this.bqsLw_13.getNumValue() > this.bqsLw_14.getNumValue()) {
			this.bqsLw_19.setNumText(this.bqsLw_13.getNumValue() - this.bqsLw_15.getNumValue());
		} else {
			this.bqsLw_19.setNumText(this.bqsLw_14.getNumValue() - this.bqsLw_15.getNumValue());
		}
		
		setFormula_19_3();
		
		setFormula_21_1();
	}
	
	private void setFormula_19_2() {
		// Same rule for the Fw column, with the Fw cells of rows 13, 14 and 15.
		if (this.bqsFw_13.getNumValue() > this.bqsFw_14.getNumValue()) {
			this.bqsFw_19.setNumText(this.bqsFw_13.getNumValue() - this.bqsFw_15.getNumValue());
		} else {
			this.bqsFw_19.setNumText(this.bqsFw_14.getNumValue() - this.bqsFw_15.getNumValue());
		}
		
		setFormula_19_4();
		
		setFormula_21_2();
	}
	
	/**
	 * 公式：21：=19-20
	 */
	private void setFormula_21_1() {
		// For example, row 19 at 310 and row 20 at 10 give row 21 = 300; this is called from
		// setFormula_19_1 and from onFormula for row 20.
		this.bqsLw_21.setNumText(this.bqsLw_19.getNumValue() - this.bqsLw_20.getNumValue());
		
		setFormula_21_3();
	}
	
	private void setFormula_21_2() {
		this.bqsFw_21.setNumText(this.bqsFw_19.getNumValue() - this.bqsFw_20.getNumValue());
		
		setFormula_21_4();
	}
	
	/**
	 * 公式：1：=1+ljs_lw
	 */
	private void setFormula_1_3() {
		// Index 0 is row 1; each cumulative helper below pairs row n with ljsLw[n-1] or
		// ljsFw[n-1], and rows 4 and 5 have Lw helpers only.
		this.bnljLw_1.setNumText(this.bqsLw_1.getNumValue() + this.ljsLw[0]);
	}
	
	private void setFormula_1_4() {
		this.bnljFw_1.setNumText(this.bqsFw_1.getNumValue() + this.ljsFw[0]);
	}
	
	/**
	 * 公式：3：=3+ljs_lw
	 */
	private void setFormula_3_3() {
		this.bnljLw_3.setNumText(this.bqsLw_3.getNumValue() + this.ljsLw[2]);
	}
	
	private void setFormula_3_4() {
		this.bnljFw_3.setNumText(this.bqsFw_3.getNumValue() + this.ljsFw[2]);
	}
	
	/**
	 * 公式：4：=4+ljs_lw
	 */
	private void setFormula_4_3() {
		this.bnljLw_4.setNumText(this.bqsLw_4.getNumValue() + this.ljsLw[3]);
	}
	
	/**
	 * 公式：5：=5+ljs_lw
	 */
	private void setFormula_5_3() {
		this.bnljLw_5.setNumText(this.bqsLw_5.getNumValue() + this.ljsLw[4]);
	}
	
	/**
	 * 公式：6：=6+ljs_lw
	 */
	private void setFormula_6_3() {
		// Reached only through setFormula_6_1, since row 6 has no listener of its own.
		this.bnljLw_6.setNumText(this.bqsLw_6.getNumValue() + this.ljsLw[5]);
	}
	
	private void setFormula_6_4() {
		this.bnljFw_6.setNumText(this.bqsFw_6.getNumValue() + this.ljsFw[5]);
	}
	
	/**
	 * 公式：7：=7+ljs_lw
	 */
	private void setFormula_7_3() {
		this.bnljLw_7.setNumText(this.bqsLw_7.getNumValue() + this.ljsLw[6]);
	}
	
	private void setFormula_7_4() {
		this.bnljFw_7.setNumText(this.bqsFw_7.getNumValue() + this.ljsFw[6]);
	}
	
	/**
	 * 公式：8：=8+ljs_lw
	 */
	private void setFormula_8_3() {
		this.bnljLw_8.setNumText(this.bqsLw_8.getNumValue() + this.ljsLw[7]);
	}
	
	private void setFormula_8_4() {
		this.bnljFw_8.setNumText(this.bqsFw_8.getNumValue() + this.ljsFw[7]);
	}
	
	/**
	 * 公式：9：=9+ljs_lw
	 */
	private void setFormula_9_3() {
		this.bnljLw_9.setNumText(this.bqsLw_9.getNumValue() + this.ljsLw[8]);
	}
	
	private void setFormula_9_4() {
		this.bnljFw_9.setNumText(this.bqsFw_9.getNumValue() + this.ljsFw[8]);
	}
	
	/**
	 * 公式：10：=10+ljs_lw
	 */
	private void setFormula_10_3() {
		this.bnljLw_10.setNumText(this.bqsLw_10.getNumValue() + this.ljsLw[9]);
	}
	
	private void setFormula_10_4() {
		this.bnljFw_10.setNumText(this.bqsFw_10.getNumValue() + this.ljsFw[9]);
	}
	
	/**
	 * 公式：11：=11+ljs_lw
	 */
	private void setFormula_11_3() {
		this.bnljLw_11.setNumText(this.bqsLw_11.getNumValue() + this.ljsLw[10]);
	}
	
	private void setFormula_11_4() {
		this.bnljFw_11.setNumText(this.bqsFw_11.getNumValue() + this.ljsFw[10]);
	}
	
	
	/**
	 * 公式：13：=13+ljs_lw
	 */
	private void setFormula_13_3() {
		// Reached through setFormula_13_1, so it follows edits to rows 1 and 4.
		this.bnljLw_13.setNumText(this.bqsLw_13.getNumValue() + this.ljsLw[12]);
	}
	
	private void setFormula_13_4() {
		this.bnljFw_13.setNumText(this.bqsFw_13.getNumValue() + this.ljsFw[12]);
	}
	
	/**
	 * 公式：15：=15+ljs_lw
	 */
	private void setFormula_15_3() {
		this.bnljLw_15.setNumText(this.bqsLw_15.getNumValue() + this.ljsLw[14]);
	}
	
	private void setFormula_15_4() {
		this.bnljFw_15.setNumText(this.bqsFw_15.getNumValue() + this.ljsFw[14]);
	}
	
	/**
	 * 公式：16：=16+ljs_lw
	 */
	private void setFormula_16_3() {
		this.bnljLw_16.setNumText(this.bqsLw_16.getNumValue() + this.ljsLw[15]);
	}
	
	private void setFormula_16_4() {
		this.bnljFw_16.setNumText(this.bqsFw_16.getNumValue() + this.ljsFw[15]);
	}
	
	/**
	 * 公式：17：=17+ljs_lw
	 */
	private void setFormula_17_3() {
		this.bnljLw_17.setNumText(this.bqsLw_17.getNumValue() + this.ljsLw[16]);
	}
	
	private void setFormula_17_4() {
		this.bnljFw_17.setNumText(this.bqsFw_17.getNumValue() + this.ljsFw[16]);
	}
	
	/**
	 * 公式：18：=18+ljs_lw
	 */
	private void setFormula_18_3() {
		this.bnljLw_18.setNumText(this.bqsLw_18.getNumValue() + this.ljsLw[17]);
	}
	
	private void setFormula_18_4() {
		this.bnljFw_18.setNumText(this.bqsFw_18.getNumValue() + this.ljsFw[17]);
	}
	
	/**
	 * 公式：19：=19+ljs_lw
	 */
	private void setFormula_19_3() {
		// Runs inside setFormula_19_1 before row 21 is recomputed.
		this.bnljLw_19.setNumText(this.bqsLw_19.getNumValue() + this.ljsLw[18]);
	}
	
	private void setFormula_19_4() {
		this.bnljFw_19.setNumText(this.bqsFw_19.getNumValue() + this.ljsFw[18]);
	}
	
	/**
	 * 公式：20：=20+ljs_lw
	 */
	private void setFormula_20_3() {
		this.bnljLw_20.setNumText(this.bqsLw_20.getNumValue() + this.ljsLw[19]);
	}
	
	private void setFormula_20_4() {
		this.bnljFw_20.setNumText(this.bqsFw_20.getNumValue() + this.ljsFw[19]);
	}
	
	/**
	 * 公式：21：=21+ljs_lw
	 */
	private void setFormula_21_3() {
		// The last step of every chain that reaches row 21; ljsLw[20] comes from ljs1 of lc 21.
		this.bnljLw_21.setNumText(this.bqsLw_21.getNumValue() + this.ljsLw[20]);
	}
	
	private void setFormula_21_4() {
		this.bnljFw_21.setNumText(this.bqsFw_21.getNumValue() + this.ljsFw[20]);
	}
	
}
