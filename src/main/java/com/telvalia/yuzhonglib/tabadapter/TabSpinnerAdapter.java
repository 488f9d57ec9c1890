package com.telvalia.yuzhonglib.tabadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.MyBaseSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选栏的标签: one tab (label and down arrow) per title. setIndex relabels a tab with the chosen
 * row; SpinnerControl then rebinds the tab with its existing view. The tab root's tag belongs to
 * SpinnerControl, so children are found by id only.
 */
public class TabSpinnerAdapter extends BaseAdapter implements MyBaseSpinnerAdapter {
	private Context context;
	private List<String> names;

	public TabSpinnerAdapter(Context context, List<String> titles) {
		this.context = context;
		this.names = new ArrayList<String>(titles);
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);
			title = (TextView) convertView.findViewById(R.id.title);
			LayoutUtils.rateScale(context, title, true);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.sj), true);
			LayoutUtils.setTextSize(title, 28);
		} else {
			title = (TextView) convertView.findViewById(R.id.title);
		}
		title.setText(names.get(position));
		return convertView;
	}

	@Override
	public void setIndex(int index, String name) {
		names.set(index, name);
	}
}
