/*
 * Turns a row of tab views into drop-down selectors that share one PopupWindow list. setAdapter
 * adds one equal-width child per adapter item, tagged "tabN", and routes clicks on every view
 * inside it to an OnClick for that tab. addData registers each tab's option list in call order,
 * along with an Index that holds its selected row. Tapping a tab records it in dropDownIndex and,
 * if it has options, loads them and its saved row into the popup and shows it below the tab.
 * Picking a row saves it, passes its text to setIndex, closes the popup and notifies the listener.
 */
package com.telvalia.yuzhonglib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.MyBaseSpinnerAdapter;
import com.telvalia.yuzhonglib.adapter.PopWindowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制布局中方法
 * 
 * */
public class SpinnerControl implements OnItemClickListener {
	private LinearLayout spinner_layout;
	private Activity activity;
	private PopupWindow pop;
	private PopWindowAdapter spinadapter;
	private ListView spinlistview;
	private BaseAdapter adapter;
	/**
	 * Grows with datas in addData, so entry i of each belongs to tab i; OnClick checks the tab
	 * against getCount before reading either.
	 */
	private List<Index> indexlist = new ArrayList<Index>();
	private List<List<String>> datas;
	private TabOnItemClickListener onitem;
	/**
	 * The tab whose list the popup is showing; onItemClick uses it to choose which Index to update
	 * and which tab to redraw.
	 */
	private int dropDownIndex;
	private OnItemClickListener tabonitem;

	public SpinnerControl(LinearLayout layout, Activity ac) {
		this.spinner_layout = layout;
		activity = ac;
		// The popup and its list are built here, before any tab exists, so spinlistview and
		// spinadapter are ready for the first click.
		initPop();
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		init();
	}

	public void setOnItemClickListener(TabOnItemClickListener onitem) {
		this.onitem = onitem;
	}

	public void setOnTabItemClickListener(OnItemClickListener onitem) {
		this.tabonitem = onitem;
	}

	public void addData(List<String> datas) {
		if (this.datas == null)
			this.datas = new ArrayList<>();
		this.datas.add(datas);
		indexlist.add(new Index());
	}

	private void initPop() {
		pop = new PopupWindow(activity);
		pop.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#55000000")));
		pop.setContentView(createtPop());
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setFocusable(true);
		pop.update();
	}

	private View createtPop() {
		View layout = activity.getLayoutInflater().inflate(
				R.layout.pop_layout, null);
		layout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v != spinlistview) {
					pop.dismiss();
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
		spinlistview = (ListView) layout.findViewById(R.id.listview);
		spinlistview.setSelector(new ColorDrawable(Color.GRAY));
		// Starts with no data; each tab click fills it through refresh.
		spinadapter = new PopWindowAdapter(activity, null);
		spinlistview.setAdapter(spinadapter);
		spinlistview.setOnItemClickListener(this);
		return layout;
	}

	private void init() {
		if (adapter != null) {
			// Each call appends one child per item and does not remove existing children, so
			// setAdapter adds tabs every time it runs.
			int len = adapter.getCount();
			for (int i = 0; i < len; i++)
				addView(adapter.getView(i, null, spinner_layout), i);
		}
	}

	public void setIndex(int i, String msg) {
		if (adapter instanceof MyBaseSpinnerAdapter) {
			((MyBaseSpinnerAdapter) adapter).setIndex(i, msg);
			notifyDataChange();
		}
	}

	public void notifyDataChange() {
		int len = spinner_layout.getChildCount();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				// Tabs are found by the tag set in addView and rebound in place by passing them to
				// getView as the convertView, so no views are replaced.
				View view = spinner_layout.findViewWithTag("tab" + i);
				if (view != null)
					adapter.getView(i, view, spinner_layout);
			}
		}
	}

	private void addView(View view, int i) {
		view.setTag("tab" + i);
		spinner_layout.addView(view);
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		// Zero width with weight 1 splits the row evenly; e.g. three tabs in a 900-pixel row get
		// 300 pixels each.
		params.width = 0;
		params.weight = 1;
		view.setLayoutParams(params);
		setClick(view, new OnClick(view, i));
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public void clearIndex() {
		// Resets every saved row to 0 without redrawing the tabs.
		int len = indexlist.size();
		for (int i = 0; i < len; i++)
			indexlist.get(i).index = 0;
	}

	// 给view设置点击
	private void setClick(View view, OnClickListener click) {
		// Recursing lets a click on any nested child act as a click on its tab.
		if (view instanceof ViewGroup) {
			int len = ((ViewGroup) view).getChildCount();
			for (int i = 0; i < len; i++)
				setClick(((ViewGroup) view).getChildAt(i), click);
		}
		view.setOnClickListener(click);
	}

	/**
	 * tab点击事件
	 * */
	public class OnClick implements OnClickListener {

		private int position;
		private View parent;

		public OnClick(View parent, int position) {
			this.position = position;
			this.parent = parent;
		}

		@Override
		public void onClick(View v) {
			dropDownIndex = position;
			// Only tabs with a matching addData list reload the popup list and open it.
			if (position < getCount()) {
				spinadapter.setCheckIndex(indexlist.get(position).index);
				spinadapter.refresh(datas.get(position));
				pop.showAsDropDown(parent);
			}
			if (tabonitem != null)
				tabonitem.onItemClick(null, v, position, position);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> listview, View view, int position,
			long id) {
		spinadapter.setCheckIndex(position);
		indexlist.get(dropDownIndex).index = position;
		setIndex(dropDownIndex, spinadapter.getStringAt(position));
		pop.dismiss();
		if (onitem != null)
			onitem.onItemClick(listview, view, position, dropDownIndex);
	}

	class Index {
		public int index = 0;
	}

	public interface TabOnItemClickListener {
		void onItemClick(View listview, View view, int position, int tabindex);
	}

}
