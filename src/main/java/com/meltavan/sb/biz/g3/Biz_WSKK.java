/*
 * Builds a UTF-8-declared XML request for one service id, sending the taxpayer number and six
 * values read through getBizParam, each as a lower-camel-case data element inside one group.
 */
package com.meltavan.sb.biz.g3;

import com.meltavan.sb.biz.Biz_Base;

public class Biz_WSKK extends Biz_Base {

    public Biz_WSKK(String sid) {
        super(sid);
    }

    @Override
    protected String getRequestXml(String nsrsbh) {
        StringBuffer requestXml = new StringBuffer();

        requestXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        requestXml.append("<service sid=\"" + sid + "\">");
        // Unlike the upper-case names in the other builders, each element name here is the same as
        // the getBizParam key it is filled from.
        requestXml.append("<group><data name=\"nsrsbh\">" + escapeXml(nsrsbh) + "</data>");
        requestXml.append("<data name=\"yzpzzlDm\">" + escapeXml(getBizParam("yzpzzlDm")) + "</data>");
        requestXml.append("<data name=\"djxh\">" + escapeXml(getBizParam("djxh")) + "</data>");
        requestXml.append("<data name=\"yzpzxh\">" + escapeXml(getBizParam("yzpzxh")) + "</data>");
        requestXml.append("<data name=\"ybtse\">" + escapeXml(getBizParam("ybtse")) + "</data>");
        requestXml.append("<data name=\"sssqq\">" + escapeXml(getBizParam("sssqq")) + "</data>");
        requestXml.append("<data name=\"sssqz\">" + escapeXml(getBizParam("sssqz")) + "</data></group>");
        requestXml.append("</service>");

        return requestXml.toString();
    }

}
