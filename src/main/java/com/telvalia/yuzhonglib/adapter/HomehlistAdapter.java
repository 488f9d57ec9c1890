/*
 * Shows TicketsChild covers as rows that each take one third of the screen width, with the cover
 * image sized to keep a 3:5 width-to-height ratio. Sizes are set once when a row is inflated.
 * Every bind loads the cover URL through an ImageLoader built with SDConfig.TICKETS. refresh
 * replaces the list and redraws.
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

public class HomehlistAdapter extends BaseAdapter {

	private List<TicketsChild> data;
	public Context context;
	private ImageLoader imageLoader;
	public HomehlistAdapter(Context context, List<TicketsChild> data) {
		super();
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_hlist_item, null);
			imageView = getView(convertView, R.id.imageview);
			View listlayout = getView(convertView, R.id.head_list_layout);
			// Both casts require these views to sit inside RelativeLayouts; the outer layout is
			// given exactly a third of SCRREN_W.
			RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) listlayout.getLayoutParams();
			par.width = ScreenConfig.SCRREN_W/3;
			listlayout.setLayoutParams(par);
			RelativeLayout.LayoutParams par1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			par1.width = ScreenConfig.SCRREN_W/3-LayoutUtils.getRate4px(20);
			// Example: on a 1080 px screen where getRate4px(20) is 20, the width is 360 − 20 = 340
			// and the height is 340 × 5 / 3 = 566 with integer division.
			par1.height = par1.width*5/3;
			imageView.setLayoutParams(par1);
		}else {
			imageView = getView(convertView, R.id.imageview);
		}
		// The loader is given SCRREN_W/3 by getRate4px(300) as the target size, with -1 as the
		// last argument.
		imageLoader.displayImage(data.get(position).getCover(), imageView, ScreenConfig.SCRREN_W/3, LayoutUtils.getRate4px(300), -1);
		return convertView;
	}
	
	@SuppressWarnings("unchecked")
	private <T> T getView(View view,int resId) {
		return (T) ViewHolder.getView(view, resId);
	}
	
	public void refresh(List<TicketsChild> data) {
		this.data = data;
		notifyDataSetChanged();
	}

}
