/*
 * Builds the cell XML for a three-sheet statement group: balance sheet, profit statement and cash
 * flow statement. The constructor registers one fragment per sheet, and cleanInitData deletes that
 * period's stored rows and resets their r_bbxx status. getCelllXml reads the three r_cwbb tables
 * for the taxpayer and period and writes a header record. It then loads the balance-sheet and
 * cash-flow rows into the two lists, which setZCFZBBW and setXJLLBBW place into fixed rows by list
 * position. The profit rows are written directly, keyed by their lc value, and the finished
 * document goes to a temporary file named by cellXml.
 */
package com.meltavan.sb.fragment.form.g3.cwbb002;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.fragment.form.BbGroup;
import com.meltavan.sb.service.FileService;
import com.meltavan.sb.utils.DateUtils;
import com.meltavan.sb.utils.PreferenceUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 小企业财务报表：资产负债表、利润表和现金流量表
 */
public class XqycwbbGroup extends BbGroup {

    /**
     * Balance-sheet rows, in the order the cursor returned them. setZCFZBBW reads them by
     * position: the first 30 go to the left column and the next 23 to the right.
     */
    ArrayList<ZCFZB> ZCFZBList = new ArrayList<>();
    /**
     * Cash-flow rows in cursor order. setXJLLBBW reads positions 0 to 21, so at least 22 rows must
     * be present.
     */
    ArrayList<XJLLB> XJLLBList = new ArrayList<>();


    /**
     * Registers the three sheet fragments under their BBID keys, so the group can return a
     * fragment for each sheet ID.
     */
    public XqycwbbGroup(Context context, String nsrsbh, String bddm, String sssqq, String sssqz) {
        super(context, nsrsbh, bddm, sssqq, sssqz);
        bbMap.put(Contants_Biz.BBID_XQYCWBB_ZCFZB, new Xqycwbb_zcfzb(nsrsbh,bddm, sssqq, sssqz));
        bbMap.put(Contants_Biz.BBID_XQYCWBB_LRB, new Xqycwbb_lrb(nsrsbh,bddm, sssqq, sssqz));
        bbMap.put(Contants_Biz.BBID_XQYCWBB_XJLLB, new Xqycwbb_xjllb(nsrsbh,bddm, sssqq, sssqz));
        // cleanInitData and getCelllXml both use this handle, so it must be set before either of
        // them runs.
        dbService = DBService_info.getInstance(context);
    }

    /**
     * Every file name is built from bddm; for example, a bddm of X gives jy_X.xsl and cell_X.xml.
     * The two init resources are set to null.
     */
    @Override
    protected void setResourceFile() {
        this.initXsl = null;
        this.initTmpXml = null;
        this.jyXsl = "jy_" + this.bddm + ".xsl";
        this.sbXsl = "sb_" + this.bddm + ".xsl";
        this.cellXml = "cell_" +  this.bddm + ".xml";
        this.jyResXml  = "jy_res_" + this.bddm + ".xml";
        this.sbTmpXml = "sb_tmp_" + this.bddm + ".xml";
    }


    /**
     * Removes the stored rows of all three sheets for this taxpayer and period, then sets txzt to
     * 0 for each sheet's r_bbxx entry. Other taxpayers and periods are not touched.
     */
    @Override
    protected void cleanInitData() {
        // The order of the values matches the placeholders in the three delete statements: nsrsbh,
        // then sssq_q, then sssq_z.
        Object[] objects = new Object[3];
        objects[0] = nsrsbh;
        objects[1] = sssqq;
        objects[2] = sssqz;
        //删除旧数据
        dbService.doExecute("delete from r_cwbb_lrb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", objects);
        dbService.doExecute("delete from r_cwbb_xjllb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", objects);
        dbService.doExecute("delete from r_cwbb_zcfzb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", objects);

        // Each update also filters on bddm and one BBID, so only this group's three sheets are
        // reset.
        dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XQYCWBB_LRB, sssqq, sssqz});
        dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XQYCWBB_XJLLB, sssqq, sssqz});
        dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XQYCWBB_ZCFZB, sssqq, sssqz});
    }

    @Override
    protected void parseXml_startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

    }

    @Override
    protected void parseXml_endElement(String uri, String localName, String qName) throws SAXException {

    }

    /**
     * Fills the two lists from the database, builds the XML as one string, and writes it out only
     * after the database has been closed. If an exception is thrown, no file is written.
     */
    @Override
    protected void getCelllXml() throws IOException {
        // The lists must be cleared first because the builders read by absolute index. Without
        // this, rows from an earlier call would stay at the front and shift every cell.
        ZCFZBList.clear();
        XJLLBList.clear();
        // The declaration names UTF-8, while the bytes are later produced with getBytes() and no
        // charset argument.
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<Root>");
        Cursor cursor;
        try {
            // 从数据库读取报表需填充的单元格, 并拼装为cell字符串
            sb.append("<RecID TableName=\"HEAD\" Row=\"0\">");
            sb.append("<NSRSBH>" + nsrsbh + "</NSRSBH>");
            // The taxpayer name comes from preferences, with an empty default. htmlEncode escapes
            // markup characters, so A&B is written as A&amp;B.
            sb.append("<NSRMC>" + TextUtils.htmlEncode(PreferenceUtils.getPrefString(mcontext, "nsrmc", "")) + "</NSRMC>");
            sb.append("<SSSQQ>" + DateUtils.dateStr_8to10(sssqq) + "</SSSQQ>");
            sb.append("<SSSQZ>" + DateUtils.dateStr_8to10(sssqz) + "</SSSQZ>");
            sb.append("<TBRQ>" + DateUtils.today_10bit() + "</TBRQ>");
            sb.append("</RecID>");

            // The query has no ORDER BY, so the list positions depend on the order the rows are
            // returned.
            String sql = "select lc, qmye, ncye, title from r_cwbb_zcfzb where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
            cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
            if (cursor.moveToFirst()) {
                do {
                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    double QMYE = cursor.getDouble(cursor.getColumnIndex("qmye"));
                    double NCYE = cursor.getDouble(cursor.getColumnIndex("ncye"));
                    String TITLE = cursor.getString(cursor.getColumnIndex("title"));
                    ZCFZBList.add(new ZCFZB(lc, QMYE, NCYE, TITLE));
                } while (cursor.moveToNext());
            }
            // Runs only after ZCFZBList is filled. It throws IndexOutOfBoundsException if fewer
            // than 53 rows were read, including when the table has no rows for this period.
            sb=setZCFZBBW(sb);//设置资产负债表

            sql = "select lc, bnlj,byje, title from r_cwbb_lrb where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
            cursor.close();
            cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
            if (cursor.moveToFirst()) {
                do {
                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    // Profit rows need no list or layout: each row's own lc becomes its Row
                    // attribute. If the query returns nothing, no LRBYB records are written.
                    sb.append("<RecID TableName=\"LRBYB\" Row=\"" + lc + "\">");
                    sb.append("<BNLJ>" + cursor.getDouble(cursor.getColumnIndex("bnlj")) + "</BNLJ>");
                    sb.append("<BYJE>" + cursor.getDouble(cursor.getColumnIndex("byje")) + "</BYJE>");
                    sb.append("<LC>" + lc + "</LC>");
                    sb.append("<XM>" + cursor.getString(cursor.getColumnIndex("title")) + "</XM>");
                    sb.append("</RecID>");
                } while (cursor.moveToNext());
            }


            sql = "select lc, bnlj, byje, title from r_cwbb_xjllb where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
            cursor.close();
            cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
            if (cursor.moveToFirst()) {
                do {
                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    double BNLJ = cursor.getDouble(cursor.getColumnIndex("bnlj"));
                    double BYJE = cursor.getDouble(cursor.getColumnIndex("byje"));
                    String TITLE = cursor.getString(cursor.getColumnIndex("title"));
                    XJLLBList.add(new XJLLB(lc, BNLJ, BYJE, TITLE));
                } while (cursor.moveToNext());
            }
            // Runs after XJLLBList is filled. It needs at least 22 rows, or get throws.
            sb=setXJLLBBW(sb);//设置现金流量表
            cursor.close();
        } finally {
            // Runs on both success and failure, so the database is closed even when a query or a
            // builder throws.
            dbService.closeDatabase();
        }
        sb.append("</Root>");
        // The output file name is cellXml, set in setResourceFile. The amounts were appended
        // through Double.toString, so 12345678.0 appears as 1.2345678E7.
        FileOutputStream fos = FileService.getTmpFileOS(cellXml);
        fos.write(sb.toString().getBytes());
        fos.flush();
        fos.close();
    }
    //设置现金流量表
    private StringBuilder setXJLLBBW(StringBuilder sb) {
        // Writes three section heading rows (1, 9 and 16) with zero amounts. Each heading pushes
        // the data rows after it down by one, so the offset from list index to Row grows from 2 to
        // 3 to 4.
        sb.append("<RecID TableName=\"XJLLBYB\" Row=\"1\">");
        sb.append("<BNLJ>0.0</BNLJ>");
        sb.append("<BYJE>0.0</BYJE>");
        sb.append("<XM>一、经营活动产生的现金流量：</XM>");
        sb.append("</RecID>");
        // List indices 0 to 6 fill Rows 2 to 8.
        for (int i=0;i<=6;i++){
            sb.append("<RecID TableName=\"XJLLBYB\" Row=\"" + (i+2) + "\">");
            sb.append("<LC>"+XJLLBList.get(i).getLC()+"</LC>");
            sb.append("<BNLJ>"+XJLLBList.get(i).getBNLJ()+"</BNLJ>");
            sb.append("<BYJE>"+XJLLBList.get(i).getBYJE()+"</BYJE>");
            sb.append("<XM>"+XJLLBList.get(i).getTITLE()+"</XM>");
            sb.append("</RecID>");
        }

        sb.append("<RecID TableName=\"XJLLBYB\" Row=\"9\">");
        sb.append("<BNLJ>0.0</BNLJ>");
        sb.append("<BYJE>0.0</BYJE>");
        sb.append("<XM>二、投资活动产生的现金流量：</XM>");
        sb.append("</RecID>");
        // Indices 7 to 12 fill Rows 10 to 15. For example, index 7 goes to Row 10, just after the
        // heading at Row 9.
        for (int i=7;i<=12;i++){
            sb.append("<RecID TableName=\"XJLLBYB\" Row=\"" + (i+3) + "\">");
            sb.append("<LC>"+XJLLBList.get(i).getLC()+"</LC>");
            sb.append("<BNLJ>"+XJLLBList.get(i).getBNLJ()+"</BNLJ>");
            sb.append("<BYJE>"+XJLLBList.get(i).getBYJE()+"</BYJE>");
            sb.append("<XM>"+XJLLBList.get(i).getTITLE()+"</XM>");
            sb.append("</RecID>");
        }

        sb.append("<RecID TableName=\"XJLLBYB\" Row=\"16\">");
        sb.append("<BNLJ>0.0</BNLJ>");
        sb.append("<BYJE>0.0</BYJE>");
        sb.append("<XM>三、筹资活动产生的现金流量：</XM>");
        sb.append("</RecID>");
        // Indices 13 to 21 fill Rows 17 to 25, so index 21 is the last position read.
        for (int i=13;i<=21;i++){
            sb.append("<RecID TableName=\"XJLLBYB\" Row=\"" + (i+4) + "\">");
            sb.append("<LC>"+XJLLBList.get(i).getLC()+"</LC>");
            sb.append("<BNLJ>"+XJLLBList.get(i).getBNLJ()+"</BNLJ>");
            sb.append("<BYJE>"+XJLLBList.get(i).getBYJE()+"</BYJE>");
            sb.append("<XM>"+XJLLBList.get(i).getTITLE()+"</XM>");
            sb.append("</RecID>");
        }
        return sb;
    }
    //设置资产负债表
    private StringBuilder setZCFZBBW(StringBuilder sb) {
        // Two-column layout: list indices 0 to 29 go to the left columns (LC1, QMYE1, NCYE1, XM1)
        // and indices 30 to 52 to the right columns (LC2, QMYE2, NCYE2, XM2). Rows 1, 13, 17 and
        // 26 each hold a section heading on one side. Such a row fills only the other side, so the
        // offset between the two columns changes after it.
        sb.append("<RecID TableName=\"ZCFZB\" Row=\"1\">");
        sb.append("<QMYE1>0.0</QMYE1>");
        sb.append("<NCYE1>0.0</NCYE1>");
        sb.append("<QMYE2>0.0</QMYE2>");
        sb.append("<NCYE2>0.0</NCYE2>");
        sb.append("<XM1>流动资产：</XM1>");
        sb.append("<XM2>流动负债：</XM2>");
        sb.append("</RecID>");

        // Rows 2 to 12 pair left index i with right index i+30; for example, Row 2 shows index 0
        // beside index 30.
        for (int i=0;i<=10;i++){
            sb.append("<RecID TableName=\"ZCFZB\" Row=\"" + (i+2) + "\">");
            sb.append("<LC1>"+ZCFZBList.get(i).getLC()+"</LC1>");
            sb.append("<QMYE1>"+ZCFZBList.get(i).getQMYE()+"</QMYE1>");
            sb.append("<NCYE1>"+ZCFZBList.get(i).getNCYE()+"</NCYE1>");

            sb.append("<LC2>"+ZCFZBList.get(i+30).getLC()+"</LC2>");
            sb.append("<QMYE2>"+ZCFZBList.get(i+30).getQMYE()+"</QMYE2>");
            sb.append("<NCYE2>"+ZCFZBList.get(i+30).getNCYE()+"</NCYE2>");

            sb.append("<XM1>"+ZCFZBList.get(i).getTITLE()+"</XM1>");
            sb.append("<XM2>"+ZCFZBList.get(i+30).getTITLE()+"</XM2>");
            sb.append("</RecID>");
        }
        // Row 13 shows left index 11 and a right-side heading. LC1 is written as the literal 12,
        // not the row's lc.
        sb.append("<RecID TableName=\"ZCFZB\" Row=\"13\">");
        sb.append("<LC1>12</LC1>");
        sb.append("<QMYE1>"+ZCFZBList.get(11).getQMYE()+"</QMYE1>");
        sb.append("<NCYE1>"+ZCFZBList.get(11).getNCYE()+"</NCYE1>");

        sb.append("<QMYE2>0.0</QMYE2>");
        sb.append("<NCYE2>0.0</NCYE2>");

        sb.append("<XM1>"+ZCFZBList.get(11).getTITLE()+"</XM1>");
        sb.append("<XM2>非流动负债：</XM2>");
        sb.append("</RecID>");
        // The heading at Row 13 used no right-side index, so the right offset drops to 29. Rows 14
        // to 16 pair indices 12 to 14 with 41 to 43.
        for (int i=12;i<=14;i++){
            sb.append("<RecID TableName=\"ZCFZB\" Row=\"" + (i+2) + "\">");
            sb.append("<LC1>"+ZCFZBList.get(i).getLC()+"</LC1>");
            sb.append("<QMYE1>"+ZCFZBList.get(i).getQMYE()+"</QMYE1>");
            sb.append("<NCYE1>"+ZCFZBList.get(i).getNCYE()+"</NCYE1>");

            sb.append("<LC2>"+ZCFZBList.get(i+29).getLC()+"</LC2>");
            sb.append("<QMYE2>"+ZCFZBList.get(i+29).getQMYE()+"</QMYE2>");
            sb.append("<NCYE2>"+ZCFZBList.get(i+29).getNCYE()+"</NCYE2>");

            sb.append("<XM1>"+ZCFZBList.get(i).getTITLE()+"</XM1>");
            sb.append("<XM2>"+ZCFZBList.get(i+29).getTITLE()+"</XM2>");

            sb.append("</RecID>");
        }
        // Row 17 puts a heading on the left and right index 44 on the right, with LC2 written as
        // the literal 45.
        sb.append("<RecID TableName=\"ZCFZB\" Row=\"17\">");

        sb.append("<QMYE1>0.0</QMYE1>");
        sb.append("<NCYE1>0.0</NCYE1>");


        sb.append("<LC2>45</LC2>");
        sb.append("<QMYE2>"+ZCFZBList.get(44).getQMYE()+"</QMYE2>");
        sb.append("<NCYE2>"+ZCFZBList.get(44).getNCYE()+"</NCYE2>");

        sb.append("<XM1>非流动资产：</XM1>");
        sb.append("<XM2>"+ZCFZBList.get(44).getTITLE()+"</XM2>");
        sb.append("</RecID>");
        // After Row 17 the left side has lost a slot, so Row is i+3 and the right offset returns
        // to 30. Indices 15 and 16 are paired with 45 and 46 in Rows 18 and 19.
        for (int i=15;i<=16;i++){
            sb.append("<RecID TableName=\"ZCFZB\" Row=\"" + (i+3)+ "\">");
            sb.append("<LC1>"+ZCFZBList.get(i).getLC()+"</LC1>");
            sb.append("<QMYE1>"+ZCFZBList.get(i).getQMYE()+"</QMYE1>");
            sb.append("<NCYE1>"+ZCFZBList.get(i).getNCYE()+"</NCYE1>");
            sb.append("<LC2>"+ZCFZBList.get(i+30).getLC()+"</LC2>");
            sb.append("<QMYE2>"+ZCFZBList.get(i+30).getQMYE()+"</QMYE2>");
            sb.append("<NCYE2>"+ZCFZBList.get(i+30).getNCYE()+"</NCYE2>");
            sb.append("<XM1>"+ZCFZBList.get(i).getTITLE()+"</XM1>");
            sb.append("<XM2>"+ZCFZBList.get(i+30).getTITLE()+"</XM2>");
            sb.append("</RecID>");
        }
        // Rows 20 to 25 carry only left indices 17 to 22. The right amounts are 0.0, and no LC2 or
        // XM2 is written.
        for (int i=17;i<=22;i++) {
            sb.append("<RecID TableName=\"ZCFZB\" Row=\"" + (i + 3) + "\">");
            sb.append("<LC1>"+ZCFZBList.get(i).getLC()+"</LC1>");
            sb.append("<QMYE1>"+ZCFZBList.get(i).getQMYE()+"</QMYE1>");
            sb.append("<NCYE1>"+ZCFZBList.get(i).getNCYE()+"</NCYE1>");
            sb.append("<QMYE2>0.0</QMYE2>");
            sb.append("<NCYE2>0.0</NCYE2>");
            sb.append("<XM1>" + ZCFZBList.get(i).getTITLE() + "</XM1>");
            sb.append("</RecID>");
        }
        // Row 26 shows left index 23, with LC1 written as the literal 24, and a heading on the
        // right.
        sb.append("<RecID TableName=\"ZCFZB\" Row=\"26\">");
        sb.append("<LC1>24</LC1>");
        sb.append("<QMYE1>"+ZCFZBList.get(23).getQMYE()+"</QMYE1>");
        sb.append("<NCYE1>"+ZCFZBList.get(23).getNCYE()+"</NCYE1>");
        sb.append("<QMYE2>0.0</QMYE2>");
        sb.append("<NCYE2>0.0</NCYE2>");
        sb.append("<XM1>"+ZCFZBList.get(23).getTITLE()+"</XM1>");
        sb.append("<XM2>所有者权益（或股东权益）：</XM2>");
        sb.append("</RecID>");
        // Rows 27 to 32 pair left indices 24 to 29 with right indices 47 to 52, offset 23. Index
        // 52 is the highest position read, which is why 53 rows are needed.
        for (int i=24;i<=29;i++) {
            sb.append("<RecID TableName=\"ZCFZB\" Row=\"" + (i + 3) + "\">");
            sb.append("<LC1>"+ZCFZBList.get(i).getLC()+"</LC1>");
            sb.append("<QMYE1>"+ZCFZBList.get(i).getQMYE()+"</QMYE1>");
            sb.append("<NCYE1>"+ZCFZBList.get(i).getNCYE()+"</NCYE1>");
            sb.append("<LC2>"+ZCFZBList.get(i+23).getLC()+"</LC2>");
            sb.append("<QMYE2>"+ZCFZBList.get(i+23).getQMYE()+"</QMYE2>");
            sb.append("<NCYE2>"+ZCFZBList.get(i+23).getNCYE()+"</NCYE2>");
            sb.append("<XM1>" + ZCFZBList.get(i).getTITLE() + "</XM1>");
            sb.append("<XM2>" + ZCFZBList.get(i+23).getTITLE() + "</XM2>");
            sb.append("</RecID>");
        }
        return sb;
    }

    /**
     * One balance-sheet row: its lc, the two balances read from qmye and ncye, and its title.
     * Values are fixed at construction.
     */
    private class ZCFZB{
        private int LC;
        private double QMYE;
        private double NCYE;
        private String TITLE;

        public ZCFZB(int LC, double QMYE, double NCYE, String TITLE) {
            this.LC = LC;
            this.QMYE = QMYE;
            this.NCYE = NCYE;
            this.TITLE = TITLE;
        }

        public int getLC() {
            return LC;
        }

        public double getQMYE() {
            return QMYE;
        }

        public double getNCYE() {
            return NCYE;
        }

        public String getTITLE() {
            return TITLE;
        }
    }

    /**
     * One cash-flow row: its lc, the bnlj and byje amounts, and its title. Values are fixed at
     * construction.
     */
    private class XJLLB{
        private int LC;
        private double BNLJ;
        private double BYJE;
        private String TITLE;

        public XJLLB(int LC, double BNLJ, double BYJE, String TITLE) {
            this.LC = LC;
            this.BNLJ = BNLJ;
            this.BYJE = BYJE;
            this.TITLE = TITLE;
        }

        public int getLC() {
            return LC;
        }

        public double getBNLJ() {
            return BNLJ;
        }

        public double getBYJE() {
            return BYJE;
        }

        public String getTITLE() {
            return TITLE;
        }
    }
}
