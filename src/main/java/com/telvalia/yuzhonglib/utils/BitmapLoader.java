package com.telvalia.yuzhonglib.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps through a Loader on a worker thread and keeps them in memory by key. Each
 * ImageView is tagged with the key it was last given, so a late result for an older key is
 * dropped.
 */
public class BitmapLoader {
	private Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService ecservice = Executors.newFixedThreadPool(2);
	private LruCache<String, Bitmap> cache;
	private Loader loader;

	public BitmapLoader() {
		// An eighth of the heap, counted in KB.
		int max = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(max) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	public BitmapLoader setLoader(Loader loader) {
		this.loader = loader;
		return this;
	}

	/**
	 * @param key
	 *            缓存的键, also passed to the Loader as path
	 * @param tag
	 *            passed back to the Loader unchanged
	 */
	public void display(final ImageView view, final String key, final int width,
			final int height, final int tag) {
		view.setTag(key);
		Bitmap map = key == null ? null : cache.get(key);
		if (map != null) {
			view.setImageBitmap(map);
			return;
		}
		ecservice.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loader == null ? null : loader.getBitmap(key, width, height, tag);
				if (bitmap == null)
					return;
				if (key != null)
					cache.put(key, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been rebound to another key meanwhile.
						if (key != null && key.equals(view.getTag()))
							view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	public interface Loader {
		/**
		 * Runs on a worker thread.
		 * 
		 * @return the bitmap to show, null to leave the view as it is
		 */
		public Bitmap getBitmap(String path, int width, int height, int tag);
	}
}
