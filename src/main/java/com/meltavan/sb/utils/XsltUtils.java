/*
 * Applies a stylesheet from the app's assets to an XML input stream with the JAXP Transformer and
 * requests indented output. One overload writes the result to a tmpFile file and reopens it for
 * reading. The other returns the result as a string and falls back to an empty jmxxlist element on
 * any failure. Both close the given input stream, so callers must not reuse it.
 */
package com.meltavan.sb.utils;

import android.content.Context;
import android.util.Log;

import com.meltavan.sb.service.FileService;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Properties;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 使用XSLT文件解析XML
 * 
 */
public class XsltUtils {
	private static final String TAG = "XsltUtils";
	
	/**
	 * 通过xslt解析xml文件，结果写入临时文件
	 * 
	 * @param context
	 * @param fis : xml输入流
	 * @param desXslt
	 * @param desFileName
	 * @return FileInputStream : 转换后临时文件的输入流
	 * @throws IOException
	 */
	public static FileInputStream transXmlSXslF(Context context,
			FileInputStream fis, String desXslt, String desFileName) throws IOException {
		// The stylesheet comes from xslPath, and indented output goes to tmpFile/desFileName. Any
		// failure becomes an IOException naming the stylesheet, and fis, the stylesheet and the
		// output file are closed in every case.
		InputStream xsltIs = null;
		FileOutputStream fos = null;
		try {
			TransformerFactory tf = TransformerFactory.newInstance();

			xsltIs = context.getAssets().open(
					FileService.xslPath + desXslt);
			Source xsltS = new StreamSource(xsltIs);

			// The stylesheet is compiled before the output file is opened, so a stylesheet that
			// fails to compile leaves any existing tmp file untouched.
			Transformer trans = tf.newTransformer(xsltS);
			Source s = new StreamSource(fis);
			
			fos = FileService.getTmpFileOS(desFileName);
			StreamResult rs = new StreamResult(fos);
			
			Properties pentries = new Properties();     
            pentries.setProperty(OutputKeys.INDENT, "yes");          
            trans.setOutputProperties(pentries);
            
			trans.transform(s, rs);
			// The flush happens before the finally closes fos, so the file is complete when
			// getTmpFileIS reopens it below.
			fos.flush();
			
		} catch (Exception e) {
			Log.e(TAG, "使用XSLT文件[" + desXslt + "]解析XML时出错！", e);
			throw new IOException("使用XSLT文件[" + desXslt + "]解析XML时出错！");
		} finally {
			fis.close();
			if (xsltIs != null) {
				xsltIs.close();
			}
			if (fos != null) {
				fos.close();
			}
		}

		return FileService.getTmpFileIS(desFileName);
	}
	
	/**
	 * 通过xslt解析xml文件，结果以字符串返回
	 */
	public static String transXmlSXslF(Context context,
			FileInputStream fis, String desXslt) throws IOException {
		String res;
		try {
			TransformerFactory tf = TransformerFactory.newInstance();

			InputStream xsltIs = context.getAssets().open(
					FileService.xslBasePath + desXslt);
			Source xsltS = new StreamSource(xsltIs);

			Transformer trans = tf.newTransformer(xsltS);
			// The stylesheet stream can be closed here because newTransformer has already compiled
			// it.
			xsltIs.close();
			Source s = new StreamSource(fis);
			
			StringWriter sw = new StringWriter();
			StreamResult rs = new StreamResult(sw);
			
			Properties pentries = new Properties();     
            pentries.setProperty(OutputKeys.INDENT, "yes");          
            trans.setOutputProperties(pentries);
            
			trans.transform(s, rs);
			res = new String(sw.getBuffer());
			sw.close();
		} catch (Exception e) {
			Log.e(TAG, "使用XSLT文件[" + desXslt + "]解析XML时出错！", e);
			// Errors are logged and replaced by an empty jmxxlist element instead of being thrown,
			// and getJmxxXml turns that element into "".
			return "<jmxxlist></jmxxlist>";
		} finally {
			fis.close();
		}

		return res;
	}
}
