/*
 * Single-value holder; kkzt stays null when the reply has no kkzt element.
 */
package com.meltavan.sb.vo;

/**
 * 网上扣款的返回结果（KkjgParser 解析）：kkzt 为 "2" 扣款成功
 */
public class KkjgVo {

	private String kkzt;

	public String getKkzt() {
		return kkzt;
	}

	public void setKkzt(String kkzt) {
		this.kkzt = kkzt;
	}
}
