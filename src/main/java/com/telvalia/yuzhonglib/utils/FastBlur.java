package com.telvalia.yuzhonglib.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊: box blur passes, horizontal then vertical, run twice (close to a gaussian blur).
 */
public class FastBlur {

	/**
	 * @param reuse
	 *            blur the given bitmap itself when it is mutable; otherwise a copy is blurred
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean reuse) {
		Bitmap bitmap;
		if (reuse && sentBitmap.isMutable())
			bitmap = sentBitmap;
		else
			bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1)
			return bitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pix, tmp, w, h, radius, true);
			boxBlur(tmp, pix, w, h, radius, false);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * One running-sum pass along rows (horizontal) or columns; edges repeat the border pixel.
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		int div = r * 2 + 1;
		for (int l = 0; l < lines; l++) {
			int start = horizontal ? l * w : l;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -r; i <= r; i++) {
				int c = in[start + clamp(i, len) * step];
				sa += c >>> 24;
				sr += (c >> 16) & 0xff;
				sg += (c >> 8) & 0xff;
				sb += c & 0xff;
			}
			for (int i = 0; i < len; i++) {
				out[start + i * step] = ((sa / div) << 24) | ((sr / div) << 16)
						| ((sg / div) << 8) | (sb / div);
				int cout = in[start + clamp(i - r, len) * step];
				int cin = in[start + clamp(i + r + 1, len) * step];
				sa += (cin >>> 24) - (cout >>> 24);
				sr += ((cin >> 16) & 0xff) - ((cout >> 16) & 0xff);
				sg += ((cin >> 8) & 0xff) - ((cout >> 8) & 0xff);
				sb += (cin & 0xff) - (cout & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
