/*
 * Renders a list of PingJiaData entries, each showing name, date, content, a XingControl over
 * gradeLayout set from the entry's evaluate value, and an optional more button. New rows are
 * inflated, scaled (gradeLayout's children one by one as well as the containers) and tagged with a
 * ViewHolder that owns its own XingControl; recycled rows reuse that holder. The more button is
 * shown only when the entry's state flag is set, and its drawable follows the click flag. Because
 * getItem returns null, callers read entries through getData, and refresh replaces the whole list.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.PingJiaData;
import com.telvalia.yuzhonglib.utils.XingControl;

import java.util.List;

public class TicketPingJiaAdapter extends BaseAdapter {
	private Context context;
	private List<PingJiaData> data;

	public TicketPingJiaAdapter(Context context,List<PingJiaData> data){
		this.context =context;
		this.data =data;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows.
		return data ==null ?0 :data.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId give null and 0 for every position; use getData(index) to reach
		// the bean.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			// Inflated without a parent, so the root's XML layout params are not applied to the
			// row.
			convertView =LayoutInflater.from(context).inflate(R.layout.pj_list_item, null);
			viewHolder =new ViewHolder();
			viewHolder.layout=convertView.findViewById(R.id.center_layout);
			viewHolder.nameTextView =(TextView)convertView.findViewById(R.id.name);
			viewHolder.msgTextView =(TextView)convertView.findViewById(R.id.msg);
			viewHolder.timeTextView =(TextView)convertView.findViewById(R.id.time);
			viewHolder.moreButton =convertView.findViewById(R.id.morebtn);
			viewHolder.gradeLayout=(LinearLayout)convertView.findViewById(R.id.gradelayout);
			// The XingControl is made once per inflated row and kept in the holder, so binding
			// only has to call setLen.
			viewHolder.xc =new XingControl(viewHolder.gradeLayout);
			int len =viewHolder.gradeLayout.getChildCount();
			// Each child of gradeLayout is scaled on its own, and the layout itself is scaled
			// again below.
			for(int i=0;i<len;i++){
				View v =viewHolder.gradeLayout.getChildAt(i);
				if(v!=null){
					LayoutUtils.rateScale(context, v, true);
				}
				
			}
			LayoutUtils.rateScale(context, viewHolder.layout, true);
			LayoutUtils.rateScale(context, viewHolder.gradeLayout, true);
			LayoutUtils.rateScale(context, viewHolder.moreButton, true);
			LayoutUtils.setTextSize(viewHolder.nameTextView, 28);
			LayoutUtils.setTextSize(viewHolder.msgTextView, 25);
			LayoutUtils.setTextSize(viewHolder.timeTextView, 23);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// Integer.valueOf turns the entry's evaluate value into the length shown by this row's
		// XingControl.
		viewHolder.xc.setLen(Integer.valueOf(data.get(position).getEvaluate()));
		viewHolder.nameTextView.setText(data.get(position).getName());
		viewHolder.timeTextView.setText(data.get(position).getDate());
		viewHolder.msgTextView.setText(data.get(position).getContent());
		// Every branch sets visibility and, when visible, the arrow, so a recycled row never keeps
		// the previous entry's state: state true with click true gives jiantoushang, state true
		// with click false gives jiantouxia, state false hides the button.
		if(data.get(position).isState()){
			viewHolder.moreButton.setVisibility(View.VISIBLE);
			if(data.get(position).isClick()){
				viewHolder.moreButton.setBackgroundResource(R.drawable.jiantoushang);
			}else{
				viewHolder.moreButton.setBackgroundResource(R.drawable.jiantouxia);
			}
		}else{
			viewHolder.moreButton.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class ViewHolder{
		public View layout;
		public TextView nameTextView;
		public TextView msgTextView;
		public TextView timeTextView;
		public View moreButton;
		public LinearLayout gradeLayout;
		public XingControl xc;
	}
	
	public void refresh(List<PingJiaData> data){
		this.data =data;
		notifyDataSetChanged();
	}

	/**
	 * Reads straight from the backing list, so an index outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public PingJiaData getData(int index) {
		return data.get(index);
	}
}
