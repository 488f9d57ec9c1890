/*
 * Collects a search term and a category choice, then opens the result screen. The grid adapter
 * holds the category choice. The right title button runs the search: it rejects an empty field
 * with a toast. Otherwise it starts GaoSearchResultActivity with the adapter's getItemString as
 * "type" and the typed text as "msg".
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.GaoSearchAdapter;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.view.ClearEditText;

public class GaoSearchActivity extends BaseActivity implements View.OnClickListener{

	private GridView gridView;
	private GaoSearchAdapter adapter;
	private ClearEditText editText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gaosearchactivity);
		initViews();
	}
	
	private void initViews(){
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		
		getTextView(R.id.title, true, 40);
		getRateView(R.id.searchkuang, true);
		// Rate-scaled like the other views and cast, so the layout must declare this id as a
		// ClearEditText.
		editText=(ClearEditText) getRateView(R.id.search_edit, true);
		getRateView(R.id.check_layout, true);
		gridView=(GridView) getRateView(R.id.gridview, true);
		adapter=new GaoSearchAdapter(getApplicationContext());
		gridView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		case R.id.right_layout:
		case R.id.right:
			//search
			if(editText.getText().length()==0||editText.getText()==null){
				ToastUtils.show(getApplicationContext(), "请输入检索内容");
				break;
			}
			Intent intent=new Intent();
			intent.setClass(getApplicationContext(), GaoSearchResultActivity.class);
			// Whatever the grid adapter reports when the search button is tapped is passed as the
			// category.
			intent.putExtra("type", adapter.getItemString());
			intent.putExtra("msg", editText.getText().toString());
			startActivity(intent);
			break;
		}
		
	}
}
