/* Stands in for the outside library com.cd.libs: child lookups of a list row, cached in the row's tag. */
package com.cd.libs.layout;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T getView(View convertView, int id) {
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
