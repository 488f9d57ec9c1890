/*
 * Supplies a fixed two-entry list of text tabs, each inflated from mylib_tab_item. The entry at
 * clickIndex is drawn in the theme colour and the other in the grey colour. The count ignores
 * datas, so datas must hold at least two strings.
 */
package com.telvalia.yuzhonglib.tabadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.MyBaseSpinnerAdapter;

import java.util.List;

public class MylibTabAdapter extends BaseAdapter implements MyBaseSpinnerAdapter
{
	private List<String> datas;
	private Context context;

	public MylibTabAdapter(Context context, List<String> datas)
	{
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount()
	{
		return 2;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	private int clickIndex = 0;

	/**
	 * Only stores the index; colours change when getView next runs for each row.
	 */
	public void setclickIndex(int index)
	{
		this.clickIndex = index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView tv = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mylib_tab_item, parent, false);
			tv = (TextView) convertView.findViewById(R.id.title);
			View xian = convertView.findViewById(R.id.xian);
			LayoutUtils.rateScale(context, xian, true);
			// The divider is hidden only on the last entry, and this is decided at inflation, so a
			// recycled view keeps the visibility it was inflated with.
			if (position == getCount() - 1)
				xian.setVisibility(View.INVISIBLE);
		} else
		{
			tv = (TextView) convertView.findViewById(R.id.title);
		}

		// The colour is set on every call, including recycled views, so a row never keeps a
		// highlight from an earlier position.
		if (clickIndex == position)
		{
			tv.setTextColor(context.getResources().getColor(R.color.theme));
		} else
		{
			tv.setTextColor(context.getResources().getColor(R.color.zihui));
		}
		tv.setText(datas.get(position));
		return convertView;
	}

	@Override
	public void setIndex(int posi, String text)
	{
	}
}
