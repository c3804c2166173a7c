/*
 * Drives a form page of 19 numbered lines, each holding a current-period field and a year-to-date
 * field that are loaded from and saved to r_whsyjsf_zb under one taxpayer and period key. initView
 * binds the fields into editArray and registers click and formula listeners. loadData fills the
 * fields and the ljs base array, then runs the derived-line formulas. onFormula reruns the
 * formulas that depend on an edited field. saveData rewrites all 19 rows and marks the form as
 * filled in r_bbxx.
 */
package com.meltavan.sb.fragment.form.jx.whsy100;

import android.database.Cursor;
import android.view.View;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyDialog;
import com.meltavan.sb.view.MyNumEdit;

public class Whsyjsf_zb extends BbFragment {

    private MyNumEdit bqs_1;
    private MyNumEdit bnlj_1;
    private MyNumEdit bqs_2;
    private MyNumEdit bnlj_2;
    private MyNumEdit bqs_3;
    private MyNumEdit bnlj_3;
    private MyNumEdit bqs_4;
    private MyNumEdit bnlj_4;
    private MyNumEdit bqs_5;
    private MyNumEdit bnlj_5;
    private MyNumEdit bqs_6;
    private MyNumEdit bnlj_6;
    private MyNumEdit bqs_7;
    private MyNumEdit bnlj_7;
    private MyNumEdit bqs_8;
    private MyNumEdit bnlj_8;
    private MyNumEdit bqs_9;
    private MyNumEdit bnlj_9;
    private MyNumEdit bqs_10;
    private MyNumEdit bnlj_10;
    private MyNumEdit bqs_11;
    private MyNumEdit bnlj_11;
    private MyNumEdit bqs_12;
    private MyNumEdit bnlj_12;
    private MyNumEdit bqs_13;
    private MyNumEdit bnlj_13;
    private MyNumEdit bqs_14;
    private MyNumEdit bnlj_14;
    private MyNumEdit bqs_15;
    private MyNumEdit bnlj_15;
    private MyNumEdit bqs_16;
    private MyNumEdit bnlj_16;
    private MyNumEdit bqs_17;
    private MyNumEdit bnlj_17;
    private MyNumEdit bqs_18;
    private MyNumEdit bnlj_18;
    private MyNumEdit bqs_19;
    private MyNumEdit bnlj_19;

    /**
     * Row i holds line i+1, with the period field in column 0 and the year-to-date field in column
     * 1; it stays null until initView runs, so loadData and saveData must come after it.
     */
    private MyNumEdit[][] editArray = null;
    /**
     * Base amount per line at index lc-1, read from column ljs1 and written back unchanged on
     * save; the *_2 formulas add it to the period value to get a year-to-date figure.
     */
    private double[] ljs = new double[19];// 累计数

    /**
     * The four key strings become the query parameters for loading, deleting, inserting and the
     * r_bbxx status update.
     */
    public Whsyjsf_zb(String nsrsbh, String bddm, String sssqq, String sssqz) {
        layoutId = R.layout.bb_g3_whsyjsf_zb;
        bbType = Contants_Biz.BB_TYPE_NOMAL;
        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }

    @Override
    protected void initView() {
        bqs_1 = (MyNumEdit) findViewById(R.id.bqs_1);
        bqs_2 = (MyNumEdit) findViewById(R.id.bqs_2);
        bqs_3 = (MyNumEdit) findViewById(R.id.bqs_3);
        bqs_4 = (MyNumEdit) findViewById(R.id.bqs_4);
        bqs_5 = (MyNumEdit) findViewById(R.id.bqs_5);
        bqs_6 = (MyNumEdit) findViewById(R.id.bqs_6);
        bqs_7 = (MyNumEdit) findViewById(R.id.bqs_7);
        bqs_8 = (MyNumEdit) findViewById(R.id.bqs_8);
        bqs_9 = (MyNumEdit) findViewById(R.id.bqs_9);
        bqs_10 = (MyNumEdit) findViewById(R.id.bqs_10);
        bqs_11 = (MyNumEdit) findViewById(R.id.bqs_11);
        bqs_12 = (MyNumEdit) findViewById(R.id.bqs_12);
        bqs_13 = (MyNumEdit) findViewById(R.id.bqs_13);
        bqs_14 = (MyNumEdit) findViewById(R.id.bqs_14);
        bqs_15 = (MyNumEdit) findViewById(R.id.bqs_15);
        bqs_16 = (MyNumEdit) findViewById(R.id.bqs_16);
        bqs_17 = (MyNumEdit) findViewById(R.id.bqs_17);
        bqs_18 = (MyNumEdit) findViewById(R.id.bqs_18);
        bqs_19 = (MyNumEdit) findViewById(R.id.bqs_19);
        bnlj_1 = (MyNumEdit) findViewById(R.id.bnlj_1);
        bnlj_2 = (MyNumEdit) findViewById(R.id.bnlj_2);
        bnlj_3 = (MyNumEdit) findViewById(R.id.bnlj_3);
        bnlj_4 = (MyNumEdit) findViewById(R.id.bnlj_4);
        bnlj_5 = (MyNumEdit) findViewById(R.id.bnlj_5);
        bnlj_6 = (MyNumEdit) findViewById(R.id.bnlj_6);
        bnlj_7 = (MyNumEdit) findViewById(R.id.bnlj_7);
        bnlj_8 = (MyNumEdit) findViewById(R.id.bnlj_8);
        bnlj_9 = (MyNumEdit) findViewById(R.id.bnlj_9);
        bnlj_10 = (MyNumEdit) findViewById(R.id.bnlj_10);
        bnlj_11 = (MyNumEdit) findViewById(R.id.bnlj_11);
        bnlj_12 = (MyNumEdit) findViewById(R.id.bnlj_12);
        bnlj_13 = (MyNumEdit) findViewById(R.id.bnlj_13);
        bnlj_14 = (MyNumEdit) findViewById(R.id.bnlj_14);
        bnlj_15 = (MyNumEdit) findViewById(R.id.bnlj_15);
        bnlj_16 = (MyNumEdit) findViewById(R.id.bnlj_16);
        bnlj_17 = (MyNumEdit) findViewById(R.id.bnlj_17);
        bnlj_18 = (MyNumEdit) findViewById(R.id.bnlj_18);
        bnlj_19 = (MyNumEdit) findViewById(R.id.bnlj_19);

        // 设置不可用样式
        Utils.setEditEnabled(getActivity(), bqs_3, false);

        // Row order must follow line numbers, because loadData and saveData map row index i to lc
        // = i + 1.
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
        // All 38 fields get the click listener, whether or not they take part in a formula.
        for (int i = 0; i < editArray.length; i++) {
            editArray[i][0].setOnClickListener(this);
            editArray[i][1].setOnClickListener(this);
        }

        // Only these eight fields report edits to onFormula. Other edits do not recompute anything.
        bqs_1.setFormulaListener(this);
        bqs_2.setFormulaListener(this);
        bqs_3.setFormulaListener(this);
        bqs_11.setFormulaListener(this);
        bqs_13.setFormulaListener(this);
        bqs_14.setFormulaListener(this);
        bqs_15.setFormulaListener(this);
        bqs_19.setFormulaListener(this);
    }

    @Override
    protected void loadData() {
        // Grouping by lc gives one result row per line, so several stored rows for the same line
        // are summed into a single period and year-to-date value.
        String sql = "select lc, sum(bqs) as bqs, sum(ljs) as ljs, ljs1 from r_whsyjsf_zb " +
                "where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
        try {
            Cursor cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
            if (cursor.moveToFirst()) {
                do {
                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    // A line number above 19 would index past editArray and ljs, so such rows are
                    // skipped.
                    if (lc <= editArray.length) {
                        ljs[lc - 1] = cursor.getDouble(cursor.getColumnIndex("ljs1"));
                        editArray[lc - 1][0].setNumText(cursor.getDouble(cursor.getColumnIndex("bqs")));
                        editArray[lc - 1][1].setNumText(cursor.getDouble(cursor.getColumnIndex("ljs")));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            MyDialog.alert(getActivity(), null, "加载数据时发生错误：" + e.getMessage());
        } finally {
            // The database is closed even when the query or a getter throws, and the formulas
            // below still run on whatever values were loaded.
            dbService.closeDatabase();
        }

        //初始化部分公式数据
        bqs_9.setNumText(0.03);

        setFormula_4_2();
        setFormula_5_1();
        setFormula_6_1();
        setFormula_7_1();
        setFormula_8_1();
        setFormula_10_1();
        setFormula_16_1();
        setFormula_17_1();
        setFormula_18_1();
    }

    @Override
    public boolean saveData() {
        try {
            // Old rows for this key are removed first, so the inserts below leave exactly one row
            // per line.
            dbService.doExecute("delete from r_whsyjsf_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
                    new String[]{nsrsbh, sssqq, sssqz});

            // Each line is stored with lc = i + 1, which is the key loadData uses to rebuild row
            // i.
            for (int i = 0; i < editArray.length; i++) {
                dbService.doExecute("insert into r_whsyjsf_zb(nsrsbh, sssq_q, sssq_z, lc, bqs, ljs, ljs1) " +
                                "values(?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{nsrsbh, sssqq, sssqz, (i + 1), editArray[i][0].getNumValue(),
                                editArray[i][1].getNumValue(), ljs[i]});
            }

            // 已填写
            dbService.doExecute("update r_bbxx set txzt = ? " +
                            "where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
                    new Object[]{1, nsrsbh, bddm, Contants_Biz.BBID_WHSYJSF_ZB, sssqq, sssqz});
            // True is returned only after the delete, all 19 inserts and the status update have
            // run without throwing.
            return true;
        } catch (Exception e) {
            MyDialog.alert(getActivity(), null, "保存数据时发生错误：" + e.getMessage());
        } finally {
            dbService.closeDatabase();
        }
        // Reached only after an exception, once the error dialog has been shown.
        return false;
    }

    @Override
    public void onFormula(View v) {
        // Dispatches on the edited field's view id; only ids registered with setFormulaListener in
        // initView reach this switch.
        switch (v.getId()) {
            case R.id.bqs_1:
                setFormula_1_2();
                setFormula_5_1();
                setFormula_8_1();
                break;
            case R.id.bqs_2:
                setFormula_2_2();
                setFormula_6_1();
                break;
            case R.id.bqs_3:
                setFormula_5_1();
                setFormula_7_1();
                break;
            case R.id.bqs_11:
                setFormula_16_1();
                setFormula_17_1();
                break;
            case R.id.bqs_13:
                setFormula_12_1();
                setFormula_13_2();
                setFormula_18_1();
            case R.id.bqs_14:
                setFormula_12_1();
                setFormula_14_2();
            case R.id.bqs_15:
                setFormula_12_1();
                setFormula_15_2();
                setFormula_17_1();
                break;
            case R.id.bqs_19:
                setFormula_19_2();
                break;
        }
    }

    // ----------本期数公式---------
    private void setFormula_5_1() {
        final double a = bqs_3.getNumValue() + bqs_4.getNumValue();
        final double b = bqs_1.getNumValue();
        bqs_5.setNumText(a <= b ? a : b);
        setFormula_5_2();
        setFormula_7_1();
    }

    private void setFormula_6_1() {
        final double a = bqs_3.getNumValue() + bqs_4.getNumValue();
        final double b = bqs_2.getNumValue();
        bqs_6.setNumText(a <= b ? a : b);
        setFormula_6_2();
        setFormula_7_1();
    }

    private void setFormula_7_1() {
        final double a = bqs_3.getNumValue() + bqs_4.getNumValue();
        final double b = bqs_5.getNumValue() + bqs_6.getNumValue();
        bqs_7.setNumText(a - b);
        setFormula_7_2();
    }

    private void setFormula_8_1() {
        bqs_8.setNumText(bqs_1.getNumValue() - bqs_5.getNumValue());
        setFormula_10_1();
        setFormula_8_2();
    }

    private void setFormula_10_1() {
        bqs_10.setNumText(bqs_8.getNumValue() * bqs_9.getNumValue());
        setFormula_16_1();
        setFormula_18_1();
        setFormula_10_2();
    }

    private void setFormula_12_1() {
        bqs_12.setNumText(bqs_13.getNumValue() + bqs_14.getNumValue() + bqs_15.getNumValue());
        setFormula_16_1();
        setFormula_12_2();
    }

    private void setFormula_16_1() {
        bqs_16.setNumText(bqs_10.getNumValue() + bqs_11.getNumValue() - bqs_12.getNumValue());
        setFormula_16_2();
    }

    private void setFormula_17_1() {
        bqs_17.setNumText(bqs_11.getNumValue() - bqs_14.getNumValue() - bqs_15.getNumValue());
    }

    private void setFormula_18_1() {
        bqs_18.setNumText(bqs_10.getNumValue() - bqs_13.getNumValue());
    }

    // --------累计数---------
    private void setFormula_1_2() {
        // Each year-to-date setter in this group adds the period value to the stored base in ljs
        // at index line - 1; for example a period of 200 with a base of 800 gives 1000.
        bnlj_1.setNumText(bqs_1.getNumValue() + ljs[0]);
    }

    private void setFormula_2_2() {
        bnlj_2.setNumText(bqs_2.getNumValue() + ljs[1]);
    }

    private void setFormula_4_2() {
        bnlj_4.setNumText(bqs_4.getNumValue() + ljs[3]);
    }

    private void setFormula_5_2() {
        bnlj_5.setNumText(bqs_5.getNumValue() + ljs[4]);
    }

    private void setFormula_6_2() {
        bnlj_6.setNumText(bqs_6.getNumValue() + ljs[5]);
    }

    private void setFormula_7_2() {
        bnlj_7.setNumText(bqs_7.getNumValue());
    }

    private void setFormula_8_2() {
        bnlj_8.setNumText(bqs_8.getNumValue() + ljs[7]);
    }

    private void setFormula_10_2() {
        bnlj_10.setNumText(bqs_10.getNumValue() + ljs[9]);
    }

    private void setFormula_12_2() {
        bnlj_12.setNumText(bqs_12.getNumValue() + ljs[11]);
    }

    private void setFormula_13_2() {
        bnlj_13.setNumText(bqs_13.getNumValue() + ljs[12]);
    }

    private void setFormula_14_2() {
        bnlj_14.setNumText(bqs_14.getNumValue() + ljs[13]);
    }

    private void setFormula_15_2() {
        bnlj_15.setNumText(bqs_15.getNumValue() + ljs[14]);
    }

    private void setFormula_16_2() {
        bnlj_16.setNumText(bqs_16.getNumValue());
    }

    private void setFormula_19_2() {
        bnlj_19.setNumText(bqs_19.getNumValue() + ljs[18]);
    }
}
