package com.meltavan.sb.stub;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The services of the stand-in tax bureau server (not app code): each answers from the data
 * document and the request the app sent (service sid, data items by name).
 */
class Services {

	/** The answer to one request, or null for a service this server does not know. */
	static String answer(Document data, Element service, String filename) throws Exception {
		String sid = service.getAttribute("sid");
		String service_ = sid.substring(sid.indexOf("NSSB_") + 5);
		if (service_.startsWith("LOGIN")) {
			return login(data, item(service, "UID"), item(service, "PWD"));
		} else if (service_.startsWith("MODPWD")) {
			return modifyPwd(data, item(service, "NSRSBH"), item(service, "PWD"), item(service, "PHONE"));
		} else if (service_.startsWith("JBXX")) {
			Element t = taxpayer(data, item(service, "NSRSBH"));
			return t == null ? reply("<code>1</code><msg>纳税人不存在</msg>")
					: reply("<code>0</code>" + xml(first(t, "jbxx")));
		} else if (service_.startsWith("CXYSBQC")) {
			Element t = taxpayer(data, item(service, "NSRSBH"));
			return t == null ? reply("<code>1</code>") : reply("<code>0</code>" + xml(first(t, "ysbqc")));
		}
		return null;
	}

	private static String login(Document data, String uid, String pwd) {
		Element t = taxpayer(data, uid);
		if (t == null) {
			return reply("<code>2</code><msg>纳税人识别号未注册</msg>");
		}
		if (!t.getAttribute("pwd").equals(pwd)) {
			return reply("<code>2</code><msg>密码错误</msg>");
		}
		return reply("<code>" + ("1".equals(t.getAttribute("first")) ? "1" : "0") + "</code><phoneNum>"
				+ t.getAttribute("phone") + "</phoneNum><nsrmc>" + text(t, "nsrmc") + "</nsrmc>");
	}

	private static String modifyPwd(Document data, String nsrsbh, String pwd, String phone) {
		Element t = taxpayer(data, nsrsbh);
		if (t == null) {
			return reply("<code>1</code><err_msg>纳税人识别号未注册</err_msg>");
		}
		t.setAttribute("pwd", pwd);
		t.setAttribute("phone", phone);
		t.setAttribute("first", "0");
		return reply("<code>0</code>");
	}

	/** The taxpayer with this id, or null. */
	static Element taxpayer(Document data, String nsrsbh) {
		NodeList list = data.getElementsByTagName("taxpayer");
		for (int i = 0; i < list.getLength(); i++) {
			Element t = (Element) list.item(i);
			if (text(t, "nsrsbh").equals(nsrsbh)) {
				return t;
			}
		}
		return null;
	}

	/** The text of the data item of this name in the request. */
	static String item(Element service, String name) {
		NodeList list = service.getElementsByTagName("data");
		for (int i = 0; i < list.getLength(); i++) {
			Element d = (Element) list.item(i);
			if (name.equals(d.getAttribute("name"))) {
				return d.getTextContent();
			}
		}
		return "";
	}

	static Element first(Element e, String tag) {
		return (Element) e.getElementsByTagName(tag).item(0);
	}

	static String text(Element e, String tag) {
		Element c = first(e, tag);
		return c == null ? "" : c.getTextContent();
	}

	static String reply(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><service>" + body + "</service>";
	}

	/** A node as XML text, without declaration. */
	static String xml(Node node) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(node), new StreamResult(w));
		return w.toString();
	}
}
