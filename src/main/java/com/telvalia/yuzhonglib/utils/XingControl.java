/*
 * Drives a star rating made of the CheckBox children placed directly in one ViewGroup, collected
 * in child order at construction. setLen sets how many stars show, and addClick makes every box
 * call onClickItem.
 */
package com.telvalia.yuzhonglib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

// 当点击星星时的点击事件控制器
public class XingControl implements View.OnClickListener {

	private ViewGroup current;
	private List<CheckBox> cbs;

	public XingControl(ViewGroup view) {
		current = view;
		init();
	}

	private void init() {
		int len = current.getChildCount();
		if (cbs == null)
			cbs = new ArrayList<CheckBox>();
		for (int i = 0; i < len; i++) {
			View child = current.getChildAt(i);
			if (child instanceof CheckBox) {
				cbs.add((CheckBox) child);
			}
		}
	}

	public void setLen(int max) {

		if (cbs != null) {
			int len = cbs.size();
			for (int i = 0; i < len; i++) {
				// e.g. max 2 of five boxes checks the first two; 0 clears all.
				if (i < max)
					cbs.get(i).setChecked(true);
				else
					cbs.get(i).setChecked(false);
			}
		}
	}

	private void onClickItem(View view) {
		if (cbs != null) {
			int len = cbs.size();
			// Boxes before the clicked one stay checked and later ones are cleared; e.g. clicking
			// the third of five checks 1–3. A view not in the list checks every box.
			boolean checkd = true;
			for (int i = 0; i < len; i++) {
				CheckBox cb = cbs.get(i);
				if (view == cb) {
					cb.setChecked(true);
					checkd = false;
				} else {
					cb.setChecked(checkd);
				}
			}
		}
	}

	public void addClick() {
		if (cbs != null) {
			int len = cbs.size();
			for (int i = 0; i < len; i++) {
				cbs.get(i).setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		onClickItem(v);
	}

}
