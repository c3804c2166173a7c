/*
 * Builds a GBK-declared XML request carrying only the taxpayer number in one group, under the
 * service element tagged with the constructor's sid; it reads no business parameters.
 */
package com.meltavan.sb.biz.g3;

import com.meltavan.sb.biz.Biz_Base;

public class Biz_YSBQC extends Biz_Base {

    public Biz_YSBQC(String sid) {
        super(sid);
    }

    @Override
    protected String getRequestXml(String nsrsbh) {
        StringBuffer requestXml = new StringBuffer();

        requestXml.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
        requestXml.append("<service sid=\"" + sid + "\">");
        requestXml.append("<group><data name=\"NSRSBH\">" + escapeXml(nsrsbh) + "</data></group>");
        requestXml.append("</service>");

        return requestXml.toString();
    }

}
