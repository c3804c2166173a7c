/*
 * Plain holder for one report's identifying strings; nothing here validates or converts what is
 * set.
 */
package com.meltavan.sb.vo;

/**
 * 报表列表中的一张报表
 */
public class BbxxVo {

	/**
	 * All fields start null and hold whatever text the caller sets, unchanged.
	 */
	private String bbid;
	private String bbmc;
	private String bddm;
	private String sssq_q;
	private String sssq_z;
	private String txzt;
	private String layoutName;
	private String bbTitle;

	public String getBbid() {
		return bbid;
	}

	public void setBbid(String bbid) {
		this.bbid = bbid;
	}

	public String getBbmc() {
		return bbmc;
	}

	public void setBbmc(String bbmc) {
		this.bbmc = bbmc;
	}

	public String getBddm() {
		return bddm;
	}

	public void setBddm(String bddm) {
		this.bddm = bddm;
	}

	public void setSssq_q(String sssq_q) {
		this.sssq_q = sssq_q;
	}

	public void setSssq_z(String sssq_z) {
		this.sssq_z = sssq_z;
	}

	public String getTxzt() {
		return txzt;
	}

	public void setTxzt(String txzt) {
		this.txzt = txzt;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	public String getBbTitle() {
		return bbTitle;
	}
}
