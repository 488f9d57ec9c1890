/*
 * Full-screen dialog that shows an array of strings in a list, writes the tapped item into a
 * TextView supplied by the caller, then closes. setData sets the title, the target view and the
 * array. It must run before any item is tapped, because onItemClick reads both the view and the
 * array.
 */
package com.telvalia.yuzhonglib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.ListAdapter;
import com.telvalia.yuzhonglib.utils.AdaptiveScreen;

public class ListDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Context context;
	private AdaptiveScreen as;
	private ListView listView;
	/**
	 * Created in initView while list is still null; setData later supplies the real array.
	 */
	private ListAdapter adapter;
	private String[] list;
	private TextView textView;
	private TextView titleTextView;

	public ListDialog(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		init();
	}

	private void init() {
		setContentView(initView());
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.width = WindowManager.LayoutParams.FILL_PARENT;
		lay.height = WindowManager.LayoutParams.FILL_PARENT;
	}

	private View initView() {
		as = new AdaptiveScreen((Activity) context);
		View view = LayoutInflater.from(context).inflate(R.layout.listdialog,
				null);
		as.getRateView(view, R.id.titlebar, true);
		as.getRateView(view, R.id.left_layout, true).setOnClickListener(this);
		as.getRateView(view, R.id.right_layout, true).setOnClickListener(this);
		as.getRateView(view, R.id.left, true).setOnClickListener(this);
		as.getRateView(view, R.id.right, true).setOnClickListener(this);
		titleTextView = (TextView) as
				.getTextView(view, R.id.title, true, 40);
		listView = (ListView) as.getRateView(view, R.id.listview, true);
		// list is null at this point, because the constructor runs before any setData call.
		adapter = new ListAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	public void setData(TextView textView, String titleString,
			String[] list) {
		titleTextView.setText(titleString);
		this.textView = textView;
		this.list = list;
		// The array is kept here as well, because onItemClick indexes it by position.
		adapter.setData(list);
	}

	@Override
	public void onClick(View v) {
		// Only the left controls close the dialog; right_layout and right get this listener but
		// have no case here.
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			cancel();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the same array the adapter was given, so tapping the second row writes
		// list[1].
		textView.setText(list[position]);
		cancel();
	}
}
