/*
 * Shows a list of talk entries, each row with an avatar, nickname, time and text, where a reply's
 * text is prefixed with the nickname of the entry whose id matches its self id. setContent stores
 * the list and fills the id-to-nickname map before redrawing, so the map is ready when getView
 * binds rows. getView inflates and scales a row once, then rebinds it on reuse, and skips binding
 * while an AdapterMulti parent is measuring. A tap on an avatar is reported through the listener
 * set with setonItemclicklistener.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.libs.afinal.FinalBitmap;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ViewHolder;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.ITTalkListBean;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.view.AdapterMulti;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ITPersonDetailAdapter extends BaseAdapter{

	private Context context;
	private List<ITTalkListBean> datas;
	private FinalBitmap fb;
	private AdapterView.OnItemClickListener listener;
	// id -> nickname, used to prefix replies with "@nickname:"
	private Map<String,String> map=new HashMap<String,String>();
	/**
	 * Avatar decode size, scaled from 80 by LayoutUtils at construction.
	 */
	private int image_size;
	public ITPersonDetailAdapter(Context context,FinalBitmap fb){
		this.context=context;
		this.fb=fb;
		image_size=LayoutUtils.getRate4px(80f);
		// No list is set yet here, so getCount is 0 and this call adds nothing.
		init();
	}
	
	public void setonItemclicklistener(AdapterView.OnItemClickListener listener){
		this.listener=listener;
	}
	
	/**
	 * When an id appears twice, the first entry's nickname is kept. Entries are only ever added,
	 * so ids from a list set earlier stay in the map.
	 */
	private void init(){
		int len=getCount();
		for(int i=0;i<len;i++) {
			ITTalkListBean ilb= datas.get(i);
			if(!map.containsKey(ilb.getId())) {
				map.put(ilb.getId(),ilb.getNickname());
			}
		}
	}
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}
	/**
	 * The map is filled before notifying, so rows drawn after the change can find their reply
	 * targets.
	 */
	public void setContent(List<ITTalkListBean> data) {
			this.datas = data;
			init();
			notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean; getChildAt gives the entry.
		return position;
	}
	public ITTalkListBean getChildAt(int position){
		return datas.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView head;
		TextView username,time,content;
		View sanjiaoxing;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.it_person_list_item, null);
			head = (ImageView) ViewHolder.getView(convertView, R.id.imageview_head);
			username = (TextView) ViewHolder.getView(convertView, R.id.username);
			time = (TextView) ViewHolder.getView(convertView, R.id.time);
			content = (TextView) ViewHolder.getView(convertView, R.id.content);
			sanjiaoxing=ViewHolder.getView(convertView, R.id.sanjiaoxing);
			LayoutUtils.rateScale(context, head, true);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.layout), true);
			LayoutUtils.rateScale(context, convertView.findViewById(R.id.r_layout), true);
			View xian=convertView.findViewById(R.id.xian);
			xian.setBackgroundColor(Color.parseColor("#d0d0d0"));
			LayoutUtils.rateScale(context, xian, true);
			LayoutUtils.rateScale(context, sanjiaoxing, true);
			LayoutUtils.rateScale(context, time, true);
			LayoutUtils.setTextSize(username, 30f);
			LayoutUtils.setTextSize(content, 28f);
			LayoutUtils.setTextSize(time, 20f);
		}else {
			head = (ImageView) ViewHolder.getView(convertView, R.id.imageview_head);
			username = (TextView) ViewHolder.getView(convertView, R.id.username);
			time = (TextView) ViewHolder.getView(convertView, R.id.time);
			content = (TextView) ViewHolder.getView(convertView, R.id.content);
			sanjiaoxing=ViewHolder.getView(convertView, R.id.sanjiaoxing);
		}
		// While an AdapterMulti parent is measuring, only the row's size matters, so no data is
		// bound.
		if(!((parent instanceof AdapterMulti)&& ((AdapterMulti)parent).isOnMeasure())){
			
			// Only the first row shows this view. INVISIBLE rather than GONE keeps its space, so
			// every row lays out the same.
			if(position==0) {
				sanjiaoxing.setVisibility(View.VISIBLE);
			}else {
				sanjiaoxing.setVisibility(View.INVISIBLE);
			}
			ITTalkListBean data=datas.get(position);
			fb.display(head, data.getHead(),image_size,image_size );
			head.setOnClickListener(new MyOnitem(position));
			username.setText(data.getNickname());
			time.setText(MyUtils.replaceTime(data.getDate()));
			String con=data.getContent();
			// For example, if the map holds "7" -> "nick" and this entry's self id is "7" with
			// text "hi", the row shows "@nick:hi". With no match, the text is shown as is.
			if(map.get(data.getSelfid())!=null) {
				 con="@"+map.get(data.getSelfid())+":"+con;
			}
			content.setText(con);
		}
		return convertView;
	}

	class MyOnitem implements View.OnClickListener{
		private int index;
		public MyOnitem(int position){
			index=position;
		}
		@Override
		public void onClick(View v) {
			if(listener!=null){
				// Sends the position shifted by one with a null AdapterView, so row 0 arrives as
				// position 1 and id 1.
				listener.onItemClick(null, v, index+1, index+1);
			}
		}
	}
}
