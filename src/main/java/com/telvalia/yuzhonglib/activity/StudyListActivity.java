/*
 * Lists study records received in the "data" extra and lets the user add, edit and swipe-delete
 * them. StudyDialog handles both adding and editing and returns its result through setMsg, where
 * position -1 means a new record. Every way out goes through the overridden finish, which hands
 * the edited list back as the RESULT_OK result.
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
import com.telvalia.yuzhonglib.adapter.StudyListAdapter;
import com.telvalia.yuzhonglib.bean.StudyData;
import com.telvalia.yuzhonglib.dialog.StudyDialog;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;

/**
 * 描述：申请学习经历的页面
 * 
 */
public class StudyListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		StudyDialog.AddMsgBack {

	private TextView titleTextView;
	private Button addButton;
	private SwipeListView listView;
	private StudyListAdapter adapter;
	/**
	 * Owned by this screen and passed back whole on finish; a missing extra starts an empty list.
	 */
	private ArrayList<StudyData> studyDatas;
	private StudyDialog studyDialog;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addexlist);
		initViews();
		studyDialog = new StudyDialog(this);
		studyDialog.setAddMsgBack(this);
	}

	private void initViews() {
		studyDatas = (ArrayList<StudyData>) getIntent().getExtras().getSerializable("data");
		if (studyDatas == null) {
			studyDatas = new ArrayList<StudyData>();
		}
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		titleTextView = (TextView) getTextView(R.id.title, true, 40);
		titleTextView.setText(getResources().getString(R.string.addstudy));
		addButton = (Button) getTextView(R.id.add_btn, true, 28);
		addButton.setText(getResources().getString(R.string.addstudy));
		addButton.setOnClickListener(this);

		listView = (SwipeListView) getRateView(R.id.listview, true);
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		// The reveal offset is three quarters of the screen width; on a 720-pixel screen this is
		// 540.
		listView.setOffsetLeft(ScreenConfig.SCRREN_W * 3 / 4);
		adapter = new StudyListAdapter(StudyListActivity.this, studyDatas, listView);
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
			studyDialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		if (studyDatas != null) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ApplyWishActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", studyDatas);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the dialog pre-filled with the tapped row's index, so setMsg later replaces that
		// entry.
		studyDialog.setData(position, studyDatas.get(position));
		studyDialog.show();
	}

	@Override
	public void setMsg(int position, StudyData data) {
		// -1 marks a record created by the add button; any other value is the index to overwrite.
		if (position == -1) {
			studyDatas.add(data);
		} else {
			studyDatas.set(position, data);
		}
		adapter.setData(studyDatas);
	}

	/**
	 * Closes any opened row when the front is tapped, another row starts to open or the list
	 * changes.
	 */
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
			// Positions arrive sorted high to low, so removing one does not shift the indices
			// still to be removed; for [5, 2], removing 5 first leaves index 2 valid.
			for (int position : reverseSortedPositions) {
				studyDatas.remove(position);
			}
			adapter.setData(studyDatas);
		}
	}
}
