package com.meltavan.sb.commons;

/**
 * 程序的错误常量
 *
 */
public class Contants_Err {

    /**
     * 未知错误
     */
    public static String ERR_UNKNOWN = "发生未知错误";

    /**
     * IO读取错误
     */
    public static String ERR_IO = "读取文件时出错";


    /**
     * SAX错误
     */
    public static String ERR_SAX = "解析XML报文出错";

}
