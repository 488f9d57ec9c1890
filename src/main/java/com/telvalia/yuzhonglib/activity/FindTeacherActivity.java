/*
 * Lists teachers page by page, with a banner of "hot" teachers in the list header and two spinner
 * menus, for category and sort order. getData builds the query from typeString, sortString and a
 * page number, and onResult handles every response. Page 1 replaces the list and, the first time
 * only, fills the menus; later pages are appended. onBottom asks for the next page while pages
 * remain. A failed or empty later page moves page back one so the next scroll retries it, while a
 * failed first page shows the fail view, which reFreshPage retries.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.cd.libs.View.MyPageAdapter;
import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.FindTeacherAdapter;
import com.telvalia.yuzhonglib.bean.HotTeacherChild;
import com.telvalia.yuzhonglib.bean.ListTeacherChild;
import com.telvalia.yuzhonglib.bean.TeacherParert;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.tabadapter.TabSpinnerAdapter;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.SpinnerControl;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.utils.ViewPagerMoveUils;

import java.util.ArrayList;
import java.util.List;

public class FindTeacherActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SpinnerControl.TabOnItemClickListener ,MultiHttpRequst.RequestListener<TeacherParert>{

	private ListView listView;
	private List<HotTeacherChild> hotList;
	private List<ListTeacherChild> list;

	private FindTeacherAdapter adapter;
	private LinearLayout top_spinner;
	private SpinnerControl sc;
	private View headview;
	private View footview;

	private RadioGroup rg;
	private ViewPager viewpager;
	private MyPageAdapter myPageAdapter;
	private List<View> views = new ArrayList<View>();
	private MultiHttpRequst<TeacherParert> multiHttpRequst;

	
	/**
	 * Filled once from the first page-1 response. Its entries' names fill the first menu, and
	 * their tags become typeString.
	 */
	private List<ListTeacherChild> typeList;
	private List<ListTeacherChild> sortList;
	
	/**
	 * Page currently requested, starting at 1.
	 */
	private int page = 1;
	/**
	 * Total page count from the last response; -1 means no response has arrived yet, and 0 stops
	 * onBottom from loading more.
	 */
	private int all_page = -1;
	private String type = "type=";
	private String sort = "&sort=";
	private String pageString = "&page=";
	
	private String typeString = "";
	private String sortString = "";

	private ViewPagerMoveUils vpm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findteacheractivity);
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		page=1;
		getData(page);
	}
	
	
	private void initViews() {
		headview = LayoutInflater.from(this).inflate(R.layout.head_layout,
				null);

		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);

		getTextView(R.id.title, true, 40);

		viewpager = (ViewPager) headview.findViewById(R.id.viewpager);
		rg = (RadioGroup) headview.findViewById(R.id.radio_group);

		LayoutUtils.rateScale(this, headview.findViewById(R.id.layout), true);
		LayoutUtils.rateScale(this, rg, true);
		vpm = new ViewPagerMoveUils(viewpager, rg, this);
		listView = (ListView) getRateView(R.id.listview, true);

		listView.addHeaderView(headview);
		footview = getLayoutInflater().inflate(R.layout.loadfoot, null);
		rateView(footview, true);
		footview.setVisibility(View.GONE);

		listView.addFooterView(footview);

		adapter = new FindTeacherAdapter(getApplicationContext(), list);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		myPageAdapter = new MyPageAdapter(views);
		viewpager.setAdapter(myPageAdapter);

		top_spinner = (LinearLayout) getRateView(R.id.top_spinner, true);
		sc = new SpinnerControl(top_spinner, this);
		sc.setAdapter(new TabSpinnerAdapter(getApplicationContext(), getTab()));
		sc.setOnItemClickListener(this);

		multiHttpRequst = new MultiHttpRequst<TeacherParert>(TeacherParert.class);
		multiHttpRequst.setListener(this);

		initFailView();
		showLoad("加载中");
		getData(page);
	}

	private List<String> getTab() {
		List<String> list = new ArrayList<String>();
		list.add("分类");
		list.add("排序");
		return list;
	}
	
	/**
	 * With typeString "a", sortString empty and index 2, the query becomes type=a&sort=&page=2.
	 */
	private void getData(int index){
		multiHttpRequst.get(0, "http://203.0.113.5/YZQZFG/index.php/App/Teacher/tlist?"+type+typeString+sort+sortString+pageString+index, -1);
	}
	

	// 创建viewpager的view的数据
	public List<View> createViews(List<HotTeacherChild> list) {
		// Reuses the field list, so the pager's old pages are dropped before the new ones are
		// added.
		views.clear();
		ImageLoader imageLoader = new ImageLoader(SDConfig.TEACHERIMG);
		PageClick pclick=new PageClick(list);
		LayoutInflater flater = LayoutInflater.from(this);
		int size = list.size();
		View _view;
		ImageView _img;

		for (int i = 0; i < size; i++) {
			_view = flater.inflate(R.layout.image_item, null);
			_img = (ImageView) _view.findViewById(R.id.img);
			// Each image's id becomes its index in the list, which PageClick uses to pick the
			// teacher.
			_img.setId(i);
			_img.setOnClickListener(pclick);
			LayoutUtils.rateScale(this, _img, true);
			// Entries with no images keep a page but load nothing into it.
			if (list.get(i).getImgsrc().size()>0) {
				imageLoader.displayImage(list.get(i).getImgsrc().get(0),
						_img, ScreenConfig.SCRREN_W,
						LayoutUtils.getRate4px(360), R.drawable.hor_moren2);
			}
			views.add(_view);
		}
		vpm.setLen(size);
		vpm.setSize(LayoutUtils.getRate4px(10));
		vpm.initGroup(this, 1);
		vpm.start();
		return views;
	}
	
	class PageClick implements View.OnClickListener{
		private List<HotTeacherChild> data;
		
		public PageClick(List<HotTeacherChild> data) {
			this.data = data;
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(getApplicationContext(), TeacherMsgActivity.class);
			intent.putExtra("id", data.get(v.getId()).getId());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.setClass(getApplicationContext(), TeacherMsgActivity.class);
		intent.putExtra("id", adapter.getData().get(position).getId());
		startActivity(intent);
	}

	@Override
	public void onItemClick(View parent, View v, int position, int where) {
		switch (where) {
		case 0:
			typeString=typeList.get(position).getTag();
			break;
		case 1:
			sortString=sortList.get(position).getTag();
			break;
		}
		// Starts the new filter's paging from page 1.
		all_page=1;
		page=1;
		// the footer that the last page removed comes back for the new list's pages
		if(listView.getFooterViewsCount()==0)listView.addFooterView(footview);
		showLoad("请求中");
		getData(page);
		onBottomStart();
	}

	@Override
	public void onResult(int tp, TeacherParert t, int code, boolean isfirst) {
		if(t!=null){
			request(true);
			// The server's num field becomes the total page count that onBottom checks.
			all_page=Integer.valueOf(t.getNum());
			hotList=t.getHot();
			if(hotList!=null&&hotList.size()!=0){
				myPageAdapter.reFresh(createViews(hotList));
			}else{
				viewpager.removeAllViews();
				views.clear();
				myPageAdapter.reFresh(views);
				vpm.setLen(0);
				vpm.initGroup(this, 1);
			}
			if(page==1){
				adapter.setData(t.getList());
				boolean isRefresh=false;
				// The menus are filled only on the first page-1 response. Later page-1 responses,
				// such as a filter change, leave them as they are.
				if(typeList==null){
					isRefresh=true;
					typeList=t.getClassify();
				}
				if(sortList==null){
					isRefresh=true;
					sortList=t.getSort();
				}
				if(isRefresh){
					// A null classify or sort list throws here and is only logged, leaving the
					// menus without the remaining data.
					try {
						List<String> data=new ArrayList<String>();
						for(int i=0;i<typeList.size();i++){
							data.add(typeList.get(i).getName());
						}
						sc.addData(data);
						data=new ArrayList<String>();
						for(int i=0;i<sortList.size();i++){
							data.add(sortList.get(i).getName());
						}
						sc.addData(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				adapter.addData(t.getList());
			}
		}else if(page==1){
			request(false);
		}else page--;
		// Resumes bottom detection, which onBottom paused before requesting.
		onBottomStart();
		cancelLoad();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		onBottomStart();
		cancelLoad();
		// The fail view is only shown for the first page; a later page is asked again on the next
		// scroll.
		if(page==1){
			request(false);
		}else page--;
	}
	@Override
	protected void reFreshPage() {
		// Only the first page is retried here; later pages are retried by scrolling.
		if(page==1){
			showLoad("加载中");
			getData(page);
		}
	}
	@Override
	public void onBottom() {
		onBottomStop();
		// With all_page 3 and page 3, the toast shows and the footer is removed. With page 2, the
		// footer shows and page 3 is requested. If there is no network, page returns to 2 and
		// bottom detection resumes for another try.
		if (all_page != 0 && page >= all_page) {
			if (page != 1) {
				ToastUtils.show(this,"已全部加载完成");
			}
			listView.removeFooterView(footview);
		} else if (all_page != -1 && all_page != 0) {
			footview.setVisibility(View.VISIBLE);
			page++;
			if (MyUtils.isNetWork(getApplicationContext())) {
				getData(page);
			} else {
				page--;
				onBottomStart();
			}
		}
	}
}
