/*
 * Binds a list of award rows, each showing the school and mingci of an AwardData, inside a
 * SwipeListView. The delete button on each row asks that list to animate the row closed and then
 * dismiss it. Rows are recycled through a ViewHolder kept in the view's tag.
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
import com.telvalia.yuzhonglib.bean.AwardData;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

/**
 * 获奖列表适配器
 * 
 */
public class AwardListAdapter extends BaseAdapter {
	private Context context;
	private List<AwardData> datas;

	/**
	 * The list that owns the rows. Delete taps are forwarded to it by position.
	 */
	private SwipeListView mSwipeListView;

	public AwardListAdapter(Context context, List<AwardData> datas,SwipeListView swipeListView) {
		this.context = context;
		this.datas = datas;
		this.mSwipeListView = swipeListView;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself and not the AwardData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a newly inflated row is looked up and sized. A recycled row reuses the views stored
		// in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.applylist_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.layoutView = convertView.findViewById(R.id.layout);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.msgTextView = (TextView) convertView
					.findViewById(R.id.msg);
			viewHolder.delButton = (Button) convertView.findViewById(R.id.delbtn);
			LayoutUtils.rateScale(context, viewHolder.layoutView, true);
			LayoutUtils.setTextSize(viewHolder.titleTextView, 28);
			LayoutUtils.setTextSize(viewHolder.msgTextView, 26);
			LayoutUtils.setTextSize(viewHolder.delButton, 26);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set again on every bind because a recycled row can show a different position. Otherwise
		// it would keep the old position.
		viewHolder.delButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The open swipe is closed with an animation before the row at that position is
				// dismissed.
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
			}
		});
		viewHolder.titleTextView.setText(datas.get(position).getSchool());
		viewHolder.msgTextView.setText(datas.get(position).getMingci());
		return convertView;
	}

	public static class ViewHolder {
		public View layoutView;
		public TextView titleTextView;
		public TextView msgTextView;
		public Button delButton;
	}

	/**
	 * Replaces the list and redraws. A null list shows no rows.
	 */
	public void setData(List<AwardData> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}
}
