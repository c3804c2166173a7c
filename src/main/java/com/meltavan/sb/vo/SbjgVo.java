/*
 * Holds the filing-submission reply; all strings start null and no method validates them.
 */
package com.meltavan.sb.vo;

/**
 * 申报提交的返回结果（SbjgParser 解析）：sbzt 为 "2" 申报成功
 */
public class SbjgVo {

	private String sbzt;
	private String sbrq;
	private String pzxh;
	/**
	 * A primitive double, so a reply without an amount reads 0.0 rather than null.
	 */
	private double ybtse;
	private String errMsg;

	public String getSbzt() {
		return sbzt;
	}

	public void setSbzt(String sbzt) {
		this.sbzt = sbzt;
	}

	public String getSbrq() {
		return sbrq;
	}

	public void setSbrq(String sbrq) {
		this.sbrq = sbrq;
	}

	public String getPzxh() {
		return pzxh;
	}

	public void setPzxh(String pzxh) {
		this.pzxh = pzxh;
	}

	public double getYbtse() {
		return ybtse;
	}

	public void setYbtse(double ybtse) {
		this.ybtse = ybtse;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
