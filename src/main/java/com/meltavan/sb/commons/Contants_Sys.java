package com.meltavan.sb.commons;

/**
 * @Description: 系统的通用常量
 * 
 */
public class Contants_Sys {

	/**
	 * 上传、http服务过程中，文件和流的编码
	 */
	public static String MOBILE_CHARSET = "UTF-8";

	/**
	 * 服务器端的编码
	 */
	public static String SEVERR_CHARSET = "UTF-8";

	/**
	 * RPC接口调用的地址
	 */
	public static String RPCURL = "http://203.0.113.10:8099/app-inte/DeliverServlet";

	/**
	 * 升级地址
	 */
	public static String UPDATE_URL = "http://203.0.113.10:8099/app-inte/UpdateAppServlet";
	
	/**
	 * 对于RESPONSE_S的响应数据生成文件XML渲染XSLT的存放路经
	 */
	public static String XSLT_PATH = "jx/";

	/**
	 * 是否为调试模式
	 */
	public static boolean DEBUG_FLAG = false;

	/**
	 * 是否升级
	 */
	public static boolean UPDATE_FLAG = true;

	/**
	 * 生成的文件上传接口zip文件是否删除
	 */
	public static boolean ZIP_FILENAME = true;
	
	/**
	 * 只申报零申报
	 */
	public static boolean SB_ZERO_ONLY = true;

	/**
	 * 登陆方式：0：税号登陆；1：高级用户登陆；2：普通用户登陆；
	 */
	public static int LOGIN_TYPE = 2;

	/**
	 * 储存方式: 0: 储存查询 1:直接储存
	 */
	public static int SAVE_TYPE = 1;
}
