/*
 * Shows a full-screen list of phone numbers; the caller builds the dialog, calls setData with the
 * numbers, then shows it. A tap dials through BaseActivity.call when the host activity is one, and
 * otherwise opens the system dialer. Either way the dialog then cancels. The back arrow and its
 * layout cancel it too.
 */
package com.telvalia.yuzhonglib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.activity.BaseActivity;
import com.telvalia.yuzhonglib.adapter.ListAdapter;
import com.telvalia.yuzhonglib.utils.AdaptiveScreen;

/**
 * 电话列表对话框: a tap on a number dials it and closes the dialog.
 */
public class PhoneListDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Activity activity;
	private AdaptiveScreen as;
	private ListAdapter adapter;
	private String[] phones;

	public PhoneListDialog(Activity activity) {
		super(activity, R.style.mydialog);
		this.activity = activity;
		// phones is still null when initView builds the adapter, so the list fills only once
		// setData runs.
		setContentView(initView());
		// Sets the window's width and height to fill the screen in both directions.
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.width = WindowManager.LayoutParams.FILL_PARENT;
		lay.height = WindowManager.LayoutParams.FILL_PARENT;
	}

	private View initView() {
		as = new AdaptiveScreen(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.phonelistdialog, null);
		as.getRateView(view, R.id.titlebar, true);
		as.getRateView(view, R.id.left_layout, true).setOnClickListener(this);
		as.getRateView(view, R.id.left, true).setOnClickListener(this);
		((TextView) as.getTextView(view, R.id.title, true, 40)).setText("拨打电话");
		ListView listView = (ListView) as.getRateView(view, R.id.listview, true);
		adapter = new ListAdapter(activity, phones);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	/**
	 * 电话号码列表
	 */
	public void setData(String[] phones) {
		// Keeps the array for onItemClick, which indexes it by position, and hands the same array
		// to the adapter so that rows and taps match.
		this.phones = phones;
		adapter.setData(phones);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			cancel();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the array from setData; with a three-number array, a tap on the third
		// row dials phones[2].
		String phone = phones[position];
		if (activity instanceof BaseActivity)
			((BaseActivity) activity).call(phone);
		else
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		cancel();
	}
}
