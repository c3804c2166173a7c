/*
 * Biz_SBTJ builds the submission request from parameters the caller must first put into the map.
 * Identity, form code and period go into one group as escaped text, while the form content and
 * cell data go in as CDATA. saveResponseXml also reads bddm, sssqq and sssqz for the upload zip
 * name, so the same entries serve both purposes.
 */
package com.meltavan.sb.biz.g3;

import com.meltavan.sb.biz.Biz_Base;
import com.meltavan.sb.utils.DateUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * @Description: 申报提交的请求类
 * 
 */
public class Biz_SBTJ extends Biz_Base {

	/**
	 * 构造方法
	 */
	public Biz_SBTJ(String sid) {
		super(sid);
	}

	@Override
	protected String getRequestXml(String nsrsbh) throws UnsupportedEncodingException, IOException {
		
		// Any key that was never added reads as null and is written as the text null by escapeXml
		// below.
		String bddm = this.getBizParam("bddm");
		String nsrmc = this.getBizParam("nsrmc");
		String djxh = this.getBizParam("djxh");
		String pzzldm = this.getBizParam("pzzldm");
		String sssqq = this.getBizParam("sssqq");
		String sssqz = this.getBizParam("sssqz");
		String cdata = this.getBizParam("CDATA");
		String cellXml = this.getBizParam("cellXml");

		// Both period bounds pass through DateUtils.dateStr_8to10 before being written, so the map
		// holds them in the form that method expects, while the zip name in saveResponseXml uses
		// the unconverted values.
		sssqq = DateUtils.dateStr_8to10(sssqq);
		sssqz = DateUtils.dateStr_8to10(sssqz);
		StringBuffer requestXml = new StringBuffer();
		requestXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		requestXml.append("<service sid=\"" + this.sid + "\">");
		// Escaping keeps special characters in names or codes, such as an ampersand becoming
		// &amp;, from breaking the element text.
		requestXml.append("<group><data name=\"NSRSBH\">" + escapeXml(nsrsbh) + "</data>");
		requestXml.append("<data name=\"NSRMC\">" + escapeXml(nsrmc) + "</data>");
		requestXml.append("<data name=\"DJXH\">" + escapeXml(djxh) + "</data>");
		requestXml.append("<data name=\"BDDM\">" + escapeXml(bddm) + "</data>");
		requestXml.append("<data name=\"SKSSQQ\">" + escapeXml(sssqq) + "</data>");
		requestXml.append("<data name=\"SKSSQZ\">" + escapeXml(sssqz) + "</data>");
		requestXml.append("<data name=\"YZPZZLDM\">" + escapeXml(pzzldm) + "</data>");
		// SBFSDM is always sent as 31 and acceptIp always empty; neither is read from the map.
		requestXml.append("<data name=\"SBFSDM\">31</data>");
		requestXml.append("<data name=\"acceptIp\"></data>");
		// CDATA keeps markup inside these values literal, which is why they skip escapeXml; a null
		// value is written as the text null.
		requestXml.append("<data name=\"FILE\"><![CDATA[" + cdata + "]]></data>");
		requestXml.append("<data name=\"CELL\"><![CDATA[" + cellXml + "]]></data></group>");
		requestXml.append("</service>");
		return requestXml.toString();
	}

}
