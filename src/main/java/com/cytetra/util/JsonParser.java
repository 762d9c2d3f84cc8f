package com.cytetra.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的JSON：数组转成实体列表，对象转成键值表
 */
public class JsonParser {
	private final String json;

	public JsonParser(String json) {
		this.json = json;
	}

	/**
	 * Maps each object of a JSON array onto a new voClass instance, field by field name; fields
	 * with no key keep their defaults, and a JSON null becomes the text "null".
	 */
	public <T> ArrayList<T> parseList(Class<T> voClass) throws Exception {
		// Surrounding whitespace is allowed. Text that is not an array throws JSONException.
		JSONArray array = new JSONArray(json.trim());
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			// voClass needs a no-argument constructor that newInstance can call.
			T vo = voClass.newInstance();
			for (Field f : voClass.getDeclaredFields()) {
				// JSON keys with no matching field are ignored.
				if (Modifier.isStatic(f.getModifiers()) || !object.has(f.getName())) {
					continue;
				}
				f.setAccessible(true);
				if (f.getType() == int.class || f.getType() == Integer.class) {
					// Throws when the value is neither a number nor numeric text, a JSON null
					// included.
					f.set(vo, object.getInt(f.getName()));
				} else {
					// Every other field type is given a String, so a field of any other type makes
					// set throw.
					f.set(vo, object.getString(f.getName()));
				}
			}
			list.add(vo);
		}
		return list;
	}

	/**
	 * A flat JSON object as key to text, in the order of the reply; empty when it is not one.
	 */
	public Map<String, String> parse() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json.trim());
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				// Nested objects and arrays come out as their JSON text.
				map.put(key, object.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
