package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK one-key share helper. Sharing needs an account signed in to the
 * platform and the stand-in has none, so show() reports onError to the callback on the main
 * thread; nothing is shared. Its own outcome handlers do nothing.
 */
public class OnekeyShare implements PlatformActionListener {
	private static final int ACTION_SHARE = 9;

	private boolean silent;
	private String title;
	private String url;
	private String text;
	private String imagePath;
	private String platform;
	private PlatformActionListener callback;

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
		final Platform target = new Platform(platform);
		final PlatformActionListener listener = callback != null ? callback : this;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(target, ACTION_SHARE,
						new Throwable("no account is signed in to " + target.getName()));
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
