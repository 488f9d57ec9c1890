/*
 * Builds the interest-circle tab: a ListView whose header holds a pager of hot entries and whose
 * footer is a loading row. getData fetches one page per request, and a single ResultListener
 * handles every reply. Page 1 rebuilds the pager and replaces the list content, while later pages
 * append. pageindex and all_page drive paging: onBottom advances pageindex when more pages exist,
 * and a null or failed reply rolls it back so the same page is asked for again. onResume goes
 * through notfice, which resets to page 1 and reloads each time the tab resumes.
 */
package com.telvalia.yuzhonglib.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.telvalia.yuzhonglib.activity.CreateITActivity;
import com.telvalia.yuzhonglib.activity.InterestCircleDetailActivity;
import com.telvalia.yuzhonglib.adapter.InterestCircleadapter;
import com.telvalia.yuzhonglib.bean.ITONEChild;
import com.telvalia.yuzhonglib.bean.ITONEParent;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.utils.ViewPagerMoveUils;

import java.util.ArrayList;
import java.util.List;

public class InterestCircle extends MyBaseTabView implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View currentview;
	private ViewPager viewpager;
	private RadioGroup rg;
	private ViewPagerMoveUils vpm;
	private TextView title;
	private InterestCircleadapter adapter;
	private View headview;
	private View footview;
	private ListView listView;
	private ResultListener listener;
	/**
	 * Current page, 1-based; the reply handler reads it when the reply arrives, not when the
	 * request was sent.
	 */
	public int pageindex = 1;
	/**
	 * Page count taken from the last successful reply; starts at 1.
	 */
	public int all_page = 1;
	private Activity ac;
	private FinalHttp fh;
	private FinalBitmap fb;

	public InterestCircle(Activity ac) {
		this.ac = ac;
		fh = new FinalHttp();
	}

	@Override
	public View getView() {
		if (currentview == null) {
			createView();
		}
		return currentview;
	}

	private void createView() {
		// Created before any pager page is built, since createViews displays images through fb.
		fb = FinalBitmap.create(ac)
				.configDiskCachePath(SDConfig.IT_IMAGE)
				.configLoadingImage(R.drawable.hor_moren)
				.configLoadfailImage(R.drawable.hor_moren);

		currentview = LayoutInflater.from(getContext()).inflate(
				R.layout.interestcircle, null);
		headview = LayoutInflater.from(getContext()).inflate(R.layout.head_layout,
				null);
		footview = LayoutInflater.from(getContext()).inflate(R.layout.loadfoot,
				null);
		rateView(footview, true);
		// Kept hidden until onBottom actually requests a further page.
		footview.setVisibility(View.GONE);

		// 设置标题栏布局
		getRateView(R.id.titlebar, true);

		getRateView(R.id.left_layout, true);

		View right_layout = getRateView(R.id.right_layout, true);
		right_layout.setOnClickListener(this);

		getRateView(R.id.left, true);

		View right = getRateView(R.id.right, true);
		right.setOnClickListener(this);

		title = (TextView) getTextView(R.id.title, true, 40.0F);
		title.setText("兴趣圈");

		viewpager = (ViewPager) headview.findViewById(R.id.viewpager);
		rg = (RadioGroup) headview.findViewById(R.id.radio_group);
		
		LayoutUtils.rateScale(getContext(), headview.findViewById(R.id.layout), true);
		LayoutUtils.rateScale(getContext(),rg, true);

		listView = (ListView) getRateView(R.id.listview, true);
		listView.setFooterDividersEnabled(false);
		vpm = new ViewPagerMoveUils(viewpager, rg, ac);

		// Header and footer are added before setAdapter, as older ListView versions require.
		listView.addHeaderView(headview);
		listView.addFooterView(footview);
		// The tab itself is the scroll listener, so the base class detects reaching the bottom and
		// calls onBottom.
		listView.setOnScrollListener(this);
		adapter = new InterestCircleadapter(getContext());
		adapter.setNumColumns(2);
		adapter.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		// One shared callback for every page request; it decides between replace and append by
		// reading pageindex.
		listener = new ResultListener(ITONEParent.class);

		initFailView();
		getData(pageindex, true);

	}

	public void notfice() {
		pageindex = 1;
		getData(pageindex, true);
	}

	@Override
	protected void reFreshPage() {
		if (pageindex == 1) {
			getData(pageindex, true);
		}
	}

	@Override
	protected void cancelLoad() {
		footview.setVisibility(View.GONE);
		super.cancelLoad();
	}

	/**
	 * isload shows the loading dialog; onBottom passes false because the footer row already shows
	 * progress.
	 */
	public void getData(int index, boolean isload) {
		if (isload) {
			showLoad("加载中");
		}
		fh.get("http://203.0.113.5/YZQZFG/index.php/App/Circle/clist?page=" + index, listener);
	}

	class ResultListener extends SimpleGsonAjaxCallBack<ITONEParent> {

		public ResultListener(Class<ITONEParent> type) {
			super(type);
		}

		@Override
		public void onResult(ITONEParent t) {
			if (t != null) {
				request(true);
				if (pageindex == 1) {
					viewpager.setAdapter(new MyPageAdapter(createViews(t
							.getHot())));
					adapter.setContent(t.getList());
				} else {
					adapter.addContent(t.getList());
				}
				// Sets the bound onBottom checks, e.g. num 3 allows pages 2 and 3 to be requested
				// by scrolling.
				all_page = t.getNum();
			} else {
				// A null reply marks failure on page 1; a later page is asked again on the next
				// scroll.
				if (pageindex == 1)
					request(false);
				else
					pageindex--;
			}
			// onBottomStart re-enables bottom detection, which onBottom stopped before sending the
			// request.
			cancelLoad();
			onBottomStart();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			onBottomStart();
			cancelLoad();
			// Same rollback as for a null reply, so a failed later page is retried on the next
			// scroll.
			if (pageindex == 1)
				request(false);
			else
				pageindex--;
		}
	}

	/**
	 * Each image's id is set to its index so PageClick can map the clicked view back to its entry;
	 * a null list gives zero pages and an indicator of length zero.
	 */
	public List<View> createViews(List<ITONEChild> child) {
		List<View> views = new ArrayList<View>();
		LayoutInflater flater = LayoutInflater.from(getContext());
		int len = child == null ? 0 : child.size();
		PageClick pclick = new PageClick(child);
		for (int i = 0; i < len; i++) {
			View view = flater.inflate(R.layout.image_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.img);
			image.setId(i);
			image.setOnClickListener(pclick);
			LayoutUtils.rateScale(getContext(), image, true);

			// Loads the image scaled to screen width and a height scaled from 266 px.
			fb.display(image, child.get(i).getImgsrc(),
					ScreenConfig.SCRREN_W, LayoutUtils.getRate4px(266.0F));

			views.add(view);
		}
		vpm.setLen(len);
		vpm.setSize(LayoutUtils.getRate4px(10.0F));
		vpm.initGroup(getContext(), 1);
		vpm.start();
		return views;
	}

	/**
	 * Holds the entry list of the pager batch it was made for; each rebuild of the pager creates a
	 * new one.
	 */
	class PageClick implements View.OnClickListener {
		private List<ITONEChild> data;

		public PageClick(List<ITONEChild> data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getContext(),
					InterestCircleDetailActivity.class);
			intent.putExtra("id", data.get(v.getId()).getId());
			getContext().startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the right button and its layout open the create screen, or the login dialog when
		// not logged in.
		case R.id.right_layout:
		case R.id.right:
			if (isLogin()) {
				Intent intent = new Intent(getContext(), CreateITActivity.class);
				getContext().startActivity(intent);
			} else {
				getLoginDialog().show();
			}
			break;

		}
	}

	@Override
	public Context getContext() {
		return ac;
	}

	@Override
	public View findViewById(int id) {
		return currentview.findViewById(id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getContext(),
				InterestCircleDetailActivity.class);
		// The id is looked up by the adapter, which arranges items two per row, so position is
		// resolved there rather than used as a list index here.
		intent.putExtra("id", adapter.getIdAt(position));
		getContext().startActivity(intent);
	}

	/**
	 * Example with all_page 3: at pageindex 1 the footer shows and page 2 is requested; at
	 * pageindex 3 the toast shows and the footer is removed. In the two end branches onBottomStart
	 * is not called, so bottom detection stays off until a later reply handler runs.
	 */
	@Override
	public void onBottom() {
		onBottomStop();
		if (all_page <= 1) {
			listView.removeFooterView(footview);
		} else if (pageindex >= all_page) {
			// 已是最后一页
			if (pageindex == 1) {
			} else {
				ToastUtils.show(getContext(), "已全部加载完成");
			}
			listView.removeFooterView(footview);
		} else {
			footview.setVisibility(View.VISIBLE);
			pageindex++;
			// Without a network connection no request is sent and the page is asked again on the
			// next scroll.
			if (MyUtils.isNetWork(getContext())) {
				getData(pageindex, false);
			} else {
				pageindex--;
				onBottomStart();
			}
		}
	}

	@Override
	public void onResume() {
		notfice();
	}
}
