/*
 * Small popup with a zan button and a pinlun button, shown beside an anchor view by showAsZan. A
 * click on either button dismisses the popup and then reports which one was pressed to the
 * ZanAndPl listener, if one is set. Two helpers show or hide the soft keyboard for an EditText
 * through the stored context.
 */
package com.telvalia.yuzhonglib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;

public class ZAndpinglunPop extends PopupWindow implements View.OnClickListener {
	
	public Context context;
	
	private View zan,pinlun;
	
	public ZAndpinglunPop(Context context) {
		super(context);
		this.context = context;
		initPop();
	}
	
	private void initPop(){
		// The transparent background leaves only the inflated layout visible, and the size wraps
		// that layout.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(createPop());
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		update();
	}
	
	private View createPop(){
		View layout = LayoutInflater.from(context)
											.inflate(R.layout.zan_pinglun_pop, null);
		LayoutUtils.rateScale(context, layout.findViewById(R.id.layout), true);
		zan = layout.findViewById(R.id.zan);
		pinlun = layout.findViewById(R.id.pinlun);
		zan.setOnClickListener(this);
		pinlun.setOnClickListener(this);
		return layout;
	}
	
	public void showAsZan(View view){
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Placed left of the anchor and vertically centred on it.
		int x = location[0] - LayoutUtils.getRate4px(316);
		int y = location[1] + view.getHeight()/2 - LayoutUtils.getRate4px(55)/2;
		showAtLocation(view, Gravity.LEFT|Gravity.TOP, x, y);
	}

	public void showSoftInput(EditText view){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard with no extra show options, and the target is the given
		// EditText.
		imm.showSoftInput(view, 0);
	}
	public void cancelSoftInput(EditText view){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard attached to the EditText's window, so the view must be attached for
		// its token to be useful.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, even when no listener is set. Ids other than zan and pinlun report
		// nothing.
		dismiss();
		if (listener != null) {
			switch (v.getId()) {
				case R.id.zan:
					listener.zan();
					break;
				case R.id.pinlun:
					listener.pinlun();
					break;
			}
		}
	}
	
	public interface ZanAndPl {
		void zan();
		void pinlun();
	}
	
	/**
	 * Set through setListener. It may stay null, in which case clicks only dismiss the popup.
	 */
	private ZanAndPl listener;
	
	public void setListener(ZanAndPl listener) {
		this.listener = listener;
	}
}
