/* Stands in for the outside library com.cd.libs: a ViewPager for zoomable pages. */
package com.cd.libs.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyCustViewPager extends ViewPager {

	public MyCustViewPager(Context context) {
		super(context);
	}

	public MyCustViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// a pinch on a PhotoView can hand the pager pointer indexes it doesn't know
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
