/*
 * Shows or hides the soft keyboard through the InputMethodManager taken from a view's context.
 * Hiding goes by the view's window token.
 */
package com.telvalia.yuzhonglib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public class InputTools {

	/**
	 * 隐藏软键盘
	 */
	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 打开或关闭软键盘: "open" shows it for the field, anything else hides it.
	 */
	public static void KeyBoard(EditText txtSearchKey, String status) {
		InputMethodManager imm = (InputMethodManager) txtSearchKey.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if ("open".equals(status)) {
			txtSearchKey.requestFocus();
			// The field is focused first because showSoftInput acts on the focused view.
			// SHOW_IMPLICIT lets the system decline the request.
			imm.showSoftInput(txtSearchKey, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
		}
	}
}
