/* Stands in for the outside library com.cd.libs: a list of choices with a cancel button, at the screen's bottom. */
package com.cd.libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ActionSheet extends Dialog {
	private ListView list;
	private Button cancel;
	private OnitemclickListener listener;

	public interface OnitemclickListener {
		/** parent is the sheet's list, whose id is the one given to setId */
		void onItemClick(AdapterView<?> parent, int position);

		void onCancel();
	}

	public ActionSheet(Context context, int theme, int unused) {
		super(context, theme);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		list = new ListView(context);
		list.setBackgroundColor(Color.WHITE);
		cancel = new Button(context);
		root.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		root.addView(cancel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(root);
		Window w = getWindow();
		w.setGravity(Gravity.BOTTOM);
		w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (listener != null)
					listener.onItemClick(parent, position);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null)
					listener.onCancel();
			}
		});
	}

	public void setData(String[] items, String cancelText) {
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.BLACK);
				return tv;
			}
		});
		cancel.setText(cancelText);
	}

	public void setOnItemclickListener(OnitemclickListener listener) {
		this.listener = listener;
	}

	/** the id of the list handed to onItemClick */
	public void setId(int id) {
		list.setId(id);
	}
}
