/*
 * Shows one news article, fetched by the id that the opening intent carries under "id". initViews
 * sets up the views and starts the request, and onResult fills in the title, the date and the body
 * text, or signals failure on a null reply. reFreshPage repeats the same request.
 */
package com.telvalia.yuzhonglib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.NewsData;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;

public class LookNewsMsgActivity extends BaseActivity implements 
		View.OnClickListener, MultiHttpRequst.RequestListener<NewsData> {

	private MultiHttpRequst<NewsData> multiHttpRequst;
	private TextView newstitleTextView, timeTextView;

	private String idString;

	private LinearLayout msgLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.looknewsmsgactivity);
		initViews();
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		getTextView(R.id.title, true, 40);
		newstitleTextView = (TextView) getTextView(R.id.newstitle, true, 30);
		timeTextView = (TextView) getTextView(R.id.time, true, 26);
		msgLayout=(LinearLayout) getRateView(R.id.msglayout, true);
		getRateView(R.id.layout, true);
		
		
		initFailView();
		
		// The id comes from the list screen's "id" extra; a missing extra leaves idString null,
		// and it is concatenated into the request as is.
		idString = getIntent().getStringExtra("id");
		multiHttpRequst = new MultiHttpRequst<NewsData>(NewsData.class);
		multiHttpRequst.setListener(this);
		showLoad("加载中");
		multiHttpRequst.get(0, "http://203.0.113.5/YZQZFG/index.php/app/News/content?id=" + idString,
				-1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResult(int tp, NewsData t, int code, boolean isfirst) {
		cancelLoad();
		if (t != null) {
			request(true);
			newstitleTextView.setText(t.getTitle());
			timeTextView.setText("时间："+t.getDate());
			addText(msgLayout, t.getDescription());
			
		} else {
			request(false);
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		request(false);
		cancelLoad();
	}
	@Override
	protected void reFreshPage() {
		showLoad("加载中");
		multiHttpRequst.get(0, "http://203.0.113.5/YZQZFG/index.php/app/News/content?id=" + idString,
				-1);
	}

}
