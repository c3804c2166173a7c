/*
 * Backs a two-column numeric form of 53 rows stored in table r_cwbb_zcfzb, keyed by the taxpayer
 * id and the period start and end passed to the constructor. initView binds every cell to a field
 * and builds editArray, which loadData and saveData walk by row index, so that row i+1 in the
 * table maps to editArray[i]. loadData fills both columns from per-row sums. saveData replaces all
 * stored rows for the key with the current cell values and their row labels, then marks the form
 * as filled in r_bbxx. While the user edits, onFormula recomputes subtotal rows in chains that end
 * at row 30 and at row 53 of each column.
 */
package com.meltavan.sb.fragment.form.g3.cwbb002;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.view.MyNumEdit;

import java.util.ArrayList;

/**
 * Fragment built through a constructor with arguments, so the ValidFragment lint warning is
 * suppressed; the four key strings live only in the inherited fields set there.
 */
@SuppressLint("ValidFragment")
public class Xqycwbb_zcfzb extends BbFragment {

    /**
     * 资产负债表
     */
    private MyNumEdit qmye_1, qmye_2, qmye_3, qmye_4, qmye_5, qmye_6, qmye_7, qmye_8, qmye_9, qmye_10, qmye_11, qmye_12, qmye_13,
            qmye_14, qmye_15, qmye_16, qmye_17, qmye_18, qmye_19, qmye_20, qmye_21, qmye_22, qmye_23, qmye_24, qmye_25, qmye_26,
            qmye_27, qmye_28, qmye_29, qmye_30, qmye_31, qmye_32, qmye_33, qmye_34, qmye_35, qmye_36, qmye_37, qmye_38, qmye_39,
            qmye_40, qmye_41, qmye_42, qmye_43, qmye_44, qmye_45, qmye_46, qmye_47, qmye_48, qmye_49, qmye_50, qmye_51, qmye_52,
            qmye_53;

    /**
     * Second column of the form; ncye_n sits beside qmye_n in row n, and the formula methods
     * handle the two columns separately, never mixing them.
     */
    private MyNumEdit ncye_1, ncye_2, ncye_3, ncye_4, ncye_5, ncye_6, ncye_7, ncye_8, ncye_9, ncye_10, ncye_11, ncye_12, ncye_13,
            ncye_14, ncye_15, ncye_16, ncye_17, ncye_18, ncye_19, ncye_20, ncye_21, ncye_22, ncye_23, ncye_24, ncye_25, ncye_26,
            ncye_27, ncye_28, ncye_29, ncye_30, ncye_31, ncye_32, ncye_33, ncye_34, ncye_35, ncye_36, ncye_37, ncye_38, ncye_39,
            ncye_40, ncye_41, ncye_42, ncye_43, ncye_44, ncye_45, ncye_46, ncye_47, ncye_48, ncye_49, ncye_50, ncye_51, ncye_52,
            ncye_53;



    /**
     * Row table built in initView, where editArray[i][0] is qmye_(i+1) and editArray[i][1] is
     * ncye_(i+1). It stays null until initView runs, so loadData and saveData rely on initView
     * having been called first.
     */
    private MyNumEdit[][] editArray = null;

    /**
     * Only stores values; no view is touched here. nsrsbh, sssqq and sssqz form the key of every
     * query in this class, and bddm is used only when updating r_bbxx.
     */
    @SuppressLint("ValidFragment")
    public Xqycwbb_zcfzb(String nsrsbh, String bddm, String sssqq, String sssqz) {
        this.layoutId = R.layout.bb_g3_xqycwbb_zcfzb;
        this.bbType = Contants_Biz.BB_TYPE_NOMAL;
        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }

    /**
     * Sums qmye and ncye per lc, so several stored rows with the same lc show as one total; e.g.
     * two rows with lc 3 holding qmye 100 and 50 put 150 into qmye_3. Cells whose lc the query
     * does not return keep whatever they already held.
     */
    @Override
    protected void loadData() {
        String sql = "select lc, sum(qmye) as qmye, sum(ncye) as ncye from r_cwbb_zcfzb where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
        Cursor cursor = null;
        try {
            cursor = this.dbService.doQuery(sql, new String[]{this.nsrsbh, this.sssqq, this.sssqz});
            // moveToFirst is false for an empty result, which leaves every cell untouched.
            if (cursor.moveToFirst()) {
                int lc;
                do {
                    lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    // Only lc values up to editArray.length (53) are written; larger ones are
                    // skipped, and continue inside a do-while still evaluates moveToNext, so the
                    // loop goes on with the next row.
                    if (lc > this.editArray.length) {
                        continue;
                    }

                    // lc is 1-based, so lc 15 lands in editArray[14], that is qmye_15 and ncye_15.
                    this.editArray[lc - 1][0].setNumText(cursor.getDouble(cursor.getColumnIndex("qmye")));
                    this.editArray[lc - 1][1].setNumText(cursor.getDouble(cursor.getColumnIndex("ncye")));
                } while (cursor.moveToNext());
            }
            // The cursor is released here, before the finally block closes the database.
            cursor.close();
        } finally {
            this.dbService.closeDatabase();
        }
    }

    /**
     * Rewrites the whole form for the current key: delete all existing rows, insert one row per
     * editArray entry, then flag the form as filled. Returns true on success; any exception is
     * shown to the user as a long toast and turns into false. The database is closed on both
     * paths.
     */
    @Override
    public boolean saveData() {
        ArrayList<String> title =new ArrayList<String>();
        // Labels are index-aligned with editArray, so title.get(i) labels row i+1; a list shorter
        // than editArray would throw inside the loop and end in the false path.
        title=settitle(title);

        try {
            // Clearing first means that saving twice leaves one row per lc rather than duplicates,
            // which keeps the per-lc sum in loadData equal to the last saved value.
            this.dbService.doExecute("delete from r_cwbb_zcfzb where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
                    new String[]{this.nsrsbh, this.sssqq, this.sssqz});

            // Writes all 53 rows, computed subtotal rows included, so the stored totals match what
            // the screen showed at save time.
            for (int i = 0; i < this.editArray.length; i++) {

                // lc is i+1 to match the 1-based mapping used by loadData; both values come from
                // each cell's getNumValue.
                this.dbService
                        .doExecute(
                                "insert into r_cwbb_zcfzb(nsrsbh, sssq_q, sssq_z, lc, qmye, ncye,title) values(?, ?, ?, ?, ?, ?,?)",
                                new Object[]{this.nsrsbh, this.sssqq, this.sssqz, i + 1,
                                        this.editArray[i][0].getNumValue(),
                                        this.editArray[i][1].getNumValue(),title.get(i)});


            }



            // 更新报表填写状态
            this.dbService.doExecute(
                    "update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
                    new Object[]{1, this.nsrsbh, this.bddm, Contants_Biz.BBID_XQYCWBB_ZCFZB, this.sssqq, this.sssqz});
            // Reached only after the delete, every insert and the status update ran without
            // throwing.
            return true;
        } catch (Exception e) {
            // e.getMessage() may be null, in which case string concatenation shows the text
            // "null".
            Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        } finally {
            // Runs after both the return true and return false paths.
            this.dbService.closeDatabase();
        }
    }

    /**
     * Appends the 53 row labels in row order to the given list and returns that same list;
     * position i is the label for lc i+1. Adding, removing or reordering a label shifts the label
     * of every later row in saved data.
     */
    private ArrayList<String> settitle(ArrayList<String> title){

        title.add("货币资金");
        title.add("短期投资");
        // Some labels keep a trailing space or a colon, and they are stored exactly as written.
        title.add("应收票据 ");
        title.add("应收账款");
        title.add("预付账款");
        title.add("应收股利");
        title.add("应收利息");
        title.add("其他应收款");
        title.add("存货");
        title.add("其中：原材料");
        title.add("在产品");
        title.add("库存商品");
        title.add("周转材料");
        title.add("其他流动资产");
        title.add("流动资产合计");
        title.add("长期债券投资");
        title.add("长期股权投资");
        title.add("固定资产原价");
        title.add("减：累计折旧");
        title.add("固定资产账面价值");
        title.add("在建工程");
        title.add("工程物资");
        title.add("固定资产清理");
        title.add("生产性生物资产");
        title.add("无形资产");
        title.add("开发支出");
        title.add("长期待摊费用 ");
        title.add("其他非流动资产");
        title.add("非流动资产合计");
        title.add("资产总计");
        title.add("短期借款");
        title.add("应付票据");
        title.add("应付账款 ");
        title.add("预收账款");
        title.add("应付职工薪酬");
        title.add("应交税费");
        title.add("应付利息");
        title.add("应付利润");
        title.add("其他应付款 ");
        title.add("其他流动负债");
        title.add("流动负债合计 ");
        title.add("长期借款 ");
        title.add("长期应付款");
        title.add("递延收益");
        title.add("其他非流动负债");
        title.add("非流动负债合计");
        title.add("负债合计：");
        title.add("实收资本（或股本）");
        title.add("资本公积 ");
        title.add("盈余公积 ");
        title.add("未分配利润 ");
        title.add("所有者权益（或股东权益）合计 ");
        title.add("负债和所有者权益（或股东权益）总计 ");

        return title;


    }
    /**
     * Called back by each cell, which is registered through setFormulaListener; the id of the
     * edited view picks the subtotal to recompute. Each subtotal method then calls the next level
     * up, so one edit refreshes its group total and the grand total that depends on it.
     */
    @Override
    public void onFormula(View v) {
        switch (v.getId()) {
            // Rows 1–9 and 14 feed row 15; rows 10–13 have no case here and are part of no sum, so
            // editing them changes no total. Example: qmye_1 = 500 and qmye_14 = 200 with the rest
            // 0 gives qmye_15 = 700, after which qmye_30 is recomputed.
            case R.id.zcfzb_qmye_1://货币资金
            case R.id.zcfzb_qmye_2:
            case R.id.zcfzb_qmye_3:
            case R.id.zcfzb_qmye_4:
            case R.id.zcfzb_qmye_5:
            case R.id.zcfzb_qmye_6:
            case R.id.zcfzb_qmye_7:
            case R.id.zcfzb_qmye_8:
            case R.id.zcfzb_qmye_9:

            case R.id.zcfzb_qmye_14:
                setFormula_qmye_15();
                break;


            case R.id.zcfzb_ncye_1:
            case R.id.zcfzb_ncye_2:
            case R.id.zcfzb_ncye_3:
            case R.id.zcfzb_ncye_4:
            case R.id.zcfzb_ncye_5:
            case R.id.zcfzb_ncye_6:
            case R.id.zcfzb_ncye_7:
            case R.id.zcfzb_ncye_8:
            case R.id.zcfzb_ncye_9:

            case R.id.zcfzb_ncye_14:
                setFormula_ncye_15();
                break;


            // Rows 31–40 roll up to row 41, then on to 47 and 53.
            case R.id.zcfzb_qmye_31:
            case R.id.zcfzb_qmye_32:
            case R.id.zcfzb_qmye_33:
            case R.id.zcfzb_qmye_34:
            case R.id.zcfzb_qmye_35:
            case R.id.zcfzb_qmye_36:
            case R.id.zcfzb_qmye_37:
            case R.id.zcfzb_qmye_38:
            case R.id.zcfzb_qmye_39:
            case R.id.zcfzb_qmye_40:
                setFormula_qmye_41();
                break;

            case R.id.zcfzb_ncye_31:
            case R.id.zcfzb_ncye_32:
            case R.id.zcfzb_ncye_33:
            case R.id.zcfzb_ncye_34:
            case R.id.zcfzb_ncye_35:
            case R.id.zcfzb_ncye_36:
            case R.id.zcfzb_ncye_37:
            case R.id.zcfzb_ncye_38:
            case R.id.zcfzb_ncye_39:
            case R.id.zcfzb_ncye_40:
                setFormula_ncye_41();
                break;




            // Rows 42–45 roll up to row 46, then on to 47 and 53.
            case R.id.zcfzb_qmye_42:
            case R.id.zcfzb_qmye_43:
            case R.id.zcfzb_qmye_44:
            case R.id.zcfzb_qmye_45:
                setFormula_qmye_46();
                break;


            case R.id.zcfzb_ncye_42:
            case R.id.zcfzb_ncye_43:
            case R.id.zcfzb_ncye_44:
            case R.id.zcfzb_ncye_45:
                setFormula_ncye_46();
                break;


            // Rows 16, 17 and 21–28 feed row 29 directly; rows 18 and 19 reach it only through row
            // 20 below.
            case R.id.zcfzb_qmye_16://非流动资产
            case R.id.zcfzb_qmye_17:
            case R.id.zcfzb_qmye_21:
            case R.id.zcfzb_qmye_22:
            case R.id.zcfzb_qmye_23:
            case R.id.zcfzb_qmye_24:
            case R.id.zcfzb_qmye_25:
            case R.id.zcfzb_qmye_26:
            case R.id.zcfzb_qmye_27:
            case R.id.zcfzb_qmye_28:
                setFormula_qmye_29();
                break;
            case R.id.zcfzb_ncye_16:
            case R.id.zcfzb_ncye_17:
            case R.id.zcfzb_ncye_21:
            case R.id.zcfzb_ncye_22:
            case R.id.zcfzb_ncye_23:
            case R.id.zcfzb_ncye_24:
            case R.id.zcfzb_ncye_25:
            case R.id.zcfzb_ncye_26:
            case R.id.zcfzb_ncye_27:
            case R.id.zcfzb_ncye_28:
                setFormula_ncye_29();
                break;



            // Row 20 is the difference of rows 18 and 19, so it is recomputed first and then
            // carried into rows 29 and 30.
            case R.id.zcfzb_qmye_18:
            case R.id.zcfzb_qmye_19:
                setFormula_qmye_20();
                break;


            case R.id.zcfzb_ncye_18:
            case R.id.zcfzb_ncye_19:
                setFormula_ncye_20();
                break;

            // Rows 48–51 roll up to row 52 and then to 53.
            case R.id.zcfzb_qmye_48:
            case R.id.zcfzb_qmye_49:
            case R.id.zcfzb_qmye_50:
            case R.id.zcfzb_qmye_51:
                setFormula_qmye_52();
                break;


            case R.id.zcfzb_ncye_48:
            case R.id.zcfzb_ncye_49:
            case R.id.zcfzb_ncye_50:
            case R.id.zcfzb_ncye_51:
                setFormula_ncye_52();
                break;
            // Computed rows 15, 20, 29, 30, 41, 46, 47, 52 and 53, and rows 10–13, fall here;
            // editing them directly triggers nothing, and a later edit to any input of a computed
            // row overwrites it.
            default:
                break;
        }


    }

    /**
     * Row 15 is rows 1–9 plus row 14; row 30 is refreshed afterwards so that it reads this new
     * value.
     */
    private void setFormula_qmye_15() {
        this.qmye_15.setNumText(qmye_1.getNumValue() + qmye_2.getNumValue() + qmye_3.getNumValue() + qmye_4.getNumValue() + qmye_5.getNumValue()
                + qmye_6.getNumValue() + qmye_7.getNumValue() + qmye_8.getNumValue() + qmye_9.getNumValue() + qmye_14.getNumValue());
        setFormula_qmye_30();
    }

    /**
     * Row 20 = row 18 − row 19, the only subtraction in the form; e.g. 1000 and 300 give 700. Row
     * 29 is refreshed next so it picks up the new difference.
     */
    private void setFormula_qmye_20() {
        this.qmye_20.setNumText(qmye_18.getNumValue() - qmye_19.getNumValue());
        setFormula_qmye_29();
    }

    /**
     * Row 29 adds rows 16, 17 and 20–28, reading row 20 as currently displayed; it is reached both
     * from edits to those rows and from setFormula_qmye_20.
     */
    private void setFormula_qmye_29() {
        this.qmye_29.setNumText(qmye_16.getNumValue() + qmye_17.getNumValue() + qmye_20.getNumValue() + qmye_21.getNumValue() + qmye_22.getNumValue()
                + qmye_23.getNumValue() + qmye_24.getNumValue() + qmye_25.getNumValue() + qmye_26.getNumValue() + qmye_27.getNumValue() + qmye_28.getNumValue());
        setFormula_qmye_30();
    }

    /**
     * Row 30 = row 15 + row 29, the end of the first chain, so nothing further is called.
     */
    private void setFormula_qmye_30() {
        this.qmye_30.setNumText(qmye_15.getNumValue() + qmye_29.getNumValue());
    }


    /**
     * Row 41 adds rows 31–40, then row 47 is refreshed.
     */
    private void setFormula_qmye_41() {
        this.qmye_41.setNumText(qmye_31.getNumValue() + qmye_32.getNumValue() + qmye_33.getNumValue() + qmye_34.getNumValue() + qmye_35.getNumValue()
                + qmye_36.getNumValue() + qmye_37.getNumValue() + qmye_38.getNumValue() + qmye_39.getNumValue() + qmye_40.getNumValue());
        setFormula_qmye_47();
    }

    /**
     * Row 46 adds rows 42–45, then row 47 is refreshed.
     */
    private void setFormula_qmye_46() {
        this.qmye_46.setNumText(qmye_42.getNumValue() + qmye_43.getNumValue() + qmye_44.getNumValue() + qmye_45.getNumValue());
        setFormula_qmye_47();
    }

    /**
     * Row 47 = row 46 + row 41 and is reached from either subtotal; it then refreshes row 53.
     */
    private void setFormula_qmye_47() {
        this.qmye_47.setNumText(qmye_46.getNumValue() + qmye_41.getNumValue());
        setFormula_qmye_53();
    }

    /**
     * Row 52 adds rows 48–51, then row 53 is refreshed.
     */
    private void setFormula_qmye_52() {
        this.qmye_52.setNumText(qmye_48.getNumValue() + qmye_49.getNumValue() + qmye_50.getNumValue() + qmye_51.getNumValue());
        setFormula_qmye_53();
    }

    /**
     * Row 53 = row 52 + row 47, the end of the second chain; e.g. row 47 at 800 and row 52 at 200
     * give 1000.
     */
    private void setFormula_qmye_53() {
        this.qmye_53.setNumText(qmye_52.getNumValue() + qmye_47.getNumValue());
    }




    /**
     * Same sum as setFormula_qmye_15 on the ncye column; the two columns never read each other.
     */
    private void setFormula_ncye_15() {
        this.ncye_15.setNumText(ncye_1.getNumValue() + ncye_2.getNumValue() + ncye_3.getNumValue() + ncye_4.getNumValue() + ncye_5.getNumValue()
                + ncye_6.getNumValue() + ncye_7.getNumValue() + ncye_8.getNumValue() + ncye_9.getNumValue() + ncye_14.getNumValue());
        setFormula_ncye_30();
    }

    /**
     * ncye row 20 = row 18 − row 19, followed by rows 29 and 30 of the same column.
     */
    private void setFormula_ncye_20() {
        this.ncye_20.setNumText(ncye_18.getNumValue() - ncye_19.getNumValue());
        setFormula_ncye_29();
    }

    /**
     * ncye counterpart of setFormula_qmye_29, ending in row 30.
     */
    private void setFormula_ncye_29() {
        this.ncye_29.setNumText(ncye_16.getNumValue() + ncye_17.getNumValue() + ncye_20.getNumValue() + ncye_21.getNumValue() + ncye_22.getNumValue()
                + ncye_23.getNumValue() + ncye_24.getNumValue() + ncye_25.getNumValue() + ncye_26.getNumValue() + ncye_27.getNumValue() + ncye_28.getNumValue());
        setFormula_ncye_30();
    }

    /**
     * ncye row 30 = row 15 + row 29; end of the chain.
     */
    private void setFormula_ncye_30() {
        this.ncye_30.setNumText(ncye_15.getNumValue() + ncye_29.getNumValue());
    }


    /**
     * ncye row 41 from rows 31–40, then rows 47 and 53.
     */
    private void setFormula_ncye_41() {
        this.ncye_41.setNumText(ncye_31.getNumValue() + ncye_32.getNumValue() + ncye_33.getNumValue() + ncye_34.getNumValue() + ncye_35.getNumValue()
                + ncye_36.getNumValue() + ncye_37.getNumValue() + ncye_38.getNumValue() + ncye_39.getNumValue() + ncye_40.getNumValue());
        setFormula_ncye_47();
    }


    /**
     * ncye row 46 from rows 42–45, then rows 47 and 53.
     */
    private void setFormula_ncye_46() {
        this.ncye_46.setNumText(ncye_42.getNumValue() + ncye_43.getNumValue() + ncye_44.getNumValue() + ncye_45.getNumValue());
        setFormula_ncye_47();
    }

    /**
     * ncye row 47 = row 46 + row 41, then row 53.
     */
    private void setFormula_ncye_47() {
        this.ncye_47.setNumText(ncye_46.getNumValue() + ncye_41.getNumValue());
        setFormula_ncye_53();
    }

    /**
     * ncye row 52 from rows 48–51, then row 53.
     */
    private void setFormula_ncye_52() {
        this.ncye_52.setNumText(ncye_48.getNumValue() + ncye_49.getNumValue() + ncye_50.getNumValue() + ncye_51.getNumValue());
        setFormula_ncye_53();
    }

    /**
     * ncye row 53 = row 52 + row 47; end of the chain.
     */
    private void setFormula_ncye_53() {
        this.ncye_53.setNumText(ncye_52.getNumValue() + ncye_47.getNumValue());
    }


    /**
     * Binds all 106 cells, builds editArray from them and registers this fragment on each cell.
     * Every lookup result is cast to MyNumEdit, so the layout must supply that view type under
     * every id, or the cast throws ClassCastException.
     */
    @Override
    protected void initView() {

        this.qmye_1 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_1);
        this.qmye_2 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_2);
        this.qmye_3 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_3);
        this.qmye_4 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_4);
        this.qmye_5 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_5);
        this.qmye_6 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_6);
        this.qmye_7 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_7);
        this.qmye_8 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_8);
        this.qmye_9 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_9);
        this.qmye_10 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_10);
        this.qmye_11 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_11);
        this.qmye_12 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_12);
        this.qmye_13 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_13);
        this.qmye_14 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_14);
        this.qmye_15 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_15);
        this.qmye_16 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_16);
        this.qmye_17 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_17);
        this.qmye_18 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_18);
        this.qmye_19 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_19);
        this.qmye_20 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_20);
        this.qmye_21 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_21);
        this.qmye_22 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_22);
        this.qmye_23 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_23);
        this.qmye_24 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_24);
        this.qmye_25 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_25);
        this.qmye_26 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_26);
        this.qmye_27 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_27);
        this.qmye_28 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_28);
        this.qmye_29 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_29);
        this.qmye_30 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_30);
        this.qmye_31 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_31);
        this.qmye_32 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_32);
        this.qmye_33 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_33);
        this.qmye_34 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_34);
        this.qmye_35 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_35);
        this.qmye_36 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_36);
        this.qmye_37 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_37);
        this.qmye_38 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_38);
        this.qmye_39 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_39);
        this.qmye_40 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_40);
        this.qmye_41 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_41);
        this.qmye_42 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_42);
        this.qmye_43 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_43);
        this.qmye_44 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_44);
        this.qmye_45 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_45);
        this.qmye_46 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_46);
        this.qmye_47 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_47);
        this.qmye_48 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_48);
        this.qmye_49 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_49);
        this.qmye_50 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_50);
        this.qmye_51 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_51);
        this.qmye_52 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_52);
        this.qmye_53 = (MyNumEdit) this.findViewById(R.id.zcfzb_qmye_53);


        this.ncye_1 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_1);
        this.ncye_2 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_2);
        this.ncye_3 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_3);
        this.ncye_4 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_4);
        this.ncye_5 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_5);
        this.ncye_6 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_6);
        this.ncye_7 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_7);
        this.ncye_8 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_8);
        this.ncye_9 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_9);
        this.ncye_10 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_10);
        this.ncye_11 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_11);
        this.ncye_12 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_12);
        this.ncye_13 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_13);
        this.ncye_14 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_14);
        this.ncye_15 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_15);
        this.ncye_16 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_16);
        this.ncye_17 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_17);
        this.ncye_18 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_18);
        this.ncye_19 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_19);
        this.ncye_20 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_20);
        this.ncye_21 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_21);
        this.ncye_22 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_22);
        this.ncye_23 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_23);
        this.ncye_24 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_24);
        this.ncye_25 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_25);
        this.ncye_26 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_26);
        this.ncye_27 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_27);
        this.ncye_28 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_28);
        this.ncye_29 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_29);
        this.ncye_30 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_30);
        this.ncye_31 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_31);
        this.ncye_32 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_32);
        this.ncye_33 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_33);
        this.ncye_34 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_34);
        this.ncye_35 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_35);
        this.ncye_36 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_36);
        this.ncye_37 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_37);
        this.ncye_38 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_38);
        this.ncye_39 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_39);
        this.ncye_40 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_40);
        this.ncye_41 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_41);
        this.ncye_42 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_42);
        this.ncye_43 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_43);
        this.ncye_44 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_44);
        this.ncye_45 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_45);
        this.ncye_46 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_46);
        this.ncye_47 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_47);
        this.ncye_48 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_48);
        this.ncye_49 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_49);
        this.ncye_50 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_50);
        this.ncye_51 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_51);
        this.ncye_52 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_52);
        this.ncye_53 = (MyNumEdit) this.findViewById(R.id.zcfzb_ncye_53);

        // The row order here defines the lc numbering used by loadData and saveData and has to
        // line up with the label order in settitle.
        this.editArray = new MyNumEdit[][]{
                {this.qmye_1, this.ncye_1},
                {this.qmye_2, this.ncye_2},
                {this.qmye_3, this.ncye_3},
                {this.qmye_4, this.ncye_4},
                {this.qmye_5, this.ncye_5},
                {this.qmye_6, this.ncye_6},
                {this.qmye_7, this.ncye_7},
                {this.qmye_8, this.ncye_8},
                {this.qmye_9, this.ncye_9},
                {this.qmye_10, this.ncye_10},
                {this.qmye_11, this.ncye_11},
                {this.qmye_12, this.ncye_12},
                {this.qmye_13, this.ncye_13},
                {this.qmye_14, this.ncye_14},
                {this.qmye_15, this.ncye_15},
                {this.qmye_16, this.ncye_16},
                {this.qmye_17, this.ncye_17},
                {this.qmye_18, this.ncye_18},
                {this.qmye_19, this.ncye_19},
                {this.qmye_20, this.ncye_20},
                {this.qmye_21, this.ncye_21},
                {this.qmye_22, this.ncye_22},
                {this.qmye_23, this.ncye_23},
                {this.qmye_24, this.ncye_24},
                {this.qmye_25, this.ncye_25},
                {this.qmye_26, this.ncye_26},
                {this.qmye_27, this.ncye_27},
                {this.qmye_28, this.ncye_28},
                {this.qmye_29, this.ncye_29},
                {this.qmye_30, this.ncye_30},
                {this.qmye_31, this.ncye_31},
                {this.qmye_32, this.ncye_32},
                {this.qmye_33, this.ncye_33},
                {this.qmye_34, this.ncye_34},
                {this.qmye_35, this.ncye_35},
                {this.qmye_36, this.ncye_36},
                {this.qmye_37, this.ncye_37},
                {this.qmye_38, this.ncye_38},
                {this.qmye_39, this.ncye_39},
                {this.qmye_40, this.ncye_40},
                {this.qmye_41, this.ncye_41},
                {this.qmye_42, this.ncye_42},
                {this.qmye_43, this.ncye_43},
                {this.qmye_44, this.ncye_44},
                {this.qmye_45, this.ncye_45},
                {this.qmye_46, this.ncye_46},
                {this.qmye_47, this.ncye_47},
                {this.qmye_48, this.ncye_48},
                {this.qmye_49, this.ncye_49},
                {this.qmye_50, this.ncye_50},
                {this.qmye_51, this.ncye_51},
                {this.qmye_52, this.ncye_52},
                {this.qmye_53, this.ncye_53}


        };

        // Every cell, computed rows included, gets both the click and the formula listener;
        // onFormula then decides by id whether a change has any effect.
        for (int i = 0; i < this.editArray.length; i++) {
            this.editArray[i][0].setOnClickListener(this);
            this.editArray[i][1].setOnClickListener(this);

            this.editArray[i][0].setFormulaListener(this);
            this.editArray[i][1].setFormulaListener(this);

        }

    }





}
