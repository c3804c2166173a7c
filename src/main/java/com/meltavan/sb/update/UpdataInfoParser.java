/*
 * Reads a GBK-encoded update XML with a pull parser, copies the text of its Version and Url
 * elements into a new UpdataInfo, and logs both values.
 */
package com.meltavan.sb.update;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class UpdataInfoParser {
	private static final String CHARSET = "GBK";
	
	public static UpdataInfo getUpdataInfo(InputStream is) throws Exception {
		XmlPullParser  parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(is, CHARSET);               // 设置输入流 并指明编码方式

        int eventType = parser.getEventType();
        
        UpdataInfo info = new UpdataInfo();
        
        while (eventType != XmlPullParser.END_DOCUMENT)
       {
               switch (eventType)
              {
                     case XmlPullParser.START_TAG:
                            // Tags are matched by name at any depth. A repeated tag overwrites the
                            // earlier value, and a missing tag leaves that field unset.
                            if("Version".equals(parser.getName()))
                             {
                                    info.setVersion(parser.nextText());
                             }
                            else if("Url".equals(parser.getName()))
                             {
                                    info.setUrl(parser.nextText());
                             }
                            break;
                      default:
                             break;
               }
               // nextText leaves the parser on the element's end tag, so next() moves past it
               // without skipping a sibling.
               eventType = parser.next();
        }
        
        if (info != null){
        	Log.i("", "版本号：" + info.getVersion() + "\nUrl:" + info.getUrl());
        }
        return info;
	}
}
