/*
 * Static wrappers over the app's default SharedPreferences. Every write ends in commit(), which
 * writes to storage on the calling thread and returns only afterwards, so the setters block.
 */
package com.meltavan.sb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 首选项（SharedPreferences）的读写工具
 * 
 * 所有值都存放在应用的默认首选项文件中。
 */
public class PreferenceUtils {

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 取字符串值，键不存在时返回默认值
	 */
	public static String getPrefString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	/**
	 * 保存字符串值
	 */
	public static void setPrefString(Context context, String key, String value) {
		// Saving null through putString removes the key, so a later getPrefString returns its
		// default.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * 取浮点值。这类值（如抬头信息 XXWLQYSL）由 setPrefString 以文本保存，
	 * 此处按数字解析；键不存在、为空或不是数字时返回默认值。例："0.2" 得 0.2。
	 */
	public static float getPrefFloat(Context context, String key, float defaultValue) {
		// getString throws ClassCastException if the key holds a non-string value, such as one
		// written by setPrefInt. Surrounding spaces are trimmed, so " 1.5 " gives 1.5, and "abc"
		// gives the default.
		String value = getPreferences(context).getString(key, null);
		if (value == null || value.trim().length() == 0) {
			return defaultValue;
		}
		try {
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 保存整数值
	 */
	public static void setPrefInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * 清空全部首选项
	 */
	public static void clearPreference(Context context) {
		// Removes every key in the default file, including keys that other code keeps in the same
		// default preferences.
		getPreferences(context).edit().clear().commit();
	}
}
