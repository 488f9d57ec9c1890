/*
 * Auto-advances a ViewPager and mirrors the current page in a RadioGroup of dots. setLen must come
 * before initGroup and start, because len sets both the dot count and the wrap point; with fewer
 * than two pages no dots are built and start does nothing. start runs a Move thread that, every 3
 * seconds, moves to the next page with animation or jumps to page 0 without it, posting each
 * change to the UI thread. stop clears run, so the loop ends after its current sleep.
 */
package com.telvalia.yuzhonglib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvalia.yuzhonglib.R;

/**
 * viewpager自动滚动工具
 * 
 */
public class ViewPagerMoveUils implements OnPageChangeListener {
	private ViewPager viewpager;
	private int len;
	private RadioGroup group;
	private Move move;
	private boolean run;
	private int size;// 小圆点的大小
	private Activity context;

	public ViewPagerMoveUils(ViewPager viewpager, RadioGroup group,
			Activity context) {
		this.viewpager = viewpager;
		this.group = group;
		viewpager.setOnPageChangeListener(this);
		this.context = context;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void initGroup(Context context, int topmargin) {
		group.removeAllViews();
		if (len > 1) {
			for (int i = 0; i < len; i++) {
				RadioButton rb = new RadioButton(context);
				// Ids equal page indexes, so onPageSelected can check a dot by its index.
				rb.setId(i);
				rb.setEnabled(false);
				if (i == 0)
					rb.setChecked(true);
				rb.setBackgroundResource(R.drawable.exp_radio_bg);
				group.addView(rb);
				RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) rb
						.getLayoutParams();
				params.width = size;
				params.height = params.width;
				// A topmargin of 0 spaces the dots vertically, any other value horizontally; e.g.
				// size 20 gives a 10-pixel gap.
				if (topmargin == 0) {
					params.topMargin = size / 2;
				} else {
					params.leftMargin = size / 2;
				}
				rb.setLayoutParams(params);
			}
		}
	}

	public void start() {
		if (len < 2)
			return;
		if (!run) {
			run = true;
			// 已结束的线程不能再次启动
			if (move == null || !move.isAlive()) {
				move = new Move();
				move.start();
			}
		}
	}

	public void stop() {
		run = false;
	}

	public void setSelect(final int pos, final boolean isanim) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				viewpager.setCurrentItem(pos, isanim);
			}
		});
	}

	class Move extends Thread {
		@Override
		public void run() {
			while (run) {
				int i = viewpager.getCurrentItem() + 1;
				if (i < len) {
					setSelect(i, true);
				} else {
					setSelect(0, false);
				}
				SystemClock.sleep(3000L);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// e.g. with len 4, page 5 checks dot 1.
		if (len > 1)
			group.check(index % len);
	}
}
