/*
 * Fetches the hot-search keyword list and shows it in a KeywordsFlow ten words at a time, or the
 * whole list when it holds fewer than ten. A swipe of more than 100 px replaces the shown words
 * with the next batch from KeywordBatches, which wraps around the list. Tapping a word opens
 * GaoSearchResultActivity with its type and text when the network is available. A failed or empty
 * load shows the failure view through request(false), and reFreshPage repeats the fetch.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.HotChild;
import com.telvalia.yuzhonglib.bean.HotParert;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.view.KeywordsFlow;

import java.util.ArrayList;
import java.util.List;

public class HotSearchActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	private List<HotChild> data;
	private KeywordsFlow keywordsFlow;
	private FinalHttp finalHttp;
	private KeywordBatches batches;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotsearch);
		initViews();
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true);
		getTextView(R.id.title, true, 40);
		getRateView(R.id.faile_content, true);
		keywordsFlow = (KeywordsFlow) getRateView(R.id.keywords, true);
		keywordsFlow.setDuration(1000);
		keywordsFlow.setOnItemClickListener(this);
		keywordsFlow.setOnTouchListener(this);
		initFailView();
		finalHttp = new FinalHttp();
		setData();
	}

	/**
	 * On a parsed reply this stores the list, builds fresh batches and shows the first one; a null
	 * result or a network failure shows the failure view.
	 */
	private void setData() {
		if (finalHttp != null) {
			finalHttp.get("http://203.0.113.5/YZQZFG/index.php/app/Search/searchhot", new SimpleGsonAjaxCallBack<HotParert>(HotParert.class) {

				@Override
				public void onResult(HotParert t) {
					super.onResult(t);
					cancelLoad();
					if (t != null) {
						request(true);
						data=t.getData();
						batches = new KeywordBatches(data);
						feedKeywordsFlow();
						keywordsFlow.go2Show(2);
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

	private void feedKeywordsFlow() {
		List<HotChild> hot = batches.getNext();
		for (int i = 0; i < hot.size(); i++) {
			keywordsFlow.feedKeyword(hot.get(i));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		// Any other click comes from a keyword view, whose view id is used as an index into data
		// to look up its type.
		default:
			TextView textView = (TextView) v;
			if (MyUtils.isNetWork(this)) {
				Intent intent = new Intent();
				intent.setClass(this, GaoSearchResultActivity.class);
				intent.putExtra("type", data.get(textView.getId()).getType());
				intent.putExtra("msg", textView.getText().toString());
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Touch-down coordinates, compared with the touch-up point to detect a swipe.
	 */
	double x1 = 0, x2, y1, y2;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x1 = event.getX();
			y1 = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			x2 = event.getX();
			y2 = event.getY();
			// a swipe of more than 100px shows the next batch of keywords, once they have come
			if (batches != null && (Math.abs(x2 - x1) > 100 || Math.abs(y2 - y1) > 100)) {
				keywordsFlow.rubKeywords();
				feedKeywordsFlow();
				keywordsFlow.go2Show(2);
			}
			break;
		}
		// Every touch is consumed, so the swipe check always sees both down and up.
		return true;
	}

	@Override
	protected void reFreshPage() {
		setData();
	}

	/**
	 * Hands out keywords in rounds. With fewer than ten it returns the whole list every time;
	 * otherwise it returns ten items starting at index, wrapping to 0. For example, with 13 items
	 * the first call gives 0–9 and sets index to 10, and the second gives 10, 11, 12, 0–6 and
	 * leaves index at 7.
	 */
	class KeywordBatches{
		List<HotChild> childs;
		int index =0;
		public KeywordBatches(List<HotChild> childs){
			this.childs=childs;
		}
		private int getCount(){
			return childs==null?0:childs.size();
		}
		public List<HotChild> getNext(){
			List<HotChild> childss=new ArrayList<HotChild>();
			int len=getCount();
			if (len<10) {
				childss=childs;
			}else{
				for (int i = 0; i < 10; i++) {
					if ( index>=len) {
						index = 0;
					}
					childss.add(childs.get(index));
					index++;
				}
			}
			return childss;
		}
	}
}
