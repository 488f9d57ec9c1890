package com.telvalia.yuzhonglib.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具类
 */
public class MyUtils {

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 字符串是否为空: null, blank, or the text "null" that the server sends for a missing value.
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 邮箱格式
	 */
	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 手机号格式: 11 digits starting with 13 to 19.
	 */
	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean isSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 服务器时间转换: a unix time in seconds (or milliseconds when longer than 10 digits) becomes
	 * "yyyy-MM-dd"; any other text is returned as it is.
	 */
	public static String replaceTime(String time) {
		if (time == null || !time.trim().matches("\\d+"))
			return time;
		long t = Long.parseLong(time.trim());
		if (time.trim().length() <= 10)
			t = t * 1000;
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(t));
	}

	/**
	 * 读取图片文件, null when the file cannot be decoded.
	 */
	public static Bitmap decodeBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 读取资源图片, sampled down to about width x height.
	 */
	public static Bitmap decodeBitmap(Context context, int resId, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, opts);
		int sample = 1;
		// Halves until the next halving would fall below the requested size.
		while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width
				&& opts.outHeight / (sample * 2) >= height)
			sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeResource(context.getResources(), resId, opts);
	}

	/**
	 * Drawable转Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
			return ((BitmapDrawable) drawable).getBitmap();
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 压缩图片: scales the bitmap down until its JPEG form is at most maxSize KB.
	 */
	public static Bitmap imageZoom(Bitmap bitmap, double maxSize) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		double size = baos.toByteArray().length / 1024.0;
		if (size <= maxSize)
			return bitmap;
		// Area shrinks by size/maxSize, so each side by its square root.
		double rate = Math.sqrt(size / maxSize);
		int w = Math.max(1, (int) (bitmap.getWidth() / rate));
		int h = Math.max(1, (int) (bitmap.getHeight() / rate));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * 选择的图片Uri转文件路径
	 */
	public static String uriToDir(Uri uri, Context context) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return path;
	}
}
