/*
 * Holds one taxpayer record as nineteen strings plus two lists, with a getter and a setter for
 * each. No method checks, trims or converts a value, so whatever a caller sets, including null,
 * comes back unchanged. The lists carry ZspmVo and MxxxVo records filled by the parser.
 */
package com.meltavan.sb.vo;

import java.util.List;

/**
 * 纳税人基本信息（JbxxParser 解析），含征收品目与应申报缺册
 */
public class JbxxVo {

	/**
	 * Every scalar field is kept as text, so codes keep any leading zeros and no number parsing
	 * happens in this class.
	 */
	private String nsrsbh;
	private String nsrmc;
	private String djxh;
	private String fddbrxm;
	private String cwfzrxm;
	private String zcdz;
	private String scjydz;
	private String hydm;
	private String zgswjdm;
	private String nsrzt;
	private String nsrzglx;
	private String djzclx;
	private String khyh;
	private String khzh;
	private String sfxyh;
	private String dhhm;
	private String ssglyDm;
	private String dwlsgxDm;
	private String jdxzDm;
	/**
	 * Null until setZspmList is called. The getter returns the very list object that was set, not
	 * a copy, so changes made through it are seen by every holder.
	 */
	private List<ZspmVo> zspmList;
	/**
	 * Null until setYsbqcList is called, and shared the same way as zspmList.
	 */
	private List<MxxxVo> ysbqcList;

	public String getNsrsbh() {
		return nsrsbh;
	}

	public void setNsrsbh(String nsrsbh) {
		this.nsrsbh = nsrsbh;
	}

	public String getNsrmc() {
		return nsrmc;
	}

	public void setNsrmc(String nsrmc) {
		this.nsrmc = nsrmc;
	}

	public String getDjxh() {
		return djxh;
	}

	public void setDjxh(String djxh) {
		this.djxh = djxh;
	}

	public String getFddbrxm() {
		return fddbrxm;
	}

	public void setFddbrxm(String fddbrxm) {
		this.fddbrxm = fddbrxm;
	}

	public String getCwfzrxm() {
		return cwfzrxm;
	}

	public void setCwfzrxm(String cwfzrxm) {
		this.cwfzrxm = cwfzrxm;
	}

	public String getZcdz() {
		return zcdz;
	}

	public void setZcdz(String zcdz) {
		this.zcdz = zcdz;
	}

	public String getScjydz() {
		return scjydz;
	}

	public void setScjydz(String scjydz) {
		this.scjydz = scjydz;
	}

	public String getHydm() {
		return hydm;
	}

	public void setHydm(String hydm) {
		this.hydm = hydm;
	}

	public String getZgswjdm() {
		return zgswjdm;
	}

	public void setZgswjdm(String zgswjdm) {
		this.zgswjdm = zgswjdm;
	}

	public String getNsrzt() {
		return nsrzt;
	}

	public void setNsrzt(String nsrzt) {
		this.nsrzt = nsrzt;
	}

	public String getNsrzglx() {
		return nsrzglx;
	}

	public void setNsrzglx(String nsrzglx) {
		this.nsrzglx = nsrzglx;
	}

	public String getDjzclx() {
		return djzclx;
	}

	public void setDjzclx(String djzclx) {
		this.djzclx = djzclx;
	}

	public String getKhyh() {
		return khyh;
	}

	public void setKhyh(String khyh) {
		this.khyh = khyh;
	}

	public String getKhzh() {
		return khzh;
	}

	public void setKhzh(String khzh) {
		this.khzh = khzh;
	}

	public String getSfxyh() {
		return sfxyh;
	}

	public void setSfxyh(String sfxyh) {
		this.sfxyh = sfxyh;
	}

	public String getDhhm() {
		return dhhm;
	}

	public void setDhhm(String dhhm) {
		this.dhhm = dhhm;
	}

	public String getSsglyDm() {
		return ssglyDm;
	}

	public void setSsglyDm(String ssglyDm) {
		this.ssglyDm = ssglyDm;
	}

	public String getDwlsgxDm() {
		return dwlsgxDm;
	}

	public void setDwlsgxDm(String dwlsgxDm) {
		this.dwlsgxDm = dwlsgxDm;
	}

	public String getJdxzDm() {
		return jdxzDm;
	}

	public void setJdxzDm(String jdxzDm) {
		this.jdxzDm = jdxzDm;
	}

	public List<ZspmVo> getZspmList() {
		return zspmList;
	}

	public void setZspmList(List<ZspmVo> zspmList) {
		this.zspmList = zspmList;
	}

	public List<MxxxVo> getYsbqcList() {
		return ysbqcList;
	}

	public void setYsbqcList(List<MxxxVo> ysbqcList) {
		this.ysbqcList = ysbqcList;
	}
}
