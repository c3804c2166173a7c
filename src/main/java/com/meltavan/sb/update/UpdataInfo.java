/*
 * Plain holder for two strings; both are null until set, and nothing here checks or compares them.
 */
package com.meltavan.sb.update;

/**
 * 服务器上最新版本的信息：版本号与安装包的下载地址
 */
public class UpdataInfo {
	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
