/*
 * Drives an Android form screen with fixed header fields and a variable list of detail rows, each
 * holding an identifier, a name, three amounts, a ratio and an allocated amount. loadData fills
 * the screen from SQLite. Each change to a watched number runs afterChange. That method recomputes
 * every row's allocated amount as its ratio times the header field fzjgftsdse, then refreshes the
 * column totals. saveData validates through checkDetail, then rewrites the header row and every
 * body row in one transaction and pushes chosen values into rows of r_qysds_a_zb. The category
 * string zfjglb is read from preferences in initView and decides which fields are locked and which
 * r_qysds_a_zb rows are updated.
 */
package com.meltavan.sb.fragment.form.g3.sbcm800;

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
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyCheckBox;
import com.meltavan.sb.view.MyNumEdit;

/**
 * 企业所得税A类 - 分支机构情况表
 */
public class QysdsA_fb extends BbFragment {

    private EditText zjgNsrsbh; // 总机构纳税人识别号
    private EditText zjgmc; // 总机构名称
    private MyNumEdit zjgYnsdse; // 应纳所得税额
    private MyNumEdit zjgFtsdse; // 总机构分摊所得税额
    private MyNumEdit zjgczjzfpsdse; // 财政集中分配所得税额
    private MyNumEdit fzjgftsdse; // 分支机构分摊所得税额

    private MyNumEdit hjYysr; // 合计营业收入
    private MyNumEdit hjZgxc; // 合计职工薪酬
    private MyNumEdit hjZcze; // 合计资产总额
    private MyNumEdit hjFpbl; // 合计分配比例
    private MyNumEdit hjFpsdse; // 合计分配所得税额

    /**
     * The detail* fields point at one row's widgets at a time, not at a fixed row. addDetailRow,
     * afterChange, saveData, checkDetail and delDetailRow each reassign them, and loadData relies
     * on addDetailRow having just pointed them at the new row before it writes values.
     */
    private MyCheckBox detailXh; // 表体行序号
    private EditText detailNsrsbh; // 表体行纳税人识别号
    private EditText detailFzjgmc; // 表体行分支机构名称
    private MyNumEdit detailYysr; // 表体行营业收入
    private MyNumEdit detailZgxc; // 表体行职工薪酬
    private MyNumEdit detailZcze; // 表体行资产总额
    private MyNumEdit detailFpbl; // 表体行分配比例
    private MyNumEdit detailFpsdse; // 表体行分配所得税额

    /**
     * Set in initView from the "ZFJGLB" preference, defaulting to "1". Values "3" and "5" take one
     * branch and "1", "2" and "4" take the other throughout the class; any other value matches
     * neither branch, so no field is locked and no r_qysds_a_zb row is updated.
     */
    private String zfjglb; // 总分机构类别

    /**
     * nsrsbh, sssqq and sssqz become the parameters of every query and statement below, so one
     * fragment instance reads and writes data for one taxpayer and one period only.
     */
    public QysdsA_fb(String nsrsbh, String bddm, String sssqq, String sssqz) {
        layoutId = R.layout.bb_g3_qysds_a_fb;
        bbType = Contants_Biz.BB_TYPE_DETAIL;
        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }

    @Override
    protected void initView() {
        zjgNsrsbh = (EditText) this.findViewById(R.id.zjg_nsrsbh);
        zjgmc = (EditText) this.findViewById(R.id.zjgmc);
        zjgYnsdse = (MyNumEdit) this.findViewById(R.id.zjg_ynsdse);
        zjgFtsdse = (MyNumEdit) this.findViewById(R.id.zjgftsdse);
        zjgczjzfpsdse = (MyNumEdit) this.findViewById(R.id.zjgczjzfpsdse);
        fzjgftsdse = (MyNumEdit) this.findViewById(R.id.fzjgftsdse);
        hjYysr = (MyNumEdit) this.findViewById(R.id.hj_yysr);
        hjZgxc = (MyNumEdit) this.findViewById(R.id.hj_zgxc);
        hjZcze = (MyNumEdit) this.findViewById(R.id.hj_zcze);
        hjFpbl = (MyNumEdit) this.findViewById(R.id.hj_fpbl);
        hjFpsdse = (MyNumEdit) this.findViewById(R.id.hj_fpsdse);

        zfjglb = PreferenceUtils.getPrefString(getActivity(), "ZFJGLB", "1");
        // Categories "3" and "5" lock the head identifier, name and zjgYnsdse, which loadData
        // fills itself when the form is unfilled; categories "1", "2" and "4" lock only zjgYnsdse.
        if (zfjglb.equals("3") || zfjglb.equals("5")) {
            Utils.setEditEnabled(getActivity(), zjgNsrsbh, false);
            Utils.setEditEnabled(getActivity(), zjgmc, false);
            Utils.setEditEnabled(getActivity(), zjgYnsdse, false);
        } else if (zfjglb.equals("1") || zfjglb.equals("2") || zfjglb.equals("4")) {
            Utils.setEditEnabled(getActivity(), zjgYnsdse, false);
        }

        // Among the header fields, only fzjgftsdse gets a formula listener, because each row's
        // allocated amount is derived from it; changing it reruns afterChange for every row.
        fzjgftsdse.setFormulaListener(this);

        zjgNsrsbh.setOnClickListener(this);
        zjgmc.setOnClickListener(this);
        zjgYnsdse.setOnClickListener(this);
        zjgFtsdse.setOnClickListener(this);
        zjgczjzfpsdse.setOnClickListener(this);
        fzjgftsdse.setOnClickListener(this);
        hjYysr.setOnClickListener(this);
        hjZgxc.setOnClickListener(this);
        hjZcze.setOnClickListener(this);
        hjFpbl.setOnClickListener(this);
        hjFpsdse.setOnClickListener(this);
    }

    @Override
    public void onFormula(View view) {
        afterChange();
    }

    @Override
    protected void doChange(int changeId) {
        // Id 1 appends an empty row and id 2 removes the checked rows; other ids are ignored.
        switch (changeId) {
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
        // Detail rows sit at child indices 3 through count - 2: the first three children and the
        // last child are fixed. For example, with count 6 the loop visits indices 3 and 4 and
        // numbers them 1 and 2.
        int count = tableBody.getChildCount();
        double sumYysr = 0d;
        double sumZgxc = 0d;
        double sumZcze = 0d;
        double sumFpbl = 0d;
        double sumFpsdse = 0d;
        double d_fzjgftsdse = fzjgftsdse.getNumValue();
        // 表体汇总
        for (int i = 3; i < count - 1; i++) {
            TableRow tr = (TableRow) tableBody.getChildAt(i);
            detailXh = (MyCheckBox) tr.findViewById(R.id.my_check);
            // Renumbers rows by position on each pass, so the numbers stay contiguous after rows
            // are deleted; saveData later parses this text as the row's lc.
            detailXh.setText(String.valueOf(i - 2));
            detailNsrsbh = (EditText) tr.findViewById(R.id.f_nsrsbh);
            detailFzjgmc = (EditText) tr.findViewById(R.id.fzjgmc);
            detailYysr = (MyNumEdit) tr.findViewById(R.id.yysr);
            detailZgxc = (MyNumEdit) tr.findViewById(R.id.zgxc);
            detailZcze = (MyNumEdit) tr.findViewById(R.id.zcze);
            detailFpbl = (MyNumEdit) tr.findViewById(R.id.fpbl);
            detailFpsdse = (MyNumEdit) tr.findViewById(R.id.fpsdse);
            // Example: ratio 0.4 and fzjgftsdse 10000 give 4000. The value is written before it is
            // summed, so the total uses the new figure.
            detailFpsdse.setNumText(detailFpbl.getNumValue() * d_fzjgftsdse);
            sumYysr = sumYysr + detailYysr.getNumValue();
            sumZgxc = sumZgxc + detailZgxc.getNumValue();
            sumZcze = sumZcze + detailZcze.getNumValue();
            sumFpbl = sumFpbl + detailFpbl.getNumValue();
            sumFpsdse = sumFpsdse + detailFpsdse.getNumValue();
        }
        // 合计
        hjYysr.setNumText(sumYysr);
        hjZgxc.setNumText(sumZgxc);
        hjZcze.setNumText(sumZcze);
        // This total is the sum of all row ratios. checkDetail limits each ratio to at most 1 but
        // puts no limit on this sum.
        hjFpbl.setNumText(sumFpbl);
        hjFpsdse.setNumText(sumFpsdse);
    }

    @Override
    protected void loadData() {
        // One cursor variable serves several queries in turn, and each cursor is closed before the
        // variable is reassigned. The finally block closes the database on success and on error.
        Cursor cursor = null;
        try {
            // 加载头部
            String sql = "select zjg_nsrsbh, zjgmc, ynsdse, zjg_ftsdse, czjzfpsdse, "
                    + "fzjg_ftsdse from r_qysds_a_zjg where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
            cursor = dbService.doQuery(sql, new String[] { nsrsbh, sssqq, sssqz });
            // With no stored header row for this key, the header fields keep their current
            // contents.
            if (cursor.moveToFirst()) {
                zjgNsrsbh.setText(cursor.getString(cursor.getColumnIndex("zjg_nsrsbh")));
                zjgmc.setText(cursor.getString(cursor.getColumnIndex("zjgmc")));
                zjgYnsdse.setNumText(cursor.getDouble(cursor.getColumnIndex("ynsdse")));
                zjgFtsdse.setNumText(cursor.getDouble(cursor.getColumnIndex("zjg_ftsdse")));
                zjgczjzfpsdse.setNumText(cursor.getDouble(cursor.getColumnIndex("czjzfpsdse")));
                fzjgftsdse.setNumText(cursor.getDouble(cursor.getColumnIndex("fzjg_ftsdse")));
            }
            cursor.close();
            // 加载分支机构表体
            sql = "select lc, fzjg_nsrsbh, fzjgmc, yysr, zgxc, zcze, fpbl, fpsdse "
                    + "from r_qysds_a_fzjg where nsrsbh = ? and sssq_q = ? and sssq_z = ? order by lc";
            // Rows come back ordered by lc, so screen order follows the stored row numbers.
            cursor = dbService.doQuery(sql, new String[] { nsrsbh, sssqq, sssqz });
            double sumYysr = 0d;
            double sumZgxc = 0d;
            double sumZcze = 0d;
            double sumFpbl = 0d;
            double sumFpsdse = 0d;
            if (cursor.moveToFirst()) {
                do {
                    // Must come first: it inflates the row and points the detail* fields at it,
                    // and every setText below writes through those fields.
                    addDetailRow();
                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    double yysr = cursor.getDouble(cursor.getColumnIndex("yysr"));
                    double zgxc = cursor.getDouble(cursor.getColumnIndex("zgxc"));
                    double zcze = cursor.getDouble(cursor.getColumnIndex("zcze"));
                    double fpbl = cursor.getDouble(cursor.getColumnIndex("fpbl"));
                    // The stored fpsdse column is not read. The value is recomputed from the
                    // header's fzjgftsdse, which the header query above has already loaded, so the
                    // order of the two queries matters.
                    double fpsdse = fzjgftsdse.getNumValue() * fpbl;
                    sumYysr += yysr;
                    sumZgxc += zgxc;
                    sumZcze += zcze;
                    sumFpbl += fpbl;
                    sumFpsdse += fpsdse;
                    // Shows the stored lc, not the position. afterChange later overwrites it with
                    // the position-based number.
                    detailXh.setText(String.valueOf(lc));
                    String fzjg_nsrsbh = cursor.getString(cursor.getColumnIndex("fzjg_nsrsbh"));
                    detailNsrsbh.setText(fzjg_nsrsbh);
                    detailFzjgmc.setText(cursor.getString(cursor.getColumnIndex("fzjgmc")));
                    detailYysr.setNumText(yysr);
                    detailZgxc.setNumText(zgxc);
                    detailZcze.setNumText(zcze);
                    detailFpbl.setNumText(fpbl);
                    detailFpsdse.setNumText(fpsdse);
                    // Locks identifier, name and check box only when the row belongs to this
                    // taxpayer, the category is "1", "2" or "4", and the row's number text equals
                    // "1".
                    if (nsrsbh.equals(fzjg_nsrsbh)
                            && (zfjglb.equals("1") || zfjglb.equals("2") || zfjglb.equals("4"))
                            && "1".equals(detailXh.getText())) {
                        // 该分支机构为本纳税人，且该表体行为第一行
                        Utils.setEditEnabled(getActivity(), detailXh, false);
                        Utils.setEditEnabled(getActivity(), detailNsrsbh, false);
                        Utils.setEditEnabled(getActivity(), detailFzjgmc, false);
                        detailXh.setOnClickListener(this);
                        detailNsrsbh.setOnClickListener(this);
                        detailFzjgmc.setOnClickListener(this);
                    }
                } while (cursor.moveToNext());
                // 加载合计栏
                hjYysr.setNumText(sumYysr);
                hjZgxc.setNumText(sumZgxc);
                hjZcze.setNumText(sumZcze);
                hjFpbl.setNumText(sumFpbl);
                hjFpsdse.setNumText(sumFpsdse);
            }
            cursor.close();
            // Prefill runs only when txzt equals the not-yet-filled status.
            if (txzt.equals("未填写")) {
                if (zfjglb.equals("3") || zfjglb.equals("5")) {
                    // Categories "3" and "5" take zjgYnsdse from the summed ljje of row lc 15 in
                    // r_qysds_a_zb. An aggregate with no GROUP BY returns one row even when
                    // nothing matches.
                    sql = "select sum(ljje) as ljje from r_qysds_a_zb where nsrsbh = ? and "
                            + "sssq_q = ? and sssq_z = ? and lc = 15";
                    cursor = dbService.doQuery(sql, new String[] { nsrsbh, sssqq, sssqz });
                    if (cursor.moveToFirst()) {
                        zjgYnsdse.setNumText(cursor.getDouble(cursor
                                .getColumnIndex("ljje")));
                    }
                    cursor.close();
                    // The head identity is set to this taxpayer's own identifier and to the
                    // "nsrmc" preference, with "" as its default.
                    zjgNsrsbh.setText(nsrsbh);
                    zjgmc.setText(PreferenceUtils.getPrefString(getActivity(),
                            "nsrmc", ""));
                } else if (zfjglb.equals("1") || zfjglb.equals("2") || zfjglb.equals("4")) {
                    // Categories "1", "2" and "4" instead start with one locked row for the
                    // taxpayer itself, numbered "1".
                    addDetailRow();
                    detailXh.setText("1");
                    detailNsrsbh.setText(nsrsbh);
                    detailFzjgmc.setText(PreferenceUtils.getPrefString(getActivity(),
                            "nsrmc", ""));
                    Utils.setEditEnabled(getActivity(), detailXh, false);
                    Utils.setEditEnabled(getActivity(), detailNsrsbh, false);
                    Utils.setEditEnabled(getActivity(), detailFzjgmc, false);
                    detailXh.setOnClickListener(this);
                    detailNsrsbh.setOnClickListener(this);
                    detailFzjgmc.setOnClickListener(this);
                }
            }
        } catch (Exception e) {
            // Any exception in any query is reported as a long toast with its message, and loading
            // stops at that point.
            Toast.makeText(getActivity(), "加载数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            dbService.closeDatabase();
        }
    }

    @Override
    public boolean saveData() {
        SQLiteDatabase db = null;
        try {
            // All header and body rows for this taxpayer and period are deleted and then inserted
            // again from the screen, in one transaction, so a statement that throws leaves the
            // saved rows as they were. The method returns false when validation fails or any
            // statement throws.
            if (checkDetail()) {
                // A writable database is opened only after validation passes; if checkDetail
                // fails, db stays null and the finally block skips endTransaction and close.
                db = dbService.getWritableDatabase();
                db.beginTransaction();
                // Both deletes match the full key, so rows removed on screen disappear from
                // storage and no duplicate rows build up.
                String sql = "delete from r_qysds_a_zjg where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
                db.execSQL(sql, new String[] { nsrsbh, sssqq, sssqz });
                sql = "delete from r_qysds_a_fzjg where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
                db.execSQL(sql, new String[] { nsrsbh, sssqq, sssqz });

                sql = "insert into r_qysds_a_zjg(nsrsbh, sssq_q, sssq_z, zjg_nsrsbh, zjgmc, "
                        + "ynsdse, zjg_ftsdse, czjzfpsdse, fzjg_ftsdse) values(?, ?, ?, ?, ?, ?, ?, ?, ?)";
                db.execSQL(sql, new Object[] { nsrsbh, sssqq, sssqz,
                        zjgNsrsbh.getText().toString(), zjgmc.getText().toString(),
                        zjgYnsdse.getNumValue(), zjgFtsdse.getNumValue(),
                        zjgczjzfpsdse.getNumValue(), fzjgftsdse.getNumValue() });

                int count = tableBody.getChildCount();
                // If several rows carry this taxpayer's identifier, the last one wins; if none
                // does, both stay 0.
                double zb_fpbl = 0d; // 本纳税人相应的分支机构分配比例
                double zb_fpsdse = 0d;// 本纳税人相应的分支机构分配所得税额
                for (int i = 3; i < count - 1; i++) {
                    TableRow tr = (TableRow) tableBody.getChildAt(i);
                    detailXh = (MyCheckBox) tr.findViewById(R.id.my_check);
                    detailNsrsbh = (EditText) tr.findViewById(R.id.f_nsrsbh);
                    detailFzjgmc = (EditText) tr.findViewById(R.id.fzjgmc);
                    detailYysr = (MyNumEdit) tr.findViewById(R.id.yysr);
                    detailZgxc = (MyNumEdit) tr.findViewById(R.id.zgxc);
                    detailZcze = (MyNumEdit) tr.findViewById(R.id.zcze);
                    detailFpbl = (MyNumEdit) tr.findViewById(R.id.fpbl);
                    detailFpsdse = (MyNumEdit) tr.findViewById(R.id.fpsdse);

                    // lc comes from the displayed number text. Text that is not an integer makes
                    // parseInt throw; the catch then reports it and the transaction is rolled
                    // back.
                    int lc = Integer.parseInt(detailXh.getText().toString());
                    String fzjg_nsrsbh = detailNsrsbh.getText().toString().trim();
                    String fzjgmc = detailFzjgmc.getText().toString().trim();
                    double yysr = detailYysr.getNumValue();
                    double zgxc = detailZgxc.getNumValue();
                    double zcze = detailZcze.getNumValue();
                    double fpbl = detailFpbl.getNumValue();
                    // The allocated amount is saved as displayed, the value afterChange last
                    // computed, not recomputed here.
                    double fpsdse = detailFpsdse.getNumValue();

                    if (nsrsbh.equals(fzjg_nsrsbh)) {
                        // 本纳税人的数据
                        zb_fpbl = fpbl;
                        zb_fpsdse = fpsdse;
                    }
                    sql = "insert into r_qysds_a_fzjg(nsrsbh, sssq_q, sssq_z, lc, fzjg_nsrsbh, "
                            + "fzjgmc, yysr, zgxc, zcze, fpbl, fpsdse) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    db.execSQL(sql, new Object[] { nsrsbh, sssqq, sssqz, lc,
                            fzjg_nsrsbh, fzjgmc, yysr, zgxc, zcze, fpbl, fpsdse });
                }

                // Marks this form's entry for the key and bbid as filled by setting txzt to 1.
                sql = "update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? "
                        + "and sssq_q = ? and sssq_z = ?";
                db.execSQL(sql, new Object[] { 1, nsrsbh, bddm,
                        Contants_Biz.BBID_QYSDS_A_FB, sssqq, sssqz });

                // 保存至A类主表
                sql = "update r_qysds_a_zb set bqje = ?, ljje = ? + ljje1  "
                        + "where nsrsbh = ? and sssq_q = ? and sssq_z = ? and lc = ?";

                // Each update sets bqje to the value and ljje to that value plus the row's own
                // ljje1 column. For example, 10000 with ljje1 2000 gives bqje 10000 and ljje
                // 12000. Categories "3" and "5" write rows 25, 26 and 27 from the three header
                // amounts.
                if (zfjglb.equals("3") || zfjglb.equals("5")) {
                    db.execSQL(sql, new Object[] { zjgFtsdse.getNumValue(),
                            zjgFtsdse.getNumValue(), nsrsbh, sssqq, sssqz, 25 });
                    db.execSQL(sql, new Object[] { zjgczjzfpsdse.getNumValue(),
                            zjgczjzfpsdse.getNumValue(), nsrsbh, sssqq, sssqz, 26 });
                    db.execSQL(sql, new Object[] { fzjgftsdse.getNumValue(),
                            fzjgftsdse.getNumValue(), nsrsbh, sssqq, sssqz, 27 });

                } else if (zfjglb.equals("1") || zfjglb.equals("2") || zfjglb.equals("4")) {
                    // Categories "1", "2" and "4" write row 27 from fzjgftsdse, and rows 29 and 30
                    // from the ratio and allocated amount of the taxpayer's own row.
                    db.execSQL(sql, new Object[] { fzjgftsdse.getNumValue(),
                            fzjgftsdse.getNumValue(), nsrsbh, sssqq, sssqz, 27 });

                    db.execSQL(sql, new Object[] { zb_fpbl, zb_fpbl, nsrsbh, sssqq,
                            sssqz, 29 });

                    db.execSQL(sql, new Object[] { zb_fpsdse, zb_fpsdse, nsrsbh,
                            sssqq, sssqz, 30 });
                }
                // Only reached after every statement succeeds; endTransaction in finally then
                // commits, and otherwise it rolls back.
                db.setTransactionSuccessful();
                return true;
            }
            return false;
        } catch (Exception e) {
            Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        // Reached only after an exception has been caught and reported.
        return false;
    }

    /**
     * 验证业务数据
     */
    private boolean checkDetail() {
        // 表体验证
        int count = tableBody.getChildCount();

        // The head identity is checked only while the field is enabled; initView disables it for
        // categories "3" and "5".
        if (zjgNsrsbh.isEnabled()) {
            String zjgNsrsbhText = zjgNsrsbh.getText().toString().trim();
            if (zjgNsrsbhText == null || zjgNsrsbhText.length() == 0) {
                Toast.makeText(getActivity(), "[总机构纳税人识别号]不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
            String zjgmcText = zjgmc.getText().toString().trim();
            if (zjgmcText == null || zjgmcText.length() == 0) {
                Toast.makeText(getActivity(), "[总机构名称]不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Rows are checked in order, and the first failing rule stops validation with a message
        // that gives the row's position (i - 2).
        for (int i = 3; i < count - 1; i++) {
            TableRow tr = (TableRow) tableBody.getChildAt(i);
            detailNsrsbh = (EditText) tr.findViewById(R.id.f_nsrsbh);
            detailFzjgmc = (EditText) tr.findViewById(R.id.fzjgmc);
            detailFpbl = (MyNumEdit) tr.findViewById(R.id.fpbl);

            String fzjgNsrsbhText = detailNsrsbh.getText().toString().trim();
            if (fzjgNsrsbhText == null || fzjgNsrsbhText.length() == 0) {
                Toast.makeText(getActivity(), "第" + (i - 2) + "行的[分支机构纳税人识别号]不能为空",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            String fzjgmcText = detailFzjgmc.getText().toString().trim();
            if (fzjgmcText == null || fzjgmcText.length() == 0) {
                Toast.makeText(getActivity(), "第" + (i - 2) + "行的[分支机构名称]不能为空",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            // A ratio of exactly 1 passes; only values above 1 are rejected, and no lower bound is
            // checked.
            if (detailFpbl.getNumValue() > 1d) {
                Toast.makeText(getActivity(), "第" + (i - 2) + "行的[分配比例]不能大于1", Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }
        return true;
    }

    /**
     * 新增表体行
     */
    private void addDetailRow() {
        // The row is inflated with no parent and attached by addView below.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        TableRow tr = (TableRow) inflater.inflate(R.layout.bb_g3_qysds_a_fb_row, null);

        detailXh = (MyCheckBox) tr.findViewById(R.id.my_check);
        detailNsrsbh = (EditText) tr.findViewById(R.id.f_nsrsbh);
        detailFzjgmc = (EditText) tr.findViewById(R.id.fzjgmc);
        detailYysr = (MyNumEdit) tr.findViewById(R.id.yysr);
        detailZgxc = (MyNumEdit) tr.findViewById(R.id.zgxc);
        detailZcze = (MyNumEdit) tr.findViewById(R.id.zcze);
        detailFpbl = (MyNumEdit) tr.findViewById(R.id.fpbl);
        detailFpsdse = (MyNumEdit) tr.findViewById(R.id.fpsdse);

        // The four input numbers trigger recomputation; the allocated amount, which afterChange
        // overwrites, gets only a click listener.
        detailYysr.setFormulaListener(this);
        detailZgxc.setFormulaListener(this);
        detailZcze.setFormulaListener(this);
        detailFpbl.setFormulaListener(this);
        detailFpsdse.setOnClickListener(this);

        // Inserts just before the last child so that child stays last. For example, with count 5
        // (three fixed rows, one detail row, the last child) the new row goes to index 4 and the
        // last child moves to 5.
        int index = tableBody.getChildCount() - 1;
        tableBody.addView(tr, index);
    }

    /**
     * 删除表体选中行
     */
    private void delDetailRow() {
        int count = tableBody.getChildCount();
        // Walks backward over the detail rows so that removing one does not shift the indices
        // still to be visited. Totals are not recomputed here.
        for (int i = count - 2; i >= 3; i--) {
            TableRow tr = (TableRow) tableBody.getChildAt(i);
            detailXh = (MyCheckBox) tr.findViewById(R.id.my_check);
            if (detailXh.isChecked()) {
                tableBody.removeView(tr);
            }
        }
    }
}
