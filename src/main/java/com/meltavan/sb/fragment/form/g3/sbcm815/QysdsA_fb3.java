/*
 * Shows and saves a 30-row tax schedule form, with a current-period column and a cumulative column
 * for each row. initView binds the 60 number fields into editArray and reads three preference
 * flags. loadData then fills the fields and the per-row ljje1 bases from r_qysds_a_fb3. It also
 * reads main-table rows lc 7 and 18 into four doubles, and only after that recomputes rows 2 and 3
 * from them. When a formula field changes, onFormula runs a chain of setFormula methods that roll
 * values upward into row 6 and row 1. saveData rewrites every row, copies row 1 into the main
 * table, and marks the report as filled.
 */
package com.meltavan.sb.fragment.form.g3.sbcm815;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.view.MyNumEdit;

/**
 * A_FB3 企业所得税附表
 */
public class QysdsA_fb3 extends BbFragment {

    // 当期列
    private MyNumEdit bqje_1;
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
    private MyNumEdit bqje_20;
    private MyNumEdit bqje_21;
    private MyNumEdit bqje_22;
    private MyNumEdit bqje_23;
    private MyNumEdit bqje_24;
    private MyNumEdit bqje_25;
    private MyNumEdit bqje_26;
    private MyNumEdit bqje_27;
    private MyNumEdit bqje_28;
    private MyNumEdit bqje_29;
    private MyNumEdit bqje_30;

    // 累计列
    private MyNumEdit ljje_1;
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
    private MyNumEdit ljje_20;
    private MyNumEdit ljje_21;
    private MyNumEdit ljje_22;
    private MyNumEdit ljje_23;
    private MyNumEdit ljje_24;
    private MyNumEdit ljje_25;
    private MyNumEdit ljje_26;
    private MyNumEdit ljje_27;
    private MyNumEdit ljje_28;
    private MyNumEdit ljje_29;
    private MyNumEdit ljje_30;

    // 主表数据（第8行、第19行）
    private double sjlre_bqje;
    private double sjlre_ljje;
    private double ynsdse_bqje;
    private double ynsdse_ljje;

    /**
     * Small-enterprise category code read in initView (default "0"). The row 2 and row 3 formulas
     * treat "5", "1" and "2" differently; any other value leaves both rows at 0.
     */
    private String sfxxwlqybz;

    /**
     * First character of the "xwqyFlag" preference (default "N"). Rows 2 and 3 are computed only
     * when it is 'Y'.
     */
    private char xwqyFlag;

    /**
     * Prepayment method code (default "01"). saveData uses it to pick which main-table row
     * receives row 1's values.
     */
    private String yjfsdm;

    /**
     * Row i of the form is editArray[i-1], with [0] the current field and [1] the cumulative
     * field, and the lc column in the database uses the same 0-based index. ljjeArray below holds
     * each row's ljje1 base, so a row's cumulative value is its current value plus that base.
     */
    private MyNumEdit[][] editArray = null;

    // 各行的 ljje1 值，计算累计列时使用
    private double[] ljjeArray = new double[30];

    /**
     * Keeps the taxpayer id, report code and period start and end, which every query filters on.
     * It also sets the layout and the normal report type for BbFragment.
     */
    public QysdsA_fb3(String nsrsbh, String bddm, String sssqq, String sssqz) {
        layoutId = R.layout.bb_g3_qysds_a_fb1;
        bbType = Contants_Biz.BB_TYPE_NOMAL;

        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }

    @Override
    protected void initView() {
        // Each id must exist in the layout as a MyNumEdit, or the cast and the editArray wiring
        // below fail.
        bqje_1 = (MyNumEdit) findViewById(R.id.bqje_1);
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
        bqje_20 = (MyNumEdit) findViewById(R.id.bqje_20);
        bqje_21 = (MyNumEdit) findViewById(R.id.bqje_21);
        bqje_22 = (MyNumEdit) findViewById(R.id.bqje_22);
        bqje_23 = (MyNumEdit) findViewById(R.id.bqje_23);
        bqje_24 = (MyNumEdit) findViewById(R.id.bqje_24);
        bqje_25 = (MyNumEdit) findViewById(R.id.bqje_25);
        bqje_26 = (MyNumEdit) findViewById(R.id.bqje_26);
        bqje_27 = (MyNumEdit) findViewById(R.id.bqje_27);
        bqje_28 = (MyNumEdit) findViewById(R.id.bqje_28);
        bqje_29 = (MyNumEdit) findViewById(R.id.bqje_29);
        bqje_30 = (MyNumEdit) findViewById(R.id.bqje_30);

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
        ljje_22 = (MyNumEdit) findViewById(R.id.ljje_22);
        ljje_23 = (MyNumEdit) findViewById(R.id.ljje_23);
        ljje_24 = (MyNumEdit) findViewById(R.id.ljje_24);
        ljje_25 = (MyNumEdit) findViewById(R.id.ljje_25);
        ljje_26 = (MyNumEdit) findViewById(R.id.ljje_26);
        ljje_27 = (MyNumEdit) findViewById(R.id.ljje_27);
        ljje_28 = (MyNumEdit) findViewById(R.id.ljje_28);
        ljje_29 = (MyNumEdit) findViewById(R.id.ljje_29);
        ljje_30 = (MyNumEdit) findViewById(R.id.ljje_30);

        // Row order here fixes the lc index used when loading and saving, so reordering rows
        // shifts data between rows in the database.
        editArray = new MyNumEdit[][] { {bqje_1, ljje_1},
            {bqje_2, ljje_2}, {bqje_3, ljje_3}, {bqje_4, ljje_4}, {bqje_5, ljje_5}, {bqje_6, ljje_6},
            {bqje_7, ljje_7}, {bqje_8, ljje_8}, {bqje_9, ljje_9}, {bqje_10, ljje_10}, {bqje_11, ljje_11},
            {bqje_12, ljje_12}, {bqje_13, ljje_13}, {bqje_14, ljje_14},{bqje_15, ljje_15}, {bqje_16, ljje_16},
            {bqje_17, ljje_17}, {bqje_18, ljje_18}, {bqje_19, ljje_19},{bqje_20, ljje_20}, {bqje_21, ljje_21},
            {bqje_22, ljje_22}, {bqje_23, ljje_23}, {bqje_24, ljje_24},{bqje_25, ljje_25}, {bqje_26, ljje_26},
            {bqje_27, ljje_27}, {bqje_28, ljje_28}, {bqje_29, ljje_29},{bqje_30, ljje_30}            
        };

        // 设置点击监听
        for (int i = 0; i < editArray.length; i++) {
            // All 60 fields report clicks to this fragment, including the computed ones.
            editArray[i][0].setOnClickListener(this);
            editArray[i][1].setOnClickListener(this);
        }

        // 当期
        bqje_4.setFormulaListener(this);
        // Only rows 4, 5, 8–13 and 16–27 fire onFormula, in both columns. Rows 7, 14, 15 and 28–30
        // are still summed into row 6, but editing them recomputes nothing until another listened
        // field changes.
        bqje_5.setFormulaListener(this);
        bqje_8.setFormulaListener(this);
        bqje_9.setFormulaListener(this);
        bqje_10.setFormulaListener(this);
        bqje_11.setFormulaListener(this);
        bqje_12.setFormulaListener(this);
        bqje_13.setFormulaListener(this);
        bqje_16.setFormulaListener(this);
        bqje_17.setFormulaListener(this);
        bqje_18.setFormulaListener(this);
        bqje_19.setFormulaListener(this);
        bqje_20.setFormulaListener(this);
        bqje_21.setFormulaListener(this);
        bqje_22.setFormulaListener(this);
        bqje_23.setFormulaListener(this);
        bqje_24.setFormulaListener(this);
        bqje_25.setFormulaListener(this);
        bqje_26.setFormulaListener(this);
        bqje_27.setFormulaListener(this);

        // 累计
        ljje_4.setFormulaListener(this);
        ljje_5.setFormulaListener(this);
        ljje_8.setFormulaListener(this);
        ljje_9.setFormulaListener(this);
        ljje_10.setFormulaListener(this);
        ljje_11.setFormulaListener(this);
        ljje_12.setFormulaListener(this);
        ljje_13.setFormulaListener(this);
        ljje_16.setFormulaListener(this);
        ljje_17.setFormulaListener(this);
        ljje_18.setFormulaListener(this);
        ljje_19.setFormulaListener(this);
        ljje_20.setFormulaListener(this);
        ljje_21.setFormulaListener(this);
        ljje_22.setFormulaListener(this);
        ljje_23.setFormulaListener(this);
        ljje_24.setFormulaListener(this);
        ljje_25.setFormulaListener(this);
        ljje_26.setFormulaListener(this);
        ljje_27.setFormulaListener(this);

        // Read once per initView, so a preference changed later shows up only after the view is
        // rebuilt.
        sfxxwlqybz = PreferenceUtils.getPrefString(getActivity(), "SFXXWLQYBZ_INIT", "0");

        xwqyFlag = PreferenceUtils.getPrefString(getActivity(), "xwqyFlag", "N").charAt(0);

        // Compared as a string in saveData: "01" and codes found in "04050607" each select a
        // different write-back row.
        yjfsdm = PreferenceUtils.getPrefString(getActivity(), "YJFSDM", "01");
    }

    /**
     * Loads in a fixed order: the schedule rows first, then the main-table figures, then rows 2
     * and 3 are recomputed. Those formulas read the main-table doubles, so calling them earlier
     * would compute from zeros.
     */
    @Override
    protected void loadData() {
        // 加载本表数据
        String sql = "select lc, sum(bqje) as bqje, sum(ljje) as ljje, sum(ljje1) ljje1 from r_qysds_a_fb3 where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";

        // An exception from either query shows a long Toast, and the database is closed in every
        // case. The formulas after the try still run on whatever was loaded before the failure.
        try {
            Cursor cursor = dbService.doQuery(sql, new String[] {nsrsbh, sssqq, sssqz});

            if (cursor.moveToFirst()) {
                do {
                    // lc indexes editArray and ljjeArray directly, so a stored lc outside 0–29
                    // throws, and the catch below reports it. Grouping by lc sums duplicate rows
                    // for the same period into one value.
                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    editArray[lc][0].setNumText(cursor.getDouble(cursor.getColumnIndex("bqje")));
                    editArray[lc][1].setNumText(cursor.getDouble(cursor.getColumnIndex("ljje")));
                    // Keeps the stored cumulative base for the row. The setFormula_N_2 methods add
                    // it to the current value, and saveData writes it back unchanged.
                    ljjeArray[lc] = cursor.getDouble(cursor.getColumnIndex("ljje1"));
                } while (cursor.moveToNext());
            }
            cursor.close();

            // 加载主表字段
            sql = "select lc, sum(bqje) as bqje, sum(ljje) as ljje from r_qysds_a_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc order by lc";
            cursor = dbService.doQuery(sql, new String[] {nsrsbh, sssqq, sssqz});
            if (cursor.moveToFirst()) {
                do {
                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    // lc 7 is main-table row 8 (actual profit) and lc 18 is row 19. If either row
                    // is missing, its two doubles keep their earlier values, which start at 0.
                    if (lc == 7) {
                        sjlre_bqje = cursor.getDouble(cursor.getColumnIndex("bqje"));
                        sjlre_ljje = cursor.getDouble(cursor.getColumnIndex("ljje"));
                    } else if (lc == 18) {
                        ynsdse_bqje = cursor.getDouble(cursor.getColumnIndex("bqje"));
                        ynsdse_ljje = cursor.getDouble(cursor.getColumnIndex("ljje"));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception exp) {
            // The message includes the exception text, and loading continues into the formula
            // step.
            Toast.makeText(getActivity(), "加载数据时发生错误：" + exp.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Runs after both success and failure, so each load leaves the database closed.
            dbService.closeDatabase();
        }

        // Rows 2 and 3 come only from the main-table figures and the flags, never from user input.
        // Each of these calls also refreshes row 1 of the same column.
        setFormula_2_1();
        setFormula_2_2();
        setFormula_3_1();
        setFormula_3_2();
    }

    /**
     * Delete-then-insert: all of this period's schedule rows are removed, and all 30 are written
     * back with lc 0–29. Returns true only when every statement completes. Any exception shows a
     * Toast and returns false, which can happen after some statements have already run.
     */
    @Override
    public boolean saveData() {
        try {
            // 删除数据
            dbService.doExecute("delete from r_qysds_a_fb3 where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
                new String[] {nsrsbh, sssqq, sssqz});

            // 插入数据
            for (int i = 0; i < editArray.length; i++) {
                // Writes ljjeArray[i] as ljje1 so the cumulative base loaded earlier survives a
                // save. A row that had no stored data is written with 0 in all three value
                // columns.
                dbService.doExecute(
                    "insert into r_qysds_a_fb3(nsrsbh, sssq_q, sssq_z, lc, bqje, ljje, ljje1) values(?, ?, ?, ?, ?, ?, ?)",
                    new Object[] {nsrsbh, sssqq, sssqz, i, editArray[i][0].getNumValue(),
                        editArray[i][1].getNumValue(), ljjeArray[i]});
            }

            // 回写部分主表字段
            if ("01".equals(yjfsdm)) {
                // 主表第11行
                String updateSql = "update r_qysds_a_zb set bqje = ?, ljje = ? where nsrsbh = ? and sssq_q = ? and sssq_z = ? and lc = 10";
                // For code "01", row 1's current and cumulative values go to main-table lc 10 (row
                // 11).
                dbService.doExecute(
                    updateSql,
                    new Object[] {bqje_1.getNumValue(), ljje_1.getNumValue(), nsrsbh, sssqq, sssqz});
            } else if ("04050607".indexOf(yjfsdm) > -1) {
                // 主表第21行
                String updateSql = "update r_qysds_a_zb set bqje = ?, ljje = ? + ljje1 where nsrsbh = ? and sssq_q = ? and sssq_z = ? and lc = 20";
                // The match uses indexOf on "04050607", so it is a substring test: "04", "05",
                // "06" and "07" all match. For these, lc 20 receives bqje = row 1's current value
                // and ljje = row 1's current value plus that row's own stored ljje1 column. Row
                // 1's cumulative field is not used here.
                dbService.doExecute(
                    updateSql,
                    new Object[] {bqje_1.getNumValue(), bqje_1.getNumValue(), nsrsbh, sssqq, sssqz});
            }

            // 更新状态
            dbService.doExecute(
                "update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
                new Object[] {1, nsrsbh, bddm, Contants_Biz.BBID_QYSDS_A_FB3, sssqq, sssqz});

            // Reached only after the status row in r_bbxx is set to txzt = 1 for this report id
            // and period.
            return true;
        } catch (Exception exp) {
            Toast.makeText(getActivity(), "保存数据时发生错误：" + exp.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            dbService.closeDatabase();
        }

        // Reached only when an exception was caught above.
        return false;
    }

    /**
     * Dispatches on the changed field's id. Each handler recomputes the dependent cells, which are
     * the row's cumulative value, then row 6, then row 1. Cases must list exactly the ids given a
     * formula listener in initView; any other id falls to the no-op default.
     */
    @Override
    public void onFormula(View view) {
        int id = view.getId();

        switch (id) {
            // A current change in row 4 updates row 4's cumulative value, which refreshes row 1's
            // cumulative via setFormula_4_2, and then refreshes row 1's current value.
            case R.id.bqje_4:
                setFormula_4_2();
                setFormula_1_1();
                break;
            // A direct edit of row 4 or 5's cumulative value only re-totals row 1's cumulative.
            // ljjeArray is not changed, so the next current-value edit overwrites the cumulative
            // field as current + ljje1.
            case R.id.ljje_4:
            case R.id.ljje_5:
                setFormula_1_2();
                break;

            case R.id.bqje_5:
                setFormula_5_2();
                setFormula_1_1();
                break;
            // For rows 8–13 and 16–27 the pattern is the same. Recomputing the row's cumulative
            // value also re-totals row 6's cumulative, and then row 6's current total is rebuilt.
            case R.id.bqje_8:
                setFormula_8_2();
                setFormula_6_1();
                break;
            // Editing any of these cumulative fields directly only re-sums row 6's cumulative and,
            // through setFormula_6_2, row 1's cumulative.
            case R.id.ljje_8:
            case R.id.ljje_9:
            case R.id.ljje_10:
            case R.id.ljje_11:
            case R.id.ljje_12:
            case R.id.ljje_13:
            case R.id.ljje_16:
            case R.id.ljje_17:
            case R.id.ljje_18:
            case R.id.ljje_19:
            case R.id.ljje_21:
            case R.id.ljje_22:
            case R.id.ljje_23:
            case R.id.ljje_24:
            case R.id.ljje_25:
            case R.id.ljje_26:
            case R.id.ljje_20:
            case R.id.ljje_27:
                setFormula_6_2();
                break;
            case R.id.bqje_9:
                setFormula_9_2();
                setFormula_6_1();
                break;
            case R.id.bqje_10:
                setFormula_10_2();
                setFormula_6_1();
                break;
            case R.id.bqje_11:
                setFormula_11_2();
                setFormula_6_1();
                break;

            case R.id.bqje_12:
                setFormula_12_2();
                setFormula_6_1();
                break;

            case R.id.bqje_13:
                setFormula_13_2();
                setFormula_6_1();
                break;

            case R.id.bqje_16:
                setFormula_16_2();
                setFormula_6_1();
                break;

            case R.id.bqje_17:
                setFormula_17_2();
                setFormula_6_1();
                break;

            case R.id.bqje_18:
                setFormula_18_2();
                setFormula_6_1();
                break;

            case R.id.bqje_19:
                setFormula_19_2();
                setFormula_6_1();
                break;

            case R.id.bqje_21:
                setFormula_21_2();
                setFormula_6_1();
                break;

            case R.id.bqje_22:
                setFormula_22_2();
                setFormula_6_1();
                break;

            case R.id.bqje_23:
                setFormula_23_2();
                setFormula_6_1();
                break;

            case R.id.bqje_24:
                setFormula_24_2();
                setFormula_6_1();
                break;

            case R.id.bqje_25:
                setFormula_25_2();
                setFormula_6_1();
                break;

            case R.id.bqje_26:
                setFormula_26_2();
                setFormula_6_1();
                break;

            case R.id.bqje_20:
                setFormula_20_2();
                setFormula_6_1();
                break;

            case R.id.bqje_27:
                setFormula_27_2();
                setFormula_6_1();
                break;

            default:
                break;
        }
    }

    /** 1=2+3+4+5 */
    private void setFormula_1_1() {
        // Rows 2–5 are the current fields at editArray[1..4], and the result overwrites whatever
        // is in row 1.
        double res = bqje_2.getNumValue() + bqje_3.getNumValue() + bqje_4.getNumValue() + bqje_5.getNumValue();
        bqje_1.setNumText(res);
    }

    /** 1=2+3+4+5 */
    private void setFormula_1_2() {
        double res = ljje_2.getNumValue() + ljje_3.getNumValue() + ljje_4.getNumValue() + ljje_5.getNumValue();
        ljje_1.setNumText(res);
    }

    /** 第2行当期：仅小微企业按主表第8行、第19行计算，否则为0 */
    private void setFormula_2_1() {
        // Stays 0 unless xwqyFlag is 'Y' and the category is "5", "1" or "2". Zero or negative
        // cumulative profit also gives 0 under "5" and "1".
        double res = 0;
          
        if (this.xwqyFlag == 'Y') {
            // 小微
            if ("5".equals(sfxxwlqybz)) {
                // The threshold tests always use cumulative profit (sjlre_ljje), even though the
                // amount is computed on current profit. Example: sjlre_ljje 250000 with sjlre_bqje
                // 80000 gives 80000 × 0.05 = 4000.
                if (sjlre_ljje > 200000 && sjlre_ljje <= 300000) {
                    res = sjlre_bqje * 0.05;
                } else if (sjlre_ljje > 100000) {
                    // Under "5" this branch also catches every cumulative profit above 300000,
                    // because the first test failed. So 400000 cumulative with 50000 current gives
                    // 7500.
                    res = sjlre_bqje * 0.15;
                } else if (sjlre_ljje > 0) {
                    // The two sjlre_bqje × 0.15 terms cancel, so the result equals ynsdse_bqje ×
                    // 0.4. For example, ynsdse_bqje 2000 gives 800.
                    res = (sjlre_bqje  * 0.15 + ynsdse_bqje - sjlre_bqje * 0.15) * 0.4;
                }
            } else if ("1".equals(sfxxwlqybz)) {
                // Under "1", cumulative profit in (200000, 300000] uses 0.05. Any other positive
                // amount, including above 300000, uses 0.15.
                if (sjlre_ljje > 200000 && sjlre_ljje <= 300000) {
                    res = sjlre_bqje * 0.05;
                } else if (sjlre_ljje > 0) {
                    res = sjlre_bqje * 0.15;
                }
            } else if ("2".equals(sfxxwlqybz)) {
                // Under "2" there is no lower bound: zero or negative cumulative profit also takes
                // this branch and yields sjlre_bqje × 0.05.
                if (sjlre_ljje <= 300000) {
                    res = sjlre_bqje * 0.05;
                }
            }
        }

        // The computed value replaces any manual entry in row 2's current field. Row 1 is then
        // re-totaled so it stays equal to rows 2–5.
        bqje_2.setNumText(res);
        setFormula_1_1();
    }

    /** 第2行累计：仅小微企业按主表第8行、第19行计算，否则为0 */
    private void setFormula_2_2() {
        // Mirrors setFormula_2_1 for the cumulative column: the same tests on sjlre_ljje, applied
        // to sjlre_ljje and ynsdse_ljje. Example under "5": 250000 cumulative gives 12500.
        double res = 0;
          
        if (this.xwqyFlag == 'Y') {
            // 小微
            if ("5".equals(sfxxwlqybz)) {
                if (sjlre_ljje > 200000 && sjlre_ljje <= 300000) {
                    res = sjlre_ljje * 0.05;
                } else if (sjlre_ljje > 100000) {
                    res = sjlre_ljje * 0.15;
                } else if (sjlre_ljje > 0) {
                    res = (sjlre_ljje  * 0.15 + ynsdse_ljje - sjlre_ljje * 0.15) * 0.4;
                }
            } else if ("1".equals(sfxxwlqybz)) {
                if (sjlre_ljje > 200000 && sjlre_ljje <= 300000) {
                    res = sjlre_ljje * 0.05;
                } else if (sjlre_ljje > 0) {
                    res = sjlre_ljje * 0.15;
                }
            } else if ("2".equals(sfxxwlqybz)) {
                if (sjlre_ljje <= 300000) {
                    res = sjlre_ljje * 0.05;
                }
            }
        }

        ljje_2.setNumText(res);
        setFormula_1_2();
    }

    /** 第3行当期：仅小微企业按主表第8行、第19行计算，否则为0 */
    private void setFormula_3_1() {
        // Row 3 uses different bands from row 2 and has no case for category "2", so under "2" it
        // is always 0.
        double res = 0;
        if (xwqyFlag == 'Y') {
            if ("5".equals(sfxxwlqybz)) {
                // Under "5", cumulative profit in (100000, 200000] gives sjlre_bqje × 0.15. Any
                // other positive amount, including above 200000, falls to the 0.4 branch.
                if (sjlre_ljje > 100000 && sjlre_ljje <= 200000) {
                    res = sjlre_bqje * 0.15;
                } else if (sjlre_ljje > 0) {
                    // Reduces to ynsdse_bqje × 0.4. Under "5" a positive cumulative profit outside
                    // (100000, 200000] fills rows 2 and 3 with the same amount when it is 100000
                    // or less.
                    res = (sjlre_bqje  * 0.15 + ynsdse_bqje - sjlre_bqje * 0.15) * 0.4;
                }
            } else if ("1".equals(sfxxwlqybz)) {
                // Under "1", only cumulative profit in (0, 200000] produces a value. Example:
                // 150000 cumulative with 40000 current gives 6000.
                if (sjlre_ljje > 0 && sjlre_ljje <= 200000) {
                    res = sjlre_bqje * 0.15;
                }
            }
        }

        bqje_3.setNumText(res);
        setFormula_1_1();
    }

    /** 第3行累计：仅小微企业按主表第8行、第19行计算，否则为0 */
    private void setFormula_3_2() {
        double res = 0;
        if (xwqyFlag == 'Y') {
            if ("5".equals(sfxxwlqybz)) {
                if (sjlre_ljje > 100000 && sjlre_ljje <= 200000) {
                    res = sjlre_ljje * 0.15;
                } else if (sjlre_ljje > 0) {
                    res = (sjlre_ljje  * 0.15 + ynsdse_ljje - sjlre_ljje * 0.15) * 0.4;
                }
            } else if ("1".equals(sfxxwlqybz)) {
                if (sjlre_ljje > 0 && sjlre_ljje <= 200000) {
                    res = sjlre_ljje * 0.15;
                }
            }
        }

        ljje_3.setNumText(res);
        setFormula_1_2();
    }

    /** 4 累计=当期+累计1 */
    private void setFormula_4_2() {
        // Takes index 3 of ljjeArray because row 4 is editArray[3]. The base is whatever was
        // loaded, or 0 if the row had no stored data.
        ljje_4.setNumText(bqje_4.getNumValue() + ljjeArray[3]);

        setFormula_1_2();
    }

    /** 5 累计=当期+累计1 */
    private void setFormula_5_2() {
        ljje_5.setNumText(bqje_5.getNumValue() + ljjeArray[4]);

        setFormula_1_2();
    }

    /** 6=7+...+30 */
    private void setFormula_6_1() {
        // Sums the current fields at indexes 6–29, which are rows 7–30, whether or not they have
        // formula listeners.
        double res = 0;

        // Starting the loop at 6 skips rows 1–6, so row 6 never adds its own earlier total.
        for (int i = 6; i < editArray.length; i++) {
            res += editArray[i][0].getNumValue();
        }

        bqje_6.setNumText(res);

        // Row 6 is not part of row 1's 2+3+4+5 total, but row 1 is re-totaled here all the same.
        setFormula_1_1();
    }

    /** 6=7+...+30 */
    private void setFormula_6_2() {
        double res = 0;

        // Same 7–30 range over the cumulative fields. Each setFormula_N_2 for rows 8 and later
        // ends here.
        for (int i = 6; i < editArray.length; i++) {
            res += editArray[i][1].getNumValue();
        }

        ljje_6.setNumText(res);

        setFormula_1_2();
    }

    /** 8 累计=当期+累计1 */
    private void setFormula_8_2() {
        // Index 7 is row 8. The new cumulative value is then folded into row 6's cumulative total
        // and, through that, row 1's.
        ljje_8.setNumText(bqje_8.getNumValue() + ljjeArray[7]);

        setFormula_6_2();
    }

    /** 9 累计=当期+累计1 */
    private void setFormula_9_2() {
        ljje_9.setNumText(bqje_9.getNumValue() + ljjeArray[8]);

        setFormula_6_2();
    }

    /** 10 累计=当期+累计1 */
    private void setFormula_10_2() {
        ljje_10.setNumText(bqje_10.getNumValue() + ljjeArray[9]);

        setFormula_6_2();
    }

    /** 11 累计=当期+累计1 */
    private void setFormula_11_2() {
        ljje_11.setNumText(bqje_11.getNumValue() + ljjeArray[10]);

        setFormula_6_2();
    }

    /** 12 累计=当期+累计1 */
    private void setFormula_12_2() {
        ljje_12.setNumText(bqje_12.getNumValue() + ljjeArray[11]);

        setFormula_6_2();
    }

    /** 13 累计=当期+累计1 */
    private void setFormula_13_2() {
        ljje_13.setNumText(bqje_13.getNumValue() + ljjeArray[12]);

        setFormula_6_2();
    }

    /** 16 累计=当期+累计1 */
    private void setFormula_16_2() {
        ljje_16.setNumText(bqje_16.getNumValue() + ljjeArray[15]);

        setFormula_6_2();
    }

    /** 17 累计=当期+累计1 */
    private void setFormula_17_2() {
        ljje_17.setNumText(bqje_17.getNumValue() + ljjeArray[16]);

        setFormula_6_2();
    }

    /** 18 累计=当期+累计1 */
    private void setFormula_18_2() {
        ljje_18.setNumText(bqje_18.getNumValue() + ljjeArray[17]);

        setFormula_6_2();
    }

    /** 19 累计=当期+累计1 */
    private void setFormula_19_2() {
        ljje_19.setNumText(bqje_19.getNumValue() + ljjeArray[18]);

        setFormula_6_2();
    }

    /** 20 累计=当期+累计1 */
    private void setFormula_20_2() {
        ljje_20.setNumText(bqje_20.getNumValue() + ljjeArray[19]);

        setFormula_6_2();
    }

    /** 21 累计=当期+累计1 */
    private void setFormula_21_2() {
        ljje_21.setNumText(bqje_21.getNumValue() + ljjeArray[20]);

        setFormula_6_2();
    }

    /** 22 累计=当期+累计1 */
    private void setFormula_22_2() {
        ljje_22.setNumText(bqje_22.getNumValue() + ljjeArray[21]);

        setFormula_6_2();
    }

    /** 23 累计=当期+累计1 */
    private void setFormula_23_2() {
        ljje_23.setNumText(bqje_23.getNumValue() + ljjeArray[22]);

        setFormula_6_2();
    }

    /** 24 累计=当期+累计1 */
    private void setFormula_24_2() {
        ljje_24.setNumText(bqje_24.getNumValue() + ljjeArray[23]);

        setFormula_6_2();
    }

    /** 25 累计=当期+累计1 */
    private void setFormula_25_2() {
        ljje_25.setNumText(bqje_25.getNumValue() + ljjeArray[24]);

        setFormula_6_2();
    }

    /** 26 累计=当期+累计1 */
    private void setFormula_26_2() {
        ljje_26.setNumText(bqje_26.getNumValue() + ljjeArray[25]);

        setFormula_6_2();
    }

    /** 27 累计=当期+累计1 */
    private void setFormula_27_2() {
        ljje_27.setNumText(bqje_27.getNumValue() + ljjeArray[26]);

        setFormula_6_2();
    }

}
