/*
 * Feeds a strip of recommended TicketsChild covers, one image per cell, where each cell's
 * container is forced to a third of the screen width so three cells fill the screen. Width and
 * scaling are set only when a cell is inflated; a reused cell just gets a new cover.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.cd.libs.layout.ViewHolder;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.TicketsChild;
import com.telvalia.yuzhonglib.config.SDConfig;

import java.util.List;

/**
 *@Description:推荐头部适配器
 *@FileName:com.telvalia.yuzhonglib.adapter.PyTopAdapter.java
 */
public class PyTopAdapter extends BaseAdapter{
	public Context context;
	private List<TicketsChild> data;
	private ImageLoader imageLoader;
	public PyTopAdapter(Context context, List<TicketsChild> data) {
		this.context=context;
		this.data=data;
		imageLoader=new ImageLoader(SDConfig.TICKETS);
	}

	@Override
	public int getCount() {
		return data!=null?data.size():0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.head_hlist_item, null);
			image=(ImageView)ViewHolder.getView(convertView, R.id.imageview);
			View v=ViewHolder.getView(convertView,R.id.head_list_layout);
			// The cast assumes head_list_layout sits inside a RelativeLayout; its width becomes
			// SCRREN_W/3, e.g. 1080 / 3 = 360 px.
			RelativeLayout.LayoutParams relLayoutParams =(RelativeLayout.LayoutParams) v.getLayoutParams();
			relLayoutParams.width = ScreenConfig.SCRREN_W/3;
			v.setLayoutParams(relLayoutParams);
			LayoutUtils.rateScale(context, image, true);
		}else{
			image=(ImageView)ViewHolder.getView(convertView, R.id.imageview);
		}
		// The requested width matches the cell's SCRREN_W/3, while the height comes from
		// getRate4px(300f), with verlong_moren as the fallback.
		imageLoader.displayImage(data.get(position).getCover(), image, ScreenConfig.SCRREN_W/3, LayoutUtils.getRate4px(300f), R.drawable.verlong_moren);
		return convertView;
	}
	
	public void refresh(List<TicketsChild> data){
		this.data=data;
		notifyDataSetChanged();
	}

}
