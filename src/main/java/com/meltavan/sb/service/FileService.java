/*
 * Maps the app's fixed folders under external storage (a root plus reqFile, resFile and tmpFile)
 * and hands out raw file streams inside them, along with a check for bundled XSL assets. Callers
 * such as the web and XSLT helpers write a result into one folder through an output stream and
 * then reopen it through the matching input stream. createSystemDir must run before any stream is
 * opened, because the stream helpers create no folders. The path members are static, and
 * getInstance keeps a single lazily built object.
 */
package com.meltavan.sb.service;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.meltavan.sb.commons.Contants_Sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 文件管理类，主要功能：<br>
 * 1. 创建系统需要的目录<br>
 * 2. 判断assets文件夹中的xsl文件是否存在<br>
 * 3. 读写SDcard上的文件<br>
 */
public class FileService extends Activity{
	public static String xmlPath = "xmlfiles/";
	public static String xslBasePath = "xsl/";
	/**
	 * xslPath is the asset subfolder that the file-writing XSLT overload reads stylesheets from:
	 * "xsl/" followed by a configured subpath, fixed when the class loads.
	 */
	public static String xslPath = xslBasePath + Contants_Sys.XSLT_PATH;
	
	private static FileService instance;
	
	/**
	 * ROOT_PATH ends with a slash and the three subfolder paths do not; the stream helpers join
	 * them with File(parent, name), so either form works there.
	 */
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().toString() + "/Meltavan/";
	
	public static final String REQ_PATH = Environment.getExternalStorageDirectory() + "/Meltavan/reqFile";
	public static final String RES_PATH = Environment.getExternalStorageDirectory() + "/Meltavan/resFile";
	public static final String TMP_PATH = Environment.getExternalStorageDirectory() + "/Meltavan/tmpFile";
	
	public static final String DB_FILE = Environment.getExternalStorageDirectory() + "/Meltavan/meltavan_sb.db";
	
	public synchronized static FileService getInstance() {
		if (instance == null){
			instance = new FileService();
		}
		return instance;
	}
	
	/**
	 * 建立系统需要的目录
	 */
	public static void createSystemDir(){
		// The root is made first because mkdir creates only the last path level, so reversing the
		// order would leave the subfolders uncreated on a fresh card. The results of mkdir are not
		// checked.
		if (!new File(ROOT_PATH).exists()){
			new File(ROOT_PATH).mkdir();
		}
		if (!new File(REQ_PATH).exists()){
			new File(REQ_PATH).mkdir();
		}
		if (!new File(RES_PATH).exists()){
			new File(RES_PATH).mkdir();
		}
		if (!new File(TMP_PATH).exists()){
			new File(TMP_PATH).mkdir();
		}
		
	}
	
	/**
	 * 判断引用的xsl是否存在
	 */
	public static boolean isXslExists(Context context, String desFileName){
		try {
			// Opening the asset is the existence test: a missing asset throws IOException, which
			// maps to false, and a found one is closed at once.
			InputStream xslIs = context.getAssets().open(xslPath + desFileName);
			if (xslIs != null){
				xslIs.close();
				return true;
			}else 
				return false;
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 读取SDcard上的XML文件
	 * 
	 * @param fileName 
	 * @return FileInputStream
	 */
	public static FileInputStream getReqFileIS(String fileName) 
			throws FileNotFoundException {
		return getFileInputStream(REQ_PATH, fileName);
	}
	
	/**
	 * 读取SDcard上的XML文件
	 * 
	 * @param fileName 
	 * @return FileInputStream
	 */
	public static FileInputStream getResFileIS(String fileName) 
			throws FileNotFoundException {
		return getFileInputStream(RES_PATH, fileName);
	}
	
	/**
	 * 读取SDcard上的XML文件
	 * 
	 * @param fileName 
	 * @return FileInputStream
	 */
	public static FileInputStream getTmpFileIS(String fileName) 
			throws FileNotFoundException {
		return getFileInputStream(TMP_PATH, fileName);
	}
	
	/**
	 * 读取SDcard上的XML文件
	 * 
	 * @param filePath 
	 * @param fileName 
	 * @return FileInputStream
	 */
	private static FileInputStream getFileInputStream(String filePath, String fileName) 
			throws FileNotFoundException {
		// File(dir, name) inserts the separator, and opening throws FileNotFoundException when the
		// file or its folder is absent. The caller owns closing the returned stream.
		File file = new File(filePath, fileName);
		return new FileInputStream(file);
	}
	
	/**
	 * 写入SDcard上的XML文件
	 * 
	 * @param fileName 
	 * @return FileOutputStream
	 */
	public static FileOutputStream getReqFileOS(String fileName) 
			throws FileNotFoundException {
		return getFileOutputStream(REQ_PATH, fileName);
	}
	
	/**
	 * 写入SDcard上的XML文件
	 * 
	 * @param fileName 
	 * @return FileOutputStream
	 */
	public static FileOutputStream getResFileOS(String fileName) 
			throws FileNotFoundException {
		return getFileOutputStream(RES_PATH, fileName);
	}
	
	/**
	 * 写入SDcard上的XML文件
	 * 
	 * @param fileName 
	 * @return FileOutputStream
	 */
	public static FileOutputStream getTmpFileOS(String fileName) 
			throws FileNotFoundException {
		return getFileOutputStream(TMP_PATH, fileName);
	}
	
	/**
	 * 写入SDcard文件中
	 * 
	 * @param filePath 
	 * @param fileName 
	 * @return FileOutputStream
	 */
	private static FileOutputStream getFileOutputStream(String filePath, String fileName) 
			throws FileNotFoundException {
		// FileOutputStream truncates an existing file, so each write through these helpers
		// replaces the previous content.
		return new FileOutputStream(new File(filePath, fileName));
	}
	
	
	public static String readFromTmpFile(String desFileName) throws IOException{
		FileInputStream fis =FileService.getFileInputStream(TMP_PATH, desFileName);
		// The whole tmp file is read into one buffer sized by available() and then decoded as
		// UTF-8.
		int length = fis.available();
		byte[] buffer = new byte[length];
		fis.read(buffer);
		String res = EncodingUtils.getString(buffer, "utf-8");
		fis.close();
		
		return res;
	}
}
