package com.telvalia.yuzhonglib.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;

/**
 * 对话框中的等比变换, the same as BaseActivity.getRateView/getTextView but looking views up in a
 * given root. activity may be null (a dialog's owner is not set yet while it builds).
 */
public class AdaptiveScreen {
	private Activity activity;

	public AdaptiveScreen(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 获取view 进行等比变换
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getRateView(View root, int id, boolean isMin) {
		View childView = root.findViewById(id);
		// Without an activity the bar cannot be initialised, so the view is scaled at once.
		if (!ScreenConfig.INITBAR && activity != null) {
			if (!isMin)
				ScreenConfig.addView(childView);
			else
				rateView(childView, isMin);
			ScreenConfig.initBar(activity, childView);
		} else {
			rateView(childView, isMin);
		}
		return (T) childView;
	}

	/**
	 * 获取文本控件 并设置字体大小
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getTextView(View root, int id, boolean isMin, float textSize) {
		View childView = getRateView(root, id, isMin);
		if (childView instanceof TextView)
			LayoutUtils.setTextSize((TextView) childView, textSize);
		return (T) childView;
	}

	private void rateView(View v, boolean isMin) {
		LayoutUtils.rateScale(v.getContext(), v, isMin);
	}
}
