/* Stands in for the outside library com.cd.libs: a full-screen dialog paging through zoomable images. */
package com.cd.libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cd.libs.View.MyCustViewPager;
import com.cd.libs.View.MyPageAdapter;
import com.cd.libs.View.PhotoView;
import com.cd.libs.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScanImageView extends Dialog {
	private MyCustViewPager pager;
	private ImageLoader loader;

	public ScanImageView(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		pager = new MyCustViewPager(context);
		pager.setBackgroundColor(Color.BLACK);
		setContentView(pager);
	}

	public void setLoader(ImageLoader loader) {
		this.loader = loader;
	}

	/** pages of these images, starting at start */
	public void setData(String[] urls, int start, int unused) {
		int w = getContext().getResources().getDisplayMetrics().widthPixels;
		int h = getContext().getResources().getDisplayMetrics().heightPixels;
		List<View> views = new ArrayList<View>();
		for (String url : urls) {
			PhotoView pv = new PhotoView(getContext());
			loader.displayImage(url, pv, w, h, 0);
			views.add(pv);
		}
		pager.setAdapter(new MyPageAdapter(views));
		pager.setCurrentItem(start);
	}
}
