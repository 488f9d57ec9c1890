/* Stands in for the outside library com.cd.libs: bitmaps in memory, least recently used dropped first. */
package com.cd.libs.imageloader;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
	private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);
	private final long limit = Runtime.getRuntime().maxMemory() / 8;
	private long size;

	public synchronized Bitmap get(String id) {
		return cache.get(id);
	}

	public synchronized void put(String id, Bitmap bitmap) {
		if (bitmap == null)
			return;
		Bitmap old = cache.put(id, bitmap);
		if (old != null)
			size -= old.getByteCount();
		size += bitmap.getByteCount();
		for (Iterator<Bitmap> it = cache.values().iterator(); size > limit && it.hasNext();) {
			size -= it.next().getByteCount();
			it.remove();
		}
	}

	public synchronized void clear() {
		cache.clear();
		size = 0;
	}
}
