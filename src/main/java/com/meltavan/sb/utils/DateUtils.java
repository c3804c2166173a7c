package com.meltavan.sb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期处理
 * 
 * 8bit 为 yyyyMMdd（如 20140101），10bit 为 yyyy-MM-dd（如 2014-01-01），
 * CN 为 yyyy年MM月dd日（如 2014年01月01日）。
 */
public class DateUtils {
	private static final String PATTERN_8BIT = "yyyyMMdd";
	private static final String PATTERN_10BIT = "yyyy-MM-dd";
	private static final String PATTERN_CN = "yyyy年MM月dd日";

	/**
	 * 版权年份：起始年份到今年，如 "2013-2014"；起始年份为空或就是今年时只有今年，如 "2014"
	 * @param from 起始年份
	 */
	public static String copyright(String from) {
		// The trimmed input is compared, so " 2014 " in 2014 gives "2014", and " 2013 " gives
		// "2013-2014".
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		if (from == null || from.trim().length() == 0 || from.trim().equals(year)) {
			return year;
		}
		return from.trim() + "-" + year;
	}

	/**
	 * 将 yyyyMMdd 格式的字符串转为日期，无法解析时返回 null
	 */
	public static Date dateParse_8bit(String str) {
		if (str == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_8BIT);
		// Non-lenient, so 20140230 returns null instead of rolling over to 20140302.
		sdf.setLenient(false);
		try {
			return sdf.parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 两个日期相差的天数（to - from），不含首日。例：20140101 到 20140331 为 89
	 */
	public static int daysBetween(Date from, Date to) {
		// 四舍五入以抵消夏令时造成的整点偏差
		return (int) Math.round((to.getTime() - from.getTime()) / (24d * 60 * 60 * 1000));
	}

	/**
	 * yyyyMMdd 转为 yyyy-MM-dd，如 20140101 得 2014-01-01；不是8位时原样返回
	 */
	public static String dateStr_8to10(String str) {
		// Only the length is checked, so any 8 characters are cut 4, 2 and 2.
		if (str == null || str.length() != 8) {
			return str;
		}
		return str.substring(0, 4) + "-" + str.substring(4, 6) + "-" + str.substring(6, 8);
	}

	/**
	 * yyyyMMdd 转为 yyyy年MM月dd日，如 20140101 得 2014年01月01日；不是8位时原样返回
	 */
	public static String dateStr_8toCN(String str) {
		// Same length-only rule as dateStr_8to10.
		if (str == null || str.length() != 8) {
			return str;
		}
		return str.substring(0, 4) + "年" + str.substring(4, 6) + "月" + str.substring(6, 8) + "日";
	}

	/**
	 * 今天，yyyyMMdd
	 */
	public static String today_8bit() {
		// Each today method builds its own formatter, so no SimpleDateFormat instance, which is
		// not thread-safe, is shared between callers.
		return new SimpleDateFormat(PATTERN_8BIT).format(new Date());
	}

	/**
	 * 今天，yyyy-MM-dd
	 */
	public static String today_10bit() {
		return new SimpleDateFormat(PATTERN_10BIT).format(new Date());
	}

	/**
	 * 今天，yyyy年MM月dd日
	 */
	public static String today_cn() {
		return new SimpleDateFormat(PATTERN_CN).format(new Date());
	}
}
