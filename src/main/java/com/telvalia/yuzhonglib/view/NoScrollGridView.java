/*
 * Lets a GridView sit inside a list or scroll view by measuring it tall enough to show every row.
 * onMeasure swaps the height spec for a very large AT_MOST bound, so the GridView lays out all its
 * rows instead of scrolling. isOnMeasure reports true only while that measure pass runs.
 */
package com.telvalia.yuzhonglib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView: measures all its rows so it can sit inside a list or scroll view.
 */
public class NoScrollGridView extends GridView implements AdapterMulti {
	/**
	 * True only during super.onMeasure, so code that asks isOnMeasure can tell a measure pass from
	 * a real layout.
	 */
	private boolean onMeasure = false;

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		onMeasure = true;
		// MeasureSpec keeps its mode in the top two bits, so the size must fit below them:
		// MAX_VALUE >> 2 is large but fits. With AT_MOST, GridView adds up the height of all rows
		// instead of stopping at the parent's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
		onMeasure = false;
	}

	@Override
	public boolean isOnMeasure() {
		return onMeasure;
	}
}
