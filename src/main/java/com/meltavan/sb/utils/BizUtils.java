/*
 * Maps service codes and form codes to XML file names, builds upload file names, and computes a
 * threshold from the length of a period. It also refreshes the ysbqc list from the server into the
 * local database and extracts a fragment from a response by XSLT. The lookups return null for
 * unknown codes and need a non-null code, because they call equals on it.
 */
package com.meltavan.sb.utils;

import android.content.Context;
import android.util.Xml;

import com.meltavan.sb.biz.BizManager;
import com.meltavan.sb.biz.Biz_Base;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.db.DBService_session;
import com.meltavan.sb.service.FileService;
import com.meltavan.sb.vo.MxxxVo;
import com.meltavan.sb.xml.YsbqcParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * 业务相关的工具方法
 *
 */
public class BizUtils {
	
	public static String setFilePath(String sid){
		String desFileName = null;
		// Codes are compared in order, and an unknown sid leaves desFileName null, which the
		// caller receives unchanged.
		if (sid.equals(Contants_Biz.SID_CSSJ_ZZSXGM)){
			desFileName = Contants_Biz.XML_CSSJ_ZZSXGM;
		}else if (sid.equals(Contants_Biz.SID_CSSJ_WHSYJSF)){
			desFileName = Contants_Biz.XML_CSSJ_WHSYJSF;
		}else if (sid.equals(Contants_Biz.SID_CSSJ_QYSDS_A)){
			desFileName = Contants_Biz.XML_CSSJ_QYSDS_A;
		}else if (sid.equals(Contants_Biz.SID_CSSJ_QYSDS_B)){
			desFileName = Contants_Biz.XML_CSSJ_QYSDS_B;
		}else if (sid.equals(Contants_Biz.SID_WSKK)){
			desFileName = Contants_Biz.XML_WSKK;
		}else if (sid.equals(Contants_Biz.SID_JBXX)){
			desFileName = Contants_Biz.XML_JBXX;
		}else if (sid.equals(Contants_Biz.SID_YSBQC)){
			desFileName = Contants_Biz.XML_YSBQC;
		}else if(sid.equals(Contants_Biz.SID_SBTJ)){
			desFileName = Contants_Biz.XML_SBTJ;
		}else if (sid.equals(Contants_Biz.SID_LOGIN)){
			desFileName = Contants_Biz.XML_LOGIN;
		}else if (sid.equals(Contants_Biz.SID_MODPWD)){
			desFileName = Contants_Biz.XML_MODPWD;
		}		
		return desFileName;
	}
	
	/**
	 * 根据所属期起止日期之间的天数计算起征点
	 * @param sssqq
	 * @param sssqz
	 * @return :
	 */
	public static double getQzd(String sssqq , String sssqz){
		double qzd = 0.00;
		int times = DateUtils.daysBetween(DateUtils.dateParse_8bit(sssqq), DateUtils.dateParse_8bit(sssqz));
		// The bounds are exclusive: 87–92 days gives 90000, 56–61 gives 60000, and 27–31 gives
		// 30000. Anything else, such as 45, stays 0, so a span of 89 days yields 90000.
		if (times > 86 && times < 93){
			qzd = 9.0000000000E4;
		}else if (times > 55 && times < 62){
			qzd = 6.0000000000E4;
		}else if (times > 26 && times < 32){
			qzd = 3.0000000000E4;
		}
		return qzd;
	}
	
	/**
	 * 从服务器获取ysbqc数据并更新到本地数据库
	 * @param context : 
	 * @return int : 0成功，-1失败
	 */
	public static int flushYsbqc(Context context){
		int code = -1;
		try{
			// An absent nsrsbh preference becomes "", which is still sent to the server and passed
			// to the database update.
			String nsrsbh = PreferenceUtils.getPrefString(context, "nsrsbh", "");
			Biz_Base biz = BizManager.getBizInstance(Contants_Biz.SID_YSBQC);
			biz.addParam("nsrsbh", nsrsbh);
			
			// The response is saved to a file and parsed as UTF-8. The stream is closed even if
			// parsing fails, and any exception in the whole sequence yields -1.
			FileInputStream fisResponse = biz.saveResponseXml(context);
			YsbqcParser ysbqcParser = new YsbqcParser();
			try {
				Xml.parse(fisResponse, Xml.Encoding.UTF_8, ysbqcParser);
			} finally {
				fisResponse.close();
			}
			
			List<MxxxVo> ysbqcs = ysbqcParser.getYsbqc();
			DBService_session.getInstance(context).updateYsbqc(nsrsbh, ysbqcs);
			code = 0;
		}catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}
		return code;
	}
	
	/**
	 * 获取减免性质代码和减免性质名称
	 * @param context
	 * @param jyResXml
	 * @return
	 * @throws IOException
	 */
	public static String getJmxxXml(Context context, String jyResXml) throws IOException{		
		String jmxxXml = null;
		String desXslt = "jmxx.xsl";
		// With no response file name, three empty grid elements are returned in place of any
		// transform output.
		if (jyResXml != null){
			FileInputStream fisResponse = FileService.getResFileIS(jyResXml);
			jmxxXml = XsltUtils.transXmlSXslF(context, fisResponse, desXslt);
			
			// The string overload returns "<jmxxlist></jmxxlist>" when a transform fails; that has
			// no root tag and so yields "". Otherwise f + 6 skips the six characters of "<root>",
			// and the inner text loses every newline and space.
			if (jmxxXml.indexOf("<root>") >= 0){
				int f = jmxxXml.indexOf("<root>");
				int t = jmxxXml.indexOf("</root>");
				jmxxXml = jmxxXml.substring(f + 6, t).replaceAll("\n", "").replaceAll(" ", "");
			}else 
				jmxxXml = "";
		}else 
			jmxxXml = "<sbxxGrid/><jmxxGrid/><yjxxGrid/>";
		
		return jmxxXml;
	}
	
	
	/**
	 * 获取基本信息xml
	 * @param context
	 * @param fis
	 * @param desFileName
	 * @return
	 * @throws IOException
	 */
	public static FileInputStream getJbxxXml(Context context, FileInputStream fis, String desFileName) throws IOException{
		return XsltUtils.transXmlSXslF(context, fis, Contants_Biz.XSL_JBXX, desFileName);
	}
	
	/**
	 * 设置xml压缩文件名称
	 * @param nsrsbh
	 * @param bddm
	 * @param sssqq
	 * @param sssqz
	 * @return String : 
	 */
	public static String setZipFileName(String nsrsbh, String bddm, String sssqq,
			String sssqz){
		String zipFileName = null;
		// For "SB00212" the name is taxML_ZzsXgmnsrYgz2014_<sssqq>_<sssqz>_<nsrsbh>_V10.xml. Any
		// code other than the two listed gives null, which doService treats as no filename
		// parameter.
		if ("SB00212".equals(bddm)){
			zipFileName = "taxML_ZzsXgmnsrYgz2014_" + sssqq
					+ "_" + sssqz + "_" + nsrsbh + "_V10.xml";
		}else if ("WHSY100".equals(bddm)){
			zipFileName = "taxML_WHSYJSF_" + sssqq
					+ "_" + sssqz + "_" + nsrsbh + ".XML";
		}
		return zipFileName;
	}
	
	/**
	 * 根据表单代码获取初始数据的文件名
	 * @param bddm
	 * @return
	 */
	public static String getInitResByBddm(String bddm){
		String initResXml = null;
		// Works like setFilePath but is keyed by form code, and an unknown code gives null.
		if (bddm.equals(Contants_Biz.BDDM_XGMYGZ)){
			initResXml = Contants_Biz.XML_CSSJ_ZZSXGM;
		}else if (bddm.equals(Contants_Biz.BDDM_WHSYJSF)){
			initResXml = Contants_Biz.XML_CSSJ_WHSYJSF;
		}else if (bddm.equals(Contants_Biz.BDDM_QYSDS_A)){
			initResXml = Contants_Biz.XML_CSSJ_QYSDS_A;
		}else if (bddm.equals(Contants_Biz.BDDM_QYSDS_B)){
			initResXml = Contants_Biz.XML_CSSJ_QYSDS_B;
		}		
		return initResXml;
	}
}
