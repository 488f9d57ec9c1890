/*
 * Lists LingganBeanDb entries. Each row shows a title with a formatted date above a three-column
 * GridView of images. Each newly inflated row gets its own ITGridItemAdapter, and all of them
 * share the adapter-wide ImageLoader. On bind, getImg picks out the type-5 images from the entry
 * and hands them to that grid adapter. Binding is skipped while an AdapterMulti parent reports it
 * is measuring. Taps on grid cells go to the listener set by setOnItemClickListener and report the
 * outer row index, not the cell.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ViewHolder;
import com.cd.libs.utils.Tools;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.GrablgBean;
import com.telvalia.yuzhonglib.bean.LingganBeanDb;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.view.AdapterMulti;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WodeLingganAdapter extends BaseAdapter {

	private List<LingganBeanDb> list = null;
	private Context context;
	private AdapterView.OnItemClickListener onitem;

	private ImageLoader loader;

	public WodeLingganAdapter(Context context, List<LingganBeanDb> list) {
		this.list = list;
		this.context = context;
		// One ImageLoader caching under SDConfig.CACHE_IMAGE_ROOT is shared by every inner grid
		// adapter.
		loader = new ImageLoader(SDConfig.CACHE_IMAGE_ROOT);
	}

	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
	}

	public void reFresh(List<LingganBeanDb> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onitem) {
		this.onitem = onitem;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public LingganBeanDb getBeanAt(int index) {
		return list.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;

		GridView gridview;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wode_linggan_list_item, null);

			title = (TextView) ViewHolder.getView(convertView, R.id.title);

			gridview = (GridView) ViewHolder.getView(convertView, R.id.ngridview);
			gridview.setNumColumns(3);
			// Starts with no content; the grid is filled through setContent when the row is bound.
			ITGridItemAdapter adapter = new ITGridItemAdapter(context, null)
					.setLoader(loader);
			gridview.setAdapter(adapter);
			Tools.getViewSize(gridview, adapter);
			LayoutUtils.rateScale(context, title, true);
			LayoutUtils.rateScale(context, gridview, true);

			LayoutUtils.setTextSize(title, 25);

		} else {

			title = (TextView) ViewHolder.getView(convertView, R.id.title);

			gridview = (GridView) ViewHolder.getView(convertView, R.id.ngridview);

		}

		// skip binding while the parent is only measuring
		if (parent instanceof AdapterMulti) {
			if (((AdapterMulti) parent).isOnMeasure()) {
				return convertView;
			}

		}

		// Indexes the backing list directly, so getCount and the list must still agree when the
		// view asks for this position.
		LingganBeanDb lb = list.get(position);

		// The title and the formatted date are joined with two spaces.
		title.setText(lb.getTitle() + "  " + formatDate(lb.getDate()));

		ITGridItemAdapter adapter = (ITGridItemAdapter) gridview.getAdapter();
		List<String> imgs = getImg(lb.getList());
		// An entry without any type-5 image clears the grid with a null content list.
		if (imgs.size() > 0) {

			adapter.setContent(imgs);

			// A fresh MyOnitem is installed on each bind with images, so a recycled grid reports
			// the row it now shows.
			gridview.setOnItemClickListener(new MyOnitem(position, imgs.size()));
		} else {
			adapter.setContent(null);
		}

		return convertView;
	}

	/**
	 * Keeps the image of each bean whose type is exactly 5, in list order. An empty bean list
	 * gives an empty result.
	 */
	private List<String> getImg(List<GrablgBean> beans) {
		List<String> list = new ArrayList<String>();
		int len = beans.size();
		for (int i = 0; i < len; i++) {
			if (5 == beans.get(i).getType()) {
				list.add(beans.get(i).getImage());
			}
		}
		return list;
	}

	/**
	 * Expects epoch milliseconds as a string. Any parse failure, such as a null or non-numeric
	 * value, leaves time at 0, so the epoch day is formatted in the default time zone.
	 */
	private String formatDate(String date) {

		// Pattern yyyy-MM-dd. Locale.CHINA sets only the locale, not the time zone, and a new
		// formatter is made on every call.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

		long time = 0;

		try {

			time = Long.parseLong(date);

		} catch (Exception e) {

		}

		return sf.format(new Date(time));
	}

	/**
	 * Stores the outer row index, and also the image count, which onItemClick does not read.
	 */
	class MyOnitem implements AdapterView.OnItemClickListener {
		private int index;
		private int len;

		public MyOnitem(int position, int len) {
			index = position;
			this.len = len;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Sends the outer row index as both position and id and ignores the tapped cell.
			// onitem must be set before any tap, otherwise this call throws NullPointerException.
			onitem.onItemClick(parent, view, index, index);
		}

	}
}
