/*
 * Shows a user's profile as title and value rows from PersonMsgList, where row 0 is the avatar:
 * its msg is loaded as an image and tapping it opens the large image through ShowImage. Every
 * other row shows its msg text, or the placeholder 未填写 when that text is empty. Child views are
 * cached in a ViewHolder tag on first inflation, and refresh swaps the list.
 */
package com.telvalia.yuzhonglib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.PersonMsgList;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.utils.ShowImage;

import java.util.List;

public class PersonMsgAdapter extends BaseAdapter {
	private Context context;
	private List<PersonMsgList> datas;
	private ImageLoader imageLoader;
	private ShowImage showImage;

	public PersonMsgAdapter(Context context, List<PersonMsgList> datas) {
		this.context = context;
		this.datas = datas;
		imageLoader = new ImageLoader(SDConfig.USERS);
		// The cast requires the adapter to be created with an Activity context; any other Context
		// throws ClassCastException here.
		showImage = new ShowImage((Activity) context);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.personmsg_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.item_title);
			viewHolder.msgTextView = (TextView) convertView
					.findViewById(R.id.item_msg);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.item_image);

			LayoutUtils.setTextSize(viewHolder.titleTextView, 28f);
			LayoutUtils.setTextSize(viewHolder.msgTextView, 26f);
			LayoutUtils.rateScale(context, viewHolder.imageView, true);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.relativeLayout1),
					true);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the visibility of the image and the text, because a recycled view may
		// come from the other kind of row.
		if (position == 0) {
			// The key handed to ShowImage is SDConfig.USERS, a slash and the hashCode of row 0's
			// msg, e.g. SDConfig.USERS + "/" + 12345; that msg must be non-null since both calls
			// dereference it.
			imageLoader.displayImage(datas.get(position).getMsg(),
					viewHolder.imageView, LayoutUtils.getRate4px(120f),
					LayoutUtils.getRate4px(120f), R.drawable.touxiang);
			// 点击查看大图
			viewHolder.imageView.setOnClickListener(showImage
					.getOnclick(SDConfig.USERS + "/" + datas.get(0).getMsg().hashCode()));
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.msgTextView.setVisibility(View.INVISIBLE);
		} else {
			// Here msg must be non-null; only an empty string switches to the 未填写 placeholder.
			if (datas.get(position).getMsg().length() != 0) {
				viewHolder.msgTextView.setText(datas.get(position).getMsg());
			} else {
				viewHolder.msgTextView.setText("未填写");
			}
			viewHolder.msgTextView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setVisibility(View.GONE);
		}
		viewHolder.titleTextView.setText(datas.get(position).getTitle());
		return convertView;
	}

	public static class ViewHolder {
		public TextView titleTextView;
		public TextView msgTextView;
		public ImageView imageView;
	}

	public void refresh(List<PersonMsgList> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
}
