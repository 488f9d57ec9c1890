/*
 * Shows images from the shared Config.drr list in a swipeable pager. Each page has a zoomable
 * PhotoView and a delete button. Deleting removes the current page's path from that same shared
 * list, records remote URLs in Config.delimg, and refreshes the adapter. Deleting the last image
 * clears the list and the ADDTEACHER cache and closes the screen.
 */
package com.telvalia.yuzhonglib.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cd.libs.View.MyCustViewPager;
import com.cd.libs.View.MyPageAdapter;
import com.cd.libs.View.PhotoView;
import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.config.Config;
import com.telvalia.yuzhonglib.config.SDConfig;

import java.util.ArrayList;
import java.util.List;

public class ScanImageActivity extends BaseActivity implements View.OnClickListener {

	/** 图片完整地址 */
	private List<String> drr = new ArrayList<String>();
	/**
	 * File names without folder or extension of the images removed here.
	 */
	private List<String> del = new ArrayList<String>();
	/** 图片加载器 */
	private ImageLoader loader;
	/** 滑动view */
	private MyCustViewPager viewpager;
	private MyPageAdapter myPageAdapter;
	private int count;
	/**
	 * Page views kept parallel to drr, so index i shows drr.get(i); onClick relies on this
	 * alignment.
	 */
	private List<View> views = new ArrayList<View>();
	private Button delbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.scanimageactivity);
		/** 获取图片的完整地址 */
		drr = Config.drr;
		loader = new ImageLoader(SDConfig.CACHE_IMAGE_ROOT);
		viewpager = (MyCustViewPager) this.getRateView(R.id.viewpager, true);
		myPageAdapter = new MyPageAdapter(setData(drr));
		viewpager.setAdapter(myPageAdapter);
		// The starting page comes from the "currentitem" extra and defaults to 0.
		viewpager.setCurrentItem(getIntent().getIntExtra("currentitem", 0));
	}

	private List<View> setData(List<String> drr) {
		views.clear();

		LayoutInflater flater = LayoutInflater.from(this);
		int len = drr.size();

		for (int i = 0; i < len; i++) {
			// Every delete button calls onClick, which acts on the pager's current item rather
			// than on the button's own page.
			View view = flater.inflate(R.layout.scan_item, null);

			delbutton = (Button) view.findViewById(R.id.photo_bt_del);
			LayoutUtils.rateScale(this, delbutton, true);
			delbutton.setOnClickListener(this);
			PhotoView image = (PhotoView) view.findViewById(R.id.image);
			loader.displayImage(drr.get(i), image, 720.0F,
					1024.0F, 0);
			views.add(view);
		}
		return views;
	}

	@Override
	public void onClick(View v) {
		count = viewpager.getCurrentItem();
		if (drr.get(count).startsWith("http://")) {
			Config.delimg.add(drr.get(count));
		}
		// Deleting the only remaining image empties the shared list, clears the ADDTEACHER cache
		// and finishes.
		if (views.size() == 1) {
			Config.drr.clear();
			SDConfig.clearCache(SDConfig.ADDTEACHER);
			finish();
		} else {
			// The name is taken between the last '/' and the last '.': "/sd/img/abc.jpg" gives
			// "abc".
			String newStr = drr.get(count).substring(
					drr.get(count).lastIndexOf("/") + 1,
					drr.get(count).lastIndexOf("."));
			drr.remove(count);
			del.add(newStr);
			// drr and views lose the same index to stay aligned, then the pager is rebuilt from
			// the shortened view list.
			viewpager.removeAllViews();
			views.remove(count);
			myPageAdapter.reFresh(views);
		}
	}
}
