package com.telvalia.yuzhonglib.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cd.libs.afinal.FinalBitmap;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.config.SDConfig;

import java.util.List;

/**
 * 点赞头像列表: fills a LinearLayout with one small square avatar per liker's image url.
 */
public class ZanViewLayout {
	private LinearLayout layout;
	private Activity activity;
	private FinalBitmap fb;
	private List<String> imgs;
	private int size = 30;

	public ZanViewLayout(LinearLayout layout, Activity activity) {
		this.layout = layout;
		this.activity = activity;
		fb = FinalBitmap.create(activity).configDiskCachePath(SDConfig.IT_IMAGE)
				.configLoadingImage(R.drawable.touxiang).configLoadfailImage(R.drawable.touxiang);
	}

	/**
	 * 头像边长 px
	 */
	public ZanViewLayout configSize(int size) {
		this.size = size;
		return this;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	/**
	 * Rebuilds the row from the current list; a null list empties it.
	 */
	public void notifyDataChanged() {
		layout.removeAllViews();
		if (imgs == null)
			return;
		for (String url : imgs) {
			ImageView img = new ImageView(activity);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = size / 4;
			layout.addView(img, params);
			fb.display(img, url, size, size);
		}
	}
}
