/*
 * Declares an empty utility class with no fields or methods.
 */
package com.meltavan.sb.utils;

public class XmlUtils {
}
