/*
 * Keeps the main and detail sheets of the cultural undertaking construction fee return for one
 * taxpayer and one period, and moves their data between XML and the local tables r_whsyjsf_zb and
 * r_whsyjsf_fb. SAX callbacks turn incoming XML into main-sheet rows and header preferences. The
 * fields tableName, lc, bys and ljs1 carry state from the start of a RecID element, through its
 * child elements, to its end, where one row is written. cleanInitData clears the stored rows for
 * the period and resets both sheets' fill status. getCelllXml rebuilds an outgoing XML file from
 * both tables plus the saved header preferences.
 */
package com.meltavan.sb.fragment.form.jx.whsy100;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.fragment.form.BbGroup;
import com.meltavan.sb.service.FileService;
import com.meltavan.sb.utils.BizUtils;
import com.meltavan.sb.utils.DateUtils;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WhsyjsfGroup extends BbGroup{

	public WhsyjsfGroup(Context context, String nsrsbh, String bddm,
			String sssqq, String sssqz) {
		super(context, nsrsbh, bddm, sssqq, sssqz);
		
		bbMap.put(Contants_Biz.BBID_WHSYJSF_ZB, new Whsyjsf_zb(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_WHSYJSF_FB, new Whsyjsf_fb(nsrsbh, bddm, sssqq, sssqz));
		
		dbService = DBService_info.getInstance(context);
	}

	/**
	 * Set from the TableName attribute of the latest RecID; "MX" marks main-sheet rows, and "HEAD"
	 * routes every child element into preferences.
	 */
	private String tableName = null; // MX HEAD
	private int lc;
	/**
	 * Hold MX_BYS and MX_BNLJSQS values read inside the current RecID until its end tag writes the
	 * row.
	 */
	private double bys;
	private double ljs1;

	@Override
	public void parseXml_startElement(String uri, String localName,
			String name, Attributes attributes) throws SAXException {
		// Records which table and row the following child elements belong to.
		if(localName.equals("RecID")){
			tableName = attributes.getValue("TableName");
			lc = StringUtils.parseInt(attributes.getValue("Row"));
		}
	}

	@Override
	public void parseXml_endElement(String uri, String localName, String name)
			throws SAXException {
		// A finished MX record is inserted with bys as bqs, and the prior cumulative ljs1 goes
		// into both the ljs and ljs1 columns.
		if(localName.equals("RecID")){
			if("MX".equals(tableName)){
				dbService.doExecute(
						"insert into r_whsyjsf_zb(nsrsbh, sssq_q, sssq_z, lc, bqs, ljs, ljs1) values(?, ?, ?, ?, ?, ?, ?)",
						new Object[]{nsrsbh, sssqq, sssqz, lc, bys, ljs1, ljs1});
				// Reset so a record lacking one of the fields stores 0 instead of the previous
				// row's value.
				bys = 0.0;
				ljs1 = 0.0;
			}
		}else if("HEAD".equals(tableName)){
			PreferenceUtils.setPrefString(mcontext, localName, buffer.toString().trim());
		}else if(localName.equals("MX_BYS")){
			bys = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("MX_BNLJSQS")){
			ljs1 = StringUtils.parseDouble(buffer.toString());
		}
	}
	
	@Override
	protected void cleanInitData() {
    	// Removes both sheets' rows for this taxpayer and period, then sets txzt to 0 for each
    	// sheet in r_bbxx.
    	dbService.doExecute("delete from r_whsyjsf_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new Object[]{nsrsbh, sssqq, sssqz});
    	dbService.doExecute("delete from r_whsyjsf_fb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new Object[]{nsrsbh, sssqq, sssqz});
    	dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_WHSYJSF_ZB, sssqq, sssqz});
    	dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_WHSYJSF_FB, sssqq, sssqz});
	}
	
	@Override
	protected void getCelllXml() throws IOException {
		// The stream is opened before the query work, and the XML is written to it only after the
		// whole document is built.
		FileOutputStream fos = FileService.getTmpFileOS(cellXml);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<Root>");
		
		Cursor cursor = null;
		try{
			//==HEAD==
			sb.append("<RecID TableName=\"HEAD\" Row=\"0\">");
			sb.append("<NSRSBH>" + nsrsbh + "</NSRSBH>");
			sb.append("<DJXH>" + PreferenceUtils.getPrefString(mcontext, "djxh", "") + "</DJXH>");
			sb.append("<SSSQQ>" + DateUtils.dateStr_8to10(sssqq) + "</SSSQQ>");
			sb.append("<SSSQZ>" + DateUtils.dateStr_8to10(sssqz) + "</SSSQZ>");
			sb.append("<TBRQ>" + DateUtils.today_10bit() + "</TBRQ>");
			// The company name is HTML-encoded so markup characters in it cannot break the XML.
			sb.append("<NSRMC>" + TextUtils.htmlEncode(PreferenceUtils.getPrefString(mcontext, "nsrmc", "")) + "</NSRMC>");
			sb.append("<QZD>" + BizUtils.getQzd(sssqq, sssqz) + "</QZD>");
			sb.append("<JMBZ>" + PreferenceUtils.getPrefString(mcontext, "JMBZ", "N") + "</JMBZ>");
			sb.append("<IFXWLXQY>" + PreferenceUtils.getPrefString(mcontext, "IFXWLXQY", "N") + "</IFXWLXQY>");
			sb.append("</RecID>");
			
			//==MX==
			String sql =
				"select lc, sum(bqs) as bqs, sum(ljs) as ljs, ljs1 from r_whsyjsf_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
			String[] args = new String[]{nsrsbh, sssqq, sssqz};
			// Rows are grouped by lc, so duplicate rows for a line are summed in bqs and ljs; ljs1
			// is not aggregated and comes from one row of the group.
			cursor = dbService.doQuery(sql, args);
			if (cursor.moveToFirst()) {
				int lc;
				double bqs;

				// row 7 is computed from rows 3 to 6 and the previous cumulative value
				double bqs_col7 = 0.0;
				double ljs_col7 = 0.0;
				do {
					lc = cursor.getInt(cursor.getColumnIndex("lc"));
					// Stored row 7 is not written; only its prior cumulative value is kept, and
					// the row is emitted after the loop with recomputed numbers.
					if (lc == 7) {
						ljs_col7 = cursor.getDouble(cursor.getColumnIndex("ljs1"));
					} else {
						bqs = cursor.getDouble(cursor.getColumnIndex("bqs"));

						sb.append("<RecID TableName=\"MX\" Row=\"" + lc + "\">");
						sb.append("<MX_BYS>" + bqs + "</MX_BYS>");
						sb.append("<MX_BNLJ>" + cursor.getDouble(cursor.getColumnIndex("ljs")) + "</MX_BNLJ>");
						sb.append("</RecID>");

						if (lc == 3)
							bqs_col7 += bqs;
						if (lc == 4)
							bqs_col7 += bqs;
						if (lc == 5)
							bqs_col7 -= bqs;
						if (lc == 6)
							bqs_col7 -= bqs;
						// Row 18's current amount is passed to setYbtse.
						if(lc==18){
							setYbtse(bqs);
						}
					}
				} while (cursor.moveToNext());
				
				// If no row 7 exists in the table, ljs_col7 is still 0 here and equals bqs_col7.
				ljs_col7 += bqs_col7;
				sb.append("<RecID TableName=\"MX\" Row=\"7\">");
				sb.append("<MX_BYS>" + bqs_col7 + "</MX_BYS>");
				sb.append("<MX_BNLJ>" + ljs_col7 + "</MX_BNLJ>");
				sb.append("</RecID>");
			}
			
			//==FBMX==
			sql = "select lc, kpfnsrsbh, kpfdwmc, fwxmmc, pzdm, pzzl, pzhm, je from r_whsyjsf_fb where nsrsbh = ? and sssq_q = ? and sssq_z = ? order by lc";
			// The first cursor is closed before the variable is reused, since the finally block
			// closes only the last one.
			cursor.close();
			cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
			
			if (cursor.moveToFirst()) {
				int lc;
				
				do {
					lc = cursor.getInt(cursor.getColumnIndex("lc"));
					sb.append("<RecID TableName=\"FBMX\" Row=\"" + lc + "\">");
					// Each text column is HTML-encoded; the amount is written as a plain double.
					sb.append("<KPFNSRSBH>" + TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("kpfnsrsbh"))) + "</KPFNSRSBH>");
					sb.append("<KPFNSRMC>" + TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("kpfdwmc"))) + "</KPFNSRMC>");
					sb.append("<FWXMMC>" + TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("fwxmmc"))) + "</FWXMMC>");
					sb.append("<PZDM>" + TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("pzdm"))) + "</PZDM>");
					sb.append("<PZZL>" + TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("pzzl"))) + "</PZZL>");
					sb.append("<PZHM>" + TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("pzhm"))) + "</PZHM>");
					sb.append("<JE>" + cursor.getDouble(cursor.getColumnIndex("je")) + "</JE>");
					sb.append("</RecID>");
				} while (cursor.moveToNext());
			}
		}finally{
			// Runs even when a query throws, so the cursor and database are released before the
			// exception propagates.
			if (cursor != null && !cursor.isClosed()) cursor.close();
			dbService.closeDatabase();
		}
		

		sb.append("</Root>");
		
		fos.write(sb.toString().getBytes());
		fos.flush();
		fos.close();
	}
	
	@Override
	public String pretreatment() {
		String sfkmz = PreferenceUtils.getPrefString(mcontext, "IFXWLXQY", "N");
		// "S" shows a short notice and "Y" a long one; any other value shows nothing, and the
		// method always returns an empty string.
		if(sfkmz.equals("S"))
			Toast.makeText(mcontext, "在申报文化事业建设费之前请您先申报增值税报表", Toast.LENGTH_SHORT).show();
		else if(sfkmz.equals("Y")){
			Toast.makeText(mcontext, "您本期的增值税小规模申报销售额小于等于起征点，属于小型微利企业免征范围，本期的文化事业建设费也可同时享受免征。", Toast.LENGTH_LONG).show();
		}
		return "";
	}

}
