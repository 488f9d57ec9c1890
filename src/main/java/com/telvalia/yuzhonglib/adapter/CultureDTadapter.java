/*
 * Fills the cells of the culture-item grid through MyBaseAdapter's getChildCount and getChildView.
 * Each cell shows a name, a description and the first image from the item's imgsrc list, or a
 * placeholder when that list is empty. The cell's size and the margin of the last column are set
 * only when a cell is inflated. A recycled cell looks its views up again and only gets new text
 * and a new image.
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
import com.telvalia.yuzhonglib.bean.MoveDTChild;
import com.telvalia.yuzhonglib.config.SDConfig;

import java.util.List;

/**
 * 文化列表适配器
 * 
 */
public class CultureDTadapter extends MyBaseAdapter
{
	private Context context;
	private List<MoveDTChild> datas;
	private ImageLoader imageLoader;

	public CultureDTadapter(Context context, List<MoveDTChild> datas)
	{
		this.context = context;
		this.datas = datas;
		// Images are cached under SDConfig.MOVEDT.
		imageLoader = new ImageLoader(SDConfig.MOVEDT);
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public Context getContext()
	{
		return context;
	}

	@Override
	public int getChildCount()
	{
		// MyBaseAdapter uses this as the number of items. A null list counts as zero.
		return datas == null ? 0 : datas.size();
	}

	@Override
	@SuppressLint("InflateParams")
	public View getChildView(final int position, View convertView, ViewGroup parent)
	{
		ImageView img;
		TextView title;
		TextView content;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.culturedt_item, null);
			img = (ImageView) ViewHolder.getView(convertView, R.id.imageview);

			View back = ViewHolder.getView(convertView, R.id.b_layout);
			LayoutUtils.rateScale(context, back, true);
			// Sets the background's alpha to 50 out of 255, so the text strip stays see-through.
			back.getBackground().setAlpha(50);
			View layout = ViewHolder.getView(convertView, R.id.layout);
			// 每行最后一列右边距与左边距相同
			if ((position + 1) % getNumColumns() == 0)
			{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
				params.rightMargin = params.leftMargin;
				layout.setLayoutParams(params);
			}
			LayoutUtils.rateScale(context, layout, true);

			title = (TextView) ViewHolder.getView(convertView, R.id.title);
			content = (TextView) ViewHolder.getView(convertView, R.id.txt_content);
			LayoutUtils.rateScale(context, title, true);
			LayoutUtils.rateScale(context, content, true);
			LayoutUtils.setTextSize(title, 25);
			LayoutUtils.setTextSize(content, 20);
		}
		else
		{
			img = (ImageView) ViewHolder.getView(convertView, R.id.imageview);
			title = (TextView) ViewHolder.getView(convertView, R.id.title);
			content = (TextView) ViewHolder.getView(convertView, R.id.txt_content);
		}
		title.setText(datas.get(position).getName());
		content.setText(datas.get(position).getDescription());
		// Needs imgsrc to be a list, even an empty one. The cell is shown at half the screen width
		// and 300 base pixels high.
		if (datas.get(position).getImgsrc().size() > 0)
		{
			imageLoader.displayImage(datas.get(position).getImgsrc().get(0), img, ScreenConfig.SCRREN_W / 2, LayoutUtils.getRate4px(300), R.drawable.verlong_moren);
		}
		else
		{
			// Clears an image a recycled cell may still show from earlier.
			img.setImageResource(R.drawable.verlong_moren);
		}
		return convertView;
	}

	public void setData(List<MoveDTChild> datas)
	{
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list, which must already be set and be changeable.
	 */
	public void addData(List<MoveDTChild> datas)
	{
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	public List<MoveDTChild> getData()
	{
		return datas;
	}
}
