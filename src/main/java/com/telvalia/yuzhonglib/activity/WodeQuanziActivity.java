/*
 * Shows the logged-in user's interest circles in a two-column list. A tap either opens that
 * circle's detail screen or returns the circle's id to the caller. onCreate reads the uid and the
 * "state" extra, builds the list with a hidden loading footer, then starts the first fetch.
 * ResultListener receives the parsed WodeITBean and replaces or appends adapter content depending
 * on pageindex. onBottom compares pageindex with all_page to decide whether to load more; it calls
 * onBottomStop first, and each reply or failure calls onBottomStart again.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.MyITcircleadapter;
import com.telvalia.yuzhonglib.bean.WodeITBean;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;

public class WodeQuanziActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listview;
	private MyITcircleadapter adapter;
	private ResultListener listener;
	private FinalHttp fh = new FinalHttp();
	private String uid;
	private View footview;
	public int pageindex = 1;
	public int all_page = 1;
	/**
	 * -1 means the caller passed no "state" extra; any other value makes item clicks return the id
	 * as a result instead of opening the detail screen.
	 */
	private int state = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The uid is read once here and reused in every request URL.
		uid = new LoginUtils(this).getUser().getUid();
		state = getIntent().getIntExtra("state", -1);
		initViews();
		getDataForNet();
	}

	private void initViews() {
		setContentView(R.layout.wode_it);
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true);
		listview = (ListView) getRateView(R.id.listview, true);
		// Footer dividers are disabled so the loading footer gets no divider line above it.
		listview.setFooterDividersEnabled(false);
		((TextView) getTextView(R.id.title, true, 40)).setText("我的兴趣圈");

		adapter = new MyITcircleadapter(this);
		// The footer is inflated without a parent and kept GONE until onBottom needs another page;
		// it is added before setAdapter, which older ListView versions require.
		footview = LayoutInflater.from(this).inflate(R.layout.loadfoot, null);
		rateView(footview, true);
		footview.setVisibility(View.GONE);
		listview.addFooterView(footview);
		listview.setAdapter(adapter);
		adapter.setNumColumns(2);
		adapter.setOnItemClickListener(this);
		// One listener instance serves every request, so its callbacks read pageindex at the
		// moment the reply arrives.
		listener = new ResultListener(WodeITBean.class);
		initFailView();
	}

	public void getDataForNet() {
		showLoad("加载中");
		fh.get("http://203.0.113.5/YZQZFG//index.php/App/Circle/mycirlce?uid="
				+ uid, listener);
	}

	@Override
	protected void reFreshPage() {
		// A retry reloads only while on the first page; later pages are not rebuilt through this
		// path.
		if (pageindex == 1)
			getDataForNet();
	}

	@Override
	protected void cancelLoad() {
		// Hides the paging footer as well as the base loading indicator, so both are cleared after
		// every reply or failure.
		footview.setVisibility(View.GONE);
		super.cancelLoad();
	}

	@Override
	public void onBottom() {
		onBottomStop();
		// Example: with all_page 3 and pageindex 1, the footer is shown and pageindex becomes 2;
		// at pageindex 3 a toast is shown and the footer is removed; with all_page 1 the footer is
		// removed silently.
		if (all_page <= 1) {
			listview.removeFooterView(footview);
		} else if (pageindex >= all_page) {
			if (pageindex != 1)
				ToastUtils.show(this, "已全部加载完成");
			listview.removeFooterView(footview);
		} else {
			footview.setVisibility(View.VISIBLE);
			pageindex++;
			// The next page is requested only when MyUtils.isNetWork reports a connection.
			if (MyUtils.isNetWork(this))
				getDataForNet();
		}
	}

	class ResultListener extends SimpleGsonAjaxCallBack<WodeITBean> {
		public ResultListener(Class<WodeITBean> type) {
			super(type);
		}

		@Override
		public void onResult(WodeITBean t) {
			// A non-null reply marks the page successful; the first page replaces adapter content
			// and later pages append to it.
			if (t != null) {
				request(true);
				if (pageindex == 1) {
					adapter.setContent(t.getData());
				} else {
					adapter.addContent(t.getData());
				}
			} else {
				// A null reply switches to the failure view only on the first page, so already
				// loaded items stay visible.
				if (pageindex == 1)
					request(false);
			}
			cancelLoad();
			onBottomStart();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			onBottomStart();
			cancelLoad();
			if (pageindex == 1)
				request(false);
		}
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
		// With a state value the chosen id goes back through setResult and the screen closes;
		// otherwise the detail screen is opened with the same id.
		if(state!=-1){
			intent.putExtra("id", adapter.getIdAt(position));
			setResult(RESULT_OK, intent);
			finish();
		}else{
			intent.setClass(getApplicationContext(), InterestCircleDetailActivity.class);
			intent.putExtra("id", adapter.getIdAt(position));
			startActivity(intent);
		}
	}
}
