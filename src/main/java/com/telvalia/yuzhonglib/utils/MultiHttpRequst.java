/*
 * Issues GET requests through FinalHttp, parses replies into type T through a Gson callback, and
 * reports each to one RequestListener with a caller tag tp and a pass-through code. With caching
 * on, parsed results and in-flight HttpRequest objects are keyed by URL. A cached URL is answered
 * at once with fromNetwork false, and a URL already loading is not fetched twice.
 */
package com.telvalia.yuzhonglib.utils;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;

import java.util.HashMap;
import java.util.Map;

public class MultiHttpRequst<T>
{
	private FinalHttp finalHttp;
	public Class<T> type;
	private boolean iscache;
	public Map<String, Object> map;
	private RequestListener<T> listener;
	private Map<String, HttpRequest> request;

	public MultiHttpRequst(Class<T> type)
	{
		map = new HashMap<String, Object>();
		finalHttp = new FinalHttp();
		request = new HashMap<String, MultiHttpRequst<T>.HttpRequest>();
		iscache=false;
		this.type = type;
	}

	/**
	 * 获取请求结果
	 * @param tp 请求类型标识 用于回调时区别请求
	 * @param url 请求地址
	 * @param code 转发参数 用于回调传递的参数
	 */
	public void get(int tp, String url, int code)
	{
		Object obj = null;
		if (iscache)
			obj = map.get(url);
		// A cache hit with no listener set falls through to a network request.
		if (obj != null && listener != null)
			listener.onResult(tp, (T) obj, code, false);
		else
		{
			HttpRequest hp = null;
			if (iscache)
				hp = request.get(url);
			if (hp == null)
			{
				// An HttpRequest keeps the code and listener it was created with, so when caching
				// reuses it for a later call, the first call's code and listener are the ones
				// reported.
				hp = new HttpRequest(code, listener, map);
				if (iscache)
					request.put(url, hp);
			}
			// With caching off, every call makes a new HttpRequest, so this check always passes
			// and repeated URLs are each fetched.
			if (!hp.isLoading())
				hp.get(tp, finalHttp, url, type);
		}
	}
	
	public void setCache(boolean iscache){
		this.iscache = iscache;
	}

	public void setListener(RequestListener<T> listener)
	{
		this.listener = listener;
	}

	public class HttpRequest
	{
		public Map<String, Object> map;
		private int code = -1;
		private RequestListener<T> listener;
		private boolean isloading;

		public HttpRequest(int code, RequestListener<T> listener,
				Map<String, Object> map)
		{
			this.code = code;
			this.listener = listener;
			this.map = map;
		}

		public boolean isLoading()
		{
			return isloading;
		}

		public void get(final int tp, FinalHttp fh, final String url,
				Class<T> type)
		{
			isloading = true;
			fh.get(url, new SimpleGsonAjaxCallBack<T>(type)
			{
				@Override
				public void onResult(T t)
				{
					if (listener != null)
					{
						listener.onResult(tp, t, code, true);
					}
					// iscache is read from the outer instance when the reply arrives, not when the
					// request started.
					if (iscache)
						if (map != null && map.get(url) == null)
						{
							map.put(url, t);
						}
					// isloading is reset only after the listener runs, so a listener that requests
					// the same cached URL again from inside onResult finds it still loading and is
					// skipped.
					isloading = false;
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{

					if (listener != null)
					{
						listener.onFailure(t, errorNo, strMsg, code);
					}
					isloading = false;
				}
			});
		}
	}

	public interface RequestListener<E>
	{
		/**
		 * 成功获取
		 * 
		 * @param t
		 *            获取的结果
		 * @param code
		 *            传递的值
		 * @param fromNetwork
		 *            是否从网络获取
		 */
		void onResult(int tp, E t, int code, boolean fromNetwork);

		/**
		 * 失败
		 * 
		 * @param t
		 * @param errorNo
		 * @param strMsg
		 * @param code
		 *            传递的值
		 */
		void onFailure(Throwable t, int errorNo, String strMsg, int code);
	}
}
