/*
 * Shows a two-column tax form, one period amount and one cumulative amount per row, for rows 2 to
 * 35 with some row numbers absent. Rows are read from and written back to the r_qysds_a_zb table,
 * keyed by nsrsbh and the period start and end. Editing certain period fields triggers onFormula,
 * which starts chains of private setFormula methods. Each method writes one field and then calls
 * the methods that depend on it, so one edit spreads through later rows. Preference flags set at
 * initView decide which fields are locked and which tiered rules apply.
 */
package com.meltavan.sb.fragment.form.g3.sbcm800;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.DateUtils;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.StringUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyNumEdit;

/**
 * 主表
 */
public class QysdsA_zb extends BbFragment {

	/**
	 * Holds 31 pairs, each [period, cumulative]; the pair index is not the row number: index 0 is
	 * row 2, index 17 is row 19, index 18 is row 21, index 24 is row 28, and index 30 is row 35.
	 */
	private MyNumEdit[][] editArray = null;	// 用于加载数据的数组
	/**
	 * Prior cumulative amount for each editArray index, read from the ljje1 column; the shown code
	 * assigns it only in loadData. Each cumulative formula adds it to the period value, and
	 * saveData writes it back unchanged.
	 */
	private double[] ljjeArray = new double[31];
	/**
	 * Tier flag from the SFXXWLQYBZ preference; setFormula_14_1 and setFormula_14_2 re-read it, so
	 * setFormula_25_1 sees the latest stored value.
	 */
	private int sfxxwlqybz;
	/**
	 * Preference codes YJFSDM and ZFJGLB, read once in initView, used only to lock fields.
	 */
	private String yjfsdm;
	private String zfjglb ;

	private MyNumEdit bqje_2;
	private MyNumEdit bqje_3;
	private MyNumEdit bqje_4;
	private MyNumEdit bqje_5;
	private MyNumEdit bqje_6;
	private MyNumEdit bqje_7;
	private MyNumEdit bqje_8;
	private MyNumEdit bqje_9;
	private MyNumEdit bqje_10;
	private MyNumEdit bqje_11;
	private MyNumEdit bqje_12;
	private MyNumEdit bqje_13;
	private MyNumEdit bqje_14;
	private MyNumEdit bqje_15;
	private MyNumEdit bqje_16;
	private MyNumEdit bqje_17;
	private MyNumEdit bqje_18;
	private MyNumEdit bqje_19;
	private MyNumEdit bqje_21;
	private MyNumEdit bqje_22;
	private MyNumEdit bqje_23;
	private MyNumEdit bqje_24;
	private MyNumEdit bqje_25;
	private MyNumEdit bqje_26;
	private MyNumEdit bqje_28;
	private MyNumEdit bqje_30;
	private MyNumEdit bqje_31;
	private MyNumEdit bqje_32;
	private MyNumEdit bqje_33;
	private MyNumEdit bqje_34;
	private MyNumEdit bqje_35;
	private MyNumEdit ljje_2;
	private MyNumEdit ljje_3;
	private MyNumEdit ljje_4;
	private MyNumEdit ljje_5;
	private MyNumEdit ljje_6;
	private MyNumEdit ljje_7;
	private MyNumEdit ljje_8;
	private MyNumEdit ljje_9;
	private MyNumEdit ljje_10;
	private MyNumEdit ljje_11;
	private MyNumEdit ljje_12;
	private MyNumEdit ljje_13;
	private MyNumEdit ljje_14;
	private MyNumEdit ljje_15;
	private MyNumEdit ljje_16;
	private MyNumEdit ljje_17;
	private MyNumEdit ljje_18;
	private MyNumEdit ljje_19;
	private MyNumEdit ljje_21;
	private MyNumEdit ljje_22;
	private MyNumEdit ljje_23;
	private MyNumEdit ljje_24;
	private MyNumEdit ljje_25;
	private MyNumEdit ljje_26;
	private MyNumEdit ljje_28;
	private MyNumEdit ljje_30;
	private MyNumEdit ljje_31;
	private MyNumEdit ljje_32;
	private MyNumEdit ljje_33;
	private MyNumEdit ljje_34;
	private MyNumEdit ljje_35;

	/**
	 * Keeps the taxpayer id, form code and period bounds; loadData and saveData use them as row
	 * keys, and setFormula_22_1 parses the two period dates.
	 */
	public QysdsA_zb(String nsrsbh, String bddm, String sssqq, String sssqz) {
		layoutId = R.layout.bb_g3_qysds_a;
		bbType = Contants_Biz.BB_TYPE_NOMAL;

		this.nsrsbh = nsrsbh;
		this.bddm = bddm;
		this.sssqq = sssqq;
		this.sssqz = sssqz;
	}

	/**
	 * Binds every field, registers listeners, then locks fields by preference; editArray must be
	 * built here before loadData indexes it.
	 */
	@Override
	protected void initView() {
		bqje_2 = (MyNumEdit) findViewById(R.id.bqje_2);
		bqje_3 = (MyNumEdit) findViewById(R.id.bqje_3);
		bqje_4 = (MyNumEdit) findViewById(R.id.bqje_4);
		bqje_5 = (MyNumEdit) findViewById(R.id.bqje_5);
		bqje_6 = (MyNumEdit) findViewById(R.id.bqje_6);
		bqje_7 = (MyNumEdit) findViewById(R.id.bqje_7);
		bqje_8 = (MyNumEdit) findViewById(R.id.bqje_8);
		bqje_9 = (MyNumEdit) findViewById(R.id.bqje_9);
		bqje_10 = (MyNumEdit) findViewById(R.id.bqje_10);
		bqje_11 = (MyNumEdit) findViewById(R.id.bqje_11);
		bqje_12 = (MyNumEdit) findViewById(R.id.bqje_12);
		bqje_13 = (MyNumEdit) findViewById(R.id.bqje_13);
		bqje_14 = (MyNumEdit) findViewById(R.id.bqje_14);
		bqje_15 = (MyNumEdit) findViewById(R.id.bqje_15);
		bqje_16 = (MyNumEdit) findViewById(R.id.bqje_16);
		bqje_17 = (MyNumEdit) findViewById(R.id.bqje_17);
		bqje_18 = (MyNumEdit) findViewById(R.id.bqje_18);
		bqje_19 = (MyNumEdit) findViewById(R.id.bqje_19);
		bqje_21 = (MyNumEdit) findViewById(R.id.bqje_21);
		bqje_22 = (MyNumEdit) findViewById(R.id.bqje_22);
		bqje_23 = (MyNumEdit) findViewById(R.id.bqje_23);
		bqje_24 = (MyNumEdit) findViewById(R.id.bqje_24);
		bqje_25 = (MyNumEdit) findViewById(R.id.bqje_25);
		bqje_26 = (MyNumEdit) findViewById(R.id.bqje_26);
		bqje_28 = (MyNumEdit) findViewById(R.id.bqje_28);
		bqje_30 = (MyNumEdit) findViewById(R.id.bqje_30);
		bqje_31 = (MyNumEdit) findViewById(R.id.bqje_31);
		bqje_32 = (MyNumEdit) findViewById(R.id.bqje_32);
		bqje_33 = (MyNumEdit) findViewById(R.id.bqje_33);
		bqje_34 = (MyNumEdit) findViewById(R.id.bqje_34);
		bqje_35 = (MyNumEdit) findViewById(R.id.bqje_35);

		ljje_2 = (MyNumEdit) findViewById(R.id.ljje_2);
		ljje_3 = (MyNumEdit) findViewById(R.id.ljje_3);
		ljje_4 = (MyNumEdit) findViewById(R.id.ljje_4);
		ljje_5 = (MyNumEdit) findViewById(R.id.ljje_5);
		ljje_6 = (MyNumEdit) findViewById(R.id.ljje_6);
		ljje_7 = (MyNumEdit) findViewById(R.id.ljje_7);
		ljje_8 = (MyNumEdit) findViewById(R.id.ljje_8);
		ljje_9 = (MyNumEdit) findViewById(R.id.ljje_9);
		ljje_10 = (MyNumEdit) findViewById(R.id.ljje_10);
		ljje_11 = (MyNumEdit) findViewById(R.id.ljje_11);
		ljje_12 = (MyNumEdit) findViewById(R.id.ljje_12);
		ljje_13 = (MyNumEdit) findViewById(R.id.ljje_13);
		ljje_14 = (MyNumEdit) findViewById(R.id.ljje_14);
		ljje_15 = (MyNumEdit) findViewById(R.id.ljje_15);
		ljje_16 = (MyNumEdit) findViewById(R.id.ljje_16);
		ljje_17 = (MyNumEdit) findViewById(R.id.ljje_17);
		ljje_18 = (MyNumEdit) findViewById(R.id.ljje_18);
		ljje_19 = (MyNumEdit) findViewById(R.id.ljje_19);
		ljje_21 = (MyNumEdit) findViewById(R.id.ljje_21);
		ljje_22 = (MyNumEdit) findViewById(R.id.ljje_22);
		ljje_23 = (MyNumEdit) findViewById(R.id.ljje_23);
		ljje_24 = (MyNumEdit) findViewById(R.id.ljje_24);
		ljje_25 = (MyNumEdit) findViewById(R.id.ljje_25);
		ljje_26 = (MyNumEdit) findViewById(R.id.ljje_26);
		ljje_28 = (MyNumEdit) findViewById(R.id.ljje_28);
		ljje_30 = (MyNumEdit) findViewById(R.id.ljje_30);
		ljje_31 = (MyNumEdit) findViewById(R.id.ljje_31);
		ljje_32 = (MyNumEdit) findViewById(R.id.ljje_32);
		ljje_33 = (MyNumEdit) findViewById(R.id.ljje_33);
		ljje_34 = (MyNumEdit) findViewById(R.id.ljje_34);
		ljje_35 = (MyNumEdit) findViewById(R.id.ljje_35);

		// Row order here must match the lc values saved by saveData, which writes each array index
		// as lc.
		editArray = new MyNumEdit[][] { // 明细数组
				// 本期金额,累计金额
				{ bqje_2, ljje_2 }, { bqje_3, ljje_3 }, { bqje_4, ljje_4 }, { bqje_5, ljje_5 }, { bqje_6, ljje_6 },
				{ bqje_7, ljje_7 }, { bqje_8, ljje_8 }, { bqje_9, ljje_9 }, { bqje_10, ljje_10 }, { bqje_11, ljje_11 },
				{ bqje_12, ljje_12 }, { bqje_13, ljje_13 }, { bqje_14, ljje_14 }, { bqje_15, ljje_15 },
				{ bqje_16, ljje_16 }, { bqje_17, ljje_17 }, { bqje_18, ljje_18 }, { bqje_19, ljje_19 },
				{ bqje_21, ljje_21 }, { bqje_22, ljje_22 }, { bqje_23, ljje_23 }, { bqje_24, ljje_24 },
				{ bqje_25, ljje_25 }, { bqje_26, ljje_26 },
				{ bqje_28, ljje_28 },
				{ bqje_30, ljje_30 }, { bqje_31, ljje_31 }, { bqje_32, ljje_32 }, { bqje_33, ljje_33 },
				{ bqje_34, ljje_34 }, { bqje_35, ljje_35 } };

		// Only these eleven period fields recalculate on edit; every other field triggers nothing
		// through onFormula.
		bqje_2.setFormulaListener(this);
		bqje_3.setFormulaListener(this);
		bqje_4.setFormulaListener(this);
		bqje_5.setFormulaListener(this);
		bqje_6.setFormulaListener(this);
		bqje_7.setFormulaListener(this);
		bqje_8.setFormulaListener(this);

		bqje_9.setFormulaListener(this);
		bqje_13.setFormulaListener(this);
		bqje_16.setFormulaListener(this);
		bqje_33.setFormulaListener(this);

		// Every field of both columns also gets the fragment as its click listener.
		for (int i = 0; i < editArray.length; i++) {
			editArray[i][0].setOnClickListener(this);
			editArray[i][1].setOnClickListener(this);
		}

		// Missing preferences fall back to "0", "01" and "1". With all three defaults, bqje_28 and
		// bqje_33 are locked, and so are period rows 2 to 9, 13 and 16, plus cumulative row 13.
		sfxxwlqybz = StringUtils.parseInt(PreferenceUtils.getPrefString(getActivity(), "SFXXWLQYBZ", "0"));
		yjfsdm = PreferenceUtils.getPrefString(this.getActivity(), "YJFSDM", "01");
		zfjglb = PreferenceUtils.getPrefString(this.getActivity(), "ZFJGLB", "1");
		// The branches only lock fields and never unlock them. Codes 04 to 07 and 99 lock the same
		// set of fields, and 01 locks only bqje_28.
		if (yjfsdm.equals("01")) {
			Utils.setEditEnabled(getActivity(), bqje_28, false);
		} else if (yjfsdm.equals("04") || yjfsdm.equals("05") || yjfsdm.equals("06") || yjfsdm.equals("07")) {
			Utils.setEditEnabled(getActivity(), bqje_2, false);
			Utils.setEditEnabled(getActivity(), bqje_3, false);
			Utils.setEditEnabled(getActivity(), bqje_4, false);
			Utils.setEditEnabled(getActivity(), bqje_5, false);
			Utils.setEditEnabled(getActivity(), bqje_6, false);
			Utils.setEditEnabled(getActivity(), bqje_7, false);
			Utils.setEditEnabled(getActivity(), bqje_8, false);
			Utils.setEditEnabled(getActivity(), bqje_9, false);
			Utils.setEditEnabled(getActivity(), bqje_13, false);
			Utils.setEditEnabled(getActivity(), ljje_13, false);
			Utils.setEditEnabled(getActivity(), bqje_16, false);
			Utils.setEditEnabled(getActivity(), bqje_28, false);
		} else if (yjfsdm.equals("99")) {
			Utils.setEditEnabled(getActivity(), bqje_2, false);
			Utils.setEditEnabled(getActivity(), bqje_3, false);
			Utils.setEditEnabled(getActivity(), bqje_4, false);
			Utils.setEditEnabled(getActivity(), bqje_5, false);
			Utils.setEditEnabled(getActivity(), bqje_6, false);
			Utils.setEditEnabled(getActivity(), bqje_7, false);
			Utils.setEditEnabled(getActivity(), bqje_8, false);
			Utils.setEditEnabled(getActivity(), bqje_9, false);
			Utils.setEditEnabled(getActivity(), bqje_13, false);
			Utils.setEditEnabled(getActivity(), ljje_13, false);
			Utils.setEditEnabled(getActivity(), bqje_16, false);
			Utils.setEditEnabled(getActivity(), bqje_28, false);
		}
		// This check runs after the YJFSDM branch, and its locks add to those already set. Codes 3
		// and 5 leave bqje_33 editable, and codes 1, 2 and 4 repeat the large lock set.
		if (!zfjglb.equals("3") && !zfjglb.equals("5")) {
			Utils.setEditEnabled(getActivity(), bqje_33, false);
			if(zfjglb.equals("1")||zfjglb.equals("2")||zfjglb.equals("4")){
				Utils.setEditEnabled(getActivity(), bqje_2, false);
				Utils.setEditEnabled(getActivity(), bqje_3, false);
				Utils.setEditEnabled(getActivity(), bqje_4, false);
				Utils.setEditEnabled(getActivity(), bqje_5, false);
				Utils.setEditEnabled(getActivity(), bqje_6, false);
				Utils.setEditEnabled(getActivity(), bqje_7, false);
				Utils.setEditEnabled(getActivity(), bqje_8, false);
				Utils.setEditEnabled(getActivity(), bqje_9, false);
				Utils.setEditEnabled(getActivity(), bqje_13, false);
				Utils.setEditEnabled(getActivity(), ljje_13, false);
				Utils.setEditEnabled(getActivity(), bqje_16, false);
				Utils.setEditEnabled(getActivity(), bqje_28, false);
			}
		}

	}

	/**
	 * Fills both columns from the table, copies two multipliers when the form is unfilled, then
	 * runs the formula chains once so derived fields match the loaded inputs.
	 */
	@Override
	protected void loadData() {

		// Sums each lc group, so duplicate rows for one period add together instead of failing.
		String sql = "select lc, sum(bqje) as bqje, sum(ljje) as ljje, sum(ljje1) ljje1 from r_qysds_a_zb "
				+ "where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
		try {
			Cursor cursor = dbService.doQuery(sql, new String[] { nsrsbh, sssqq, sssqz });
			if (cursor.moveToFirst()) {
				do {
					// lc is used directly as the editArray index. A value outside 0 to 30 throws,
					// and the catch below shows the error as a toast.
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					editArray[lc][0].setNumText(cursor.getDouble(cursor.getColumnIndex("bqje")));
					editArray[lc][1].setNumText(cursor.getDouble(cursor.getColumnIndex("ljje")));
					ljjeArray[lc] = cursor.getDouble(cursor.getColumnIndex("ljje1"));
				} while (cursor.moveToNext());
			}

			cursor.close();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "加载数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			dbService.closeDatabase();
		}
		
		// 未填写状态下，本期金额取累计金额的值
		if(txzt.equals("未填写")){
			// Rows 11 and 23 act as the multipliers in rows 12 and 24. Copying the cumulative
			// values into the period fields lets the first calculation use them.
			bqje_11.setNumText(ljje_11.getNumValue());
			bqje_23.setNumText(ljje_23.getNumValue());
			
		}
		
		
		// Order matters. setFormula_10_2 runs the cumulative chain through rows 12, 14, 13, 17 and
		// 19 before the period rows are used. setFormula_22_1 updates ljje_25 through
		// setFormula_22_2 before setFormula_24_1 reads it. setFormula_10_1 is not called, so
		// bqje_10 keeps its loaded value.
		setFormula_10_2();
		setFormula_12_1();
		setFormula_18_2();
		setFormula_22_1();
		setFormula_28_2();
		setFormula_35_1();
		setFormula_30_2();
		setFormula_31_2();
		setFormula_32_2();
		setFormula_33_2();
		setFormula_34_2();
	}

	/**
	 * Replaces all rows for this period: it deletes them, inserts 31 new rows with lc set to the
	 * array index, and marks the form filled in r_bbxx. It returns false after showing a toast if
	 * any statement throws.
	 */
	@Override
	public boolean saveData() {
		try {
			// 将原数据删掉
			dbService.doExecute("delete from r_qysds_a_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
					new String[] { nsrsbh, sssqq, sssqz });

			// ljje1 is saved from ljjeArray, not from the screen, so prior cumulative amounts
			// survive a round trip.
			for (int i = 0; i < editArray.length; i++) {
				dbService.doExecute(
						"insert into r_qysds_a_zb(nsrsbh, sssq_q, sssq_z, lc, bqje, ljje, ljje1) values(?, ?, ?, ?, ?, ?, ?)",
						new Object[] { nsrsbh, sssqq, sssqz, i, editArray[i][0].getNumValue(),
								editArray[i][1].getNumValue(), ljjeArray[i] });
			}

			dbService.doExecute(
					"update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
					new Object[] { 1, nsrsbh, bddm, Contants_Biz.BBID_QYSDS_A_ZB, sssqq, sssqz });

			return true;
		} catch (Exception e) {
			Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			dbService.closeDatabase();
		}

		return false;
	}

	/**
	 * Maps each edited period field to the formulas that depend on it. Rows 4 to 7 also recompute
	 * row 9 through setFormula_9_1, which then recomputes row 10.
	 */
	@Override
	public void onFormula(View view) {
		switch (view.getId()) {
		case R.id.bqje_2:
			setFormula_2_2();
			break;

		case R.id.bqje_3:
			setFormula_3_2();
			break;

		case R.id.bqje_4:
			setFormula_4_2();
			setFormula_9_1();
			break;

		case R.id.bqje_5:
			setFormula_5_2();
			setFormula_9_1();
			break;

		case R.id.bqje_6:
			setFormula_6_2();
			setFormula_9_1();
			break;

		case R.id.bqje_7:
			setFormula_7_2();
			setFormula_9_1();
			break;

		case R.id.bqje_8:
			setFormula_8_2();
			setFormula_10_1();
			break;

		case R.id.bqje_9:
			setFormula_9_2();
			setFormula_10_1();
			break;

		// An edit to period row 13 recomputes only the cumulative row 17 chain.
		case R.id.bqje_13:
			setFormula_17_2();
			break;

		case R.id.bqje_16:
			setFormula_16_2();
			break;

		case R.id.bqje_33:
			setFormula_33_2();
			break;

		default:
			break;
		}
	}

	/**
	 * Period row 9 is rows 4+5-6-7, clamped to between 0 and the INIT_MBYQNDKSBQJE preference. For
	 * example, 500+100-50-50 = 500 with a limit of 300 gives 300, and any result of 0 or less
	 * gives 0.
	 */
	private void setFormula_9_1() {
		double init_mbyqndks = StringUtils
				.parseDouble(PreferenceUtils.getPrefString(getActivity(), "INIT_MBYQNDKSBQJE", "0"));

		double bqje_9 = bqje_4.getNumValue() + bqje_5.getNumValue() - bqje_6.getNumValue() - bqje_7.getNumValue();
		if (bqje_9 <= 0) {
			bqje_9 = 0;
		} else if (bqje_9 > init_mbyqndks) {
			bqje_9 = init_mbyqndks;
		}

		this.bqje_9.setNumText(bqje_9);

		// Row 10 must be recomputed with the new row 9 before the cumulative row 9 is updated.
		setFormula_10_1();

		setFormula_9_2();
	}

	/**
	 * Period row 10 is rows 4+5-6-7-8-9 and may be negative. For example, 500+100-50-50-0-300
	 * gives 200.
	 */
	private void setFormula_10_1() {
		double bqje_10 = bqje_4.getNumValue() + bqje_5.getNumValue() - bqje_6.getNumValue() - bqje_7.getNumValue()
				- bqje_8.getNumValue() - bqje_9.getNumValue();
		this.bqje_10.setNumText(bqje_10);

		setFormula_12_1();
	}

	/**
	 * Row 12 is row 10 times row 11, or 0 when row 10 is negative. For example, 200 × 0.25 gives
	 * 50.
	 */
	private void setFormula_12_1() {
		double bqje_12 = this.bqje_10.getNumValue();
		if (bqje_12 < 0) {
			bqje_12 = 0;
		} else {
			bqje_12 *= bqje_11.getNumValue();
		}

		this.bqje_12.setNumText(bqje_12);

		setFormula_14_1();
	}

	/**
	 * Row 13 simply mirrors row 14, and setFormula_14_1 ends by calling this.
	 */
	private void setFormula_13_1() {
		bqje_13.setNumText(bqje_14.getNumValue());
	}

	/**
	 * Tiers depend on cumulative row 10 but apply to period row 10 for flags 1 and 2. Flag 1 gives
	 * 0 when cumulative row 10 is 0 or less. Flag 2 applies 5% to any value up to 300000,
	 * including negatives. Any other flag gives 0.
	 */
	private void setFormula_14_1() {
		sfxxwlqybz = StringUtils.parseInt(PreferenceUtils.getPrefString(getActivity(), "SFXXWLQYBZ", "0"));

		double bqje_14 = 0;

		double sjlre_ljje = this.ljje_10.getNumValue();


		if (sfxxwlqybz == 1) {
			if (sjlre_ljje > 300000) {
				bqje_14 = 0;
			} else if (sjlre_ljje > 100000) {
				bqje_14 = this.bqje_10.getNumValue() * 0.05;
			} else if (sjlre_ljje > 0) {
				bqje_14 = this.bqje_10.getNumValue() * 0.15;
			}
		} else if (sfxxwlqybz == 2) {
			if (sjlre_ljje > 300000) {
				bqje_14 = 0;
			} else {
				bqje_14 = this.bqje_10.getNumValue() * 0.05;
			}
		} else if(sfxxwlqybz == 5){
			// Flag 5 uses the cumulative amount itself. For example, ljje_10 of 80000 and bqje_12
			// of 20000 give 12000 + (20000-12000)×0.4 = 15200.
			if (sjlre_ljje > 300000) {
				bqje_14 = 0;
			} else if (sjlre_ljje > 100000) {
				bqje_14 = sjlre_ljje * 0.05;
			} else if (sjlre_ljje > 0) {
				bqje_14 = sjlre_ljje * 0.15;
				bqje_14 += (this.bqje_12.getNumValue() - bqje_14) * 0.4;
			}
			
		}

		this.bqje_14.setNumText(bqje_14);

		setFormula_13_1();
	}

	/**
	 * A period of 27 to 31 days, as returned by DateUtils.daysBetween, divides cumulative row 21
	 * by 12; any other length divides it by 4. For example, 120000 gives 10000 or 30000.
	 */
	private void setFormula_22_1() {
		double bqje_22;

		int days = DateUtils.daysBetween(DateUtils.dateParse_8bit(sssqq), DateUtils.dateParse_8bit(sssqz));
		if (days > 26 && days < 32) {
			bqje_22 = this.ljje_21.getNumValue() / 12.0;
		} else {
			bqje_22 = this.ljje_21.getNumValue() / 4.0;
		}
		this.bqje_22.setNumText(bqje_22);

		setFormula_22_2();
		setFormula_24_1();
	}

	/**
	 * Mirrors setFormula_12_1 for rows 22, 23 and 24. Negative row 22 gives 0; otherwise it is
	 * multiplied by row 23.
	 */
	private void setFormula_24_1() {
		double bqje_24 = bqje_22.getNumValue();
		if (bqje_24 < 0) {
			bqje_24 = 0;
		} else {
			bqje_24 *= bqje_23.getNumValue();
		}

		this.bqje_24.setNumText(bqje_24);
		setFormula_24_2();
		setFormula_25_1();
	}

	/**
	 * Uses sfxxwlqybz as last refreshed; it is not read again here.
	 */
	private void setFormula_25_1() {
		double bqje_25 = 0.0;
		if (sfxxwlqybz == 1 || sfxxwlqybz == 2 || sfxxwlqybz == 5) {
			bqje_25 = this.ljje_25.getNumValue() - StringUtils.parseDouble(
					PreferenceUtils.getPrefString(getActivity(), "LJJEXXWLQYJMSDSE1", "0"));
			// ljje_24 was just set by setFormula_24_2, so the cap uses the current value. For
			// example, ljje_25 of 9000 minus a preference of 4000 gives 5000, capped to 3000 if
			// ljje_24 is 3000. The result is not floored at zero.
			if (bqje_25 > ljje_24.getNumValue()) {
				bqje_25 = ljje_24.getNumValue();
			}

		}

		this.bqje_25.setNumText(bqje_25);
		setFormula_26_1();
	}

	/**
	 * Period row 26 is row 24 minus row 25, then the cumulative row 26 is refreshed.
	 */
	private void setFormula_26_1() {
		bqje_26.setNumText(bqje_24.getNumValue() - bqje_25.getNumValue());

		setFormula_26_2();
	}

	/**
	 * Row 35 is row 32 times row 34. Neither input has a formula listener, so this runs only from
	 * loadData.
	 */
	private void setFormula_35_1() {
		bqje_35.setNumText(bqje_32.getNumValue() * bqje_34.getNumValue());

		setFormula_35_2();
	}

	/**
	 * Cumulative rows 2 to 9 each add the period value to the prior amount at the same array
	 * index, for example bqje_2 + ljjeArray[0].
	 */
	private void setFormula_2_2() {
		ljje_2.setNumText(bqje_2.getNumValue() + ljjeArray[0]);
	}

	private void setFormula_3_2() {
		ljje_3.setNumText(bqje_3.getNumValue() + ljjeArray[1]);
	}

	private void setFormula_4_2() {
		this.ljje_4.setNumText(bqje_4.getNumValue() + ljjeArray[2]);

		setFormula_10_2();
	}

	private void setFormula_5_2() {
		ljje_5.setNumText(bqje_5.getNumValue() + ljjeArray[3]);

		setFormula_10_2();
	}

	private void setFormula_6_2() {
		ljje_6.setNumText(bqje_6.getNumValue() + ljjeArray[4]);

		setFormula_10_2();
	}

	private void setFormula_7_2() {
		ljje_7.setNumText(bqje_7.getNumValue() + ljjeArray[5]);

		setFormula_10_2();
	}

	private void setFormula_8_2() {
		ljje_8.setNumText(bqje_8.getNumValue() + ljjeArray[6]);

		setFormula_10_2();
	}

	private void setFormula_9_2() {
		ljje_9.setNumText(bqje_9.getNumValue() + ljjeArray[7]);

		setFormula_10_2();
	}

	/**
	 * Cumulative row 10 is 4+5-6-7-8-9 with no floor. It then drives both the cumulative and the
	 * period row 14 tiers, since those tiers read ljje_10.
	 */
	private void setFormula_10_2() {
		double ljje_10 = ljje_4.getNumValue() + ljje_5.getNumValue();
		double deductions = ljje_6.getNumValue() + ljje_7.getNumValue() + ljje_8.getNumValue() + ljje_9.getNumValue();

		ljje_10 = ljje_10 - deductions;
		this.ljje_10.setNumText(ljje_10);

		setFormula_12_2();

		setFormula_14_1();

	}

	/**
	 * Cumulative twin of setFormula_12_1. It also recomputes row 17 directly, and row 17 runs
	 * again after row 13 updates.
	 */
	private void setFormula_12_2() {
		double ljje_12 = this.ljje_10.getNumValue();
		if (ljje_12 < 0) {
			ljje_12 = 0;
		} else {
			ljje_12 = ljje_12 * ljje_11.getNumValue();
		}


		this.ljje_12.setNumText(ljje_12);

		setFormula_14_2();
		setFormula_17_2();
	}
	
	
	private void setFormula_13_2() {
		ljje_13.setNumText(ljje_14.getNumValue());
		setFormula_17_2();
	}


	/**
	 * Same tier table as setFormula_14_1, applied to cumulative rows 10 and 12.
	 */
	private void setFormula_14_2() {
		sfxxwlqybz = StringUtils.parseInt(PreferenceUtils.getPrefString(getActivity(), "SFXXWLQYBZ", "0"));
		
		double ljje_14 = 0;
		
		double sjlre_ljje = this.ljje_10.getNumValue();
		
		if (sfxxwlqybz == 1) {
			if (sjlre_ljje > 300000) {
				ljje_14 = 0;
			} else if (sjlre_ljje > 100000) {
				ljje_14 = ljje_10.getNumValue() * 0.05;
			} else if (sjlre_ljje > 0) {
				ljje_14 = ljje_10.getNumValue() * 0.15;
			}
		} else if (sfxxwlqybz == 2) {
			if (sjlre_ljje > 300000) {
				ljje_14 = 0;
			} else {
				ljje_14 = ljje_10.getNumValue() * 0.05;
			}
		} else if(sfxxwlqybz == 5){
			if (sjlre_ljje > 300000) {
				ljje_14 = 0;
			} else if (sjlre_ljje > 100000) {
				ljje_14 = sjlre_ljje * 0.05;
			} else if (sjlre_ljje > 0) {
				ljje_14 = sjlre_ljje * 0.15;
				ljje_14 += (this.ljje_12.getNumValue() - ljje_14) * 0.4;
			}
			
		}
		
		this.ljje_14.setNumText(ljje_14);
		
		setFormula_13_2();
	}
	
	
	/**
	 * Row 16 sits at array index 14 because rows 2 to 16 fill indexes 0 to 14.
	 */
	private void setFormula_16_2() {
		ljje_16.setNumText(bqje_16.getNumValue() + ljjeArray[14]);

		setFormula_17_2();
	}

	/**
	 * Row 17 is rows 12-13-15-16, floored at 0. Row 15 has no formula here and is read as entered
	 * or loaded.
	 */
	private void setFormula_17_2() {
		double ljje_17 = this.ljje_12.getNumValue() - ljje_13.getNumValue() - this.ljje_15.getNumValue() - ljje_16.getNumValue();
		if (ljje_17 < 0) {
			ljje_17 = 0;
		}

		this.ljje_17.setNumText(ljje_17);

		setFormula_19_2();

	}

	/**
	 * Row 18 is at index 16. Row 19 is then recomputed, since it subtracts row 18 from row 17.
	 */
	private void setFormula_18_2() {
		ljje_18.setNumText(bqje_18.getNumValue() + ljjeArray[16]);

		setFormula_19_2();
	}

	/**
	 * Row 19 is row 17 minus row 18, floored at 0. For example, 100-150 gives 0.
	 */
	private void setFormula_19_2() {
		double ljje_19 = this.ljje_17.getNumValue() - ljje_18.getNumValue();
		if (ljje_19 < 0) {
			ljje_19 = 0;
		}

		this.ljje_19.setNumText(ljje_19);
	}

	/**
	 * Row 22 is at index 19 because row 20 has no slot. Updating it refreshes cumulative row 25,
	 * which setFormula_25_1 reads later.
	 */
	private void setFormula_22_2() {
		ljje_22.setNumText(bqje_22.getNumValue() + ljjeArray[19]);

		setFormula_25_2();
	}

	/**
	 * Row 24 is at index 21.
	 */
	private void setFormula_24_2() {
		ljje_24.setNumText(bqje_24.getNumValue() + ljjeArray[21]);
	}

	/**
	 * Zero when SFXXWLQYBZ is absent or 0. Otherwise it is tiered on cumulative row 21: up to
	 * 100000 gives 15% of cumulative row 22, above 300000 gives 0, and between gives 5%. For
	 * example, ljje_22 60000 gives 9000 or 3000.
	 */
	private void setFormula_25_2() {
		if (StringUtils.parseInt(PreferenceUtils.getPrefString(getActivity(), "SFXXWLQYBZ", "0")) == 0) {
			this.ljje_25.setNumText(0.0);
		} else {
			double ljje_21 = this.ljje_21.getNumValue();
			if (ljje_21 <= 100000) {
				this.ljje_25.setNumText(ljje_22.getNumValue() * 0.15);
			} else if (ljje_21 > 300000) {
				this.ljje_25.setNumText(0.0);
			} else {
				this.ljje_25.setNumText(ljje_22.getNumValue() * 0.05);
			}
		}

		// Cumulative row 24 is set again here with the same sum as setFormula_24_2. Because
		// setFormula_22_1 calls setFormula_22_2 before setFormula_24_1, this uses the previous
		// bqje_24.
		this.ljje_24.setNumText(bqje_24.getNumValue() + ljjeArray[21]);
	}

	/**
	 * Indexes 23 to 28 hold rows 26, 28, 30, 31, 32 and 33, because rows 27 and 29 have no slot.
	 */
	private void setFormula_26_2() {
		this.ljje_26.setNumText(bqje_26.getNumValue() + ljjeArray[23]);
	}

	private void setFormula_28_2() {
		ljje_28.setNumText(bqje_28.getNumValue() + ljjeArray[24]);
	}

	private void setFormula_30_2() {
		ljje_30.setNumText(bqje_30.getNumValue() + ljjeArray[25]);
	}

	private void setFormula_31_2() {
		ljje_31.setNumText(bqje_31.getNumValue() + ljjeArray[26]);
	}

	private void setFormula_32_2() {
		ljje_32.setNumText(bqje_32.getNumValue() + ljjeArray[27]);
	}

	private void setFormula_33_2() {
		ljje_33.setNumText(bqje_33.getNumValue() + ljjeArray[28]);
	}

	/**
	 * Copies the period value as it is; ljjeArray[29] is not added.
	 */
	private void setFormula_34_2() {
		ljje_34.setNumText(bqje_34.getNumValue());
	}

	/**
	 * Row 35 is at index 30, the last slot of the 31-element arrays.
	 */
	private void setFormula_35_2() {
		ljje_35.setNumText(bqje_35.getNumValue() + ljjeArray[30]);
	}

}
