/* Stands in for the outside library com.cd.libs: handle of a running FinalHttp request. */
package com.cd.libs.afinal.http;

public class HttpHandler<T> {
	private volatile boolean stop;

	/** stops the request; no callback is delivered after this */
	public void stop() {
		stop = true;
	}

	public boolean isStop() {
		return stop;
	}
}
