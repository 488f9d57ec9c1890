/*
 * Shows a paged list of items loaded from the server, with two tab dropdowns for classification
 * and sort. getData builds the request from page, type and sort; MultiHttpRequst parses the reply
 * into MoveDTParert and calls back onResult or onFailure. Page 1 replaces the adapter data and, on
 * the first reply, fills the dropdown options, while later pages are appended. Reaching the list
 * bottom calls onBottom to fetch the next page, and choosing a tab item resets to page 1 with the
 * new filter.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.CultureDTadapter;
import com.telvalia.yuzhonglib.bean.ClassifyBean;
import com.telvalia.yuzhonglib.bean.MoveDTChild;
import com.telvalia.yuzhonglib.bean.MoveDTParert;
import com.telvalia.yuzhonglib.bean.SortBean;
import com.telvalia.yuzhonglib.tabadapter.TabSpinnerAdapter;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.SpinnerControl;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CultureDTActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,MultiHttpRequst.RequestListener<MoveDTParert>,SpinnerControl.TabOnItemClickListener{
	private List<MoveDTChild> list;
	private ListView listview;
	private CultureDTadapter adapter;
	/**
	 * page is the last page asked for; all_page is the total taken from the reply's num.
	 */
	private int page=1;
	private int all_page=1;
	private List<SortBean> sortbean;
	private List<ClassifyBean> classify;
	private MultiHttpRequst<MoveDTParert> multiHttpRequst;
	private SpinnerControl sc;
	private List<String> classifylist,sortlist;
	private View footview;
	private LinearLayout top_spinner;
	/**
	 * Empty strings send no filter value.
	 */
	private String type="",sort="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	private void initViews() {
		setContentView(R.layout.culturedt);
		getRateView(R.id.titlebar,true);
		getRateView(R.id.left_layout,true).setOnClickListener(this);
		getRateView(R.id.right_layout,true).setOnClickListener(this);
		getRateView(R.id.left,true).setOnClickListener(this);
		getRateView(R.id.right,true).setOnClickListener(this);
		getTextView(R.id.title,true,40);
		getRateView(R.id.top_layout,true);
		
		getRateView(R.id.zhua_she,true);
		getRateView(R.id.zhua_yuyin,true);
		getRateView(R.id.zhua_txt,true);
		
		top_spinner=(LinearLayout)getRateView(R.id.top_spinner, true);
		sc=new SpinnerControl(top_spinner, this);
		sc.setAdapter(new TabSpinnerAdapter(getApplicationContext(), getData()));
		sc.setOnItemClickListener(this);
		classifylist=new ArrayList<String>();
		sortlist=new ArrayList<String>();
		// These lists stay empty until refreshTop fills them from the first reply; their order
		// matches the tab titles from getData().
		sc.addData(classifylist);
		sc.addData(sortlist);
		
		footview=getLayoutInflater().inflate(R.layout.loadfoot, null);
		rateView(footview, true);
		footview.setVisibility(View.GONE);
		
		listview=(ListView)getRateView(R.id.listview,true);
		adapter=new CultureDTadapter(getApplicationContext(),list);
		adapter.setNumColumns(2);
		listview.addFooterView(footview);
		listview.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		initFailView();
		
		multiHttpRequst=new MultiHttpRequst<MoveDTParert>(MoveDTParert.class);
		multiHttpRequst.setListener(this);
		showLoad("加载中");
		getData(page,"","");
	}
	private void getData(int index,String type,String sort) {
		StringBuffer url = new StringBuffer();
		// Example: page 2 with no filters sends type=&sort=&page=2.
		url.append("http://203.0.113.5/YZQZFG/index.php/App/Site/slist?type="+type+"&sort="+sort+"&page="+index);
		multiHttpRequst.get(0, url.toString(), -1);
	}


	private List<String> getData() {
		List<String>data=new ArrayList<String>();
		data.add("分类");
		data.add("排序");
		return data;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent=new Intent();
		intent.setClass(getApplicationContext(), CultureDTMsgActivity.class);
		intent.putExtra("id", adapter.getData().get(position).getId());
		startActivity(intent);
	}
	@Override
	public void onResult(int tp, MoveDTParert t, int code, boolean isfirst) {
		if(t!=null){
			request(true);
			// num is read as the page count; a non-numeric value makes Integer.valueOf throw.
			all_page=Integer.valueOf(t.getNum());
			if(page==1){
				adapter.setData(t.getList());
				boolean isRefresh=false;
				// Dropdown options are taken only from the first reply that has them, so filtered
				// reloads keep the original tabs.
				if(classify==null){
					classify=t.getClassify();
					isRefresh=true;
				}
				if(sortbean==null){
					sortbean=t.getSort();
					isRefresh=true;
				}
				if(isRefresh){
					refreshTop();
				}
			}else{
				adapter.addData(t.getList());
			}
		}else {
			// A failed later page steps page back so the next bottom scroll asks for the same page
			// again.
			if(page==1){
				request(false);
			}else page--;
		}
		cancelLoad();
		onBottomStart();
	}
	private void refreshTop() {
		if(classify!=null){
			int len=classify.size();
			classifylist.clear();
			for(int i=0;i<len;i++){
				classifylist.add(classify.get(i).getName());
			}
		}
		if(sortbean!=null){
			int len=sortbean.size();
			sortlist.clear();
			for(int i=0;i<len;i++){
				sortlist.add(sortbean.get(i).getName());
			}
		}
		sc.clearIndex();
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		onBottomStart();
		cancelLoad();
		if(page==1){
			request(false);
		}else page--;
	}
	
	@Override
	protected void reFreshPage() {
		// Retry only applies when the first page failed, and it reloads without filters.
		if(page==1){
			showLoad("加载中");
			getData(page,"","");
		}
	}
	
	@Override
	protected void cancelLoad() {
		footview.setVisibility(View.GONE);
		super.cancelLoad();
	}
	@Override
	public void onBottom() {
		onBottomStop();
		// Example: with all_page 3 and page 3, the toast shows and the footer is removed; a
		// single-page result removes it silently.
		if(all_page<=1){
			listview.removeFooterView(footview);
		}else{
			if(page>=all_page){
				if(page!=1){
					ToastUtils.show(this, "已全部加载完成");
				}
				listview.removeFooterView(footview);
			}else{
				footview.setVisibility(View.VISIBLE);
				page++;
				getData(page,type,sort);
			}
		}
	}
	@Override
	public void onItemClick(View parent, View v, int position, int where) {
		switch (where) {
		case 0:
			// where is the tab index, 0 for classification and 1 for sort; position indexes the
			// lists that refreshTop built in the same order.
			type = classify.get(position).getTag();
			break;
		case 1:
			sort = sortbean.get(position).getTag();
			break;
		default:
			break;
		}
		// Resetting page to 1 makes onResult replace the list rather than append.
		all_page = 1;
		page = 1;
		// the footer that the last page removed comes back for the new list's pages
		if(listview.getFooterViewsCount()==0)listview.addFooterView(footview);
		showLoad("请求中");
		getData(page, type, sort);
		onBottomStart();
	}
}
