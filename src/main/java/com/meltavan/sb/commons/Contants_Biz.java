/*
 * Contants_Biz holds the string codes that BizManager compares against and that the request
 * classes send to the server. SID_* values select the request class and become its sid, the
 * stylesheet name switches saveResponseXml onto its render path, and BDDM_* values are form codes.
 * Fields are public static and not final, so the values shown are only their starting values.
 */
package com.meltavan.sb.commons;

/**
 * @Description: 申报业务通用的常量
 * 
 */
public class Contants_Biz {

	/**
	 * 返回结果存储XML文件名称
	 */
	public static String XML_CSSJ_ZZSXGM = "Response_CSSJ_ZZSXGM.XML";
	/**
	 * These response names are separate from BizUtils.setFilePath, which derives the stored result
	 * name from the code itself.
	 */
	public static String XML_CSSJ_WHSYJSF = "Response_CSSJ_WHSYJSF.XML";
	public static String XML_CSSJ_QYSDS_A = "Response_CSSJ_QYSDS_A.XML";
	public static String XML_CSSJ_QYSDS_B = "Response_CSSJ_QYSDS_B.XML";
	public static String XML_JBXX = "Response_JBXX.XML";
	public static String XML_SBTJ = "Response_SBTJ.XML";
	public static String XML_WSKK = "Response_WSKK.XML";
	public static String XML_YSBQC = "Response_YSBQC.XML";
	public static String XML_LOGIN = "Response_LOGIN.XML";
	public static String XML_MODPWD = "Response_MODPWD.XML";
	
	/**
	 * Looked up by FileService.isXslExists; if it is absent, JBXX results are stored unrendered.
	 */
	public static String XSL_JBXX = "jbxx.xsl";
	
	/**
	 * 表单代码
	 */
	public static String BDDM_YBNSR = "SB00112";	//一般纳税人的表单代码
	/**
	 * BizManager also accepts this form code as a request code and turns it into SID_CSSJ_ZZSXGM;
	 * only four form codes are handled that way.
	 */
	public static String BDDM_XGMYGZ = "SB00212";	//小规模纳税人的表单代码
	/**
	 * Both A and B forms are dispatched to Biz_CSSJ, each with its own SID_CSSJ_QYSDS code.
	 */
	public static String BDDM_QYSDS_A = "SBCM800";	//企业所得税（A类）的表单代码
	public static String BDDM_QYSDS_B = "SBCN800";	//企业所得税（B类）的表单代码
	public static String BDDM_CWBB_YBQY = "CWBB001";//一般企业财务报表的表单代码
	public static String BDDM_CWBB_XQY = "CWBB002";	//小企业财务报表的表单代码
	public static String BDDM_CWBB_SYYH = "CWBB003";
	public static String BDDM_CWBB_BXGS = "CWBB004";//保险公司财务报表的表单代码
	public static String BDDM_CWBB_ZQGS = "CWBB005";//证券公司财务报表的表单代码
	public static String BDDM_CWBB_KJZD = "CWBB006";//会计制度的表单代码
	public static String BDDM_CWBB_SYDW = "CWBB007";//事业单位会计报表的表单代码
	
	public static String BDDM_XFS_YL = "SB00301";
	public static String BDDM_XFS_YLPF = "SB00302";
	public static String BDDM_XFS_JL = "SB00303";
	public static String BDDM_XFS_CPY = "SB00304";
	public static String BDDM_XFS_XPC = "SB00305";
	public static String BDDM_XFS_QT = "SB00306";
	/**
	 * Dispatched by BizManager to Biz_CSSJ with SID_CSSJ_WHSYJSF as its code.
	 */
	public static String BDDM_WHSYJSF = "WHSY100";
	
	/**
	 * 表ID
	 */
	public static String BBID_XGMYGZ_ZB = "021";	//小规模申报的增值税的主表
	public static String BBID_XGMYGZ_FB1 = "022";	//小规模申报的增值税的附表1
	public static String BBID_XGMYGZ_FB6 = "027";	//小规模申报的增值税的附表6
	public static String BBID_XGMYGZ_FB4 = "025";	//小规模申报的增值税的附表4
	public static String BBID_XGMYGZ_JS = "028";	//小规模申报的增值税的减税
	public static String BBID_XGMYGZ_MS = "029";	//小规模申报的增值税的免税

	public static String BBID_WHSYJSF_ZB = "191";	//主表
	public static String BBID_WHSYJSF_FB = "192";	//附表
	
	public static String BBID_QYSDS_A_ZB = "031";	//企业所得税A类：主表
	public static String BBID_QYSDS_A_FB = "032";	//企业所得税A类：附表
	public static String BBID_QYSDS_A_FB1 = "033";	//企业所得税A类：附表一
	public static String BBID_QYSDS_A_FB2 = "034";	//企业所得税A类：附表二
	public static String BBID_QYSDS_A_FB3 = "035";	//企业所得税A类：附表三
	public static String BBID_QYSDS_B = "041";		//企业所得的B表
	
	public static String BBID_XQYCWBB_ZCFZB = "061";
	public static String BBID_XQYCWBB_LRB = "062";	//小企业财务报表的利润表
	public static String BBID_XQYCWBB_XJLLB = "063";//小企业财务报表的现金流量表
	
	
	/**
	 * 业务代码
	 */
	public static String SID_JBXX = "MELTAVAN_FWSK_HTXX_NSSB_JBXX_001";			//基本信息查询和填写
	/**
	 * The SID_CSSJ_* codes are never matched by getBizBySid, so passing one directly returns null;
	 * they only reach Biz_CSSJ through the form-code branches.
	 */
	public static String SID_CSSJ_ZZSXGM = "MELTAVAN_FWSK_HTXX_NSSB_CSSJ_ZZSXGM_002";		//小规模增值税的初始数据
	public static String SID_CSSJ_QYSDS_A = "MELTAVAN_FWSK_HTXX_NSSB_CSSJ_QYSDSCZZS_004";	//企业所得税的查询与填写（查账征收）
	public static String SID_CSSJ_QYSDS_B = "MELTAVAN_FWSK_HTXX_NSSB_CSSJ_QYSDSHDZS_005";	//企业所得税的查询与填写（核定征收）
	public static String SID_CSSJ_WHSYJSF = "MELTAVAN_FWSK_HTXX_NSSB_CSSJ_WHSYJSF_015";
	/**
	 * Maps to Biz_SBTJ, whose request also carries the bddm form code among its fields.
	 */
	public static String SID_SBTJ = "MELTAVAN_FWSK_HTXX_NSSB_SBTYTJ_007";		//申报通用提交
	public static String SID_WSKK = "MELTAVAN_FWSK_HTXX_NSSB_DLJKFW_009";		//代理金库服务
	public static String SID_YSBQC = "MELTAVAN_FWSK_HTXX_NSSB_CXYSBQC_012";
	/**
	 * Both this and SID_MODPWD map to classes in the base package; the rest map to the g3 classes.
	 */
	public static String SID_LOGIN = "MELTAVAN_FWSK_HTXX_NSSB_LOGIN_013";		//登陆
	public static String SID_MODPWD = "MELTAVAN_FWSK_HTXX_NSSB_MODPWD_014";	//修改电话和密码
	
	/**
	 * 表单类型
	 */
	public static int BB_TYPE_NOMAL = 0;	//普通申报表
	/**
	 * Only the values 0 and 2 are defined here.
	 */
	public static int BB_TYPE_DETAIL = 2;	//主附表
}
