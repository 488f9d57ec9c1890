/*
 * Lists entries in two columns, with three filter tabs and page-by-page loading. All requests go
 * through getDataNet, which fills the id, type, distance and page placeholders of one URL and
 * sends it through MultiHttpRequst. onResult fills the filter option lists from the first page-1
 * reply that carries them, then replaces or appends adapter data. Choosing a tab item stores that
 * filter, resets paging to page 1 and reloads. onBottom advances page until it reaches the page
 * count the server reported. The fields id, classfy and distance keep the active filters, so
 * paging and retries reuse them.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.YKSAdapter;
import com.telvalia.yuzhonglib.bean.ClassifyBean;
import com.telvalia.yuzhonglib.bean.YKSDistance;
import com.telvalia.yuzhonglib.bean.YKSSitList;
import com.telvalia.yuzhonglib.bean.YueKeShi;
import com.telvalia.yuzhonglib.tabadapter.TabSpinnerAdapter;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.SpinnerControl;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class YueKeshiActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		MultiHttpRequst.RequestListener<YueKeShi>,
		SpinnerControl.TabOnItemClickListener {

	private LinearLayout top_spinner;
	private SpinnerControl sc;
	private ListView listview;
	private YKSAdapter adapter;
	private MultiHttpRequst<YueKeShi> multiHttpRequst;
	/**
	 * These label lists are the instances handed to sc.addData, so refreshTop refills them in
	 * place rather than replacing them.
	 */
	private List<String> list1;
	private List<String> list2;
	private List<String> list3;
	/**
	 * Source objects behind the tab labels; a tab index is looked up here, so label order must
	 * match list order. They stay null until the first page-1 reply.
	 */
	private List<YKSSitList> sitlist;
	private List<ClassifyBean> classifylist;
	private List<YKSDistance> distancelist;

	/**
	 * page is the last requested page; all_page is overwritten from getNum on every reply.
	 */
	private int page = 1, all_page = 1;
	private int position;
	private int where;
	/**
	 * Empty strings mean no filter and are substituted as empty query values.
	 */
	private String id = "", classfy = "", distance = "";
	private View footview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.yuekashi);
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		((TextView) getTextView(R.id.title, true, 40)).setText("约课室");

		getRateView(R.id.top_layout, true);
		getRateView(R.id.zhua_she, true);
		getRateView(R.id.zhua_yuyin, true);
		getRateView(R.id.zhua_txt, true);

		top_spinner = (LinearLayout) getRateView(R.id.top_spinner, true);
		// Tab headers come from getData in the order 0, 1, 2, which onItemClick maps to site id,
		// classify tag and distance tag.
		sc = new SpinnerControl(top_spinner, this);
		sc.setAdapter(new TabSpinnerAdapter(getApplicationContext(),
				getData()));
		sc.setOnItemClickListener(this);
		// The lists must exist before addData receives them.
		initData();
		sc.addData(list1);
		sc.addData(list2);
		sc.addData(list3);

		footview = getLayoutInflater().inflate(R.layout.loadfoot, null);
		rateView(footview, true);
		footview.setVisibility(View.GONE);
		listview = (ListView) getRateView(R.id.listview, true);
		// The adapter starts without data until the first reply arrives.
		adapter = new YKSAdapter(getApplicationContext(), null);
		adapter.setNumColumns(2);
		listview.addFooterView(footview);
		listview.setAdapter(adapter);
		adapter.setOnItemClickListener(this);

		listview.setOnScrollListener(this);
		multiHttpRequst = new MultiHttpRequst<YueKeShi>(YueKeShi.class);
		multiHttpRequst.setListener(this);
		showLoad("加载中");
		initFailView();
		getDataNet("", "", "", 1);
	}

	public void getDataNet(String id, String type, String distance, int page) {
		// Example: id "3", type "", distance "" and page 2 give the query
		// id=3&type=&distance=&page=2; values are inserted as given, without encoding.
		String url = "http://203.0.113.5/YZQZFG/index.php/App/yks/lists?id=[1]&type=[2]&distance=[3]&page=[4]";
		multiHttpRequst.get(0,
				url.replace("[1]", id).replace("[2]", type)
						.replace("[3]", distance)
						.replace("[4]", page + ""), -1);
	}

	private void initData() {
		list1 = new ArrayList<String>();
		list2 = new ArrayList<String>();
		list3 = new ArrayList<String>();
	}

	private List<String> getData() {
		List<String> list = new ArrayList<String>();
		list.add("所属");
		list.add("分类");
		list.add("日期");
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
		case R.id.left_layout:
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), YueKeshiDetailActivity.class);
		intent.putExtra("id", adapter.getIdAt(position));
		startActivity(intent);
	}

	@Override
	public void onResult(int tp, YueKeShi t, int code, boolean isfirst) {
		cancelLoad();
		if (t != null) {
			all_page = t.getNum();
			if (page == 1) {
				// Option lists are taken only while still null, so later page-1 reloads after a
				// filter change keep them. refreshTop, which also calls sc.clearIndex, runs only
				// when at least one list was just filled.
				boolean isRefresh = false;//添加筛选条件
				if (sitlist == null) {
					isRefresh = true;
					sitlist = t.getSitelist();
				}
				if (classifylist == null) {
					isRefresh = true;
					classifylist = t.getClassify();
				}
				if (distancelist == null) {
					isRefresh = true;
					distancelist = t.getDistance();
				}
				if (isRefresh) {
					refreshTop();
				}
				adapter.setData(t.getList());
			} else {
				adapter.addData(t.getList());
			}
			request(true);
			// An empty or missing item list passes false to NoMsg, and a non-empty one passes
			// true, setting the listview's empty state.
			if (t.getList() == null || t.getList().size() == 0) {
				NoMsg(false, listview);
			} else {
				NoMsg(true, listview);
			}
		} else {
			// A null reply fails the page only on page 1; later pages keep what is loaded.
			if (page == 1)
				request(false);
		}
		onBottomStart();
	}

	private void refreshTop() {
		int len;
		if (sitlist != null) {
			len = sitlist.size();
			list1.clear();
			for (int i = 0; i < len; i++) {
				list1.add(sitlist.get(i).getName());
			}
		}
		if (classifylist != null) {
			len = classifylist.size();
			list2.clear();
			for (int i = 0; i < len; i++) {
				list2.add(classifylist.get(i).getName());
			}
		}
		if (distancelist != null) {
			len = distancelist.size();
			list3.clear();
			for (int i = 0; i < len; i++) {
				list3.add(distancelist.get(i).getName());
			}
		}
		sc.clearIndex();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		cancelLoad();
		onBottomStart();
		if (page == 1)
			request(false);
	}

	@Override
	protected void reFreshPage() {
		// A retry reloads only page 1, using the currently stored filters.
		if (page == 1) {
			showLoad("加载中");
			getDataNet(id, classfy, distance, 1);
		}
		super.reFreshPage();
	}

	@Override
	public void onBottom() {
		onBottomStop();
		// Example: with all_page 4 and page 2, the footer is shown and page 3 is requested; at
		// page 4 a toast is shown and the footer is removed; with all_page 1 the footer is removed
		// silently.
		if (all_page <= 1) {
			listview.removeFooterView(footview);
		} else if (page >= all_page) {
			if (page != 1)
				ToastUtils.show(this, "已全部加载完成");
			listview.removeFooterView(footview);
		} else {
			footview.setVisibility(View.VISIBLE);
			page++;
			getDataNet(id, classfy, distance, page);
		}
	}

	@Override
	public void onItemClick(View parent, View v, int position, int where) {
		this.position = position;
		this.where = where;
		// Only the touched tab's filter changes; the other two keep their earlier values, so the
		// filters combine.
		switch (this.where) {
		case 0:
			id = sitlist.get(position).getId();
			break;
		case 1:
			classfy = classifylist.get(position).getTag();
			break;
		case 2:
			distance = distancelist.get(position).getTag();
			break;
		}
		// Paging restarts at page 1 so onResult replaces the adapter content instead of appending
		// to it.
		all_page = 1;
		page = 1;
		showLoad("请求中");
		getDataNet(id, classfy, distance, page);
		onBottomStart();
	}
}
