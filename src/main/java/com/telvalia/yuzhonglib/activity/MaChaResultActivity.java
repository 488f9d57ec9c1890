/*
 * Lists the results for the id passed in the opening intent. getData fetches them, stores the
 * reply's data list in list and hands it to the adapter. Tapping a row opens WebViewActivity with
 * that row's url and name, or shows a toast when the row has no url. A failed or null reply calls
 * request(false), and reFreshPage fetches again.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.MaChaResultAdapter;
import com.telvalia.yuzhonglib.bean.MaChaChild;
import com.telvalia.yuzhonglib.bean.MaChaParert;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.util.List;

public class MaChaResultActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private FinalHttp finalHttp;
	private ListView listView;
	private MaChaResultAdapter adapter;
	/**
	 * list stays null until a non-null reply arrives and is replaced on each reply; onItemClick
	 * indexes it by position, so clicks rely on the adapter holding these same rows.
	 */
	private List<MaChaChild> list;
	private String idString;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresultactivity);
		initViews();
		finalHttp=new FinalHttp();

	}
	private void initViews() {
		getRateView(R.id.titlebar,true);
		getRateView(R.id.left_layout,true).setOnClickListener(this);
		getRateView(R.id.right_layout,true);
		getRateView(R.id.left,true).setOnClickListener(this);
		getRateView(R.id.right, true);
		getTextView(R.id.title, true,40);

		listView = (ListView) getRateView(R.id.listview, true);
		// The adapter starts with the still-null list, and rows appear only after adapter.reFresh
		// in the reply.
		adapter = new MaChaResultAdapter(getApplicationContext(), list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
	
		
		initFailView();

		idString = getIntent().getStringExtra("id");
		finalHttp = new FinalHttp();

		getData();
		
	}

	private void getData(){
		showLoad("加载中");
		finalHttp.get("http://203.0.113.5/YZQZFG/zyg/searchprice.php?id=" + idString, new SimpleGsonAjaxCallBack<MaChaParert>(MaChaParert.class) {

			@Override
			public void onResult(MaChaParert t) {
				if (t != null) {
					request(true);
					// The same list object is kept here and given to the adapter, which keeps
					// clicks and displayed rows in step.
					list=t.getData();
					adapter.reFresh(list);
				}else {
					request(false);
				}
				cancelLoad();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				cancelLoad();
				request(false);
			}});
		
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
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// A null or empty url counts as unavailable and shows a toast instead of opening the web
		// page.
		if (list.get(position).getUrl()==null||list.get(position).getUrl().length()==0) {
			ToastUtils.show(getApplicationContext(),"暂无此书");
		}else {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("url", list.get(position).getUrl());
			intent.putExtra("title", list.get(position).getName());
			startActivity(intent);
		}

	}
	@Override
	protected void reFreshPage() {
		getData();	
	}
}
