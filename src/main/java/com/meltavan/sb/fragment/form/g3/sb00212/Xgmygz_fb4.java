/*
 * Shows a fixed two-row, five-column form and keeps its derived cells up to date. It loads and
 * saves both rows in the r_xgmygz_fb4 table under the nsrsbh, sssqq and sssqz key. initView binds
 * the ten MyNumEdit cells and registers this fragment as formula and click listener. Editing
 * column 1, 2 or 4 of a row calls onFormula, which recomputes column 3 as column 1 plus column 2
 * and column 5 as column 3 minus column 4. loadData copies stored values into the cells. saveData
 * replaces the stored rows with the current cell values and marks the form as filled in r_bbxx.
 */
package com.meltavan.sb.fragment.form.g3.sb00212;

import android.database.Cursor;
import android.view.View;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.view.MyDialog;
import com.meltavan.sb.view.MyNumEdit;

/**
 * 本期抵减税额情况统计表
 */
public class Xgmygz_fb4 extends BbFragment {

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
     * Stores the layout, a normal (non-detail) form type and the key that every query in this
     * class filters on, all in fields inherited from BbFragment.
     */
    public Xgmygz_fb4(String nsrsbh, String bddm, String sssqq, String sssqz) {
        this.layoutId = R.layout.bb_g3_xgmygz_fb4;
        this.bbType = Contants_Biz.BB_TYPE_NOMAL;
        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }

    /**
     * Binds every cell by id. It must run before any other method here, because they all
     * dereference these fields.
     */
    @Override
    protected void initView()
    {
        qcye_1_1 = (MyNumEdit) findViewById(R.id.qcye_1_1);// 第1行第1列
        bqfse_1_2 = (MyNumEdit) findViewById(R.id.bqfse_1_2);// 第1行第2列
        bqydjse_1_3 = (MyNumEdit) findViewById(R.id.bqydjse_1_3);// 第1行第3列
        bqsjdjse_1_4 = (MyNumEdit) findViewById(R.id.bqsjdjse_1_4);// 第1行第4列
        qmye_1_5 = (MyNumEdit) findViewById(R.id.qmye_1_5);// 第1行第5列

        // Columns 1, 2 and 4 trigger recalculation. Columns 3 and 5 are derived.
        qcye_1_1.setFormulaListener(this);// 第1行第1列
        bqfse_1_2.setFormulaListener(this);// 第1行第2列
        bqsjdjse_1_4.setFormulaListener(this);// 第1行第4列

        qcye_2_1 = (MyNumEdit) findViewById(R.id.qcye_2_1);// 第2行第1列
        bqfse_2_2 = (MyNumEdit) findViewById(R.id.bqfse_2_2);// 第2行第2列
        bqydjse_2_3 = (MyNumEdit) findViewById(R.id.bqydjse_2_3);// 第2行第3列
        bqsjdjse_2_4 = (MyNumEdit) findViewById(R.id.bqsjdjse_2_4);// 第2行第4列
        qmye_2_5 = (MyNumEdit) findViewById(R.id.qmye_2_5);// 第2行第5列

        // Row 2 uses the same wiring as row 1: columns 1, 2 and 4 trigger recalculation.
        qcye_2_1.setFormulaListener(this);// 第2行第1列
        bqfse_2_2.setFormulaListener(this);// 第2行第2列
        bqsjdjse_2_4.setFormulaListener(this);// 第2行第4列

        // All ten cells, including the derived columns 3 and 5, send clicks to this fragment; how
        // clicks are handled is left to the base class.
        qcye_1_1.setOnClickListener(this);// 第1行第1列
        bqfse_1_2.setOnClickListener(this);// 第1行第2列
        bqydjse_1_3.setOnClickListener(this);// 第1行第3列
        bqsjdjse_1_4.setOnClickListener(this);// 第1行第4列
        qmye_1_5.setOnClickListener(this);// 第1行第5列

        qcye_2_1.setOnClickListener(this);// 第2行第1列
        bqfse_2_2.setOnClickListener(this);// 第2行第2列
        bqydjse_2_3.setOnClickListener(this);// 第2行第3列
        bqsjdjse_2_4.setOnClickListener(this);// 第2行第4列
        qmye_2_5.setOnClickListener(this);// 第2行第5列
    }

    // 第1行第3列
    private void setFormula_1_3() {
        // Example: column 1 = 100 and column 2 = 50 give column 3 = 150.
        double result = qcye_1_1.getNumValue() + bqfse_1_2.getNumValue();
        bqydjse_1_3.setNumText(result);

        // Column 5 depends on column 3, so it has to be refreshed after column 3 changes.
        // setNumText on columns 3 and 5 does not loop back here, because those cells have no
        // formula listener.
        setFormula_1_5();
    }

    // 第1行第5列
    private void setFormula_1_5() {
        // Example: column 3 = 150 and column 4 = 30 give column 5 = 120. A negative result is
        // written as it is.
        double result = bqydjse_1_3.getNumValue() - bqsjdjse_1_4.getNumValue();
        qmye_1_5.setNumText(result);
    }

    // 第2行第3列
    private void setFormula_2_3() {
        // Same rule as row 1, applied to the row 2 cells.
        double result = qcye_2_1.getNumValue() + bqfse_2_2.getNumValue();
        bqydjse_2_3.setNumText(result);

        setFormula_2_5();
    }

    // 第2行第5列
    private void setFormula_2_5() {
        double result = bqydjse_2_3.getNumValue() - bqsjdjse_2_4.getNumValue();
        qmye_2_5.setNumText(result);
    }

    /**
     * 重写onFormula()方法，增加对期初余额、本期发生额、本期实际抵减税额的监听，
     * 当这些输入框的值有变时，根据相应的计算方法，重新计算本表中的数字框的值。
     */
    @Override
    public void onFormula(View v) {
        // A change in column 1 or 2 recomputes column 3 and then column 5. A change in column 4
        // recomputes only column 5. Any other id is ignored.
        switch (v.getId()) {
            //第1行
            case R.id.qcye_1_1:// 第1行第1列
            case R.id.bqfse_1_2:// 第1行第2列
                setFormula_1_3();
                break;
            case R.id.bqsjdjse_1_4:// 第1行第4列
                setFormula_1_5();
                break;

            //第2行
            case R.id.qcye_2_1:// 第2行第1列
            case R.id.bqfse_2_2:// 第2行第2列
                setFormula_2_3();
                break;
            case R.id.bqsjdjse_2_4:// 第2行第4列
                setFormula_2_5();
                break;

            default:
                break;
        }
    }

    /**
     * 实现父类的loadData()方法，加载数据
     */
    @Override
    protected void loadData() {
        // lc selects the form row, and col1 to col5 map to that row's five cells.
        String sql = "select lc, col1, col2, col3, col4, col5 from r_xgmygz_fb4 where nsrsbh = ? and sssq_q = ? and sssq_z = ?";

        try {
            Cursor cursor = dbService.doQuery(sql, new String[] { nsrsbh, sssqq, sssqz });

            // An empty result leaves every cell at its current value.
            if (cursor.moveToFirst()) {
                do {
                    // Only lc values 1 and 2 are used and other rows are skipped. If two records
                    // share an lc, the later one overwrites the earlier. Stored column 3 and 5
                    // values are shown as stored, without recomputing them.
                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));	// 第lc行
                    if (lc == 1) {
                        qcye_1_1.setNumText(cursor.getDouble(cursor.getColumnIndex("col1")));// 第1行第1列
                        bqfse_1_2.setNumText(cursor.getDouble(cursor.getColumnIndex("col2")));// 第1行第2列
                        bqydjse_1_3.setNumText(cursor.getDouble(cursor.getColumnIndex("col3")));// 第1行第3列
                        bqsjdjse_1_4.setNumText(cursor.getDouble(cursor.getColumnIndex("col4")));// 第1行第4列
                        qmye_1_5.setNumText(cursor.getDouble(cursor.getColumnIndex("col5")));// 第1行第5列

                    } else if (lc == 2) {
                        qcye_2_1.setNumText(cursor.getDouble(cursor.getColumnIndex("col1")));// 第2行第1列
                        bqfse_2_2.setNumText(cursor.getDouble(cursor.getColumnIndex("col2")));// 第2行第2列
                        bqydjse_2_3.setNumText(cursor.getDouble(cursor.getColumnIndex("col3")));// 第2行第3列
                        bqsjdjse_2_4.setNumText(cursor.getDouble(cursor.getColumnIndex("col4")));// 第2行第4列
                        qmye_2_5.setNumText(cursor.getDouble(cursor.getColumnIndex("col5")));// 第2行第5列
                    }
                } while (cursor.moveToNext());
            }

            // The database is closed in the finally block on every path. No exception is caught
            // here, so a query failure propagates to the caller.
            cursor.close();
        } finally {
            dbService.closeDatabase();
        }
    }

    /**
     * 实现父类的saveData()方法，保存数据
     */
    @Override
    public boolean saveData() {
        try {
            // 保存之前先删除数据
            String delSql = "delete from r_xgmygz_fb4 where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
            // Deleting first, then inserting both rows, replaces any earlier save for the same key
            // instead of adding duplicates.
            dbService.doExecute(delSql, new String[] { nsrsbh, sssqq, sssqz });

            // 写入数据
            String insertSql = "insert into r_xgmygz_fb4(" +
                    "nsrsbh, " +
                    "sssq_q, " +
                    "sssq_z, " +
                    "lc, " +
                    "col1, " +
                    "col2, " +
                    "col3, " +
                    "col4, " +
                    "col5" +
                    ") values(" +
                    "?, " +
                    "?, " +
                    "?, " +
                    "?, " +
                    "?, " +
                    "?, " +
                    "?, " +
                    "?, " +
                    "?" +
                    ")";

            // 写入第1行
            dbService.doExecute(insertSql, new Object[] {
                    nsrsbh,
                    sssqq,
                    sssqz,
                    1, // 第lc行
                    qcye_1_1.getNumValue(),// 第1行第1列
                    bqfse_1_2.getNumValue(),// 第1行第2列
                    bqydjse_1_3.getNumValue(),// 第1行第3列
                    bqsjdjse_1_4.getNumValue(),// 第1行第4列
                    qmye_1_5.getNumValue()// 第1行第5列
            });

            // 写入第2行
            dbService.doExecute(insertSql, new Object[] {
                    nsrsbh,
                    sssqq,
                    sssqz,
                    2, // 第lc行
                    qcye_2_1.getNumValue(),// 第2行第1列
                    bqfse_2_2.getNumValue(),// 第2行第2列
                    bqydjse_2_3.getNumValue(),// 第2行第3列
                    bqsjdjse_2_4.getNumValue(),// 第2行第4列
                    qmye_2_5.getNumValue()// 第2行第5列
            });

            // 改变填写状态
            String upSql = "update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?";
            // Sets txzt to 1 on the r_bbxx record for this form id, which marks the form as filled
            // in for the key.
            dbService.doExecute(upSql, new Object[] {
                    1,
                    nsrsbh,
                    bddm,
                    Contants_Biz.BBID_XGMYGZ_FB4,
                    sssqq,
                    sssqz
            });

            // Both rows are always written, even when every cell is zero.
            return true;
        } catch(Exception e) {
            // Any failure in the delete, inserts or update is reported in a dialog, and false
            // tells the caller the save did not complete.
            MyDialog.alert(getActivity(), null,
                    "保存数据时发生错误：" + e.getMessage());
            return false;
        } finally {
            // Runs on both success and failure, so the database is closed after every save
            // attempt.
            dbService.closeDatabase();
        }
    }
}
