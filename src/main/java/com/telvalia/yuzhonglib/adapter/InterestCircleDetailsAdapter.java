/*
 * Shows the posts of an interest circle, each with an author avatar, nickname, time, like and
 * comment counts, and either a link block or a three-column image grid. Each newly inflated row
 * gets its own ITGridItemAdapter, which getView reads back from the grid to refill it for the
 * bound post. Posts of type "1" show a clickable link label and thumbnail that open
 * ADWebViewActivity. Other posts fill the grid, whose taps either open the shared ScanImageView at
 * the tapped image or pass the post's row to the outside listener. numFormat shortens large counts
 * before they are shown.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.libs.afinal.FinalBitmap;
import com.cd.libs.dialog.ScanImageView;
import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ViewHolder;
import com.cd.libs.utils.Tools;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.activity.ADWebViewActivity;
import com.telvalia.yuzhonglib.bean.ITDetailChilditem;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.view.AdapterMulti;
import com.telvalia.yuzhonglib.view.NoScrollGridView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 
 * 兴趣圈详情适配器
 */
public class InterestCircleDetailsAdapter extends BaseAdapter {

	private Context context;
	private List<ITDetailChilditem> datas;
	private AdapterView.OnItemClickListener listener;
	private FinalBitmap fb;
	/**
	 * Avatar decode size, scaled from 80. The size field below is the link thumbnail size, scaled
	 * from 100.
	 */
	private int headsize = 0;
	private ScanImageView siv;
	private int size;

	public InterestCircleDetailsAdapter(Context context, FinalBitmap fb) {
		this.context = context;
		this.fb = fb;
		headsize = LayoutUtils.getRate4px(80f);
		size=LayoutUtils.getRate4px(100f);
		// One image viewer shared by all rows, loading through a cache under
		// SDConfig.CACHE_IMAGE_ROOT.
		siv=new ScanImageView(context);
		siv.setLoader(new ImageLoader(SDConfig.CACHE_IMAGE_ROOT));
		
	}

	public void setonItemclicklistener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setData(List<ITDetailChilditem> data) {
		datas = data;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list already given to setData, so setData must come first. Null input changes
	 * nothing.
	 */
	public void addData(List<ITDetailChilditem> data) {
		if (data != null) {
			datas.addAll(data);
			notifyDataSetChanged();
		}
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

	public ITDetailChilditem getChildAt(int position) {
		return datas.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView head, lingan_image, oneimageview;
		TextView username, content_txt, time, z_num, p_num, lingan_text;
		NoScrollGridView nsgridview;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.it_two_detail_list_item, null);
			head = (ImageView) ViewHolder.getView(convertView, R.id.imageview_head);
			username = (TextView) ViewHolder.getView(convertView, R.id.username);
			content_txt = (TextView) ViewHolder.getView(convertView, R.id.content_txt);
			time = (TextView) ViewHolder.getView(convertView, R.id.time);
			z_num = (TextView) ViewHolder.getView(convertView, R.id.z_num);
			p_num = (TextView) ViewHolder.getView(convertView, R.id.p_num);
			lingan_image=(ImageView) ViewHolder.getView(convertView, R.id.lingan_imageveiw);
			lingan_text=(TextView) ViewHolder.getView(convertView, R.id.lingan_text);
			oneimageview = (ImageView) ViewHolder.getView(convertView, R.id.oneimageview);
			nsgridview = (NoScrollGridView) ViewHolder.getView(convertView, R.id.nscrollgridview);
			// The grid's adapter stays with the row view and is fetched from the grid at bind
			// time, so recycled rows reuse it.
			ITGridItemAdapter adapter=new ITGridItemAdapter(context,fb);
			
			nsgridview.setNumColumns(3);
			Tools.getViewSize(nsgridview, adapter);
			nsgridview.setAdapter(adapter);
			
			TextView  pinlun =(TextView) ViewHolder.getView(convertView, R.id.pinglun);
			TextView  zan=(TextView) ViewHolder.getView(convertView, R.id.zan);
			LayoutUtils.rateScale(context,
					ViewHolder.getView(convertView, R.id.content_layout_url), true);
			LayoutUtils.rateScale(context, head, true);
			LayoutUtils.rateScale(context, username, true);
			LayoutUtils.rateScale(context, content_txt, true);
			LayoutUtils.rateScale(context, z_num, true);
			LayoutUtils.rateScale(context, p_num, true);
			LayoutUtils.rateScale(context, lingan_text, true);
			LayoutUtils.rateScale(context, lingan_image, true);
			LayoutUtils.rateScale(context, zan, true);
			LayoutUtils.rateScale(context, pinlun, true);
			LayoutUtils.rateScale(context, nsgridview, true);
			LayoutUtils.rateScale(context, ViewHolder.getView(convertView, R.id.b_layout), true);
			LayoutUtils.rateScale(context, ViewHolder.getView(convertView, R.id.oneimage_layout), true);
			LayoutUtils.setTextSize(username, 30f);
			LayoutUtils.setTextSize(lingan_text, 30f);

			LayoutUtils.setTextSize(content_txt, 28f);
			LayoutUtils.setTextSize(time, 20f);
			LayoutUtils.setTextSize(z_num, 20f);
			LayoutUtils.setTextSize(p_num, 20f);
		} else {
			head = (ImageView) ViewHolder.getView(convertView, R.id.imageview_head);
			username = (TextView) ViewHolder.getView(convertView, R.id.username);
			content_txt = (TextView) ViewHolder.getView(convertView, R.id.content_txt);
			time = (TextView) ViewHolder.getView(convertView, R.id.time);
			z_num = (TextView) ViewHolder.getView(convertView, R.id.z_num);
			p_num = (TextView) ViewHolder.getView(convertView, R.id.p_num);
			nsgridview = (NoScrollGridView) ViewHolder.getView(convertView, R.id.nscrollgridview);
			oneimageview = (ImageView) ViewHolder.getView(convertView, R.id.oneimageview);
			lingan_image=(ImageView) ViewHolder.getView(convertView, R.id.lingan_imageveiw);
			lingan_text=(TextView) ViewHolder.getView(convertView, R.id.lingan_text);
		}
		// Nothing is bound while an AdapterMulti parent is measuring.
		if (!((parent instanceof AdapterMulti) && ((AdapterMulti) parent).isOnMeasure())) {
			ITDetailChilditem data = datas.get(position);
			
			
				String con = data.getContent();
				fb.display(head, data.getHead(), headsize, headsize);
				username.setText(data.getNickname());
				time.setText(MyUtils.replaceTime(data.getDate()));
				z_num.setText(numFormat(data.getSupport()));
				p_num.setText(numFormat(data.getPl_num()));
				// This is the same adapter that was created when this row was inflated.
				ITGridItemAdapter adapter=(ITGridItemAdapter) nsgridview.getAdapter();
				content_txt.setText(con);
				// type "1": link item, shown as title text plus optional thumbnail
				if("1".equals(data.getType())){
					// Empty text falls back to a fixed label, so the link stays visible and
					// tappable.
					if(MyUtils.isNull(con))
						con="灵感";
					lingan_text.setVisibility(View.VISIBLE);
					MyLinganOclick onclick=new MyLinganOclick(data.getUrl());
					lingan_text.setText(con);
					lingan_text.setOnClickListener(onclick);
					// The thumbnail comes from the first image only. If that entry is empty, the
					// thumbnail is hidden.
					if(data.getImgsrc()!=null&&data.getImgsrc().size()>0){
						String usrc=data.getImgsrc().get(0);
						if(!MyUtils.isNull(usrc)){
							lingan_image.setVisibility(View.VISIBLE);
							fb.display(lingan_image, usrc, size, size);
							lingan_image.setOnClickListener(onclick);
						}else {
							lingan_image.setVisibility(View.GONE);
						}
					}else {
						lingan_image.setImageBitmap(null);
						lingan_image.setVisibility(View.GONE);
					}
					// The link block replaces the plain text and the grid, so both are emptied for
					// a reused row.
					content_txt.setText("");
					adapter.setContent(null);
				}else {
					// All images go to the grid, even a single one, and oneimageview is hidden and
					// cleared. The image count is passed to the tap handler so it can tell image
					// cells from other positions.
					if(data.getImgsrc()!=null){
						int len=data.getImgsrc().size();
							oneimageview.setVisibility(View.GONE);
							nsgridview.setVisibility(View.VISIBLE);
							oneimageview.setImageResource(0);
							adapter.setContent(data.getImgsrc());
							nsgridview.setOnItemClickListener(new MyOnitem(position,len));
					}else {
						adapter.setContent(null);
					}
					lingan_text.setVisibility(View.GONE);
					lingan_image.setVisibility(View.GONE);
					content_txt.setText(con);
				}
			}
		return convertView;
	}

	/**
	 * Returns the input unchanged when it is below 10000 or not an integer. From 10000 up, it
	 * divides by 10000, keeps at most one decimal and appends the ten-thousand unit.
	 */
	public String numFormat(String num) {
		int num_int=0;
		try {
			 num_int=Integer.valueOf(num);
		}catch (Exception e) {
			
		}
		if(num_int!=0) {
			// For example, "12345" gives 1.2345, formatted as "1.2万". "100000" gives "10万", since
			// "#.#" drops a zero decimal.
			if(num_int>=10000) {
				float cishu=num_int / 10000f;
				DecimalFormat df =new DecimalFormat("#.#");  
				String s=df.format(cishu);
				num=new StringBuilder(s).append("万").toString();
			}
		}
		
			
		return num;
	}

	/**
	 * Keeps the row index and its image count from bind time, for grid taps.
	 */
	class MyOnitem implements AdapterView.OnItemClickListener {
		private int index;
		private int len;

		public MyOnitem(int position,int len) {
			this.index = position;
			this.len=len;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A grid position at or past the image count goes to the outer listener as row index +
			// 1. Any other tap opens the viewer on this post's images, starting at the tapped
			// position.
			if (listener != null && position>=len) {
				listener.onItemClick(parent, view, index + 1, index + 1);
			} else {
				siv.setData(datas.get(index).getImgsrc().toArray(new String[datas.get(index).getImgsrc().size()]), position, 0);
				siv.show();
			}
		}
	}
	
	class MyLinganOclick implements View.OnClickListener{
		private String url;
		public MyLinganOclick(String url){
			this.url=url;
		}
		@Override
		public void onClick(View v) {
			// An empty url makes the tap do nothing. Otherwise the url is passed as the "ad_url"
			// extra.
			if(!MyUtils.isNull(url)){
				Intent intent=new Intent(context, ADWebViewActivity.class);
				intent.putExtra("ad_url", url);
				context.startActivity(intent);
			}
		}
		
	}
}
