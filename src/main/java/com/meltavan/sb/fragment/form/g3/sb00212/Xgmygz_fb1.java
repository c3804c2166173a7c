/*
 * Shows, computes and stores attachment one of the small-scale return as eight numeric fields,
 * kept as one row per taxpayer and period. initView binds the fields and registers the formula and
 * click listeners, loadData fills them from r_xgmygz_fb1, and saveData replaces the stored row and
 * marks the form as filled. Edits to rows 1, 2, 3 and 5 go through onFormula, which recomputes the
 * dependent rows 4, 6, 7 and 8 in a fixed chain. When the YSFWBZ preference is not Y, rows 2, 3
 * and 5 are disabled and a notice is shown.
 */
package com.meltavan.sb.fragment.form.g3.sb00212;

import android.database.Cursor;
import android.view.View;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyDialog;
import com.meltavan.sb.view.MyNumEdit;

/**
 * 表单: 附表一  增值税纳税申报表(小规模纳税人适用)附列资料（一）
 */
public class Xgmygz_fb1 extends BbFragment {

	private MyNumEdit edit_bhsxse_8, edit_bqfse_2,  edit_bqkce_3,
					  edit_bqkce_6, edit_hsxse_7, edit_qbhssr_5,
					  edit_qcye_1, edit_qmye_4;
	
	/**
	 * The constructor only records the layout and keys; views are bound later in initView.
	 */
	public Xgmygz_fb1(String nsrsbh, String bddm, String sssqq, String sssqz) {
		this.layoutId = R.layout.bb_g3_xgmygz_fb1;
		this.bbType = Contants_Biz.BB_TYPE_NOMAL;
		this.nsrsbh = nsrsbh;
		this.bddm = bddm;
		this.sssqq = sssqq;
		this.sssqz = sssqz;
	}

	@Override
	protected void initView() { 
		edit_qcye_1 = (MyNumEdit) findViewById(R.id.qcye_1);
		edit_bqfse_2 = (MyNumEdit) findViewById(R.id.bqfse_2);
		edit_bqkce_3 = (MyNumEdit) findViewById(R.id.bqkce_3);
		edit_qmye_4 = (MyNumEdit) findViewById(R.id.qmye_4);
		edit_qbhssr_5 = (MyNumEdit) findViewById(R.id.qbhssr_5);
		edit_bqkce_6 = (MyNumEdit) findViewById(R.id.bqkce_6);
		edit_hsxse_7 = (MyNumEdit) findViewById(R.id.hsxse_7);
		edit_bhsxse_8 = (MyNumEdit) findViewById(R.id.bhsxse_8);	
		// 使用公式计算监听
		edit_qcye_1.setFormulaListener(this);
		edit_bqfse_2.setFormulaListener(this);
		edit_bqkce_3.setFormulaListener(this);
		edit_qbhssr_5.setFormulaListener(this);
				
		// 非营改增的纳税人,不允许填写该表
		if(!PreferenceUtils.getPrefString(getActivity(), "YSFWBZ", "N").equals("Y")) { // 使用营改增标记判断	
			// Only these three formula inputs are locked. The other five fields stay editable.
			Utils.setEditEnabled(getActivity(), edit_bqfse_2, false);
			Utils.setEditEnabled(getActivity(), edit_bqkce_3, false);
			Utils.setEditEnabled(getActivity(), edit_qbhssr_5, false);
			
			String msg = "非营改增的纳税人,不允许填写《增值税纳税申报表（适用于增值税小规模纳税人）附例资料。如果您需要填写此表，请与当地税务机关联系办理相关税（费）种认定后，再进行网上申报";
			MyDialog.alert(getActivity(), "提示信息", msg + "！");
		}
		
		edit_qcye_1.setOnClickListener(this);
		edit_bqfse_2.setOnClickListener(this);
		edit_bqkce_3.setOnClickListener(this);
		edit_qmye_4.setOnClickListener(this);
		edit_qbhssr_5.setOnClickListener(this);
		edit_bqkce_6.setOnClickListener(this);
		edit_hsxse_7.setOnClickListener(this);
		edit_bhsxse_8.setOnClickListener(this);
	}
	
	/**
	 * 方法: 填写强制计算表单公式
	 */
	@Override
	public void onFormula(View v) {
		switch (v.getId()) {
		case R.id.qcye_1:
		case R.id.bqfse_2:
			// 公式: 本期(期末)余额= 期初余额+本期发生额-本期扣除额
			setFormula_4();
			break;
			
		// Row 3 feeds row 4 and, through row 6, rows 7 and 8, so both chains run. For example,
		// with row 5 = 1030 and row 3 = 30, row 6 becomes 30, row 7 becomes 1000 and row 8 becomes
		// 1000 / 1.03, about 970.87.
		case R.id.bqkce_3:
			setFormula_4();
			setFormula_6();
			break;
			
		case R.id.qbhssr_5:
			setFormula_7();
			break;
			
		default:
			break;
		}
	}
	
	/** 填写公式:  本期(期末)余额= 期初余额+本期发生额- 本期扣除额 */
	private void setFormula_4(){
		// For example, an opening balance of 100, an amount incurred of 50 and a deduction of 30
		// give 120 in row 4.
		double result = edit_qcye_1.getNumValue() + 
						edit_bqfse_2.getNumValue() - 
						edit_bqkce_3.getNumValue();
		edit_qmye_4.setNumText(result);
	}
	
	/** 填写公式: (行6) 本期扣除额=(行3)本期扣除额; (行7)含税销售额=(行5)期不含税收入-(行6)本期扣除额; */
	private void setFormula_6() {
		// Row 6 copies row 3 and must be set before setFormula_7 reads it.
		edit_bqkce_6.setNumText(edit_bqkce_3.getNumValue());
		
		setFormula_7();// 含税计算
	}
	
	/** 含税销售额=期不含税收入-本期扣除额 */
	private void setFormula_7() {
		double result = edit_qbhssr_5.getNumValue() - 
						edit_bqkce_6.getNumValue();
		edit_hsxse_7.setNumText(result);
		
		setFormula_8();// 行次(7)修改时,触发 行次(8) 计算
	}

	/**  (行8) 不含税销售额(收入)=含税销售额÷(100%+征收率)  */
	private void setFormula_8(){
		// The divisor is fixed at 1.03, which is a 3% rate in the formula above. Row 8 is only
		// ever recomputed from row 7.
		edit_bhsxse_8.setNumText(edit_hsxse_7.getNumValue() / 1.03);
	}
	
	@Override
	protected void loadData() {
		String sql = "select qcye, bqfse, bqkce3, qmye, qbhssr, bqkce6, hsxse, bhsxse " +
				     "from r_xgmygz_fb1 where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
		try {
			Cursor cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
			// Only the first stored row is used. If no row exists, the fields keep whatever they
			// already show.
			if(cursor.moveToFirst()) {
				edit_qcye_1.setNumText(cursor.getDouble(cursor.getColumnIndex("qcye")));
				edit_bqfse_2.setNumText(cursor.getDouble(cursor.getColumnIndex("bqfse")));
				edit_bqkce_3.setNumText(cursor.getDouble(cursor.getColumnIndex("bqkce3")));
				edit_qmye_4.setNumText(cursor.getDouble(cursor.getColumnIndex("qmye")));
				edit_qbhssr_5.setNumText(cursor.getDouble(cursor.getColumnIndex("qbhssr")));
				edit_bqkce_6.setNumText(cursor.getDouble(cursor.getColumnIndex("bqkce6")));
				edit_hsxse_7.setNumText(cursor.getDouble(cursor.getColumnIndex("hsxse")));
				edit_bhsxse_8.setNumText(cursor.getDouble(cursor.getColumnIndex("bhsxse")));
			}
			cursor.close();
		} finally {
			dbService.closeDatabase();
		}
	}

	@Override
	public boolean saveData() {
		try {
			// The old row is deleted before the insert, so repeated saves keep one row per
			// taxpayer and period. The r_bbxx flag for attachment one is then set to 1 to mark the
			// form as filled.
			dbService.doExecute("delete from r_xgmygz_fb1 where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new String[]{nsrsbh, sssqq, sssqz});
			dbService.doExecute("insert into r_xgmygz_fb1(nsrsbh, sssq_q, sssq_z, qcye, bqfse, bqkce3, qmye, qbhssr, bqkce6, hsxse, bhsxse) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[]{nsrsbh, sssqq, sssqz, edit_qcye_1.getNumValue(), edit_bqfse_2.getNumValue(), 
						edit_bqkce_3.getNumValue(), edit_qmye_4.getNumValue(), edit_qbhssr_5.getNumValue(), 
						edit_bqkce_6.getNumValue(), edit_hsxse_7.getNumValue(), edit_bhsxse_8.getNumValue()});
			dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
					new Object[]{1, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_FB1, sssqq, sssqz});
			return true;
		} catch(Exception e) {
			MyDialog.alert(getActivity(), null, "保存数据时发生错误："+e.getMessage());
			return false;
		} finally {
			dbService.closeDatabase();
		}
	}

}
