/*
 * Lets the user pick photos from the device's image store and, when the done button is pressed,
 * appends their paths to the shared Config.drr list. initViews sets the quota to
 * Config.SELECT_MAX_NUM minus what drr already holds, flattens every album from getBuckets into
 * one items list, and backs the grid with that list. A tap toggles ImageItem.isSelected while the
 * selected counter enforces the quota. Because the adapter draws each cell from the same items
 * list, a toggle followed by notifyDataSetChanged redraws the check mark.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.ImageBucket;
import com.telvalia.yuzhonglib.bean.ImageItem;
import com.telvalia.yuzhonglib.config.Config;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册选图：选中的图片路径追加到 Config.drr
 */
public class PhotoGridActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** 全部图片 */
	private List<ImageItem> items = new ArrayList<ImageItem>();
	private GridAdapter adapter;
	private ImageLoader loader;
	/** 已选张数 */
	private int selected = 0;
	/** 这次最多还能选几张 */
	private int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photogridactivity);
		initViews();
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getTextView(R.id.right, true, 30).setOnClickListener(this);
		getTextView(R.id.title, true, 40);
		// Example: with a limit of 9 and 3 paths already in drr, max is 6. If drr already holds
		// the limit or more, max is 0 or below and every new selection is refused.
		max = Config.SELECT_MAX_NUM - Config.drr.size();
		loader = new ImageLoader(SDConfig.CACHE_IMAGE_ROOT);
		for (ImageBucket bucket : getBuckets()) {
			items.addAll(bucket.imageList);
		}
		GridView gridView = getView(R.id.gridview);
		adapter = new GridAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * 按相册分组读取本机图片
	 */
	private List<ImageBucket> getBuckets() {
		// A LinkedHashMap keeps albums in the order their first image comes from the cursor, so
		// the flattened grid shows images grouped by album in that order.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		// A null cursor yields an empty list, and the grid is then empty.
		if (cursor != null) {
			int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			while (cursor.moveToNext()) {
				String name = cursor.getString(bucketIndex);
				// Rows from an album already seen join its bucket; the first row with a new album
				// name creates the bucket, and count follows the size of imageList.
				ImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = cursor.getString(dataIndex);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = items.get(position);
		// Deselecting always succeeds, and selecting succeeds only while selected is below max, so
		// selected never exceeds max. A refused tap returns before the redraw because nothing
		// changed.
		if (item.isSelected) {
			item.isSelected = false;
			selected--;
		} else if (selected < max) {
			item.isSelected = true;
			selected++;
		} else {
			ToastUtils.show(getApplicationContext(), "最多只能选择" + max + "张图片");
			return;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		case R.id.right_layout:
		case R.id.right:
			// 完成：选中的图片加入 Config.drr
			for (ImageItem item : items) {
				if (item.isSelected) {
					Config.drr.add(item.imagePath);
				}
			}
			finish();
			break;
		}
	}

	class GridAdapter extends BaseAdapter {
		private Context context;

		GridAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid,
						parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			View check = convertView.findViewById(R.id.isselected);
			ImageItem item = items.get(position);
			// Thumbnails are requested at the layout-scaled size of 240 on each side, with jiazai
			// shown until the image loads. A recycled cell always gets its check mark reset to the
			// state of the new item.
			loader.displayImage(item.imagePath, image, LayoutUtils.getRate4px(240f),
					LayoutUtils.getRate4px(240f), R.drawable.jiazai);
			check.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
