/*
 * Adapts a list of strings to the rows of a filter popup, painting the row at checkIndex in the
 * theme colour and every other row in zihui. refresh swaps the list and setCheckIndex moves the
 * mark; each then calls notifyDataSetChanged so the visible rows redraw. getStringAt reads the
 * string at an index from the current list.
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

import java.util.List;

/**
 * 筛选弹窗的列表: the checked row (0 until setCheckIndex) is drawn in the theme colour.
 */
public class PopWindowAdapter extends BaseAdapter {
	private Context context;
	private List<String> datas;
	/**
	 * Starts at 0, so the first row is marked until setCheckIndex is called; an index outside the
	 * list marks no row.
	 */
	private int checkIndex = 0;

	public PopWindowAdapter(Context context, List<String> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void refresh(List<String> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void setCheckIndex(int index) {
		this.checkIndex = index;
		notifyDataSetChanged();
	}

	public String getStringAt(int index) {
		return datas.get(index);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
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
			LayoutUtils.setTextSize(title, 28);
		} else {
			title = (TextView) convertView.findViewById(R.id.title);
		}
		title.setText(datas.get(position));
		// The colour is set on every bind, not only when a row is inflated, so a recycled row
		// drops the mark from its previous position.
		title.setTextColor(context.getResources().getColor(
				position == checkIndex ? R.color.theme : R.color.zihui));
		return convertView;
	}
}
