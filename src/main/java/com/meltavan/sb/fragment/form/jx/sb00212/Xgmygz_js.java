/*
 * Edits a table of detail rows where each row holds a code-and-name spinner and five amounts,
 * keeps two computed columns per row, and shows column totals in the hj_1 to hj_5 cells. loadData
 * fills rows from table r_xgmygz_jsmx, and each edit to an amount cell calls onFormula, which
 * calls afterChange to recompute. saveData runs checkData, stores the totals as preferences, then
 * replaces the stored rows in one transaction. The detail fields are shared cursors over whichever
 * row was handled last, so addDetailRow must run before a caller writes into those fields.
 */
package com.meltavan.sb.fragment.form.jx.sb00212;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyCheckBox;
import com.meltavan.sb.view.MyNumEdit;
import com.meltavan.sb.view.MySpinner;

public class Xgmygz_js extends BbFragment {
    /**
     * Together with the detail fields below, these point at the row most recently handled by
     * addDetailRow, afterChange, checkData or saveData, not at any fixed row.
     */
    private MyCheckBox detailXh;
    private MyNumEdit  hj_1, hj_2, hj_3, hj_4, hj_5;
    private MySpinner detailmc;
    private MyNumEdit  detail_1, detail_2, detail_3, detail_4, detail_5;

    /**
     * The taxpayer key and the two period bounds are stored for the where clauses of every query
     * and update; bddm is used only when the report status is updated.
     */
    public Xgmygz_js(String nsrsbh, String bddm, String sssqq, String sssqz) {
        layoutId = R.layout.bb_g3_xgmygz_js;
        bbType = Contants_Biz.BB_TYPE_DETAIL;
        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }

    @Override
    protected void initView() {
        // Each total cell gets this fragment as its click listener.
        hj_1 = (MyNumEdit) findViewById(R.id.hj_1);
        hj_1.setOnClickListener(this);
        hj_2 = (MyNumEdit) findViewById(R.id.hj_2);
        hj_2.setOnClickListener(this);
        hj_3 = (MyNumEdit) findViewById(R.id.hj_3);
        hj_3.setOnClickListener(this);
        hj_4 = (MyNumEdit) findViewById(R.id.hj_4);
        hj_4.setOnClickListener(this);
        hj_5 = (MyNumEdit) findViewById(R.id.hj_5);
        hj_5.setOnClickListener(this);
    }

    @Override
    public void onFormula(View view) {
        afterChange();
    }

    @Override
    protected void doChange(int flag) {
        // Flag 1 appends an empty row, flag 2 removes the checked rows, and any other flag does
        // nothing.
        switch (flag) {
            case 1:
                addDetailRow();
                break;
            case 2:
                delDetailRow();
                break;
        }
    }

    @Override
    protected void afterChange() {
        // Children 0 and 1 of tableBody are skipped, so detail rows start at index 2. The cells
        // are read here by position, with 0 as the checkbox and 2 to 6 as the five amounts.
        int rowCount = tableBody.getChildCount();
        double hjje_1 = 0, hjje_2 = 0, hjje_3 = 0, hjje_4 = 0, hjje_5 = 0;

        for (int i = 2; i < rowCount; i++) {
            TableRow row = (TableRow) tableBody.getChildAt(i);
            detailXh = (MyCheckBox) row.getChildAt(0);
            // The sequence number shown equals the row's child index, so the row at index 2 shows
            // 2. This renumbers the rows after a deletion.
            detailXh.setText(String.valueOf(i));// 设置自动序号

            detail_1 = (MyNumEdit) row.getChildAt(2);
            hjje_1 += detail_1.getNumValue();

            detail_2 = (MyNumEdit) row.getChildAt(3);
            hjje_2 += detail_2.getNumValue();

            detail_3 = (MyNumEdit) row.getChildAt(4);
            // Column 3 is column 1 plus column 2 (100 + 50 = 150). It is written before being read
            // back into the total, so the total uses the new value.
            detail_3.setNumText(detail_1.getNumValue() + detail_2.getNumValue());
            hjje_3 += detail_3.getNumValue();

            detail_4 = (MyNumEdit) row.getChildAt(5);
            hjje_4 += detail_4.getNumValue();

            detail_5 = (MyNumEdit) row.getChildAt(6);
            // Column 5 is column 3 minus column 4 (150 − 30 = 120). It can go negative; only
            // checkData refuses rows where column 4 exceeds column 3.
            detail_5.setNumText(detail_3.getNumValue() - detail_4.getNumValue());
            hjje_5 += detail_5.getNumValue();
        }
        hj_1.setNumText(hjje_1);
        hj_2.setNumText(hjje_2);
        hj_3.setNumText(hjje_3);
        hj_4.setNumText(hjje_4);
        hj_5.setNumText(hjje_5);
    }

    @Override
    protected void loadData() {
        try {
            // Ordering by lc returns rows in their saved sequence. saveData writes lc from the
            // row's checkbox text.
            String sql = "select lc, xzdmjmc, je1, je2, je3, je4, je5 from r_xgmygz_jsmx where nsrsbh = ? and sssq_q = ? and sssq_z = ? order by lc";
            Cursor cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
            double hjje_1 = 0, hjje_2 = 0, hjje_3 = 0, hjje_4 = 0, hjje_5 = 0;
            int lc;
            double mxje_1, mxje_2, mxje_3, mxje_4, mxje_5;
            if (cursor.moveToFirst()) {
                do {
                    // addDetailRow leaves the shared detail fields on the new row, which the
                    // setters below then fill.
                    addDetailRow();
                    lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    mxje_1 = cursor.getDouble(cursor.getColumnIndex("je1"));
                    mxje_2 = cursor.getDouble(cursor.getColumnIndex("je2"));
                    mxje_3 = cursor.getDouble(cursor.getColumnIndex("je3"));
                    mxje_4 = cursor.getDouble(cursor.getColumnIndex("je4"));
                    mxje_5 = cursor.getDouble(cursor.getColumnIndex("je5"));

                    detailXh.setText(String.valueOf(lc));
                    detailmc.setText(cursor.getString(cursor.getColumnIndex("xzdmjmc")));
                    detail_1.setNumText(mxje_1);
                    detail_2.setNumText(mxje_2);
                    // Columns 3 and 5 are shown as stored and are not recomputed here; afterChange
                    // recomputes them on the next edit.
                    detail_3.setNumText(mxje_3);
                    detail_4.setNumText(mxje_4);
                    detail_5.setNumText(mxje_5);

                    hjje_1 += mxje_1;
                    hjje_2 += mxje_2;
                    hjje_3 += mxje_3;
                    hjje_4 += mxje_4;
                    hjje_5 += mxje_5;
                } while (cursor.moveToNext());
                // The totals are set only when at least one row was read. With no rows, the total
                // cells keep their current text.
                hj_1.setNumText(hjje_1);
                hj_2.setNumText(hjje_2);
                hj_3.setNumText(hjje_3);
                hj_4.setNumText(hjje_4);
                hj_5.setNumText(hjje_5);
            }
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "加载数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // The database is closed whether the load succeeded or failed.
            dbService.closeDatabase();
        }
    }

    @Override
    public boolean saveData() {
        SQLiteDatabase db = null;
        try {

            // A failed check returns before anything is written, and checkData has already shown
            // the reason.
            if (!checkData()) {
                return false;
            }

            // The preferences are written before the transaction starts, so a rollback below does
            // not undo them.
            PreferenceUtils.setPrefString(getActivity(), "JSQCYE_HJ", String.valueOf(hj_1.getNumValue()));
            PreferenceUtils.setPrefString(getActivity(), "JSBQFSE_HJ", String.valueOf(hj_2.getNumValue()));
            PreferenceUtils.setPrefString(getActivity(), "JSBQYDJSE_HJ", String.valueOf(hj_3.getNumValue()));// 本期应抵减税额
            PreferenceUtils.setPrefString(getActivity(), "JSBQSJDJSE_HJ", String.valueOf(hj_4.getNumValue()));// 本期实际抵减税额
            PreferenceUtils.setPrefString(getActivity(), "JSQMYE_HJ", String.valueOf(hj_5.getNumValue()));

            db = dbService.getWritableDatabase();
            db.beginTransaction();
            // The delete and the inserts share one transaction. If any insert throws,
            // setTransactionSuccessful is skipped, endTransaction rolls back, and the earlier rows
            // stay in place.
            db.execSQL("delete from r_xgmygz_jsmx where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new String[]
                    {nsrsbh, sssqq, sssqz});
            int rowCount = tableBody.getChildCount();
            for (int i = 2; i < rowCount; i++) {
                TableRow row = (TableRow) tableBody.getChildAt(i);

                detailXh = (MyCheckBox) row.findViewById(R.id.my_check);
                detailmc = (MySpinner) row.findViewById(R.id.xzdmjmc);
                detail_1 = (MyNumEdit) row.findViewById(R.id.mx_1);
                detail_2 = (MyNumEdit) row.findViewById(R.id.mx_2);
                detail_3 = (MyNumEdit) row.findViewById(R.id.mx_3);
                detail_4 = (MyNumEdit) row.findViewById(R.id.mx_4);
                detail_5 = (MyNumEdit) row.findViewById(R.id.mx_5);

                // A checkbox text that is not an integer throws NumberFormatException. The catch
                // block then reports it and returns false, which rolls the transaction back.
                int lc = Integer.parseInt(detailXh.getText().toString());
                String xzdmjmc = detailmc.getText().toString().trim();
                double mxje_1 = detail_1.getNumValue();
                double mxje_2 = detail_2.getNumValue();
                double mxje_3 = detail_3.getNumValue();
                double mxje_4 = detail_4.getNumValue();
                double mxje_5 = detail_5.getNumValue();

                if (xzdmjmc == null) {
                    xzdmjmc = "";
                }

                db.execSQL("insert into r_xgmygz_jsmx(nsrsbh, sssq_q, sssq_z, lc, xzdmjmc, je1, je2, je3, je4, je5) "
                        + "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{nsrsbh, sssqq, sssqz, lc, xzdmjmc, mxje_1, mxje_2, mxje_3,
                        mxje_4, mxje_5});
            }

            // Setting txzt to 1 marks this report's row in r_bbxx for the same taxpayer, form and
            // period.
            db.execSQL("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", new Object[]{1, nsrsbh, bddm, Contants_Biz
                    .BBID_XGMYGZ_JS, sssqq, sssqz});
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        } finally {
            if (db != null) db.endTransaction();
            dbService.closeDatabase();
        }
    }

    private boolean checkData() {
        int rowCount = tableBody.getChildCount();
        // The check stops at the first bad row. The message names the row by its child index, the
        // same number afterChange shows.
        for (int i = 2; i < rowCount; i++) {
            TableRow row = (TableRow) tableBody.getChildAt(i);
            detailmc = (MySpinner) row.findViewById(R.id.xzdmjmc);
            String mxmc = detailmc.getText().toString().trim();
            if (mxmc == null || mxmc.length() == 0) {
                Toast.makeText(getActivity(), "第" + i + "行的[减税性质代码及名称]不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }

            detail_3 = (MyNumEdit) row.findViewById(R.id.mx_3);
            detail_4 = (MyNumEdit) row.findViewById(R.id.mx_4);
            double mxje_3 = detail_3.getNumValue();
            double mxje_4 = detail_4.getNumValue();
            // Equal values pass; only a column 4 larger than column 3 is refused, for example 200
            // against 150.
            if (mxje_4 > mxje_3) {
                Toast.makeText(getActivity(), "第" + i + "行的第4列[本期实际抵减税额] ≤ 第3列[本期应抵减税额]", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private void addDetailRow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated without a parent and attached by addView at the end of this method.
        TableRow row = (TableRow) inflater.inflate(R.layout.bb_g3_xgmygz_js_row, null);

        detailXh = (MyCheckBox) row.findViewById(R.id.my_check);
        detailmc = (MySpinner) row.findViewById(R.id.xzdmjmc);
        detail_1 = (MyNumEdit) row.findViewById(R.id.mx_1);
        detail_2 = (MyNumEdit) row.findViewById(R.id.mx_2);
        detail_3 = (MyNumEdit) row.findViewById(R.id.mx_3);
        detail_4 = (MyNumEdit) row.findViewById(R.id.mx_4);
        detail_5 = (MyNumEdit) row.findViewById(R.id.mx_5);

        // Columns 3 and 5 are disabled because afterChange computes them.
        Utils.setEditEnabled(getActivity(), detail_3, false);
        Utils.setEditEnabled(getActivity(), detail_5, false);

        // Only the editable amount columns 1, 2 and 4 trigger onFormula, so edits there recompute
        // the row and the totals.
        detail_1.setFormulaListener(this);
        detail_2.setFormulaListener(this);
        detail_4.setFormulaListener(this);

        tableBody.addView(row, tableBody.getChildCount());
    }

    private void delDetailRow() {// 删除明细行
        int rowCount = tableBody.getChildCount();
        // Walking backward from the last child keeps removals from shifting rows not yet visited.
        // The loop stops above index 1, so the two leading children are never removed.
        for (int i = rowCount - 1; i > 1; i--) {
            TableRow row = (TableRow) tableBody.getChildAt(i);
            detailXh = (MyCheckBox) row.getChildAt(0);
            if (detailXh.isChecked()) {
                tableBody.removeView(row);
            }
        }
    }
}
