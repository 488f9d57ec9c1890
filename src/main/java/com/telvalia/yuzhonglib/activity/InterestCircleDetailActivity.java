/*
 * Shows one interest circle as a paged list of posts. The list header holds the circle name and an
 * image pager, and the title bar's right button opens a post composer. The circle id comes from
 * the launching intent and goes into every content request. pageindex and all_page drive the
 * paging: page 1 replaces the rows and rebuilds the header, and each later page, requested from
 * onBottom, is appended. A failed later page rolls pageindex back so the next scroll asks for it
 * again.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cd.libs.View.MyPageAdapter;
import com.cd.libs.afinal.FinalBitmap;
import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.InterestCircleDetailsAdapter;
import com.telvalia.yuzhonglib.bean.ITDetailParent;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.utils.ViewPagerMoveUils;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣圈二级页面
 */
public class InterestCircleDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ViewPager viewpager;
	private RadioGroup rg;
	private View footview, headview;
	private TextView title, quan_name;
	private ListView listView;
	private InterestCircleDetailsAdapter adapter;
	private ViewPagerMoveUils vpm;
	private FinalHttp fh;
	private FinalBitmap fb;
	private String currId;
	/**
	 * 1-based index of the page last requested; ResultListener reads it to choose between
	 * replacing and appending.
	 */
	public int pageindex = 1;
	/**
	 * Stays -1 until a response reports the page total; onBottom does nothing while it is not
	 * positive.
	 */
	public int all_page = -1;

	private ImageView imageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The "id" extra is sent as id in each content request and passed as "qid" to the
		// composer.
		currId = getIntent().getStringExtra("id");
		initViews();
	}

	private void initViews() {
		fb = FinalBitmap.create(this)
				.configDiskCachePath(SDConfig.IT_IMAGE)
				.configLoadingImage(R.drawable.hor_moren)
				.configLoadfailImage(R.drawable.hor_moren);
		fh = new FinalHttp();
		setContentView(R.layout.it_two_detail);
		footview = LayoutInflater.from(this.getApplicationContext()).inflate(
				R.layout.loadfoot, null);
		rateView(footview, true);
		// The footer stays hidden until onBottom starts a next-page load, and cancelLoad hides it
		// again.
		footview.setVisibility(View.GONE);
		headview = this.getLayoutInflater().inflate(R.layout.head_layout, null);
		viewpager = (ViewPager) headview.findViewById(R.id.viewpager);
		quan_name = (TextView) headview.findViewById(R.id.quan_name);
		quan_name.setVisibility(View.VISIBLE);
		quan_name.setPadding(LayoutUtils.getRate4px(100.0F), 0, 0, 0);
		rg = (RadioGroup) headview.findViewById(R.id.radio_group);
		LayoutUtils.rateScale(this.getApplicationContext(),
				headview.findViewById(R.id.layout), true);
		LayoutUtils.rateScale(this.getApplicationContext(), quan_name, true);
		LayoutUtils.rateScale(this.getApplicationContext(), rg, true);

		vpm = new ViewPagerMoveUils(viewpager, rg, this);
		// ///标题栏都一样
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		getRateView(R.id.xian, true);
		title = (TextView) getTextView(R.id.title, true, 40f);
		title.setText("兴趣圈");

		listView = (ListView) getRateView(R.id.listview, true);
		listView.setFooterDividersEnabled(false);
		listView.setOnItemClickListener(this);
		// The scroll listener must come from the base class, since this class declares only click
		// and item-click interfaces.
		listView.setOnScrollListener(this);
		adapter = new InterestCircleDetailsAdapter(this, fb);
		adapter.setonItemclicklistener(this);

		// The header is not selectable and takes list position 0, so item positions are shifted by
		// one.
		listView.addHeaderView(headview, null, false);
		listView.addFooterView(footview, null, false);
		listView.setAdapter(adapter);

		initFailView();

	}

	/**
	 * 创建头部的广告图页面
	 */
	public List<View> createViews(List<String> child) {
		// Builds one page per image URL, each shown at screen width and 266 scaled pixels tall.
		// The indicator is then sized to the image count and vpm is started.
		List<View> views = new ArrayList<>();
		int len = child.size();
		for (int i = 0; i < len; i++) {
			View view = this.getLayoutInflater().inflate(
					R.layout.interest_list_head, null);
			imageview = (ImageView) view.findViewById(R.id.imageview);
			LayoutUtils.rateScale(this.getApplicationContext(), imageview, true);
			fb.display(imageview, child.get(i),
					ScreenConfig.SCRREN_W, LayoutUtils
							.getRate4px(266.0F));
			views.add(view);
		}
		vpm.setLen(len);
		vpm.setSize(LayoutUtils.getRate4px(10.0F));
		vpm.initGroup(getApplicationContext(), 1);
		vpm.start();
		return views;
	}

	/**
	 * The page index is appended to the query, and the JSON reply is parsed into ITDetailParent by
	 * ResultListener.
	 */
	public void getData(int index) {
		fh.get("http://203.0.113.5/YZQZFG/index.php/App/Circle/content?id=" + currId
				+ "&page=" + index, new ResultListener(ITDetailParent.class));

	}

	@Override
	protected void reFreshPage() {
		super.reFreshPage();
		// Only a page 1 reload is retried from the fail view.
		if (pageindex == 1) {
			showLoad("加载中");
			getData(pageindex);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;

		case R.id.right_layout:
		case R.id.right:
			if (isLogin()) {
				Intent intent = new Intent(
						getApplicationContext(), SendWeiboActivity.class);
				intent.putExtra("qid", currId);
				startActivityForResult(intent, 20);
			} else {
				getLoginDialog().show();
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request code 20 matches the composer launch in onClick; after a successful post,
			// paging restarts so the new post appears.
			if (requestCode == 20) {
				pageindex = 1;
				all_page = -1;
				getData(pageindex);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void cancelLoad() {
		footview.setVisibility(View.GONE);
		super.cancelLoad();
	}

	/**
	 * 滑动到底部时加载下一页
	 */
	@Override
	public void onBottom() {
		// Bottom triggers stay off until a response, a failure or the no-network branch calls
		// onBottomStart.
		onBottomStop();
		if (all_page > 0) {
			// With all_page 3, after page 3 loads pageindex equals 3, so the footer is removed;
			// the toast is skipped when there is only one page.
			if (pageindex >= all_page) {
				if (pageindex != 1) {
					ToastUtils.show(this, "已全部加载完成");
				}
				listView.removeFooterView(footview);
			} else {
				footview.setVisibility(View.VISIBLE);
				// The index is raised before the request so ResultListener sees a page above 1 and
				// appends.
				pageindex++;
				if (MyUtils.isNetWork(this.getApplicationContext())) {
					getData(pageindex);
				} else {
					// Without a network the index is restored and triggers are re-enabled, so a
					// later scroll retries the same page.
					pageindex--;
					onBottomStart();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads page 1, including the first start, since onCreate sends no request.
		pageindex = 1;
		getData(pageindex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header.
		if (position >= 1) {
			LoginUtils login = new LoginUtils(this);
			if (login.isLogin()) {
				Intent intent = new Intent(
						getApplicationContext(),
						InterestCirclePersonDetailActivity.class);
				// Position 3 maps to adapter item 2, because the header takes position 0.
				intent.putExtra("qid", adapter.getChildAt(position - 1).getId());
				startActivity(intent);
			} else {
				getLoginDialog().show();
			}

		}

	}

	class ResultListener extends SimpleGsonAjaxCallBack<ITDetailParent> {

		public ResultListener(Class<ITDetailParent> type) {
			super(type);
		}

		@Override
		public void onResult(ITDetailParent t) {
			if (t != null) {
				onBottomStart();
				request(true);
				try {
					// Only page 1 sets the circle name and rebuilds the pager; later pages only
					// add rows.
					if (pageindex == 1) {
						quan_name.setText("" + t.getQzinfo().getName());
						viewpager.setAdapter(new MyPageAdapter(createViews(t
								.getQzinfo().getImgsrc())));
						adapter.setData(t.getMessageinfo());
					} else {
						adapter.addData(t.getMessageinfo());
					}
				} catch (Exception e) {
				}
				// The reported total is stored after every non-null response and is compared with
				// pageindex in onBottom.
				all_page = t.getNum();
			} else {
				// The fail view is shown only when the first page fails; a later page failure
				// keeps the rows already loaded and is asked again on the next scroll.
				if (pageindex == 1) {
					request(false);
				} else {
					pageindex--;
					onBottomStart();
				}
			}
			// Runs for both the null and non-null result, so the footer is hidden either way.
			cancelLoad();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// Unlike the null-result branch, a failure always re-enables bottom triggers, even on
			// page 1.
			onBottomStart();
			cancelLoad();
			if (pageindex == 1) {
				request(false);
			} else pageindex--;
		}

	}
}
