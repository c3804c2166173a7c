/*
 * Walks an init file with SAX and writes each child of a RecID whose TableName is HEAD into the
 * default preferences. The key is the element's local name and the value is its trimmed text.
 * tableName tracks the open RecID and gates every write. Later files overwrite keys they share
 * with earlier ones, while keys absent from a file keep their old values.
 */
package com.meltavan.sb.xml;

import android.content.Context;

import com.meltavan.sb.utils.PreferenceUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that loads the header (HEAD) values of a group's init file, the output of
 * init_&lt;BDDM&gt;.xsl kept as init_&lt;BDDM&gt;_&lt;NSRSBH&gt;_&lt;SSSQQ&gt;_&lt;SSSQZ&gt;.xml, into the preferences. The other
 * rows are the group's own business (BbGroup parses them into the r_* tables) and are skipped.
 * 
 * Expected document:
 * <pre>
 * &lt;Root&gt;
 *   &lt;RecID TableName="HEAD" Row="0"&gt;
 *     &lt;IFGZ&gt;02&lt;/IFGZ&gt;            stored as preference "IFGZ" = "02" (text trimmed)
 *     ...
 *   &lt;/RecID&gt;
 *   &lt;RecID TableName="NSSQBXGM" Row="1"&gt; ... &lt;/RecID&gt;   skipped
 * &lt;/Root&gt;
 * </pre>
 */
public class InitParser extends DefaultHandler {

	/**
	 * Used only to reach the default preferences through PreferenceUtils.
	 */
	private Context mcontext;
	/**
	 * TableName of the RecID being read; null outside any RecID.
	 */
	private String tableName;
	private StringBuffer buffer = new StringBuffer();

	public InitParser(Context context) {
		this.mcontext = context;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("RecID")) {
			// getValue returns null when TableName is missing, so that RecID is skipped like a
			// non-HEAD one. The match is case-sensitive, so "head" is skipped too.
			tableName = attributes.getValue("TableName");
		}
		// Cleared at every start tag, RecID included, so a field's value is only the text after
		// its own start tag; <A> x </A> stores "x".
		buffer.setLength(0);
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The RecID end tag is tested first so it is never stored as a preference named RecID. Its
		// reset then stops fields in later tables from being written.
		if (localName.equals("RecID")) {
			tableName = null;
		} else if ("HEAD".equals(tableName)) {
			// The same keys the groups store when they parse the init data, so a group opened
			// from its cached init file sees the same header.
			PreferenceUtils.setPrefString(mcontext, localName, buffer.toString().trim());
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
