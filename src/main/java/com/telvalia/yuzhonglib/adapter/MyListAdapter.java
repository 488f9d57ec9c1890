/*
 * Draws a list of LineListData rows, each with an icon, a title and divider views whose height,
 * left margin and spacing come from the row's data. Views are colored and scaled once on
 * inflation. Each bind resets the icon, the title and the divider geometry, changing layout params
 * only when a value differs.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ViewHolder;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.utils.LineListData;

import java.util.List;

public class MyListAdapter extends BaseAdapter {

	private Context context;
	private List<LineListData> data;

	public MyListAdapter(Context context, List<LineListData> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the LineListData itself; getDataAt does the same with a
		// typed result.
		return data.get(position);
	}

	public LineListData getDataAt(int index) {
		return data.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View icon, space, left_space;
		TextView title;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_list_item, parent, false);
			icon = ViewHolder.getView(convertView, R.id.icon);
			space = ViewHolder.getView(convertView, R.id.space);
			left_space = ViewHolder.getView(convertView, R.id.space_left);
			// The left strip is painted light grey and the spacer bgzongse only once, because
			// recycled rows keep these colors.
			left_space.setBackgroundColor(Color.parseColor("#F0F0F0"));
			space.setBackgroundColor(context.getResources().getColor(R.color.bgzongse));
			title = ViewHolder.getView(convertView, R.id.title);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.line_layout), true);
			LayoutUtils.rateScale(context, icon, true);
			LayoutUtils.rateScale(context, space, true);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.jiantou), true);
			LayoutUtils.rateScale(context, title, true);
			LayoutUtils.rateScale(context, left_space, true);
		} else {
			icon = ViewHolder.getView(convertView, R.id.icon);
			space = ViewHolder.getView(convertView, R.id.space);
			title = ViewHolder.getView(convertView, R.id.title);
			left_space = ViewHolder.getView(convertView, R.id.space_left);
		}
		LineListData ld = data.get(position);
		icon.setBackgroundResource(ld.getIcon());
		title.setText(ld.getTitle());
		// space takes the row's line spacing as its height, while left_space takes the row's left
		// margin and line height.
		setViewHeight(space, ld.getLinespace());
		setViewSize(left_space, ld.getLeftMargin(), ld.getLineheight());
		return convertView;
	}

	/**
	 * The cast requires the view to sit in a RelativeLayout. Params are set only on a change, so a
	 * recycled row that already has the height (20 against 20, say) triggers no new layout pass.
	 */
	private void setViewHeight(View view, int height) {
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (par.height != height) {
			par.height = height;
			view.setLayoutParams(par);
		}
	}

	/**
	 * Updates both values if either differs: a margin going from 0 to 32 with the height unchanged
	 * still rewrites both and reapplies the params.
	 */
	private void setViewSize(View view, int leftmargin, int height) {
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (par.leftMargin != leftmargin || par.height != height) {
			par.leftMargin = leftmargin;
			par.height = height;
			view.setLayoutParams(par);
		}
	}
}
