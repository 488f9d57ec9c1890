/*
 * Shows the web page whose address arrives in the ad_url intent extra, under a scaled title bar
 * whose two back controls both finish the activity. onCreate sets the layout before initViews, so
 * the title bar, back buttons and WebView can be found by id, and JavaScript is switched on before
 * the page loads.
 */
package com.telvalia.yuzhonglib.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvalia.yuzhonglib.R;

/**
 * 广告页面：显示 ad_url 指向的网页
 */
public class ADWebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adweb);
		initViews();
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getTextView(R.id.title, true, 40);
		webView = getView(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("ad_url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		}
	}
}
