/*
 * Lists news entries with a title, date, description and an optional thumbnail, through the child
 * methods of MyBaseAdapter. Each row is inflated once, given a fixed scaled height and tagged with
 * a ViewHolder that later calls reuse. The list can be given at construction, replaced with
 * setData or extended with addData, and getData returns that same list.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.NewsChild;
import com.telvalia.yuzhonglib.config.SDConfig;

import java.util.List;

public class LookNewsAdapter extends MyBaseAdapter {

	private Context context;
	private List<NewsChild> datas;
	private ImageLoader imageLoader;
	
	public LookNewsAdapter(Context context, List<NewsChild> datas) {
		this.context = context;
		this.datas = datas;
		// Thumbnails load through a cache under SDConfig.NEWS.
		imageLoader=new ImageLoader(SDConfig.NEWS);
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
	public Context getContext() {
		return context;
	}

	@Override
	public int getChildCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public View getChildView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.looknews_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.msg_layout);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.title);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.time);
			viewHolder.msgTextView = (TextView) convertView.findViewById(R.id.msg);
			viewHolder.imageView= (ImageView) convertView.findViewById(R.id.msg_img);
			LayoutUtils.rateScale(context, viewHolder.layout, true);
			LayoutUtils.setTextSize(viewHolder.titleTextView, 28f);
			LayoutUtils.setTextSize(viewHolder.timeTextView, 23f);
			LayoutUtils.setTextSize(viewHolder.msgTextView, 23f);
			LayoutUtils.rateScale(context,viewHolder.imageView, true);
			// Row height is fixed at 240 scaled, whatever the content.
			RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) viewHolder.layout.getLayoutParams();
			par.height = LayoutUtils.getRate4px(240f);
			viewHolder.layout.setLayoutParams(par);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An empty image path hides the thumbnail, so a recycled row does not show an old picture.
		// Otherwise the image loads at 200 by 200 scaled, with a placeholder.
		if(datas.get(position).getImgsrc().length()!=0){
			imageLoader.displayImage(datas.get(position).getImgsrc(), viewHolder.imageView, LayoutUtils.getRate4px(200f), LayoutUtils.getRate4px(200f), R.drawable.hor_moren);
			viewHolder.imageView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imageView.setVisibility(View.GONE);
		}
		viewHolder.titleTextView.setText(datas.get(position).getTitle());
		viewHolder.timeTextView.setText(datas.get(position).getDate());
		viewHolder.msgTextView.setText(datas.get(position).getDescription());
		
		return convertView;
	}
	/**
	 * A null list is ignored and the current entries remain.
	 */
	public void setData(List<NewsChild> datas){
		if(datas!=null){
			this.datas=datas;
			notifyDataSetChanged();
		}
	}
	/**
	 * Appends in place, so the list passed to the constructor or setData is itself changed. With
	 * no list yet, the given one is kept.
	 */
	public void addData(List<NewsChild> datas){
		if(datas!=null){
			if(this.datas==null){
				this.datas=datas;
			}else{
				this.datas.addAll(datas);
			}
			notifyDataSetChanged();	
		}
	}
	/**
	 * Returns the live list, not a copy.
	 */
	public List<NewsChild> getData(){
		return datas;
	}
	
	/**
	 * Holds the row's views in the tag, so reuse skips findViewById.
	 */
	public static class ViewHolder{
		public RelativeLayout layout;
		public TextView titleTextView;
		public TextView timeTextView;
		public TextView msgTextView;
		public ImageView imageView;
	}


}
