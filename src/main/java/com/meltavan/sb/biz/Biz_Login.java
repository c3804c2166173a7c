/*
 * Biz_Login builds the login request, sending the UID and PWD parameters as two data groups under
 * the login service code.
 */
package com.meltavan.sb.biz;

/**
 * @Description: 登陆业务类
 */
public class Biz_Login extends Biz_Base {

	/**
	 * 构造方法
	 */
	public Biz_Login(String sid) {
		super(sid);
	}
	
	@Override
	protected String getRequestXml(String nsrsbh) {
		StringBuffer requestXml = new StringBuffer();
		requestXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		requestXml.append("<service sid=\"" + this.sid + "\">");
		// A missing UID or PWD is sent as the text null, because escapeXml turns null into that
		// string.
		requestXml.append("<group><data name=\"UID\">"+escapeXml(this.getBizParam("UID"))+"</data></group>");
		requestXml.append("<group><data name=\"PWD\">"+escapeXml(this.getBizParam("PWD"))+"</data></group>");
		requestXml.append("</service>");
		return requestXml.toString();
	}

}
