/*
 * Downloads one file over HTTP into FileService.ROOT_PATH while driving a ProgressDialog. The
 * response code is checked before the directory is made or any file is opened, so a non-200 reply
 * leaves nothing on disk.
 */
package com.meltavan.sb.update;

import android.app.ProgressDialog;

import com.meltavan.sb.service.FileService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的安装包
 */
public class DownLoadManager {

	/**
	 * 以 HTTP GET 下载 url 指向的文件，存入应用的根目录（FileService.ROOT_PATH），文件名取 url
	 * 的最后一段，如地址以 /apk/sb.apk 结尾则存为 sb.apk。进度条的最大值为文件长度，进度为已读字节数。
	 * 须在非主线程调用。
	 * @throws IOException 通信失败（含非200的应答）或写文件出错
	 */
	public static File getFileFromServer(String url, ProgressDialog pd) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("与服务器通信错误");
			}
			// 版本不同时不经过建目录的步骤就来下载，所以这里先建好目录
			FileService.createSystemDir();
			String path = conn.getURL().getPath();
			// An existing file with the same name is truncated and overwritten when
			// FileOutputStream opens it.
			File file = new File(FileService.ROOT_PATH, path.substring(path.lastIndexOf('/') + 1));
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int total = 0;
				int count;
				// read returns -1 at end of stream, which ends the loop. Each pass writes exactly
				// the count just read.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					total += count;
					// Progress is cumulative. For a 20000-byte file it might go 8192, 16384,
					// 20000, though read can return fewer bytes per call.
					pd.setProgress(total);
				}
			} finally {
				fos.close();
				is.close();
			}
			return file;
		} finally {
			// Releases the connection whether the download finished or threw.
			conn.disconnect();
		}
	}
}
