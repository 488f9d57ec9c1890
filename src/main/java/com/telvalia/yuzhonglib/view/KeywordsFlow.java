package com.telvalia.yuzhonglib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvalia.yuzhonglib.bean.HotChild;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 热门关键词云. Fed keywords are shown by go2Show as TextViews scattered over the view, one per
 * band of height. Each TextView's id is its keyword's index in the caller's whole list: batches
 * go through that list in order and wrap around, so the index counts up across feeds and starts
 * again at 0 when the first keyword ever fed comes round again.
 */
public class KeywordsFlow extends FrameLayout {
	private long duration = 800;
	private View.OnClickListener itemClickListener;
	private List<HotChild> keywords = new ArrayList<HotChild>();
	private List<Integer> ids = new ArrayList<Integer>();
	private HotChild first;
	private int index = 0;
	private Random random = new Random();

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 动画时长 ms */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Queues one keyword for the next go2Show.
	 */
	public void feedKeyword(HotChild child) {
		if (first == null)
			first = child;
		else if (child == first)
			index = 0;
		keywords.add(child);
		ids.add(index++);
	}

	/**
	 * 显示已添加的关键词; animType is not used, every keyword fades in.
	 */
	public void go2Show(final int animType) {
		if (getWidth() == 0 || getHeight() == 0) {
			// Not laid out yet: show once the size is known.
			post(new Runnable() {
				@Override
				public void run() {
					go2Show(animType);
				}
			});
			return;
		}
		int len = keywords.size();
		if (len == 0)
			return;
		int band = getHeight() / len;
		for (int i = 0; i < len; i++) {
			TextView tv = new TextView(getContext());
			tv.setId(ids.get(i));
			tv.setText(keywords.get(i).getName());
			tv.setSingleLine(true);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(9));
			tv.setTextColor(Color.rgb(random.nextInt(180), random.nextInt(180), random.nextInt(180)));
			tv.setOnClickListener(itemClickListener);
			tv.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = random.nextInt(Math.max(1, getWidth() - tv.getMeasuredWidth()));
			params.topMargin = i * band + random.nextInt(Math.max(1, band - tv.getMeasuredHeight()));
			addView(tv, params);
			AlphaAnimation anim = new AlphaAnimation(0f, 1f);
			anim.setDuration(duration);
			tv.startAnimation(anim);
		}
		keywords.clear();
		ids.clear();
	}

	/**
	 * 清除显示的关键词 and any not yet shown.
	 */
	public void rubKeywords() {
		removeAllViews();
		keywords.clear();
		ids.clear();
	}
}
