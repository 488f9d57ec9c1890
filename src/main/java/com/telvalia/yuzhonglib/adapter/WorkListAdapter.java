/*
 * Shows WorkData entries as rows of the applylist_item layout inside a SwipeListView, each with
 * the school, the date and a delete button. getView inflates and scales a fresh row with its views
 * cached in a tagged ViewHolder, or reuses a recycled row through that tag, then rebinds the text
 * and the button handler. Pressing delete closes the swipe on that row and dismisses the position
 * through the SwipeListView given to the constructor. setData replaces the list and notifies the
 * view.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.WorkData;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

public class WorkListAdapter extends BaseAdapter{
	private Context context;
	private List<WorkData> datas;
	private SwipeListView mSwipeListView;

	public WorkListAdapter(Context context,List<WorkData> datas,SwipeListView swipeListView){
		this.context =context;
		this.datas = datas;
		this.mSwipeListView =swipeListView;

	}
	
	@Override
	public int getCount() {
		// When the list is null, the adapter reports zero rows, so it can be attached before any
		// data arrives.
		return datas ==null ?0 :datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Echoes the position; the bean itself is not returned by the adapter.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Layout scaling and text sizes are applied only once per inflated row; a recycled row
		// keeps them through its tagged holder.
		if(convertView ==null){
			convertView= LayoutInflater.from(context).inflate(R.layout.applylist_item, parent, false);
			viewHolder=new ViewHolder();
			viewHolder.layoutView =convertView.findViewById(R.id.layout);
			viewHolder.titleTextView=(TextView)convertView.findViewById(R.id.title);
			viewHolder.msgTextView=(TextView)convertView.findViewById(R.id.msg);
			viewHolder.delButton =(Button)convertView.findViewById(R.id.delbtn);
			LayoutUtils.rateScale(context, viewHolder.layoutView, true);
			LayoutUtils.setTextSize(viewHolder.titleTextView, 28);
			LayoutUtils.setTextSize(viewHolder.msgTextView, 26);
			LayoutUtils.setTextSize(viewHolder.delButton, 26);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder)convertView.getTag();
		}
		// The handler is recreated on each bind so the closed and dismissed index matches the
		// row's current position.
		viewHolder.delButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
			}
		});
		// Both lines read the same bean at this position, which must lie inside the current list.
		viewHolder.titleTextView.setText(datas.get(position).getSchool());
		viewHolder.msgTextView.setText(datas.get(position).getDate());
		return convertView;
	}

	public static class ViewHolder{
		public View layoutView;
		public TextView titleTextView;
		public TextView msgTextView;
		public Button delButton;
	}

	public void setData(List<WorkData> datas){
		this.datas =datas;
		notifyDataSetChanged();
	}
}
