/*
 * Builds the search tab once, on the first getView, scaling its title bar, three entry rows, icons
 * and divider lines. Taps on the first two entry rows open activities, and the third only shows a
 * toast. The left and right title views also get this listener, but onClick has no case for them,
 * so tapping them does nothing.
 */
package com.telvalia.yuzhonglib.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.activity.GaoSearchActivity;
import com.telvalia.yuzhonglib.activity.HotSearchActivity;
import com.telvalia.yuzhonglib.utils.ToastUtils;

/***
 * "搜索"页面容器
 * 
 */
public class Search extends MyBaseTabView implements View.OnClickListener{

	private Activity ac;
	private View currentView;
	public Search(Activity ac) {
		this.ac = ac;
	}
	@Override
	public View getView() {
		if (currentView == null) {
			createView();
		}
		return currentView;
	}
	private void createView() {
		// Inflation must come before the getRateView calls, which look views up through
		// currentView.
		currentView = LayoutInflater.from(getContext()).inflate(R.layout.search,null);
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		getTextView(R.id.title, true, 40);
		getRateView(R.id.hotlayout, true).setOnClickListener(this);
		getRateView(R.id.seachlayout, true).setOnClickListener(this);
		getRateView(R.id.dianlyout, true).setOnClickListener(this);
		
		getRateView(R.id.hotseach, true);
		getRateView(R.id.seach, true);
		getRateView(R.id.dian, true);
		
		getTextView(R.id.hotseach_txt, true, 26);
		getTextView(R.id.seach_txt, true, 26);
		
		getRateView(R.id.line1, true);
		getRateView(R.id.line2, true);
		
		
	
	}
	
	@Override
	public Context getContext() {
		return ac;
	}
	
	@Override
	public View findViewById(int id) {
		return currentView.findViewById(id);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotlayout:
			Intent it=new Intent();
			it.setClass(ac, HotSearchActivity.class);
			ac.startActivity(it);
			
			break;
		case R.id.seachlayout:
			Intent it1=new Intent();
			it1.setClass(ac, GaoSearchActivity.class);
			ac.startActivity(it1);
			
			break;
		case R.id.dianlyout:
			ToastUtils.show(ac, "暂未开放");
			
			break;

		default:
			break;
		}
	}

}
