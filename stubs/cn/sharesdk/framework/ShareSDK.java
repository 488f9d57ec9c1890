package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK sharing service's entry point. The stand-in opens no connection, so
 * there is nothing to set up and the timeouts are only kept.
 */
public class ShareSDK {
	private static int connTimeout;
	private static int readTimeout;

	public static void initSDK(Context context) {
	}

	public static void setConnTimeout(int timeout) {
		connTimeout = timeout;
	}

	public static void setReadTimeout(int timeout) {
		readTimeout = timeout;
	}
}
