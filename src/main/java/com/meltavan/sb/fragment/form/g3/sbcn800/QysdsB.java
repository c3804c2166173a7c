package com.meltavan.sb.fragment.form.g3.sbcn800;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.StringUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyNumEdit;

/**
 * 企业所得税纳税申报表(B类)
 */
public class QysdsB extends BbFragment {

    private String jmbz;//减免备案标志
    private String hdzslx;//核定征收类型

    public QysdsB(String nsrsbh, String bddm, String sssqq, String sssqz) {
        super();
        layoutId = R.layout.bb_g3_qysds_b;
        bbType = Contants_Biz.BB_TYPE_NOMAL;
        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }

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
    /**
     * Holds the fields in line order, so index i is line i+1; loadData and saveData both rely on
     * this mapping.
     */
    private MyNumEdit[] editArray = null;

    @Override
    protected void initView() {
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

        editArray = new MyNumEdit[]{ljje_1, ljje_2, ljje_3, ljje_4, ljje_5, ljje_6, ljje_7, ljje_8, ljje_9, ljje_10, ljje_11, ljje_12, ljje_13, ljje_14, ljje_15};
        for (int i = 0; i < editArray.length; i++) {
            editArray[i].setOnClickListener(this);
        }

        //添加公式信息
        ljje_1.setFormulaListener(this);
        ljje_2.setFormulaListener(this);
        ljje_3.setFormulaListener(this);
        ljje_7.setFormulaListener(this);
        ljje_13.setFormulaListener(this);

        jmbz = PreferenceUtils.getPrefString(getActivity(), "JMBZ", "N");
        if (jmbz.equals("N")) {
            ljje_3.setPs("您没有减免税审批、备案信息，不能填写本栏");
            ljje_3.setFocusable(false);
        }

        hdzslx = PreferenceUtils.getPrefString(getActivity(), "HDZSLX", "");
        if ("402".equals(hdzslx)) {//税务机关核定应纳所得税额
            Utils.setEditEnabled(getActivity(), ljje_1, false);
            Utils.setEditEnabled(getActivity(), ljje_2, false);
            Utils.setEditEnabled(getActivity(), ljje_3, false);
            Utils.setEditEnabled(getActivity(), ljje_7, false);
            Utils.setEditEnabled(getActivity(), ljje_13, false);

            double nhdsdse = StringUtils.parseDouble(PreferenceUtils.getPrefString(getActivity(), "SWJGHDYNSDSE", "0"));
            ljje_15.setNumText(nhdsdse);
        } else if ("403".equals(hdzslx)) {//按收入总额核定应纳税所得额
            Utils.setEditEnabled(getActivity(), ljje_7, false);

            double yssdl = StringUtils.parseDouble(PreferenceUtils.getPrefString(getActivity(), "SRZEYSSDL", "0"));
            ljje_5.setNumText(yssdl);
        } else if ("404".equals(hdzslx)) {//按成本费用核定应纳税所得额
            Utils.setEditEnabled(getActivity(), ljje_1, false);
            Utils.setEditEnabled(getActivity(), ljje_2, false);
            Utils.setEditEnabled(getActivity(), ljje_3, false);

            double yssdl = StringUtils.parseDouble(PreferenceUtils.getPrefString(getActivity(), "CBFYYSSDL", "0"));
            ljje_8.setNumText(yssdl);
        }

        //未填写时才计算
        if (txzt.equals("未填写")) {
            setFormula_13();
            setFormula_4();
            setFormula_9();
        }
    }

    @Override
    protected void loadData() {
        // Summing per line merges any duplicate rows for the same line into one amount.
        String sql = "select lc, sum(ljje) as ljje from r_qysds_b where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
        try {
            Cursor cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
            if (cursor.moveToFirst()) {
                do {
                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    // Rows whose line number exceeds the fifteen fields are skipped.
                    if (lc <= editArray.length) {
                        editArray[lc - 1].setNumText(cursor.getDouble(cursor.getColumnIndex("ljje")));
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "加载数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            dbService.closeDatabase();
        }

        ljje_10.setNumText(0.25);//第10行税率为0.25
    }

    @Override
    public boolean saveData() {
        try {
            // Deleting before inserting leaves exactly one row per line, lc 1 to 15, for the
            // period; any exception shows a toast and the method returns false.
            dbService.doExecute("delete from r_qysds_b where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new String[]{nsrsbh, sssqq, sssqz});
            for (int i = 0; i < editArray.length; i++) {
                dbService.doExecute("insert into r_qysds_b(nsrsbh, sssq_q, sssq_z, lc, ljje) values(?, ?, ?, ?, ?)", new Object[]{nsrsbh, sssqq, sssqz, i + 1, editArray[i].getNumValue()});
            }
            // Sets txzt to 1 for this form in r_bbxx; cleanInitData in QysdsBGroup sets it back to
            // 0.
            dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", new Object[]{1, nsrsbh, bddm, Contants_Biz.BBID_QYSDS_B, sssqq, sssqz});
            return true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            dbService.closeDatabase();
        }

        return false;
    }


    @Override
    public void onFormula(View v) {
        switch (v.getId()) {
            case R.id.ljje_1:
            case R.id.ljje_2:
            case R.id.ljje_3:
                setFormula_4();
                break;

            case R.id.ljje_7:
                setFormula_9();
                break;

            case R.id.ljje_13:
                setFormula_14();
                break;
        }
    }

    //4 = 1-2-3
    private void setFormula_4() {
        double ljje_4 = ljje_1.getNumValue() - ljje_2.getNumValue() - ljje_3.getNumValue();
        this.ljje_4.setNumText(ljje_4);
        setFormula_6();
    }

    //6 = 4*5
    private void setFormula_6() {
        double ljje_6 = ljje_4.getNumValue() * ljje_5.getNumValue();
        this.ljje_6.setNumText(ljje_6);
        setFormula_11();
        setFormula_12();
    }

    //9 = 7/(1-8)*8
    private void setFormula_9() {
        double z8 = 1 - ljje_8.getNumValue();
        double ljje_9 = (z8 == 0) ? 0 : (ljje_7.getNumValue() / (1 - ljje_8.getNumValue())) * ljje_8.getNumValue();
        this.ljje_9.setNumText(ljje_9);
        setFormula_11();
        setFormula_12();
    }

    //11 = 6(或9)*10
    private void setFormula_11() {
        double ljje_11 = 0;
        if ("403".equals(hdzslx)) {
            ljje_11 = ljje_6.getNumValue() * ljje_10.getNumValue();
        } else if ("404".equals(hdzslx)) {
            ljje_11 = ljje_9.getNumValue() * ljje_10.getNumValue();
        }
        this.ljje_11.setNumText(ljje_11);
        setFormula_12();
        setFormula_14();
    }

    private void setFormula_12() {
        double XxwlqySl = StringUtils.parseDouble(PreferenceUtils.getPrefString(getActivity(), "XXWLQYSL", "0"));
        double ljje_12 = 0;

        if (XxwlqySl > 0) {
            double ynssde = 0;
            if ("403".equals(hdzslx)) {
                ynssde = ljje_6.getNumValue();
            } else if ("404".equals(hdzslx)) {
                ynssde = ljje_9.getNumValue();
            }

            if (ynssde <= 0) {
                ljje_12 = 0;
            } else if (ynssde <= 100000) {
                ljje_12 = ynssde * XxwlqySl + (ljje_11.getNumValue() - ynssde * XxwlqySl) * 0.4;
            } else if (ynssde <= 300000) {
                ljje_12 = ynssde * 0.05;
            }
        }

        this.ljje_12.setNumText(ljje_12);
        setFormula_14();
    }

    private void setFormula_13() {
        double yjs = StringUtils.parseDouble(PreferenceUtils.getPrefString(getActivity(), "YJS", "0"));
        ljje_13.setNumText(yjs);
        setFormula_14();
    }

    //14 = 11-12-13, 应补（退）所得税额，不小于0
    private void setFormula_14() {
        double ljje_14 = ljje_11.getNumValue() - ljje_12.getNumValue() - ljje_13.getNumValue();
        if (ljje_14 < 0) {
            ljje_14 = 0;
        }

        this.ljje_14.setNumText(ljje_14);
    }

}
