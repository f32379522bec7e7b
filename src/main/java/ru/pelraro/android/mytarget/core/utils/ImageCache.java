package ru.pelraro.android.mytarget.core.utils;

/**
 * The loaded bitmaps, by URL.
 */
public class ImageCache {
	private static final LruCache cache = new LruCache(30);

	public static LruCache getCache() {
		return cache;
	}
}
