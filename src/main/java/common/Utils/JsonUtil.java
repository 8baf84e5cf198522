/*
 * Wraps Gson parsing so that any failure, including malformed JSON, gives null instead of an
 * exception.
 */
package common.Utils;

import com.google.gson.Gson;

public class JsonUtil {

	/**
	 * 无法解析时为 null
	 */
	public static <T> T getObjectFromString(String json, Class<T> cls) {
		try {
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}
}
