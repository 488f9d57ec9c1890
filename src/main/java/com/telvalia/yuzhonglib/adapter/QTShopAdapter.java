/*
 * Lists other discounted merchants from TicketsChild: each row shows a photo, title, two prices
 * and phone and address buttons. The buttons do not act themselves; they pass the row's phone or
 * address to the OnPhoneClick and OnAddressClick callbacks given to the constructor. Views are
 * found and scaled once per inflated row and kept in a ViewHolder tag, and refresh swaps the list.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.TicketsChild;
import com.telvalia.yuzhonglib.config.SDConfig;

import java.util.List;

/**
 * @Description:其他优惠商户
 * @FileName:com.telvalia.yuzhonglib.adapter.QTShopAdapter.java
 */
public class QTShopAdapter extends BaseAdapter {
	private Context context;
	private List<TicketsChild> data;
	private ImageLoader imageLoader;
	private OnPhoneClick onPhoneClick;
	private OnAddressClick onAddressClick;

	/**
	 * Both callbacks are called without null checks, so each must be non-null before any button is
	 * tapped.
	 */
	public QTShopAdapter(Context context, List<TicketsChild> data,OnPhoneClick onPhoneClick,OnAddressClick onAddressClick) {
		this.context = context;
		this.data = data;
		this.onPhoneClick = onPhoneClick;
		this.onAddressClick=onAddressClick;
		imageLoader = new ImageLoader(SDConfig.TICKETS);
	}
	

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Neither getItem nor getItemId identifies a merchant; code reacting to a row must read
		// the list by position itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only this branch looks up views and applies scaling and text sizes; later binds reuse
		// the tagged holder and change content only.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qt_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.layout = convertView.findViewById(R.id.center_layout);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.shop_img);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.yjTextView = (TextView) convertView
					.findViewById(R.id.yj_txt);
			viewHolder.xjTextView = (TextView) convertView
					.findViewById(R.id.xj_txt);
			viewHolder.phoneButton = (Button) convertView
					.findViewById(R.id.phone_btn);
			viewHolder.addressButton = (Button) convertView
					.findViewById(R.id.address_btn);
			viewHolder.hengView = convertView
					.findViewById(R.id.heng);
			
			LayoutUtils.rateScale(context, viewHolder.layout, true);
			
			LayoutUtils.rateScale(context, viewHolder.imageView, true);
			
			LayoutUtils.setTextSize(viewHolder.titleTextView, 28f);
			LayoutUtils.setTextSize(viewHolder.yjTextView, 25f);
			LayoutUtils.setTextSize(viewHolder.xjTextView, 28f);
			
			LayoutUtils.rateScale(context, viewHolder.hengView, true);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.yjlayout), true);

			LayoutUtils.rateScale(context, viewHolder.phoneButton, true);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.shuline), true);
			LayoutUtils.rateScale(context, viewHolder.addressButton, true);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 每次绑定时重新设置，保证复用的行使用当前位置
		viewHolder.phoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// data and position are read when tapped, so after refresh a tap uses whichever
				// list is current at that index.
				onPhoneClick.onPhoneClick(data.get(position).getPhone());
			}
		});

		viewHolder.addressButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onAddressClick.onAddressClick(data.get(position).getAddress());
			}
		});

		viewHolder.titleTextView.setText(data.get(position).getTitle());
		// getImagelist is passed straight to the loader as the image source, requested at
		// getRate4px(160f) by getRate4px(120f) with hor_moren as fallback.
		imageLoader.displayImage(data.get(position).getImagelist(),
				viewHolder.imageView, LayoutUtils.getRate4px(160f),
				LayoutUtils.getRate4px(120f), R.drawable.hor_moren);
		// The yj view gets getPrice and the xj view getDiscount, each prefixed with ￥, e.g. a
		// price of 50 shows as ￥50.
		viewHolder.yjTextView.setText("￥"+data.get(position).getPrice());
		viewHolder.xjTextView.setText("￥"+data.get(position).getDiscount());
		return convertView;
	}

	public void refresh(List<TicketsChild> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		public TextView titleTextView;
		public TextView yjTextView;
		public TextView xjTextView;
		public ImageView imageView;
		public Button phoneButton;
		public Button addressButton;
		public View hengView;
		public View layout;
	}
	
	/**拔打电话*/
	public interface OnPhoneClick{
		/**
		 * Receives the tapped row's getPhone value as stored.
		 */
		public void onPhoneClick(String phone);
	}
	/**查看位置*/
	public interface OnAddressClick{
		/**
		 * Receives the tapped row's getAddress value as stored.
		 */
		public void onAddressClick(String address);
	}
}
