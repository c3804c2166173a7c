/*
 * Builds the login request XML: a service element carrying the inherited sid, followed by one
 * group each for the UID and PWD business parameters, each passed through escapeXml.
 */
package com.meltavan.sb.biz;

public class Biz_Login_jx extends Biz_Base {

	public Biz_Login_jx(String sid) {
		super(sid);
	}

	@Override
	protected String getRequestXml(String nsrsbh) {
		StringBuffer requestXml = new StringBuffer();
		requestXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		requestXml.append("<service sid=\"" + sid + "\">");
		requestXml.append("<group><data name=\"UID\">" + escapeXml(getBizParam("UID"))
				+ "</data></group>");
		requestXml.append("<group><data name=\"PWD\">" + escapeXml(getBizParam("PWD"))
				+ "</data></group>");
		requestXml.append("</service>");
		return requestXml.toString();
	}

}
