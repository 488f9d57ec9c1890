package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 多列ListView的适配器: each ListView row is a horizontal LinearLayout of getNumColumns() equal
 * cells, cell i of row r showing child r * columns + i. Subclasses give the cells through
 * getChildCount and getChildView. A reused row hands each cell view back to getChildView, so a
 * cell view always stays in the same column.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
	private int numColumns = 1;
	private AdapterView.OnItemClickListener onItemClickListener;

	/** 子项数量 */
	public abstract int getChildCount();

	/** 子项视图, like getView for one cell */
	public abstract View getChildView(int position, View convertView, ViewGroup parent);

	public abstract Context getContext();

	public int getNumColumns() {
		return numColumns;
	}

	/**
	 * 设置列数; rows are rebuilt when it changes.
	 */
	public void setNumColumns(int numColumns) {
		if (numColumns < 1)
			numColumns = 1;
		if (this.numColumns != numColumns) {
			this.numColumns = numColumns;
			notifyDataSetChanged();
		}
	}

	/**
	 * A tap on a cell calls onItemClick(the ListView, cell, child index, child index); header
	 * rows do not shift the index.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	public int getCount() {
		int count = getChildCount();
		return (count + numColumns - 1) / numColumns;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == numColumns) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
		}
		int count = getChildCount();
		for (int i = 0; i < numColumns; i++) {
			int index = position * numColumns + i;
			View old = i < row.getChildCount() ? row.getChildAt(i) : null;
			if (index >= count) {
				// Past the last child: the column keeps its place but shows nothing.
				if (old != null) {
					old.setVisibility(View.INVISIBLE);
					old.setOnClickListener(null);
				} else {
					row.addView(new Blank(getContext()), cellParams(null));
				}
				continue;
			}
			View cell = getChildView(index, old instanceof Blank ? null : old, row);
			if (cell != old) {
				if (old != null)
					row.removeViewAt(i);
				row.addView(cell, i, cellParams(cell.getLayoutParams()));
			}
			cell.setVisibility(View.VISIBLE);
			cell.setOnClickListener(new CellClick(parent, index));
		}
		return row;
	}

	private LinearLayout.LayoutParams cellParams(ViewGroup.LayoutParams lp) {
		int height = lp == null ? LinearLayout.LayoutParams.WRAP_CONTENT : lp.height;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1);
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
			params.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
		}
		return params;
	}

	/** the filler of an empty column */
	private static class Blank extends View {
		Blank(Context context) {
			super(context);
		}
	}

	private class CellClick implements View.OnClickListener {
		private ViewGroup parent;
		private int index;

		CellClick(ViewGroup parent, int index) {
			this.parent = parent;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (onItemClickListener != null)
				onItemClickListener.onItemClick(parent instanceof AdapterView ? (AdapterView<?>) parent : null,
						v, index, index);
		}
	}
}
