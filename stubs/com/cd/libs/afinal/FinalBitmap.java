/* Stands in for the outside library com.cd.libs: shows network images, cached on disk, in any view. */
package com.cd.libs.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.cd.libs.imageloader.ImageLoader;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "FinalBitmap");
		t.setDaemon(true);
		return t;
	});
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private ImageLoader loader;
	private int loadingImage, loadfailImage;
	/* the last url asked for each view (touched on the main thread only) */
	private Map<View, String> views = new WeakHashMap<View, String>();

	private FinalBitmap(Context context) {
		this.context = context;
		loader = new ImageLoader(context.getCacheDir().getPath() + "/finalbitmap");
	}

	public static FinalBitmap create(Context context) {
		// Each call builds a new instance with its own settings, whereas afinal's create hands
		// back one shared instance.
		return new FinalBitmap(context);
	}

	public FinalBitmap configDiskCachePath(String path) {
		loader = new ImageLoader(path);
		return this;
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	/** sets an ImageView's bitmap, or another view's background, once loaded */
	public void display(final View view, final String url, final int width, final int height) {
		if (loadingImage != 0)
			set(view, null, loadingImage);
		views.put(view, url);
		final ImageLoader l = loader;
		EXECUTOR.execute(() -> {
			final Bitmap b = l.getBitmap(url, width, height);
			handler.post(() -> {
				if (url == null ? views.get(view) != null : !url.equals(views.get(view)))
					return;
				if (b != null || loadfailImage != 0)
					set(view, b, loadfailImage);
			});
		});
	}

	private void set(View view, Bitmap b, int res) {
		if (view instanceof ImageView) {
			if (b != null)
				((ImageView) view).setImageBitmap(b);
			else
				((ImageView) view).setImageResource(res);
		} else if (b != null)
			view.setBackground(new BitmapDrawable(context.getResources(), b));
		else
			view.setBackgroundResource(res);
	}
}
