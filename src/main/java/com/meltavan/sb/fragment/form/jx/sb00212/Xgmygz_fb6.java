/*
 * Edits a variable-length list of detail lines plus a total field, stored in table r_xgmygz_fb6
 * keyed by taxpayer, period and line number lc. Each line holds an issuer taxpayer id, issuer
 * name, voucher type, invoice code, item name and amount. Rows are inflated from a row layout and
 * inserted just before the last child of tableBody, and every loop skips child 0 and the last
 * child. The detail* fields are reused as pointers to the row last created or visited, so loadData
 * must call addDetailRow before filling them. Amount edits reach afterChange through onFormula to
 * renumber rows and recompute the total, and saveData validates with checkNull and then rewrites
 * all rows in one transaction.
 */
package com.meltavan.sb.fragment.form.jx.sb00212;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.view.MyCheckBox;
import com.meltavan.sb.view.MyNumEdit;
import com.meltavan.sb.view.MySpinner;

public class Xgmygz_fb6 extends BbFragment {
    /**
     * These are working references into one row at a time. They are reassigned whenever a method
     * creates or walks rows and hold no state between calls.
     */
    private MyCheckBox detailXh;
    private EditText detailNsrsbh;
    private EditText detailDwmc;
    private MySpinner detailPzzl;
    private EditText detailFpdm;
    private EditText detailXmmc;
    private MyNumEdit detailJe;

    /**
     * The total field sits outside the detail rows and is set by afterChange and loadData.
     */
    private MyNumEdit hjje;

    public Xgmygz_fb6(String nsrsbh, String bddm, String sssqq, String sssqz) {
        layoutId = R.layout.bb_g3_xgmygz_fb6;
        bbType = Contants_Biz.BB_TYPE_DETAIL;

        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }

    @Override
    protected void initView() {
        // 合计行
        hjje = (MyNumEdit) this.findViewById(R.id.hjje);
        hjje.setOnClickListener(this);
    }

    @Override
    public void onFormula(View v) {
        afterChange();
    }

    /**
     * Id 1 adds a row and id 2 deletes the checked rows; any other id does nothing.
     */
    @Override
    protected void doChange(int id) {
        // 1: 增加行, 2: 删除选中行
        switch (id) {
            case 1:
                this.addDetailRow();
                break;
            case 2:
                this.delDetailRow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void afterChange() {
        // Finds each row's number and amount by child position 0 and 6, so it depends on that
        // order in the row layout. Example: three rows with amounts 10, 20.5 and 0 are numbered 1,
        // 2 and 3 and give a total of 30.5.
        int count = tableBody.getChildCount();
        double hj = 0.00D;
        // 重算序号和合计
        for (int i = 1; i < count - 1; i++) {
            TableRow tableRow = (TableRow) tableBody.getChildAt(i);

            // 序号
            detailXh = (MyCheckBox) tableRow.getChildAt(0);
            detailXh.setText(String.valueOf(i));
            // 金额
            detailJe = (MyNumEdit) tableRow.getChildAt(6);
            hj += detailJe.getNumValue();
        }
        hjje.setNumText(hj);
    }

    @Override
    protected void loadData() {

        Cursor cursor = null;
        try {
            String sql = "select lc, kpfnsrsbh, kpfdwmc, pzzl, fpdm, fwxmmc, je from r_xgmygz_fb6" +
                    " where nsrsbh = ? and sssq_q = ? and sssq_z = ?" +
                    " order by lc";
            cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});

            int lc;
            double je;
            double hjje = 0.00D;
            if (cursor.moveToFirst()) {
                do {
                    // addDetailRow points the detail fields at the new row, so the setText calls
                    // below fill that row.
                    this.addDetailRow();

                    lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    je = cursor.getDouble(cursor.getColumnIndex("je"));
                    hjje += je;

                    // The number shown is the stored lc, not the row's position; afterChange
                    // renumbers by position when it runs.
                    detailXh.setText(String.valueOf(lc));
                    detailNsrsbh.setText(cursor.getString(cursor.getColumnIndex("kpfnsrsbh")));
                    detailDwmc.setText(cursor.getString(cursor.getColumnIndex("kpfdwmc")));
                    detailPzzl.setText(cursor.getString(cursor.getColumnIndex("pzzl")));
                    detailFpdm.setText(cursor.getString(cursor.getColumnIndex("fpdm")));
                    detailXmmc.setText(cursor.getString(cursor.getColumnIndex("fwxmmc")));
                    detailJe.setNumText(je);
                } while (cursor.moveToNext());

                // this.hjje is the total field, which the local hjje shadows. It is set only when
                // at least one row was read.
                this.hjje.setNumText(hjje);
            }
            cursor.close();

        } catch (Exception e) {
            // Load errors are reported in a toast and not rethrown.
            Toast.makeText(this.getActivity(), "加载数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Closes the cursor when an exception skipped the close above.
            if (cursor != null && !cursor.isClosed()) cursor.close();
            dbService.closeDatabase();
        }
    }

    @Override
    public boolean saveData() {
        SQLiteDatabase db = null;
        try {
            // 校验必填项
            if (this.checkNull()) {
                // 先删再插
                db = dbService.getWritableDatabase();
                // All statements share this transaction. If any of them throws,
                // setTransactionSuccessful is never reached and endTransaction in finally rolls
                // back the delete and the inserts.
                db.beginTransaction();
                db.execSQL(
                        "delete from r_xgmygz_fb6 where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
                        new String[]{nsrsbh, sssqq, sssqz});

                int count = tableBody.getChildCount();

                // Rows are visited in display order, and each is inserted with its own lc.
                for (int i = 1; i < count - 1; i++) {
                    TableRow tableRow = (TableRow) tableBody.getChildAt(i);
                    detailXh = (MyCheckBox) tableRow.findViewById(R.id.my_check);
                    detailNsrsbh = (EditText) tableRow.findViewById(R.id.kpf_nsrsbh);
                    detailDwmc = (EditText) tableRow.findViewById(R.id.kpfdwmc);
                    detailXmmc = (EditText) tableRow.findViewById(R.id.fwxmmc);
                    detailFpdm = (EditText) tableRow.findViewById(R.id.fpdm);
                    detailPzzl = (MySpinner) tableRow.findViewById(R.id.pzzl);
                    detailJe = (MyNumEdit) tableRow.findViewById(R.id.je);

                    // lc is parsed from the number text shown in the row. Non-numeric text throws
                    // NumberFormatException, which the catch turns into a toast and a false
                    // return.
                    int lc = Integer.parseInt(detailXh.getText().toString());
                    String kpf_nsrsbh = detailNsrsbh.getText().toString().trim();
                    String kpfdwmc = detailDwmc.getText().toString().trim();
                    String fwxmmc = detailXmmc.getText().toString().trim();
                    String fpdm = detailFpdm.getText().toString().trim();
                    String pzzl = detailPzzl.getText().toString().trim();
                    double je = detailJe.getNumValue();

                    kpf_nsrsbh = kpf_nsrsbh == null ? "" : kpf_nsrsbh;
                    kpfdwmc = kpfdwmc == null ? "" : kpfdwmc;
                    fwxmmc = fwxmmc == null ? "" : fwxmmc;
                    fpdm = fpdm == null ? "" : fpdm;
                    pzzl = pzzl == null ? "" : pzzl;

                    db.execSQL(
                            "insert into r_xgmygz_fb6(" +
                                    "nsrsbh, sssq_q, sssq_z, lc, kpfnsrsbh, kpfdwmc, pzzl, " +
                                    "fpdm, fwxmmc, je) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{nsrsbh, sssqq, sssqz, lc, kpf_nsrsbh, kpfdwmc, pzzl,
                                    fpdm, fwxmmc, je});

                }
                // 修改填写状态
                db.execSQL("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
                        new Object[]{1, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_FB6, sssqq, sssqz});
                // Marks the transaction for commit. endTransaction in finally commits it after the
                // return value is set.
                db.setTransactionSuccessful();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Toast.makeText(this.getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        } finally {
            if (db != null) db.endTransaction();
            dbService.closeDatabase();
        }
    }

    /**
     * Checks only the issuer id and name, in display order, and stops at the first empty one. The
     * i in the message is the row's position, which matches the numbering from afterChange.
     */
    private boolean checkNull() {
        int count = tableBody.getChildCount();

        for (int i = 1; i < count - 1; i++) {
            TableRow tableRow = (TableRow) tableBody.getChildAt(i);
            detailNsrsbh = (EditText) tableRow.findViewById(R.id.kpf_nsrsbh);
            detailDwmc = (EditText) tableRow.findViewById(R.id.kpfdwmc);

            String tmp = detailNsrsbh.getText().toString().trim();
            if (tmp == null || tmp.length() == 0) {
                Toast.makeText(this.getActivity(), "第" + i + "行的[开票方纳税人识别号]不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }

            tmp = detailDwmc.getText().toString().trim();
            if (tmp == null || tmp.length() == 0) {
                Toast.makeText(this.getActivity(), "第" + i + "行的[开票方单位名称]不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    private void addDetailRow() {
        final LayoutInflater inflater = (LayoutInflater) this.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated with no parent and gets its layout parameters when added to
        // tableBody.
        final TableRow tableRow = (TableRow) inflater.inflate(R.layout.bb_g3_xgmygz_fb6_row, null);

        detailXh = (MyCheckBox) tableRow.findViewById(R.id.my_check);
        detailNsrsbh = (EditText) tableRow.findViewById(R.id.kpf_nsrsbh);
        detailDwmc = (EditText) tableRow.findViewById(R.id.kpfdwmc);
        detailXmmc = (EditText) tableRow.findViewById(R.id.fwxmmc);
        detailFpdm = (EditText) tableRow.findViewById(R.id.fpdm);
        detailPzzl = (MySpinner) tableRow.findViewById(R.id.pzzl);
        detailJe = (MyNumEdit) tableRow.findViewById(R.id.je);

        // Only the amount gets a formula listener, since it is the only row value that feeds the
        // total.
        detailJe.setFormulaListener(this);

        // 插到合计行之前
        // 添加行
        tableBody.addView(tableRow, tableBody.getChildCount() - 1);
    }

    /**
     * Walks backwards from the last detail row to row 1, so removing a row never shifts a row not
     * yet checked. Child 0 and the total row are never removed.
     */
    private void delDetailRow() {

        for (int i = tableBody.getChildCount() - 2; i >= 1; i--) {
            TableRow tableRow = (TableRow) tableBody.getChildAt(i);
            detailXh = (MyCheckBox) tableRow.getChildAt(0);

            if (detailXh.isChecked()) {
                tableBody.removeView(tableRow);
            }
        }
    }
}
