/*
 * Shows a list of time-slot labels as custom RadioButtons and lets only one be selected at a time.
 * Every button ever created is kept in rbs, so a tap can clear them all and then mark the tapped
 * one. The tapped label becomes itemString, which getItemString returns.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvalia.yuzhonglib.view.RadioButton;

import java.util.ArrayList;
import java.util.List;

/***
 * 日期数据处理
 */
public class DateAdapter extends BaseAdapter {
	private Context context;
	private List<String> strings;
	/**
	 * Holds each button created in getView and never shrinks. Recycled buttons are not added
	 * again.
	 */
	private List<RadioButton> rbs = new ArrayList<RadioButton>();
	/**
	 * The last label tapped. It stays null until the first tap and is kept across setData.
	 */
	private String itemString;

	public DateAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return strings == null ? 0 : strings.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		RadioButton button;
		if (view == null) {
			button = new RadioButton(context);
			rbs.add(button);
		} else {
			button = (RadioButton) view;
		}
		// ChageImage(0) draws a button as selected and -1 as not selected. The label that matches
		// getItemString is drawn selected, so with no tap yet the first label is the one shown
		// chosen.
		if (strings.get(position).equals(getItemString())) {
			button.ChageImage(0);
		} else {
			button.ChageImage(-1);
		}
		button.setText(strings.get(position));
		// Bound again on every call because recycled buttons can show another position.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every button ever created, including any that are off screen, before the
				// tapped one is marked.
				int len = rbs.size();
				for (int i = 0; i < len; i++) {
					rbs.get(i).ChageImage(-1);
				}
				button.ChageImage(0);
				itemString = strings.get(position);
			}
		});
		return button;
	}

	public String getItemString() {
		// Until a time is tapped, the first one, drawn as selected, is the choice.
		return itemString == null ? (getCount() == 0 ? "" : strings.get(0)) : itemString;
	}

	/**
	 * Refreshes the labels without touching itemString.
	 */
	public void setData(List<String> strings) {
		this.strings = strings;
		this.notifyDataSetChanged();
	}

}
