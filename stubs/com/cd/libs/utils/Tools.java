/* Stands in for the outside library com.cd.libs: bitmap, stream, file and view helpers. */
package com.cd.libs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewTreeObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Tools {

	public interface ViewSizeListener {
		void onSize(int width, int height);
	}

	public static Bitmap decodeBitmap(String path, int width, int height) {
		return decodeBitmap(new File(path), (float) width, (float) height);
	}

	/** decodes the file sampled down to about width x height (0 = no limit); null on failure */
	public static Bitmap decodeBitmap(File f, float width, float height) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getPath(), o);
			int s = 1;
			if (width > 0 || height > 0)
				while ((width <= 0 || o.outWidth / (s * 2) >= width)
						&& (height <= 0 || o.outHeight / (s * 2) >= height))
					s *= 2;
			o = new BitmapFactory.Options();
			o.inSampleSize = s;
			return BitmapFactory.decodeFile(f.getPath(), o);
		} catch (Throwable e) {
			return null;
		}
	}

	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = is.read(buf)) > 0;)
			os.write(buf, 0, n);
	}

	/** deletes a file, or a folder with all it holds */
	public static void deleteFile(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteFile(c);
		f.delete();
	}

	/** reports the view's size once it has been laid out */
	public static void getViewSize(final View view, final ViewSizeListener listener) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (view.getWidth() > 0) {
					view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					listener.onSize(view.getWidth(), view.getHeight());
				}
			}
		});
	}

	/** turns off the over-scroll glow */
	public static void cancelOver(View view) {
		view.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
}
