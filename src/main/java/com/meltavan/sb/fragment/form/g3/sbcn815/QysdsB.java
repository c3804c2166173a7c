/*
 * Presents a 21-row numeric form, loads and saves its values per taxpayer and period in table
 * r_qysds_b, and recomputes derived rows as inputs change. initView binds the fields into
 * editArray and uses the stored HDZSLX code to lock rows and prefill row 10, 13 or 21 from
 * preferences. Edits on input rows reach onFormula, which starts a chain of setFormula methods:
 * each writes one row and then calls the methods that read that row. The fields xwqyFlag and
 * hdzslx are shared state that decide which rows feed rows 16 to 18.
 */
package com.meltavan.sb.fragment.form.g3.sbcn815;

import android.database.Cursor;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.StringUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyNumEdit;

/**
 * 企业所得税月（季）度预缴纳税申报表
 */
public class QysdsB extends BbFragment {

	/**
	 * The digit in each name is the row number, stored as lc in loadData and saveData.
	 */
	private MyNumEdit ljje_1, ljje_2, ljje_3, ljje_4, ljje_5, ljje_6, ljje_7,
			ljje_8, ljje_9, ljje_10, ljje_11, ljje_12, ljje_13, ljje_14,
			ljje_15, ljje_16, ljje_17, ljje_18, ljje_19, ljje_20, ljje_21;
	private RadioGroup rg_xwqy;
	/**
	 * Holds the same fields in row order, so index i is row i+1; the lc lookup in loadData and the
	 * insert loop in saveData both rely on this order.
	 */
	private MyNumEdit[] editArray = null;
	/**
	 * Holds 'Y' or 'N', from preference SFXXWLQYBZ or the radio group; only 'Y' lets setFormula_17
	 * and setFormula_18 read the rate XXWLQYSL.
	 */
	private char xwqyFlag;//是否小型微利企业标志
	/**
	 * Compared with "402", "403" and "404"; any other value makes rows 16, 17 and 18 compute as 0.
	 */
	private String hdzslx;

	public QysdsB(String nsrsbh, String bddm,String sssqq,String sssqz) {
		layoutId = R.layout.bb_g3_qysds_b_new;
		bbType = Contants_Biz.BB_TYPE_NOMAL;
		this.nsrsbh = nsrsbh;
		this.bddm = bddm;
		this.sssqq = sssqq;
		this.sssqz = sssqz;
	}

	@Override
	protected void initView() {
		ljje_1 = (MyNumEdit) findViewById(R.id.ljje_1);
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
		ljje_20 = (MyNumEdit) findViewById(R.id.ljje_20);
		ljje_21 = (MyNumEdit) findViewById(R.id.ljje_21);

		rg_xwqy = (RadioGroup) findViewById(R.id.rg_xwqy);
		// Row 17 depends on the flag, so each switch recomputes 17, which then updates rows 18 and
		// 20.
		rg_xwqy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.r_yes:
					xwqyFlag = 'Y';
					break;
				case R.id.r_no:
					xwqyFlag = 'N';
					break;
				}
				setFormula_17();
			}
		});
		editArray = new MyNumEdit[] { ljje_1, ljje_2, ljje_3, ljje_4, ljje_5,
				ljje_6, ljje_7, ljje_8, ljje_9, ljje_10, ljje_11, ljje_12,
				ljje_13, ljje_14, ljje_15, ljje_16, ljje_17, ljje_18, ljje_19,
				ljje_20, ljje_21 };

		for (int i = 0; i < editArray.length; i++) {
			editArray[i].setOnClickListener(this);
		}

		// 添加公式监听
		ljje_1.setFormulaListener(this);
		// Only rows 1, 2, 4-8 and 12 start a recalculation; editing row 10 or 13 directly
		// recomputes nothing until another input changes.
		ljje_2.setFormulaListener(this);
		ljje_4.setFormulaListener(this);
		ljje_5.setFormulaListener(this);
		ljje_6.setFormulaListener(this);
		ljje_7.setFormulaListener(this);
		ljje_8.setFormulaListener(this);
		ljje_12.setFormulaListener(this);
		
		hdzslx = PreferenceUtils.getPrefString(getActivity(), "HDZSLX", "");
		// 402 locks most input rows and takes row 21 from SWJGHDYNSDSE; 403 takes row 10 from
		// SRZEYSSDL; 404 locks rows 1-8 and takes row 13 from CBFYYSSDL. A missing preference
		// parses from "0".
		if ("402".equals(hdzslx)) {
			Utils.setEditEnabled(getActivity(), ljje_1, false);//核定征收类型为402时以下栏次不允许修改
			Utils.setEditEnabled(getActivity(), ljje_2, false);
			Utils.setEditEnabled(getActivity(), ljje_3, false);
			Utils.setEditEnabled(getActivity(), ljje_4, false);
			Utils.setEditEnabled(getActivity(), ljje_5, false);
			Utils.setEditEnabled(getActivity(), ljje_6, false);
			Utils.setEditEnabled(getActivity(), ljje_7, false);
			Utils.setEditEnabled(getActivity(), ljje_8, false);
			Utils.setEditEnabled(getActivity(), ljje_12, false);
			Utils.setEditEnabled(getActivity(), ljje_18, false);
			Utils.setEditEnabled(getActivity(), ljje_19, false);

			double nhdsdse = StringUtils.parseDouble(PreferenceUtils.getPrefString(getActivity(), "SWJGHDYNSDSE", "0"));
			ljje_21.setNumText(nhdsdse);
		} else if ("403".equals(hdzslx)) {
			Utils.setEditEnabled(getActivity(), ljje_12, false);//核定征收类型为403时以下栏次不允许修改
			
			double yssdl = StringUtils.parseDouble(PreferenceUtils.getPrefString(getActivity(), "SRZEYSSDL", "0"));
			ljje_10.setNumText(yssdl);
		} else if ("404".equals(hdzslx)){
			Utils.setEditEnabled(getActivity(), ljje_1, false);//核定征收类型为404时以下栏次不允许修改
			Utils.setEditEnabled(getActivity(), ljje_2, false);
			Utils.setEditEnabled(getActivity(), ljje_3, false);
			Utils.setEditEnabled(getActivity(), ljje_4, false);
			Utils.setEditEnabled(getActivity(), ljje_5, false);
			Utils.setEditEnabled(getActivity(), ljje_6, false);
			Utils.setEditEnabled(getActivity(), ljje_7, false);
			Utils.setEditEnabled(getActivity(), ljje_8, false);
			
			double yssdl = StringUtils.parseDouble(PreferenceUtils.getPrefString(getActivity(), "CBFYYSSDL", "0"));
			ljje_13.setNumText(yssdl);
		}
		
		// Defaults to 'N' when unset; a first character other than 'Y' or 'N' leaves both buttons
		// unchanged.
		xwqyFlag = PreferenceUtils.getPrefString(getActivity(), "SFXXWLQYBZ", "N").charAt(0);
		RadioButton r_yes = (RadioButton) findViewById(R.id.r_yes);
		RadioButton r_no = (RadioButton) findViewById(R.id.r_no);
		switch (xwqyFlag) {
		case 'Y':
			r_yes.setChecked(true);
			r_no.setChecked(false);
			break;
		case 'N':
			r_yes.setChecked(false);
			r_no.setChecked(true);
			break;
		}
	}

	@Override
	protected void loadData() {
		// Sums ljje per row, so several stored records with the same lc merge into one value.
		String sql = "select lc, sum(ljje) as ljje from r_qysds_b where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
		try {
			Cursor cursor = dbService.doQuery(sql, new String[] { nsrsbh,
					sssqq, sssqz });
			if (cursor.moveToFirst()) {
				do {
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					// Row numbers above 21 are ignored; lc starts at 1, hence lc - 1.
					if (lc <= editArray.length) {
						editArray[lc - 1].setNumText(cursor.getDouble(cursor
								.getColumnIndex("ljje")));
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "加载数据时发生错误：" + e.getMessage(),
					Toast.LENGTH_LONG).show();
		} finally {
			dbService.closeDatabase();
		}
		
		// Row 15 is always set to 0.25 after loading, replacing any stored value; setFormula_16
		// multiplies by it, e.g. row 11 = 80000 gives row 16 = 20000.
		ljje_15.setNumText(0.25);
		
		// Only an unfilled form is recomputed here; a saved form keeps its stored rows 14, 16-20.
		if(txzt.equals("未填写")){
			setFormula_14();
			setFormula_19();
		}
		
	}

	@Override
	public boolean saveData() {
		boolean result = true;
		// The flag goes to preferences before any database write, so it is kept even if the save
		// fails.
		PreferenceUtils.setPrefString(getActivity(), "SFXXWLQYBZ", xwqyFlag+"");
		try {
			// Replaces the period's records: delete first, then insert one record per field with
			// lc = i + 1.
			dbService.doExecute(
					"delete from r_qysds_b where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
					new String[] { nsrsbh, sssqq, sssqz });
			// 保存信息
			for (int i = 0; i < editArray.length; i++) {
				dbService
						.doExecute(
								"insert into r_qysds_b(nsrsbh, sssq_q, sssq_z, lc, ljje) values(?, ?, ?, ?, ?)",
								new Object[] { nsrsbh, sssqq, sssqz, i + 1,
										editArray[i].getNumValue() });
			}
			// 保存标志
			dbService
					.doExecute(
							"update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
							new Object[] { 1, nsrsbh, bddm,
									Contants_Biz.BBID_QYSDS_B, sssqq, sssqz});
		} catch (Exception e) {
			Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(),
					Toast.LENGTH_LONG).show();
			// False tells the caller the save failed; the database is closed in finally either
			// way.
			result = false;
		} finally {
			dbService.closeDatabase();
		}
		return result;
	}

	@Override
	public void onFormula(View v) {
		// Rows 1 and 2 feed row 9 directly, rows 4-8 feed row 3, and row 12 feeds row 14; each
		// branch then continues the chain down to row 20.
		switch (v.getId()) {
		case R.id.ljje_1:
		case R.id.ljje_2:
			setFormula_9();
			break;
		case R.id.ljje_4:
		case R.id.ljje_5:
		case R.id.ljje_6:
		case R.id.ljje_7:
		case R.id.ljje_8:
			setFormula_3();
			break;
		case R.id.ljje_12:
			setFormula_14();
			break;
		default:
			break;
		}
	}

	// 公式：3=SUM(4:8)
	private void setFormula_3() {
		double _ljje_3 = ljje_4.getNumValue() + ljje_5.getNumValue()
				+ ljje_6.getNumValue() + ljje_7.getNumValue()
				+ ljje_8.getNumValue();
		ljje_3.setNumText(_ljje_3);

		// Row 3 is an input of row 9, so the chain continues there.
		setFormula_9();
	}

	// 公式：9=1-2-3
	private void setFormula_9() {
		double _ljje_9 = ljje_1.getNumValue() - ljje_2.getNumValue()
				- ljje_3.getNumValue();
		ljje_9.setNumText(_ljje_9);

		// Row 11 multiplies row 9, so it must be refreshed after row 9 changes.
		setFormula_11();
	}

	// 公式：11=10*9
	private void setFormula_11() {
		double _ljje_11 = ljje_9.getNumValue() * ljje_10.getNumValue();
		ljje_11.setNumText(_ljje_11);
		
		// Row 16 must be computed before row 17, because the lowest bracket in setFormula_17 reads
		// row 16.
		setFormula_16();
		setFormula_17();
	}
	
	// 公式：14=12/(1-13)*13
	private void setFormula_14() {
		double _ljje_14 = 0;
		// When row 13 is 1 the division is skipped and row 14 stays 0. Example: row 12 = 90000,
		// row 13 = 0.1 gives 90000 / 0.9 * 0.1 = 10000.
		double x = 1 - ljje_13.getNumValue();
		if(x != 0){
			_ljje_14 = ljje_12.getNumValue() / x * ljje_13.getNumValue();
		}
		ljje_14.setNumText(_ljje_14);
		
		setFormula_16();
		setFormula_17();
	}
	
	
	//公式：16=11*15（核定征收类型403）
	//公式：16=14*15（核定征收类型404）
	private void setFormula_16() {
		double _ljje_16 = 0;
		// Type 403 takes the base from row 11, type 404 from row 14; any other type leaves row 16
		// at 0.
		if("403".equals(hdzslx)){
			_ljje_16 = ljje_11.getNumValue() * ljje_15.getNumValue();
		} else if ("404".equals(hdzslx)) {
			_ljje_16 = ljje_14.getNumValue() * ljje_15.getNumValue();
		}
		
		ljje_16.setNumText(_ljje_16);
		
		setFormula_20();
	}
	
	// 小型微利企业减免所得税额，按应纳税所得额（11栏或14栏）分段计算
	private void setFormula_17() {
		double _ljje_17 = 0;
		double ynssfe = 0, xwqysl = 0;
		// The rate is read only when the flag is 'Y'; a zero rate skips all brackets and row 17
		// becomes 0.
		if(xwqyFlag == 'Y'){
			xwqysl = PreferenceUtils.getPrefFloat(getActivity(), "XXWLQYSL", 0);
		}
		
		if(xwqysl > 0){
			if("403".equals(hdzslx)){
				ynssfe = ljje_11.getNumValue();
			} else if ("404".equals(hdzslx)) {
				ynssfe = ljje_14.getNumValue();
			}
			
			// Example: income 80000, rate 0.2, row 16 = 20000 gives 16000 + (20000 - 16000) * 0.4
			// = 17600. Income of 0 or below, or above 300000, leaves row 17 at 0.
			if (ynssfe > 0 && ynssfe <= 100000) {
				double _ynsdse = ljje_16.getNumValue();
				_ljje_17 = ynssfe * xwqysl + (_ynsdse - ynssfe * xwqysl) * 0.4;
			} else if (ynssfe > 100000 && ynssfe <= 200000) {
				_ljje_17 = ynssfe * 0.15;
			} else if (ynssfe > 200000 && ynssfe <= 300000) {
				_ljje_17 = ynssfe * 0.05;
			}
		}
		ljje_17.setNumText(_ljje_17);
		setFormula_18();
		setFormula_20();
	}
	
	/**
	 * 17栏大于0时按应纳税所得额分段计算18栏，并设置18栏是否可编辑
	 */
	private void setFormula_18() {
		double a17 = ljje_17.getNumValue();
		double _ljje_18 = 0;
		double ynssfe = 0, xwqysl = 0;
		
		// Computed only when row 17 is positive, with the first two brackets of setFormula_17. Row
		// 18 is locked in the lowest bracket and unlocked in the 100000-200000 bracket; otherwise
		// it becomes 0 and keeps its previous editable state.
		if(a17 > 0){
			if(xwqyFlag == 'Y'){
				xwqysl = PreferenceUtils.getPrefFloat(getActivity(), "XXWLQYSL", 0);
			}
			
			if(xwqysl > 0){
				if ("403".equals(hdzslx)) {
					ynssfe = ljje_11.getNumValue();
				} else if ("404".equals(hdzslx)) {
					ynssfe = ljje_14.getNumValue();
				}
				
				if (ynssfe > 0 && ynssfe <= 100000) {
					double _ynsdse = ljje_16.getNumValue();
					_ljje_18 = ynssfe * xwqysl + (_ynsdse - ynssfe * xwqysl) * 0.4;
					Utils.setEditEnabled(getActivity(), ljje_18, false);
				} else if (ynssfe > 100000 && ynssfe <= 200000) {
					_ljje_18 = ynssfe * 0.15;
					Utils.setEditEnabled(getActivity(), ljje_18, true);
				}
			}
		}
		
		ljje_18.setNumText(_ljje_18);
	}
	
	//公式：19=预缴税额
	private void setFormula_19() {
		// Reads the amount from preference YJS, defaulting to 0 when unset.
		double YJS = StringUtils.parseDouble(PreferenceUtils.getPrefString(getActivity(),"YJS","0"));
		ljje_19.setNumText(YJS);

		setFormula_20();
	}
	
	//公式：20=16-17-19
	private void setFormula_20() {
		double value = ljje_16.getNumValue()-ljje_17.getNumValue()-ljje_19.getNumValue();
		// Negative results are clamped: 20000 - 17600 - 1000 = 1400, but 20000 - 17600 - 5000
		// gives 0, not -2600.
		if(value<0)value=0;
		ljje_20.setNumText(value);
	}
	
	
	
}
