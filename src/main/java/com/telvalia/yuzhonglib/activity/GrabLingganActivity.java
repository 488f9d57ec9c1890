/*
 * Shows a menu of three buttons and a template list, each leading to GrabLingganMsgActivity. A
 * list tap passes the drawable for that row as the "theme" extra. The buttons start the same
 * screen without extras, and the back controls finish.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.MoBanAdapter;

public class GrabLingganActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ListView listview;
	/**
	 * Indexed by list position: row 0 sends the first drawable, and a position past index 2 has no
	 * entry.
	 */
	private int[] resourece=new int[]{R.drawable.zhuanglinggan_1_1,R.drawable.zhuanglinggan_2_2,R.drawable.zhuanglinggan_3_3};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
 
	private void initViews() {
		setContentView(R.layout.zhualingan);
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		getTextView(R.id.title, true, 40f);
		getRateView(R.id.top_layout, true);
		getRateView(R.id.zhua_she, true).setOnClickListener(this);
		getRateView(R.id.zhua_yuyin, true).setOnClickListener(this);
		getRateView(R.id.zhua_txt, true).setOnClickListener(this);
		listview=(ListView) getRateView(R.id.listview, true);
		listview.setOnItemClickListener(this);
		listview.setAdapter(new MoBanAdapter(getApplicationContext()));
	}

	@Override
	public void onClick(View v) {
		// The intent is built before the switch, so for the back controls and unknown ids it has
		// no target class; the try block catches any exception from starting it.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.left:
		case R.id.left_layout:
			finish();
			break;
		// All three buttons start the same activity, and no extra tells them apart.
		case R.id.zhua_she:
			intent.setClass(getApplicationContext(), GrabLingganMsgActivity.class);
			break;
		case R.id.zhua_yuyin:
			intent.setClass(getApplicationContext(), GrabLingganMsgActivity.class);
			break;
		case R.id.zhua_txt:
			intent.setClass(getApplicationContext(), GrabLingganMsgActivity.class);
			break;

		default:
			break;
		}
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.setClass(getApplicationContext(), GrabLingganMsgActivity.class);
		// The drawable id is sent as an int extra named "theme".
		intent.putExtra("theme", resourece[position]);
		startActivity(intent);
		
	}
}
