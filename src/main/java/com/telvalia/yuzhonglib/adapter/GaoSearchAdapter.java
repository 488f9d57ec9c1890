/*
 * Offers three fixed search targets as a column of custom RadioButton rows and remembers the one
 * picked. The labels in strings and the keys in types are parallel arrays indexed by position. A
 * click clears the marker on every button the adapter has created, marks the clicked one and
 * stores its key. getItemString returns that key, or types[0] when nothing has been picked yet.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvalia.yuzhonglib.view.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class GaoSearchAdapter extends BaseAdapter {
/**
 * The entry at each index is the key for the label at the same index in strings; the third key is
 * an empty string.
 */
public static String[] types = {"opac","wanfang",""};
	private String[] strings = {"图书","论文","数字资源" };
	private List<RadioButton> rbs = new ArrayList<RadioButton>();
	private String itemString;
	private Context context;

	public GaoSearchAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return strings.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RadioButton rb;
		if (convertView==null) {
			convertView = new RadioButton(context);
			rb = (RadioButton) convertView;
			// Only new buttons are recorded, so rbs holds each button exactly once for the click
			// handler to reset.
			rbs.add(rb);
		}else {
			rb = (RadioButton) convertView;
		}
		
		// The marker is set from the stored key on every bind, so a recycled button does not keep
		// another row's state.
		if (types[position].equals(getItemString())) {
			rb.ChageImage(0);
		}else {
			rb.ChageImage(-1);
		}
		
		rb.setText(strings[position]);
		
		// The listener is replaced on each bind so that it captures this row's position and
		// button.
		rb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int len = rbs.size();
				for (int i = 0; i < len; i++) {
					rbs.get(i).ChageImage(-1);
				}
				rb.ChageImage(0);
				itemString = types[position];
			}
		});
		return rb;
	}
	
	public String getItemString() {
		return itemString==null?types[0]:itemString;
	}

}
