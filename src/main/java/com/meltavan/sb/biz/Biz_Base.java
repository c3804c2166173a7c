/*
 * Biz_Base is the shared base of the request classes: it holds a per-object parameter map, builds
 * a request through the subclass's getRequestXml, stores it locally and sends it. Callers fill the
 * map with addParam, then call saveResponseXml, then may reopen the stored result with
 * getResFileIS. saveResponseXml is what sets desFileName, so getResFileIS depends on it having run
 * first on the same object. escapeXml is the helper subclasses use to put parameter values into
 * element text.
 */
package com.meltavan.sb.biz;

import android.content.Context;

import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.service.FileService;
import com.meltavan.sb.service.WebService;
import com.meltavan.sb.utils.BizUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * @Description: 各个数据请求类的基类
 * 
 */
public abstract class  Biz_Base {
	
	/**
	 * 业务参数的缓存容器
	 */
	private HashMap<String,String> bizParamMap = new HashMap<String,String>();
	
	/**
	 * 返回结果存储的文件名
	 */
	private String desFileName;
	
	/**
	 * 业务代码
	 */
	protected String sid = null;
	
	/**
	 * 构造方法
	 */
	protected Biz_Base(String sid) {
		// The code is used both for choosing the JBXX branch in saveResponseXml and for naming the
		// local request and result files.
		this.sid = sid;
	}
	
	/**
	 * 设置业务参数
	 * @param key 参数名称键值
	 * @param value 参数值
	 */
	public void addParam(String key,String value) {
		// A repeated key replaces the earlier value, and values stay until cleanMap is called, so
		// a reused object keeps its old parameters.
		bizParamMap.put(key, value);
	}
	
	/**
	 * 根据业务参数名称获取业务参数值
	 * @param key 参数名称键值
	 */
	protected String getBizParam(String key) {
		return bizParamMap.get(key);
	}
	
	/**
	 * 清除所有业务参数
	 */
	public void cleanMap() {
		bizParamMap.clear();
	}

	/**
	 * 转义XML文本中的特殊字符，null值按原样输出为"null"
	 * @param value 原始文本
	 * @return String 可放入XML元素内容的文本
	 */
	protected static String escapeXml(String value) {
		// A null value becomes the four-letter text null, so a missing parameter still yields
		// well-formed XML.
		if (value == null) {
			return String.valueOf(value);
		}
		// Sized to the input because most characters are copied unchanged, and each entity only
		// makes the result longer.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 将HTTP请求的返回结果存储到本地文件，并返回这个本地文件的输入流
	 * @param context Android的基础类{@link Context}，用于读取XSL文件
	 * @return FileInputStream{@link FileInputStream} 结果文件的输入流
	 * @throws IOException 字节流处理异常
	 */
	public FileInputStream saveResponseXml(Context context) throws IOException {
		FileInputStream fis = null;
		//获取业务的请求报文
		String nsrsbh = getBizParam("nsrsbh");
		// nsrsbh is read from the map and passed in; it is null if the caller never added it.
		String requestXml = getRequestXml(nsrsbh);
		//设置本地文件路径和名称
		this.desFileName = BizUtils.setFilePath(sid);
		//创建请求报文文件的输出流，并保存请求报文
		FileOutputStream reqFos = FileService.getReqFileOS(sid+".XML");
		// The request is encoded with the mobile charset, which the shown constants set to UTF-8,
		// matching the utf-8 declared in the request headers.
		reqFos.write(requestXml.getBytes(Contants_Sys.MOBILE_CHARSET));
		reqFos.flush();
		reqFos.close();
		// The XSL path is taken only for SID_JBXX and only when the XSL_JBXX stylesheet exists;
		// otherwise JBXX falls back to the plain upload path.
		if (sid.equals(Contants_Biz.SID_JBXX)
				&& FileService.isXslExists(context, Contants_Biz.XSL_JBXX)) {
			// The raw reply is first written under a tmp_ prefix, for example tmp_ plus
			// desFileName, so that BizUtils.getJbxxXml can write its rendered output under
			// desFileName itself.
			String tmpFileName = "tmp_" + desFileName;
			//获取服务器的返回内容的输入流，并保存在本地文件中
			FileInputStream is = WebService.getInstance().doService(context, tmpFileName,
					requestXml, null);
			//使用XSL文件渲染基本信息数据，然后返回输入流
			fis = BizUtils.getJbxxXml(context, is, desFileName);
		} else {
			//生成使用文件上传接口的zip文件的文件名
			String zipFileName = BizUtils.setZipFileName(
					getBizParam("nsrsbh"),
					getBizParam("bddm"),
					getBizParam("sssqq"),
					getBizParam("sssqz"));
			//获取服务器的返回内容的输入流，并保存在本地文件中
			fis = WebService.getInstance().doService(context, desFileName,
					requestXml, zipFileName);
		}
		
		return fis;
	}
	
	/**
	 * 获取结果文件的输入流
	 * @return FileInputStream{@link FileInputStream} 结果文件的输入流
	 * @throws FileNotFoundException
	 */
	public FileInputStream getResFileIS() throws FileNotFoundException {
		// Reopens the file named during saveResponseXml; before that call desFileName is still
		// null.
		return FileService.getResFileIS(desFileName);
	}
	
	/**
	 * 创建业务的请求XML
	 * 每个子业务都必须重写该方法，来生成业务请求报文
	 * @param nsrsbh 纳税人识别号
	 * @return String 业务的请求报文
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	protected abstract String getRequestXml(String nsrsbh) throws UnsupportedEncodingException, IOException;
}
