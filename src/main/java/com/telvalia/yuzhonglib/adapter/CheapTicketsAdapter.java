/*
 * Binds discount-ticket rows. Each row shows a cover image, a title, a summary and a star bar. The
 * star bar is driven by a XingControl built once per row over the grade layout. Covers load
 * through an ImageLoader that caches under SDConfig.TICKETS. Rows are recycled through a
 * ViewHolder stored in the tag.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.TicketsChild;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.utils.XingControl;

import java.util.List;

/**
 * 优惠票列表适配器
 * 
 */
public class CheapTicketsAdapter extends BaseAdapter {
	private Context context;
	private List<TicketsChild> data;
	private ImageLoader imageLoader;

	public CheapTicketsAdapter(Context context, List<TicketsChild> data) {
		this.context = context;
		this.data = data;
		imageLoader = new ImageLoader(SDConfig.TICKETS);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return no real values, so callers should read from getData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.py_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.layout = convertView.findViewById(R.id.center_layout);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.tic_img);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.msgTextView = (TextView) convertView
					.findViewById(R.id.msg);
			viewHolder.gradeLayout = (LinearLayout) convertView
					.findViewById(R.id.gradelayout);
			viewHolder.hengView = convertView.findViewById(R.id.heng);

			// Built once per inflated row over the same layout whose children are then scaled.
			// Recycled rows reuse it.
			viewHolder.xc = new XingControl(viewHolder.gradeLayout);
			int len = viewHolder.gradeLayout.getChildCount();
			// Each star view is sized on its own, because rateScale on the layout does not reach
			// its children.
			for (int i = 0; i < len; ++i) {
				View v = viewHolder.gradeLayout.getChildAt(i);
				if (v != null) {
					LayoutUtils.rateScale(context, v, true);
				}
			}
			LayoutUtils.rateScale(context, viewHolder.layout, true);
			LayoutUtils.rateScale(context, viewHolder.gradeLayout, true);
			LayoutUtils.rateScale(context, viewHolder.imageView, true);
			LayoutUtils.setTextSize(viewHolder.titleTextView, 28);
			LayoutUtils.setTextSize(viewHolder.msgTextView, 25);
			LayoutUtils.rateScale(context, viewHolder.hengView, true);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The star count comes from the ticket's hot value.
		viewHolder.xc.setLen(Integer.valueOf(data.get(position).getHot()));
		// 标题
		viewHolder.titleTextView.setText(data.get(position).getTitle());
		// 简介
		viewHolder.msgTextView.setText("简介：" + data.get(position).getContent());
		// Covers are requested at 140 by 160 base pixels, scaled, with a placeholder shown when
		// there is no image.
		imageLoader.displayImage(data.get(position).getCover(),
				viewHolder.imageView, LayoutUtils.getRate4px(140),
				LayoutUtils.getRate4px(160), R.drawable.verlong_moren);
		return convertView;
	}

	public static class ViewHolder {
		public View layout;
		public ImageView imageView;
		public TextView titleTextView;
		public TextView msgTextView;
		public LinearLayout gradeLayout;
		public XingControl xc;
		public View hengView;
	}

	/**
	 * Replaces the list. getData then returns the same object.
	 */
	public void setData(List<TicketsChild> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}
	/**
	 * Appends to the current list, so setData or the constructor must have supplied a list that is
	 * not null and can be changed.
	 */
	public void addData(List<TicketsChild> data) {
		this.data.addAll(data);
		this.notifyDataSetChanged();
	}
	public List<TicketsChild> getData() {
		return data;
	}
}
