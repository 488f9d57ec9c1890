/*
 * Supplies YKSListBean items through MyBaseAdapter's getChildCount, getChildView and getContext
 * hooks, laid out over getNumColumns columns. Each cell shows name, address and an image loaded by
 * an adapter-wide ImageLoader caching under SDConfig.MOVEDT. New cells are inflated, scaled and
 * given a translucent b_layout background, and cells in the last column get a right margin equal
 * to their left. setData replaces the list, addData appends, getData returns the live list, and
 * getIdAt reads an item's id.
 */
package com.telvalia.yuzhonglib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.cd.libs.layout.ViewHolder;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.YKSListBean;
import com.telvalia.yuzhonglib.config.SDConfig;

import java.util.List;

public class YKSAdapter extends MyBaseAdapter {
	private Context context;
	private List<YKSListBean> datas;
	private ImageLoader imageLoader;
	public YKSAdapter(Context context,List<YKSListBean> datas){
		this.context =context;
		this.datas =datas;
		imageLoader=new ImageLoader(SDConfig.MOVEDT);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	public String getIdAt(int postion) {
		// Throws IndexOutOfBoundsException for a position outside the current list.
		return datas.get(postion).getId();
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
		// A null list yields zero cells.
		return datas ==null ?0 :datas.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int position, View convertView, ViewGroup parent) {
		ImageView img;
		TextView title;
		TextView content;
		if(convertView==null){
			// This call inflates without a parent, which is what the lint suppression covers, so
			// the XML params on the root are not applied.
			convertView =LayoutInflater.from(context).inflate(R.layout.culturedt_item, null);
			img =(ImageView)ViewHolder.getView(convertView, R.id.imageview);
			View view =ViewHolder.getView(convertView, R.id.b_layout);
			LayoutUtils.rateScale(context, view, true);
			// An alpha of 50 out of 255 leaves the background about one fifth opaque.
			view.getBackground().setAlpha(50);
			View layout =ViewHolder.getView(convertView, R.id.layout);
			// last column: mirror the left margin on the right
			if((position+1) %getNumColumns() ==0){
				// With 2 columns, positions 1 and 3 satisfy (position+1) % 2 == 0 and get
				// rightMargin = leftMargin. This runs only when the cell is inflated.
				RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)layout.getLayoutParams();
				params.rightMargin =params.leftMargin;
				layout.setLayoutParams(params);
			}
			LayoutUtils.rateScale(context, layout, true);
			title =(TextView)ViewHolder.getView(convertView, R.id.title);
			content =(TextView)ViewHolder.getView(convertView,R.id.txt_content);
			LayoutUtils.rateScale(context, title, true);
			LayoutUtils.rateScale(context, content, true);
			LayoutUtils.setTextSize(title, 25f);
			LayoutUtils.setTextSize(content, 20f);
		}else{
			img =(ImageView)ViewHolder.getView(convertView, R.id.imageview);
			title =(TextView)ViewHolder.getView(convertView, R.id.title);
			content =(TextView)ViewHolder.getView(convertView,R.id.txt_content);
		}
		title.setText(datas.get(position).getName());
		content.setText(datas.get(position).getAddress());
		// The image is requested at half the screen width and 300 scaled design pixels tall, with
		// verlong_moren as the placeholder.
		imageLoader.displayImage(datas.get(position).getImagelist(), img, ScreenConfig.SCRREN_W/2, LayoutUtils.getRate4px(300), R.drawable.verlong_moren);
		return convertView;
	}
	
	public void setData(List<YKSListBean> datas) {
		this.datas=datas;
		notifyDataSetChanged();
	}
	
	public void addData(List<YKSListBean> datas) {
		// This appends to the list already held, so an earlier setData or the constructor must
		// have supplied a non-null list.
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	public List<YKSListBean> getData() {
		// Returns the adapter's own list, so changes made through it show after the next
		// notifyDataSetChanged.
		return datas;
	}

}
