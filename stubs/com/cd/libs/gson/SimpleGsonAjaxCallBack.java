/* Stands in for the outside library com.cd.libs: a string callback whose body Gson parses into T. */
package com.cd.libs.gson;

import com.cd.libs.afinal.http.AjaxCallBack;
import com.google.gson.Gson;

public class SimpleGsonAjaxCallBack<T> extends AjaxCallBack<String> {
	private Class<T> type;
	private boolean isLopping = true;

	public SimpleGsonAjaxCallBack(Class<T> type) {
		this.type = type;
	}

	/** the flag is only kept; nothing here reads it */
	public SimpleGsonAjaxCallBack<T> configIsLopping(boolean isLopping) {
		this.isLopping = isLopping;
		return this;
	}

	@Override
	public void onSuccess(String t) {
		T result = null;
		try {
			result = new Gson().fromJson(t, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		onResult(result);
	}

	/** the parsed body, or null when it doesn't parse; network errors go to onFailure only */
	public void onResult(T t) {
	}
}
