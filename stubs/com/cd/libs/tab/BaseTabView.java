/* Stands in for the outside library com.cd.libs: a page shown by TabControl. */
package com.cd.libs.tab;

import android.content.Context;
import android.view.View;

public abstract class BaseTabView {

	/** the page's view, shown in the content group while its tab is checked */
	public abstract View getView();

	public abstract Context getContext();

	public abstract View findViewById(int id);

	/** called when the page is shown */
	public void onResume() {
	}
}
