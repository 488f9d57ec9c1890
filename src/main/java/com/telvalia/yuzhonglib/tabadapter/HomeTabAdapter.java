/*
 * Builds the tab strip for a tab host: each position gets an inflated tab_item view, and its icon
 * and label come from the parallel back and txt arrays. That view is paired with the matching
 * BaseTabView in a TabItem. Every inflated icon is kept in checks so that setSelect can later mark
 * one of them as checked.
 */
package com.telvalia.yuzhonglib.tabadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.tab.BaseTabView;
import com.cd.libs.tab.TabBaseAdapter;
import com.cd.libs.tab.TabItem;
import com.telvalia.yuzhonglib.R;

import java.util.ArrayList;
import java.util.List;

public class HomeTabAdapter implements TabBaseAdapter
{
	private List<BaseTabView> btvs;
	private Context context;
	private List<RadioButton> checks = new ArrayList<RadioButton>();
	/**
	 * back and txt are indexed by tab position and hold four entries each, so getTab throws for
	 * any position above 3 even if btvs is longer.
	 */
	private int back[] = new int[] { R.drawable.home_rb_bg,
			R.drawable.quanzi_rb_bg, R.drawable.ziyuan_rb_bg,
			R.drawable.wode_rb_bg };
	private String[] txt = new String[] { "首页", "圈子", "资源", "我的" };

	public HomeTabAdapter(Context context, List<BaseTabView> btvs)
	{
		this.context = context;
		this.btvs = btvs;
	}

	@Override
	public int getCount()
	{
		if (btvs == null)
			return 0;
		return btvs.size();
	}

	public void setSelect(int select)
	{
		// Acts only on icons already created by getTab; a select outside the range of checks
		// leaves every icon unchecked.
		int len = checks.size();
		for (int i = 0; i < len; i++)
		{
			if (select == i)
			{
				checks.get(i).setChecked(true);
			} else
			{
				checks.get(i).setChecked(false);
			}
		}
	}

	@Override
	public TabItem getTab(int posi, ViewGroup group)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.tab_item,
				group, false);
		RadioButton icon = (RadioButton) view.findViewById(R.id.h_icon);
		if (posi == 0)
		{
			icon.setChecked(true);
		}
		// Icons are appended in the order getTab is called, so setSelect's index matches the tab
		// position only when tabs are built once, in position order.
		checks.add(icon);
		icon.setBackgroundResource(back[posi]);
		TextView tv = (TextView) view.findViewById(R.id.h_txt);
		LayoutUtils.setTextSize(tv, 20);
		LayoutUtils.rateScale(context, icon, true);
		tv.setText(txt[posi]);
		return new TabItem(btvs.get(posi), view);
	}
}
