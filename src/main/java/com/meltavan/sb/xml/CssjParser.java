/*
 * Fills a CssjVo from a SAX parse by copying the trimmed text of code and message elements as each
 * one closes. Every other element is read and ignored. One buffer is cleared at every start tag
 * and filled by characters(), so at an end tag it holds the text since the latest start tag.
 * Matching uses localName, so the parser must run namespace-aware.
 */
package com.meltavan.sb.xml;

import com.meltavan.sb.vo.CssjVo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads the status of the reply of an initial data (CSSJ) service. The same
 * reply is then turned by init_&lt;BDDM&gt;.xsl into the RecID rows of the group.
 * 
 * Expected reply (the root name is free; code and message are taken at any depth, a later one
 * overwrites an earlier one):
 * <pre>
 * &lt;service&gt;
 *   &lt;code&gt;0000&lt;/code&gt;          "0000": success; any other code aborts with message
 *   &lt;message&gt;text&lt;/message&gt;
 *   ... the initial data read by init_&lt;BDDM&gt;.xsl ...
 * &lt;/service&gt;
 * </pre>
 */
public class CssjParser extends DefaultHandler {

	/**
	 * Replaced on each parse; null before the first one.
	 */
	private CssjVo cssj;
	private StringBuffer buffer = new StringBuffer();

	public CssjVo getCssj() {
		return cssj;
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh CssjVo per document means reusing this handler never carries a code over from an
		// earlier reply. A reply without code leaves getCode() null.
		cssj = new CssjVo();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		buffer.setLength(0);
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Names match exactly and case-sensitively. Trimming turns <code> 0000 </code> into
		// "0000", and an empty element gives "" rather than null.
		if (localName.equals("code")) {
			cssj.setCode(buffer.toString().trim());
		} else if (localName.equals("message")) {
			cssj.setMessage(buffer.toString().trim());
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
