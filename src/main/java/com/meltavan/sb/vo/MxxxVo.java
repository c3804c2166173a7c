/*
 * Holds one filing-period record as copied from an mxxx element's attributes. Text fields stay
 * exactly as set, and nothing checks that the dates, codes or amounts agree with each other.
 */
package com.meltavan.sb.vo;

/**
 * 应申报缺册的一条申报期记录（mxxx 元素的属性）
 */
public class MxxxVo {

	/**
	 * Strings start null; dates such as sssq_q are kept as raw text, so any format conversion
	 * happens in the caller.
	 */
	private String zsxm_dm;
	private String sssq_q;
	private String sssq_z;
	private String sbqx;
	private String sbzt;
	private String kkzt;
	private String jkqx;
	private String pzzl_dm;
	private String bddm;
	private String pzxh;
	private String sbrq;
	/**
	 * These amounts are doubles, so an unset amount reads 0.0 rather than null and cannot be told
	 * apart from a real zero.
	 */
	private double ybtse;
	private double sjje;
	private String dzsphm;

	public String getZsxm_dm() {
		return zsxm_dm;
	}

	public void setZsxm_dm(String zsxm_dm) {
		this.zsxm_dm = zsxm_dm;
	}

	public String getSssq_q() {
		return sssq_q;
	}

	public void setSssq_q(String sssq_q) {
		this.sssq_q = sssq_q;
	}

	public String getSssq_z() {
		return sssq_z;
	}

	public void setSssq_z(String sssq_z) {
		this.sssq_z = sssq_z;
	}

	public String getSbqx() {
		return sbqx;
	}

	public void setSbqx(String sbqx) {
		this.sbqx = sbqx;
	}

	public String getSbzt() {
		return sbzt;
	}

	public void setSbzt(String sbzt) {
		this.sbzt = sbzt;
	}

	public String getKkzt() {
		return kkzt;
	}

	public void setKkzt(String kkzt) {
		this.kkzt = kkzt;
	}

	public String getJkqx() {
		return jkqx;
	}

	public void setJkqx(String jkqx) {
		this.jkqx = jkqx;
	}

	public String getPzzl_dm() {
		return pzzl_dm;
	}

	public void setPzzl_dm(String pzzl_dm) {
		this.pzzl_dm = pzzl_dm;
	}

	public String getBddm() {
		return bddm;
	}

	public void setBddm(String bddm) {
		this.bddm = bddm;
	}

	public String getPzxh() {
		return pzxh;
	}

	public void setPzxh(String pzxh) {
		this.pzxh = pzxh;
	}

	public String getSbrq() {
		return sbrq;
	}

	public void setSbrq(String sbrq) {
		this.sbrq = sbrq;
	}

	public double getYbtse() {
		return ybtse;
	}

	public void setYbtse(double ybtse) {
		this.ybtse = ybtse;
	}

	public double getSjje() {
		return sjje;
	}

	public void setSjje(double sjje) {
		this.sjje = sjje;
	}

	public String getDzsphm() {
		return dzsphm;
	}

	public void setDzsphm(String dzsphm) {
		this.dzsphm = dzsphm;
	}
}
