package com.telvalia.yuzhonglib.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import com.telvalia.yuzhonglib.anim.AnimUtils;

/**
 * 抓灵感的加号菜单: the four buttons sit at their places in the layout, hidden; openAnim slides
 * them out from the plus button, and the next call (or a tap on plus) slides them back and hides
 * them.
 */
public class LingGanAnim {
	private static final long DURATION = 300;
	private Button plus;
	private Button[] items;
	private boolean isOpen = false;

	public void createView(Button plus, Button text, Button picture, Button voice, Button video) {
		this.plus = plus;
		items = new Button[] { text, picture, voice, video };
		for (Button b : items)
			b.setVisibility(View.INVISIBLE);
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAnim();
			}
		});
	}

	/**
	 * 展开或收起
	 */
	public void openAnim() {
		if (plus == null)
			return;
		int[] p = new int[2];
		plus.getLocationInWindow(p);
		for (int i = 0; i < items.length; i++) {
			final Button b = items[i];
			int[] l = new int[2];
			b.getLocationInWindow(l);
			// Offset from the button's own place to the centre of plus.
			float dx = p[0] + plus.getWidth() / 2f - (l[0] + b.getWidth() / 2f);
			float dy = p[1] + plus.getHeight() / 2f - (l[1] + b.getHeight() / 2f);
			Animation anim;
			if (!isOpen) {
				b.setVisibility(View.VISIBLE);
				anim = AnimUtils.getTranslateAnimation(dx, 0, dy, 0, DURATION, i);
			} else {
				anim = AnimUtils.getTranslateAnimation(0, dx, 0, dy, DURATION, i);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						b.setVisibility(View.INVISIBLE);
					}
				});
			}
			b.startAnimation(anim);
		}
		isOpen = !isOpen;
	}

	/**
	 * Stops running animations and lets go of the views.
	 */
	public void destory() {
		if (items != null) {
			for (Button b : items)
				b.clearAnimation();
		}
		if (plus != null)
			plus.setOnClickListener(null);
		plus = null;
		items = null;
	}
}
