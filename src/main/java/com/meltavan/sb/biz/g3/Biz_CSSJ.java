/*
 * Builds a GBK-declared XML request for one service id, carrying the taxpayer number passed in
 * plus five values read by key through getBizParam, each in a named data element inside one group.
 */
package com.meltavan.sb.biz.g3;

import com.meltavan.sb.biz.Biz_Base;

public class Biz_CSSJ extends Biz_Base {

    public Biz_CSSJ(String sid) {
        super(sid);
    }

    @Override
    protected String getRequestXml(String nsrsbh) {
        StringBuffer requestXml = new StringBuffer();

        requestXml.append("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
        requestXml.append("<service sid=\"" + sid + "\">");
        requestXml.append("<group><data name=\"NSRSBH\">" + escapeXml(nsrsbh) + "</data>");
        requestXml.append("<data name=\"DJXH\">" + escapeXml(getBizParam("djxh")) + "</data>");
        requestXml.append("<data name=\"YZPZZLDM\">" + escapeXml(getBizParam("yzpzzldm")) + "</data>");
        // Element names and parameter keys differ here: SKSSQQ and SKSSQZ take the sssqq and sssqz
        // parameters, and SBRQL takes sbrq.
        requestXml.append("<data name=\"SKSSQQ\">" + escapeXml(getBizParam("sssqq")) + "</data>");
        requestXml.append("<data name=\"SKSSQZ\">" + escapeXml(getBizParam("sssqz")) + "</data>");
        requestXml.append("<data name=\"SBRQL\">" + escapeXml(getBizParam("sbrq")) + "</data>");
        requestXml.append("</group></service>");

        return requestXml.toString();
    }

}
