/*
 * Collects the trimmed text of every msg element into a JyjgVo, in the order the elements close.
 * Each stored string keeps its code and the ## separator together. Nothing here splits or checks
 * the code, so text without ## is kept as is.
 */
package com.meltavan.sb.xml;

import com.meltavan.sb.vo.JyjgVo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the check result that jy_&lt;BDDM&gt;.xsl makes from cell_&lt;BDDM&gt;.xml.
 * 
 * Expected document (the root name is free; msg is taken at any depth, in document order):
 * <pre>
 * &lt;Root&gt;
 *   &lt;msg&gt;01##text&lt;/msg&gt;    "01": the user is asked to confirm text
 *   &lt;msg&gt;02##text&lt;/msg&gt;    "02": text is an error that must be mended
 * &lt;/Root&gt;
 * </pre>
 * A check that finds nothing has no msg element; a msg with no text is skipped.
 */
public class JyjgParser extends DefaultHandler {

	/**
	 * Replaced on each parse; null before the first one.
	 */
	private JyjgVo jyjg;
	/**
	 * Shared by all elements and cleared at each start tag, so one handler must serve one parse at
	 * a time.
	 */
	private StringBuffer buffer = new StringBuffer();

	public JyjgVo getJyjg() {
		return jyjg;
	}

	@Override
	public void startDocument() throws SAXException {
		// A new JyjgVo per document, so each parse starts with an empty list; getJyjg() is null
		// until a parse starts.
		jyjg = new JyjgVo();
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
		if (localName.equals("msg")) {
			String msg = buffer.toString().trim();
			// Whitespace-only text trims to empty and is dropped as well, as in <msg>  </msg>;
			// duplicate messages are kept.
			if (msg.length() > 0) {
				jyjg.getMsgList().add(msg);
			}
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
