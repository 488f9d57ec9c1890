/* Stands in for the outside library com.cd.libs: callbacks of a FinalHttp request, run on the main thread. */
package com.cd.libs.afinal.http;

public class AjaxCallBack<T> {
	private boolean progress;
	private int rate = 1000;

	/** turns onLoading on, reported at most every rate ms */
	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
