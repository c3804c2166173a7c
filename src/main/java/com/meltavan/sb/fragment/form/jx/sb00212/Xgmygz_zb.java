package com.meltavan.sb.fragment.form.jx.sb00212;

import android.database.Cursor;
import android.view.View;
import android.widget.TableLayout;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyNumEdit;

public class Xgmygz_zb extends BbFragment {
	
/**
 * The number after the underscore is the line label, and labels 12 and 14 have no cells. The
 * formulas set each bnlj* cell to its matching bqs* value plus the carried amount in ljsLw or
 * ljsFw.
 */
private MyNumEdit bqsLw_1,bqsLw_2,bqsLw_3,bqsLw_4,bqsLw_5,bqsLw_6,bqsLw_7,bqsLw_8,bqsLw_9,bqsLw_10,
	bqsLw_11,bqsLw_13,bqsLw_15,bqsLw_16,bqsLw_17,bqsLw_18,bqsLw_19,bqsLw_20,bqsLw_21,
	bqsFw_1,bqsFw_2,bqsFw_3,bqsFw_4,bqsFw_5,bqsFw_6,bqsFw_7,bqsFw_8,bqsFw_9,bqsFw_10,
	bqsFw_11,bqsFw_13,bqsFw_15,bqsFw_16,bqsFw_17,bqsFw_18,bqsFw_19,bqsFw_20,bqsFw_21,

	bnljLw_1,bnljLw_2,bnljLw_3,bnljLw_4,bnljLw_5,bnljLw_6,bnljLw_7,bnljLw_8,bnljLw_9,bnljLw_10,
	bnljLw_11,bnljLw_13,bnljLw_15,bnljLw_16,bnljLw_17,bnljLw_18,bnljLw_19,bnljLw_20,bnljLw_21,
	bnljFw_1,bnljFw_2,bnljFw_3,bnljFw_4,bnljFw_5,bnljFw_6,bnljFw_7,bnljFw_8,bnljFw_9,bnljFw_10,
	bnljFw_11,bnljFw_13,bnljFw_15,bnljFw_16,bnljFw_17,bnljFw_18,bnljFw_19,bnljFw_20,bnljFw_21;
	
	private MyNumEdit[][] editArray = null;
	/**
	 * Holds the amount read from r_xgmygz_fb1 for this taxpayer and period. loadData copies it
	 * into bqsFw_1 only while the form is not yet filled.
	 */
	private double bhsxse;
	/**
	 * Holds the flag from the IFGZ preference, which decides which entry column stays editable.
	 */
	private String ifgz;
	private double sl_yshwlw = 0.03, sl_ysfw = 0.03;
	private double[] ljsLw = new double[21];
	private double[] ljsFw = new double[21];
	
	/**
	 * Only stores the layout, the form type and the keys that the queries and the r_bbxx update
	 * filter on.
	 */
	public Xgmygz_zb(String nsrsbh, String bddm, String sssqq, String sssqz){
		layoutId = R.layout.bb_jx_xgmygz_zb;
		bbType = Contants_Biz.BB_TYPE_NOMAL;
		this.nsrsbh = nsrsbh;
		this.bddm = bddm;
		this.sssqq = sssqq;
		this.sssqz = sssqz;
	}
	
	/**
	 * Loads the IFGZ flag and bhsxse for this taxpayer and period. initView needs the flag before
	 * locking columns, and loadData needs bhsxse for seeding. The database is closed in finally
	 * even if the query throws.
	 */
	private void loadHeadFlag(){
		// With no stored preference the flag is "00", which occurs in neither "0203" nor "0103",
		// so both entry columns get locked.
		ifgz = PreferenceUtils.getPrefString(getActivity(), "IFGZ", "00");
		try{
			String sql = "select bhsxse from r_xgmygz_fb1 where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
			Cursor cursor = dbService.doQuery(sql, new String[]{nsrsbh,sssqq, sssqz});
			// With no matching row, bhsxse is 0.
			bhsxse = 0;
			// If several rows match, only the first one is read.
			if(cursor.moveToFirst()){
				bhsxse = cursor.getDouble(cursor.getColumnIndex("bhsxse"));
			}
			cursor.close();
		}finally{
			dbService.closeDatabase();
		}
	}
	
	@Override
	protected void initView() {
		
		// This call must run before the column locks below, because they read ifgz.
		loadHeadFlag();
		
		tableBody = (TableLayout)findViewById(R.id.tableBody);
		bqsLw_1 = (MyNumEdit)findViewById(R.id.bqsLw_1);
		bqsLw_2 = (MyNumEdit)findViewById(R.id.bqsLw_2);
		bqsLw_3 = (MyNumEdit)findViewById(R.id.bqsLw_3);
		bqsLw_4 = (MyNumEdit)findViewById(R.id.bqsLw_4);
		bqsLw_5 = (MyNumEdit)findViewById(R.id.bqsLw_5);
		bqsLw_6 = (MyNumEdit)findViewById(R.id.bqsLw_6);
		bqsLw_7 = (MyNumEdit)findViewById(R.id.bqsLw_7);
		bqsLw_8 = (MyNumEdit)findViewById(R.id.bqsLw_8);
		bqsLw_9 = (MyNumEdit)findViewById(R.id.bqsLw_9);
		bqsLw_10 = (MyNumEdit)findViewById(R.id.bqsLw_10);
		bqsLw_11 = (MyNumEdit)findViewById(R.id.bqsLw_11);
		bqsLw_13 = (MyNumEdit)findViewById(R.id.bqsLw_13);
		bqsLw_15 = (MyNumEdit)findViewById(R.id.bqsLw_15);
		bqsLw_16 = (MyNumEdit)findViewById(R.id.bqsLw_16);
		bqsLw_17 = (MyNumEdit)findViewById(R.id.bqsLw_17);
		bqsLw_18 = (MyNumEdit)findViewById(R.id.bqsLw_18);
		bqsLw_19 = (MyNumEdit)findViewById(R.id.bqsLw_19);
		bqsLw_20 = (MyNumEdit)findViewById(R.id.bqsLw_20);
		bqsLw_21 = (MyNumEdit)findViewById(R.id.bqsLw_21);
		bqsFw_1 = (MyNumEdit)findViewById(R.id.bqsFw_1);
		bqsFw_2 = (MyNumEdit)findViewById(R.id.bqsFw_2);
		bqsFw_3 = (MyNumEdit)findViewById(R.id.bqsFw_3);
		bqsFw_4 = (MyNumEdit)findViewById(R.id.bqsFw_4);
		bqsFw_5 = (MyNumEdit)findViewById(R.id.bqsFw_5);
		bqsFw_6 = (MyNumEdit)findViewById(R.id.bqsFw_6);
		bqsFw_7 = (MyNumEdit)findViewById(R.id.bqsFw_7);
		bqsFw_8 = (MyNumEdit)findViewById(R.id.bqsFw_8);
		bqsFw_9 = (MyNumEdit)findViewById(R.id.bqsFw_9);
		bqsFw_10 = (MyNumEdit)findViewById(R.id.bqsFw_10);
		bqsFw_11 = (MyNumEdit)findViewById(R.id.bqsFw_11);
		bqsFw_13 = (MyNumEdit)findViewById(R.id.bqsFw_13);
		bqsFw_15 = (MyNumEdit)findViewById(R.id.bqsFw_15);
		bqsFw_16 = (MyNumEdit)findViewById(R.id.bqsFw_16);
		bqsFw_17 = (MyNumEdit)findViewById(R.id.bqsFw_17);
		bqsFw_18 = (MyNumEdit)findViewById(R.id.bqsFw_18);
		bqsFw_19 = (MyNumEdit)findViewById(R.id.bqsFw_19);
		bqsFw_20 = (MyNumEdit)findViewById(R.id.bqsFw_20);
		bqsFw_21 = (MyNumEdit)findViewById(R.id.bqsFw_21);
		
		bnljLw_1 = (MyNumEdit)findViewById(R.id.bnljLw_1);
		bnljLw_2 = (MyNumEdit)findViewById(R.id.bnljLw_2);
		bnljLw_3 = (MyNumEdit)findViewById(R.id.bnljLw_3);
		bnljLw_4 = (MyNumEdit)findViewById(R.id.bnljLw_4);
		bnljLw_5 = (MyNumEdit)findViewById(R.id.bnljLw_5);
		bnljLw_6 = (MyNumEdit)findViewById(R.id.bnljLw_6);
		bnljLw_7 = (MyNumEdit)findViewById(R.id.bnljLw_7);
		bnljLw_8 = (MyNumEdit)findViewById(R.id.bnljLw_8);
		bnljLw_9 = (MyNumEdit)findViewById(R.id.bnljLw_9);
		bnljLw_10 = (MyNumEdit)findViewById(R.id.bnljLw_10);
		bnljLw_11 = (MyNumEdit)findViewById(R.id.bnljLw_11);
		bnljLw_13 = (MyNumEdit)findViewById(R.id.bnljLw_13);
		bnljLw_15 = (MyNumEdit)findViewById(R.id.bnljLw_15);
		bnljLw_16 = (MyNumEdit)findViewById(R.id.bnljLw_16);
		bnljLw_17 = (MyNumEdit)findViewById(R.id.bnljLw_17);
		bnljLw_18 = (MyNumEdit)findViewById(R.id.bnljLw_18);
		bnljLw_19 = (MyNumEdit)findViewById(R.id.bnljLw_19);
		bnljLw_20 = (MyNumEdit)findViewById(R.id.bnljLw_20);
		bnljLw_21 = (MyNumEdit)findViewById(R.id.bnljLw_21);
		bnljFw_1 = (MyNumEdit)findViewById(R.id.bnljFw_1);
		bnljFw_2 = (MyNumEdit)findViewById(R.id.bnljFw_2);
		bnljFw_3 = (MyNumEdit)findViewById(R.id.bnljFw_3);
		bnljFw_4 = (MyNumEdit)findViewById(R.id.bnljFw_4);
		bnljFw_5 = (MyNumEdit)findViewById(R.id.bnljFw_5);
		bnljFw_6 = (MyNumEdit)findViewById(R.id.bnljFw_6);
		bnljFw_7 = (MyNumEdit)findViewById(R.id.bnljFw_7);
		bnljFw_8 = (MyNumEdit)findViewById(R.id.bnljFw_8);
		bnljFw_9 = (MyNumEdit)findViewById(R.id.bnljFw_9);
		bnljFw_10 = (MyNumEdit)findViewById(R.id.bnljFw_10);
		bnljFw_11 = (MyNumEdit)findViewById(R.id.bnljFw_11);
		bnljFw_13 = (MyNumEdit)findViewById(R.id.bnljFw_13);
		bnljFw_15 = (MyNumEdit)findViewById(R.id.bnljFw_15);
		bnljFw_16 = (MyNumEdit)findViewById(R.id.bnljFw_16);
		bnljFw_17 = (MyNumEdit)findViewById(R.id.bnljFw_17);
		bnljFw_18 = (MyNumEdit)findViewById(R.id.bnljFw_18);
		bnljFw_19 = (MyNumEdit)findViewById(R.id.bnljFw_19);
		bnljFw_20 = (MyNumEdit)findViewById(R.id.bnljFw_20);
		bnljFw_21 = (MyNumEdit)findViewById(R.id.bnljFw_21);
		
		bqsLw_1.setFormulaListener(this);
		bqsFw_1.setFormulaListener(this);
		bqsLw_2.setFormulaListener(this);
		bqsFw_2.setFormulaListener(this);
		bqsLw_3.setFormulaListener(this);
		bqsFw_3.setFormulaListener(this);
		bqsLw_4.setFormulaListener(this);
		bqsLw_5.setFormulaListener(this);
		bqsLw_7.setFormulaListener(this);
		bqsFw_7.setFormulaListener(this);
		bqsLw_8.setFormulaListener(this);
		bqsFw_8.setFormulaListener(this);
		bqsLw_9.setFormulaListener(this);
		bqsFw_9.setFormulaListener(this);
		bqsLw_10.setFormulaListener(this);
		bqsFw_10.setFormulaListener(this);
		bqsLw_11.setFormulaListener(this);
		bqsFw_11.setFormulaListener(this);
		bqsLw_15.setFormulaListener(this);
		bqsFw_15.setFormulaListener(this);
		bqsLw_20.setFormulaListener(this);
		bqsFw_20.setFormulaListener(this);
		
		// editArray must be built before setYsfwbz and setYshwbz, because they lock cells by
		// indexing into it.
		editArray = new MyNumEdit[][]{
			{bqsLw_1, bqsFw_1, bnljLw_1, bnljFw_1},
			{bqsLw_2, bqsFw_2, bnljLw_2, bnljFw_2},
			{bqsLw_3, bqsFw_3, bnljLw_3, bnljFw_3},
			{bqsLw_4, bqsFw_4, bnljLw_4, bnljFw_4},
			{bqsLw_5, bqsFw_5, bnljLw_5, bnljFw_5},
			{bqsLw_6, bqsFw_6, bnljLw_6, bnljFw_6},
			{bqsLw_7, bqsFw_7, bnljLw_7, bnljFw_7},
			{bqsLw_8, bqsFw_8, bnljLw_8, bnljFw_8},
			{bqsLw_9, bqsFw_9, bnljLw_9, bnljFw_9},
			{bqsLw_10, bqsFw_10, bnljLw_10, bnljFw_10},
			{bqsLw_11, bqsFw_11, bnljLw_11, bnljFw_11},
			{bqsLw_13, bqsFw_13, bnljLw_13, bnljFw_13},
			{bqsLw_15, bqsFw_15, bnljLw_15, bnljFw_15},
			{bqsLw_16, bqsFw_16, bnljLw_16, bnljFw_16},
			{bqsLw_17, bqsFw_17, bnljLw_17, bnljFw_17},
			{bqsLw_18, bqsFw_18, bnljLw_18, bnljFw_18},
			{bqsLw_19, bqsFw_19, bnljLw_19, bnljFw_19},
			{bqsLw_20, bqsFw_20, bnljLw_20, bnljFw_20},
			{bqsLw_21, bqsFw_21, bnljLw_21, bnljFw_21}
		};
		// Every cell gets this fragment's click listener, including locked and derived ones.
		for(int i=0; i<editArray.length; i++){
			editArray[i][0].setOnClickListener(this);
			editArray[i][1].setOnClickListener(this);
			editArray[i][2].setOnClickListener(this);
			editArray[i][3].setOnClickListener(this);
		}
		
		setYsfwbz();
		setYshwbz();
		
		Utils.setEditEnabled(getActivity(), bqsLw_8, false);
		Utils.setEditEnabled(getActivity(), bqsFw_8, false);
	}

	/**
	 * Each case first updates the edited cell's running total, then the derived lines that read
	 * it. The chains run 7/8/9 → 6 → 16, 1/4 → 13 → 19 → 21, 15 → 19 → 21, and 20 → 21.
	 */
	@Override
	public void onFormula(View v) {
		switch(v.getId()){
		case R.id.bqsLw_1:
			setFormula_1_3();
			setFormula_13_1();
			break;
		case R.id.bqsFw_1:
			setFormula_1_4();
			setFormula_13_2();
			break;
		case R.id.bqsLw_2:
			setFormula_2_3();
			break;
		case R.id.bqsFw_2:
			setFormula_2_4();
			break;
		case R.id.bqsLw_3:
			setFormula_3_3();
			break;
		case R.id.bqsFw_3:
			setFormula_3_4();
			break;
		case R.id.bqsLw_4:
			setFormula_4_3();
			setFormula_13_1();
			break;
		case R.id.bqsLw_5:
			setFormula_5_3();
			break;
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
		case R.id.bqsLw_15:
			setFormula_15_3();
			setFormula_19_1();
			break;
		case R.id.bqsFw_15:
			setFormula_15_4();
			setFormula_19_2();
			break;
		case R.id.bqsLw_20:
			setFormula_20_3();
			setFormula_21_1();
			break;
		case R.id.bqsFw_20:
			setFormula_20_4();
			setFormula_21_2();
			break;
		}
	}
	
	private void setYsfwbz(){
		// service columns stay editable only for flag values contained in "0203"
		if ("0203".indexOf(ifgz) < 0){
			Utils.setEditEnabled(getActivity(), editArray[0][1], false);
			Utils.setEditEnabled(getActivity(), editArray[1][1], false);
			Utils.setEditEnabled(getActivity(), editArray[2][1], false);

			Utils.setEditEnabled(getActivity(), editArray[6][1], false);
			Utils.setEditEnabled(getActivity(), editArray[7][1], false);
			Utils.setEditEnabled(getActivity(), editArray[8][1], false);
			Utils.setEditEnabled(getActivity(), editArray[9][1], false);
			Utils.setEditEnabled(getActivity(), editArray[10][1], false);

			Utils.setEditEnabled(getActivity(), editArray[11][1], false);
			Utils.setEditEnabled(getActivity(), editArray[12][1], false);
			Utils.setEditEnabled(getActivity(), editArray[13][1], false);
			Utils.setEditEnabled(getActivity(), editArray[15][1], false);
			Utils.setEditEnabled(getActivity(), editArray[16][1], false);
		}
	}
	
	private void setYshwbz(){
		// goods/labour columns stay editable only for flag values contained in "0103"
		if ("0103".indexOf(ifgz) < 0){
			Utils.setEditEnabled(getActivity(), editArray[0][0], false);
			Utils.setEditEnabled(getActivity(), editArray[1][0], false);
			Utils.setEditEnabled(getActivity(), editArray[2][0], false);
			Utils.setEditEnabled(getActivity(), editArray[3][0], false);
			Utils.setEditEnabled(getActivity(), editArray[4][0], false);

			Utils.setEditEnabled(getActivity(), editArray[6][0], false);
			Utils.setEditEnabled(getActivity(), editArray[7][0], false);
			Utils.setEditEnabled(getActivity(), editArray[8][0], false);
			Utils.setEditEnabled(getActivity(), editArray[9][0], false);
			Utils.setEditEnabled(getActivity(), editArray[10][0], false);

			Utils.setEditEnabled(getActivity(), editArray[11][0], false);
			Utils.setEditEnabled(getActivity(), editArray[12][0], false);
			Utils.setEditEnabled(getActivity(), editArray[13][0], false);
			Utils.setEditEnabled(getActivity(), editArray[14][0], false);
			Utils.setEditEnabled(getActivity(), editArray[15][0], false);
		}
	}

	@Override
	protected void loadData() {
		
		// Rows are grouped by lc and the four amounts are summed, so duplicate rows for one lc add
		// up. ljs1 and ljs2 are read as stored, without summing.
		String sql = "select lc, sum(bqs_lw) as bqs_lw, sum(bqs_fw) as bqs_fw," +
				" sum(ljs_lw) as ljs_lw, sum(ljs_fw) as ljs_fw, ljs1, ljs2" +
				" from r_xgmygz_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
		try {
			Cursor cursor = dbService.doQuery(sql, new String[]{nsrsbh,sssqq, sssqz});
			if(cursor.moveToFirst()){
				do{
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					// lc is the row position plus one, as saveData writes it. Rows with lc above
					// 19 are skipped.
					if (lc <= editArray.length){
						ljsLw[lc-1] = cursor.getDouble(cursor.getColumnIndex("ljs1"));
						ljsFw[lc-1] = cursor.getDouble(cursor.getColumnIndex("ljs2"));
						editArray[lc-1][0].setNumText(cursor.getDouble(cursor.getColumnIndex("bqs_lw")));
						editArray[lc-1][1].setNumText(cursor.getDouble(cursor.getColumnIndex("bqs_fw")));
						editArray[lc-1][2].setNumText(cursor.getDouble(cursor.getColumnIndex("ljs_lw")));
						editArray[lc-1][3].setNumText(cursor.getDouble(cursor.getColumnIndex("ljs_fw")));
					}
				}while(cursor.moveToNext());
			}
			cursor.close();
		} finally{
			dbService.closeDatabase();
		}
		
		if("未填写".equals(txzt)){
			bqsFw_1.setNumText(bhsxse);
			setFormula_13_2();
			// This loop runs after setFormula_13_2 and rewrites every cumulative cell as entry
			// value plus carried amount. For the cells that chain already set, it gives the same
			// result.
			for (int i = 0; i < editArray.length; i++){
				editArray[i][2].setNumText(editArray[i][0].getNumValue() + ljsLw[i]);
				editArray[i][3].setNumText(editArray[i][1].getNumValue() + ljsFw[i]);
			}
		}
		
		setFormula_21_1();
		setFormula_21_2();
	}

	/**
	 * Deletes the stored rows for this taxpayer and period, inserts 19 new rows with lc 1 to 19
	 * and the carried amounts unchanged, then sets txzt to 1 in r_bbxx. On any exception it shows
	 * the message in a long toast and returns false. The database is closed either way.
	 */
	@Override
	public boolean saveData() {
		try{

			
			// Deleting first leaves one row per lc, so loadData's group sums reflect only this
			// save.
			dbService.doExecute("delete from r_xgmygz_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", 
					new String[]{nsrsbh, sssqq, sssqz});
			
			for(int i=0;i<editArray.length;i++){
				dbService.doExecute("insert into r_xgmygz_zb" +
					"(nsrsbh, sssq_q, sssq_z, lc, bqs_lw, bqs_fw, ljs_lw, ljs_fw, ljs1, ljs2) values" +
					"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{nsrsbh, sssqq, sssqz, i+1, editArray[i][0].getNumValue(),editArray[i][1].getNumValue(),
					editArray[i][2].getNumValue(), editArray[i][3].getNumValue(), ljsLw[i], ljsFw[i]});
			}
			
			dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", 
					new Object[]{1, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_ZB,
						sssqq, sssqz});
			
			return true;
		}catch(Exception e){
			Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
		}finally{
			dbService.closeDatabase();
		}
		
		return false;
	}
	
	private void setFormula_6_1(){
		bqsLw_6.setNumText(bqsLw_7.getNumValue()+bqsLw_8.getNumValue()+bqsLw_9.getNumValue());
		setFormula_6_3();
		setFormula_16_1();
	}
	private void setFormula_6_2(){
		bqsFw_6.setNumText(bqsFw_7.getNumValue()+bqsFw_8.getNumValue()+bqsFw_9.getNumValue());
		setFormula_6_4();
		setFormula_16_2();
	}
	private void setFormula_13_1(){
		bqsLw_13.setNumText(bqsLw_1.getNumValue() * sl_yshwlw + bqsLw_4.getNumValue() * sl_yshwlw);
		setFormula_13_3();
		setFormula_19_1();
	}
	private void setFormula_13_2(){
		bqsFw_13.setNumText(bqsFw_1.getNumValue() * sl_ysfw);
		setFormula_13_4();
		setFormula_19_2();
	}
	private void setFormula_16_1(){
		bqsLw_16.setNumText(bqsLw_6.getNumValue() * sl_yshwlw);
		setFormula_16_3();
	}
	private void setFormula_16_2(){
		bqsFw_16.setNumText(bqsFw_6.getNumValue() * sl_ysfw);
		setFormula_16_4();
	}
	private void setFormula_17_1(){
		bqsLw_17.setNumText(bqsLw_7.getNumValue() * sl_yshwlw);
		setFormula_17_3();
	}
	private void setFormula_17_2(){
		bqsFw_17.setNumText(bqsFw_7.getNumValue() * sl_ysfw);
		setFormula_17_4();
	}
	private void setFormula_18_1(){
		bqsLw_18.setNumText(bqsLw_8.getNumValue() * sl_yshwlw);
		setFormula_18_3();
	}
	private void setFormula_18_2(){
		bqsFw_18.setNumText(bqsFw_8.getNumValue() * sl_ysfw);
		setFormula_18_4();
	}
	private void setFormula_19_1(){
		bqsLw_19.setNumText(bqsLw_13.getNumValue() - bqsLw_15.getNumValue());
		setFormula_19_3();
		setFormula_21_1();
	}
	private void setFormula_19_2(){
		bqsFw_19.setNumText(bqsFw_13.getNumValue() - bqsFw_15.getNumValue());
		setFormula_19_4();
		setFormula_21_2();
	}
	private void setFormula_21_1(){
		bqsLw_21.setNumText(bqsLw_19.getNumValue() - bqsLw_20.getNumValue());
		setFormula_21_3();
	}
	private void setFormula_21_2(){
		bqsFw_21.setNumText(bqsFw_19.getNumValue() - bqsFw_20.getNumValue());
		setFormula_21_4();
	}

	private void setFormula_1_3(){
		bnljLw_1.setNumText(bqsLw_1.getNumValue()+ljsLw[0]);
	}
	
	private void setFormula_1_4(){
		bnljFw_1.setNumText(bqsFw_1.getNumValue()+ljsFw[0]);
	}
	
	private void setFormula_2_3(){
		bnljLw_2.setNumText(bqsLw_2.getNumValue()+ljsLw[1]);
	}
	
	private void setFormula_2_4(){
		bnljFw_2.setNumText(bqsFw_2.getNumValue()+ljsFw[1]);
	}
	
	private void setFormula_3_3(){
		bnljLw_3.setNumText(bqsLw_3.getNumValue()+ljsLw[2]);
	}
	
	private void setFormula_3_4(){
		bnljFw_3.setNumText(bqsFw_3.getNumValue()+ljsFw[2]);
	}
	
	private void setFormula_4_3(){
		bnljLw_4.setNumText(bqsLw_4.getNumValue()+ljsLw[3]);
	}
	

	private void setFormula_5_3(){
		bnljLw_5.setNumText(bqsLw_5.getNumValue()+ljsLw[4]);
	}
	private void setFormula_6_3(){
		bnljLw_6.setNumText(bqsLw_6.getNumValue()+ljsLw[5]);
	}
	private void setFormula_6_4(){
		bnljFw_6.setNumText(bqsFw_6.getNumValue()+ljsFw[5]);
	}
	private void setFormula_7_3(){
		bnljLw_7.setNumText(bqsLw_7.getNumValue()+ljsLw[6]);
	}
	private void setFormula_7_4(){
		bnljFw_7.setNumText(bqsFw_7.getNumValue()+ljsFw[6]);
	}
	private void setFormula_8_3(){
		bnljLw_8.setNumText(bqsLw_8.getNumValue()+ljsLw[7]);
	}
	private void setFormula_8_4(){
		bnljFw_8.setNumText(bqsFw_8.getNumValue()+ljsFw[7]);
	}
	private void setFormula_9_3(){
		bnljLw_9.setNumText(bqsLw_9.getNumValue()+ljsLw[8]);
	}
	private void setFormula_9_4(){
		bnljFw_9.setNumText(bqsFw_9.getNumValue()+ljsFw[8]);
	}
	private void setFormula_10_3(){
		bnljLw_10.setNumText(bqsLw_10.getNumValue()+ljsLw[9]);
	}
	private void setFormula_10_4(){
		bnljFw_10.setNumText(bqsFw_10.getNumValue()+ljsFw[9]);
	}
	private void setFormula_11_3(){
		bnljLw_11.setNumText(bqsLw_11.getNumValue()+ljsLw[10]);
	}
	private void setFormula_11_4(){
		bnljFw_11.setNumText(bqsFw_11.getNumValue()+ljsFw[10]);
	}
	private void setFormula_13_3(){
		bnljLw_13.setNumText(bqsLw_13.getNumValue()+ljsLw[11]);
	}
	private void setFormula_13_4(){
		bnljFw_13.setNumText(bqsFw_13.getNumValue()+ljsFw[11]);
	}
	private void setFormula_15_3(){
		bnljLw_15.setNumText(bqsLw_15.getNumValue()+ljsLw[12]);
	}
	private void setFormula_15_4(){
		bnljFw_15.setNumText(bqsFw_15.getNumValue()+ljsFw[12]);
	}
	private void setFormula_16_3(){
		bnljLw_16.setNumText(bqsLw_16.getNumValue()+ljsLw[13]);
	}
	private void setFormula_16_4(){
		bnljFw_16.setNumText(bqsFw_16.getNumValue()+ljsFw[13]);
	}
	private void setFormula_17_3(){
		bnljLw_17.setNumText(bqsLw_17.getNumValue()+ljsLw[14]);
	}
	private void setFormula_17_4(){
		bnljFw_17.setNumText(bqsFw_17.getNumValue()+ljsFw[14]);
	}
	private void setFormula_18_3(){
		bnljLw_18.setNumText(bqsLw_18.getNumValue()+ljsLw[15]);
	}
	private void setFormula_18_4(){
		bnljFw_18.setNumText(bqsFw_18.getNumValue()+ljsFw[15]);
	}
	private void setFormula_19_3(){
		bnljLw_19.setNumText(bqsLw_19.getNumValue()+ljsLw[16]);
	}
	private void setFormula_19_4(){
		bnljFw_19.setNumText(bqsFw_19.getNumValue()+ljsFw[16]);
	}
	private void setFormula_20_3(){
		bnljLw_20.setNumText(bqsLw_20.getNumValue()+ljsLw[17]);
	}
	private void setFormula_20_4(){
		bnljFw_20.setNumText(bqsFw_20.getNumValue()+ljsFw[17]);
	}
	private void setFormula_21_3(){
		bnljLw_21.setNumText(bqsLw_21.getNumValue()+ljsLw[18]);
	}
	private void setFormula_21_4(){
		bnljFw_21.setNumText(bqsFw_21.getNumValue()+ljsFw[18]);
	}

}
