/*
 * Loads one image by URL off the calling thread and shows it in two image views: the loaded bitmap
 * in head, and in bgview whatever the optional Loader derives from it. The lookup order is the
 * memory cache, then a file in cachedir named by the URL's hash code, then an HTTP download
 * written to that file and decoded. configCacheDir must run before display, because the file path
 * needs cachedir.
 */
package com.telvalia.yuzhonglib.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.cd.libs.imageloader.MemoryCache;
import com.cd.libs.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HeadAndMoLoader
{
	private Handler handler = new Handler();
	private String cachedir;

	private ImageView head;
	private ImageView bgview;
	private MemoryCache mc = new MemoryCache();

	public HeadAndMoLoader(ImageView head, ImageView bgview)
	{
		this.head = head;
		this.bgview = bgview;
	}

	public HeadAndMoLoader configCacheDir(String path)
	{
		cachedir = path;
		File file = new File(cachedir);
		if (!file.exists())
			file.mkdirs();
		return this;
	}

	private File getFile(String url)
	{
		return new File(cachedir, String.valueOf(url.hashCode()));// 以hashcode命名图片
	}

	public void display(String path, int width, int height)
	{
		// Each call queues an independent task with no cancellation, so several calls may finish
		// in any order, and the last one to post sets the views.
		ecservice.submit(new LoaderThread(path, width, height));
	}

	// Three worker threads, shared by all loaders. Results are posted through handler, which is
	// bound to the thread that built a loader.
	private static final ExecutorService ecservice = Executors.newFixedThreadPool(3);
	public Loader loader;

	public HeadAndMoLoader setLoader(Loader loader)
	{
		this.loader = loader;
		return this;
	}

	public interface Loader
	{
		/**
		 * @param bitmap
		 *            来源Bitmap
		 * @param width
		 *            Bitmap宽度
		 * @param height
		 *            Bitmap高度
		 * @return 返回显示在背景上的Bitmap，null则不显示
		 */
		public Bitmap getBitmap(Bitmap bitmap, int width, int height);
	}

	class LoaderThread implements Runnable
	{
		public String path;
		public int width;
		public int height;

		public LoaderThread(String path, int width, int height)
		{
			this.path = path;
			this.width = width;
			this.height = height;
		}

		@Override
		public void run()
		{
			Bitmap map = mc.get(path);
			if (map == null)
			{
				map = getBitmap(path, width, height);
				mc.put(path, map);
			}
			Bitmap mmap = null;
			// The Loader runs on the worker thread, so it may do heavy bitmap work but must not
			// touch views. It is also called with null when loading failed.
			if (loader != null)
				mmap = loader.getBitmap(map, width, height);
			// Nothing is posted when loading failed, so both views keep their previous images.
			if (map != null)
			{
				handler.post(new BitmapDisplayer(map, mmap));
			}
		}
	}

	private Bitmap getBitmap(String url, float sizeW, float sizeH)
	{
		File f = getFile(url);
		Bitmap b = Tools.decodeBitmap(f, sizeW, sizeH);
		// A readable cached file skips the network entirely.
		if (b != null)
			return b;
		try
		{
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			// The download is streamed straight into the cache file and then decoded from disk, so
			// the sizeW and sizeH limits apply to network results too.
			OutputStream os = new FileOutputStream(f);
			try
			{
				Tools.CopyStream(is, os);
			} finally
			{
				os.close();
				is.close();
				conn.disconnect();
			}
			return Tools.decodeBitmap(f, sizeW, sizeH);
		} catch (Throwable ex)
		{
			// Any failure returns null; on OutOfMemoryError the memory cache is also cleared to
			// free bitmaps for later loads.
			ex.printStackTrace();
			if (ex instanceof OutOfMemoryError)
				mc.clear();
			return null;
		}
	}

	class BitmapDisplayer implements Runnable
	{
		Bitmap bitmap;
		Bitmap mobitmap;

		public BitmapDisplayer(Bitmap b, Bitmap p)
		{
			bitmap = b;
			mobitmap = p;
		}

		public void run()
		{
			head.setImageBitmap(bitmap);
			// bgview is set to null when no Loader is set or the Loader returned null.
			bgview.setImageBitmap(mobitmap);
		}
	}
}
