/*
 * Loads one text entry selected by the "type" extra and shows its title and description. initViews
 * wires the title bar, prepares the failure view and sends the first GET. reFreshPage repeats the
 * identical request with its own copy of the callback, so a retry behaves like the first load.
 * Each callback hides the loading indicator and switches the page to the failed state on a null
 * result or a network failure.
 */
package com.telvalia.yuzhonglib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.XYMsgData;

public class XYMsgActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleTextView,msgTextView;
	/**
	 * Kept in a field so reFreshPage can rebuild the same URL.
	 */
	private String typeString;
	private FinalHttp finalHttp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xymsgactivity);
		initViews();
	}
	private void initViews(){
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		titleTextView=(TextView) getTextView(R.id.title, true, 40);
		msgTextView=(TextView) getTextView(R.id.msg, true, 30);
		initFailView();
		typeString=getIntent().getStringExtra("type");
		finalHttp=new FinalHttp();
		showLoad("加载中");
		finalHttp.get("http://203.0.113.5/YZQZFG/index.php/App/exp/find?type="+typeString, new SimpleGsonAjaxCallBack<XYMsgData>(XYMsgData.class) {
			@Override
			public void onResult(XYMsgData t) {
				super.onResult(t);
				cancelLoad();
				if(t!=null){
					request(true);
					// The title-bar text is replaced with the entry's own title.
					titleTextView.setText(t.getTitle());
					msgTextView.setText(t.getDescription());
				}else{
					request(false);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				request(false);
				cancelLoad();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
		case R.id.left_layout:
			finish();
			break;
		}

	}
	@Override
	protected void reFreshPage() {
		showLoad("加载中");
		// Duplicates the request and callback from initViews; a change to the URL or the handling
		// must be made in both places.
		finalHttp.get("http://203.0.113.5/YZQZFG/index.php/App/exp/find?type="+typeString, new SimpleGsonAjaxCallBack<XYMsgData>(XYMsgData.class) {
			@Override
			public void onResult(XYMsgData t) {
				super.onResult(t);
				cancelLoad();
				if(t!=null){
					request(true);
					titleTextView.setText(t.getTitle());
					msgTextView.setText(t.getDescription());
				}else{
					request(false);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				request(false);
				cancelLoad();
			}
		});
	}
	
}
