/*
 * Edits one single-record form of eight numeric fields for a taxpayer and period, and stores them
 * in table r_xgmygz_fb1. initView binds the fields and registers this fragment as formula listener
 * on fields 1, 2, 3 and 5, so edits there reach onFormula, which runs the matching setFormula
 * methods. Fields 4, 6, 7 and 8 are set only by those formulas or by loadData. loadData fills the
 * fields from the stored row, and saveData replaces that row and marks the form filled in r_bbxx.
 */
package com.meltavan.sb.fragment.form.jx.sb00212;

import android.database.Cursor;
import android.view.View;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.view.MyDialog;
import com.meltavan.sb.view.MyNumEdit;

public class Xgmygz_fb1 extends BbFragment {
    private MyNumEdit edit_qcye_1;
    private MyNumEdit edit_bqfse_2;
    private MyNumEdit edit_bqkce_3;
    private MyNumEdit edit_qmye_4;
    private MyNumEdit edit_qbhssr_5;
    private MyNumEdit edit_bqkce_6;
    private MyNumEdit edit_hsxse_7;
    private MyNumEdit edit_bhsxse_8;

    /**
     * Stores the taxpayer id, bddm and period bounds in inherited fields. nsrsbh, sssqq and sssqz
     * form the row key in loadData and saveData, and bddm is also used in the status update.
     */
    public Xgmygz_fb1(String nsrsbh, String bddm, String sssqq, String sssqz) {
        layoutId = R.layout.bb_g3_xgmygz_fb1;
        bbType = Contants_Biz.BB_TYPE_NOMAL;

        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }

    @Override
    protected void initView() {
        edit_qcye_1 = (MyNumEdit) this.findViewById(R.id.qcye_1);
        edit_bqfse_2 = (MyNumEdit) this.findViewById(R.id.bqfse_2);
        edit_bqkce_3 = (MyNumEdit) this.findViewById(R.id.bqkce_3);
        edit_qmye_4 = (MyNumEdit) this.findViewById(R.id.qmye_4);
        edit_qbhssr_5 = (MyNumEdit) this.findViewById(R.id.qbhssr_5);
        edit_bqkce_6 = (MyNumEdit) this.findViewById(R.id.bqkce_6);
        edit_hsxse_7 = (MyNumEdit) this.findViewById(R.id.hsxse_7);
        edit_bhsxse_8 = (MyNumEdit) this.findViewById(R.id.bhsxse_8);

        // 设置关联监听
        edit_qcye_1.setFormulaListener(this);
        edit_bqfse_2.setFormulaListener(this);
        edit_bqkce_3.setFormulaListener(this);
        edit_qbhssr_5.setFormulaListener(this);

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
     * Recalculation cascades: an edit to field 3 runs formula 4 and formula 6, and formula 6 in
     * turn runs 7, which runs 8. One edit can therefore refresh four fields.
     */
    @Override
    public void onFormula(View v) {
        // 根据所在编辑控件决定重算哪些公式
        switch (v.getId()) {
            case R.id.qcye_1:
            case R.id.bqfse_2:
                // 重算 4
                setFormula_4();
                break;
            case R.id.bqkce_3:
                // 重算 4 6
                setFormula_4();
                setFormula_6();
                break;
            case R.id.qbhssr_5:
                // 重算 7
                setFormula_7();
                break;
            default:
                break;
        }
    }

    /**
     * Example: opening 100, incurred 50 and deducted 30 give 100 + 50 - 30 = 120 in field 4.
     */
    private void setFormula_4() {
        // 期末余额 = 期初余额+本期发生额-本期扣除额
        edit_qmye_4.setNumText(edit_qcye_1.getNumValue() + edit_bqfse_2.getNumValue() - edit_bqkce_3.getNumValue());
    }

    private void setFormula_6() {
        // 第6栏本期扣除额 = 第3栏本期扣除额
        edit_bqkce_6.setNumText(edit_bqkce_3.getNumValue());
        // 联动7
        this.setFormula_7();
    }

    /**
     * Example: field 5 at 1030 and field 6 at 30 give 1000 in field 7, and the chained formula 8
     * then divides that new value.
     */
    private void setFormula_7() {
        // 含税销售额 = 第5栏 - 第6栏本期扣除额
        edit_hsxse_7.setNumText(edit_qbhssr_5.getNumValue() - edit_bqkce_6.getNumValue());
        // 联动8
        this.setFormula_8();
    }

    /**
     * Example: 1000 in field 7 gives 1000 / 1.03 ≈ 970.87. The double result goes straight to
     * setNumText.
     */
    private void setFormula_8() {
        //不含税销售额 = 含税销售额 / 1.03
        edit_bhsxse_8.setNumText(edit_hsxse_7.getNumValue() / 1.03);
    }

    @Override
    protected void loadData() {

        // Only the first cursor row is used. When no row matches, the fields keep whatever values
        // they had.
        String sql = "select qcye, bqfse, bqkce3, qmye, qbhssr, bqkce6, hsxse, bhsxse from r_xgmygz_fb1 where nsrsbh = ? and sssq_q = ? and sssq_z = ?";

        try {
            Cursor cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});

            if (cursor.moveToFirst()) {
                // 期初余额
                edit_qcye_1.setNumText(cursor.getDouble(cursor.getColumnIndex("qcye")));
                // 本期发生额
                edit_bqfse_2.setNumText(cursor.getDouble(cursor.getColumnIndex("bqfse")));
                // 本期扣除额
                edit_bqkce_3.setNumText(cursor.getDouble(cursor.getColumnIndex("bqkce3")));
                // 期末余额
                edit_qmye_4.setNumText(cursor.getDouble(cursor.getColumnIndex("qmye")));
                edit_qbhssr_5.setNumText(cursor.getDouble(cursor.getColumnIndex("qbhssr")));
                // 本期扣除额
                edit_bqkce_6.setNumText(cursor.getDouble(cursor.getColumnIndex("bqkce6")));
                // 含税销售额
                edit_hsxse_7.setNumText(cursor.getDouble(cursor.getColumnIndex("hsxse")));
                // 不含税销售额
                edit_bhsxse_8.setNumText(cursor.getDouble(cursor.getColumnIndex("bhsxse")));

            }
            cursor.close();
        } finally {
            // There is no catch here, so a query error propagates to the caller after the database
            // is closed.
            dbService.closeDatabase();
        }

    }

    @Override
    public boolean saveData() {
        // Deleting by the same key before inserting leaves one row per taxpayer and period after a
        // successful save, however often the form is saved.
        try {
            // 先删再插
            dbService.doExecute(
                    "delete from r_xgmygz_fb1 where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
                    new String[]{nsrsbh, sssqq, sssqz});

            // Values follow the listed column order. All eight come from getNumValue, so derived
            // fields are saved as displayed and are not recomputed here.
            dbService.doExecute(
                    "insert into r_xgmygz_fb1(nsrsbh, sssq_q, sssq_z, "
                            + "qcye, bqfse, bqkce3, qmye, qbhssr, bqkce6, hsxse, bhsxse"
                            + ") values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{nsrsbh, sssqq, sssqz,
                            edit_qcye_1.getNumValue(), edit_bqfse_2.getNumValue(), edit_bqkce_3.getNumValue(),
                            edit_qmye_4.getNumValue(), edit_qbhssr_5.getNumValue(), edit_bqkce_6.getNumValue(),
                            edit_hsxse_7.getNumValue(), edit_bhsxse_8.getNumValue()});
            // 修改填写状态
            dbService.doExecute(
                    "update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
                    new Object[]{1, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_FB1, sssqq, sssqz});

        } catch (Exception e) {
            // Any exception from the three statements lands here: its message is shown in a dialog
            // and false is returned, while finally still closes the database.
            MyDialog.alert(this.getActivity(), null, "保存数据时发生错误：" + e.getMessage());
            return false;
        } finally {
            dbService.closeDatabase();
        }
        return true;
    }
}
