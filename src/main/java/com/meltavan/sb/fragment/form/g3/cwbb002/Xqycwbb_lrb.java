/*
 * Shows a form of 32 numbered rows with two numeric fields each (bnlj and byje), loads it from and
 * saves it to the r_cwbb_lrb table, and keeps three total rows up to date as values change. The
 * constructor fixes the layout and the four key strings. initView then binds all 64 MyNumEdit
 * fields and builds editArray, which loadData and saveData both walk, so array index i always
 * means row lc = i + 1. loadData reads editArray, so it depends on initView having run first.
 * Edits reach onFormula, which either copies a row's byje into its bnlj or recomputes rows 21, 30
 * and 32 in that order, each total feeding the next. saveData replaces all stored rows for the
 * key, attaches the row labels from settitle and sets txzt to 1 on the matching r_bbxx record.
 */
package com.meltavan.sb.fragment.form.g3.cwbb002;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.view.View;
import android.widget.TableLayout;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.view.MyNumEdit;

import java.util.ArrayList;

/**
 * Android lint flags fragments whose only constructor takes arguments, because the framework
 * re-creates fragments through a no-argument constructor; this annotation silences that check.
 */
@SuppressLint("ValidFragment")
public class Xqycwbb_lrb extends BbFragment {

    /**
     * Each row n has a bnlj field, which is column 0 of editArray and is stored in the bnlj
     * column, and a byje field, which is column 1 and is stored in byje. In both columns, rows 21,
     * 30 and 32 hold values that the setFormula methods compute.
     */
    private MyNumEdit bnlj_1;
    private MyNumEdit byje_1;

    private MyNumEdit bnlj_2;
    private MyNumEdit byje_2;

    private MyNumEdit bnlj_3;
    private MyNumEdit byje_3;

    private MyNumEdit bnlj_4;
    private MyNumEdit byje_4;

    private MyNumEdit bnlj_5;
    private MyNumEdit byje_5;

    private MyNumEdit bnlj_6;
    private MyNumEdit byje_6;

    private MyNumEdit bnlj_7;
    private MyNumEdit byje_7;

    private MyNumEdit bnlj_8;
    private MyNumEdit byje_8;

    private MyNumEdit bnlj_9;
    private MyNumEdit byje_9;

    private MyNumEdit bnlj_10;
    private MyNumEdit byje_10;

    private MyNumEdit bnlj_11;
    private MyNumEdit byje_11;

    private MyNumEdit bnlj_12;
    private MyNumEdit byje_12;

    private MyNumEdit bnlj_13;
    private MyNumEdit byje_13;

    private MyNumEdit bnlj_14;
    private MyNumEdit byje_14;

    private MyNumEdit bnlj_15;
    private MyNumEdit byje_15;

    private MyNumEdit bnlj_16;
    private MyNumEdit byje_16;

    private MyNumEdit bnlj_17;
    private MyNumEdit byje_17;

    private MyNumEdit bnlj_18;
    private MyNumEdit byje_18;

    private MyNumEdit bnlj_19;
    private MyNumEdit byje_19;

    private MyNumEdit bnlj_20;
    private MyNumEdit byje_20;

    private MyNumEdit bnlj_21;
    private MyNumEdit byje_21;

    private MyNumEdit bnlj_22;
    private MyNumEdit byje_22;

    private MyNumEdit bnlj_23;
    private MyNumEdit byje_23;

    private MyNumEdit bnlj_24;
    private MyNumEdit byje_24;

    private MyNumEdit bnlj_25;
    private MyNumEdit byje_25;

    private MyNumEdit bnlj_26;
    private MyNumEdit byje_26;

    private MyNumEdit bnlj_27;
    private MyNumEdit byje_27;

    private MyNumEdit bnlj_28;
    private MyNumEdit byje_28;

    private MyNumEdit bnlj_29;
    private MyNumEdit byje_29;

    private MyNumEdit bnlj_30;
    private MyNumEdit byje_30;

    private MyNumEdit bnlj_31;
    private MyNumEdit byje_31;

    private MyNumEdit bnlj_32;
    private MyNumEdit byje_32;

    /**
     * Filled by initView: editArray[lc - 1][0] is row lc's bnlj field and [1] is its byje field.
     * It is null until initView runs. Its length of 32 sets how many rows saveData writes and the
     * highest lc that loadData accepts.
     */
    private MyNumEdit[][] editArray = null;

    /**
     * Fixes the layout and report type. It stores nsrsbh, sssqq and sssqz, which key every read
     * and write of r_cwbb_lrb, and bddm, which is used only in saveData's r_bbxx update.
     */
    public Xqycwbb_lrb(String nsrsbh, String bddm, String sssqq, String sssqz) {
        this.layoutId = R.layout.bb_g3_xqycwbb_lrb;
        this.bbType = Contants_Biz.BB_TYPE_NOMAL;

        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }

    @Override
    protected void loadData() {
        // Summing per lc merges any duplicate stored rows for the same key into one value per row;
        // e.g. two rows with lc 5 and byje 10 and 2.5 show as 12.5 in byje_5.
        String sql = "select lc, sum(bnlj) as bnlj, sum(byje) as byje from r_cwbb_lrb where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
        try {

            Cursor cursor = this.dbService.doQuery(sql, new String[]{nsrsbh, sssqq,
                    sssqz});
            // An empty result skips the loop and leaves every field as it already was.
            if (cursor.moveToFirst()) {
                do {
                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    // Rows with lc above 32 are skipped, and a row with lc n lands in editArray[n
                    // - 1], so stored lc values are expected to start at 1.
                    if (lc <= this.editArray.length) {

                        this.editArray[lc - 1][0].setNumText(cursor
                                .getDouble(cursor.getColumnIndex("bnlj")));
                        this.editArray[lc - 1][1].setNumText(cursor
                                .getDouble(cursor.getColumnIndex("byje")));

                    }
                } while (cursor.moveToNext());
            }

            cursor.close();

        } finally {
            // The database is closed even if the query or a cursor read throws.
            this.dbService.closeDatabase();
        }
    }

    @Override
    public boolean saveData() {
        boolean flag = true;

        ArrayList<String> title = new ArrayList<String>();

        // settitle fills and returns the same list, so title.get(i) is the label for row i + 1.
        // The list must hold at least as many entries as editArray, or the insert loop throws and
        // the save reports failure.
        title = settitle(title);

        try {
            // Deleting every stored row for the key first makes the inserts below replace the form
            // rather than add to it. After a save, loadData's grouping therefore sees one row per
            // lc.
            this.dbService
                    .doExecute(
                            "delete from r_cwbb_lrb where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
                            new String[]{this.nsrsbh, this.sssqq, this.sssqz});

            // Writes one row per editArray entry with lc = i + 1, matching loadData's lc - 1
            // lookup, so a saved form loads back into the same fields.
            for (int i = 0; i < this.editArray.length; i++) {
                this.dbService
                        .doExecute(
                                "insert into r_cwbb_lrb(nsrsbh, sssq_q, sssq_z, lc, bnlj, byje, title) values(?, ?, ?, ?, ?, ?,?)",
                                new Object[]{nsrsbh, sssqq, sssqz, i + 1,
                                        this.editArray[i][0].getNumValue(),
                                        this.editArray[i][1].getNumValue(), title.get(i)});
            }

            // This update runs only if the delete and all 32 inserts have completed without
            // throwing. It targets the r_bbxx record matching this form's keys and
            // Contants_Biz.BBID_XQYCWBB_LRB.
            this.dbService
                    .doExecute(
                            "update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
                            new Object[]{1, nsrsbh, bddm, Contants_Biz.BBID_XQYCWBB_LRB,
                                    sssqq, sssqz});
        } catch (Exception e) {
            // Any failure is shown to the user and turns into a false return instead of
            // propagating.
            flag = false;
            Toast.makeText(getActivity(),
                    "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {

            // Closed on both success and failure, after any error toast has been shown.
            this.dbService.closeDatabase();

        }

        return flag;
    }

    /**
     * Returns the row labels in row order, 32 entries to match editArray. Label 21 is operating
     * profit, 30 is total profit and 32 is net profit, which are the rows the setFormula methods
     * compute. Changing the order or count here shifts the title saved for every later row.
     */
    private ArrayList<String> settitle(ArrayList<String> title) {
        title.add("一、营业收入");

        title.add("减：营业成本");

        title.add("营业税金及附加");

        title.add("其中：消费税");

        title.add("营业税");

        title.add("城市维护建设税");

        title.add("资源税");

        title.add("土地增值税");

        title.add("城镇土地使用税、房产税、车船税、印花税");

        title.add("教育费附加、矿产资源补偿费、排污费");

        title.add("销售费用");

        title.add("其中：商品维修费");

        title.add("广告费和业务宣传费");

        title.add("管理费用");

        title.add("其中：开办费");

        title.add("业务招待费");

        title.add("研究费用");

        title.add("财务费用");

        title.add("其中：利息费用（收入以“-”号填列）");

        title.add("加：投资收益（损失以“-”号填列）");

        title.add("二、营业利润（亏损以“-”号填列）");

        title.add("加：营业外收入");

        title.add("其中：政府补助");

        title.add("减：营业外支出");

        title.add("其中：坏账损失");

        title.add("无法收回的长期债券投资损失");

        title.add("无法收回的长期股权投资损失");

        title.add("自然灾害等不可抗力因素造成的损失");

        title.add("税收滞纳金");

        title.add("三、利润总额（亏损总额以“-”号填列）");

        title.add("减：所得税费用");

        title.add("四、净利润（净亏损以“-”号填列）");

        return title;
    }

    /**
     * Dispatches on the id of the edited field. Editing a row's byje copies it into that row's
     * bnlj and overwrites whatever bnlj held; e.g. typing 50 in byje_4 sets bnlj_4 to 50. Rows
     * that feed a total then recompute both columns' chains. Rows that feed no total (4 to 10, 12,
     * 13, 15 to 17, 19, 23 and 25 to 29) only copy.
     */
    @Override
    public void onFormula(View v) {
        switch (v.getId()) {
            // A direct bnlj edit on an input to row 21 (rows 1, 2, 3, 11, 14, 18 and 20)
            // recomputes only the bnlj chain of rows 21, 30 and 32. The byje totals stay
            // unchanged.
            case R.id.lrb_bnlj_1:
                setFormula_bnlj_21();
                break;

            // The copy runs before setFormula_bnlj_21 reads bnlj_1, so the bnlj chain sees the new
            // value. setFormula_byje_21 and setFormula_bnlj_21 each run their column's full chain
            // of rows 21, 30 and 32.
            case R.id.lrb_byje_1:
                this.bnlj_1.setNumText(this.byje_1.getNumValue());
                setFormula_byje_21();
                setFormula_bnlj_21();
                break;

            case R.id.lrb_bnlj_2:
                setFormula_bnlj_21();
                break;

            case R.id.lrb_byje_2:
                this.bnlj_2.setNumText(this.byje_2.getNumValue());
                setFormula_byje_21();
                setFormula_bnlj_21();
                break;

            case R.id.lrb_bnlj_3:
                setFormula_bnlj_21();
                break;

            case R.id.lrb_byje_3:
                this.bnlj_3.setNumText(this.byje_3.getNumValue());
                setFormula_byje_21();
                setFormula_bnlj_21();
                break;

            case R.id.lrb_byje_4:
                this.bnlj_4.setNumText(this.byje_4.getNumValue());
                break;

            case R.id.lrb_byje_5:
                this.bnlj_5.setNumText(this.byje_5.getNumValue());
                break;

            case R.id.lrb_byje_6:
                this.bnlj_6.setNumText(this.byje_6.getNumValue());
                break;

            case R.id.lrb_byje_7:
                this.bnlj_7.setNumText(this.byje_7.getNumValue());
                break;

            case R.id.lrb_byje_8:
                this.bnlj_8.setNumText(this.byje_8.getNumValue());
                break;

            case R.id.lrb_byje_9:
                this.bnlj_9.setNumText(this.byje_9.getNumValue());
                break;

            case R.id.lrb_byje_10:
                this.bnlj_10.setNumText(this.byje_10.getNumValue());
                break;

            case R.id.lrb_bnlj_11:
                setFormula_bnlj_21();
                break;

            case R.id.lrb_byje_11:
                this.bnlj_11.setNumText(this.byje_11.getNumValue());
                setFormula_byje_21();
                setFormula_bnlj_21();
                break;

            case R.id.lrb_byje_12:
                this.bnlj_12.setNumText(this.byje_12.getNumValue());
                break;

            case R.id.lrb_byje_13:
                this.bnlj_13.setNumText(this.byje_13.getNumValue());
                break;

            case R.id.lrb_bnlj_14:
                setFormula_bnlj_21();
                break;

            case R.id.lrb_byje_14:
                this.bnlj_14.setNumText(this.byje_14.getNumValue());
                setFormula_byje_21();
                setFormula_bnlj_21();
                break;

            case R.id.lrb_byje_15:
                this.bnlj_15.setNumText(this.byje_15.getNumValue());
                break;

            case R.id.lrb_byje_16:
                this.bnlj_16.setNumText(this.byje_16.getNumValue());
                break;

            case R.id.lrb_byje_17:
                this.bnlj_17.setNumText(this.byje_17.getNumValue());
                break;

            case R.id.lrb_bnlj_18:
                setFormula_bnlj_21();
                break;

            case R.id.lrb_byje_18:
                this.bnlj_18.setNumText(this.byje_18.getNumValue());
                setFormula_byje_21();
                setFormula_bnlj_21();
                break;

            case R.id.lrb_byje_19:
                this.bnlj_19.setNumText(this.byje_19.getNumValue());
                break;

            case R.id.lrb_bnlj_20:
                setFormula_bnlj_21();
                break;

            case R.id.lrb_byje_20:
                this.bnlj_20.setNumText(this.byje_20.getNumValue());
                setFormula_byje_21();
                setFormula_bnlj_21();
                break;

            // Row 21 is itself a total but still has listeners. An edit there is carried forward
            // into rows 30 and 32 of the same column only, with no copy between columns.
            case R.id.lrb_bnlj_21:
                setFormula_bnlj_30();
                break;

            case R.id.lrb_byje_21:
                setFormula_byje_30();
                break;

            case R.id.lrb_bnlj_22:
                setFormula_bnlj_30();
                break;

            // Rows 22 and 24 feed row 30, so here the copy and both chains start from row 30.
            case R.id.lrb_byje_22:
                this.bnlj_22.setNumText(this.byje_22.getNumValue());
                setFormula_byje_30();
                setFormula_bnlj_30();
                break;

            case R.id.lrb_byje_23:
                this.bnlj_23.setNumText(this.byje_23.getNumValue());
                break;

            case R.id.lrb_bnlj_24:
                setFormula_bnlj_30();
                break;

            case R.id.lrb_byje_24:
                this.bnlj_24.setNumText(this.byje_24.getNumValue());
                setFormula_byje_30();
                setFormula_bnlj_30();
                break;

            case R.id.lrb_byje_25:
                this.bnlj_25.setNumText(this.byje_25.getNumValue());
                break;

            case R.id.lrb_byje_26:
                this.bnlj_26.setNumText(this.byje_26.getNumValue());
                break;

            case R.id.lrb_byje_27:
                this.bnlj_27.setNumText(this.byje_27.getNumValue());
                break;

            case R.id.lrb_byje_28:
                this.bnlj_28.setNumText(this.byje_28.getNumValue());
                break;

            case R.id.lrb_byje_29:
                this.bnlj_29.setNumText(this.byje_29.getNumValue());
                break;

            // An edit to byje_30 recomputes only row 32 of that column. bnlj_30 has no case and no
            // formula listener.
            case R.id.lrb_byje_30:
                setFormula_byje_32();
                break;

            case R.id.lrb_bnlj_31:
                setFormula_bnlj_32();
                break;

            case R.id.lrb_byje_31:
                this.bnlj_31.setNumText(this.byje_31.getNumValue());
                setFormula_byje_32();
                setFormula_bnlj_32();
                break;

            // Catches byje_32, which has a formula listener but no case of its own, and any other
            // id; nothing is recomputed.
            default:
                break;
        }
    }

    /**
     * Row 21 = 1 − 2 − 3 − 11 − 14 − 18 + 20, then cascades to rows 30 and 32. E.g. with those
     * rows at 100, 60, 5, 10, 8, 2 and 3, row 21 becomes 100 − 60 − 5 − 10 − 8 − 2 + 3 = 18.
     */
    private void setFormula_byje_21() {
        this.byje_21.setNumText(this.byje_1.getNumValue()
                - this.byje_2.getNumValue() - this.byje_3.getNumValue()
                - this.byje_11.getNumValue() - this.byje_14.getNumValue()
                - this.byje_18.getNumValue() + this.byje_20.getNumValue());

        setFormula_byje_30();
    }

    /**
     * Row 30 = 21 + 22 − 24, then row 32 is recomputed. With row 21 at 18, row 22 at 4 and row 24
     * at 1, row 30 is 21.
     */
    private void setFormula_byje_30() {
        this.byje_30.setNumText(this.byje_21.getNumValue()
                + this.byje_22.getNumValue() - this.byje_24.getNumValue());

        setFormula_byje_32();
    }

    /**
     * Row 32 = 30 − 31; with row 30 at 21 and row 31 at 5 it is 16. This ends the chain, and it
     * calls nothing further.
     */
    private void setFormula_byje_32() {
        this.byje_32.setNumText(this.byje_30.getNumValue()
                - this.byje_31.getNumValue());
    }

    /**
     * Applies the same arithmetic as setFormula_byje_21 to the bnlj column. The two chains never
     * read each other's column; only onFormula's copy moves values from byje to bnlj.
     */
    private void setFormula_bnlj_21() {
        this.bnlj_21.setNumText(this.bnlj_1.getNumValue()
                - this.bnlj_2.getNumValue() - this.bnlj_3.getNumValue()
                - this.bnlj_11.getNumValue() - this.bnlj_14.getNumValue()
                - this.bnlj_18.getNumValue() + this.bnlj_20.getNumValue());

        setFormula_bnlj_30();
    }

    private void setFormula_bnlj_30() {
        this.bnlj_30.setNumText(this.bnlj_21.getNumValue()
                + this.bnlj_22.getNumValue() - this.bnlj_24.getNumValue());
        setFormula_bnlj_32();
    }

    private void setFormula_bnlj_32() {
        this.bnlj_32.setNumText(this.bnlj_30.getNumValue()
                - this.bnlj_31.getNumValue());
    }

    @Override
    protected void initView() {
        this.tableBody = (TableLayout) this.findViewById(R.id.tableBody);

        this.bnlj_1 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_1);
        this.bnlj_2 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_2);
        this.bnlj_3 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_3);

        this.bnlj_4 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_4);
        this.bnlj_5 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_5);
        this.bnlj_6 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_6);
        this.bnlj_7 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_7);
        this.bnlj_8 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_8);
        this.bnlj_9 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_9);
        this.bnlj_10 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_10);

        this.bnlj_11 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_11);
        this.bnlj_12 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_12);
        this.bnlj_13 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_13);

        this.bnlj_14 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_14);
        this.bnlj_15 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_15);
        this.bnlj_16 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_16);
        this.bnlj_17 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_17);

        this.bnlj_18 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_18);
        this.bnlj_19 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_19);
        this.bnlj_20 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_20);
        this.bnlj_21 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_21);

        this.bnlj_22 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_22);
        this.bnlj_23 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_23);
        this.bnlj_24 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_24);
        this.bnlj_25 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_25);
        this.bnlj_26 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_26);
        this.bnlj_27 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_27);
        this.bnlj_28 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_28);
        this.bnlj_29 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_29);
        this.bnlj_30 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_30);
        this.bnlj_31 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_31);
        this.bnlj_32 = (MyNumEdit) this.findViewById(R.id.lrb_bnlj_32);

        // Formula listeners on bnlj go only to rows 1, 2, 3, 11, 14, 18, 20, 21, 22, 24 and 31,
        // which feed a total and match the bnlj cases in onFormula. Edits to any other bnlj field
        // change no total.
        this.bnlj_1.setFormulaListener(this);
        this.bnlj_2.setFormulaListener(this);
        this.bnlj_3.setFormulaListener(this);
        this.bnlj_11.setFormulaListener(this);
        this.bnlj_14.setFormulaListener(this);
        this.bnlj_18.setFormulaListener(this);
        this.bnlj_20.setFormulaListener(this);
        this.bnlj_21.setFormulaListener(this);
        this.bnlj_22.setFormulaListener(this);
        this.bnlj_24.setFormulaListener(this);
        this.bnlj_31.setFormulaListener(this);

        this.byje_1 = (MyNumEdit) this.findViewById(R.id.lrb_byje_1);
        this.byje_2 = (MyNumEdit) this.findViewById(R.id.lrb_byje_2);
        this.byje_3 = (MyNumEdit) this.findViewById(R.id.lrb_byje_3);

        this.byje_4 = (MyNumEdit) this.findViewById(R.id.lrb_byje_4);
        this.byje_5 = (MyNumEdit) this.findViewById(R.id.lrb_byje_5);
        this.byje_6 = (MyNumEdit) this.findViewById(R.id.lrb_byje_6);
        this.byje_7 = (MyNumEdit) this.findViewById(R.id.lrb_byje_7);
        this.byje_8 = (MyNumEdit) this.findViewById(R.id.lrb_byje_8);
        this.byje_9 = (MyNumEdit) this.findViewById(R.id.lrb_byje_9);
        this.byje_10 = (MyNumEdit) this.findViewById(R.id.lrb_byje_10);

        this.byje_11 = (MyNumEdit) this.findViewById(R.id.lrb_byje_11);
        this.byje_12 = (MyNumEdit) this.findViewById(R.id.lrb_byje_12);
        this.byje_13 = (MyNumEdit) this.findViewById(R.id.lrb_byje_13);

        this.byje_14 = (MyNumEdit) this.findViewById(R.id.lrb_byje_14);
        this.byje_15 = (MyNumEdit) this.findViewById(R.id.lrb_byje_15);
        this.byje_16 = (MyNumEdit) this.findViewById(R.id.lrb_byje_16);
        this.byje_17 = (MyNumEdit) this.findViewById(R.id.lrb_byje_17);

        this.byje_18 = (MyNumEdit) this.findViewById(R.id.lrb_byje_18);
        this.byje_19 = (MyNumEdit) this.findViewById(R.id.lrb_byje_19);
        this.byje_20 = (MyNumEdit) this.findViewById(R.id.lrb_byje_20);
        this.byje_21 = (MyNumEdit) this.findViewById(R.id.lrb_byje_21);

        this.byje_22 = (MyNumEdit) this.findViewById(R.id.lrb_byje_22);
        this.byje_23 = (MyNumEdit) this.findViewById(R.id.lrb_byje_23);
        this.byje_24 = (MyNumEdit) this.findViewById(R.id.lrb_byje_24);
        this.byje_25 = (MyNumEdit) this.findViewById(R.id.lrb_byje_25);
        this.byje_26 = (MyNumEdit) this.findViewById(R.id.lrb_byje_26);
        this.byje_27 = (MyNumEdit) this.findViewById(R.id.lrb_byje_27);
        this.byje_28 = (MyNumEdit) this.findViewById(R.id.lrb_byje_28);
        this.byje_29 = (MyNumEdit) this.findViewById(R.id.lrb_byje_29);
        this.byje_30 = (MyNumEdit) this.findViewById(R.id.lrb_byje_30);
        this.byje_31 = (MyNumEdit) this.findViewById(R.id.lrb_byje_31);
        this.byje_32 = (MyNumEdit) this.findViewById(R.id.lrb_byje_32);

        // Row order here must match settitle and the lc numbering: entry i holds row i + 1, as the
        // trailing index comments show.
        this.editArray = new MyNumEdit[][]{
                new MyNumEdit[]{this.bnlj_1, this.byje_1},// 0
                new MyNumEdit[]{this.bnlj_2, this.byje_2},// 1
                new MyNumEdit[]{this.bnlj_3, this.byje_3},// 2
                new MyNumEdit[]{this.bnlj_4, this.byje_4},// 3
                new MyNumEdit[]{this.bnlj_5, this.byje_5},// 4
                new MyNumEdit[]{this.bnlj_6, this.byje_6},// 5
                new MyNumEdit[]{this.bnlj_7, this.byje_7},// 6
                new MyNumEdit[]{this.bnlj_8, this.byje_8},// 7
                new MyNumEdit[]{this.bnlj_9, this.byje_9},// 8
                new MyNumEdit[]{this.bnlj_10, this.byje_10},// 9
                new MyNumEdit[]{this.bnlj_11, this.byje_11},// 10
                new MyNumEdit[]{this.bnlj_12, this.byje_12},// 11
                new MyNumEdit[]{this.bnlj_13, this.byje_13},// 12
                new MyNumEdit[]{this.bnlj_14, this.byje_14},// 13
                new MyNumEdit[]{this.bnlj_15, this.byje_15},// 14
                new MyNumEdit[]{this.bnlj_16, this.byje_16},// 15
                new MyNumEdit[]{this.bnlj_17, this.byje_17},// 16
                new MyNumEdit[]{this.bnlj_18, this.byje_18},// 17
                new MyNumEdit[]{this.bnlj_19, this.byje_19},// 18
                new MyNumEdit[]{this.bnlj_20, this.byje_20},// 19
                new MyNumEdit[]{this.bnlj_21, this.byje_21},// 20
                new MyNumEdit[]{this.bnlj_22, this.byje_22},// 21
                new MyNumEdit[]{this.bnlj_23, this.byje_23},// 22
                new MyNumEdit[]{this.bnlj_24, this.byje_24},// 23
                new MyNumEdit[]{this.bnlj_25, this.byje_25},// 24
                new MyNumEdit[]{this.bnlj_26, this.byje_26},// 25
                new MyNumEdit[]{this.bnlj_27, this.byje_27},// 26
                new MyNumEdit[]{this.bnlj_28, this.byje_28},// 27
                new MyNumEdit[]{this.bnlj_29, this.byje_29},// 28
                new MyNumEdit[]{this.bnlj_30, this.byje_30},// 29
                new MyNumEdit[]{this.bnlj_31, this.byje_31},// 30
                new MyNumEdit[]{this.bnlj_32, this.byje_32}// 31
        };

        // Every field gets the click listener and every byje field a formula listener, which is
        // why onFormula has byje cases for almost every row. These are attached only after
        // editArray exists.
        for (int i = 0; i < this.editArray.length; i++) {
            this.editArray[i][0].setOnClickListener(this);
            this.editArray[i][1].setOnClickListener(this);
            this.editArray[i][1].setFormulaListener(this);
        }

    }
}
