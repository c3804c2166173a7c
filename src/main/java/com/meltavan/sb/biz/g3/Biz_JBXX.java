/*
 * Builds a UTF-8-declared XML request whose only data is the taxpayer number, in one group under a
 * service element tagged with the sid given to the constructor.
 */
package com.meltavan.sb.biz.g3;

import com.meltavan.sb.biz.Biz_Base;

public class Biz_JBXX extends Biz_Base {

    public Biz_JBXX(String sid) {
        super(sid);
    }

    @Override
    protected String getRequestXml(String nsrsbh) {
        StringBuffer requestXml = new StringBuffer();

        requestXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        requestXml.append("<service sid=\"" + sid + "\">");
        requestXml.append("<group><data name=\"NSRSBH\">" + escapeXml(nsrsbh) + "</data></group>");
        requestXml.append("</service>");

        return requestXml.toString();
    }

}
