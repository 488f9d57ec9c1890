/*
 * Base for tab pages: subclasses supply findViewById and getContext, and every other helper builds
 * on them. It lazily creates and caches the login helper, login dialog, loading dialog and
 * database. It also scales views through LayoutUtils and ScreenConfig, overlays a refresh button
 * when a request fails, and reports when a list reaches its end. The view-lookup helpers work only
 * once the subclass's view exists.
 */
package com.telvalia.yuzhonglib.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cd.libs.afinal.FinalDb;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.cd.libs.tab.BaseTabView;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.dialog.Loading;
import com.telvalia.yuzhonglib.dialog.LoginDialog;

/**********
 * 
 * tab基类
 * 
 */
public abstract class MyBaseTabView extends BaseTabView implements
		AbsListView.OnScrollListener {

	private RelativeLayout failView;
	private Loading load;
	private LoginDialog login;
	private LoginUtils lu;
	private View fail_content;
	private FinalDb fb;

	/**
	 * Calling this more than once has no further effect. It needs a ViewGroup with id fail_main in
	 * the layout; without one no overlay is made and request changes nothing. The overlay fills
	 * fail_main and starts hidden.
	 */
	public void initFailView() {
		if (failView != null) {
			return;
		}
		View view = findViewById(R.id.fail_main);
		fail_content = findViewById(R.id.faile_content);
		if (view != null && view instanceof ViewGroup) {
			failView = new RelativeLayout(getContext());
			initFailViewContent();
			((ViewGroup) view).addView(failView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

	}

	public boolean isLogin() {
		if (lu == null) {
			lu = new LoginUtils(getContext());
		}
		return lu.isLogin();
	}

	public LoginUtils getLoginUtils() {
		if (lu == null) {
			lu = new LoginUtils(getContext());
		}
		return lu;
	}

	public LoginDialog getLoginDialog() {
		if (login == null) {
			login = new LoginDialog(getContext());
		}
		return login;
	}

	protected void reFreshPage() {

	}

	/**
	 * true hides the overlay and shows fail_content, and false does the reverse. Call it after
	 * initFailView; before that failView is null and nothing changes.
	 */
	protected void request(boolean isSuc) {
		if (failView != null) {
			if (isSuc) {
				failView.setVisibility(View.GONE);
				if (fail_content != null) {
					fail_content.setVisibility(View.VISIBLE);
				}
			} else {
				failView.setVisibility(View.VISIBLE);
				if (fail_content != null) {
					fail_content.setVisibility(View.GONE);
				}
			}
		}

	}

	private void initFailViewContent() {
		failView.setVisibility(View.GONE);
		if (fail_content != null) {
			fail_content.setVisibility(View.GONE);
		}
		Button btn = new Button(getContext());
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the overlay, then calls the reFreshPage hook, which is empty unless a
				// subclass overrides it. fail_content stays hidden until request(true).
				failView.setVisibility(View.GONE);
				reFreshPage();
			}
		});
		failView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// swallow touches so the views underneath are not reachable
				return true;
			}
		});
		btn.setBackgroundColor(Color.WHITE);
		btn.setText("点击刷新");
		failView.addView(btn);
		// The cast works only after addView, which gives the button RelativeLayout params.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		btn.setLayoutParams(params);
	}

	/**
	 * One Loading dialog per tab is reused. A second call while it is showing only updates its
	 * text.
	 */
	protected void showLoad(String msg) {
		if (load == null) {
			load = new Loading(getContext());
		}
		load.setText(msg);
		if (!load.isShowing()) {
			load.show();
		}
	}

	protected void cancelLoad() {
		if (load != null) {
			load.cancel();
		}
	}

	public FinalDb getDb() {
		if (fb == null) {
			fb = FinalDb.create(getContext(), "yuzhong.db");
		}
		return fb;
	}
	public abstract View findViewById(int id);

	public abstract Context getContext();

	/**
	 * Unchecked cast: a wrong target type fails with ClassCastException at the caller's
	 * assignment, not here.
	 */
	protected <T extends View> T getView(int id) {
		View childView = findViewById(id);
		return (T) childView;
	}

	/***
	 * 获取显示器对应的View
	 * 
	 * @param id
	 */
	protected <T extends View> T getRateView(int id, boolean isMin) {
		View childView = findViewById(id);
		// While ScreenConfig.INITBAR is false, each call also passes the view to
		// ScreenConfig.initBar. In that state a view with isMin false goes to ScreenConfig.addView
		// instead of being scaled here. Once INITBAR is true, every view is scaled through
		// rateView. getContext must return an Activity on the first path.
		if (!ScreenConfig.INITBAR) {
			if (!isMin) {
				ScreenConfig.addView(childView);
			} else {
				rateView(childView, isMin);
			}
			ScreenConfig.initBar((Activity) getContext(), childView);
		} else {
			rateView(childView, isMin);
		}
		return (T) childView;
	}

	/***
	 * 获取显示器对应的View
	 * 
	 * @param id
	 */
	protected <T extends View> T getTextView(int id, boolean isMin,
			float textSize) {
		View childView = getRateView(id, isMin);
		if (childView instanceof TextView) {
			TextView tv = (TextView) childView;
			LayoutUtils.setTextSize(tv, textSize);
		}
		return (T) childView;
	}

	protected void rateView(View v, boolean isMin) {
		LayoutUtils.rateScale(getContext(), v, isMin);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (isonBottom) {
			// && binds before ||. The first clause fires when the list is longer than the screen
			// and its last row is visible: total 20, visible 8, first 12 gives 20 >= 20. The
			// second fires when isPageMax matches. Either way onBottom runs on every scroll
			// callback while the condition holds, so subclasses gate repeats with onBottomStop.
			if (totalItemCount > visibleItemCount
					&& firstVisibleItem + visibleItemCount >= totalItemCount
					|| isPageMax(totalItemCount)) {
				onBottom();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	public int pageNum = 0;

	/**
	 * A pageNum of 0 turns this check off; otherwise a total equal to pageNum counts as reaching
	 * the bottom.
	 */
	public boolean isPageMax(int total) {
		return pageNum != 0 && pageNum == total;
	}

	public void setOnBottom(int pageNum) {
		this.pageNum = pageNum;
	}

	public void onBottom() {
	}

	private boolean isonBottom = true;

	protected void onBottomStop() {
		isonBottom = false;
	}

	protected void onBottomStart() {
		isonBottom = true;
	}

}
