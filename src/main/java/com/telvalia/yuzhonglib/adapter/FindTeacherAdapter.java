/*
 * Shows a list of ListTeacherChild records, one row each, with a name, a profile text, a head
 * image and one coloured tag per class name. Rows are inflated once and cached through a
 * ViewHolder stored in the view's tag. Recycled rows are rebound with the record at their
 * position. setData swaps in a new list and addData appends to the current one, and both refresh
 * the list. The list reference is shared with the caller rather than copied, so appends also show
 * up in the list that was passed in.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.ListTeacherChild;
import com.telvalia.yuzhonglib.config.SDConfig;

import java.util.List;

/**
 * The image loader is built once with SDConfig.TEACHERIMG and serves every row's head image.
 */
public class FindTeacherAdapter extends MyBaseAdapter{
	private List<ListTeacherChild> datas;
	private Context context;
	private ImageLoader imageLoader;

	public FindTeacherAdapter(Context context, List<ListTeacherChild> datas) {
		super();
		this.context = context;
		this.datas = datas;
		imageLoader = new ImageLoader(SDConfig.TEACHERIMG);
	}

	@Override
	public int getChildCount() {
		// A null list counts as empty, so the adapter can exist before data arrives.
		return datas==null?0:datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the record; callers read records through
		// getData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public View getChildView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Computed on every bind, because it is only needed for the tag views built below.
		int padding = LayoutUtils.getRate4px(10.0f);
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row layout params of the parent's
			// type without adding it to the parent yet.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.findteacher_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.msgView = (RelativeLayout) convertView.findViewById(R.id.msg_layout);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.personmsgTextView = (TextView) convertView.findViewById(R.id.personmsg);
			viewHolder.majorLayout = (LinearLayout) convertView.findViewById(R.id.major_layout);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.head_img);
			LayoutUtils.rateScale(context, viewHolder.msgView, true);
			LayoutUtils.setTextSize(viewHolder.nameTextView, 30);
			LayoutUtils.setTextSize(viewHolder.personmsgTextView, 25);
			LayoutUtils.rateScale(context, viewHolder.majorLayout, true);
			LayoutUtils.rateScale(context, viewHolder.imageView, true);
			// The cast requires msg_layout to sit inside a RelativeLayout; the row's fixed height
			// is getRate4px(260).
			RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) viewHolder.msgView.getLayoutParams();
			par.height = LayoutUtils.getRate4px(260);
			viewHolder.msgView.setLayoutParams(par);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.nameTextView.setText(datas.get(position).getName());
		viewHolder.personmsgTextView.setText(datas.get(position).getProfile());
		// A recycled row still holds the previous record's tags, so they are cleared before the
		// new ones are added.
		viewHolder.majorLayout.removeAllViews();
		// getClassname() must not be null; an empty list leaves the tag area blank.
		for (int i = 0; i < datas.get(position).getClassname().size(); i++) {
			TextView mjTextView = new TextView(context);
			mjTextView.setSingleLine(true);
			mjTextView.setText(datas.get(position).getClassname().get(i));
			LayoutUtils.setTextSize(mjTextView, 23);
			mjTextView.setBackgroundColor(context.getResources().getColor(
					R.color.theme));
			mjTextView.setPadding(padding, 0, padding, 0);
			mjTextView.setTextColor(Color.WHITE);
			viewHolder.majorLayout.addView(mjTextView);
			// The params are read after addView, because addView is what gives the child
			// LinearLayout params; before that, getLayoutParams would be null.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mjTextView
					.getLayoutParams();
			layoutParams.rightMargin = LayoutUtils.getRate4px(20);
			mjTextView.setLayoutParams(layoutParams);
		}

		// Loads the head image into a square of getRate4px(170) on each side, passing
		// R.drawable.touxiang to the loader as well.
		imageLoader.displayImage(datas.get(position).getHead(), viewHolder.imageView, LayoutUtils.getRate4px(170), LayoutUtils.getRate4px(170), R.drawable.touxiang);
		
		return convertView;
	}

	public static class ViewHolder {
		public TextView nameTextView;// 姓名
		public TextView personmsgTextView;// 简介
		public ImageView imageView;
		public LinearLayout majorLayout;// 专业
		public View msgView;// 布局
	}
	
	public void setData(List<ListTeacherChild> data) {
		datas = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Needs a non-null list from the constructor or setData; the new items are added into that
	 * same list object.
	 */
	public void addData(List<ListTeacherChild> data) {
		datas.addAll(data);
		notifyDataSetChanged();
	}
	
	public List<ListTeacherChild> getData() {
		return datas;
	}

}
