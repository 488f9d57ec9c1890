/* Stands in for the outside library com.cd.libs: a tab's page and its button in the bar. */
package com.cd.libs.tab;

import android.view.View;

public class TabItem {
	private BaseTabView tabView;
	private View view;

	public TabItem(BaseTabView tabView, View view) {
		this.tabView = tabView;
		this.view = view;
	}

	public BaseTabView getTabView() {
		return tabView;
	}

	public View getView() {
		return view;
	}
}
