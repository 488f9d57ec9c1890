package com.telvalia.yuzhonglib.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of an EditText's text to the current listener. A recycled row keeps its
 * watcher and only swaps the listener.
 */
public class MyTextWatcher implements TextWatcher {
	private OnTextChangedListener listener;

	public void setListener(OnTextChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (listener != null)
			listener.onTextChanged(s.toString());
	}

	public interface OnTextChangedListener {
		void onTextChanged(String text);
	}
}
