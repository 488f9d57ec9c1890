/* Stands in for the outside library com.cd.libs: HTTP requests off the main thread, callbacks on it. */
package com.cd.libs.afinal;

import android.os.Handler;
import android.os.Looper;

import com.cd.libs.afinal.http.AjaxCallBack;
import com.cd.libs.afinal.http.AjaxParams;
import com.cd.libs.afinal.http.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void get(String url, AjaxCallBack<String> callBack) {
		request(url, null, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		request(url, params == null ? new AjaxParams() : params, null, callBack);
	}

	/** saves the body into target and hands that file to onSuccess */
	public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
		return request(url, null, new File(target), callBack);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T> HttpHandler<T> request(final String url, final AjaxParams params, final File target,
			final AjaxCallBack<T> cb) {
		final HttpHandler<T> hh = new HttpHandler<T>();
		EXECUTOR.execute(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				if (params != null) {
					conn.setRequestMethod("POST");
					params.writeTo(conn);
				}
				int code = conn.getResponseCode();
				if (code >= 400) {
					String msg = conn.getResponseMessage();
					conn.disconnect();
					fail(hh, cb, new IOException("HTTP " + code + " " + msg), code, msg);
					return;
				}
				InputStream is = conn.getInputStream();
				long count = conn.getContentLengthLong(), current = 0, last = 0;
				OutputStream os = target != null ? new FileOutputStream(target) : new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = is.read(buf)) > 0 && !hh.isStop();) {
					os.write(buf, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (cb != null && cb.isProgress() && now - last >= cb.getRate()) {
						last = now;
						loading(hh, cb, count, current);
					}
				}
				is.close();
				os.close();
				conn.disconnect();
				if (cb != null && cb.isProgress())
					loading(hh, cb, count, current);
				final Object result = target != null ? target
						: new String(((ByteArrayOutputStream) os).toByteArray(), "UTF-8");
				post(hh, () -> ((AjaxCallBack) cb).onSuccess(result));
			} catch (Throwable e) {
				fail(hh, cb, e, 0, e.getMessage());
			}
		});
		return hh;
	}

	private void loading(HttpHandler<?> hh, final AjaxCallBack<?> cb, final long count, final long current) {
		post(hh, () -> cb.onLoading(count, current));
	}

	private void fail(HttpHandler<?> hh, final AjaxCallBack<?> cb, final Throwable e, final int code,
			final String msg) {
		post(hh, () -> cb.onFailure(e, code, msg));
	}

	private void post(final HttpHandler<?> hh, final Runnable r) {
		handler.post(() -> {
			if (!hh.isStop())
				r.run();
		});
	}

	/* non-ASCII characters, spaces and other characters a URL can't hold go out as UTF-8 %XX */
	static String encode(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0)
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
			else
				sb.append((char) c);
		}
		return sb.toString();
	}
}
