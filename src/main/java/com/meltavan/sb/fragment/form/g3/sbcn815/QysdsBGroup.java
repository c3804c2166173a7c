/*
 * Bundles the form for filing. It registers a QysdsB under Contants_Biz.BBID_QYSDS_B, copies
 * parsed XML element text into preferences, clears the stored rows, and writes the stored rows out
 * as an XML file. parseXml_endElement uses element names as preference keys, which is how keys
 * that QysdsB reads, such as HDZSLX or YJS, can be set. getCelllXml reads the same r_qysds_b sums
 * as QysdsB.loadData, then passes one row to setYbtse according to HDZSLX.
 */
package com.meltavan.sb.fragment.form.g3.sbcn815;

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
 * 中华人民共和国企业所得税月（季）度纳税申报表
 */
public class QysdsBGroup extends BbGroup {

	/**
	 * nodeName[i] is written with the value of row i+1, so the 21 names must stay aligned with the
	 * form rows and with nodeValue.
	 */
	private String[] nodeName = { "SRZE", "BZSSR", "MSSR", "GZLXSR",
			"DFZFZQLXSR", "GXHLDQYXSY", "FYLZZSR", "QTMSSR", "YSSRE", "SRZEYSSDL", "SRZEYNSSDE", "CBFYZE",
			"CBFYYSSDL", "CBFYYNSSDE", "YNSDSESYSL", "YNSDSE", "JMSDSE", "JBZS", "YYJSDSE", "YBTSDSE", "SWJGHDYNSDSE"};
	private double[] nodeValue = new double[21];

	public QysdsBGroup(Context context, String nsrsbh, String bddm,String sssqq,String sssqz) {
		super(context, nsrsbh, bddm, sssqq, sssqz);
		bbMap.put(Contants_Biz.BBID_QYSDS_B, new QysdsB(nsrsbh, bddm,sssqq,sssqz));
		dbService = DBService_info.getInstance(context);
	}

	@Override
	public void parseXml_startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {

	}

	@Override
	public void parseXml_endElement(String uri, String localName, String qName)
			throws SAXException {
		// Container elements are skipped; every other element has its trimmed text stored under
		// its own name.
		if (!localName.equals("Root") && !localName.equals("RecID")) {
			PreferenceUtils.setPrefString(mcontext, localName, buffer.toString().trim());
		}
	}

	@Override
	protected void cleanInitData() {
		dbService
				.doExecute(
						"delete from r_qysds_b where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
						new Object[] { nsrsbh, sssqq, sssqz });
		// Setting txzt back to 0 marks the form as unfilled after its records are deleted.
		dbService
				.doExecute(
						"update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
						new Object[] { 0, nsrsbh, bddm, Contants_Biz.BBID_QYSDS_B,
								sssqq, sssqz});
	}

	@Override
	protected void getCelllXml() throws IOException {
		FileOutputStream fos = FileService.getTmpFileOS(cellXml);
		try {
			String sql = "select lc, sum(ljje) as ljje from r_qysds_b where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
			String[] args = new String[] { nsrsbh, sssqq, sssqz };
			Cursor cursor = dbService.doQuery(sql, args);
			if (cursor.moveToFirst()) {
				do {
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					// lc starts at 1; a row with no stored record keeps whatever nodeValue already
					// held.
					nodeValue[lc - 1] = cursor.getDouble(cursor.getColumnIndex("ljje"));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} finally {
			dbService.closeDatabase();
		}
		
		StringBuilder sb = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<Root>");
		sb.append("<RecID TableName=\"HEAD\" Row=\"0\">");
		sb.append("<NSRSBH>" + nsrsbh + "</NSRSBH>");
		sb.append("<DJXH>"+PreferenceUtils.getPrefString(mcontext, "djxh", "")+"</DJXH>");
		// Period dates are stored as 8 characters and converted to the 10-character form by
		// dateStr_8to10.
		sb.append("<SSSQQ>" + DateUtils.dateStr_8to10(sssqq) + "</SSSQQ>");
		sb.append("<SSSQZ>" + DateUtils.dateStr_8to10(sssqz) + "</SSSQZ>");
		sb.append("<SBRQ>" + DateUtils.today_10bit() + "</SBRQ>");
		// The name is HTML-encoded so characters such as & or < cannot break the XML.
		sb.append("<NSRMC>" + TextUtils.htmlEncode(PreferenceUtils.getPrefString(mcontext, "nsrmc", "")) + "</NSRMC>");
		sb.append("</RecID>");
		sb.append("<RecID TableName=\"ZB\" Row=\"0\">");
		
		for (int i = 0; i < nodeName.length; i++) {
			sb.append("<" + nodeName[i] + ">"
					+ StringUtils.formartDouble(nodeValue[i]) + "</"
					+ nodeName[i] + ">");
		}
		sb.append("</RecID>");
		sb.append("</Root>");
		fos.write(sb.toString().getBytes());
		fos.flush();
		fos.close();
		
		String hdzslx = PreferenceUtils.getPrefString(mcontext, "HDZSLX", "");
		// The value comes from nodeValue as just loaded from the database, not from the written
		// file.
		if ("402".equals(hdzslx)) {
			setYbtse(nodeValue[20]);//402取本表第21栏
		} else if ("403".equals(hdzslx) || "404".equals(hdzslx)) {
			setYbtse(nodeValue[19]);//403、404取本表第20栏
		} else {
			setYbtse(0);
		}
	}
}
