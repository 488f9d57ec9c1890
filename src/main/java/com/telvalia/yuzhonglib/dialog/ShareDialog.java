/*
 * Shows a full-screen share sheet. Most of its buttons hand the user's choice back to the caller
 * through SaveCallback, and share() separately starts a OnekeyShare flow for a platform given by
 * name. The constructors inflate R.layout.share, scale its views and register this dialog as the
 * click listener for the save, xingququan, weibo and weixin views. Those clicks reach the caller
 * only once setCallback has been called. The int constants are the codes passed to
 * SaveCallback.share, and the context field is used for toasts and for showing the share UI.
 */
package com.telvalia.yuzhonglib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.utils.AdaptiveScreen;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.util.HashMap;

public class ShareDialog extends Dialog implements OnClickListener {
	/**
	 * These codes are the values SaveCallback.share receives, but onClick only ever sends QZ and
	 * WEIXIN.
	 */
	public static final int WEIXIN = 11;  // 微信分享
	public static final int QZ = 10;
	public static final int WEIBO = 12; // 微博分享

	private View layout,cancel,weixin,weibo,save,xqq;
	private View bgview;
	private AdaptiveScreen as;
	private SaveCallback savecallback;
	private Context context;

	public ShareDialog(Context context) {
		this(context, R.style.mydialog);
		this.context = context;
	}

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		// the toasts and share() use this field
		this.context = context;
		init(context);
	}

	/**
	 * Fills the window with the inflated view and sets both the width and height of its attributes
	 * to MATCH_PARENT.
	 */
	private void init(final Context context) {
		setContentView(initView());
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.width = WindowManager.LayoutParams.MATCH_PARENT;
		lay.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	private View initView() {
		as = new AdaptiveScreen(getOwnerActivity());
		View view = LayoutInflater.from(getContext()).inflate(R.layout.share, null);

		layout = view.findViewById(R.id.layout);

		// touching outside the content area closes the dialog
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				dismiss();
				return false;
			}
		});
		// consume touches on the content so they don't reach the outer view
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});

		LayoutUtils.rateScale(getContext(), layout, true);
		LayoutUtils.rateScale(getContext(), view.findViewById(R.id.top), true);
		cancel = view.findViewById(R.id.cancel);
		LayoutUtils.rateScale(getContext(), cancel, true);
		LayoutUtils.rateScale(getContext(), view.findViewById(R.id.layout_share), true);
		LayoutUtils.rateScale(getContext(), view.findViewById(R.id.linelayout), true);
		as.getTextView(view, R.id.txt_save, true, 28);
		as.getRateView(view, R.id.top, true);
		as.getRateView(view, R.id.xian, true);
		// These ids must exist in R.layout.share, because the views found here get click listeners
		// straight away.
		xqq=view.findViewById(R.id.xingququan);
		weibo = view.findViewById(R.id.weibo);
		weixin = view.findViewById(R.id.weixin);
		LayoutUtils.rateScale(getContext(), xqq, true);
		LayoutUtils.rateScale(getContext(), weibo, true);
		LayoutUtils.rateScale(getContext(), weixin, true);
		xqq.setOnClickListener(this);
		weibo.setOnClickListener(this);
		weixin.setOnClickListener(this);
		// The save listener goes on whatever view getTextView returns for R.id.save.
		save = as.getTextView(view, R.id.save, true, 28);
		save.setOnClickListener(this);
		return view;
	}

	/**
	 * @param platform 平台
	 * @param title 标题
	 * @param titleUrl 跳转链接
	 * @param imagepath 缩略图
	 * @param text 评论文字
	 */
	public void share(String platform, String title, String titleUrl, String imagepath, String text) {
		// Builds a new OnekeyShare for each call. Here platform is a platform name for
		// setPlatform, not one of the int codes above.
		final OnekeyShare oks = new OnekeyShare();
		oks.setSilent(false);
		oks.setTitle(title);
		oks.setUrl(titleUrl);
		oks.setText(text);
		oks.setImagePath(imagepath);
		// Each handler does its own work first and then forwards the event to oks, so OnekeyShare
		// still runs its own handling of success, failure and cancel.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				ToastUtils.show(context, "分享失败");
				oks.onError(platform, action, t);
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				ToastUtils.show(context, "分享成功");
				oks.onComplete(platform, action, res);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				// A cancel only logs and shows no toast.
				System.out.println(" -- " + platform.getName() + " : 取消");
				oks.onCancel(platform, action);
			}
		});
		oks.setPlatform(platform);
		oks.show(context);
	}

	@Override
	public void onClick(View view) {
		// Save dismisses the dialog before calling back. The xingququan and weixin buttons call
		// back but leave the dialog open. Weibo only shows a toast and dismisses, with no
		// callback. When no callback is set, every button except weibo does nothing beyond what is
		// described here.
		switch (view.getId()) {
		case R.id.save:
			dismiss();
			if (savecallback != null) {
				savecallback.save();
			}
			break;
		case R.id.xingququan:
			if (savecallback != null) {
				savecallback.share(QZ);
			}
			break;
		case R.id.weibo:
			ToastUtils.show(context, "新浪分享即将开放！");
			dismiss();
			break;
		case R.id.weixin:
			if (savecallback != null) {
				savecallback.share(WEIXIN);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * save() follows the save button, and share(code) gets QZ or WEIXIN from the share buttons.
	 */
	public interface SaveCallback { void save(); void share(int i); }
	
	public void setCallback(SaveCallback se) { this.savecallback=se; }
}
