/*
 * Handles JPush broadcasts by switching on the intent action. Registration ids and received
 * notifications are only logged. Custom messages are logged and then printed by
 * processCustomMessage. When a notification is opened, the receiver reports the opening back to
 * JPush. It then passes the notification's extras to onAction, which opens a screen chosen by the
 * JSON "type" field. onAction does this only when LoginUtils reports a logged-in user.
 */
package com.telvalia.yuzhonglib.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.telvalia.yuzhonglib.activity.FindTeacherActivity;
import com.telvalia.yuzhonglib.activity.LookNewsActivity;
import com.telvalia.yuzhonglib.activity.MainActivity;
import com.telvalia.yuzhonglib.activity.TeacherMsgActivity;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	
	/**
	 * Created lazily on the first opened notification and reused afterwards by this receiver
	 * instance.
	 */
	private LoginUtils lu;
	private static final String TAG = "JPush";
	private static final String NEWS = "news";// 新闻
	private static final String COURSE = "course";// 预科
	private static final String TRAIN = "train";// 培训班
	private static final String TEACHER = "teacher";// 寻找老师
	private static final String VOLUNTARY = "voluntaryApplied";// 您的志愿申请已通过
	private static final String TEACHERAPPLIED = "teacherApplied";// 您的任教申请已通过
	private static final String COMMUNITYCREATED = "communityCreated";// 您创建的社团有了新成员

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// The opening is reported before the login check in onAction runs, so it is reported
			// even when no screen is opened.
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			onAction(context,bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	private void onAction(Context context,String extras) {
		if (lu==null) {
			lu = new LoginUtils(context);
		}
		// With no stored user, opening a notification launches nothing.
		if (!lu.isLogin()) {
			return;
		}
		try {
			// Any exception from parsing the extras, a missing "type" or "id" key, or starting the
			// activity falls to the catch below, which only logs it.
			JSONObject jo = new JSONObject(extras);
			String result = jo.getString("type");
			Intent intent = new Intent();
			// Required because the activity is started from a receiver's Context rather than from
			// an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (TEACHER.equals(result)) {//老师
				intent.setClass(context, FindTeacherActivity.class);
			}else if (COURSE.equals(result)||TRAIN.equals(result)) {//预科或培训班
				intent.setClass(context,TeacherMsgActivity.class);
				String id = jo.getString("id");
				intent.putExtra("id", id);
			}else if (NEWS.equals(result)) {//新闻
				intent.setClass(context, LookNewsActivity.class);
			}else if (COMMUNITYCREATED.equals(result)) {//您创建的社团有了新成员
				intent.setClass(context, MainActivity.class);
				// MainActivity is told which tab to show through the "tag" extra: "fun" for a new
				// community member, "wode" for approved applications.
				intent.putExtra("tag", "fun");
			}else if (TEACHERAPPLIED.equals(result)||VOLUNTARY.equals(result)) {//您的任教或志愿申请已通过
				intent.setClass(context, MainActivity.class);
				intent.putExtra("tag", "wode");
			}
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "[MyReceiver] 无法打开通知: " + extras, e);
		}
	}

	// 打印收到的自定义消息
	private void processCustomMessage(Context context, Bundle bundle) {
		// All three values are read only for printing; nothing is started or stored for a custom
		// message.
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		System.out.println("接受到了:"+title+" : "+message+" : "+extras);
	}
}
