/*
 * Backs a two-column, 22-row numeric form stored in table r_cwbb_xjllb, keyed by nsrsbh and the
 * sssq_q/sssq_z period pair. initView looks up every MyNumEdit cell, packs them into editArray and
 * registers this fragment as click and formula listener. loadData then fills the cells from summed
 * rows, and saveData replaces those rows, one per line number, and sets txzt to 1 on the report's
 * r_bbxx record. While the user edits, onFormula copies byje inputs into the matching bnlj cell
 * and drives the setFormula chain that keeps rows 7, 13, 19, 20 and 22 as computed totals.
 * editArray links the database line number lc to the screen, so initView must run before loadData
 * or saveData.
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
 * The class declares only the four-argument constructor, which Android lint's ValidFragment check
 * reports; this annotation silences that check for the class.
 */
@SuppressLint("ValidFragment")
public class Xqycwbb_xjllb extends BbFragment {

    /**
     * Column 0 of each editArray row; row N of the form is held in bnlj_N. Rows 7, 13, 19, 20 and
     * 22 are overwritten by the setFormula_bnlj methods whenever an input they depend on changes.
     */
    private MyNumEdit bnlj_1;
    private MyNumEdit bnlj_2;
    private MyNumEdit bnlj_3;
    private MyNumEdit bnlj_4;
    private MyNumEdit bnlj_5;
    private MyNumEdit bnlj_6;
    private MyNumEdit bnlj_7;
    private MyNumEdit bnlj_8;
    private MyNumEdit bnlj_9;
    private MyNumEdit bnlj_10;
    private MyNumEdit bnlj_11;
    private MyNumEdit bnlj_12;
    private MyNumEdit bnlj_13;
    private MyNumEdit bnlj_14;
    private MyNumEdit bnlj_15;
    private MyNumEdit bnlj_16;
    private MyNumEdit bnlj_17;
    private MyNumEdit bnlj_18;
    private MyNumEdit bnlj_19;
    private MyNumEdit bnlj_20;
    private MyNumEdit bnlj_21;
    private MyNumEdit bnlj_22;
    /**
     * Column 1 of each editArray row. Editing byje_N for an input row also copies its value into
     * bnlj_N in onFormula, so after such an edit both cells of that row hold the same number.
     */
    private MyNumEdit byje_1;
    private MyNumEdit byje_2;
    private MyNumEdit byje_3;
    private MyNumEdit byje_4;
    private MyNumEdit byje_5;
    private MyNumEdit byje_6;
    private MyNumEdit byje_7;
    private MyNumEdit byje_8;
    private MyNumEdit byje_9;
    private MyNumEdit byje_10;
    private MyNumEdit byje_11;
    private MyNumEdit byje_12;
    private MyNumEdit byje_13;
    private MyNumEdit byje_14;
    private MyNumEdit byje_15;
    private MyNumEdit byje_16;
    private MyNumEdit byje_17;
    private MyNumEdit byje_18;
    private MyNumEdit byje_19;
    private MyNumEdit byje_20;
    private MyNumEdit byje_21;
    private MyNumEdit byje_22;

    /**
     * Row index i corresponds to database line number lc = i + 1; column 0 is bnlj and column 1 is
     * byje. It stays null until initView runs, so loadData and saveData depend on initView having
     * been called first.
     */
    private MyNumEdit editArray[][] = null;

    /**
     * Stores the taxpayer key, bddm and period bounds used as SQL parameters by loadData and
     * saveData, and selects the layout whose view ids initView looks up. bddm is used only when
     * saveData updates r_bbxx.
     */
    public Xqycwbb_xjllb(String nsrsbh, String bddm, String sssqq, String sssqz) {

        layoutId = R.layout.bb_g3_xqycwbb_xjllb;
        bbType = Contants_Biz.BB_TYPE_NOMAL;
        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }

    @Override
    protected void loadData(){
        // Grouping by lc and summing means several stored rows with the same line number and
        // period appear as their combined total; for example two rows with lc 3 and bnlj 40 and 60
        // fill bnlj_3 with 100.
        String sql = "select lc, sum(bnlj) as bnlj, sum(byje) as byje from r_cwbb_xjllb "
                + "where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
        try{
            Cursor cursor = dbService.doQuery(sql, new String[]{
                    this.nsrsbh,
                    this.sssqq,
                    this.sssqz
            });


            // An empty result skips the loop and leaves every cell as initView set it up.
            if (cursor.moveToFirst()) {
                do {

                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    // Only lc values up to 22 land in the form; a row with lc 23 or above is
                    // skipped. lc 1 maps to editArray[0].
                    if(lc <= editArray.length) {

                        editArray[lc - 1][0].setNumText(cursor.getDouble(cursor.getColumnIndex("bnlj")));
                        editArray[lc - 1][1].setNumText(cursor.getDouble(cursor.getColumnIndex("byje")));
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();

        }finally{
            // The database connection is closed whether or not the query succeeds; the cursor is
            // closed before that on the normal path.
            dbService.closeDatabase();
        }
    }

    /**
     * Rewrites the stored form for this taxpayer and period: delete, then insert one row per
     * editArray row, then set txzt to 1 for this report's r_bbxx entry. Returns true when every
     * statement completes; any exception shows a long Toast with its message and yields false, and
     * the connection is closed in both cases.
     */
    @Override
    public boolean saveData() {

        // title.get(i) is read for each editArray row, so settitle must supply at least as many
        // labels as editArray has rows (22 each as written), in the same order.
        ArrayList<String> title = new ArrayList<String>();
        settitle(title);


        try {
            // Deleting first keeps one row per lc for this period; without it, loadData's sum
            // would add the old and new values together.
            dbService.doExecute("delete from r_cwbb_xjllb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new String[]{
                    this.nsrsbh,
                    this.sssqq,
                    this.sssqz
            });

            // Writes line numbers 1 to 22 from the array index. Values come from getNumValue,
            // including the computed total rows, so the stored totals are whatever the setFormula
            // chain last displayed.
            for (int i=0; i < editArray.length; i++) {
                dbService.doExecute("insert into r_cwbb_xjllb(nsrsbh, sssq_q, sssq_z, lc, bnlj, byje, title) values(?, ?, ?, ?, ?,?,?)", new Object[]{
                        this.nsrsbh,
                        this.sssqq,
                        this.sssqz,
                        i + 1,
                        editArray[i][0].getNumValue(),
                        editArray[i][1].getNumValue(),
                        title.get(i)
                });
            }

            // Uses the BBID_XQYCWBB_XJLLB constant to pick this report's row; txzt 1 is written
            // only after all inserts finished, since an exception jumps past this step.
            dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", new Object[]{
                    1,
                    this.nsrsbh,
                    this.bddm,
                    Contants_Biz.BBID_XQYCWBB_XJLLB,
                    this.sssqq,
                    this.sssqz
            });

            return true;

        } catch (Exception e) {
            Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();

        } finally {
            dbService.closeDatabase();
        }

        return false;
    }

    /**
     * Appends the row labels in line-number order, the first label for lc 1, and returns the same
     * list it was given.
     */
    private ArrayList<String> settitle(ArrayList<String> title) {
        title.add("销售产成品、商品、提供劳务收到的现金");
        title.add("收到其他与经营活动有关的现金");
        title.add("购买原材料、商品、接受劳务支付的现金");
        title.add("支付的职工薪酬");
        title.add("支付的税费");
        title.add("支付其他与经营活动有关的现金");
        title.add("经营活动产生的现金流量净额");
        title.add("收回短期投资、长期债券投资和长期股权投资收到的现金");
        title.add("取得投资收益收到的现金");
        title.add("处置固定资产、无形资产和其他非流动资产收回的现金净额");
        title.add("短期投资、长期债券投资和长期股权投资支付的现金");
        title.add("购建固定资产、无形资产和其他非流动资产支付的现金");
        title.add("投资活动产生的现金流量净额");
        title.add("取得借款收到的现金");
        title.add("吸收投资者投资收到的现金");
        title.add("偿还借款本金支付的现金");
        title.add("偿还借款利息支付的现金");
        title.add("分配利润支付的现金");
        title.add("筹资活动产生的现金流量净额");
        title.add("四、现金净增加额");
        title.add("加：期初现金余额");
        title.add("五、期末现金余额");
        return title;
    }

    /**
     * Invoked as formula listener when a cell changes; dispatches on the view id so that only the
     * totals depending on that cell are recomputed.
     */
    @Override
    public void onFormula(View view) {

        switch (view.getId()) {

            // Editing bnlj inputs 1 to 6 directly recomputes only bnlj_7, which in turn refreshes
            // bnlj_20 and bnlj_22; the byje column is left untouched.
            case R.id.xjllb_bnlj_1:
            case R.id.xjllb_bnlj_2:
            case R.id.xjllb_bnlj_3:
            case R.id.xjllb_bnlj_4:
            case R.id.xjllb_bnlj_5:
            case R.id.xjllb_bnlj_6:
                this.setFormula_bnlj_7();
                break;

            // For a byje input the value is copied into bnlj first, so setFormula_bnlj_7 sums the
            // new number; reversing the order would compute bnlj_7 from the old bnlj_1.
            case R.id.xjllb_byje_1:

                bnlj_1.setNumText(byje_1.getNumValue());
                this.setFormula_byje_7();
                this.setFormula_bnlj_7();

                break;

            case R.id.xjllb_byje_2:

                bnlj_2.setNumText(byje_2.getNumValue());
                this.setFormula_byje_7();
                this.setFormula_bnlj_7();
                break;


            case R.id.xjllb_byje_3:

                bnlj_3.setNumText(byje_3.getNumValue());
                this.setFormula_byje_7();
                this.setFormula_bnlj_7();
                break;

            case R.id.xjllb_byje_4:

                bnlj_4.setNumText(byje_4.getNumValue());
                this.setFormula_byje_7();
                this.setFormula_bnlj_7();
                break;

            case R.id.xjllb_byje_5:

                bnlj_5.setNumText(byje_5.getNumValue());
                this.setFormula_byje_7();
                this.setFormula_bnlj_7();
                break;

            case R.id.xjllb_byje_6:

                bnlj_6.setNumText(byje_6.getNumValue());
                this.setFormula_byje_7();
                this.setFormula_bnlj_7();
                break;

            // Editing a computed byje subtotal directly re-derives only the totals above it;
            // byje_7 itself is not recalculated here, so a typed value stays until an input in
            // rows 1 to 6 changes.
            case R.id.xjllb_byje_7:
                this.setFormula_byje_20();
                break;


            case R.id.xjllb_bnlj_8:
            case R.id.xjllb_bnlj_9:
            case R.id.xjllb_bnlj_10:
            case R.id.xjllb_bnlj_11:
            case R.id.xjllb_bnlj_12:
                this.setFormula_bnlj_13();
                break;

            case R.id.xjllb_byje_8:

                bnlj_8.setNumText(byje_8.getNumValue());
                this.setFormula_byje_13();
                this.setFormula_bnlj_13();

                break;

            case R.id.xjllb_byje_9:

                bnlj_9.setNumText(byje_9.getNumValue());
                this.setFormula_byje_13();
                this.setFormula_bnlj_13();
                break;


            case R.id.xjllb_byje_10:

                bnlj_10.setNumText(byje_10.getNumValue());
                this.setFormula_byje_13();
                this.setFormula_bnlj_13();
                break;

            case R.id.xjllb_byje_11:

                bnlj_11.setNumText(byje_11.getNumValue());
                this.setFormula_byje_13();
                this.setFormula_bnlj_13();
                break;

            case R.id.xjllb_byje_12:

                bnlj_12.setNumText(byje_12.getNumValue());
                this.setFormula_byje_13();
                this.setFormula_bnlj_13();
                break;

            case R.id.xjllb_byje_13:
                this.setFormula_byje_20();
                break;


            case R.id.xjllb_bnlj_14:
            case R.id.xjllb_bnlj_15:
            case R.id.xjllb_bnlj_16:
            case R.id.xjllb_bnlj_17:
            case R.id.xjllb_bnlj_18:
                this.setFormula_bnlj_19();
                break;

            case R.id.xjllb_byje_14:

                bnlj_14.setNumText(byje_14.getNumValue());
                this.setFormula_byje_19();
                this.setFormula_bnlj_19();

                break;

            case R.id.xjllb_byje_15:

                bnlj_15.setNumText(byje_15.getNumValue());
                this.setFormula_byje_19();
                this.setFormula_bnlj_19();
                break;


            case R.id.xjllb_byje_16:

                bnlj_16.setNumText(byje_16.getNumValue());
                this.setFormula_byje_19();
                this.setFormula_bnlj_19();
                break;

            case R.id.xjllb_byje_17:

                bnlj_17.setNumText(byje_17.getNumValue());
                this.setFormula_byje_19();
                this.setFormula_bnlj_19();
                break;

            case R.id.xjllb_byje_18:

                bnlj_18.setNumText(byje_18.getNumValue());
                this.setFormula_byje_19();
                this.setFormula_bnlj_19();
                break;

            case R.id.xjllb_byje_19:
                this.setFormula_byje_20();
                break;

            // A byje_20 edit refreshes only byje_22.
            case R.id.xjllb_byje_20:

                this.setFormula_byje_22();
                break;

            // Edits to the bnlj subtotals refresh bnlj_20 and, through it, bnlj_22, without
            // recomputing the subtotal that was edited.
            case R.id.xjllb_bnlj_7:
            case R.id.xjllb_bnlj_13:
            case R.id.xjllb_bnlj_19:
                this.setFormula_bnlj_20();
                break;

            case R.id.xjllb_bnlj_20:
            case R.id.xjllb_bnlj_21:
                this.setFormula_bnlj_22();
                break;

            // Row 21 is an input for both columns: its byje value is copied into bnlj_21 and both
            // row-22 totals are recomputed.
            case R.id.xjllb_byje_21:

                bnlj_21.setNumText(byje_21.getNumValue());
                this.setFormula_byje_22();
                this.setFormula_bnlj_22();
                break;
        }


    }

    /**
     * Row 7 equals rows 1 and 2 minus rows 3 to 6; for example 100 + 20 - 50 - 10 - 5 - 5 gives
     * 50. Each subtotal method then calls the next level so byje_20 and byje_22 stay in step.
     */
    private void setFormula_byje_7() {
        byje_7.setNumText(byje_1.getNumValue() + byje_2.getNumValue()-byje_3.getNumValue()-byje_4.getNumValue()-byje_5.getNumValue()-byje_6.getNumValue());
        this.setFormula_byje_20();
    }

    /**
     * Row 13 equals rows 8, 9 and 10 minus rows 11 and 12; for example 30 + 5 + 10 - 20 - 15 gives
     * 10.
     */
    private void setFormula_byje_13() {
        byje_13.setNumText(byje_8.getNumValue() + byje_9.getNumValue() + byje_10.getNumValue()-byje_11.getNumValue()-byje_12.getNumValue());
        this.setFormula_byje_20();
    }

    /**
     * Row 19 equals rows 14 and 15 minus rows 16 to 18; for example 80 + 0 - 40 - 30 - 15 gives
     * -5.
     */
    private void setFormula_byje_19() {
        byje_19.setNumText(byje_14.getNumValue() + byje_15.getNumValue() - byje_16.getNumValue()-byje_17.getNumValue()-byje_18.getNumValue());
        this.setFormula_byje_20();
    }

    /**
     * Row 20 adds the three subtotals; with 50, 10 and -5 from the examples above it becomes 55.
     */
    private void setFormula_byje_20() {
        byje_20.setNumText(byje_7.getNumValue() + byje_13.getNumValue() + byje_19.getNumValue());
        this.setFormula_byje_22();
    }

    /**
     * Row 22 equals row 20 plus row 21; with byje_21 at 200 the example gives 255. This is the end
     * of the chain and calls nothing further.
     */
    private void setFormula_byje_22() {
        byje_22.setNumText(byje_20.getNumValue() + byje_21.getNumValue());
    }

    /**
     * Same formula as setFormula_byje_7 applied to the bnlj column, then cascades to bnlj_20 and
     * bnlj_22. The two columns are computed separately, so a bnlj input edited directly can make
     * the bnlj totals differ from the byje ones.
     */
    private void setFormula_bnlj_7() {
        bnlj_7.setNumText(bnlj_1.getNumValue() + bnlj_2.getNumValue()-bnlj_3.getNumValue()-bnlj_4.getNumValue()-bnlj_5.getNumValue()-bnlj_6.getNumValue());
        this.setFormula_bnlj_20();
    }

    private void setFormula_bnlj_13() {
        bnlj_13.setNumText(bnlj_8.getNumValue() + bnlj_9.getNumValue() + bnlj_10.getNumValue()-bnlj_11.getNumValue()-bnlj_12.getNumValue());
        this.setFormula_bnlj_20();
    }

    private void setFormula_bnlj_19() {
        bnlj_19.setNumText(bnlj_14.getNumValue() + bnlj_15.getNumValue() - bnlj_16.getNumValue()-bnlj_17.getNumValue()-bnlj_18.getNumValue());
        this.setFormula_bnlj_20();
    }

    private void setFormula_bnlj_20() {
        bnlj_20.setNumText(bnlj_7.getNumValue() + bnlj_13.getNumValue() + bnlj_19.getNumValue());
        this.setFormula_bnlj_22();
    }

    private void setFormula_bnlj_22() {
        bnlj_22.setNumText(bnlj_20.getNumValue() + bnlj_21.getNumValue());
    }

    /**
     * Binds every cell from the layout chosen in the constructor and builds editArray; this must
     * finish before loadData, saveData or onFormula touch the cells.
     */
    @Override
    protected void initView() {

        tableBody = (TableLayout) findViewById(R.id.tableBody);

        bnlj_1 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_1);
        bnlj_2 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_2);
        bnlj_3 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_3);
        bnlj_4 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_4);
        bnlj_5 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_5);
        bnlj_6 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_6);
        bnlj_7 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_7);
        bnlj_8 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_8);
        bnlj_9 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_9);
        bnlj_10 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_10);
        bnlj_11 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_11);
        bnlj_12 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_12);
        bnlj_13 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_13);
        bnlj_14 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_14);
        bnlj_15 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_15);
        bnlj_16 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_16);
        bnlj_17 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_17);
        bnlj_18 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_18);
        bnlj_19 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_19);
        bnlj_20 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_20);
        bnlj_21 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_21);
        bnlj_22 = (MyNumEdit) findViewById(R.id.xjllb_bnlj_22);

        byje_1 = (MyNumEdit) findViewById(R.id.xjllb_byje_1);
        byje_2 = (MyNumEdit) findViewById(R.id.xjllb_byje_2);
        byje_3 = (MyNumEdit) findViewById(R.id.xjllb_byje_3);
        byje_4 = (MyNumEdit) findViewById(R.id.xjllb_byje_4);
        byje_5 = (MyNumEdit) findViewById(R.id.xjllb_byje_5);
        byje_6 = (MyNumEdit) findViewById(R.id.xjllb_byje_6);
        byje_7 = (MyNumEdit) findViewById(R.id.xjllb_byje_7);
        byje_8 = (MyNumEdit) findViewById(R.id.xjllb_byje_8);
        byje_9 = (MyNumEdit) findViewById(R.id.xjllb_byje_9);
        byje_10 = (MyNumEdit) findViewById(R.id.xjllb_byje_10);
        byje_11 = (MyNumEdit) findViewById(R.id.xjllb_byje_11);
        byje_12 = (MyNumEdit) findViewById(R.id.xjllb_byje_12);
        byje_13 = (MyNumEdit) findViewById(R.id.xjllb_byje_13);
        byje_14 = (MyNumEdit) findViewById(R.id.xjllb_byje_14);
        byje_15 = (MyNumEdit) findViewById(R.id.xjllb_byje_15);
        byje_16 = (MyNumEdit) findViewById(R.id.xjllb_byje_16);
        byje_17 = (MyNumEdit) findViewById(R.id.xjllb_byje_17);
        byje_18 = (MyNumEdit) findViewById(R.id.xjllb_byje_18);
        byje_19 = (MyNumEdit) findViewById(R.id.xjllb_byje_19);
        byje_20 = (MyNumEdit) findViewById(R.id.xjllb_byje_20);
        byje_21 = (MyNumEdit) findViewById(R.id.xjllb_byje_21);
        byje_22 = (MyNumEdit) findViewById(R.id.xjllb_byje_22);

        // Row order here defines the lc numbering used by loadData and saveData and must match the
        // order of the settitle labels.
        editArray = new MyNumEdit[][]{
                {bnlj_1, byje_1},
                {bnlj_2, byje_2},
                {bnlj_3, byje_3},
                {bnlj_4, byje_4},
                {bnlj_5, byje_5},
                {bnlj_6, byje_6},
                {bnlj_7, byje_7},
                {bnlj_8, byje_8},
                {bnlj_9, byje_9},
                {bnlj_10, byje_10},
                {bnlj_11, byje_11},
                {bnlj_12, byje_12},
                {bnlj_13, byje_13},
                {bnlj_14, byje_14},
                {bnlj_15, byje_15},
                {bnlj_16, byje_16},
                {bnlj_17, byje_17},
                {bnlj_18, byje_18},
                {bnlj_19, byje_19},
                {bnlj_20, byje_20},
                {bnlj_21, byje_21},
                {bnlj_22, byje_22},
        };

        // Every cell, the computed totals included, gets this fragment as click and formula
        // listener, which is how onFormula receives edits.
        for (int i=0; i < editArray.length; i++) {
            editArray[i][0].setOnClickListener(this);
            editArray[i][1].setOnClickListener(this);
            editArray[i][0].setFormulaListener(this);
            editArray[i][1].setFormulaListener(this);

        }

    }



}
