package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush push service. No push server is reached: tags are accepted at once and
 * the stopped state is kept here. The ACTION_ names match the receiver's filter in the manifest.
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	private static boolean stopped;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		callback.gotResult(0, null, tags);
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	/** Nothing to report to: there is no push server. */
	public static void reportNotificationOpened(Context context, String msgId) {
	}
}
