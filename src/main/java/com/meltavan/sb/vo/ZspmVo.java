/*
 * Plain holder for one collection-item record, three strings and one number.
 */
package com.meltavan.sb.vo;

/**
 * 征收品目信息
 */
public class ZspmVo {

	private String zspm_dm;
	private String zspm_mc;
	private String jldw_dm;
	/**
	 * A primitive double, so an unset sl reads 0.0 rather than null.
	 */
	private double sl;

	public String getZspm_dm() {
		return zspm_dm;
	}

	public void setZspm_dm(String zspm_dm) {
		this.zspm_dm = zspm_dm;
	}

	public String getZspm_mc() {
		return zspm_mc;
	}

	public void setZspm_mc(String zspm_mc) {
		this.zspm_mc = zspm_mc;
	}

	public String getJldw_dm() {
		return jldw_dm;
	}

	public void setJldw_dm(String jldw_dm) {
		this.jldw_dm = jldw_dm;
	}

	public double getSl() {
		return sl;
	}

	public void setSl(double sl) {
		this.sl = sl;
	}
}
