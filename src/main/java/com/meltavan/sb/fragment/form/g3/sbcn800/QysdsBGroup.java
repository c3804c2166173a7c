package com.meltavan.sb.fragment.form.g3.sbcn800;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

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
 * 企业所得税纳税申报表(B类)报表组
 */
public class QysdsBGroup extends BbGroup {

    /**
     * Element names in line order: index i names line i+1, and the list must stay aligned with
     * nodeValue and the fifteen fields of QysdsB.
     */
    private String[] nodeName = {"SRZE", "BZSSR", "MSSR", "YSSRE", "SRZEYSSDL", "SRZEYNSSDE", "CBFYZE", "CBFYYSSDL", "CBFYYNSSDE", "YNSDSESYSL", "YNSDSE", "JMSDSE", "YYJSDSE", "YBTSDSE", "SWJGHDYNSDSE"};
    /**
     * Kept between calls, so a line with no stored row keeps its previous value, starting at 0.
     */
    private double[] nodeValue;//每项值

    @Override
    public void parseXml_startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    }

    @Override
    public void parseXml_endElement(String uri, String localName, String qName) throws SAXException {
        // The two container elements are skipped; every other element's trimmed text overwrites
        // the preference of the same name.
        if (!localName.equals("Root") && !localName.equals("RecID")) {
            PreferenceUtils.setPrefString(mcontext, localName, buffer.toString().trim());
        }
    }

    public QysdsBGroup(Context context, String nsrsbh, String bddm, String sssqq, String sssqz) {
        super(context, nsrsbh, bddm, sssqq, sssqz);

        // Sized to match the fifteen entries of nodeName.
        nodeValue = new double[15];
        bbMap.put(Contants_Biz.BBID_QYSDS_B, new QysdsB(nsrsbh, bddm, sssqq, sssqz));
        dbService = DBService_info.getInstance(context);
    }

    @Override
    protected void cleanInitData() {
        // Counterpart of QysdsB.saveData: removes this period's rows and sets back to 0 the txzt
        // flag that saveData sets to 1.
        dbService.doExecute("delete from r_qysds_b where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new Object[]{nsrsbh, sssqq, sssqz});
        dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_QYSDS_B, sssqq, sssqz});
    }

    @Override
    protected void getCelllXml() throws IOException {
        FileOutputStream fos = FileService.getTmpFileOS(cellXml);

        try {
            String sql = "select lc, sum(ljje) as ljje from r_qysds_b where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
            String[] args = {nsrsbh, sssqq, sssqz};

            Cursor cursor = dbService.doQuery(sql, args);
            if (cursor.moveToFirst()) {
                do {
                    int lc = cursor.getInt(cursor.getColumnIndex("lc"));
                    // Line numbers index nodeValue directly, so lc 1 fills nodeValue[0].
                    nodeValue[lc - 1] = cursor.getDouble(cursor.getColumnIndex("ljje"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } finally {
            dbService.closeDatabase();
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<Root>");
        sb.append("<RecID TableName=\"HEAD\" Row=\"0\">");
        sb.append("<NSRSBH>" + nsrsbh + "</NSRSBH>");
        sb.append("<DJXH>" + PreferenceUtils.getPrefString(mcontext, "djxh", "") + "</DJXH>");
        sb.append("<SSSQQ>" + DateUtils.dateStr_8to10(sssqq) + "</SSSQQ>");
        sb.append("<SSSQZ>" + DateUtils.dateStr_8to10(sssqz) + "</SSSQZ>");
        sb.append("<SBRQ>" + DateUtils.today_10bit() + "</SBRQ>");
        sb.append("<NSRMC>" + TextUtils.htmlEncode(PreferenceUtils.getPrefString(mcontext, "nsrmc", "")) + "</NSRMC>");
        sb.append("</RecID>");
        sb.append("<RecID TableName=\"ZB\" Row=\"0\">");
        // Writes every line, zeros included, formatted by StringUtils.formartDouble, as one
        // element under the ZB record.
        for (int i = 0; i < nodeName.length; i++) {
            sb.append("<" + nodeName[i] + ">" + StringUtils.formartDouble(nodeValue[i]) + "</" + nodeName[i] + ">");
        }
        sb.append("</RecID>");
        sb.append("</Root>");

        fos.write(sb.toString().getBytes());
        fos.flush();
        fos.close();

        String hdzslx = PreferenceUtils.getPrefString(mcontext, "HDZSLX", "");
        if ("402".equals(hdzslx)) {
            setYbtse(nodeValue[14]);//税务机关核定应纳所得税额
        } else if ("403".equals(hdzslx) || "404".equals(hdzslx)) {
            setYbtse(nodeValue[13]);//应补（退）所得税额
        } else {
            setYbtse(0.0);//其他核定征收类型置为0
        }
    }
}
