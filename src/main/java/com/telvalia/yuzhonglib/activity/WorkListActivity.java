/*
 * Edits a list of work-experience entries passed in as the "data" extra, and hands the edited list
 * back as the result when the screen closes. Tapping a row or the add button opens WorkDialog. Its
 * setMsg callback either appends an entry (position -1) or replaces one, and the adapter is then
 * refreshed with the same list. Rows swipe left to reveal actions. SwipeListViewListener closes
 * opened rows when a row starts opening, a front view is tapped or the list changes, and it
 * removes dismissed rows. finish is overridden, so each call to it, including from the back
 * buttons here, returns the current list with RESULT_OK.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.cd.libs.layout.ScreenConfig;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.WorkListAdapter;
import com.telvalia.yuzhonglib.bean.WorkData;
import com.telvalia.yuzhonglib.dialog.WorkDialog;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;

/**
 * 工作经历添加
 */
public class WorkListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, WorkDialog.AddMsgBack{

	private TextView titleTextView;
	private Button addButton;
	/**
	 * A single list instance is shared by the adapter, the dialog callback, the dismiss handler
	 * and finish.
	 */
	private ArrayList<WorkData> workDatas;
	private SwipeListView listView;
	private WorkListAdapter adapter;
	private WorkDialog workDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addexlist);
		initViews();
		workDialog=new WorkDialog(this);
		workDialog.setAddMsgBack(this);
	}
	private void initViews(){
		// The caller must pass an extras bundle; if it lacks a "data" entry, an empty list is used
		// instead.
		workDatas=(ArrayList<WorkData>) getIntent().getExtras().getSerializable("data");
		if(workDatas==null){
			workDatas=new ArrayList<WorkData>();
		}
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		titleTextView=(TextView) getTextView(R.id.title, true, 40);
		titleTextView.setText(getResources().getString(R.string.addwork));
		addButton=(Button) getTextView(R.id.add_btn, true, 28);
		addButton.setText(getResources().getString(R.string.addwork));
		addButton.setOnClickListener(this);
		
		listView=(SwipeListView) getRateView(R.id.listview, true);
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		// The reveal offset is three quarters of the screen width, e.g. 810 px on a 1080-px-wide
		// screen.
		listView.setOffsetLeft(ScreenConfig.SCRREN_W*3/4);
		adapter=new WorkListAdapter(this,workDatas,listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setSwipeListViewListener(new SwipeListViewListener());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
		case R.id.left_layout:
			finish();
			break;
		case R.id.add_btn:
			workDialog.show();
			break;
		}

	}
	@Override
	public void finish() {
		// After initViews workDatas is never null, so the result is set whenever finish runs after
		// onCreate.
		if(null!=workDatas){
			Intent intent=new Intent();
			intent.setClass(getApplicationContext(), ApplyWishActivity.class);
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("data", workDatas);
			intent.putExtras(mBundle);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
	
	class SwipeListViewListener extends BaseSwipeListViewListener {
		
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			listView.closeOpenedItems();
		}
		@Override
    	public void onStartOpen(int position, int action, boolean right) {
			super.onStartOpen(position, action, right);
			listView.closeOpenedItems();
    	}
		
		@Override
		public void onListChanged() {
			super.onListChanged();
			listView.closeOpenedItems();
		}
		
		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			// Positions arrive in descending order, so removing the higher index first keeps lower
			// ones valid; e.g. [4, 1] removes index 4, then index 1.
			for(int position : reverseSortedPositions){
				workDatas.remove(position);
			}
			adapter.setData(workDatas);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An existing row passes its own index, so the dialog's reply through setMsg overwrites
		// that slot.
		workDialog.setData(position,workDatas.get(position));
		workDialog.show();
	}

	
	@Override
	public void setMsg(int position, WorkData workData) {
		// Position -1 appends a new entry; any other index overwrites the entry at that index.
		if(position==-1){
			workDatas.add(workData);
		}else{
			workDatas.set(position, workData);
		}
		adapter.setData(workDatas);
	}
}
