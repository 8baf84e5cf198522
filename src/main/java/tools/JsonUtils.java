/*
 * Wraps org.json lookups so that bad text, a missing key or an uncoercible value gives a default
 * instead of an exception. The default is null for objects, strings and arrays, and 0 for ints.
 * getList turns a JSONArray into a typed ArrayList by writing the array back to text for Gson.
 */
package tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * 不是 JSON 对象时为 null
	 */
	public static JSONObject jsonObject(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static String stringObject(JSONObject object, String key) {
		try {
			return object.getString(key);
		} catch (JSONException e) {
			return null;
		}
	}

	public static int intObject(JSONObject object, String key) {
		try {
			return object.getInt(key);
		} catch (JSONException e) {
			return 0;
		}
	}

	public static JSONArray jsonArray(JSONObject object, String key) {
		try {
			return object.getJSONArray(key);
		} catch (JSONException e) {
			return null;
		}
	}

	public static <T> ArrayList<T> getList(JSONArray array, Class<T> cls) {
		// TypeToken builds the runtime type ArrayList<cls>, because the generic T is erased.
		return new Gson().fromJson(array.toString(), TypeToken.getParameterized(ArrayList.class, cls).getType());
	}
}
