/*
 * Fetches the update service's reply with one HTTP GET and hands the body to UpdataInfoParser,
 * whose result run returns as is.
 */
package com.meltavan.sb.update;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向升级服务取得最新版本信息
 */
public class CheckVersionTask {
	private String url;

	/**
	 * @param url 升级服务的地址（含参数）
	 */
	public CheckVersionTask(String url) {
		this.url = url;
	}

	/**
	 * 以 HTTP GET 请求升级服务，并解析返回的版本信息；须在非主线程调用
	 * @throws Exception 通信失败（含非200的应答）或报文有误
	 */
	public UpdataInfo run() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 10 s to connect and 15 s per read; a stalled server surfaces as a SocketTimeoutException
		// thrown out of run.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("与服务器通信错误");
			}
			InputStream is = conn.getInputStream();
			try {
				return UpdataInfoParser.getUpdataInfo(is);
			} finally {
				is.close();
			}
		} finally {
			// Runs even when the request or the parsing throws, so the connection is released on
			// every path.
			conn.disconnect();
		}
	}
}
