/* Stands in for the outside library com.cd.libs: the tab change listener of TabControl. */
package com.cd.libs.utils;

import android.view.View;

public class TabUtils {

	public interface OnItemClicklistener {
		/** a tab was tapped: its view and index */
		void onChange(View view, int index);
	}
}
