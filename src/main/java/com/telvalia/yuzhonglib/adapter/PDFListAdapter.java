/*
 * Backs a SwipeListView of saved PDF books: each row shows a MyLibChild's author, title, summary
 * and cover, plus a delete button that asks the same SwipeListView to close and dismiss that row.
 * Rows are inflated and scaled once, then reused by looking their child views up again. reFresh
 * swaps the whole list and redraws.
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
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

/**
 * @Description:pdf列表
 * @FileName:com.telvalia.yuzhonglib.adapter.PDFListAdapter.java
 */

public class PDFListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read by position in getView; may be null, in which case getCount reports zero rows.
	 */
	private List<MyLibChild> datas;
	private ImageLoader imageLoader;
	//右滑删除button
	private SwipeListView mSwipeListView;

	public PDFListAdapter(Context context, List<MyLibChild> datas,SwipeListView mSwipeListView) {
		this.context = context;
		this.datas = datas;
		// One loader per adapter, built with SDConfig.mylib and used for every cover in getView.
		imageLoader = new ImageLoader(SDConfig.mylib);
		this.mSwipeListView=mSwipeListView;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the MyLibChild, so callers needing the book must
		// index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView author;
		TextView bookname;
		TextView bookcontent;
		ImageView image_head;
		Button delButton;
		// Scaling, text sizes and colour are applied only when a row is first inflated; a recycled
		// row already carries them, so the else branch only looks its child views up.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mylib_pdft_item, null);
			author = (TextView) ViewHolder.getView(convertView, R.id.authorname);
			bookname = (TextView) ViewHolder.getView(convertView,
					R.id.book_name);
			bookcontent = (TextView) ViewHolder.getView(convertView,
					R.id.book_content);
			image_head = (ImageView) ViewHolder.getView(convertView,
					R.id.book_image);
			delButton=(Button)ViewHolder.getView(convertView, R.id.delbtn);
			rate(ViewHolder.getView(convertView,R.id.bottom));
			rate(ViewHolder.getView(convertView,R.id.icon));
			rate(ViewHolder.getView(convertView,R.id.center));
			bookname.setTextColor(Color.BLACK);
			LayoutUtils.setTextSize(bookname,30f);
			LayoutUtils.setTextSize(bookcontent,24f);
			LayoutUtils.setTextSize(author,25f);
			LayoutUtils.setTextSize(delButton,25f);
			rate(author);
			rate(image_head);
			rate(bookname);
			rate(bookcontent);
			rate(delButton);
		} else {
			author = (TextView) ViewHolder.getView(convertView, R.id.authorname);
			bookname = (TextView) ViewHolder.getView(convertView,
					R.id.book_name);
			bookcontent = (TextView) ViewHolder.getView(convertView,
					R.id.book_content);
			image_head = (ImageView) ViewHolder.getView(convertView,
					R.id.book_image);
			delButton=(Button)ViewHolder.getView(convertView, R.id.delbtn);
		}
		// A new listener is attached on every bind so the captured position is the row now shown,
		// not the one the recycled view was first built for.
		delButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSwipeListView.closeAnimate(position);//当前点击的行
				// The open row is first animated shut, then the SwipeListView is asked to dismiss
				// the same position; this handler itself does not touch datas.
				mSwipeListView.dismiss(position);//删除掉点击的行
			}
		});
		author.setText(datas.get(position).getAuthor());
		bookname.setText(datas.get(position).getTitle());
		bookcontent.setText(datas.get(position).getContent());
		imageLoader.displayImage(datas.get(position).getCover(), image_head,
				LayoutUtils.getRate4px(100f), LayoutUtils.getRate4px(150f), R.drawable.verlong_moren);
		return convertView;
	}
	
	/**屏幕适配*/
	private void rate(View v){
		LayoutUtils.rateScale(context, v, true);
	}
	
	public void reFresh(List<MyLibChild> datas){
		// Replaces the list reference rather than copying it, so later edits to the passed list
		// show on the next redraw.
		this.datas=datas;
		notifyDataSetChanged();
	}
}
