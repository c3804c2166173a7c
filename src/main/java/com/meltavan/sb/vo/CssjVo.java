/*
 * Plain holder for the code and message strings CssjParser reads; either stays null when its
 * element is absent from the reply.
 */
package com.meltavan.sb.vo;

/**
 * 初始数据请求的返回状态（CssjParser 解析）：code 为 "0000" 成功，否则 message 为后台的说明
 */
public class CssjVo {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
