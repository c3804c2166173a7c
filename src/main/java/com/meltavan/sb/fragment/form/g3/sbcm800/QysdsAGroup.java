/*
 * Loads a saved quarterly enterprise income tax (type A) return from XML into three local tables,
 * and builds the return XML again from those tables. SAX callbacks dispatch on the TableName of
 * the enclosing RecID: ZB amounts go into nodeValue, header fields go to preferences, and FB and
 * FBMX fields are buffered and inserted when their RecID closes. getCelllXml reads the tables back
 * into the same nodeValue and fb_zjg arrays and writes HEAD, ZB, FBMX and FB records. It then
 * picks the tax payable according to zfjglb and yjfsdm, which pretreatment must already have read
 * from preferences.
 */
package com.meltavan.sb.fragment.form.g3.sbcm800;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.fragment.form.BbGroup;
import com.meltavan.sb.service.FileService;
import com.meltavan.sb.utils.DateUtils;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 企业所得税A类
 */
public class QysdsAGroup extends BbGroup {
    /**
     * Thirty-one rows. The row index is the lc stored in r_qysds_a_zb. Column 0 is the
     * current-period tag and column 1 the cumulative tag. Parsing uses fixed indices 0 to 30, and
     * the tax-payable selection uses 17, 23, 24, 25, 26 and 30, so inserting or reordering rows
     * shifts all of them.
     */
    private String[][] nodeName = {{"YYSRBQJE", "YYSRLJJE"}, {"YYCBBQJE", "YYCBLJJE"}, {"LRZEBQJE", "LRZELJJE"},//标准一
            {"TDYWYNSSDEBQJE", "TDYWYNSSDELJJE"}, {"BZSSRBQJE", "BZSSRLJJE"}, {"MSSRBQJE", "MSSRLJJE"},//标准二
            {"JZMZYNSSDEBQJE","JZMZYNSSDELJJE"}, {"MBYQNDKSBQJE","MBYQNDKSLJJE"}, {"SJLREBQJE", "SJLRELJJE"},//标准三
            {"BQSL1", "LJSL1"}, {"YNSDSEBQJE", "YNSDSELJJE"}, {"JMSDSEBQJE", "JMSDSELJJE"},//标准四
            {"XXWLQYJMSDSEBQJE", "XXWLQYJMSDSELJJE"}, {"SJYJSDSEBQJE", "SJYJSDSELJJE"},//减半征收企业  标准五
            {"TDYWYJSDSEBJJE", "TDYWYJSDSELJJE"}, {"YBTSDSEBJJE", "YBTSDSELJJE"}, {"YQNDDJBQDJSEBQJE", "YQNDDJBQDJSELJJE"}, {"SJYBTSEBQJE", "SJYBTSELJJE"},//标准 减：境外所得抵免所得税额
            {"BQJESNDYNSSDE", "LJJESNDYNSSDE"},//用于6行填报的“弥补以前年度亏损”
            {"BQJEBJYNSSDE", "LJJEBJYNSSDE"}, {"BQSL2", "LJSL2"}, {"BQJEBJYNSDSE", "LJJEBJYNSDSE"}, {"BQJEXXWLQYJMSDSE", "LJJEXXWLQYJMSDSE"},//标准 本期应补（退）的所得税额
            {"BQJEBJSJJNSDSE", "LJJEBJSJJNSDSE"}, {"BQJEBJQDYJSE", "LJJEBJQDYJSE"},//标准六
            {"ZJGFTSDSEBQJE", "ZJGFTSDSELJJE"}, {"ZJGCZJZFPSDSEBQJE", "ZJGCZJZFPSDSELJJE"}, {"ZJGFZJGYFTSDSEBQJE", "ZJGFZJGYFTSDSELJJE"}, {"ZJGDLBMYFTSDSEBQJE", "ZJGDLBMYFTSDSELJJE"},//总机构
            {"FZJGFPBLBQJE", "FZJGFPBLLJJE"}, {"FZJGFPSDSEBQJE", "FZJGFPSDSELJJE"}};// 总机构下属机构摊分所得税额-采用-标准七,标准二总机构一致
    /**
     * Shared by parsing and XML generation. Column 0 holds current-period amounts and column 1
     * cumulative amounts. Values stay between calls, so a row that gets no new data keeps its old
     * value (0 on a new instance).
     */
    private double[][] nodeValue = new double[nodeName.length][2];

    /**
     * Slots: 0 head-office taxpayer id, 1 to 4 the four amounts, 5 the head-office name, which
     * getCelllXml fills from zjgmc.
     */
    private Object[] fb_zjg = {"", 0, 0, 0, 0, ""};//附表一信息
    /**
     * Slots: 0 id, 1 name, 2 to 4 revenue, wages and assets, 5 ratio, 6 allocated tax, 7 and 8 the
     * two text codes.
     */
    private Object[] fb_fzjg = {"", "", 0, 0, 0, 0, 0, "", ""};//附表二信息
    /**
     * Set from the Row attribute of each RecID, then overwritten by every ZB amount handler; the
     * FBMX insert uses it as the branch row number.
     */
    private int lc;
    private String yjfsdm; // 预缴方式代码 01 本季累计实际利润额（标准四） 04 上一纳税年度应纳税所得额一定比例预缴（标准五） 05 上一纳税年度应纳所得税额平均额预缴（标准五） 06 按照实际利润额预缴（标准五）  07 按照税务机关确定的其他方法预缴（标准五） 99 按照税务机关确定的其他方法预缴（标准六）
    /**
     * Read from the ZFJGLB preference, both by pretreatment (default "1") and when an FB record
     * closes.
     */
    private String zfjglb;
    /**
     * Null until the first RecID starts, so parseXml_endElement expects a RecID to enclose every
     * element it sees.
     */
    private String tableName;

    public QysdsAGroup(Context mcontext, String nsrsbh, String bddm, String sssqq, String sssqz) {
        super(mcontext, nsrsbh, bddm, sssqq, sssqz);
        bbMap.put(Contants_Biz.BBID_QYSDS_A_ZB, new QysdsA_zb(nsrsbh, bddm, sssqq, sssqz));
        bbMap.put(Contants_Biz.BBID_QYSDS_A_FB, new QysdsA_fb(nsrsbh, bddm, sssqq, sssqz));
        dbService = DBService_info.getInstance(mcontext);
    }

    /**
     * 记录当前记录所属的表名和行次
     */
    @Override
    public void parseXml_startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Only RecID carries these attributes; child elements leave tableName and lc as they are
        // until the next RecID.
        if (localName.equals("RecID")) {
            tableName = attributes.getValue("TableName");
            lc = StringUtils.parseInt(attributes.getValue("Row"));
        }
    }

    @Override
    public void parseXml_endElement(String uri, String localName, String qName) throws SAXException {
        // buffer holds the text of the element that is closing; the branch is chosen by the
        // TableName of the enclosing RecID.
        if (tableName.equals("ZB")) {
            // Each handler fixes lc to its nodeName row. Most copy the single cumulative value
            // into both columns, and the RecID insert stores these as ljje and ljje1.
            if (localName.equals("YYSRLJJE1")) {
                lc = 0;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("YYCBLJJE1")) {
                lc = 1;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("LRZELJJE1")) {
                lc = 2;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("TDYWYNSSDELJJE1")) {
                lc = 3;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("BZSSRLJJE1")) {
                lc = 4;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("MSSRLJJE1")) {
                lc = 5;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("JZMZYNSSDELJJE1")) {
                lc = 6;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("MBYQNDKSLJJE1")) {
                lc = 7;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("SJLRELJJE1")) {
                // Only column 1 is filled here, so the ljje inserted for this row is whatever
                // column 0 already held.
                lc = 8;
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("BQSL1")) {
                lc = 9;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("YNSDSELJJE1")) {
                lc = 10;
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("JMSDSELJJE1")) {
                lc = 11;
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("XXWLQYJMSDSE1")) {
                lc = 12;
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("SJYJSDSELJJE")) {
                lc = 13;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("TDYWYJSDSELJJE1")) {
                lc = 14;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("YBTSDSELJJE1")) {
                lc = 15;
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            }else if (localName.equals("YQNDDJBQDJSELJJE1")) {
                lc = 16;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("SJYBTSELJJE1")) {
                lc = 17;
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("LJJESNDYNSSDE1")) {
                lc = 18;
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            }else if (localName.equals("LJJEBJYNSSDE1")) {
                lc = 19;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("BQSL2")) {
                lc = 20;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("LJJEBJYNSDSE1")) {
                lc = 21;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("LJJEXXWLQYJMSDSE1")) {
                lc = 22;
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("LJJEBJSJJNSDSE1")) {
                lc = 23;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("LJJEBJQDYJSE1")) {
                lc = 24;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("ZJGFTSDSE1")) {
                lc = 25;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("ZJGCZJZFPSDSE1")) {
                lc = 26;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("ZJGFZJGYFTSDSE1")) {
                lc = 27;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            }else if (localName.equals("ZJGDLBMYFTSDSE1")) {
                lc = 28;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("FZJGFPBL1")) {
                lc = 29;
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("FZJGFPSDSE1")) {
                lc = 30;
                nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
                nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("RecID")) {
                // Inserts all 31 rows with bqje 0, ljje from column 0 and ljje1 from column 1.
                // Keeping ljje1 lets the FB update recompute ljje as a new bqje plus ljje1.
                for (int i = 0; i < nodeValue.length; i++) {
                    dbService.doExecute("insert into r_qysds_a_zb(nsrsbh, sssq_q, sssq_z, lc, bqje, ljje, ljje1) values(?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{nsrsbh, sssqq, sssqz, i, 0, nodeValue[i][0], nodeValue[i][1]});
                }
            } else {// 申报表表头
                // Any other ZB child, such as ZFJGLB, KDSKZQBZ or MBKSEHJ, becomes a preference
                // keyed by its tag; getCelllXml and the FB handler read these back.
                PreferenceUtils.setPrefString(mcontext, localName, buffer.toString().trim());
            }
        } else if (tableName.equals("HEAD")) {
            // Every HEAD element is stored as a preference under its own tag name.
            PreferenceUtils.setPrefString(mcontext, localName, buffer.toString().trim());
        } else if (tableName.equals("FB")) {
            if (localName.equals("ZJGNSRSBH")) {
                fb_zjg[0] = buffer.toString().trim();
            } else if (localName.equals("YNSDSE")) {
                fb_zjg[1] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("ZJGFTSDSE")) {
                fb_zjg[2] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("ZJGCZFPSDSE")) {
                fb_zjg[3] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("FZJGFTSDSE")) {
                fb_zjg[4] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("RecID")) {
                // The head-office name is inserted empty because no FB element feeds it.
                dbService.doExecute("insert into r_qysds_a_zjg(nsrsbh, sssq_q, sssq_z, zjg_nsrsbh, zjgmc, ynsdse, zjg_ftsdse, czjzfpsdse, fzjg_ftsdse) values(?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{nsrsbh, sssqq, sssqz, fb_zjg[0], "", fb_zjg[1], fb_zjg[2], fb_zjg[3], fb_zjg[4]});
                // 同时修改以总机构就地分摊所得税方式缴纳企业所得税的 附表一（A200000）表中的相应栏目行次的相关值；
                String sql = "update r_qysds_a_zb set bqje = ?, ljje = ? + ljje1  where nsrsbh = ? and sssq_q = ? and sssq_z = ? and lc = ?";
                // ZFJGLB comes from the ZB record, so the ZB RecID must close before the FB RecID.
                // Otherwise this falls back to "1", and rows 25 to 27 would not yet exist to
                // update.
                zfjglb = PreferenceUtils.getPrefString(mcontext, "ZFJGLB", "1");
                if (zfjglb.equals("3") || zfjglb.equals("5")) {
                    // For head offices (codes 3 and 5), rows 25, 26 and 27 take the head-office
                    // share, the central fiscal share and the branch share from slots 2, 3 and 4.
                    dbService.doExecute(sql, new Object[]{fb_zjg[2], fb_zjg[2], nsrsbh, sssqq, sssqz, 25});    // 25 属于总机构摊分所得税额
                    dbService.doExecute(sql, new Object[]{fb_zjg[3], fb_zjg[3], nsrsbh, sssqq, sssqz, 26});
                    dbService.doExecute(sql, new Object[]{fb_zjg[4], fb_zjg[4], nsrsbh, sssqq, sssqz, 27});
                }
            }
        } else if (tableName.equals("FBMX")) {
            if (localName.equals("NSRSBH")) {
                fb_fzjg[0] = buffer.toString().trim();
            } else if (localName.equals("MC")) {
                fb_fzjg[1] = buffer.toString().trim();
            } else if (localName.equals("SRZE")) {
                fb_fzjg[2] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("GZZE")) {
                fb_fzjg[3] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("ZCZE")) {
                fb_fzjg[4] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("FPBL")) {
                fb_fzjg[5] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("FPSDSE")) {
                fb_fzjg[6] = StringUtils.parseDouble(buffer.toString().trim());
            } else if (localName.equals("FZJGDJXH")) {
                fb_fzjg[7] = buffer.toString().trim();
            } else if (localName.equals("FZJGLXLB")) {
                fb_fzjg[8] = buffer.toString().trim();
            } else if (localName.equals("RecID")) {
                // lc is still the Row attribute of this FBMX RecID, since no FBMX handler assigns
                // it.
                dbService.doExecute("insert into r_qysds_a_fzjg(nsrsbh, sssq_q, sssq_z, lc, fzjg_nsrsbh, fzjgmc, yysr, zgxc, zcze, fpbl, fpsdse) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{nsrsbh, sssqq, sssqz, lc, fb_fzjg[0], fb_fzjg[1], fb_fzjg[2], fb_fzjg[3], fb_fzjg[4], fb_fzjg[5], fb_fzjg[6]});
                // Reset so that a branch with a missing element does not inherit the previous
                // branch's value.
                fb_fzjg[0] = "";
                fb_fzjg[1] = "";
                fb_fzjg[2] = 0;
                fb_fzjg[3] = 0;
                fb_fzjg[4] = 0;
                fb_fzjg[5] = 0;
                fb_fzjg[6] = 0;
                fb_fzjg[7] = "";
                fb_fzjg[8] = "";
            }
        }
    }

    /**
     * 用于曾经填报过，现在需要从xml中重新恢复数据
     * 在填报数据入库前，先删除之前已经存在该所属时期的历史数据
     */
    @Override
    protected void cleanInitData() {
        // Each delete is limited to this taxpayer and tax period, so other periods stay in the
        // tables.
        dbService.doExecute("delete from r_qysds_a_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new Object[]{nsrsbh, sssqq, sssqz});
        dbService.doExecute("delete from r_qysds_a_zjg where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new Object[]{nsrsbh, sssqq, sssqz});
        dbService.doExecute("delete from r_qysds_a_fzjg where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new Object[]{nsrsbh, sssqq, sssqz});
        // Sets txzt back to 0 for both forms registered in the constructor, the main form and its
        // schedule.
        dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
                new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_QYSDS_A_ZB, sssqq, sssqz});
        dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
                new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_QYSDS_A_FB, sssqq, sssqz});
    }

    /**
     * 由库中数据生成申报表XML，并设置应补（退）税额
     */
    @Override
    protected void getCelllXml() throws IOException {
        Cursor cursor;
        // The stream is opened before any query, and it is closed only after the whole document
        // has been written.
        FileOutputStream fos = FileService.getTmpFileOS(cellXml);
        try {
            // Grouping by lc sums any duplicate rows. lc is used directly as a nodeValue index, so
            // stored values must lie between 0 and 30.
            String sql = "select lc, sum(bqje) as bqje, sum(ljje) as ljje from r_qysds_a_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";//ZB
            String[] selectionArgs = new String[]{nsrsbh, sssqq, sssqz};
            cursor = dbService.doQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    nodeValue[lc][0] = cursor.getDouble(cursor.getColumnIndex("bqje"));
                    nodeValue[lc][1] = cursor.getDouble(cursor.getColumnIndex("ljje"));
                } while (cursor.moveToNext());
            }
            cursor.close();
            //FB
            sql = "select zjg_nsrsbh, zjgmc, ynsdse, zjg_ftsdse, czjzfpsdse, fzjg_ftsdse from r_qysds_a_zjg where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
            cursor = dbService.doQuery(sql, selectionArgs);
            // If several head-office rows exist, the last one read stays in fb_zjg.
            if (cursor.moveToFirst()) {
                do {    // 1张附表一总机构
                    fb_zjg[0] = cursor.getString(cursor.getColumnIndex("zjg_nsrsbh"));
                    fb_zjg[1] = cursor.getDouble(cursor.getColumnIndex("ynsdse"));
                    fb_zjg[2] = cursor.getDouble(cursor.getColumnIndex("zjg_ftsdse"));
                    fb_zjg[3] = cursor.getDouble(cursor.getColumnIndex("czjzfpsdse"));
                    fb_zjg[4] = cursor.getDouble(cursor.getColumnIndex("fzjg_ftsdse"));
                    fb_zjg[5] = cursor.getString(cursor.getColumnIndex("zjgmc"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } finally {
            // The database is closed even when a query throws. The document is then assembled in
            // memory in the order HEAD, ZB, FBMX, FB.
            dbService.closeDatabase();
        }


        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<Root>");
        sb.append("<RecID TableName=\"HEAD\" Row=\"0\">");
        sb.append("<NSRSBH>" + nsrsbh + "</NSRSBH>");
        sb.append("<NSRMC>" + escapeXml(PreferenceUtils.getPrefString(mcontext, "nsrmc", "")) + "</NSRMC>");
        sb.append("<JMBZ>" + PreferenceUtils.getPrefString(mcontext, "JMBZ", "N") + "</JMBZ>");
        // The filing date is today's date, while the period bounds are converted from their
        // 8-character stored form.
        sb.append("<SBRQ>" + DateUtils.today_10bit() + "</SBRQ>");
        sb.append("<SSSQQ>" + DateUtils.dateStr_8to10(sssqq) + "</SSSQQ>");
        sb.append("<SSSQZ>" + DateUtils.dateStr_8to10(sssqz) + "</SSSQZ>");
        sb.append("</RecID>");
        sb.append("<RecID TableName=\"ZB\" Row=\"0\">");
        // These ZB flags come from preferences written while parsing, with defaults used when none
        // were stored.
        sb.append("<ZFJGLB>" + PreferenceUtils.getPrefString(mcontext, "ZFJGLB", "0") + "</ZFJGLB>");
        sb.append("<KDSKZQBZ>" + PreferenceUtils.getPrefString(mcontext, "KDSKZQBZ", "0") + "</KDSKZQBZ>");
        sb.append("<MBKSEHJ>" + PreferenceUtils.getPrefString(mcontext, "MBKSEHJ", "0.00") + "</MBKSEHJ>");
        for (int i = 0; i < nodeName.length; i++) {
            // Doubles are written in Java's default text form, so 1500 appears as 1500.0 and
            // 12345678 as 1.2345678E7.
            sb.append("<" + nodeName[i][0] + ">" + nodeValue[i][0] + "</" + nodeName[i][0] + ">");
            sb.append("<" + nodeName[i][1] + ">" + nodeValue[i][1] + "</" + nodeName[i][1] + ">");
        }
        sb.append("</RecID>");
        //FBMX
        double fpbl_hj = 0d;
        try {
            String sql = "select lc, fzjg_nsrsbh, fzjgmc, yysr, zgxc, zcze, fpbl, fpsdse from r_qysds_a_fzjg where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
            cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});//FBMX
            if (cursor.moveToFirst()) {
                do {
                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    sb.append("<RecID TableName=\"FBMX\" Row=\"" + lc + "\">");
                    // The two code elements are always written empty, whatever was parsed into
                    // fb_fzjg slots 7 and 8.
                    sb.append("<FZJGDJXH></FZJGDJXH>");
                    sb.append("<FZJGLXLB></FZJGLXLB>");
                    sb.append("<NSRSBH>" + escapeXml(cursor.getString(cursor.getColumnIndex("fzjg_nsrsbh"))) + "</NSRSBH>");
                    sb.append("<MC>" + escapeXml(cursor.getString(cursor.getColumnIndex("fzjgmc"))) + "</MC>");
                    sb.append("<SRZE>" + cursor.getDouble(cursor.getColumnIndex("yysr")) + "</SRZE>");
                    sb.append("<GZZE>" + cursor.getDouble(cursor.getColumnIndex("zgxc")) + "</GZZE>");
                    sb.append("<ZCZE>" + cursor.getDouble(cursor.getColumnIndex("zcze")) + "</ZCZE>");
                    double fpbl = cursor.getDouble(cursor.getColumnIndex("fpbl"));
                    sb.append("<FPBL>" + fpbl + "</FPBL>");
                    sb.append("<FPSE>" + cursor.getDouble(cursor.getColumnIndex("fpsdse")) + "</FPSE>");
                    sb.append("</RecID>");
                    fpbl_hj += fpbl;
                } while (cursor.moveToNext());
            }
            cursor.close();
        } finally {
            dbService.closeDatabase();
        }

        //FB
        sb.append("<RecID TableName=\"FB\" Row=\"0\">");
        // Slot 5 is still the initial empty string when no head-office row exists for the period.
        sb.append("<ZJGMC>" + escapeXml(fb_zjg[5].toString()) + "</ZJGMC>");
        sb.append("<ZJGNSRSBH>" + escapeXml(fb_zjg[0].toString()) + "</ZJGNSRSBH>");
        sb.append("<YNSDSE>" + fb_zjg[1].toString() + "</YNSDSE>");
        sb.append("<ZJGFTSDSE>" + fb_zjg[2].toString() + "</ZJGFTSDSE>");
        sb.append("<ZJGCZFPSDSE>" + fb_zjg[3].toString() + "</ZJGCZFPSDSE>");
        sb.append("<FZJGFTSDSE>" + fb_zjg[4].toString() + "</FZJGFTSDSE>");
        sb.append("<FPBL_HJ>" + fpbl_hj + "</FPBL_HJ>");
        sb.append("</RecID>");

        sb.append("</Root>");
        fos.write(sb.toString().getBytes());
        fos.flush();
        fos.close();
        // Tax payable is chosen by registration type. For head offices (3 or 5) it is the
        // head-office share plus the central share, for example 1200 + 300 = 1500. For branches (1
        // or 4) it is the branch allocation. Otherwise the prepayment method decides: 01 uses
        // cumulative row 17, 04 to 07 use current row 23, and 99 uses current row 24. Any other
        // method code leaves setYbtse uncalled.
        if (zfjglb.equals("3") || zfjglb.equals("5")) {
            setYbtse(nodeValue[25][0] + nodeValue[26][0]);
        } else if (zfjglb.equals("2")) {
            setYbtse(0d); // 只申报不缴纳的分支机构不需要进行预缴申报
        } else if ((zfjglb.equals("1") || zfjglb.equals("4"))) {
            setYbtse(nodeValue[30][0]);
        } else {
            if (yjfsdm.equals("01")) { // 预缴方式 01
                setYbtse(nodeValue[17][1]);
            } else if (yjfsdm.equals("04") || yjfsdm.equals("05") || yjfsdm.equals("06") || yjfsdm.equals("07")) {
                setYbtse(nodeValue[23][0]);
            } else if (yjfsdm.equals("99")) {
                setYbtse(nodeValue[24][0]);
            }
        }
    }

    // 转义XML文本中的特殊字符
    private static String escapeXml(String value) {
        // A null value is returned as is, and string concatenation in the callers then writes it
        // as the text null.
        if (value == null) {
            return null;
        }
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again; "A&B<C" becomes "A&amp;B&lt;C".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * 非总分机构企业（zfjglb为"0"）禁用分支机构分配表，其他情况提示当前登记主体
     */
    @Override
    public String pretreatment() {
        String disenableBb = "";    // 禁用的表单
        // These two preferences set the fields that getCelllXml later uses to choose the tax
        // payable, so this must run before it.
        yjfsdm = PreferenceUtils.getPrefString(mcontext, "YJFSDM", "01");
        zfjglb = PreferenceUtils.getPrefString(mcontext, "ZFJGLB", "1");
        String fzjgMc = null;
        // Codes 1 to 5 each get a label for the notice. Code 0 gets none because it takes the
        // disabling branch below.
        if (zfjglb.equals("1")) {
            fzjgMc = "50%预缴的分支机构";
        } else if (zfjglb.equals("2")) {
            fzjgMc = "只申报不缴纳的分支机构";
        } else if (zfjglb.equals("3")) {
            fzjgMc = "就地分摊的总机构";
        } else if (zfjglb.equals("4")) {
            fzjgMc = "就地分摊的二级分支机构";
        } else if (zfjglb.equals("5")) {
            fzjgMc = "省内跨市、市内跨区的总机构";
        }

        if (zfjglb.equals("0")) { //只有独立生产经营部门才会为0,而独立生产经营部门是不需要填写总机构摊分所得税计算与分摊表
            String msg = "当前纳税人不为'总分机构’企业，无需填写企业所得税汇总纳税分支机构分配表信息。如果您需要填写，请与当地税务机关联系后办理相关业务登记维护";
            // The result is the schedule form id followed directly by the message and ending in
            // "#"; an empty string means no form is disabled.
            disenableBb = Contants_Biz.BBID_QYSDS_A_FB + msg + "#";
        } else {
            // Shown as a long toast so the user can check the registered entity type before
            // filing.
            Toast.makeText(mcontext, "当前纳税人登记主体为【" + fzjgMc + "】，如与实际情况不符，请您及时与当地所属税务机关联系办理相关税种登记信息后再进行网上申报！", Toast.LENGTH_LONG).show();
        }
        return disenableBb;
    }

    @Override
    protected void loadHeadFlag() throws Exception {
        // The inherited loading step runs first, then the flag is checked.
        super.loadHeadFlag();
        String SFXXWLQYBZ = PreferenceUtils.getPrefString(mcontext, "SFXXWLQYBZ", "0");
        // A flag of "3" aborts loading by throwing an exception carrying the message, so no online
        // filing proceeds.
        if (SFXXWLQYBZ.equals("3")) {
            throw new Exception("您上一年年度报表尚未进行申报，不允许进行网上申报功能！");
        }
    }
}
