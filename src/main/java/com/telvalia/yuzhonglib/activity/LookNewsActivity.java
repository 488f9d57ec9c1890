/*
 * Shows a paged news list with a strip of header image pages, filtered by a category picked from a
 * drop-down popup. initViews wires up the list, header, footer and popup, then getData fetches
 * page 1. A reply for page 1 replaces both the header pages and the list, and a reply for a later
 * page appends rows. Scrolling to the bottom runs onBottom, which moves page forward while it is
 * below the server's total all_page. Picking a category, a new intent or a retry resets page to 1,
 * and a reply whose page no longer matches page is ignored.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.cd.libs.View.MyPageAdapter;
import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.LookNewsAdapter;
import com.telvalia.yuzhonglib.adapter.PopWindowAdapter;
import com.telvalia.yuzhonglib.bean.NewsChild;
import com.telvalia.yuzhonglib.bean.NewsParert;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.utils.ViewPagerMoveUils;

import java.util.ArrayList;
import java.util.List;

public class LookNewsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private View headview;
	private ViewPager viewpager;
	private RadioGroup rg;// 下面的小圆圈
	private List<NewsChild> listdata;
	private LookNewsAdapter adapter;
	/**
	 * views is shared: createViews clears and refills it, the empty-header branch clears it, and
	 * the same list object backs myPageAdapter.
	 */
	private List<View> views = new ArrayList<View>();
	private MyPageAdapter myPageAdapter;
	private ImageLoader imageLoader;
	private ListView listView;
	private View rightView;
	private PopupWindow pop;

	private ListView spinlistview;
	private PopWindowAdapter spinadapter;
	
	private View footview;
	private ViewPagerMoveUils vpm;



    private List<String> typelist;
	private String typeString;
	private FinalHttp finalhttp;
	/**
	 * 当前页数
	 */
	private int page = 1;
	/**
	 * 总页数
	 */
	private int all_page = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.looknewsactivity);
		initViews();
	
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// The category in typeString is kept, so the list and header are replaced for that
		// category rather than appended to.
		page=1;
		getData(page);
	}

	private void initViews() {

		headview = LayoutInflater.from(this).inflate(R.layout.head_layout, null);

		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		rightView = getRateView(R.id.right_layout, true);
		rightView.setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		getTextView(R.id.title, true, 40);

		viewpager = (ViewPager)headview. findViewById(R.id.viewpager);
		rg = (RadioGroup) headview.findViewById(R.id.radio_group);

		LayoutUtils.rateScale(this, headview.findViewById(R.id.layout), true);
		LayoutUtils.rateScale(this, rg, true);
		
		vpm=new ViewPagerMoveUils(viewpager, rg, this);

		
		footview=getLayoutInflater().inflate(R.layout.loadfoot,null);
		rateView(footview, true);

		footview.setVisibility(View.GONE);
		
		listView = (ListView) getRateView(R.id.listView, true);
		
		listView.addHeaderView(headview);
		listView.addFooterView(footview);
		adapter = new LookNewsAdapter(getApplicationContext(), listdata);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
		// The activity itself is the scroll listener, and its onBottom override below handles
		// reaching the end of the list.
		listView.setOnScrollListener(this);

		myPageAdapter = new MyPageAdapter(views);
		viewpager.setAdapter(myPageAdapter);
		imageLoader = new ImageLoader(SDConfig.NEWS);

		finalhttp=new FinalHttp();
		
		// initPop must run before the next line, because getType, called while the popup is built,
		// is what fills typelist; reading typelist.get(0) first would throw a
		// NullPointerException.
		initPop();
		initFailView();
		
		typeString = typelist.get(0);
		getData(page);
		
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_layout:
		case R.id.right:
			pop.showAsDropDown(rightView);
			break;
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		}
	}
	/**
	 * index is the page this request is for, and both callbacks compare it with page to drop
	 * overtaken replies. Example: page 2 is in flight, a category pick sets page to 1, and the
	 * page-2 reply then fails 2 != 1 and is discarded.
	 */
	private void getData(final int index){
		showLoad("加载中");
		finalhttp.get("http://203.0.113.5/YZQZFG/index.php/app/News/newslist?type="+typeString+"&page="+index, new SimpleGsonAjaxCallBack<NewsParert>(NewsParert.class) {

			@Override
			public void onResult(NewsParert t) {
				super.onResult(t);
				// a reply for a page that a category change has left behind is dropped
				if (index!=page) return;
				if (t!=null) {
					//显示成功
					request(true);
					all_page=Integer.valueOf(t.getNum());
					if (page==1) {
						if (t.getHot() != null && t.getHot().size() != 0) {
							myPageAdapter.reFresh(createViews(t.getHot()));
						} else {
							// With no hot items the header is emptied: the pager's child views,
							// the shared views list and the pager length are reset, so images from
							// an earlier category don't linger.
							viewpager.removeAllViews();
							views.clear();
							myPageAdapter.reFresh(views);
							vpm.setLen(0);
							vpm.initGroup(LookNewsActivity.this, 1);
						}

						adapter.setData(t.getList());
					} else {
						adapter.addData(t.getList());
					}
				}else {
					if (page==1) {
						//显示失败
						request(false);
					}else page--;
				}
				//停止刷新
				cancelLoad();
				onBottomStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed first page switches to the failure view; a failed later page is asked
				// again on the next scroll.
				super.onFailure(t, errorNo, strMsg);
				if (index!=page) return;
				cancelLoad();
				onBottomStart();
				if (page==1) request(false);
				else page--;
			}
		});
	}
	private void initPop() {
		pop = new PopupWindow(this);
		pop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#55000000")));
		pop.setContentView(createtPop());
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setFocusable(true);
		pop.update();
	}
	private View createtPop() {
		View layout = getLayoutInflater().inflate(R.layout.pop_layout, null);
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener is registered on layout, so v is the layout itself; a touch
				// reaching it closes the popup, and returning false leaves the event unconsumed.
				if (v != spinlistview) {
					pop.dismiss();
				}
				return false;
			}
		});
		spinlistview = (ListView) layout.findViewById(R.id.listview);

		spinlistview.setSelector(new ColorDrawable(Color.GRAY));

		spinadapter = new PopWindowAdapter(this, null);
		spinadapter.refresh(getType());
		spinlistview.setAdapter(spinadapter);
		spinlistview.setOnItemClickListener(this);
		
		return layout;
	}

	private  List<String> getType(){
		// typelist is rebuilt on each call, and its order fixes the category for each popup
		// position, because onItemClick indexes typelist directly.
		typelist=new ArrayList<String>();
		typelist.add("全部");
		typelist.add("图书馆");
		typelist.add("文化馆");
		typelist.add("其他");
		
	
		return typelist;
		
	}

	private List<View> createViews(List<NewsChild> list) {
		views.clear();
		LayoutInflater flater = LayoutInflater.from(this);
		PageClick pclick = new PageClick(list);
		if (list != null && list.size() != 0) {
			int size = list.size();

			for (int i = 0; i < size; i++) {
				View view = flater.inflate(R.layout.image_item, null);
				ImageView image = (ImageView) view.findViewById(R.id.img);
				// The image's id is replaced by its index, which PageClick reads back as a list
				// position. Example: tapping the third image opens list.get(2).
				image.setId(i);
				image.setOnClickListener(pclick);
				LayoutUtils.rateScale(this, image, true);

				imageLoader.displayImage(list.get(i).getImgsrc(),
						image, ScreenConfig.SCRREN_W,
						LayoutUtils.getRate4px(360),
						R.drawable.hor_moren2);

				views.add(view);
			}

			vpm.setLen(size);
			vpm.setSize( LayoutUtils.getRate4px(10));
			vpm.initGroup(this, 1);
			vpm.start();
		}
		return views;
	}

	class PageClick implements View.OnClickListener {
		private List<NewsChild> data;

		public PageClick(List<NewsChild> data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(),LookNewsMsgActivity.class);
			intent.putExtra("id", data.get(v.getId()).getId());
			startActivity(intent);
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Two lists report here: the news list opens the detail screen with the row's id, and any
		// other parent is the category popup.
		if (parent.getId() == R.id.listView) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), LookNewsMsgActivity.class);
			intent.putExtra("id", adapter.getData().get(position).getId());
			startActivity(intent);
		} else {
			page = 1;
			// all_page stays 1 until the new reply sets it, so meanwhile onBottom treats the list
			// as complete.
			all_page = 1;
			// the footer that the last page removed comes back for the new list's pages
			if(listView.getFooterViewsCount()==0)listView.addFooterView(footview);
			typeString = typelist.get(position);
			getData(page);
			pop.dismiss();
		}

	}
	@Override
	protected void reFreshPage() {
		if (page==1) {
			showLoad("加载中");
			getData(page);
		}
	}
	@Override
	public void onBottom() {
		onBottomStop();
		// Example with all_page 3: at page 3 the toast appears and the footer is removed; at page
		// 2, page becomes 3 and page 3 is requested. For a one-page list the footer is removed
		// with no toast.
		if (all_page != 0 && page >= all_page) {// 全部加载完成
			// 设置已全部加载完毕
			if(page != 1){
				// 发送提示
				ToastUtils.show(this, "已全部加载完成");
			}
			listView.removeFooterView(footview);
		} else if( all_page!=-1&&all_page!=0){
			footview.setVisibility(View.VISIBLE);
			page++;
			// With no network the increment is undone, so the next bottom scroll tries the same
			// page again.
			if(MyUtils.isNetWork(getApplicationContext())){
				getData(page);
			}else{
				page--;
				onBottomStart();
			}
		}
	}
}
