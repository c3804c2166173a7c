/*
 * Fills one SbjgVo from a SAX parse of the submit reply. startDocument makes a fresh value object,
 * characters collects text into a shared buffer, and startElement empties that buffer. endElement
 * copies the trimmed text into the field that matches the element's local name. The handler
 * matches on localName, so the parser must report local names (be namespace-aware); otherwise no
 * field is set.
 */
package com.meltavan.sb.xml;

import com.meltavan.sb.utils.StringUtils;
import com.meltavan.sb.vo.SbjgVo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the reply of the declaration submit (SBTJ) service.
 * 
 * Expected reply (the root name is free; each element is taken at any depth, a later one
 * overwrites an earlier one):
 * <pre>
 * &lt;service&gt;
 *   &lt;sbzt&gt;2&lt;/sbzt&gt;            "2": declared; any other value: the submit failed
 *   &lt;sbrq&gt;20140415&lt;/sbrq&gt;     declaration date, yyyyMMdd
 *   &lt;pzxh&gt;number&lt;/pzxh&gt;       voucher number, sent back by the online payment
 *   &lt;ybtse&gt;100.00&lt;/ybtse&gt;     tax to pay; blank or not a number gives 0
 *   &lt;errMsg&gt;text&lt;/errMsg&gt;     shown when the submit failed
 * &lt;/service&gt;
 * </pre>
 */
public class SbjgParser extends DefaultHandler {

	/**
	 * Replaced on each parse; null before the first one.
	 */
	private SbjgVo sbjg;
	/**
	 * Holds the text seen since the most recent start tag, across the characters calls of one
	 * element.
	 */
	private StringBuffer buffer = new StringBuffer();

	public SbjgVo getSbjg() {
		return sbjg;
	}

	@Override
	public void startDocument() throws SAXException {
		sbjg = new SbjgVo();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Emptying the buffer at each start tag, not at each end tag, keeps a leaf element's value
		// to its own text. If a matched element has a child element, only the text after the
		// child's start tag remains.
		buffer.setLength(0);
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("sbzt")) {
			sbjg.setSbzt(buffer.toString().trim());
		} else if (localName.equals("sbrq")) {
			sbjg.setSbrq(buffer.toString().trim());
		} else if (localName.equals("pzxh")) {
			sbjg.setPzxh(buffer.toString().trim());
		} else if (localName.equals("ybtse")) {
			// StringUtils.parseDouble turns the trimmed text into the numeric tax amount; "100.00"
			// sets 100.0.
			sbjg.setYbtse(StringUtils.parseDouble(buffer.toString().trim()));
		} else if (localName.equals("errMsg")) {
			sbjg.setErrMsg(buffer.toString().trim());
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A parser may split one element's text across several characters calls, so the text is
		// appended rather than replaced.
		buffer.append(ch, start, length);
		super.characters(ch, start, length);
	}

}
