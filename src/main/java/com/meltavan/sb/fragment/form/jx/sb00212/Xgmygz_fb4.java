/*
 * Edits a two-line form in which each line holds an opening balance, amount incurred, amount due
 * for carry-over, amount actually carried over and closing balance. These are stored as rows lc 1
 * and lc 2 of table r_xgmygz_fb4, with the values in col1 to col5. initView binds the ten fields,
 * passes columns 2 and 4 to Utils.setEditEnabled with false, and registers formula listeners on
 * columns 1 and 4 of both lines. onFormula dispatches to per-line formulas in which column 3 feeds
 * column 5. loadData maps each stored row to its line by lc, and saveData rewrites both rows and
 * marks the form filled.
 */
package com.meltavan.sb.fragment.form.jx.sb00212;

import android.database.Cursor;
import android.view.View;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyDialog;
import com.meltavan.sb.view.MyNumEdit;

public class Xgmygz_fb4 extends BbFragment {
    /**
     * Fields are named by line and column: the first number is the line saved as lc, the second
     * the column saved as colN.
     */
    private MyNumEdit qcye_1_1;
    private MyNumEdit bqfse_1_2;
    private MyNumEdit bqydjse_1_3;
    private MyNumEdit bqsjdjse_1_4;
    private MyNumEdit qmye_1_5;

    private MyNumEdit qcye_2_1;
    private MyNumEdit bqfse_2_2;
    private MyNumEdit bqydjse_2_3;
    private MyNumEdit bqsjdjse_2_4;
    private MyNumEdit qmye_2_5;

    /**
     * nsrsbh, sssqq and sssqz key the rows read and written. bddm is used only in the r_bbxx
     * status update.
     */
    public Xgmygz_fb4(String nsrsbh, String bddm, String sssqq, String sssqz) {
        layoutId = R.layout.bb_g3_xgmygz_fb4;
        bbType = Contants_Biz.BB_TYPE_NOMAL;

        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }

    @Override
    protected void initView() {
        // 第1行
        qcye_1_1 = (MyNumEdit) this.findViewById(R.id.qcye_1_1);
        bqfse_1_2 = (MyNumEdit) this.findViewById(R.id.bqfse_1_2);
        bqydjse_1_3 = (MyNumEdit) this.findViewById(R.id.bqydjse_1_3);
        bqsjdjse_1_4 = (MyNumEdit) this.findViewById(R.id.bqsjdjse_1_4);
        qmye_1_5 = (MyNumEdit) this.findViewById(R.id.qmye_1_5);

        // 设置联动计算监听
        qcye_1_1.setFormulaListener(this);
        bqsjdjse_1_4.setFormulaListener(this);

        // 第2行
        qcye_2_1 = (MyNumEdit) this.findViewById(R.id.qcye_2_1);
        bqfse_2_2 = (MyNumEdit) this.findViewById(R.id.bqfse_2_2);
        bqydjse_2_3 = (MyNumEdit) this.findViewById(R.id.bqydjse_2_3);
        bqsjdjse_2_4 = (MyNumEdit) this.findViewById(R.id.bqsjdjse_2_4);
        qmye_2_5 = (MyNumEdit) this.findViewById(R.id.qmye_2_5);

        qcye_2_1.setFormulaListener(this);
        bqsjdjse_2_4.setFormulaListener(this);

        qcye_1_1.setOnClickListener(this);
        bqfse_1_2.setOnClickListener(this);
        bqydjse_1_3.setOnClickListener(this);
        bqsjdjse_1_4.setOnClickListener(this);
        qmye_1_5.setOnClickListener(this);
        qcye_2_1.setOnClickListener(this);
        bqfse_2_2.setOnClickListener(this);
        bqydjse_2_3.setOnClickListener(this);
        bqsjdjse_2_4.setOnClickListener(this);
        qmye_2_5.setOnClickListener(this);

        // 设置不可编辑的列
        Utils.setEditEnabled(this.getActivity(), bqfse_1_2, false);
        Utils.setEditEnabled(this.getActivity(), bqsjdjse_1_4, false);
        Utils.setEditEnabled(this.getActivity(), bqfse_2_2, false);
        Utils.setEditEnabled(this.getActivity(), bqsjdjse_2_4, false);
    }

    /**
     * Example: opening 200 and incurred 50 give 250 due. The call to setFormula_1_5 then refreshes
     * the closing balance from that new value.
     */
    private void setFormula_1_3() {
        // 本期应结转金额 = 期初余额 + 本期发生额
        bqydjse_1_3.setNumText(qcye_1_1.getNumValue() + bqfse_1_2.getNumValue());
        setFormula_1_5();
    }

    /**
     * Reads column 3 as currently displayed, so running it after setFormula_1_3 uses the fresh
     * total. Example: 250 due minus 80 carried over gives 170.
     */
    private void setFormula_1_5() {
        // 期末余额 = 本期应结转金额 - 本期实际结转金额
        qmye_1_5.setNumText(bqydjse_1_3.getNumValue() - bqsjdjse_1_4.getNumValue());
    }

    private void setFormula_2_3() {
        // 本期应结转金额 = 期初余额 + 本期发生额
        bqydjse_2_3.setNumText(qcye_2_1.getNumValue() + bqfse_2_2.getNumValue());
        setFormula_2_5();
    }

    private void setFormula_2_5() {
        // 期末余额 = 本期应结转金额 - 本期实际结转金额
        qmye_2_5.setNumText(bqydjse_2_3.getNumValue() - bqsjdjse_2_4.getNumValue());
    }

    /**
     * Only the four fields given a formula listener reach here. An opening-balance edit reruns
     * column 3 and through it column 5, while a column 4 edit reruns column 5 alone.
     */
    @Override
    public void onFormula(View v) {
        // 根据所在编辑控件决定重算哪些公式
        switch (v.getId()) {
            case R.id.qcye_1_1:
                // 重算 3
                setFormula_1_3();
                break;
            case R.id.bqsjdjse_1_4:
                // 重算 5
                setFormula_1_5();
                break;
            case R.id.qcye_2_1:
                // 重算 3
                setFormula_2_3();
                break;
            case R.id.bqsjdjse_2_4:
                // 重算 5
                setFormula_2_5();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // Each stored row holds one line, told apart by lc. col1 to col5 follow the column order
        // of the fields.
        String sql = "select lc, col1, col2, col3, col4, col5 from r_xgmygz_fb4 where nsrsbh = ? and sssq_q = ? and sssq_z = ?";

        try {
            Cursor cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
            int lc;
            if (cursor.moveToFirst()) {
                do {
                    lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    // Rows with an lc other than 1 or 2 are skipped, and a line with no stored row
                    // keeps its current field values.
                    if (lc == 1) {
                        // 期初余额
                        qcye_1_1.setNumText(cursor.getDouble(cursor.getColumnIndex("col1")));
                        // 本期发生额
                        bqfse_1_2.setNumText(cursor.getDouble(cursor.getColumnIndex("col2")));
                        // 本期应结转金额
                        bqydjse_1_3.setNumText(cursor.getDouble(cursor.getColumnIndex("col3")));
                        // 本期实际结转金额
                        bqsjdjse_1_4.setNumText(cursor.getDouble(cursor.getColumnIndex("col4")));
                        // 期末余额
                        qmye_1_5.setNumText(cursor.getDouble(cursor.getColumnIndex("col5")));
                    } else if (lc == 2) {
                        // 期初余额
                        qcye_2_1.setNumText(cursor.getDouble(cursor.getColumnIndex("col1")));
                        // 本期发生额
                        bqfse_2_2.setNumText(cursor.getDouble(cursor.getColumnIndex("col2")));
                        // 本期应结转金额
                        bqydjse_2_3.setNumText(cursor.getDouble(cursor.getColumnIndex("col3")));
                        // 本期实际结转金额
                        bqsjdjse_2_4.setNumText(cursor.getDouble(cursor.getColumnIndex("col4")));
                        // 期末余额
                        qmye_2_5.setNumText(cursor.getDouble(cursor.getColumnIndex("col5")));
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        } finally {
            // There is no catch, so a query error reaches the caller, but the database is still
            // closed first.
            dbService.closeDatabase();
        }
    }

    @Override
    public boolean saveData() {

        // A successful save deletes by the taxpayer and period key and then inserts exactly two
        // rows, lc 1 and lc 2, for that key.
        try {

            // 先删再插
            dbService.doExecute(
                    "delete from r_xgmygz_fb4 where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
                    new String[]{nsrsbh, sssqq, sssqz});

            // 第一行
            dbService.doExecute(
                    "insert into r_xgmygz_fb4(" +
                            "nsrsbh, sssq_q, sssq_z, lc, col1, col2, col3, col4, col5) " +
                            "values(?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{
                            nsrsbh, sssqq, sssqz, 1,
                            qcye_1_1.getNumValue(), bqfse_1_2.getNumValue(), bqydjse_1_3.getNumValue(),
                            bqsjdjse_1_4.getNumValue(), qmye_1_5.getNumValue()
                    });

            // 第二行
            dbService.doExecute(
                    "insert into r_xgmygz_fb4(" +
                            "nsrsbh, sssq_q, sssq_z, lc, col1, col2, col3, col4, col5) " +
                            "values(?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{
                            nsrsbh, sssqq, sssqz, 2,
                            qcye_2_1.getNumValue(), bqfse_2_2.getNumValue(), bqydjse_2_3.getNumValue(),
                            bqsjdjse_2_4.getNumValue(), qmye_2_5.getNumValue()
                    });
            // 修改填写状态
            dbService.doExecute(
                    "update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
                    new Object[]{1, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_FB4, sssqq, sssqz});

        } catch (Exception e) {
            // An exception from any of the four statements shows its message in a dialog and
            // returns false. finally closes the database either way.
            MyDialog.alert(this.getActivity(), null, "保存数据时发生错误：" + e.getMessage());
            return false;
        } finally {
            dbService.closeDatabase();
        }
        return true;
    }
}
