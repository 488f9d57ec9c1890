/*
 * Shows search results as book rows of author, title, description and cover from GaoSearchChild.
 * Rows are scaled and styled once at inflation, and their child views are looked up again on
 * reuse. setData replaces the list, addData appends a further batch to it, and getData exposes
 * that same list object, so all three share one backing list.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ViewHolder;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.GaoSearchChild;
import com.telvalia.yuzhonglib.config.SDConfig;

import java.util.List;

/**
 * @Description:搜索结果适配器
 * @FileName:com.telvalia.yuzhonglib.adapter.SearchResultAdapter.java
 */

public class SearchResultAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null from the constructor or setData; getCount then reports zero, and addData needs a
	 * non-null list set first.
	 */
	private List<GaoSearchChild> datas;
	private ImageLoader imageLoader;

	public SearchResultAdapter(Context context, List<GaoSearchChild> datas) {
		this.context = context;
		this.datas = datas;
		imageLoader = new ImageLoader(SDConfig.SEARCH);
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
		TextView author;
		TextView bookname;
		TextView bookcontent;
		ImageView image_head;
		// Only fresh inflations get rateScale and text sizes; a recycled row keeps them from its
		// first bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_item, parent, false);
			author = (TextView) ViewHolder.getView(convertView, R.id.authorname);
			bookname = (TextView) ViewHolder.getView(convertView, R.id.book_name);
			bookcontent = (TextView) ViewHolder.getView(convertView,
					R.id.book_content);
			image_head = (ImageView) ViewHolder.getView(convertView,
					R.id.book_image);
			rate(ViewHolder.getView(convertView,R.id.bottom));
			rate(ViewHolder.getView(convertView,R.id.icon));
			rate(ViewHolder.getView(convertView,R.id.center));
			bookname.setTextColor(Color.BLACK);
			LayoutUtils.setTextSize(bookname,30f);
			LayoutUtils.setTextSize(bookcontent,24f);
			LayoutUtils.setTextSize(author,25f);
			rate(author);
			rate(image_head);
			rate(bookname);
			rate(bookcontent);
		} else {
			author = (TextView) ViewHolder.getView(convertView, R.id.authorname);
			bookname = (TextView) ViewHolder.getView(convertView,
					R.id.book_name);
			bookcontent = (TextView) ViewHolder.getView(convertView,
					R.id.book_content);
			image_head = (ImageView) ViewHolder.getView(convertView,
					R.id.book_image);
		}
		author.setText(datas.get(position).getAuthor());
		bookname.setText(datas.get(position).getTitle());
		bookcontent.setText(datas.get(position).getDescription());
		// A cover request is made only for a non-null, non-empty cover; otherwise image_head keeps
		// the default cover set here, not the one a recycled row last showed.
		image_head.setImageResource(R.drawable.verlong_moren);
		// The nested checks skip both a null and an empty cover, e.g. "" leaves the default cover
		// set on the line above.
		if (datas.get(position).getCover() != null) {
			if (datas.get(position).getCover().length() != 0){
				imageLoader.displayImage(datas.get(position).getCover(),
						image_head, LayoutUtils.getRate4px(100f), LayoutUtils.getRate4px(150f), R.drawable.verlong_moren);
			}
		}
		return convertView;
	}
	
	/**屏幕适配*/
	private void rate(View v){
		LayoutUtils.rateScale(context, v, true);
	}

	public void setData(List<GaoSearchChild> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void addData(List<GaoSearchChild> datas) {
		// Appends in place, so the list passed to the constructor or setData is itself modified
		// and its holder sees the new items.
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	
	public List<GaoSearchChild> getData(){
		// Returns the live list, not a copy; changes made through it appear only after the next
		// notifyDataSetChanged.
		return datas;
	}
}
