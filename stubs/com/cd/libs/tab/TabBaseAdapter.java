/* Stands in for the outside library com.cd.libs: builds the tabs of a TabControl. */
package com.cd.libs.tab;

import android.view.ViewGroup;

public interface TabBaseAdapter {
	int getCount();

	/** the tab at position; group is the bar the button goes into */
	TabItem getTab(int position, ViewGroup group);
}
