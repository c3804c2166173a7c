/*
 * Holds check messages in document order. The list starts empty and has no setter, so it is never
 * null; the getter returns it live so parsers add to it directly.
 */
package com.meltavan.sb.vo;

import java.util.ArrayList;

/**
 * 校验结果（JyjgParser 解析）：每条为 "代码##说明"，"01" 需确认，"02" 为错误
 */
public class JyjgVo {

	private ArrayList<String> msgList = new ArrayList<String>();

	public ArrayList<String> getMsgList() {
		return msgList;
	}
}
