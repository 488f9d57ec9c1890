/*
 * Edits a list of AwardData entries, handed in under the "data" extra and shown in a swipe list.
 * The add button opens AwardDialog to add an entry, and tapping a row opens it with that row's
 * position and data to edit it. The dialog reports back through setMsg, which appends when the
 * index is -1 and replaces otherwise. Swiping left reveals a row, and dismissing rows removes
 * them. finish always hands the edited list back to the caller as the activity result.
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
import com.telvalia.yuzhonglib.adapter.AwardListAdapter;
import com.telvalia.yuzhonglib.bean.AwardData;
import com.telvalia.yuzhonglib.dialog.AwardDialog;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;

public class AwardListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AwardDialog.AddMsgBack {

	private TextView titleTextView;
	private AwardListAdapter adapter;

	private SwipeListView listView;
	private ArrayList<AwardData> awardDatas;
	private AwardDialog awardDialog;
	private Button addButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addexlist);
		initViews();
		awardDialog = new AwardDialog(this);
		awardDialog.setAddMsgBack(this);
	}

	private void initViews() {
		// The starting Intent must carry an extras bundle. A missing "data" entry just gives an
		// empty list.
		awardDatas = (ArrayList<AwardData>) getIntent().getExtras().getSerializable(
				"data");
		if (awardDatas == null) {
			awardDatas = new ArrayList<AwardData>();
		}
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		titleTextView = (TextView) getTextView(R.id.title, true, 40);
		titleTextView.setText(getResources().getString(R.string.addjiang));
		addButton = (Button) getTextView(R.id.add_btn, true, 28);
		addButton.setText(getResources().getString(R.string.addjiang));
		addButton.setOnClickListener(this);

		listView = (SwipeListView) getRateView(R.id.listview, true);
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		// Left offset is three quarters of the screen width, for example 540 on a 720-pixel-wide
		// screen.
		listView.setOffsetLeft(ScreenConfig.SCRREN_W * 3 / 4);
		adapter = new AwardListAdapter(this, awardDatas, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setSwipeListViewListener(new SwipeListViewListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		case R.id.add_btn:
			// Adding relies on the dialog reporting index -1 to setMsg.
			awardDialog.show();
			break;
		}

	}

	@Override
	public void finish() {
		// The list is never null after initViews, so every finish returns RESULT_OK with the list
		// under "data". The class set on the Intent does not affect where a result goes.
		if (awardDatas != null) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ApplyWishActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", awardDatas);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passing the position lets setMsg replace this exact entry instead of appending.
		awardDialog.setData(position, awardDatas.get(position));
		awardDialog.show();
	}

	/**
	 * 删除事件
	 */
	class SwipeListViewListener extends BaseSwipeListViewListener {

		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			// Closing opened rows on each tap, open and list change keeps at most one row
			// revealed.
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
			// The positions come highest first, so each removal leaves the lower indices still
			// valid. For example, [4, 1] removes index 4 and then index 1.
			for (int position : reverseSortedPositions) {
				awardDatas.remove(position);
			}
			adapter.setData(awardDatas);
		}

	}

	@Override
	public void setMsg(int index, AwardData awardData) {
		// For example, with three entries, index -1 appends a fourth, while index 1 overwrites the
		// second.
		if (index == -1) {
			awardDatas.add(awardData);
		} else {
			awardDatas.set(index, awardData);
		}
		adapter.setData(awardDatas);
	}
}
