/*
 * Spinner dialog built from the load layout. The icon's AnimationDrawable background starts as
 * soon as the view is built, and setText changes the message shown with it.
 */
package com.telvalia.yuzhonglib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.utils.AdaptiveScreen;

public class Loading extends Dialog {

	private AdaptiveScreen as;
	private TextView textview;

	public Loading(Context context) {
		this(context, R.style.loaddialog);
		init(context);
	}

	public Loading(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {
		setContentView(initView());
	}

	public void setText(String msg) {
		// Guarded so the call is ignored if findViewById did not find the load text view.
		if (textview != null) {
			textview.setText(msg);
		}
	}

	private View initView() {
		as = new AdaptiveScreen(getOwnerActivity());
		View view = LayoutInflater.from(getContext()).inflate(R.layout.load,
				null);
		as.getRateView(view, R.id.layout, true);
		ImageView imageview = (ImageView) as.getRateView(view, R.id.load_icon,
				true);
		textview = (TextView) view.findViewById(R.id.load);
		// The icon's background must be an AnimationDrawable in the layout, or this cast fails.
		AnimationDrawable ad = (AnimationDrawable) imageview.getBackground();
		ad.start();
		return view;
	}
}
