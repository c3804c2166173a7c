/*
 * Runs a two-form declaration: the constructor registers a main form and a detail form in bbMap.
 * parseXml_startElement and parseXml_endElement load SAX-parsed MX records into r_whsyjsf_zb rows
 * and HEAD values into preferences. cleanInitData wipes both tables and resets both forms' txzt
 * flags for the period, and getCelllXml reads both tables back into an XML document written to a
 * temporary file. The taxpayer id and period (nsrsbh, sssqq, sssqz) scope every query. The parse
 * callbacks share tableName, lc, bys and ljs1 across calls, so a RecID start must come before the
 * ends of its child elements.
 */
package com.meltavan.sb.fragment.form.g3.whsy100;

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

//文化事业建设费申报

public class WhsyjsfGroup extends BbGroup {
	
	/**
	 * Set from the TableName attribute at each RecID start and kept until the next one, so it
	 * decides how the ends of the child elements inside that record are handled.
	 */
	private String tableName = null;
	private int lc; //行次
	/**
	 * Filled from MX_BYS and MX_BNLJSQS inside the current MX record and reset to zero after each
	 * insert, so a record missing either element stores 0 rather than the previous record's value.
	 */
	private double bys; //本月数
	private double ljs1; //累计数
	
	public WhsyjsfGroup(Context context, String nsrsbh, String bddm, String sssqq, String sssqz) {
		super(context, nsrsbh, bddm, sssqq, sssqz);
		
		// Both forms get the same taxpayer and period, keyed by their bbid constants.
		bbMap.put(Contants_Biz.BBID_WHSYJSF_ZB, new Whsyjsf_zb(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_WHSYJSF_FB, new Whsyjsf_fb(nsrsbh, bddm, sssqq, sssqz));
		
		dbService = DBService_info.getInstance(context);
	}
	
	@Override
	public void parseXml_startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		/* 对于节点中间的属性值进行解析，需要在startElement()和endElement()两个方法中进行解析。在startElement方法中，它带有一个参数Attributes，这里边包含我们需要的节点中间的属性值。通过 Attributes 的属性 API，我们可以很轻松实现任意层属性值的获取。*/
		
		if(localName.equals("RecID")){
			tableName = attributes.getValue("TableName");  //TableName属性特指表格标识。
			lc = StringUtils.parseInt(attributes.getValue("Row"));  //Row属性特指唯一性标识词，一般用来表示该节点的位置。
		}
		
	}

	@Override
	public void parseXml_endElement(String uri, String localName, String qName) throws SAXException {
		if(localName.equals("RecID")){
			// Only MX records become table rows; bqs takes the month value, and both ljs and ljs1
			// take the parsed cumulative value.
			if("MX".equals(tableName)){
				dbService.doExecute("insert into r_whsyjsf_zb(nsrsbh, sssq_q, sssq_z, lc, bqs, ljs, ljs1) values(?, ?, ?, ?, ?, ?, ?)", 
						new Object[]{nsrsbh, sssqq, sssqz, lc, bys, ljs1, ljs1});
				
				bys = 0;
				ljs1 = 0;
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
		//清除该报表相关数据的初始状态
		dbService.doExecute("delete from r_whsyjsf_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new Object[]{nsrsbh, sssqq, sssqz});
		dbService.doExecute("delete from r_whsyjsf_fb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new Object[]{nsrsbh, sssqq, sssqz});
		
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", 
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_WHSYJSF_ZB, sssqq, sssqz});
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", 
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_WHSYJSF_FB, sssqq, sssqz});
	}

	@Override
	protected void getCelllXml() throws IOException {
		FileOutputStream fos = FileService.getTmpFileOS(cellXml);
		
		// The whole document is built in memory and written to the file in one go after the
		// database is closed.
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<Root>");
		
		try {
			sb.append("<RecID TableName=\"HEAD\" Row=\"0\">");
			sb.append("<NSRSBH>"+nsrsbh+"</NSRSBH>");
			sb.append("<DJXH>"+PreferenceUtils.getPrefString(mcontext, "djxh", "")+"</DJXH>");
			sb.append("<SSSQQ>"+DateUtils.dateStr_8to10(sssqq)+"</SSSQQ>");
			sb.append("<SSSQZ>"+DateUtils.dateStr_8to10(sssqz)+"</SSSQZ>");
			sb.append("<TBRQ>"+DateUtils.today_10bit()+"</TBRQ>");
			// The taxpayer name is HTML-encoded so characters such as & or < keep the XML well
			// formed.
			sb.append("<NSRMC>"+TextUtils.htmlEncode(PreferenceUtils.getPrefString(mcontext, "nsrmc", ""))+"</NSRMC>");
			sb.append("<QZD>"+BizUtils.getQzd(sssqq, sssqz)+"</QZD>");
			sb.append("<JMBZ>"+PreferenceUtils.getPrefString(mcontext, "JMBZ", "N")+"</JMBZ>");
			sb.append("<IFXWLXQY>"+PreferenceUtils.getPrefString(mcontext, "IFXWLXQY", "N")+"</IFXWLXQY>");
			sb.append("</RecID>");
		
			String sql = "select lc, sum(bqs) as bqs, sum(ljs) as ljs, ljs1 from r_whsyjsf_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
			String[] args = new String[]{nsrsbh, sssqq, sssqz};
			Cursor cursor = dbService.doQuery(sql, args);
			if(cursor.moveToFirst()){
				double bqs_col7 = 0; //7行本期数行次
				double ljs_col7 = 0; //7行累计数行次
				
				do {
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					if(lc != 7){
						double bqs = cursor.getDouble(cursor.getColumnIndex("bqs"));
						sb.append("<RecID TableName=\"MX\" Row=\""+lc+"\">");
						sb.append("<MX_BYS>"+bqs+"</MX_BYS>");
						sb.append("<MX_BNLJ>"+ cursor.getDouble(cursor.getColumnIndex("ljs")) +"</MX_BNLJ>");  //累计数（来自ljs计算结果）
						sb.append("</RecID>");
						if(lc == 3){
							bqs_col7 += bqs;
						}
						if(lc == 4){
							bqs_col7 += bqs;
							
						}
						if(lc == 5){
							bqs_col7 -= bqs;
						}
						if(lc == 6){
							bqs_col7 -= bqs;
						}
						if(lc == 18){
							setYbtse(bqs);
						}
					}else{
						ljs_col7 = cursor.getDouble(cursor.getColumnIndex("ljs1"));
					}
				}while(cursor.moveToNext());
				
				ljs_col7 += bqs_col7;
				sb.append("<RecID TableName=\"MX\" Row=\"7\">");
				sb.append("<MX_BYS>"+bqs_col7+"</MX_BYS>"); //本月数（来自bqs计算结果）
				sb.append("<MX_BNLJ>"+ljs_col7+"</MX_BNLJ>");//累计数
				sb.append("</RecID>");
			}
			
			// Detail rows are written in lc order, each text column HTML-encoded and the amount
			// written as a double.
			sql = "select lc, kpfnsrsbh, kpfdwmc, fwxmmc, pzdm, pzzl, pzhm, je from r_whsyjsf_fb where nsrsbh = ? and sssq_q = ? and sssq_z = ? order by lc";
			cursor.close();
			cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
			if(cursor.moveToFirst()){
				do{
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					sb.append("<RecID TableName=\"FBMX\" Row=\""+lc+"\">");
					sb.append("<KPFNSRSBH>"+TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("kpfnsrsbh")))+"</KPFNSRSBH>");
					sb.append("<KPFNSRMC>"+TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("kpfdwmc")))+"</KPFNSRMC>");  //开票方单位名称
					sb.append("<FWXMMC>"+TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("fwxmmc")))+"</FWXMMC>");
					sb.append("<PZDM>"+TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("pzdm")))+"</PZDM>");
					sb.append("<PZZL>"+TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("pzzl")))+"</PZZL>");
					sb.append("<PZHM>"+TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("pzhm")))+"</PZHM>");
					sb.append("<JE>"+cursor.getDouble(cursor.getColumnIndex("je"))+"</JE>");
					sb.append("</RecID>");
				}while(cursor.moveToNext());
				
			}
			cursor.close();
			
		} finally {
			// Closes the database even if a query throws; the XML reaches the file only when both
			// queries finish.
			dbService.closeDatabase();
		}
		
		sb.append("</Root>");
		fos.write(sb.toString().getBytes());
		fos.flush();
		fos.close();
	}
	
	/**
	 * Reads the IFXWLXQY preference (default N): S shows a prompt to file the VAT return first, Y
	 * shows the exemption notice, and any other value shows nothing; the result is always an empty
	 * string.
	 */
	@Override
	public String pretreatment() {
		//判断是否享受文化小微
		String sfkmz = PreferenceUtils.getPrefString(mcontext, "IFXWLXQY", "N");
		if(sfkmz.equals("S")){
			Toast.makeText(mcontext, "在申报文化事业建设费之前请您先申报增值税报表", Toast.LENGTH_SHORT).show();
			
		}else if(sfkmz.equals("Y")){
			Toast.makeText(mcontext, "您本期的增值税小规模申报销售额小于等于起征点，属于小型微利企业免征范围，本期的文化事业建设费也可同时享受免征。", Toast.LENGTH_LONG).show();
		}
		
		return "";
	}

	

}
