/*
 * Holds decoded bitmaps by string key in an LruCache sized in bytes; get returns null for a key
 * never stored or already evicted, and put under an existing key replaces the old bitmap.
 */
package com.DraviZo.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps shared through the application (the card faces), kept by key and dropped least recently
 * used first once they pass an eighth of the memory the VM allows.
 */
public class BitmapCache {
	/**
	 * The budget is bytes: a 256 MB heap limit gives 32 MB.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
