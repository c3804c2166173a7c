/*
 * Builds the five-form group for a small-scale VAT return and moves its data between an XML
 * document, a local database and preferences. The constructor registers the five forms in bbMap
 * under their form ids and takes the info database service. During SAX parsing, the start and end
 * callbacks share the current table name, the row number and the per-field doubles. Field elements
 * fill the doubles, and each closing RecID writes one row for the current table and then zeroes
 * that table's fields. cleanInitData clears the stored rows and fill flags for the period,
 * getCelllXml rebuilds an XML file from the stored rows, and pretreatment reports which form must
 * be disabled.
 */
package com.meltavan.sb.fragment.form.g3.sb00212;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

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

/**
 * @说明 小规模营改增报表
 */
public class XgmygzGroup extends BbGroup {

	/**
	 * Table name of the RecID being parsed. It is set on the start tag and not cleared on the end
	 * tag, so later non-record elements are judged by the last table seen.
	 */
	private String tableName = null;
	/**
	 * Values parsed from the current record's child elements: bqs1, bqs2, ljs1 and ljs2 belong to
	 * the main table, the next eight to attachment one, and col1 to col5 to attachment four. Each
	 * group is zeroed after its row is inserted, so an element missing from the next record is
	 * stored as 0 and not as the previous record's value.
	 */
	private double bqs1, bqs2, ljs1, ljs2,
						qcye, bqfse, bqkce3, qmye, qbhssr, bqkce6, hsxse, bhsxse,
						col1, col2, col3, col4, col5;
	/**
	 * Row number from the Row attribute. It is stored with main-table and attachment-four rows,
	 * but not with attachment-one rows, whose table has no lc column.
	 */
	private int lc;
	
	/**
	 * Each form gets the same taxpayer id, form code and period bounds as the group. The bbMap
	 * keys are the same constants used for the r_bbxx fill flags in cleanInitData.
	 */
	public XgmygzGroup(Context context, String nsrsbh, String bddm, String sssqq, String sssqz) {
		super(context, nsrsbh, bddm, sssqq, sssqz);
		bbMap.put(Contants_Biz.BBID_XGMYGZ_ZB, new Xgmygz_zb(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_XGMYGZ_FB1, new Xgmygz_fb1(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_XGMYGZ_FB4, new Xgmygz_fb4(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_XGMYGZ_JS, new Xgmygz_js(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_XGMYGZ_MS, new Xgmygz_ms(nsrsbh, bddm, sssqq, sssqz));
		
		dbService = DBService_info.getInstance(context);	
	}

	@Override
	public void parseXml_startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		// Only RecID start tags carry state here; child-element values are read at their end tags
		// in parseXml_endElement.
		if(localName.equals("RecID")) {
			tableName = attributes.getValue("TableName");// 获取表名
			lc = StringUtils.parseInt(attributes.getValue("Row"));// 行次
		}
	}

	@Override
	public void parseXml_endElement(String uri, String localName,
			String qName) throws SAXException {
		// A closing RecID flushes the fields gathered since its start tag into the table chosen by
		// tableName. An unknown table name inserts nothing and leaves the fields as they are.
		if(localName.equals("RecID")) {
			if("NSSQBXGM".equals(tableName)) {
				// The cumulative values go into both ljs_lw/ljs_fw and ljs1/ljs2, while
				// getCelllXml reads back only ljs_lw and ljs_fw.
				dbService.doExecute("insert into r_xgmygz_zb(nsrsbh, sssq_q, sssq_z, lc, bqs_lw, bqs_fw, ljs_lw, ljs_fw, ljs1, ljs2) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
						new Object[]{nsrsbh, sssqq, sssqz, lc, bqs1, bqs2, ljs1, ljs2, ljs1, ljs2});
				bqs1 = 0;bqs2 = 0;ljs1 = 0;ljs2 = 0;
			}else if("NSSQBXGMFB".equals(tableName)) {
				// Attachment one has no row number, so each NSSQBXGMFB record adds another row for
				// the period. getCelllXml and Xgmygz_fb1.loadData both read only the first of
				// these rows.
				dbService.doExecute("insert into r_xgmygz_fb1(nsrsbh, sssq_q, sssq_z, qcye, bqfse, bqkce3, qmye, qbhssr, bqkce6, hsxse, bhsxse) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
						new Object[]{nsrsbh, sssqq, sssqz, qcye, bqfse, bqkce3, qmye, qbhssr, bqkce6, hsxse, bhsxse});
				qcye = 0;bqfse = 0;bqkce3 = 0;qmye = 0;qbhssr = 0;bqkce6 = 0;hsxse = 0;bhsxse = 0;
			}else if("FB4".equals(tableName)) {
				dbService.doExecute("insert into r_xgmygz_fb4(nsrsbh, sssq_q, sssq_z, lc, col1, col2, col3, col4, col5) values(?, ?, ?, ?, ?, ?, ?, ?, ?)",
						new Object[]{nsrsbh, sssqq, sssqz, lc, col1, col2, col3, col4, col5});
				col1 = 0;col2 = 0;col3 = 0;col4 = 0;col5 = 0;
			}
		}else if(localName.equals("YSHWLW_BQS")) {
			bqs1 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("YSFW_BQS")) {
			bqs2 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("BNLJ1")) {
			ljs1 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("BNLJ2")) {
			ljs2 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("FB1_QCYE")) {
			qcye = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("FB1_BQFSE")) {
			bqfse = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("FB1_BQKCE3")) {
			bqkce3 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("FB1_QMYE")) {
			qmye = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("FB1_QBHSSR")) {
			qbhssr = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("FB1_BQKCE6")) {
			bqkce6 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("FB1_HSXSE")) {
			hsxse = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("FB1_BHSXSE")) {
			bhsxse = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("COL1")) {
			col1 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("COL2")) {
			col2 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("COL3")) {
			col3 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("COL4")) {
			col4 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("COL5")) {
			col5 = StringUtils.parseDouble(buffer.toString());
		}else if("HEAD".equals(tableName)) {
			PreferenceUtils.setPrefString(mcontext, localName, buffer.toString().trim());
		}
	}

	@Override
	protected void cleanInitData() {
		Object[] args = {nsrsbh, sssqq, sssqz};
		dbService.doExecute("delete from r_xgmygz_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", args);
		dbService.doExecute("delete from r_xgmygz_fb1 where nsrsbh = ? and sssq_q = ? and sssq_z = ?", args);
		dbService.doExecute("delete from r_xgmygz_fb4 where nsrsbh = ? and sssq_q = ? and sssq_z = ?", args);
		dbService.doExecute("delete from r_xgmygz_jsmx where nsrsbh = ? and sssq_q = ? and sssq_z = ?", args);
		dbService.doExecute("delete from r_xgmygz_msmx where nsrsbh = ? and sssq_q = ? and sssq_z = ?", args);
		
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_ZB, sssqq, sssqz});// 初始化填写状态
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_FB1, sssqq, sssqz});
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_FB4, sssqq, sssqz});
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_JS, sssqq, sssqz});
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_MS, sssqq, sssqz});
	}

	@Override
	protected void getCelllXml() throws IOException {
		// The temp stream is opened before any query runs, but the file is written only after all
		// database work has finished.
		FileOutputStream fos = FileService.getTmpFileOS(cellXml);// 获取要组装Xml的输出流		
		StringBuilder sb = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<Root>");
		try {
			// 基本信息
			sb.append("<RecID TableName=\"HEAD\" Row=\"0\">");
			sb.append("<NSRSBH>"+nsrsbh+"</NSRSBH>");
			// Preference strings are inserted without escaping, except NSRMC, which is
			// HTML-encoded so that characters such as & and < cannot break the XML.
			sb.append("<DJXH>"+PreferenceUtils.getPrefString(mcontext, "djxh", "")+"</DJXH>");
			sb.append("<SSSQQ>"+DateUtils.dateStr_8to10(sssqq)+"</SSSQQ>");
			sb.append("<SSSQZ>"+DateUtils.dateStr_8to10(sssqz)+"</SSSQZ>");
			sb.append("<TBRQ>"+DateUtils.today_10bit()+"</TBRQ>");
			sb.append("<NSRMC>"+TextUtils.htmlEncode(PreferenceUtils.getPrefString(mcontext, "nsrmc", ""))+"</NSRMC>");
			sb.append("<QZD>"+BizUtils.getQzd(sssqq, sssqz)+"</QZD>");
			sb.append("<JMBZ>"+PreferenceUtils.getPrefString(mcontext, "JMBZ", "N")+"</JMBZ>");
			sb.append("</RecID>");
			
			// 表1
			String sql = "select lc, bqs_lw, bqs_fw, ljs_lw, ljs_fw from r_xgmygz_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
			String[] args = {nsrsbh, sssqq, sssqz};
			Cursor cursor = dbService.doQuery(sql, args);
			int lc;
			if(cursor.moveToFirst()) {
				do {
					lc = cursor.getInt(cursor.getColumnIndex("lc"));// 行次
					sb.append("<RecID TableName=\"NSSQBXGM\" Row=\""+lc+"\">");
					sb.append("<YSHWLW_BQS>"+cursor.getDouble(cursor.getColumnIndex("bqs_lw"))+"</YSHWLW_BQS>");
					sb.append("<YSFW_BQS>"+cursor.getDouble(cursor.getColumnIndex("bqs_fw"))+"</YSFW_BQS>");
					sb.append("<YSHWLW_BNLJ>"+cursor.getDouble(cursor.getColumnIndex("ljs_lw"))+"</YSHWLW_BNLJ>");
					sb.append("<YSFW_BNLJ>"+cursor.getDouble(cursor.getColumnIndex("ljs_fw"))+"</YSFW_BNLJ>");
					sb.append("</RecID>");
					
					// Row 21 also feeds setYbtse with the sum of its bqs_lw and bqs_fw; for
					// example, 100.0 and 50.0 give setYbtse(150.0). If no row 21 is stored,
					// setYbtse is not called here.
					if(lc == 21) {
						setYbtse(cursor.getDouble(cursor.getColumnIndex("bqs_lw")) + cursor.getDouble(cursor.getColumnIndex("bqs_fw")));
					}
				}while(cursor.moveToNext());
			}
			
			// 附表
			sql = "select qcye, bqfse, bqkce3, qmye, qbhssr, bqkce6, hsxse, bhsxse from r_xgmygz_fb1 where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
			// Each cursor is closed before the variable is pointed at the next query.
			cursor.close();
			cursor = dbService.doQuery(sql, args);
			// Only the first attachment-one row is exported, always with Row="0". If the table has
			// no row for the period, no record is written.
			if(cursor.moveToFirst()) {
				sb.append("<RecID TableName=\"NSSQBXGMFB\" Row=\"0\">");
				sb.append("<FB1_QCYE>"+cursor.getDouble(cursor.getColumnIndex("qcye"))+"</FB1_QCYE>");//期初余额
				sb.append("<FB1_BQFSE>"+cursor.getDouble(cursor.getColumnIndex("bqfse"))+"</FB1_BQFSE>");//本期发生额
				sb.append("<FB1_BQKCE3>"+cursor.getDouble(cursor.getColumnIndex("bqkce3"))+"</FB1_BQKCE3>");//本期扣除额
				sb.append("<FB1_QMYE>"+cursor.getDouble(cursor.getColumnIndex("qmye"))+"</FB1_QMYE>");//期末余额
				sb.append("<FB1_QBHSSR>"+cursor.getDouble(cursor.getColumnIndex("qbhssr"))+"</FB1_QBHSSR>");//期不含税收入
				sb.append("<FB1_BQKCE6>"+cursor.getDouble(cursor.getColumnIndex("bqkce6"))+"</FB1_BQKCE6>");//本期扣除额
				sb.append("<FB1_HSXSE>"+cursor.getDouble(cursor.getColumnIndex("hsxse"))+"</FB1_HSXSE>");//含税销售额
				sb.append("<FB1_BHSXSE>"+cursor.getDouble(cursor.getColumnIndex("bhsxse"))+"</FB1_BHSXSE>");//不含税销售额
				sb.append("</RecID>");
			}
			
			sql = "select lc, col1, col2, col3, col4, col5 from r_xgmygz_fb4 where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
			cursor.close();
			cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
			// Attachment-four rows are exported the same way as the main table, one RecID per row
			// keyed by lc.
			if(cursor.moveToFirst()) {
				do {
					lc = cursor.getInt(cursor.getColumnIndex("lc"));// 行次
					sb.append("<RecID TableName=\"FB4\" Row=\""+lc+"\">");
					sb.append("<COL1>"+cursor.getDouble(cursor.getColumnIndex("col1"))+"</COL1>");
					sb.append("<COL2>"+cursor.getDouble(cursor.getColumnIndex("col2"))+"</COL2>");
					sb.append("<COL3>"+cursor.getDouble(cursor.getColumnIndex("col3"))+"</COL3>");
					sb.append("<COL4>"+cursor.getDouble(cursor.getColumnIndex("col4"))+"</COL4>");
					sb.append("<COL5>"+cursor.getDouble(cursor.getColumnIndex("col5"))+"</COL5>");
					sb.append("</RecID>");
				}while(cursor.moveToNext());
			}
			
			cursor.close();
		} finally {
			// The database is closed even if a query throws. The file write below runs only when
			// every query has succeeded.
			dbService.closeDatabase();
		}
		sb.append("</Root>");
		// getBytes() uses the platform default charset, which is UTF-8 on Android and so matches
		// the encoding declared at the top.
		fos.write(sb.toString().getBytes());
		fos.flush();
		fos.close();// 注意：关闭流
	}

	@Override
	public String pretreatment() {
		// Returns an empty string when YSFWBZ is Y. Otherwise it returns one entry made of the
		// attachment-one form id, followed directly by the message and ending in #.
		String disenableBbid = "";
		if(!PreferenceUtils.getPrefString(mcontext, "YSFWBZ", "N").equals("Y")) { // 非营改增的纳税人,不允许填写该表
			String msg = "非营改增的纳税人,不允许填写《增值税纳税申报表（适用于增值税小规模纳税人）附例资料。如果您需要填写此表，请与当地税务机关联系办理相关税（费）种认定后，再进行网上申报";
			disenableBbid = Contants_Biz.BBID_XGMYGZ_FB1 + msg + "#";
		}
		return disenableBbid;
	}

}
