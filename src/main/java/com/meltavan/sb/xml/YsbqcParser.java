/*
 * Gathers every mxxx element of a document into a list of MxxxVo, wherever it is nested: a record
 * is built from the element's attributes at its opening tag and appended at its closing tag.
 * Element text is not used for any field. startDocument replaces the list, so getYsbqc returns
 * only the records of the latest parse, and null before any parse.
 */
package com.meltavan.sb.xml;

import com.meltavan.sb.utils.StringUtils;
import com.meltavan.sb.vo.MxxxVo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// SAX handler that collects the attributes of every mxxx element into a list
public class YsbqcParser extends DefaultHandler {

	private MxxxVo mxxx;
	private List<MxxxVo> ysbqcList;
	private StringBuffer buffer = new StringBuffer();

	public List<MxxxVo> getYsbqc() {
		return ysbqcList;
	}

	@Override
	public void startDocument() throws SAXException {
		// Reset per document so records from an earlier parse are not carried over.
		ysbqcList = new ArrayList<MxxxVo>();
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("mxxx")) {
			mxxx = new MxxxVo();
			mxxx.setZsxm_dm(attributes.getValue("zsxm_dm"));
			mxxx.setSssq_q(attributes.getValue("sssq_q"));
			mxxx.setSssq_z(attributes.getValue("sssq_z"));
			mxxx.setSbqx(attributes.getValue("sbqx"));
			mxxx.setSbzt(attributes.getValue("sbzt"));
			mxxx.setKkzt(attributes.getValue("kkzt"));
			mxxx.setJkqx(attributes.getValue("jkqx"));
			mxxx.setPzzl_dm(attributes.getValue("pzzl_dm"));
			// The bddm field is read from the repcode attribute.
			mxxx.setBddm(attributes.getValue("repcode"));
			mxxx.setPzxh(attributes.getValue("pzxh"));
			mxxx.setSbrq(attributes.getValue("sbrq"));
			// Only these two amounts are converted to numbers; absent attributes reach the setters
			// as null.
			mxxx.setYbtse(StringUtils.parseDouble(attributes.getValue("ybtse")));
			mxxx.setSjje(StringUtils.parseDouble(attributes.getValue("sjje")));
			mxxx.setDzsphm(attributes.getValue("dzsphm"));
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("mxxx")) {
			// Adds the record built at the matching start tag, keeping document order.
			ysbqcList.add(mxxx);
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		this.buffer.setLength(0);
		this.buffer.append(ch, start, length);
		super.characters(ch, start, length);
	}

}
