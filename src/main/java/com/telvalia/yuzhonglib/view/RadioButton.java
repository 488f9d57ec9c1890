/*
 * Builds a single-choice row from R.layout.radiobutton_item, holding a text and a check image.
 * ChageImage switches the row between checked (visible image, theme text color) and unchecked
 * (hidden image, grey text). The row starts unchecked, and setText only changes the label.
 */
package com.telvalia.yuzhonglib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalia.yuzhonglib.R;

/**
 * 单选项: a text with a check mark, built from R.layout.radiobutton_item. ChageImage(0) shows it
 * checked, ChageImage(-1) unchecked.
 */
public class RadioButton extends LinearLayout {
	private TextView textView;
	private ImageView imageView;

	public RadioButton(Context context) {
		super(context);
		// attachToRoot is true, so the layout's views become children of this LinearLayout and
		// findViewById below can find them.
		LayoutInflater.from(context).inflate(R.layout.radiobutton_item, this, true);
		textView = (TextView) findViewById(R.id.tv_item);
		imageView = (ImageView) findViewById(R.id.iv_item);
		imageView.setImageResource(R.drawable.icon_data_select);
		// Starts in the unchecked look, so a new row never shows the mark until it is chosen.
		ChageImage(-1);
	}

	/**
	 * 0 选中, -1 未选中
	 */
	public void ChageImage(int state) {
		// Only 0 means checked: -1 and every other value fall into the unchecked branch.
		if (state == 0) {
			imageView.setVisibility(View.VISIBLE);
			textView.setTextColor(getResources().getColor(R.color.theme));
		} else {
			// INVISIBLE rather than GONE keeps the image's space, so the text does not shift when
			// the state changes.
			imageView.setVisibility(View.INVISIBLE);
			textView.setTextColor(getResources().getColor(R.color.zihui));
		}
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
