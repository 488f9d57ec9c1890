/*
 * Lays out image paths in rows of three square cells and pads the count up to a multiple of three,
 * so the last row is always full. The cell size is unknown until onSize reports the container
 * width. It then sets size and space and redraws, and each bind applies them to its ImageView.
 * Images go through the FinalBitmap, the ImageLoader, or both, whichever have been provided.
 * Padding cells are left blank.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cd.libs.afinal.FinalBitmap;
import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ViewHolder;
import com.cd.libs.utils.Tools;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.view.AdapterMulti;

import java.util.List;

/**
 * 图片列表的显示
 * 表格的个数是3的倍数
 */
public class ITGridItemAdapter extends BaseAdapter implements Tools.ViewSizeListener{

	private List<String> imags;
	private Context context;
	/**
	 * Both stay 0 until onSize runs, so earlier binds give cells of zero size.
	 */
	private int size;
	private int img_size;
	private FinalBitmap fb;
	public ITGridItemAdapter(Context context,FinalBitmap fb) {
		super();
		this.context = context;
		this.fb = fb;
		// fb may be null when images come only from the ImageLoader set through setLoader.
		if (fb!=null) {
			fb.configLoadfailImage(R.drawable.jiazai);
		}
		img_size = LayoutUtils.getRate4px(30);
	}
	
	private int space;
	private ImageLoader loader;
	
	public ITGridItemAdapter setLoader(ImageLoader loader) {
		this.loader = loader;
		return this;
	}

	@Override
	public int getCount() {
		int len = 0;
		if (imags!=null) {
			// Example: 7 paths give a remainder of 1, so the count is 7 − 1 + 3 = 9 and the last
			// two cells are blank.
			int yu = imags.size()%3;
			if (yu==0) {
				len = imags.size();
			}else {
				len = imags.size()-yu+3;
			}
		}
		return len;
	}
	
	public void setContent(List<String> resourece){
		imags = resourece;
		notifyDataSetChanged();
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
		ImageView image;
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_item, null);
			image = (ImageView) ViewHolder.getView(convertView, R.id.img);
		}else {
			image = (ImageView) ViewHolder.getView(convertView, R.id.img);
		}
		// Applied before the measure check so that a measuring pass already sees the final cell
		// size.
		setSize(image);
		
		if (parent instanceof AdapterMulti) {
			//不是测绘视图进行数据更新
			if(((AdapterMulti) parent).isOnMeasure()){
				return convertView;
			}
		}
		
		// Positions past the real list are padding cells; they are cleared so a recycled view does
		// not show an old image.
		if (position<imags.size()) {
			if (fb!=null) {
				fb.display(image, imags.get(position), size, size);
			}
			if (loader!=null) {
				loader.displayImage(imags.get(position), image, size, size, 0);
			}
		}else {
			image.setImageBitmap(null);
			image.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	private void setSize(View view){
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Width, height and margins always change together, so a width that differs from size
		// means the view still has the old values.
		if (par.width!=size) {
			par.width = size;
			par.height = size;
			par.leftMargin = space;
			par.topMargin = space;
			view.setLayoutParams(par);
		}
	}
	
	@Override
	public void onSize(int width, int height) {
		space = LayoutUtils.getRate4px(2);
		// Kept at least 1 px so the cells stay apart when scaling rounds the gap down to 0.
		if(space==0) space = 1;
		// Each cell gives up two gaps. Example: width 1080 with a space of 2 gives 360 − 4 = 356.
		size = width/3-space*2;
		notifyDataSetChanged();
	}
	
}
