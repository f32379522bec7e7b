/*
 * Insertion-ordered map with name-style aliases for put and get, plus a recursive converter from
 * org.json values.
 */
package ru.pelraro.mrgservice;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MRGSMap extends LinkedHashMap<Object, Object> {
	public MRGSMap() {
	}

	/**
	 * Convenience constructor for a map with one entry.
	 */
	public MRGSMap(Object key, Object value) {
		put(key, value);
	}

	public void addObject(Object key, Object value) {
		put(key, value);
	}

	public Object valueForKey(Object key) {
		return get(key);
	}

	// JSON objects become MRGSMaps and arrays MRGSLists
	static Object fromJson(Object json) throws JSONException {
		if (json instanceof JSONObject) {
			JSONObject object = (JSONObject) json;
			MRGSMap map = new MRGSMap();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				// Recurses, so nested objects and arrays become nested MRGSMaps and MRGSLists; for
				// example {"a":[1]} gives a map whose a entry is a list holding 1.
				map.put(key, fromJson(object.get(key)));
			}
			return map;
		}
		if (json instanceof JSONArray) {
			JSONArray array = (JSONArray) json;
			MRGSList list = new MRGSList();
			for (int i = 0; i < array.length(); i++)
				list.add(fromJson(array.get(i)));
			return list;
		}
		// Strings, numbers, booleans and JSONObject.NULL are returned unchanged.
		return json;
	}
}
