/*
 * Gets a response XML for a request and saves it as resFile/desFileName in both branches, then
 * returns an input stream over that file, which the caller must close. In debug mode the response
 * is copied from a bundled asset. Otherwise the request is POSTed as a form field to the
 * configured RPC URL and the text reply is saved.
 */
package com.meltavan.sb.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltavan.sb.commons.Contants_Sys;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebService {
	private static WebService instance = null; 
	
	
	public synchronized static WebService getInstance(){
		if (instance == null){
			instance = new WebService();
		}
		
		return instance;
	}
	
	/**
	 * 调用远程服务
	 * @param context
	 * @param desFileName
	 * @param requestXml
	 * @param zipFileName
	 * @return
	 * @throws IOException : 
	 */
	public FileInputStream doService( Context context, 
			String desFileName, String requestXml, String zipFileName) throws IOException{
		
		//调试用
		if (Contants_Sys.DEBUG_FLAG){
			// Every "tmp_" is dropped from the asset name, so "tmp_jbxx.xml" reads asset
			// xmlfiles/jbxx.xml while the copy is still saved as resFile/tmp_jbxx.xml.
			InputStream is = getDebugXml(context, desFileName.replace("tmp_", ""));
			FileOutputStream fos = FileService.getResFileOS(desFileName);
			byte[] buffer = new byte[8192];
			int count = 0;
			while((count = is.read(buffer)) > 0){
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		}else {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo(); 
			// With no active connected network the call ends before any HTTP attempt, with an
			// IOException the caller must handle.
			if (networkInfo == null || !networkInfo.isConnected())
				throw new IOException("没有网络");
			
			//调用WebService服务
			String resXml = doHttpCall("data=" + requestXml
					+ ((zipFileName != null && Contants_Sys.ZIP_FILENAME) ? 
							("&filename=" + zipFileName) : ""));
			// doHttpCall reports its failures as "ERROR", so a null, empty or "ERROR"-prefixed
			// reply becomes an IOException and no result file is written.
			if (resXml == null || resXml.length() <= 0 || resXml.startsWith("ERROR")){
				throw new IOException("与服务器通信错误");
			}else {
				FileOutputStream fos = FileService.getResFileOS(desFileName);
				fos.write(resXml.getBytes(Contants_Sys.MOBILE_CHARSET));
				fos.flush();
				fos.close();
			}
		}	
		
		return FileService.getResFileIS(desFileName);
	}
	
	private InputStream getDebugXml(Context context, String desFileName) throws IOException{
		//获取assets文件夹下调试用的xml文件
		String xmlFile = FileService.xmlPath + desFileName;
		
		return context.getAssets().open(xmlFile);
	}
	
	
	public String doHttpCall(String cmd){
		HttpURLConnection hcon = null;
		// "ERROR" stays the result for a non-200 status and after an IOException, which is only
		// logged.
		String result = "ERROR";
		try {
			URL url = new URL(Contants_Sys.RPCURL);
			
			hcon = (HttpURLConnection) url.openConnection();
			hcon.setConnectTimeout(10000);
			hcon.setReadTimeout(15000);
			hcon.setDoOutput(true);
			hcon.setDoInput(true);
			hcon.setRequestMethod("POST");
			hcon.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			// 写入参数:xml
			hcon.getOutputStream().write(cmd.getBytes(Contants_Sys.MOBILE_CHARSET));

			hcon.getOutputStream().flush();
			hcon.getOutputStream().close();

			if (hcon.getResponseCode() == HttpURLConnection.HTTP_OK) {

				BufferedReader reader = new BufferedReader(new InputStreamReader(
						hcon.getInputStream(), Contants_Sys.SEVERR_CHARSET));
				StringBuffer strBuffer = new StringBuffer();
				String line = null;
				// readLine drops line breaks, so the reply is joined into one line, and each
				// "xsi:nil" in it then becomes "xsinil".
				while ((line = reader.readLine()) != null) {
					strBuffer.append(line);
				}
				result = strBuffer.toString().replaceAll("xsi:nil", "xsinil");
				reader.close();
			} else {
				result = "ERROR";
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "ERROR";
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (hcon != null) {
				hcon.disconnect();
			}
		}
		return result;
	}
	
}
