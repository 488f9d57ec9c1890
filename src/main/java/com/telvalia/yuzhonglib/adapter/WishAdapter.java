/*
 * Shows WishChild cards. Each card has a date, an address, a love count, a title, a background
 * image that FinalBitmap loads into mainLayout, and a check box that reflects the islove flag.
 * Tapping the box calls the OnChecked callback with the row position, and a false result forces
 * the box back to unchecked. New rows are inflated, scaled and given fixed heights once, with
 * their views cached in a tagged ViewHolder. setData replaces the list, addData appends to it, and
 * getData hands out the live list.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cd.libs.afinal.FinalBitmap;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.WishChild;
import com.telvalia.yuzhonglib.config.SDConfig;

import java.util.List;

public class WishAdapter extends BaseAdapter{
	private Context context;
	private List<WishChild> datas;
	private OnChecked onChecked;
	private FinalBitmap finalBitmap;
	public WishAdapter(Context context,List<WishChild> datas,OnChecked onChecked){
		this.context=context;
		this.datas = datas;
		this.onChecked = onChecked;
		// A single FinalBitmap serves all rows, caching under SDConfig.WISHIMG and showing
		// hor_moren both while loading and when a load fails.
		finalBitmap = FinalBitmap.create(context).configDiskCachePath(SDConfig.WISHIMG).configLoadingImage(R.drawable.hor_moren).configLoadfailImage(R.drawable.hor_moren);
	}
	
	@Override
	public int getCount() {
		// A null list yields zero cards.
		return datas ==null ?0 :datas.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView ==null){
			convertView =LayoutInflater.from(context).inflate(R.layout.wish_item, parent,false);
			viewHolder =new ViewHolder();
			viewHolder.mainLayout =(RelativeLayout)convertView.findViewById(R.id.main_layout);
			viewHolder.bottomLayout=(RelativeLayout)convertView.findViewById(R.id.bottom_layout);
			viewHolder.timeTextView =(TextView)convertView.findViewById(R.id.time_txt);
			viewHolder.weizhiTextView=(TextView)convertView.findViewById(R.id.weizhi_txt);
			viewHolder.xingTextView=(TextView)convertView.findViewById(R.id.start_txt);
			viewHolder.titleTextView=(TextView)convertView.findViewById(R.id.title);
			viewHolder.xingCheckBox =(CheckBox)convertView.findViewById(R.id.start);
			// Views that are not kept in the holder are looked up by id and scaled here only once,
			// when the row is first created.
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.weizhi), true);
			LayoutUtils.rateScale(context, viewHolder.xingCheckBox, true);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.time), true);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.xian), true);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.msg_layout), true);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.zanlayout), true);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.weizhilayout), true);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.timelayout), true);
			LayoutUtils.setTextSize(viewHolder.timeTextView, 25);
			LayoutUtils.setTextSize(viewHolder.weizhiTextView, 25);
			LayoutUtils.setTextSize(viewHolder.xingTextView, 22);
			LayoutUtils.setTextSize(viewHolder.titleTextView, 30);
			// Heights come from design pixels through getRate4px: 168 for the bottom bar and 518
			// for the main area. The casts require both layouts to sit inside RelativeLayout
			// parents.
			RelativeLayout.LayoutParams par =(RelativeLayout.LayoutParams)viewHolder.bottomLayout.getLayoutParams();
			par.height =LayoutUtils.getRate4px(168);
			viewHolder.bottomLayout.setLayoutParams(par);
			par =(RelativeLayout.LayoutParams)viewHolder.mainLayout.getLayoutParams();
			par.height =LayoutUtils.getRate4px(518);
			viewHolder.mainLayout.setLayoutParams(par);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder)convertView.getTag();
		}
		// This listener is rebound on every bind so that it carries the current position. A
		// CheckBox toggles itself before onClick runs, so when onCheck returns false the box ends
		// up unchecked whichever way it was toggled.
		viewHolder.xingCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!onChecked.onCheck(position)){
					if(v instanceof CheckBox){
						((CheckBox) v).setChecked(false);
					}
				}
			}
		});
		// Only islove == 1 shows as checked, and any other value, for example 0, shows as
		// unchecked. Setting the state on both paths clears the state left by a recycled row.
		// setChecked does not fire the click listener, so binding never calls onCheck.
		if(datas.get(position).getIslove() ==1){
			viewHolder.xingCheckBox.setChecked(true);
		}else{
			viewHolder.xingCheckBox.setChecked(false);
		}
		viewHolder.timeTextView.setText(datas.get(position).getDate());
		viewHolder.weizhiTextView.setText(datas.get(position).getAddress());
		// The count is turned into a String first, because a bare int passed to setText would be
		// read as a string resource id.
		viewHolder.xingTextView.setText(String.valueOf(datas.get(position).getLove()));
		viewHolder.titleTextView.setText(datas.get(position).getTitle());
		// The image is requested at the full screen width and 497 scaled design pixels tall, a
		// little less than the 518 set for mainLayout.
		finalBitmap.display(viewHolder.mainLayout, datas.get(position).getImgsrc(),ScreenConfig.SCRREN_W,LayoutUtils.getRate4px(497));
		return convertView;
	}
	
	public interface OnChecked{
		public boolean onCheck(int pos);
	}
	
	public void setData(List<WishChild> datas) {
		this.datas =datas;
		notifyDataSetChanged();
	}
	
	/**
	 * This appends to the list that is already held, so datas must be non-null. Passing a null
	 * argument makes addAll throw.
	 */
	public void addData(List<WishChild> datas) {
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	
	public static class ViewHolder{
		public RelativeLayout mainLayout;
		public RelativeLayout bottomLayout;
		public TextView timeTextView;
		public TextView weizhiTextView;
		public TextView xingTextView;
		public TextView titleTextView;
		public CheckBox xingCheckBox;
	}

	/**
	 * This returns the adapter's own list, not a copy, so caller edits show up after the next
	 * notifyDataSetChanged.
	 */
	public List<WishChild> getData() {
		return datas;
	}
}
