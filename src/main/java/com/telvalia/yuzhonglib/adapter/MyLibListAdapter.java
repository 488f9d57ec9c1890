/*
 * Lists book entries: each row shows a cover, title, content, author and end time from a
 * MyLibChild, plus a xujie button whose clicks go to a XuCallBack with the row's position. Covers
 * load through an ImageLoader rooted at SDConfig.mylib. setData replaces the list and addData
 * appends to it; both ignore null.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ViewHolder;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.MyLibChild;
import com.telvalia.yuzhonglib.config.SDConfig;

import java.util.List;

public class MyLibListAdapter extends BaseAdapter {

	/**
	 * Receives the position of the row whose xujie button was clicked.
	 */
	public interface XuCallBack {
		void onXuClick(int position);
	}

	private Context context;
	private List<MyLibChild> datas;
	private ImageLoader imageLoader;
	private XuCallBack xuCallBack;

	public MyLibListAdapter(Context context, List<MyLibChild> datas,
			XuCallBack xuCallBack) {
		this.context = context;
		this.datas = datas;
		imageLoader = new ImageLoader(SDConfig.mylib);
		this.xuCallBack = xuCallBack;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView author, bookname, bookcontent, time;
		ImageView image_head;
		Button xujie;
		// All sizing and scaling happens only at inflation. The R.id.time label is sized here but
		// never rebound, because getView never sets its text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mylib_list_item, null);
			author = ViewHolder.getView(convertView, R.id.authorname);
			bookname = ViewHolder.getView(convertView, R.id.book_name);
			bookcontent = ViewHolder.getView(convertView, R.id.book_content);
			image_head = ViewHolder.getView(convertView, R.id.book_image);
			time = ViewHolder.getView(convertView, R.id.time_txt);
			rate(ViewHolder.getView(convertView, R.id.bottom));
			rate(ViewHolder.getView(convertView, R.id.icon));
			rate(ViewHolder.getView(convertView, R.id.center));
			rate(ViewHolder.getView(convertView, R.id.timelayout));
			xujie = ViewHolder.getView(convertView, R.id.xujie);
			bookname.setTextColor(Color.BLACK);
			LayoutUtils.setTextSize(xujie, 25);
			LayoutUtils.setTextSize(bookname, 30);
			LayoutUtils.setTextSize(bookcontent, 24);
			LayoutUtils.setTextSize(author, 25);
			LayoutUtils.setTextSize(time, 25);
			LayoutUtils.setTextSize(
					(TextView) ViewHolder.getView(convertView, R.id.time), 24);
			rate(xujie);
			rate(author);
			rate(image_head);
			rate(bookname);
			rate(bookcontent);
			rate(time);
		} else {
			author = ViewHolder.getView(convertView, R.id.authorname);
			bookname = ViewHolder.getView(convertView, R.id.book_name);
			bookcontent = ViewHolder.getView(convertView, R.id.book_content);
			image_head = ViewHolder.getView(convertView, R.id.book_image);
			xujie = ViewHolder.getView(convertView, R.id.xujie);
			time = ViewHolder.getView(convertView, R.id.time_txt);
		}
		author.setText(datas.get(position).getAuthor());
		bookname.setText(datas.get(position).getTitle());
		bookcontent.setText(datas.get(position).getContent());
		time.setText(datas.get(position).getEnd());
		// A new listener is set on every bind, so a recycled button reports the position it now
		// shows, not the one it was created for.
		xujie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				xuCallBack.onXuClick(position);
			}
		});
		// The cover is requested at getRate4px(100) wide by getRate4px(150) high, with
		// verlong_moren passed as the default image.
		imageLoader.displayImage(datas.get(position).getCover(), image_head,
				LayoutUtils.getRate4px(100), LayoutUtils.getRate4px(150),
				R.drawable.verlong_moren);
		return convertView;
	}

	private void rate(View v) {
		LayoutUtils.rateScale(context, v, true);
	}

	/**
	 * A null list is ignored and the current rows stay; otherwise the new reference replaces the
	 * old list.
	 */
	public void setData(List<MyLibChild> datas) {
		if (datas != null) {
			this.datas = datas;
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加数据
	 */
	public void addData(List<MyLibChild> datas) {
		// Appends to the current list object, which must be non-null (from the constructor or
		// setData); that caller's list is itself extended.
		if (datas != null) {
			this.datas.addAll(datas);
			notifyDataSetChanged();
		}
	}
}
