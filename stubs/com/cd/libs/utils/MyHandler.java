/* Stands in for the outside library com.cd.libs: a main-thread Handler that passes messages to a listener. */
package com.cd.libs.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MyHandler extends Handler {
	private HandleMessageListener listener;

	public interface HandleMessageListener {
		void handleMessage(Message msg);
	}

	public MyHandler(HandleMessageListener listener) {
		super(Looper.getMainLooper());
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.handleMessage(msg);
	}
}
