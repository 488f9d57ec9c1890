/* Stands in for the outside library com.cd.libs: a bar of tabs switching pages in a content group. */
package com.cd.libs.tab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cd.libs.utils.TabUtils;

import java.util.ArrayList;
import java.util.List;

public class TabControl {
	private ViewGroup content;
	private LinearLayout bar;
	private List<TabItem> items = new ArrayList<TabItem>();
	private TabUtils.OnItemClicklistener listener;

	public TabControl(ViewGroup content, LinearLayout bar) {
		this.content = content;
		this.bar = bar;
	}

	/** builds the bar, one tab per index in order, and shows the first page */
	public void setAdapter(TabBaseAdapter adapter) {
		bar.removeAllViews();
		items.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			TabItem item = adapter.getTab(i, bar);
			items.add(item);
			View v = item.getView();
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			bar.addView(v, new LinearLayout.LayoutParams(0,
					lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT, 1));
			final int index = i;
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					check(index);
					if (listener != null)
						listener.onChange(view, index);
				}
			});
		}
		if (items.size() > 0)
			check(0);
	}

	/** shows the page of tab index */
	public void check(int index) {
		BaseTabView tab = items.get(index).getTabView();
		View page = tab.getView();
		content.removeAllViews();
		if (page.getParent() != null)
			((ViewGroup) page.getParent()).removeView(page);
		content.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		tab.onResume();
	}

	public void setOnItemClickListener(TabUtils.OnItemClicklistener listener) {
		this.listener = listener;
	}
}
