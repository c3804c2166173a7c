/*
 * Maintains a variable-length detail table in which each row holds a name chosen from a spinner
 * and five amounts, with a totals row underneath. Detail rows are inflated from a row layout and
 * appended to tableBody; the first two children of tableBody are not detail rows. Editing column
 * 1, 2 or 4 of a row calls onFormula, which runs afterChange to recompute each row's columns 3 and
 * 5 and all five totals. loadData adds one row per stored record. saveData validates the rows,
 * replaces the stored records in r_xgmygz_jsmx and marks the form as filled. The detail fields are
 * scratch references that each method points at the row it is working on; loadData depends on
 * addDetailRow leaving them on the newly added row.
 */
package com.meltavan.sb.fragment.form.g3.sb00212;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyCheckBox;
import com.meltavan.sb.view.MyNumEdit;
import com.meltavan.sb.view.MySpinner;

/**
 * 减税明细表
 */
public class Xgmygz_js extends BbFragment {

    // 行号列
    private MyCheckBox detailXh;
    // 名称列
    private MySpinner detailmc;
    // 明细行数字列
    private MyNumEdit detail_1, detail_2, detail_3, detail_4, detail_5;
    // 合计栏
    private MyNumEdit hj_1, hj_2, hj_3, hj_4, hj_5;

    /**
     * Stores the layout, the detail form type and the key that every query and update in this
     * class filters on.
     */
    public Xgmygz_js(String nsrsbh, String bddm, String sssqq, String sssqz) {
        this.layoutId = R.layout.bb_g3_xgmygz_js;
        this.bbType = Contants_Biz.BB_TYPE_DETAIL;
        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }

    /**
     * Only the five totals cells exist in the base layout. Detail rows are created later by
     * addDetailRow.
     */
    @Override
    protected void initView() {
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

    /**
     * 明细行数值变化时，重新计算各行及合计栏。
     */
    @Override
    public void onFormula(View v) {
        // The changed view is ignored, because every row and every total is recomputed together.
        afterChange();
    }

    @Override
    protected void doChange(int type) {
        // Type 1 appends an empty row and type 2 removes the checked rows; any other type does
        // nothing.
        switch (type) {
            case 1: // 增行
                addDetailRow();
                break;
            case 2: // 删行
                delDetailRow();
                break;
        }
    }

    /**
     * 实现父类的afterChange()方法，用于完成明细行及合计栏的计算
     */
    @Override
    protected void afterChange() {
        // Rebuilds the totals from scratch, so the result does not depend on what the cells showed
        // before.
        int count = tableBody.getChildCount();
        int begin = 2;// 从第2行开始是明细数据
        double hj_1_v = 0, hj_2_v = 0, hj_3_v = 0, hj_4_v = 0, hj_5_v = 0;
        // Reads the cells by their position in the row: child 0 is the checkbox and children 2 to
        // 6 are amount columns 1 to 5. Reordering the row layout would break this loop.
        for (int i = begin; i < count; i++) {
            TableRow tr = (TableRow) tableBody.getChildAt(i);
            // 行号
            detailXh = (MyCheckBox) tr.getChildAt(0);
            // Each row is renumbered with its child index, so the first detail row shows 2. After
            // a deletion the remaining rows close the gap.
            detailXh.setText(String.valueOf(i));
            // 第1列
            detail_1 = (MyNumEdit) tr.getChildAt(2);
            hj_1_v += detail_1.getNumValue();
            // 第2列
            detail_2 = (MyNumEdit) tr.getChildAt(3);
            hj_2_v += detail_2.getNumValue();
            // 第3列[本期应抵减税额] = 第1列 + 第2列
            detail_3 = (MyNumEdit) tr.getChildAt(4);
            // Example: columns 1 and 2 holding 80 and 20 give column 3 = 100, and that value is
            // added to the column 3 total.
            detail_3.setNumText(detail_1.getNumValue() + detail_2.getNumValue());
            hj_3_v += detail_3.getNumValue();
            // 第4列[本期实际抵减税额]
            detail_4 = (MyNumEdit) tr.getChildAt(5);
            hj_4_v += detail_4.getNumValue();
            // 第5列 = 第3列 - 第4列
            detail_5 = (MyNumEdit) tr.getChildAt(6);
            // Example: column 3 = 100 and column 4 = 60 give column 5 = 40. A negative result is
            // kept, and checkData is what blocks it at save time.
            detail_5.setNumText(detail_3.getNumValue() - detail_4.getNumValue());
            hj_5_v += detail_5.getNumValue();
        }
        // 合计栏
        hj_1.setNumText(hj_1_v);
        hj_2.setNumText(hj_2_v);
        hj_3.setNumText(hj_3_v);
        hj_4.setNumText(hj_4_v);
        hj_5.setNumText(hj_5_v);
    }

    /**
     * 实现父类的loadData()方法
     */
    @Override
    protected void loadData() {
        try {
            // Ordering by lc appends the rows in the same order they were saved.
            String querySql = "select lc, xzdmjmc, "
                    + "je1, je2, je3, je4, je5 "
                    + "from r_xgmygz_jsmx where nsrsbh = ? and sssq_q = ? and sssq_z = ? order by lc";

            Cursor cursor = dbService.doQuery(querySql,
                    new String[]{nsrsbh, sssqq, sssqz});

            int lc;
            double je_1, je_2, je_3, je_4, je_5;
            double hj_1_v = 0, hj_2_v = 0, hj_3_v = 0, hj_4_v = 0, hj_5_v = 0;

            // With no stored records the table stays empty and the totals keep their current
            // values.
            if (cursor.moveToFirst()) {
                // 存在明细数据
                do {
                    // After this call the detail fields refer to the new row, so the setters below
                    // fill that row.
                    addDetailRow();

                    lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    je_1 = cursor.getDouble(cursor.getColumnIndex("je1"));
                    je_2 = cursor.getDouble(cursor.getColumnIndex("je2"));
                    je_3 = cursor.getDouble(cursor.getColumnIndex("je3"));
                    je_4 = cursor.getDouble(cursor.getColumnIndex("je4"));
                    je_5 = cursor.getDouble(cursor.getColumnIndex("je5"));

                    // The stored lc is shown as saved, not as the child index; the next
                    // afterChange renumbers the rows.
                    detailXh.setText(String.valueOf(lc));
                    detailmc.setText(cursor.getString(cursor.getColumnIndex("xzdmjmc")));
                    detail_1.setNumText(je_1);
                    detail_2.setNumText(je_2);
                    // Columns 3 and 5 are loaded as stored and are not recomputed here.
                    detail_3.setNumText(je_3);
                    detail_4.setNumText(je_4);
                    detail_5.setNumText(je_5);

                    hj_1_v += je_1;
                    hj_2_v += je_2;
                    hj_3_v += je_3;
                    hj_4_v += je_4;
                    hj_5_v += je_5;

                } while (cursor.moveToNext());

                // Totals are summed from the stored amounts, which gives the same result as
                // afterChange would for consistent data.
                hj_1.setNumText(hj_1_v);
                hj_2.setNumText(hj_2_v);
                hj_3.setNumText(hj_3_v);
                hj_4.setNumText(hj_4_v);
                hj_5.setNumText(hj_5_v);
            }

            cursor.close();

        }catch(Exception e){
            // Load errors are only shown as a toast and are not rethrown.
            Toast.makeText(getActivity(),
                    "加载数据时发生错误："+e.getMessage(), Toast.LENGTH_LONG).show();
        }finally{
            dbService.closeDatabase();
        }
    }

    /**
     * 实现父类的saveData()方法
     */
    @Override
    public boolean saveData() {
        try {
            // 校验数据
            if(!checkData()){
                // Returns before any database write, so a failed check leaves the stored data
                // untouched.
                return false;
            }

            // 删除明细表原来的数据
            String deleteSql = "delete from r_xgmygz_jsmx where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
            // Deleting first makes the insert loop a full replacement of the saved rows for this
            // key.
            dbService.doExecute(deleteSql, new String[]{nsrsbh, sssqq, sssqz});

            // 写入明细行（r_xgmygz_jsmx）
            String insertSql = "insert into r_xgmygz_jsmx(" +
                    "nsrsbh, " +
                    "sssq_q, " +
                    "sssq_z, " +
                    "lc, " +
                    "xzdmjmc, " +
                    "je1, " +
                    "je2, " +
                    "je3, " +
                    "je4, " +
                    "je5" +
                    ") values(" +
                    "?, " +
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
            TableRow tr;
            int begin = 2;// 从第2行开始是明细数据
            int count = tableBody.getChildCount();
            int lc;// 行次
            String xzdmjmc;// 减税性质代码及名称
            double je_1, je_2, je_3, je_4, je_5;
            // Rows are written in table order. lc is parsed from the checkbox text; text that is
            // not an integer throws, and the catch below turns that into a toast and false.
            for (int i = begin; i < count; i++){
                tr = (TableRow) tableBody.getChildAt(i);
                detailXh = (MyCheckBox) tr.findViewById(R.id.my_check);
                detailmc = (MySpinner) tr.findViewById(R.id.xzdmjmc);
                detail_1 = (MyNumEdit) tr.findViewById(R.id.mx_1);
                detail_2 = (MyNumEdit) tr.findViewById(R.id.mx_2);
                detail_3 = (MyNumEdit) tr.findViewById(R.id.mx_3);
                detail_4 = (MyNumEdit) tr.findViewById(R.id.mx_4);
                detail_5 = (MyNumEdit) tr.findViewById(R.id.mx_5);

                // 行号
                lc = Integer.parseInt(detailXh.getText().toString());
                // 名称
                xzdmjmc = detailmc.getText().toString().trim();
                // 第1列
                je_1 = detail_1.getNumValue();
                // 第2列
                je_2 = detail_2.getNumValue();
                // 第3列[本期应抵减税额]
                je_3 = detail_3.getNumValue();
                // 第4列[本期实际抵减税额]
                je_4 = detail_4.getNumValue();
                // 第5列
                je_5 = detail_5.getNumValue();

                // 保存数据
                if(xzdmjmc == null) xzdmjmc = "";
                // Columns 3 and 5 are written with whatever the cells currently show; they are not
                // recomputed before saving.
                dbService.doExecute(insertSql, new Object[] {
                        nsrsbh,
                        sssqq,
                        sssqz,
                        lc,// 行次
                        xzdmjmc,// 减税性质代码及名称
                        je_1,// 第1列
                        je_2,// 第2列
                        je_3,// 第3列
                        je_4,// 第4列
                        je_5// 第5列
                });
            }

            // 更新报表是否填写标识
            String upSql = "update r_bbxx set txzt = ? "
                    + "where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?";
            // Marks this form as filled in for the key even when the table has no detail rows.
            dbService.doExecute(upSql, new Object[] {
                    1,
                    nsrsbh,
                    bddm,
                    Contants_Biz.BBID_XGMYGZ_JS,
                    sssqq,
                    sssqz
            });

            return true;
        } catch (Exception e) {
            // Any failure is shown as a toast, and false tells the caller the save did not
            // complete.
            Toast.makeText(getActivity(), "保存数据时发生错误："+e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        } finally {
            dbService.closeDatabase();
        }
    }

    /**
     * 保存之前校验数据
     */
    private boolean checkData(){
        // Stops at the first failing row, so only one message is shown. The row number in the
        // message is the child index, which matches the number that afterChange displays.
        int count = tableBody.getChildCount();
        int begin = 2;// 从第2行开始是明细数据
        TableRow tr;
        for (int i = begin; i < count; i++){
            tr = (TableRow) tableBody.getChildAt(i);
            //[减税性质代码及名称]不能为空
            detailmc = (MySpinner) tr.findViewById(R.id.xzdmjmc);
            String mc = detailmc.getText().toString().trim();
            if(mc == null || mc.length() == 0){
                Toast.makeText(getActivity(),
                        "第"+ i +"行的[减税性质代码及名称]不能为空",Toast.LENGTH_SHORT).show();
                return false;
            }

            //第4列[本期实际抵减税额]应小于等于第3列[本期应抵减税额]
            detail_3 = (MyNumEdit) tr.findViewById(R.id.mx_3);
            detail_4 = (MyNumEdit) tr.findViewById(R.id.mx_4);
            // Example: column 3 = 100 with column 4 = 120 is rejected, while equal values pass.
            if(detail_4.getNumValue() > detail_3.getNumValue()){
                Toast.makeText(getActivity(),
                        "第"+ i +"行的第4列[本期实际抵减税额] ≤ 第3列[本期应抵减税额]",Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * 添加明细行
     */
    private void addDetailRow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the layout's root TableRow is returned without being
        // attached; addView below attaches it.
        TableRow tr = (TableRow) inflater.inflate(R.layout.bb_g3_xgmygz_js_row, null);

        detailXh = (MyCheckBox) tr.findViewById(R.id.my_check);
        detailmc = (MySpinner) tr.findViewById(R.id.xzdmjmc);
        detail_1 = (MyNumEdit) tr.findViewById(R.id.mx_1);
        detail_2 = (MyNumEdit) tr.findViewById(R.id.mx_2);
        detail_3 = (MyNumEdit) tr.findViewById(R.id.mx_3);
        detail_4 = (MyNumEdit) tr.findViewById(R.id.mx_4);
        detail_5 = (MyNumEdit) tr.findViewById(R.id.mx_5);

        // 计算列不可编辑
        Utils.setEditEnabled(getActivity(), detail_3, false);
        Utils.setEditEnabled(getActivity(), detail_5, false);

        // 设置公式监听
        detail_1.setFormulaListener(this);// 第1列
        // Only the editable columns get formula listeners. Columns 3 and 5, set just above as not
        // editable, are changed only by afterChange.
        detail_2.setFormulaListener(this);// 第2列
        detail_4.setFormulaListener(this);// 第4列[本期实际抵减税额]

        // Passing the current child count as the index appends the row after every existing child.
        int index = tableBody.getChildCount();
        tableBody.addView(tr, index);
    }

    /**
     * 删除选中的明细行
     */
    private void delDetailRow() {
        // Walks from the last child down to index 2. Going backwards means removing a row does not
        // shift rows that have not been checked yet, and the first two children are never touched.
        int begin = tableBody.getChildCount() - 1;
        TableRow tr;
        for(int i=begin; i>1; i--){
            tr = (TableRow) tableBody.getChildAt(i);
            detailXh = (MyCheckBox) tr.getChildAt(0);
            // 根据CheckBox（my_check）的选中状态判断当前行是否需要删除
            if (detailXh.isChecked()) {
                // 删除子控件
                tableBody.removeView(tr);
            }
        }
    }
}
