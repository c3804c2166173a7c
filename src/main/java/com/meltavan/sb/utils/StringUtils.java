/*
 * Lenient converters from strings to double and int that turn null, blank or unparsable input into
 * 0 instead of throwing, plus DecimalFormat helpers for fixed-decimal text.
 */
package com.meltavan.sb.utils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;

/** 字符串处理
 *   
 */
public class StringUtils {
	/**
	 * 将字符串转换为double型
	 * @param str
	 * @return
	 */
	public static double parseDouble(String str) {
		if (str == null || str.trim().length() <= 0) {
			return 0;
		}
		double res = 0;
		try {
			// Double.parseDouble trims whitespace, so " 5 " gives 5.0. Integer.parseInt below does
			// not trim, so there " 5 " gives 0.
			res = Double.parseDouble(str);
		} catch (Exception e) {
		}
		return res;
	}
	
	/**
	 * 将字符串转换为int类型
	 * @param str
	 * @return
	 */
	public static int parseInt(String str) {
		if (str == null || str.trim().length() <= 0) {
			return 0;
		}
		int res = 0;
		try {
			res = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return res;
	}
	
	/**
	 * 将double型数据转换为字符串类型(以   '0.00' 为模式)
	 * @param d
	 * @return
	 */
	public static String formartDouble(double d){
		// "0.00" always shows two decimals using DecimalFormat's half-even rounding, so 3.14159
		// gives "3.14" and 7 gives "7.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(d);
	}
	
	/**
	 * 将double型数据转换为字符串类型
	 * @param pattern 模式（e.g 0.00）
	 * @param d
	 * @return
	 */
	public static String formartDouble(String pattern ,double d){
		DecimalFormat df = new DecimalFormat(pattern);
		return df.format(d);
	}
	
	/**
	 * 将字符串转换为double型
	 * @param text
	 * @param pattern 字符串模式 ，null则为 0.00
	 * @return
	 */
	public static double valueOf(String text , String pattern){
		
		double res = 0.00;
		
		try {
			String pat = pattern != null ? pattern : "0.00";
			DecimalFormat df = new DecimalFormat(pat);
			
			if( text == null || text.length() == 0 || text.equals("-")){
				// Null, empty or "-" is replaced by zero formatted in the same pattern, so parse
				// succeeds and returns 0.0. parse reads only a leading number, so "12.5x" gives
				// 12.5.
				text = df.format(0);
			}	
			Number  number = df.parse(text);
			res = Double.parseDouble(number.toString());
			
		} catch (NumberFormatException e) {
        } catch (ParseException e) {
        }
		return res;
	}
	
	
	public static String CharSetTransfer(String str, String srcCode, String desCode)
			throws UnsupportedEncodingException {
		// The text is encoded with srcCode and those bytes are decoded as desCode.
		return new String(str.getBytes(srcCode), desCode);
	}
	
	public static String formatNum(double num){
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(num);
	}
}
