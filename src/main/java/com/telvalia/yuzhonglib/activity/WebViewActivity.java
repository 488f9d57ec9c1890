/*
 * Shows the web page from the url intent extra under a title bar that shows the title extra;
 * either back control finishes the activity. JavaScript is enabled, and a plain WebViewClient
 * keeps followed links inside this WebView instead of handing them to another app.
 */
package com.telvalia.yuzhonglib.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvalia.yuzhonglib.R;

/**
 * 网页：在标题 title 下显示 url
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewactivity);
		initViews();
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		TextView title = getTextView(R.id.title, true, 40);
		title.setText(getIntent().getStringExtra("title"));
		webView = getView(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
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
