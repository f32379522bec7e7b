package ru.pelraro.android.mytarget.core.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxSize entries, dropping the least recently used first. Safe across threads.
 */
public class LruCache {
	private final int maxSize;
	private final LinkedHashMap map = new LinkedHashMap(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry eldest) {
			return size() > maxSize;
		}
	};

	public LruCache(int maxSize) {
		this.maxSize = maxSize;
	}

	public synchronized Object get(Object key) {
		return map.get(key);
	}

	public synchronized Object put(Object key, Object value) {
		return map.put(key, value);
	}

	public synchronized Object remove(Object key) {
		return map.remove(key);
	}
}
