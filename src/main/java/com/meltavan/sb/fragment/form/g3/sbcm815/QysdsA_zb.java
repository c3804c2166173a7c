/*
 * Shows a numbered form with a current amount (bqje) and a cumulative amount (ljje) per row for
 * one taxpayer and period, loading the values from database tables and writing them back. initView
 * binds the fields, pairs them in editArray and disables rows according to yjfsdm. loadData then
 * fills the fields, adds values from other tables chosen by yjfsdm and zfjglb, and runs the
 * formulas once. When a listened field changes, onFormula starts a chain of setFormula_ methods,
 * each writing one field and then calling the methods that read it. saveData replaces every stored
 * row and sets the form's status.
 */
package com.meltavan.sb.fragment.form.g3.sbcm815;

import android.database.Cursor;
import android.view.View;
import android.widget.RadioGroup;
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
 * <p>
 * Description: 企业所得税a表主表
 * 
 */
public class QysdsA_zb extends BbFragment {

	/**
	 * Current amount per form row, numbered as in the field names; rows 18, 25 and 27 have no
	 * field.
	 */
	private MyNumEdit bqje_2, bqje_3, bqje_4, bqje_5, bqje_6, bqje_7, bqje_8,
			bqje_9, bqje_10, bqje_11, bqje_12, bqje_13, bqje_14, bqje_15,
			bqje_16, bqje_17, bqje_19, bqje_20, bqje_21, bqje_22, bqje_23,
			bqje_24, bqje_26, bqje_28, bqje_29, bqje_30, bqje_31, bqje_32,
			bqje_33;

	/**
	 * Cumulative amount for the same rows; most formulas set it to the current amount plus the
	 * base kept in ljjeArray.
	 */
	private MyNumEdit ljje_2, ljje_3, ljje_4, ljje_5, ljje_6, ljje_7, ljje_8,
			ljje_9, ljje_10, ljje_11, ljje_12, ljje_13, ljje_14, ljje_15,
			ljje_16, ljje_17, ljje_19, ljje_20, ljje_21, ljje_22, ljje_23,
			ljje_24, ljje_26, ljje_28, ljje_29, ljje_30, ljje_31, ljje_32,
			ljje_33;

	/**
	 * Index i holds {current, cumulative} for the i-th row in field order, so index 0 is row 2,
	 * index 16 is row 19 and index 28 is row 33. The same index is the lc value stored in the
	 * database, so loadData and saveData both depend on this order.
	 */
	private MyNumEdit[][] editArray = null;

	/**
	 * Base cumulative amount per editArray index, read from the ljje1 column in loadData and
	 * written back unchanged in saveData. The cumulative formulas add the current amount to it.
	 * Only indices 0 to 28 line up with editArray.
	 */
	private double ljjeArray[] = new double[31];

	private RadioGroup rg_xwqy;

	/**
	 * Read from preferences in initView with the default "01"; it decides which rows are disabled
	 * and which extra values loadData reads.
	 */
	private String yjfsdm; // 预缴方式代码
	/**
	 * Read from preferences with the default "0"; it picks which branch-data tables loadData
	 * reads, if any.
	 */
	private String zfjglb; // 总分机构类别
	/**
	 * Starts from the stored preference (default 'N'), follows the radio group, and is written
	 * back to the same preference in saveData.
	 */
	private char xwqyFlag; // 小微企业标志
	/**
	 * 建构函式
	 * 
	 */
	public QysdsA_zb(String nsrsbh, String bddm, String sssqq,
			String sssqz) {

		// Only the layout and the four keys are stored here, and every query and update below
		// filters on those keys. Views are bound later, in initView.
		this.layoutId = R.layout.bb_g3_qysds_a_new;
		this.bbType = Contants_Biz.BB_TYPE_NOMAL;
		this.nsrsbh = nsrsbh;
		this.bddm = bddm;
		this.sssqq = sssqq;
		this.sssqz = sssqz;
	}

	/**
	 * editArray is built here, so this must run before loadData or saveData, which both index it.
	 */
	@Override
	protected void initView() {

		// 要初始化所有栏次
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
		bqje_19 = (MyNumEdit) findViewById(R.id.bqje_19);
		bqje_20 = (MyNumEdit) findViewById(R.id.bqje_20);
		bqje_21 = (MyNumEdit) findViewById(R.id.bqje_21);
		bqje_22 = (MyNumEdit) findViewById(R.id.bqje_22);
		bqje_23 = (MyNumEdit) findViewById(R.id.bqje_23);
		bqje_24 = (MyNumEdit) findViewById(R.id.bqje_24);
		bqje_26 = (MyNumEdit) findViewById(R.id.bqje_26);
		bqje_28 = (MyNumEdit) findViewById(R.id.bqje_28);
		bqje_29 = (MyNumEdit) findViewById(R.id.bqje_29);
		bqje_30 = (MyNumEdit) findViewById(R.id.bqje_30);
		bqje_31 = (MyNumEdit) findViewById(R.id.bqje_31);
		bqje_32 = (MyNumEdit) findViewById(R.id.bqje_32);
		bqje_33 = (MyNumEdit) findViewById(R.id.bqje_33);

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
		ljje_19 = (MyNumEdit) findViewById(R.id.ljje_19);
		ljje_20 = (MyNumEdit) findViewById(R.id.ljje_20);
		ljje_21 = (MyNumEdit) findViewById(R.id.ljje_21);
		ljje_22 = (MyNumEdit) findViewById(R.id.ljje_22);
		ljje_23 = (MyNumEdit) findViewById(R.id.ljje_23);
		ljje_24 = (MyNumEdit) findViewById(R.id.ljje_24);
		ljje_26 = (MyNumEdit) findViewById(R.id.ljje_26);
		ljje_28 = (MyNumEdit) findViewById(R.id.ljje_28);
		ljje_29 = (MyNumEdit) findViewById(R.id.ljje_29);
		ljje_30 = (MyNumEdit) findViewById(R.id.ljje_30);
		ljje_31 = (MyNumEdit) findViewById(R.id.ljje_31);
		ljje_32 = (MyNumEdit) findViewById(R.id.ljje_32);
		ljje_33 = (MyNumEdit) findViewById(R.id.ljje_33);

		editArray = new MyNumEdit[][] { { bqje_2, ljje_2 }, { bqje_3, ljje_3 },
				{ bqje_4, ljje_4 }, { bqje_5, ljje_5 }, { bqje_6, ljje_6 },
				{ bqje_7, ljje_7 }, { bqje_8, ljje_8 }, { bqje_9, ljje_9 },
				{ bqje_10, ljje_10 }, { bqje_11, ljje_11 },
				{ bqje_12, ljje_12 }, { bqje_13, ljje_13 },
				{ bqje_14, ljje_14 }, { bqje_15, ljje_15 },
				{ bqje_16, ljje_16 }, { bqje_17, ljje_17 },
				{ bqje_19, ljje_19 }, { bqje_20, ljje_20 },
				{ bqje_21, ljje_21 }, { bqje_22, ljje_22 },
				{ bqje_23, ljje_23 }, { bqje_24, ljje_24 },
				{ bqje_26, ljje_26 }, { bqje_28, ljje_28 },
				{ bqje_29, ljje_29 }, { bqje_30, ljje_30 },
				{ bqje_31, ljje_31 }, { bqje_32, ljje_32 }, { bqje_33, ljje_33 } };

		// 设置公式监听器
		bqje_2.setFormulaListener(this);
		// Only these fields call onFormula. bqje_9, bqje_13 and bqje_33 are registered but have no
		// case there, so changing them recomputes nothing.
		bqje_3.setFormulaListener(this);
		bqje_4.setFormulaListener(this);
		bqje_5.setFormulaListener(this);
		bqje_6.setFormulaListener(this);
		bqje_7.setFormulaListener(this);
		bqje_8.setFormulaListener(this);
		bqje_9.setFormulaListener(this);
		bqje_13.setFormulaListener(this);
		bqje_14.setFormulaListener(this);
		bqje_16.setFormulaListener(this);
		ljje_19.setFormulaListener(this);
		bqje_26.setFormulaListener(this);
		bqje_33.setFormulaListener(this);

		// 小微企业
		rg_xwqy = (RadioGroup) findViewById(R.id.rg_xwqy);
		rg_xwqy
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Any other checked id leaves xwqyFlag unchanged.
						switch (checkedId) {
						case R.id.r_yes:
							xwqyFlag = 'Y';
							break;
						case R.id.r_no:
							xwqyFlag = 'N';
							break;
						}
					}
				});
		
		// 设置点击事件
		for (int i = 0; i < editArray.length; i++) {
			// Passing this requires the fragment to be a click listener; its onClick is inherited,
			// as none is declared in this class.
			editArray[i][0].setOnClickListener(this);
			editArray[i][1].setOnClickListener(this);
		}

		// 读取预缴方式、总分机构类别及小微企业标志
		yjfsdm = PreferenceUtils.getPrefString(getActivity(), "YJFSDM", "01");
		zfjglb = PreferenceUtils.getPrefString(getActivity(), "ZFJGLB", "0");
		// Only the first character of the stored value is kept, e.g. "Y" gives 'Y'.
		xwqyFlag = PreferenceUtils.getPrefString(getActivity(), "xwqyFlag",
				"N").charAt(0);

		// 隐藏栏次
		if (yjfsdm.equals("01")) {
			// For "01" the groups 2 and 3 are disabled. A code that matches none of the branches
			// leaves every row enabled.
			init_hidden_yjfs2();
			init_hidden_yjfs3();
		} else if ("04050607".indexOf(yjfsdm) > -1) {
			// The test above is true when yjfsdm occurs anywhere in "04050607", e.g. "06" is found
			// at index 4.
			init_hidden_yjfs1();
			init_hidden_yjfs3();
		} else if (yjfsdm.equals("99")) {
			init_hidden_yjfs1();
			init_hidden_yjfs2();
		}
	}

	/**
	 * 预缴方式为04/05/06/07或99时禁用的栏次
	 * 
	 */
	private void init_hidden_yjfs1() {
		// Passes false to Utils.setEditEnabled for current rows 2 to 5, 8 and 14 and cumulative
		// rows 6 and 7. The formulas can still write into these fields, as setFormula_8_1 does for
		// row 8.
		Utils.setEditEnabled(getActivity(), bqje_2, false);
		Utils.setEditEnabled(getActivity(), bqje_3, false);
		Utils.setEditEnabled(getActivity(), bqje_4, false);
		Utils.setEditEnabled(getActivity(), bqje_5, false);
		Utils.setEditEnabled(getActivity(), bqje_8, false);
		Utils.setEditEnabled(getActivity(), bqje_14, false);

		Utils.setEditEnabled(getActivity(), ljje_6, false);
		Utils.setEditEnabled(getActivity(), ljje_7, false);
	}

	/**
	 * 预缴方式为01或99时禁用的栏次
	 * 
	 */
	private void init_hidden_yjfs2() {
		Utils.setEditEnabled(getActivity(), ljje_19, false);
	}

	/**
	 * 预缴方式为01或04/05/06/07时禁用的栏次
	 * 
	 */
	private void init_hidden_yjfs3() {
		Utils.setEditEnabled(getActivity(), bqje_26, false);
		Utils.setEditEnabled(getActivity(), ljje_26, false);
		
	}

	/**
	 * Steps run in this order: stored rows, then rows 6 and 12 or 23 from two other tables, then
	 * branch data by zfjglb, then the copy for an unfilled form, then the formulas. Each try block
	 * closes the database in finally. An exception only shows a toast, so fields filled before the
	 * failure keep their values.
	 */
	@Override
	protected void loadData() {

		String sql = "select lc, sum(bqje) as bqje, sum(ljje) as ljje, sum(ljje1) ljje1 "
				+ "from r_qysds_a_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
		try {
			Cursor cursor = dbService.doQuery(sql, new String[] { nsrsbh,
					sssqq, sssqz });
			if (cursor.moveToFirst()) {
				do {
					// lc is the editArray index that saveData wrote, not the row number, e.g. lc
					// 16 is row 19. An lc outside 0 to 28 throws, which ends this block with the
					// error toast.
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					editArray[lc][0].setNumText(cursor.getDouble(cursor
							.getColumnIndex("bqje")));
					editArray[lc][1].setNumText(cursor.getDouble(cursor
							.getColumnIndex("ljje")));
					ljjeArray[lc] = cursor.getDouble(cursor
							.getColumnIndex("ljje1"));
				} while (cursor.moveToNext());
			}

			// An aggregate query without GROUP BY returns exactly one row even when nothing
			// matches. moveToFirst therefore succeeds, and row 6 is overwritten with this table's
			// sum, replacing the value loaded above.
			sql = "select sum(bqje) as bqje from r_qysds_a_fb1 "
					+ "where nsrsbh = ? and sssq_q = ? and sssq_z = ? and lc = 0";
			cursor = dbService.doQuery(sql, new String[] { nsrsbh, sssqq,
					sssqz });
			if (cursor.moveToFirst()) {
				bqje_6.setNumText(cursor.getDouble(cursor.getColumnIndex("bqje")));
			}
			
			sql = "select sum(bqje) as bqje, sum(ljje) as ljje from r_qysds_a_fb3 "
					+ "where nsrsbh = ? and sssq_q = ? and sssq_z = ? and lc = 0";
			cursor = dbService.doQuery(sql, new String[] { nsrsbh, sssqq,
					sssqz });
			if (cursor.moveToFirst()) {
				// For "01" both columns of row 12 come from this table, and for the 04 to 07 codes
				// only current row 23 does. For other codes the result is read but not used.
				if (yjfsdm.equals("01")) {
					bqje_12.setNumText(cursor.getDouble(cursor.getColumnIndex("bqje")));
					ljje_12.setNumText(cursor.getDouble(cursor.getColumnIndex("ljje")));
				} else if ("04050607".indexOf(yjfsdm) > -1) {
					bqje_23.setNumText(cursor.getDouble(cursor.getColumnIndex("bqje")));
				} 
			}
			cursor.close();

		} catch (Exception e) {
			Toast.makeText(getActivity(),
					"加载数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		} finally {
			dbService.closeDatabase();
		}

		// 总分机构数据
		try {
			// "35" matches zfjglb values "3", "5" or "35". "124" matches "1", "2", "4", "12", "24"
			// or "124". The default "0" matches neither, so no branch data is read.
			if ("35".indexOf(zfjglb) > -1) {
				sql = "select zjg_ftsdse, czjzfpsdse, fzjg_ftsdse from r_qysds_a_zjg where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
				Cursor cursor = dbService.doQuery(sql, new String[] { nsrsbh, sssqq, sssqz });
				if (cursor.moveToFirst()) {
					bqje_28.setNumText(cursor.getDouble(cursor.getColumnIndex("zjg_ftsdse")));
					bqje_29.setNumText(cursor.getDouble(cursor.getColumnIndex("czjzfpsdse")));
					bqje_30.setNumText(cursor.getDouble(cursor.getColumnIndex("fzjg_ftsdse")));
					
					// Row 31 is enabled only when a matching record exists; otherwise this call is
					// skipped.
					Utils.setEditEnabled(getActivity(), bqje_31, true);
				}
				
				cursor.close();
			} else if ("124".indexOf(zfjglb) > -1) {
				
				sql = "select fpbl, fpsdse from r_qysds_a_fzjg where nsrsbh = ? and sssq_q = ? and sssq_z = ? and fzjg_nsrsbh = ? ";
				// The taxpayer id is passed twice, so only the record whose fzjg_nsrsbh equals
				// this taxpayer's own id is read.
				Cursor cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz, nsrsbh});
				if (cursor.moveToFirst()) {
					bqje_32.setNumText(cursor.getDouble(cursor.getColumnIndex("fpbl")));
					bqje_33.setNumText(cursor.getDouble(cursor.getColumnIndex("fpsdse")));
				}
				
				// Row 30 comes from the same table as in the other branch, but only its
				// fzjg_ftsdse column is used.
				sql = "select fzjg_ftsdse from r_qysds_a_zjg where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
				cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
				if (cursor.moveToFirst()) {
					bqje_30.setNumText(cursor.getDouble(cursor.getColumnIndex("fzjg_ftsdse")));
				}
				
				cursor.close();
			} 
		} catch (Exception e) {
			Toast.makeText(getActivity(),
					"加载数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		} finally {
			dbService.closeDatabase();
		}
		
		// For a form that has not been filled in, current rows 10 and 21 start from the cumulative
		// values just loaded.
		if (txzt.equals("未填写")) {
			bqje_10.setNumText(ljje_10.getNumValue());
			bqje_21.setNumText(ljje_21.getNumValue());
		}

		// 初始化计算公式
		setFormula_33_1();
		// These run once after loading, so that computed cells match the loaded inputs.
		// setFormula_33_1 above runs first and replaces bqje_33, including any value read from
		// fpsdse, with bqje_30 times bqje_32. The chains for rows 8, 9, 11 and 20 are started only
		// from onFormula.
		setFormula_6_2();
		setFormula_16_2();
		setFormula_23_2();
		setFormula_28_2();
		setFormula_29_2();
		setFormula_30_2();
		setFormula_31_2();
		setFormula_32_2();
	}

	/**
	 * One delete is followed by one insert per editArray index, with lc set to that index and
	 * ljje1 set to the unchanged base. The method returns true only if every statement ran; on an
	 * exception it shows a toast and returns false. The database is closed in finally either way.
	 */
	@Override
	public boolean saveData() {

		try {
			PreferenceUtils.setPrefString(getActivity(), "xwqyFlag", String.valueOf(xwqyFlag));
			
			dbService.doExecute("delete from r_qysds_a_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
			                    new String[] { nsrsbh, sssqq, sssqz });

			for (int i = 0; i < editArray.length; i++) {
				dbService
						.doExecute(
								"insert into r_qysds_a_zb(nsrsbh, sssq_q, sssq_z, lc, bqje, ljje, ljje1) "
										+ "values(?, ?, ?, ?, ?, ?, ?)",
								new Object[] { nsrsbh, sssqq, sssqz, i,
										editArray[i][0].getNumValue(),
										editArray[i][1].getNumValue(),
										ljjeArray[i]});
			}

			// Sets txzt to 1 on this form's row in r_bbxx for the same taxpayer, form code and
			// period.
			dbService
					.doExecute(
							"update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
							new Object[] { 1, nsrsbh, bddm,
									Contants_Biz.BBID_QYSDS_A_ZB, sssqq, sssqz });

			return true;
		} catch (Exception e) {
			Toast.makeText(getActivity(),
					"保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG)
					.show();

		} finally {
			dbService.closeDatabase();
		}

		return false;
	}

	/**
	 * Dispatches on the id of the changed field. Each case refreshes that row's cumulative cell
	 * where a formula for it exists, then starts the dependent chain. Row 7 has no cumulative
	 * formula, so its case only reruns row 8.
	 */
	@Override
	public void onFormula(View view) {

		int id = view.getId();
		switch (id) {
		case R.id.bqje_2:
			setFormula_2_2();
			setFormula_9_1();
			break;

		case R.id.bqje_3:
			setFormula_3_2();
			setFormula_9_1();
			break;

		case R.id.bqje_4:
			setFormula_4_2();
			setFormula_8_1();
			break;

		case R.id.bqje_5:
			setFormula_5_2();
			setFormula_8_1();
			break;

		case R.id.bqje_6:
			setFormula_6_2();
			setFormula_8_1();
			break;

		case R.id.bqje_7:
			setFormula_8_1();
			break;

		case R.id.bqje_8:
			setFormula_9_1();
			break;

		case R.id.bqje_14:
			setFormula_14_2();
			break;

		case R.id.bqje_16:
			setFormula_16_2();
			break;

		case R.id.ljje_19:
			setFormula_20_1();
			break;

		case R.id.bqje_26:
			setFormula_26_2();
			break;
		}
	}

	/**
	 * [8]=min(MBKSEHJ, [4]+[5]-[6]-[7])，差额不大于0时为0
	 */
	private void setFormula_8_1() {
		// Example: rows 4 to 7 of 100, 20, 30 and 10 give d = 80. With MBKSEHJ at 50 the result is
		// 50, and with 200 it is 80. A d of 0 or less gives 0, and an unset preference ("0") also
		// yields 0.
		double mbksehj = StringUtils.parseDouble(PreferenceUtils.getPrefString(getActivity(), "MBKSEHJ", "0"));
		
		double d = bqje_4.getNumValue() + bqje_5.getNumValue()
		         - bqje_6.getNumValue() - bqje_7.getNumValue();
		
		double result = 0;
		if (d > 0){
			result = Math.min(mbksehj, d);
		}
		
		bqje_8.setNumText(result);

		// Row 9 subtracts row 8, so row 9 is refreshed first; cumulative row 8, which this chain
		// never reads, follows.
		setFormula_9_1();
		setFormula_8_2();
	}

	/**
	 * [9]=[4]+[5]-[6]-[7]-[8]，限制在0与INIT_MBYQNDKSBQJE之间
	 */
	private void setFormula_9_1() {
		// Continuing the example: 80 - 50 = 30 is capped at INIT_MBYQNDKSBQJE, so a cap of 20
		// gives 20. A difference of 0 or less gives 0.
		double init_mbyqndks = StringUtils.parseDouble(PreferenceUtils.getPrefString(getActivity(), "INIT_MBYQNDKSBQJE", "0"));
		double d = bqje_4.getNumValue() + bqje_5.getNumValue()
		         - bqje_6.getNumValue() - bqje_7.getNumValue() - bqje_8.getNumValue();
		
		if (d <= 0){
			d = 0;
		} else {
			if (d > init_mbyqndks) d = init_mbyqndks;
		}
		
		bqje_9.setNumText(d);

		// [9]累计 before [11], which reads it.
		setFormula_9_2();
		setFormula_11_1();
	}

	/**
	 * [11]=[9]*[10]，[9]不大于0时为0
	 */
	private void setFormula_11_1() {
		// Reads the clamped current row 9, e.g. 20 times a row 10 of 0.25 gives 5. Cumulative row
		// 11 is then recomputed from cumulative row 9, which setFormula_9_2 has just set.
		double d = 0;
		if (bqje_9.getNumValue() > 0){
			d = bqje_9.getNumValue() * bqje_10.getNumValue();
		}
		bqje_11.setNumText(d);

		setFormula_11_2();
	}

	/**
	 * [20]=[19]累计/12（所属期为一个月时），否则[19]累计/4
	 */
	private void setFormula_20_1() {
		// A span of 27 to 31 days divides by 12, and any other span divides by 4. For example, a
		// cumulative row 19 of 1200 gives 100 or 300.
		int days = DateUtils.daysBetween(DateUtils.dateParse_8bit(sssqq), DateUtils.dateParse_8bit(sssqz));
		
		double d;
		if(days > 26 && days < 32){
			d = ljje_19.getNumValue() / 12;
		}else{
			d = ljje_19.getNumValue() / 4;
		}
		
		bqje_20.setNumText(d);

		setFormula_20_2();
		setFormula_22_1();
	}

	/**
	 * [22]=[20]*[21]，[20]为负时为0
	 */
	private void setFormula_22_1() {
		// Only a negative row 20 gives 0; zero or positive is multiplied by row 21, e.g. 100 times
		// 0.25 gives 25.
		double d = bqje_20.getNumValue();

		if (d < 0) {
			d = 0;
		} else {
			d = d * bqje_21.getNumValue();
		}

		bqje_22.setNumText(d);

		setFormula_22_2();
		setFormula_24_1();
	}

	/**
	 * [24]=[22]-[23]
	 */
	private void setFormula_24_1() {
		// Not clamped, so row 24 is negative when row 23 exceeds row 22.
		bqje_24.setNumText(bqje_22.getNumValue() - bqje_23.getNumValue());
	}

	/**
	 * [33]=[30]*[32]
	 */
	private void setFormula_33_1() {
		// Called only from loadData, where rows 30 and 32 are filled. For example, 1000 times 0.4
		// gives 400.
		bqje_33.setNumText(bqje_30.getNumValue() * bqje_32.getNumValue());

		setFormula_33_2();
	}

	/**
	 * [2]累计=[2]本期+上期累计
	 */
	private void setFormula_2_2() {
		// Every cumulative formula below except rows 9, 11, 15, 17, 24 and 32 has this shape:
		// current plus ljjeArray at the row's editArray index. For example, current 100 with base
		// 300 gives 400; here index 0 is row 2.
		ljje_2.setNumText(bqje_2.getNumValue() + ljjeArray[0]);
	}

	/**
	 * [3]累计=[3]本期+上期累计
	 */
	private void setFormula_3_2() {
		ljje_3.setNumText(bqje_3.getNumValue() + ljjeArray[1]);
	}

	/**
	 * [4]累计=[4]本期+上期累计
	 */
	private void setFormula_4_2() {
		ljje_4.setNumText(bqje_4.getNumValue() + ljjeArray[2]);
	}

	/**
	 * [5]累计=[5]本期+上期累计
	 */
	private void setFormula_5_2() {
		ljje_5.setNumText(bqje_5.getNumValue() + ljjeArray[3]);
	}

	/**
	 * [6]累计=[6]本期+上期累计
	 */
	private void setFormula_6_2() {
		ljje_6.setNumText(bqje_6.getNumValue() + ljjeArray[4]);
	}

	/**
	 * [8]累计=[8]本期+上期累计
	 */
	private void setFormula_8_2() {
		// Index 6 is row 8.
		ljje_8.setNumText(bqje_8.getNumValue() + ljjeArray[6]);
	}

	/**
	 * [9]累计=[4]+[5]-[6]-[7]-[8]（本期金额）
	 */
	private void setFormula_9_2() {
		// Uses current values without bases and without clamping, so cumulative row 9 can be
		// negative or above the cap that applies to the current row 9.
		double d = bqje_4.getNumValue() + bqje_5.getNumValue()
		         - bqje_6.getNumValue() - bqje_7.getNumValue() - bqje_8.getNumValue();
		ljje_9.setNumText(d);
	}

	/**
	 * [11]累计=[9]累计*[10]累计，[9]累计为负时为0
	 */
	private void setFormula_11_2() {
		// A negative cumulative row 9 gives 0; zero or positive is multiplied by cumulative row
		// 10.
		double d = ljje_9.getNumValue();
		
		if(d < 0)
			d = 0;
		else
		    d = d * ljje_10.getNumValue();
		
		ljje_11.setNumText(d);

		setFormula_15_2();
	}
	
	/**
	 * [14]累计=[14]本期+上期累计
	 */
	private void setFormula_14_2() {
		// Index 12 is row 14. Row 15 is recomputed because it subtracts row 14.
		ljje_14.setNumText(bqje_14.getNumValue() + ljjeArray[12]);

		setFormula_15_2();
	}

	/**
	 * [15]累计=[11]-[12]-[13]-[14]，为负时为0
	 */
	private void setFormula_15_2() {
		// Example: 500 - 100 - 50 - 400 = -50, which is floored to 0. Row 17 is recomputed
		// afterwards.
		double d = ljje_11.getNumValue() - ljje_12.getNumValue() - ljje_13.getNumValue() - ljje_14.getNumValue();
		if (d < 0)
			d = 0;

		ljje_15.setNumText(d);

		setFormula_17_2();
	}

	/**
	 * [16]累计=[16]本期+上期累计
	 */
	private void setFormula_16_2() {
		ljje_16.setNumText(bqje_16.getNumValue() + ljjeArray[14]);

		setFormula_17_2();
	}

	/**
	 * [17]累计=[15]-[16]，为负时为0
	 */
	private void setFormula_17_2() {
		// Floored at 0, e.g. 150 - 200 gives 0. This ends the chain that starts at row 11.
		double d = ljje_15.getNumValue() - ljje_16.getNumValue();
		if (d < 0)
			d = 0;

		ljje_17.setNumText(d);
	}

	/**
	 * [20]累计=[20]本期+上期累计
	 */
	private void setFormula_20_2() {
		// Index 17 is row 20.
		ljje_20.setNumText(bqje_20.getNumValue() + ljjeArray[17]);
	}

	/**
	 * [22]累计=[22]本期+上期累计
	 */
	private void setFormula_22_2() {
		// Index 19 is row 22. Cumulative row 24 is refreshed because it subtracts from this row.
		ljje_22.setNumText(bqje_22.getNumValue() + ljjeArray[19]);

		setFormula_24_2();
	}

	/**
	 * [23]累计=[23]本期+上期累计
	 */
	private void setFormula_23_2() {
		// Index 20 is row 23. Row 24 is refreshed for the same reason.
		ljje_23.setNumText(bqje_23.getNumValue() + ljjeArray[20]);

		setFormula_24_2();
	}

	/**
	 * [24]累计=[22]累计-[23]累计
	 */
	private void setFormula_24_2() {
		// Not floored, so it can be negative.
		ljje_24.setNumText(ljje_22.getNumValue() - ljje_23.getNumValue());
	}

	/**
	 * [26]累计=[26]本期+上期累计
	 */
	private void setFormula_26_2() {
		// Index 22 is row 26.
		ljje_26.setNumText(bqje_26.getNumValue() + ljjeArray[22]);
	}

	/**
	 * [28]累计=[28]本期+上期累计
	 */
	private void setFormula_28_2() {
		// Indices 23 to 26 are rows 28 to 31, used here and in the next three methods.
		ljje_28.setNumText(bqje_28.getNumValue() + ljjeArray[23]);
	}

	/**
	 * [29]累计=[29]本期+上期累计
	 */
	private void setFormula_29_2() {
		ljje_29.setNumText(bqje_29.getNumValue() + ljjeArray[24]);
	}

	/**
	 * [30]累计=[30]本期+上期累计
	 */
	private void setFormula_30_2() {
		ljje_30.setNumText(bqje_30.getNumValue() + ljjeArray[25]);
	}

	/**
	 * [31]累计=[31]本期+上期累计
	 */
	private void setFormula_31_2() {
		ljje_31.setNumText(bqje_31.getNumValue() + ljjeArray[26]);
	}

	/**
	 * [32]累计=[32]本期
	 */
	private void setFormula_32_2() {
		// No base is added, so cumulative row 32 always equals current row 32.
		ljje_32.setNumText(bqje_32.getNumValue());
	}

	/**
	 * [33]累计=[33]本期+上期累计
	 */
	private void setFormula_33_2() {
		// Index 28 is row 33.
		ljje_33.setNumText(bqje_33.getNumValue() + ljjeArray[28]);
	}
}
