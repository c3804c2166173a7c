/*
 * Builds one JbxxVo from a SAX event stream: startDocument creates the root object, startElement
 * clears the shared text buffer and opens list or item objects, and endElement stores the buffered
 * text in the field the closing tag names, or appends a finished item to its list. Each mxxx
 * record is filled from its attributes at the opening tag, while zspmxx items are filled from
 * child text at closing tags. Lists are attached to the root only when zspmList or ysbqc closes,
 * so getJbxx should be read after parsing ends.
 */
package com.meltavan.sb.xml;

import com.meltavan.sb.utils.StringUtils;
import com.meltavan.sb.vo.JbxxVo;
import com.meltavan.sb.vo.MxxxVo;
import com.meltavan.sb.vo.ZspmVo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// SAX handler that reads the taxpayer base info (jbxx) XML into a JbxxVo
public class JbxxParser extends DefaultHandler {

	private JbxxVo jbxx;
	/**
	 * Item currently being filled; the zspm_dm, zspm_mc, jldw_dm and sl tags write into zspm, so
	 * they are only handled once a zspmxx has opened.
	 */
	private MxxxVo mxxx;
	private ZspmVo zspm;
	private List<MxxxVo> ysbqcList;
	private List<ZspmVo> zspmList;
	/**
	 * Cleared at each start tag and appended in characters, so at an end tag it holds the text
	 * since the latest start tag, which for a leaf element is its whole content.
	 */
	private StringBuffer buffer = new StringBuffer();

	public JbxxVo getJbxx() {
		return jbxx;
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh root per document, so a second parse through the same handler returns a new
		// object.
		jbxx = new JbxxVo();
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		this.buffer.setLength(0);
		// Matching is on localName, which SAX fills only when the parser is namespace-aware.
		if (localName.equals("zspmList")) {
			zspmList = new ArrayList<ZspmVo>();
		} else if (localName.equals("zspmxx")) {
			zspm = new ZspmVo();
		} else if (localName.equals("ysbqc")) {
			ysbqcList = new ArrayList<MxxxVo>();
		}  else if (localName.equals("mxxx")) {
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
			// Only these two amounts are converted to numbers; the other attributes stay strings,
			// and getValue returns null for any attribute that is absent.
			mxxx.setYbtse(StringUtils.parseDouble(attributes.getValue("ybtse")));
			mxxx.setSjje(StringUtils.parseDouble(attributes.getValue("sjje")));
			mxxx.setDzsphm(attributes.getValue("dzsphm"));
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("nsrsbh")) {
			jbxx.setNsrsbh(buffer.toString());
		} else if (localName.equals("nsrmc")) {
			jbxx.setNsrmc(buffer.toString());
		} else if (localName.equals("djxh")) {
			jbxx.setDjxh(buffer.toString());
		} else if (localName.equals("fddbrxm")) {
			jbxx.setFddbrxm(buffer.toString());
		} else if (localName.equals("cwfzrxm")) {
			jbxx.setCwfzrxm(buffer.toString());
		} else if (localName.equals("zcdz")) {
			jbxx.setZcdz(buffer.toString());
		} else if (localName.equals("scjydz")) {
			jbxx.setScjydz(buffer.toString());
		} else if (localName.equals("hydm")) {
			jbxx.setHydm(buffer.toString());
		} else if (localName.equals("zgswjdm")) {
			jbxx.setZgswjdm(buffer.toString());
		} else if (localName.equals("nsrzt")) {
			jbxx.setNsrzt(buffer.toString());
		} else if (localName.equals("nsrzglx")) {
			jbxx.setNsrzglx(buffer.toString());
		} else if (localName.equals("djzclx")) {
			jbxx.setDjzclx(buffer.toString());
		} else if (localName.equals("khyh")) {
			jbxx.setKhyh(buffer.toString());
		} else if (localName.equals("khzh")) {
			jbxx.setKhzh(buffer.toString());
		} else if (localName.equals("sfxyh")) {
			jbxx.setSfxyh(buffer.toString());
		} else if (localName.equals("dhhm")) {
			jbxx.setDhhm(buffer.toString());
		} else if (localName.equals("ssglyDm")) {
			jbxx.setSsglyDm(buffer.toString());
		} else if (localName.equals("dwlsgxDm")) {
			jbxx.setDwlsgxDm(buffer.toString());
		} else if (localName.equals("jdxzDm")) {
			jbxx.setJdxzDm(buffer.toString());
		} else if (localName.equals("zspm_dm")) {
			zspm.setZspm_dm(buffer.toString());
		} else if (localName.equals("zspm_mc")) {
			zspm.setZspm_mc(buffer.toString());
		} else if (localName.equals("jldw_dm")) {
			zspm.setJldw_dm(buffer.toString());
		} else if (localName.equals("sl")) {
			// The rate is the one zspmxx child stored as a number.
			zspm.setSl(StringUtils.parseDouble(buffer.toString()));
		} else if (localName.equals("zspmxx")) {
			// Appends the item opened at the matching zspmxx start tag; the list must already
			// exist from an enclosing zspmList.
			zspmList.add(zspm);
		} else if (localName.equals("mxxx")) {
			ysbqcList.add(mxxx);
		} else if (localName.equals("zspmList")) {
			// The list is set on the root only here, so items seen before this closing tag are not
			// yet visible through getJbxx.
			jbxx.setZspmList(zspmList);
		} else if (localName.equals("ysbqc")) {
			jbxx.setYsbqcList(ysbqcList);
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// an element's text may come in several chunks; startElement empties the buffer
		this.buffer.append(ch, start, length);
		super.characters(ch, start, length);
	}

}
