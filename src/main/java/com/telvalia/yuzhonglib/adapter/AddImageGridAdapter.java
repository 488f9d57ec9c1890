/*
 * Backs a grid of chosen images followed by an add button, using the list passed to the
 * constructor or setData without copying it. getCount and getView both rely on getSize, so the add
 * cell's position always equals the list length. A null list shows only the add cell.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.config.Config;
import com.telvalia.yuzhonglib.config.SDConfig;

import java.util.List;

/**
 * 添加图片的网格: one thumbnail per path (local file or http url), then the add cell at index
 * size(), which is left out once Config.SELECT_MAX_NUM images are chosen.
 */
public class AddImageGridAdapter extends BaseAdapter {
	private Context context;
	private List<String> data;
	private ImageLoader imageLoader;
	/** the add cell keeps its own view, so it never takes over a thumbnail's pending load */
	private View addView;

	public AddImageGridAdapter(Context context, List<String> data) {
		this.context = context;
		this.data = data;
		imageLoader = new ImageLoader(SDConfig.IMAGE);
	}

	public void setData(List<String> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	private int getSize() {
		return data == null ? 0 : data.size();
	}

	@Override
	public int getCount() {
		int size = getSize();
		// Example: with a limit of 9, four paths give five cells, with the add cell at position 4,
		// while nine paths give nine cells and no add cell.
		return size < Config.SELECT_MAX_NUM ? size + 1 : size;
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
		if (position == getSize()) {
			if (addView == null) {
				addView = inflate(parent);
				((ImageView) addView.findViewById(R.id.image)).setImageResource(R.drawable.addpic);
			}
			return addView;
		}
		// A recycled view may be the add cell's own view. Reusing it for a thumbnail would change
		// the cached addView, so a fresh cell is inflated instead.
		if (convertView == null || convertView == addView)
			convertView = inflate(parent);
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// Thumbnails are decoded at a quarter of the screen width on each side.
		int size = ScreenConfig.SCRREN_W / 4;
		imageLoader.displayImage(data.get(position), image, size, size, R.drawable.grid_moren);
		return convertView;
	}

	private View inflate(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.addimage_grid, parent, false);
		LayoutUtils.rateScale(context, view.findViewById(R.id.image), true);
		return view;
	}
}
