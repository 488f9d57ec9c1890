/*
 * Adapts a list of Data entries, each an icon resource and a title, to the cells of the home
 * screen grid. getView inflates home_grid_item only when it has no view to reuse and applies the
 * layout scaling and text size only then. A recycled view keeps that setup and receives just the
 * new icon and text.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ViewHolder;
import com.telvalia.yuzhonglib.R;

import java.util.List;

/**
 * 首页功能格子: an icon above a title per cell.
 */
public class HomeGridadapter extends BaseAdapter {
	private Context context;
	private List<Data> datas;

	public HomeGridadapter(Context context, List<Data> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		ImageView icon;
		TextView title;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_grid_item, parent, false);
			icon = ViewHolder.getView(convertView, R.id.icon);
			title = ViewHolder.getView(convertView, R.id.title);
			LayoutUtils.rateScale(context, icon, true);
			LayoutUtils.rateScale(context, title, true);
			// The size of 25 goes to LayoutUtils.setTextSize along with the scaling above, once
			// for each newly inflated cell.
			LayoutUtils.setTextSize(title, 25);
		} else {
			icon = ViewHolder.getView(convertView, R.id.icon);
			title = ViewHolder.getView(convertView, R.id.title);
		}
		Data data = datas.get(position);
		// getIcon returns a drawable resource id; a Data whose icon was never set holds 0.
		icon.setImageResource(data.getIcon());
		title.setText(data.getTitle());
		return convertView;
	}

	/**
	 * 一个格子的数据
	 */
	public static class Data {
		private String title;
		private int icon;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}
	}
}
