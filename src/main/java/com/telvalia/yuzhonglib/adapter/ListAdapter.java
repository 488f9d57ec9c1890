/*
 * Adapts a string array to one-line list_item rows for a choice list. A row is scaled and sized
 * once, when it is inflated; recycled rows only get new text. setData swaps in a new array and
 * redraws the list.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;

/**
 * 选择对话框的列表, one text row per string.
 */
public class ListAdapter extends BaseAdapter {
	private Context context;
	private String[] list;

	public ListAdapter(Context context, String[] list) {
		this.context = context;
		this.list = list;
	}

	public void setData(String[] list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so setData(null) clears the list.
		return list == null ? 0 : list.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the string itself, while getItemId returns the position.
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
			title = (TextView) convertView.findViewById(R.id.title);
			LayoutUtils.rateScale(context, title, true);
			LayoutUtils.setTextSize(title, 30);
		} else {
			title = (TextView) convertView.findViewById(R.id.title);
		}
		title.setText(list[position]);
		return convertView;
	}
}
