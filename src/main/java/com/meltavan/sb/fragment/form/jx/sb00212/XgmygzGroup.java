/*
 * Builds, parses and resets the data of one small-scale VAT return group for one taxpayer and
 * period. The constructor registers six form objects in the inherited map and takes the shared
 * database service. getCelllXml reads saved rows from six tables and writes them to a temporary
 * file as one XML document of RecID records. The two parse callbacks go the other way: they
 * collect element text into the fields and insert a main-table or schedule 4 row each time a RecID
 * closes, while HEAD children go to preferences. cleanInitData deletes the period's rows and
 * resets fill flags, and pretreatment reports which form to disable.
 */
package com.meltavan.sb.fragment.form.jx.sb00212;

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
 * 增值税小规模纳税人申报报表组
 *
 */
public class XgmygzGroup extends BbGroup {
	
	// 当前解析记录的行次
	private int lc;
	// 当前解析记录的表名
	private String tableName = null;
	// 附表4数据
	private double col1,col2;
	// 主表数据
	private double bqs1,bqs2,ljs1,ljs2; 
	
	/**
	 * Each form object gets the same taxpayer code, form code and period bounds as the group, so
	 * all six work on the same period's rows.
	 */
	public XgmygzGroup(Context mContext, String nsrsbh, String bddm,String sssqq, String sssqz) {
		super(mContext, nsrsbh, bddm, sssqq, sssqz);
		bbMap.put(Contants_Biz.BBID_XGMYGZ_ZB, new Xgmygz_zb(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_XGMYGZ_FB1, new Xgmygz_fb1(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_XGMYGZ_FB6, new Xgmygz_fb6(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_XGMYGZ_FB4, new Xgmygz_fb4(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_XGMYGZ_JS, new Xgmygz_js(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_XGMYGZ_MS, new Xgmygz_ms(nsrsbh, bddm, sssqq, sssqz));
		// The query, insert, delete and update calls in every method below go through this one
		// service, and getCelllXml closes its database when it finishes.
		dbService = DBService_info.getInstance(mContext);
	}
	
	/**
	 * 组报表数据
	 * @throws IOException 
	 */
	@Override
	protected void getCelllXml() throws IOException {
		// The stream opens before any query runs. The document is built in memory and written only
		// after every cursor and the database are closed.
		FileOutputStream fos = FileService.getTmpFileOS(cellXml);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<Root>");
		Cursor cursor = null;
		try {
			// The HEAD record carries taxpayer and period data from preferences. Most totals fall
			// back to "0" and JMBZ falls back to "N" when never stored. parseXml_endElement writes
			// these same element names back to preferences when it parses a HEAD record.
			sb.append("<RecID TableName=\"HEAD\" Row=\"0\">");
			sb.append("<NSRSBH>"+nsrsbh+"</NSRSBH>");
			sb.append("<DJXH>"+PreferenceUtils.getPrefString(mcontext, "djxh", "")+"</DJXH>");
			sb.append("<SSSQQ>"+DateUtils.dateStr_8to10(sssqq)+"</SSSQQ>");
			sb.append("<SSSQZ>"+DateUtils.dateStr_8to10(sssqz)+"</SSSQZ>");
			sb.append("<TBRQ>"+DateUtils.today_10bit()+"</TBRQ>");
			// Only the taxpayer name is escaped with htmlEncode; the other preference values go
			// into the XML exactly as stored.
			sb.append("<NSRMC>"+TextUtils.htmlEncode(PreferenceUtils.getPrefString(mcontext, "nsrmc", ""))+"</NSRMC>");
			sb.append("<QZD>"+BizUtils.getQzd(sssqq, sssqz)+"</QZD>");
			sb.append("<JMBZ>"+PreferenceUtils.getPrefString(mcontext, "JMBZ", "N")+"</JMBZ>");
			sb.append("<JSQCYE_HJ>"+PreferenceUtils.getPrefString(mcontext, "JSQCYE_HJ", "0")+"</JSQCYE_HJ>");
			sb.append("<JSBQFSE_HJ>"+PreferenceUtils.getPrefString(mcontext, "JSBQFSE_HJ", "0")+"</JSBQFSE_HJ>");
			sb.append("<JSBQYDJSE_HJ>"+PreferenceUtils.getPrefString(mcontext, "JSBQYDJSE_HJ", "0")+"</JSBQYDJSE_HJ>");
			sb.append("<JSBQSJDJSE_HJ>"+PreferenceUtils.getPrefString(mcontext, "JSBQSJDJSE_HJ", "0")+"</JSBQSJDJSE_HJ>");
			sb.append("<JSQMYE_HJ>"+PreferenceUtils.getPrefString(mcontext, "JSQMYE_HJ", "0")+"</JSQMYE_HJ>");
			sb.append("<MSXSE_HJ>"+PreferenceUtils.getPrefString(mcontext, "MSXSE_HJ", "0")+"</MSXSE_HJ>");
			sb.append("<MSSJKCJE_HJ>"+PreferenceUtils.getPrefString(mcontext, "MSSJKCJE_HJ", "0")+"</MSSJKCJE_HJ>");
			sb.append("<MSKCHXSE_HJ>"+PreferenceUtils.getPrefString(mcontext, "MSKCHXSE_HJ", "0")+"</MSKCHXSE_HJ>");
			sb.append("<MSJXSE_HJ>"+PreferenceUtils.getPrefString(mcontext, "MSJXSE_HJ", "0")+"</MSJXSE_HJ>");
			sb.append("<MSMSE_HJ>"+PreferenceUtils.getPrefString(mcontext, "MSMSE_HJ", "0")+"</MSMSE_HJ>");
			sb.append("<CKMSXSE>"+PreferenceUtils.getPrefString(mcontext, "CKMSXSE", "0")+"</CKMSXSE>");
			sb.append("</RecID>");
			
			// 主报表数据
			String sql = "select lc, bqs_lw, bqs_fw, ljs_lw, ljs_fw from r_xgmygz_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
			// The same three bind values filter every query in this method, so all sections come
			// from one taxpayer and one period.
			String[] param = new String[]{nsrsbh,sssqq,sssqz};
			cursor = dbService.doQuery(sql, param);
			// An empty main table writes no NSSQBXGM record and leaves ybtse untouched.
			if (cursor.moveToFirst()){
				do{
					// The stored row number becomes the Row attribute, which parseXml_startElement
					// later reads back into lc.
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					sb.append("<RecID TableName=\"NSSQBXGM\" Row=\""+lc+"\">");
					// Amounts use Java's double-to-string form, so 1500 is written as 1500.0 and
					// 12000000 as 1.2E7.
					sb.append("<YSHWLW_BQS>"+cursor.getDouble(cursor.getColumnIndex("bqs_lw"))+"</YSHWLW_BQS>");
					sb.append("<YSFW_BQS>"+cursor.getDouble(cursor.getColumnIndex("bqs_fw"))+"</YSFW_BQS>");
					sb.append("<YSHWLW_BNLJ>"+cursor.getDouble(cursor.getColumnIndex("ljs_lw"))+"</YSHWLW_BNLJ>");
					sb.append("<YSFW_BNLJ>"+cursor.getDouble(cursor.getColumnIndex("ljs_fw"))+"</YSFW_BNLJ>");
					sb.append("</RecID>");
					
					//第19行的本期数合计作为应补退税额
					if (lc == 19) setYbtse(cursor.getDouble(cursor.getColumnIndex("bqs_lw")) + cursor.getDouble(cursor.getColumnIndex("bqs_fw")));
				}while(cursor.moveToNext());
			}
			
			// 附表1
			sql = "select qcye, bqfse, bqkce3, qmye, qbhssr, bqkce6, hsxse, bhsxse from r_xgmygz_fb1 where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
			// Each cursor is closed before its variable is reassigned, so only the newest one is
			// left for the finally block to check.
			cursor.close();
			cursor = dbService.doQuery(sql, param);
			// Only the first schedule 1 row is read; any further rows for the same period are
			// ignored.
			if (cursor.moveToFirst()){
				sb.append("<RecID TableName=\"NSSQBXGMFB\" Row=\"0\">");
				sb.append("<FB1_QCYE>"+cursor.getDouble(cursor.getColumnIndex("qcye"))+"</FB1_QCYE>");
				sb.append("<FB1_BQFSE>"+cursor.getDouble(cursor.getColumnIndex("bqfse"))+"</FB1_BQFSE>");
				sb.append("<FB1_BQKCE3>"+cursor.getDouble(cursor.getColumnIndex("bqkce3"))+"</FB1_BQKCE3>");
				sb.append("<FB1_QMYE>"+cursor.getDouble(cursor.getColumnIndex("qmye"))+"</FB1_QMYE>");
				sb.append("<FB1_QBHSSR>"+cursor.getDouble(cursor.getColumnIndex("qbhssr"))+"</FB1_QBHSSR>");
				sb.append("<FB1_BQKCE6>"+cursor.getDouble(cursor.getColumnIndex("bqkce6"))+"</FB1_BQKCE6>");
				sb.append("<FB1_HSXSE>"+cursor.getDouble(cursor.getColumnIndex("hsxse"))+"</FB1_HSXSE>");
				sb.append("<FB1_BHSXSE>"+cursor.getDouble(cursor.getColumnIndex("bhsxse"))+"</FB1_BHSXSE>");
				sb.append("</RecID>");
			}else{
				// With no schedule 1 row, a record of zeros is still written, so the document
				// always holds exactly one NSSQBXGMFB record.
				sb.append("<RecID TableName=\"NSSQBXGMFB\" Row=\"0\">");
				sb.append("<FB1_QCYE>0</FB1_QCYE>");
				sb.append("<FB1_BQFSE>0</FB1_BQFSE>");
				sb.append("<FB1_BQKCE3>0</FB1_BQKCE3>");
				sb.append("<FB1_QMYE>0</FB1_QMYE>");
				sb.append("<FB1_QBHSSR>0</FB1_QBHSSR>");
				sb.append("<FB1_BQKCE6>0</FB1_BQKCE6>");
				sb.append("<FB1_HSXSE>0</FB1_HSXSE>");
				sb.append("<FB1_BHSXSE>0</FB1_BHSXSE>");
				sb.append("</RecID>");
			}
			
			// 附表6
			sql = "select lc, kpfnsrsbh, kpfdwmc, pzzl, fpdm, fwxmmc, je from r_xgmygz_fb6 where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
			cursor.close();
			cursor = dbService.doQuery(sql, param);
			// Schedule 6 has no fallback: with no rows, no YSFWKCQD record is written at all.
			if (cursor.moveToFirst()){
				do{
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					sb.append("<RecID TableName=\"YSFWKCQD\" Row=\""+lc+"\">");
					// Text columns are escaped with htmlEncode before going into the XML. The
					// JMXZMC and MXXZMC names written below are not escaped.
					sb.append("<FB6_NSRSBH>"+TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("kpfnsrsbh")))+"</FB6_NSRSBH>");
					sb.append("<FB6_DWMC>"+TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("kpfdwmc")))+"</FB6_DWMC>");
					sb.append("<FB6_PZZL>"+TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("pzzl")))+"</FB6_PZZL>");
					sb.append("<FPDM>"+TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("fpdm")))+"</FPDM>");
					sb.append("<FB6_FWXMM>"+TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("fwxmmc")))+"</FB6_FWXMM>");
					sb.append("<FB6_JE>"+cursor.getDouble(cursor.getColumnIndex("je"))+"</FB6_JE>");
					sb.append("</RecID>");
				}while(cursor.moveToNext());
			}
			
			// 附表4
			sql = "select lc, col1, col2, col3, col4, col5 from r_xgmygz_fb4 where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
			cursor.close();
			cursor = dbService.doQuery(sql, param);
			if (cursor.moveToFirst()){
				do{
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					sb.append("<RecID TableName=\"FB4SEDJ\" Row=\""+lc+"\">");
					sb.append("<QCYE_FB4>"+cursor.getDouble(cursor.getColumnIndex("col1"))+"</QCYE_FB4>");
					sb.append("<BQFSE_FB4>"+cursor.getDouble(cursor.getColumnIndex("col2"))+"</BQFSE_FB4>");
					sb.append("<BQYDJSE_FB4>"+cursor.getDouble(cursor.getColumnIndex("col3"))+"</BQYDJSE_FB4>");
					sb.append("<BQSJDJSE_FB4>"+cursor.getDouble(cursor.getColumnIndex("col4"))+"</BQSJDJSE_FB4>");
					sb.append("<QMYE_FB4>"+cursor.getDouble(cursor.getColumnIndex("col5"))+"</QMYE_FB4>");
					sb.append("</RecID>");
				}while(cursor.moveToNext());
			}else{
				// With no schedule 4 rows, two zero records for rows 1 and 2 are written in their
				// place.
				sb.append("<RecID TableName=\"FB4SEDJ\" Row=\"1\">");
				sb.append("<QCYE_FB4>0</QCYE_FB4>");
				sb.append("<BQFSE_FB4>0</BQFSE_FB4>");
				sb.append("<BQYDJSE_FB4>0</BQYDJSE_FB4>");
				sb.append("<BQSJDJSE_FB4>0</BQSJDJSE_FB4>");
				sb.append("<QMYE_FB4>0</QMYE_FB4>");
				sb.append("</RecID>");
				
				sb.append("<RecID TableName=\"FB4SEDJ\" Row=\"2\">");
				sb.append("<QCYE_FB4>0</QCYE_FB4>");
				sb.append("<BQFSE_FB4>0</BQFSE_FB4>");
				sb.append("<BQYDJSE_FB4>0</BQYDJSE_FB4>");
				sb.append("<BQSJDJSE_FB4>0</BQSJDJSE_FB4>");
				sb.append("<QMYE_FB4>0</QMYE_FB4>");
				sb.append("</RecID>");
			}
			
			// 减税明细
			sql = "select lc, xzdmjmc, je1, je2, je3, je4, je5 from r_xgmygz_jsmx where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
			cursor.close();
			cursor = dbService.doQuery(sql, param);
			if (cursor.moveToFirst()){
				do{
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					sb.append("<RecID TableName=\"JSXMMX\" Row=\""+lc+"\">");
					// Only the first eight characters of the stored name are sent, and substring
					// throws if the stored name is shorter than eight characters.
					sb.append("<JMXZMC>"+cursor.getString(cursor.getColumnIndex("xzdmjmc")).substring(0, 8)+"</JMXZMC>");
					sb.append("<QCYE>"+cursor.getDouble(cursor.getColumnIndex("je1"))+"</QCYE>");
					sb.append("<BQFSE>"+cursor.getDouble(cursor.getColumnIndex("je2"))+"</BQFSE>");
					sb.append("<BQYDJSE>"+cursor.getDouble(cursor.getColumnIndex("je3"))+"</BQYDJSE>");
					sb.append("<BQSJDJSE>"+cursor.getDouble(cursor.getColumnIndex("je4"))+"</BQSJDJSE>");
					sb.append("<QMYE>"+cursor.getDouble(cursor.getColumnIndex("je5"))+"</QMYE>");
					sb.append("</RecID>");
				}while(cursor.moveToNext());
			}
			
			// 免税明细
			sql = "select lc, xzdmjmc, je1, je2, je3, je4, je5 from r_xgmygz_msmx where nsrsbh = ? and sssq_q = ? and sssq_z = ? and lc > 2";
			cursor.close();
			cursor = dbService.doQuery(sql, param);
			// The query keeps only rows with lc above 2, so rows 1 and 2 of the exemption detail
			// never reach the document.
			if (cursor.moveToFirst()){
				do{
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					sb.append("<RecID TableName=\"MSXMMX\" Row=\""+lc+"\">");
					sb.append("<MXXZMC>"+cursor.getString(cursor.getColumnIndex("xzdmjmc")).substring(0, 8)+"</MXXZMC>");
					sb.append("<XSE>"+cursor.getDouble(cursor.getColumnIndex("je1"))+"</XSE>");
					sb.append("<SJKCJE>"+cursor.getDouble(cursor.getColumnIndex("je2"))+"</SJKCJE>");
					sb.append("<KCHXSE>"+cursor.getDouble(cursor.getColumnIndex("je3"))+"</KCHXSE>");
					sb.append("<MSJXSE>"+cursor.getDouble(cursor.getColumnIndex("je4"))+"</MSJXSE>");
					sb.append("<MSE>"+cursor.getDouble(cursor.getColumnIndex("je5"))+"</MSE>");
					sb.append("</RecID>");
				}while(cursor.moveToNext());
			}
			// After this close the finally block's isClosed check is true, so the cursor is not
			// closed a second time.
			cursor.close();
		}finally{
			// The database and the cursor are closed even if a query throws.
			if (cursor != null && !cursor.isClosed()) cursor.close();
			dbService.closeDatabase();
		}
		sb.append("</Root>");
		// getBytes uses the platform default charset, which on Android is UTF-8, matching the
		// declared encoding.
		fos.write(sb.toString().getBytes());
		fos.flush();
		fos.close();
	}

	/**
	 * 将XML解析为数据库
	 */
	@Override
	public void parseXml_startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		// Each RecID start sets tableName and lc for the whole record. Both keep their values
		// after the record ends, until the next RecID starts; for example, Row="19" leaves lc at
		// 19.
		if (localName.equals("RecID")){
			tableName 	= attributes.getValue("TableName");
			lc 			= StringUtils.parseInt(attributes.getValue("Row"));
		}
	}

	@Override
	public void parseXml_endElement(String uri, String localName, String qName)
			throws SAXException {
		// Closing a RecID writes the values gathered from its child elements. XML nesting closes
		// those children before their RecID, so their values are already set.
		if (localName.equals("RecID")){
			if ("NSSQBXGM".equals(tableName)){
				String sql = "insert into r_xgmygz_zb(nsrsbh, sssq_q, sssq_z, lc, bqs_lw, bqs_fw, ljs_lw, ljs_fw, ljs1, ljs2) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				// The two cumulative values are bound twice, filling both the ljs_lw/ljs_fw
				// columns and the ljs1/ljs2 columns with the same numbers.
				dbService.doExecute(sql, new Object[]{nsrsbh,sssqq,sssqz,lc,bqs1,bqs2,ljs1,ljs2,ljs1,ljs2});
				// Resetting after each insert means a record that lacks an amount element stores
				// 0, instead of the previous record's value.
				bqs1 = 0;bqs2 = 0;ljs1 = 0;ljs2 = 0;
			}else if ("FB4SEDJ".equals(tableName)){
				String sql = "insert into r_xgmygz_fb4(nsrsbh, sssq_q, sssq_z, lc, col1, col2, col3, col4, col5) values(?, ?, ?, ?, ?, ?, ?, ?, ?)";
				// Only the opening balance and the current amount are read back; the other three
				// schedule 4 columns are stored as 0.
				dbService.doExecute(sql, new Object[]{nsrsbh,sssqq,sssqz,lc,col1,col2,0,0,0});
				col1 = 0;col2 = 0;
			}
		}else if(localName.equals("YSHWLW_BQS")) {
			// Amount elements are matched by name alone, whatever record they sit in, and their
			// text is parsed from the inherited buffer.
			bqs1 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("YSFW_BQS")) {
			bqs2 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("YZZZS_YSHWLW_LJ")) {
			ljs1 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("YZZZS_YSFW_LJ")) {
			ljs2 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("QCYE_FB4")) {
			col1 = StringUtils.parseDouble(buffer.toString());
		}else if(localName.equals("BQFSE_FB4")) {
			col2 = StringUtils.parseDouble(buffer.toString());
		}else if ("HEAD".equals(tableName)) {
			PreferenceUtils.setPrefString(mcontext, localName, buffer.toString().trim());
		}
	}
	
	/**
	 * 清除报表报文数据，及填入标志等;
	 * 删除所有主表及附表品目数据；
	 */
	@Override
	protected void cleanInitData() {
		// Every delete is limited to this taxpayer and period, so rows of other periods stay in
		// place.
		Object[] params = new Object[]{nsrsbh, sssqq, sssqz};
		dbService.doExecute("delete from r_xgmygz_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", params);
		dbService.doExecute("delete from r_xgmygz_fb1 where nsrsbh = ? and sssq_q = ? and sssq_z = ?", params);
		dbService.doExecute("delete from r_xgmygz_fb4 where nsrsbh = ? and sssq_q = ? and sssq_z = ?", params);
		dbService.doExecute("delete from r_xgmygz_fb6 where nsrsbh = ? and sssq_q = ? and sssq_z = ?", params);
		dbService.doExecute("delete from r_xgmygz_jsmx where nsrsbh = ? and sssq_q = ? and sssq_z = ?", params);
		dbService.doExecute("delete from r_xgmygz_msmx where nsrsbh = ? and sssq_q = ? and sssq_z = ?", params);
		
		// txzt is set to 0 for each of the six form ids, one update per form, limited to this
		// taxpayer, form code and period.
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_ZB, sssqq, sssqz});
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_FB1, sssqq, sssqz});
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_FB4, sssqq, sssqz});
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_FB6, sssqq, sssqz});
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_JS, sssqq, sssqz});
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_XGMYGZ_MS, sssqq, sssqz});
	}
	
	/**
	 * 非营改增的纳税人不能填写附表1
	 */
	@Override
	public String pretreatment() {
		
		// An empty result means no form is disabled.
		String disenableBbid = "";
		
		//营改增的纳税人IFGZ = 02/03
		String ifgz = PreferenceUtils.getPrefString(mcontext, "IFGZ", "00");
		if (!(ifgz.equals("02") || ifgz.equals("03"))){
			String msg = "非营改增的纳税人,不允许填写《增值税纳税申报表（适用于增值税小规模纳税人）附例资料。如果您需要填写此表，请与当地税务机关联系办理相关税（费）种认定后，再进行网上申报";
			// Each entry is the form id followed directly by the message and ended with "#".
			disenableBbid += Contants_Biz.BBID_XGMYGZ_FB1 + msg + "#";
		}
		
		return disenableBbid;
	}
}
