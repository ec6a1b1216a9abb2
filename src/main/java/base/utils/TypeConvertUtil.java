/*
 * Converts without throwing: a failed int parse or list lookup is logged through Logger.error, and
 * the method returns the default value or null instead.
 */
package base.utils;

import java.util.List;

public class TypeConvertUtil {

	public static int parseIntOrDefault(String value, int defaultValue) {
		int result = defaultValue;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
			Logger.error("TypeConvertUtil", e.getMessage());
		}
		return result;
	}

	public static <T> T getOrNull(List<T> source, int index) {
		T result = null;
		try {
			result = source.get(index);
		} catch (Exception e) {
			Logger.error("TypeConvertUtil", e.getMessage());
		}
		return result;
	}
}
