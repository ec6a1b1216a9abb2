/*
 * Parses JSON into model objects with Gson, returning null for blank input or a failed parse after
 * logging the cause.
 */
package base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtil {
	public static<T> T parseJson(String json, Class<T> modelClass, String dateFormat) {
		// Only null and "" count as blank, so whitespace-only text still goes to Gson.
		if (isBlank(json)) {
			return null;
		}
		try {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			return gson.fromJson(json, modelClass);
		} catch (Exception e) {
			Logger.errorWithCause("jsonG",
					new StringBuilder().append(json).append(" 无法转换为 ").append(modelClass.getName()).append(" 对象!").toString(), e);
			Logger.error("jsonG", e.getMessage());
		}
		return null;
	}
	
	public static <T> T parseJsonDefault(String json, Class<T> modelClass) {
		// Passes no date format.
		return parseJson(json, modelClass, null);
	}
	
	public static boolean isBlank(String s) {
		return s == null || "".equals(s);
	}
}
