/*
 * Shows a book's details. The description comes from the intent's "content" extra, the cover from
 * "imgurl", and extra lines come from the static list GaoSearchResultActivity.txt. initViews runs
 * before the image is loaded because it is what reads the "imgurl" extra.
 */
package com.telvalia.yuzhonglib.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.config.SDConfig;

public class BookMsgActivity extends BaseActivity implements View.OnClickListener{
	private String contentString;
	private String imgurl;
	private TextView bookmsgTextView;
	private LinearLayout bookgcLayout;
	private ImageView bookimg;
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmsgactivity);
		initViews();
		// The cover is requested only for a non-empty address, sized to 309 by 432 pixels after
		// LayoutUtils.getRate4px scaling.
		imageLoader = new ImageLoader(SDConfig.SEARCH);
		if(imgurl!=null&&imgurl.length()!=0)
		imageLoader.displayImage(imgurl,bookimg,LayoutUtils.getRate4px(309), LayoutUtils.getRate4px(432),-1);
	}
	private void initViews(){
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		getTextView(R.id.title, true, 40);
		bookmsgTextView = getTextView(R.id.bookmsg, true, 26);
		bookgcLayout = getRateView(R.id.bookgc, true);
		bookimg = getRateView(R.id.bookimg, true);
		getRateView(R.id.layout, true);
		imgurl = getIntent().getStringExtra("imgurl");
		contentString = getIntent().getStringExtra("content");
		bookmsgTextView.setText(contentString);
		int padding = (int) (ScreenConfig.ABS_RATEW * 20);
		// Reads the list that GaoSearchResultActivity holds, which must be non-null when this
		// screen opens. Each entry becomes one padded grey line in bookgc.
		for(int i=0;i<GaoSearchResultActivity.txt.size();i++){
			TextView tv = new TextView(this);
			tv.setPadding(padding, padding, padding, 0);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * ScreenConfig.ABS_RATEW);
			tv.setTextColor(getResources().getColor(R.color.zihui));
			tv.setText(GaoSearchResultActivity.txt.get(i));
			bookgcLayout.addView(tv);
		}
	}
	@Override
	public void onClick(View v) {
		// Only the left buttons act, closing the screen; the right buttons are wired up but fall
		// to default.
		switch(v.getId()){
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		default:break;	
		}
	}
}
