package com.meltavan.sb.stub;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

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
		} else if (service_.startsWith("CSSJ_")) {
			return initialData(data, service, BDDM.get(service_.substring(5, service_.lastIndexOf('_'))));
		} else if (service_.startsWith("SBTYTJ")) {
			return submit(data, service, filename);
		} else if (service_.startsWith("DLJKFW")) {
			return pay(data, service);
		}
		return null;
	}

	/** The form code each initial data service (CSSJ_<name>_nnn) serves. */
	private static final java.util.Map<String, String> BDDM = java.util.Map.of("ZZSXGM", "SB00212",
			"WHSYJSF", "WHSY100", "QYSDSCZZS", "SBCM800", "QYSDSHDZS", "SBCN800");

	/**
	 * CSSJ: the taxpayer's initial data of that form and period (the children of each cssj element
	 * with its nsrsbh, bddm, sssq_q and sssq_z in the data files, one a file: what the init XSL of
	 * the form turns into rows and HEAD values, each build reading its own), or code 0001.
	 */
	private static String initialData(Document data, Element service, String bddm) throws Exception {
		Element t = taxpayer(data, item(service, "NSRSBH"));
		Element period = t == null ? null : period(t, bddm, item(service, "SKSSQQ"), item(service, "SKSSQZ"));
		boolean found = false;
		StringBuilder body = new StringBuilder("<code>0000</code><message>成功</message>");
		NodeList list = data.getElementsByTagName("cssj");
		for (int i = 0; i < list.getLength(); i++) {
			Element c = (Element) list.item(i);
			if (c.getAttribute("nsrsbh").equals(item(service, "NSRSBH")) && c.getAttribute("bddm").equals(bddm) && c.getAttribute("sssq_q").equals(date8(item(service, "SKSSQQ")))
					&& c.getAttribute("sssq_z").equals(date8(item(service, "SKSSQZ")))) {
				found = true;
				for (Node n = c.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						body.append(xml(n));
					}
				}
			}
		}
		if (period == null || !found) {
			return reply("<code>0001</code><message>没有该所属期的申报信息</message>");
		}
		return reply(body.toString());
	}

	/**
	 * SBTJ: records the declaration of a period not yet declared (status 2, today, a new voucher
	 * number, the amount due: the ybtse element of the submitted declaration).
	 */
	private static String submit(Document data, Element service, String filename) throws Exception {
		Element t = taxpayer(data, item(service, "NSRSBH"));
		String bddm = item(service, "BDDM");
		Element period = t == null ? null : period(t, bddm, item(service, "SKSSQQ"), item(service, "SKSSQZ"));
		if (period == null) {
			return reply("<sbzt>1</sbzt><errMsg>没有该所属期的申报信息</errMsg>");
		}
		if ("2".equals(period.getAttribute("sbzt"))) {
			return reply("<sbzt>1</sbzt><errMsg>该所属期已申报</errMsg>");
		}
		Document declaration;
		try {
			declaration = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(item(service, "FILE"))));
		} catch (Exception e) {
			return reply("<sbzt>1</sbzt><errMsg>申报数据格式错误</errMsg>");
		}
		Element ybtse = (Element) declaration.getElementsByTagName("ybtse").item(0);
		if (ybtse == null) {
			return reply("<sbzt>1</sbzt><errMsg>申报数据缺少应补退税额</errMsg>");
		}
		String amount = String.format("%.2f", Double.parseDouble(ybtse.getTextContent().trim()));
		String sbrq = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		int declared = 0;
		NodeList all = data.getElementsByTagName("mxxx");
		for (int i = 0; i < all.getLength(); i++) {
			declared += "2".equals(((Element) all.item(i)).getAttribute("sbzt")) ? 1 : 0;
		}
		String pzxh = "1001" + period.getAttribute("sssq_z") + String.format("%08d", declared + 1);
		period.setAttribute("sbzt", "2");
		period.setAttribute("sbrq", sbrq);
		period.setAttribute("pzxh", pzxh);
		period.setAttribute("ybtse", amount);
		period.setAttribute("filename", filename == null ? "" : filename);
		return reply("<sbzt>2</sbzt><sbrq>" + sbrq + "</sbrq><pzxh>" + pzxh + "</pzxh><ybtse>" + amount + "</ybtse>");
	}

	/**
	 * WSKK: pays the declaration recorded for that taxpayer, period and voucher number when the
	 * amount is the one due (kkzt 2, paid), else answers a failure (kkzt 3).
	 */
	private static String pay(Document data, Element service) {
		Element t = taxpayer(data, item(service, "nsrsbh"));
		String pzxh = item(service, "yzpzxh");
		NodeList list = t == null ? null : t.getElementsByTagName("mxxx");
		for (int i = 0; list != null && i < list.getLength(); i++) {
			Element m = (Element) list.item(i);
			if ("2".equals(m.getAttribute("sbzt")) && !pzxh.isEmpty() && pzxh.equals(m.getAttribute("pzxh"))
					&& m.getAttribute("sssq_q").equals(date8(item(service, "sssqq")))
					&& m.getAttribute("sssq_z").equals(date8(item(service, "sssqz")))
					&& !"2".equals(m.getAttribute("kkzt"))
					&& Math.abs(Double.parseDouble(m.getAttribute("ybtse")) - amount(item(service, "ybtse"))) < 0.005) {
				m.setAttribute("kkzt", "2");
				m.setAttribute("sjje", m.getAttribute("ybtse"));
				m.setAttribute("dzsphm", "3360" + pzxh.substring(4));
				return reply("<kkzt>2</kkzt>");
			}
		}
		if (t != null) {
			for (int i = 0; i < list.getLength(); i++) {
				Element m = (Element) list.item(i);
				if (!pzxh.isEmpty() && pzxh.equals(m.getAttribute("pzxh")) && !"2".equals(m.getAttribute("kkzt"))) {
					m.setAttribute("kkzt", "3");
				}
			}
		}
		return reply("<kkzt>3</kkzt>");
	}

	private static double amount(String text) {
		try {
			return Double.parseDouble(text.replace(",", "").trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** The taxpayer's period of this form (mxxx of its ysbqc), or null. */
	private static Element period(Element taxpayer, String bddm, String sssqq, String sssqz) {
		NodeList list = taxpayer.getElementsByTagName("mxxx");
		for (int i = 0; i < list.getLength(); i++) {
			Element m = (Element) list.item(i);
			if (m.getAttribute("repcode").equals(bddm) && m.getAttribute("sssq_q").equals(date8(sssqq))
					&& m.getAttribute("sssq_z").equals(date8(sssqz))) {
				return m;
			}
		}
		return null;
	}

	/** yyyy-MM-dd or yyyyMMdd as yyyyMMdd. */
	private static String date8(String date) {
		return date.replace("-", "").trim();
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
