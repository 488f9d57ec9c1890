package com.telvalia.yuzhonglib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: the clear icon on the right shows while the field has focus and text, and a
 * tap on it empties the field.
 */
public class ClearEditText extends EditText {
	private Drawable clearDrawable;
	private boolean hasFocus;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null)
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Sized to the text so the icon does not stretch the field.
		int size = (int) getTextSize();
		clearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable)
				setText("");
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		hasFocus = focused;
		setClearIconVisible(focused && getText().length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] ds = getCompoundDrawables();
		setCompoundDrawables(ds[0], ds[1], visible ? clearDrawable : null, ds[3]);
	}

	@Override
	protected void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(s, start, lengthBefore, lengthAfter);
		// clearDrawable is still null while the super constructor sets the initial text.
		if (clearDrawable != null)
			setClearIconVisible(hasFocus && s.length() > 0);
	}
}
