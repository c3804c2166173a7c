/*
 * Reads the kkzt element's trimmed text into a KkjgVo during a SAX parse and ignores all other
 * elements. Text builds up in one buffer that is cleared at each start tag. Matching uses
 * localName, so the parser must run namespace-aware.
 */
package com.meltavan.sb.xml;

import com.meltavan.sb.vo.KkjgVo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the reply of the online payment (WSKK) service.
 * 
 * Expected reply (the root name is free; kkzt is taken at any depth, a later one overwrites an
 * earlier one):
 * <pre>
 * &lt;service&gt;
 *   &lt;kkzt&gt;2&lt;/kkzt&gt;    "2": paid; any other value: the payment failed
 * &lt;/service&gt;
 * </pre>
 */
public class KkjgParser extends DefaultHandler {

	/**
	 * Replaced on each parse; null before the first one.
	 */
	private KkjgVo kkjg;
	private StringBuffer buffer = new StringBuffer();

	public KkjgVo getKkjg() {
		return kkjg;
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh KkjgVo per document means an earlier reply's status never survives into the next
		// parse.
		kkjg = new KkjgVo();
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
		if (localName.equals("kkzt")) {
			// An empty element stores "" and a missing one leaves null; neither equals "2".
			kkjg.setKkzt(buffer.toString().trim());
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
