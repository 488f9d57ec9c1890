/* Stands in for the outside library com.cd.libs: shows local or downloaded images, cached in a folder. */
package com.cd.libs.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.cd.libs.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "ImageLoader");
		t.setDaemon(true);
		return t;
	});
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private File cacheDir;
	/* the last url asked for each view, so a recycled view gets only its latest image */
	private Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(String cacheDir) {
		this.cacheDir = new File(cacheDir);
		this.cacheDir.mkdirs();
	}

	/** shows url (http or a local path) sampled to about width x height; res (0 or -1 = none) meanwhile */
	public void displayImage(final String url, final ImageView view, final float width, final float height,
			int res) {
		if (res > 0)
			view.setImageResource(res);
		views.put(view, String.valueOf(url));
		EXECUTOR.execute(() -> {
			final Bitmap b = getBitmap(url, width, height);
			HANDLER.post(() -> {
				if (b != null && String.valueOf(url).equals(views.get(view)))
					view.setImageBitmap(b);
			});
		});
	}

	/** the path of url's file in the cache folder */
	public String getImageDir(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode())).getPath();
	}

	/** decodes a local file, or the cached copy of url, downloading it first; null on failure */
	public Bitmap getBitmap(String url, float width, float height) {
		if (url == null)
			return null;
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			return Tools.decodeBitmap(new File(url), width, height);
		File f = new File(getImageDir(url));
		if (!f.exists()) {
			File tmp = new File(f.getPath() + ".tmp");
			try {
				cacheDir.mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(tmp);
				Tools.CopyStream(is, os);
				os.close();
				is.close();
				tmp.renameTo(f);
			} catch (Exception e) {
				tmp.delete();
				return null;
			}
		}
		return Tools.decodeBitmap(f, width, height);
	}
}
