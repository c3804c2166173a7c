/*
 * Holds the five strings LoginParser reads from a login or password-change reply; each field stays
 * null when its element is missing.
 */
package com.meltavan.sb.vo;

/**
 * 登录与修改密码的返回结果（LoginParser 解析）：code 为 "0" 成功，"1" 初次登录需修改密码
 */
public class LoginVo {

	private String code;
	private String msg;
	/**
	 * Filled only from an err_msg element, so a failed login and a failed password change report
	 * through different fields.
	 */
	private String err_msg;
	private String phoneNum;
	private String nsrmc;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getErr_msg() {
		return err_msg;
	}

	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getNsrmc() {
		return nsrmc;
	}

	public void setNsrmc(String nsrmc) {
		this.nsrmc = nsrmc;
	}
}
