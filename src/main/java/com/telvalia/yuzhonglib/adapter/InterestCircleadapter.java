/*
 * Fills a grid of interest circle tags, each cell with an image, a name and a description, through
 * the child methods of MyBaseAdapter. Images load through a FinalBitmap that caches to
 * SDConfig.IT_IMAGE and uses one placeholder for both loading and failure. Cell layout and text
 * sizes are set once at inflation, and binding is skipped while an AdapterMulti parent measures.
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

import com.cd.libs.afinal.FinalBitmap;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ViewHolder;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.ITONEChild;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.view.AdapterMulti;

import java.util.List;

/**
 *
 * 兴趣圈Tag
 */
public class InterestCircleadapter extends MyBaseAdapter {

	private Context context;
	private FinalBitmap fb;
	private List<ITONEChild> datas;
	public InterestCircleadapter(Context context) {
		this.context = context;
		fb = FinalBitmap.create(context).configDiskCachePath(SDConfig.IT_IMAGE)// 缓存路径
		.configLoadingImage(R.drawable.grid_moren)
		.configLoadfailImage(R.drawable.grid_moren);
		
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

	public void setContent(List<ITONEChild> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list set by setContent, so that call must come first. Null input is ignored.
	 */
	public void addContent(List<ITONEChild> datas) {
		if (datas != null) {
			this.datas.addAll(datas);
			notifyDataSetChanged();
		}
	}
	/**
	 * Gives the id of the tag at index, for example for a caller handling a cell tap.
	 */
	public String getIdAt(int index){
		return datas.get(index).getId();
	}

	@Override
	public int getChildCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	@SuppressLint("InflateParams")
	public View getChildView(int position, View convertView, ViewGroup parent) {
		ImageView img;
		TextView title,content;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.interest_grid_item, null);
			img = (ImageView) ViewHolder.getView(convertView, R.id.imageview);
			
			View view=ViewHolder.getView(convertView, R.id.b_layout);
			LayoutUtils.rateScale(context, view, true);
			
			View layout=ViewHolder.getView(convertView, R.id.layout);
			// last column: mirror the left margin on the right
			if((position+1)%(getNumColumns()) == 0){
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) layout.getLayoutParams();
				params.rightMargin=params.leftMargin;
				layout.setLayoutParams(params);
			}
			LayoutUtils.rateScale(context, layout, true);
			
			title = (TextView) ViewHolder.getView(convertView, R.id.title);
			content = (TextView) ViewHolder.getView(convertView, R.id.txt_content);
			LayoutUtils.rateScale(context, title, true);
			LayoutUtils.rateScale(context, content, true);
			LayoutUtils.setTextSize(title, 28f);
			LayoutUtils.setTextSize(content, 22f);
		} else {
			img = (ImageView) ViewHolder.getView(convertView, R.id.imageview);
			title = (TextView) ViewHolder.getView(convertView, R.id.title);
			content = (TextView) ViewHolder.getView(convertView, R.id.txt_content);
		}
		if(!((parent instanceof AdapterMulti)&& ((AdapterMulti)parent).isOnMeasure())){
			ITONEChild ig=datas.get(position);
			// Decodes at the scaled 336 by 354 size.
			fb.display(img, ig.getImgsrc(), LayoutUtils.getRate4px(336f), LayoutUtils.getRate4px(354f));
			title.setText(ig.getName());
			content.setText(ig.getDescription());
		}
		return convertView;
	}

}
