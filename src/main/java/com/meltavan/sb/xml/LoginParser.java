/*
 * Fills a LoginVo by copying the trimmed text of five known elements as each closes, and ignores
 * all others. The buffer and the LoginVo are instance state shared across callbacks, so one
 * handler must serve one parse at a time. Matching uses localName, so the parser must run
 * namespace-aware.
 */
package com.meltavan.sb.xml;

import com.meltavan.sb.vo.LoginVo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the reply of the login (LOGIN) and the change of password (MODPWD) services.
 * 
 * Expected reply (the root name is free; each element is taken at any depth, a later one
 * overwrites an earlier one, a missing one leaves its field null):
 * <pre>
 * &lt;service&gt;
 *   &lt;code&gt;0&lt;/code&gt;                    0: success; 1: first login, the password must be changed; other: failure
 *   &lt;msg&gt;text&lt;/msg&gt;                   shown when the login fails
 *   &lt;err_msg&gt;text&lt;/err_msg&gt;           shown when the change of password fails
 *   &lt;phoneNum&gt;13900000000&lt;/phoneNum&gt;  the phone bound to the taxpayer
 *   &lt;nsrmc&gt;name&lt;/nsrmc&gt;               the taxpayer's name
 * &lt;/service&gt;
 * </pre>
 */
public class LoginParser extends DefaultHandler {

	/**
	 * Replaced on each parse; null before the first one.
	 */
	private LoginVo login;
	private StringBuffer buffer = new StringBuffer();

	public LoginVo getLogin() {
		return login;
	}

	@Override
	public void startDocument() throws SAXException {
		// A new LoginVo per document, so a handler reused for LOGIN and then MODPWD never shows an
		// old code or message. getLogin() is null until a parse starts.
		login = new LoginVo();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Text is gathered from the start of each element, so a value split over several
		// characters() calls is kept whole.
		buffer.setLength(0);
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Names match exactly and case-sensitively, so <Code> is ignored. Trimming turns <code> 1
		// </code> into "1", and an empty element gives "" rather than null.
		if (localName.equals("code")) {
			login.setCode(buffer.toString().trim());
		} else if (localName.equals("msg")) {
			login.setMsg(buffer.toString().trim());
		} else if (localName.equals("err_msg")) {
			login.setErr_msg(buffer.toString().trim());
		} else if (localName.equals("phoneNum")) {
			login.setPhoneNum(buffer.toString().trim());
		} else if (localName.equals("nsrmc")) {
			login.setNsrmc(buffer.toString().trim());
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		buffer.append(ch, start, length);
		super.characters(ch, start, length);
	}

}
