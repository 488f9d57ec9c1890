package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's location SDK client. start, requestLocation and requestPoi each report one
 * fix to the registered listeners on the main thread. The fix is read from the system properties
 * "location.lat" and "location.lng", 29.5576 / 106.5770 when they are not set.
 */
public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		report(false);
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		report(false);
	}

	public void requestPoi() {
		report(true);
	}

	private void report(final boolean poi) {
		final BDLocation location = new BDLocation(
				Double.parseDouble(System.getProperty("location.lat", "29.5576")),
				Double.parseDouble(System.getProperty("location.lng", "106.5770")));
		handler.post(new Runnable() {
			@Override
			public void run() {
				// a client stopped before the fix arrives reports nothing
				if (!started)
					return;
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (poi)
						listener.onReceivePoi(location);
					else
						listener.onReceiveLocation(location);
				}
			}
		});
	}
}
