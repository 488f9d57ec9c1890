/*
 * Shows the detail page for one item whose id arrives in the launching intent under "id". onCreate
 * starts a location update, sets up the image cache and action sheet, and initViews sends one GET
 * for that id. onResult passes the parsed MoveDTData to setData, which fills the text fields,
 * rebuilds the image pager and cuts a short form of the description. After that, click handlers
 * switch between the short and full description, offer web or Baidu Map navigation to the shown
 * address, or dial the shown phone number.
 */
package com.telvalia.yuzhonglib.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cd.libs.View.MyPageAdapter;
import com.cd.libs.afinal.FinalBitmap;
import com.cd.libs.dialog.ActionSheet;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.MoveDTData;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.utils.BaiduMapUtils;
import com.telvalia.yuzhonglib.utils.Location;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ViewPagerMoveUils;

import java.util.ArrayList;
import java.util.List;

public class CultureDTMsgActivity extends BaseActivity implements View.OnClickListener,MultiHttpRequst.RequestListener<MoveDTData>,ActionSheet.OnitemclickListener{

	
	private TextView nameTextView;
	private TextView msgTextView;
	private TextView addressTextView;
	private TextView phoneTextView;
	
	private RadioGroup rg;
	private ViewPager viewpager;
	private MyPageAdapter myPageAdapter;
	/**
	 * Backing list handed to the pager adapter at creation; setData replaces the pages through
	 * reFresh with the list built by createViews.
	 */
	private List<View> views = new ArrayList<View>();
	
	private String idString;
	private FinalBitmap fb;
	private MultiHttpRequst<MoveDTData> multiHttpRequst;
	private View gengduo;
	/**
	 * Full description from the last response, shown when the text is expanded.
	 */
	private String LString;
	/**
	 * Shortened description built by setData, shown when the text is collapsed.
	 */
	private String SString;
	/**
	 * True while the full description is shown; onClick flips it on each tap of the expand toggle.
	 */
	public boolean isStrech = false;
	/**
	 * Cut length for the short description.
	 */
	public int textlen = 176;
	private ViewPagerMoveUils vpm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starting the update here lets lc hold a position by the time a navigation choice in
		// onItemClick reads lc.latitude and lc.longitude.
		lc = Location.getInstance(this);
		lc.update();
		setContentView(R.layout.culturedtmsgactivity);
		fb = FinalBitmap.create(this)
				.configDiskCachePath(SDConfig.CACHE_IMAGE_ROOT)
				.configLoadingImage(R.drawable.hor_moren)
				.configLoadfailImage(R.drawable.hor_moren);
		initViews();
		as = new ActionSheet(this, R.style.ActionSheet, 0);
		as.setData(new String[]{"web导航","百度地图导航"}, "取消");
		as.setOnItemclickListener(this);
	}
	private Location lc;
	private void initViews(){
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		
		gengduo=getRateView(R.id.gengduo, true);
		gengduo.setOnClickListener(this);
		
		getRateView(R.id.txt_layout, true);
		getTextView(R.id.title, true, 40);
		
		nameTextView = (TextView) getTextView(R.id.name, true, 28);
		msgTextView = (TextView) getTextView(R.id.msg, true, 25);
		addressTextView = (TextView) getTextView(R.id.address, true, 28);
		phoneTextView = (TextView) getTextView(R.id.phone, true, 28);
		
		getRateView(R.id.pager_layout, true);
		rg = (RadioGroup) getRateView(R.id.radio_group, true);
		viewpager = (ViewPager) getRateView(R.id.viewpager, true);

		LayoutUtils.rateScale(this, rg, true);
		vpm = new ViewPagerMoveUils(viewpager, rg, this);
		myPageAdapter = new MyPageAdapter(views);
		viewpager.setAdapter(myPageAdapter);
		
		getRateView(R.id.addresslayout, true);
		getRateView(R.id.phonelayout, true);
		getRateView(R.id.line1, true);
		getRateView(R.id.line2, true);
		getRateView(R.id.line3, true);
		getRateView(R.id.line4, true);
		
		getRateView(R.id.shuline1, true);
		getRateView(R.id.shuline2, true);
		getRateView(R.id.address_btn, true).setOnClickListener(this);
		getRateView(R.id.phone_btn, true).setOnClickListener(this);
		
		// The fail view must exist before the request, because onResult and onFailure call request
		// to report the outcome.
		initFailView();
		idString = getIntent().getStringExtra("id");
		multiHttpRequst = new MultiHttpRequst<MoveDTData>(MoveDTData.class);
		multiHttpRequst.setListener(this);
		showLoad("加载中");
		multiHttpRequst.get(
				0,
				"http://203.0.113.5/YZQZFG/index.php/App/Site/content?id="
						+ idString, -1);
	}
	
	
	private ActionSheet as;
	/**
	 * Builds one banner page per image URL; a null list gives zero pages. Each image is loaded at
	 * screen width and a rate-scaled height of 266px. The page indicator is then given the page
	 * count and a 10px dot size, and started, so it always matches the pages returned.
	 */
	public List<View> createViews(List<String> child) {
		List<View> views = new ArrayList<View>();
		int len = 0;
		if (child == null) {
			len = 0;
		} else {
			len = child.size();
		}

		View view;
		ImageView imageview;
		for (int i = 0; i < len; i++) {
			view = getLayoutInflater().inflate(
					R.layout.interest_list_head, null);
			imageview = (ImageView) view.findViewById(R.id.imageview);
			LayoutUtils.rateScale(getApplicationContext(), imageview, true);

			fb.display(imageview, child.get(i), ScreenConfig.SCRREN_W,
					LayoutUtils.getRate4px(266));
			views.add(view);
		}
		vpm.setLen(len);
		vpm.setSize(LayoutUtils.getRate4px(10));
		vpm.initGroup(getApplicationContext(), 1);
		vpm.start();
		return views;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gengduo:
		// Expanding shows LString with the up arrow; collapsing shows SString with the down arrow.
		if(!isStrech){
			gengduo.setBackgroundResource(R.drawable.jiantoushang);
			msgTextView.setText(LString);
			isStrech=true;
		}else{
			gengduo.setBackgroundResource(R.drawable.jiantouxia);
			msgTextView.setText(SString);
			isStrech=false;
		}
		break;
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		case R.id.address_btn:
			as.show();
			break;
		case R.id.phone_btn:
			String content=phoneTextView.getText().toString();
			// An empty phone field does nothing, so no call is started before data has loaded.
			if(!MyUtils.isNull(content)){
				call(content);
			}
			break;
		}
	}

	/**
	 * Cuts the description when it is longer than textlen. With textlen 176 and a 300-character
	 * description, the first 176 characters are kept. If the first full stop in them is at index
	 * 80, which is at least 176/3 = 58, the short text ends at that stop and has 81 characters. If
	 * the stop is at index 20, below 58, all 176 characters are kept, so a very early stop cannot
	 * leave a tiny snippet. Text of 176 characters or fewer is shown in full, and the toggle is
	 * hidden.
	 */
	public void setData(MoveDTData t) {
		nameTextView.setText(t.getTitle());
		addressTextView.setText(t.getAddress());
		phoneTextView.setText(t.getPhone());
		// createViews also restarts the page indicator, so the page count and the dots stay in
		// step.
		myPageAdapter.reFresh(createViews(t.getImgsrc()));
		myPageAdapter.notifyDataSetChanged();
		LString=t.getDescription();
		if(LString!=null&&LString.length()>textlen){
			gengduo.setVisibility(View.VISIBLE);
			gengduo.setBackgroundResource(R.drawable.jiantouxia);
			String tmp=LString.substring(0, textlen);
			int juindex=tmp.indexOf("。");
			if(juindex>=0&&juindex>=textlen/3){
				SString=tmp.substring(0, juindex+1);
			}else{
				SString=tmp;
			}
		}else{
			SString=LString;
			gengduo.setVisibility(View.GONE);
		}
		msgTextView.setText(SString);
		
	}

	@Override
	public void onResult(int tp, MoveDTData t, int code, boolean isfirst) {
		if (t!=null) {
			request(true);
			setData(t);
		}else{
			request(false);
		}
		cancelLoad();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		cancelLoad();
		request(false);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, int position) {
		if(position==0){
			BaiduMapUtils.startMapWeb(this, lc.latitude, lc.longitude, addressTextView.getText().toString());
		}else if(position==1){
			BaiduMapUtils.startBaiDuMap(this, lc.latitude, lc.longitude, addressTextView.getText().toString());
		}
	}
}
