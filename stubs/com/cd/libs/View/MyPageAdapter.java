/* Stands in for the outside library com.cd.libs: a PagerAdapter over a list of views. */
package com.cd.libs.View;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPageAdapter extends PagerAdapter {
	private List<View> views;

	public MyPageAdapter(List<View> views) {
		this.views = views;
	}

	/** shows these views instead; every page is rebuilt */
	public void reFresh(List<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		if (v.getParent() != null)
			((ViewGroup) v.getParent()).removeView(v);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
