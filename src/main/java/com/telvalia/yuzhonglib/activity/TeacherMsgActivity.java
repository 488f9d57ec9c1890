/*
 * Shows one teacher's profile page: it reads an "id" extra, fetches a TeacherData record over HTTP
 * through MultiHttpRequst, and fills the header, name, sex, age, class, phone and two long text
 * sections from it. The result arrives in onResult, which also passes the image URLs to
 * createViews so the ViewPager and its RadioGroup indicator show a slideshow. Each long text
 * starts folded to a sentence-boundary prefix, and gjButton or pxButton swaps it with the full
 * text, tracked in gjFolded and pxFolded. The same request is sent from initViews, onNewIntent and
 * reFreshPage, each preceded by showLoad, and both onResult and onFailure call cancelLoad.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cd.libs.View.MyPageAdapter;
import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.TeacherData;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ViewPagerMoveUils;

import java.util.ArrayList;
import java.util.List;

public class TeacherMsgActivity extends BaseActivity implements View.OnClickListener,
		MultiHttpRequst.RequestListener<TeacherData> {

	private TextView ageTextView, sexTextView, nameTextView, titleTextView,
			gjTextView, pkTextView, pxmsgTextView, phoneTextView;
	private ViewPager viewpager;
	private RadioGroup rg;
	private MyPageAdapter myPageAdapter;
	/**
	 * Created once and passed to MyPageAdapter; createViews clears and refills this same instance
	 * rather than building a new list, then hands it to reFresh.
	 */
	private List<View> views = new ArrayList<View>();
	private ImageView headImageView;
	/**
	 * msgString1 and msgString2 hold the full profile and content texts; showmsgString1 and
	 * showmsgString2 hold their shortened prefixes built in onResult, and onClick swaps between
	 * each pair.
	 */
	private String idString, msgString1, msgString2, showmsgString1,
			showmsgString2;
	private ImageLoader imageLoader;
	private Button pxButton, gjButton;
	/**
	 * Measured in String.length() units: a text longer than 100 is shortened and gets its toggle
	 * button, while one of exactly 100 is shown whole.
	 */
	private int textsize = 100;// 超过该长度时显示展开按钮
	private MultiHttpRequst<TeacherData> multiHttpRequst;
	/**
	 * true means the shortened text is showing in gjTextView or pxmsgTextView, so
	 * the next tap on the matching button expands it.
	 */
	private boolean gjFolded, pxFolded;
	private ViewPagerMoveUils vpm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachermsgactivity);
		initViews();
	}

	/**
	 * Reloads for a new teacher when the activity receives a fresh intent. setIntent must come
	 * first so that getIntent returns the new intent and its "id" extra rather than the one from
	 * onCreate.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		idString = getIntent().getStringExtra("id");
		// Builds and wires the request object only if it does not exist yet; initViews normally
		// creates it.
		if (multiHttpRequst == null) {
			multiHttpRequst = new MultiHttpRequst<TeacherData>(
					TeacherData.class);
			multiHttpRequst.setListener(this);
		}
		showLoad("加载中");
		multiHttpRequst.get(0, "http://203.0.113.5/YZQZFG/index.php/App/Teacher/content?id=" + idString, -1);
	}

	/**
	 * Binds and scales the widgets through getRateView and getTextView, wires the click targets,
	 * then sets up image loading and sends the first request. The pager helper and adapter are
	 * built before any data arrives, so createViews can later reuse vpm and views.
	 */
	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);

		getRateView(R.id.pager_layout, true);
		rg = (RadioGroup) getRateView(R.id.radio_group, true);
		viewpager = (ViewPager) getRateView(R.id.viewpager, true);
		LayoutUtils.rateScale(this, rg, true);
		vpm = new ViewPagerMoveUils(viewpager, rg, this);
		myPageAdapter = new MyPageAdapter(views);
		viewpager.setAdapter(myPageAdapter);
		headImageView = (ImageView) getRateView(R.id.head_img, true);
		titleTextView = (TextView) getTextView(R.id.title, true, 40);
		nameTextView = (TextView) getTextView(R.id.name, true, 30);
		sexTextView = (TextView) getTextView(R.id.sex, true, 25);
		ageTextView = (TextView) getTextView(R.id.age, true, 25);
		gjTextView = (TextView) getTextView(R.id.gj_txt, true, 28);
		pkTextView = (TextView) getTextView(R.id.pk_txt, true, 28);
		phoneTextView = (TextView) getTextView(R.id.phone, true, 28);
		pxmsgTextView = (TextView) getTextView(R.id.pxnr_txt, true, 28);

		getRateView(R.id.msg_layout, true);
		getRateView(R.id.gj_layout, true);
		getRateView(R.id.pk_layout, true);
		getRateView(R.id.phonelayout, true);
		getRateView(R.id.pxmsg_layout, true);
		getRateView(R.id.line1, true);
		getRateView(R.id.line2, true);
		getRateView(R.id.line3, true);
		getRateView(R.id.line4, true);
		getRateView(R.id.line5, true);
		getRateView(R.id.shuline1, true);
		getRateView(R.id.shuline2, true);
		getTextView(R.id.gj, true, 28);
		getTextView(R.id.pk, true, 28);
		getTextView(R.id.pxnr, true, 28);

		getRateView(R.id.phone_btn, true).setOnClickListener(this);

		gjButton = (Button) getRateView(R.id.gj_btn, true);
		gjButton.setOnClickListener(this);

		pxButton = (Button) getRateView(R.id.px_btn, true);
		pxButton.setOnClickListener(this);
		initFailView();
		// The id is read just before the request URL is built from it; a missing extra leaves
		// idString null and the URL ends in "null".
		idString = getIntent().getStringExtra("id");

		imageLoader = new ImageLoader(SDConfig.TEACHERIMG);
		multiHttpRequst = new MultiHttpRequst<TeacherData>(TeacherData.class);
		multiHttpRequst.setListener(this);
		showLoad("加载中");
		multiHttpRequst.get(0, "http://203.0.113.5/YZQZFG/index.php/App/Teacher/content?id=" + idString, -1);
	}

	/**
	 * Refills the shared views list with one full-screen-width page per image URL. It then sizes
	 * the indicator group to the number of images and starts the pager helper.
	 */
	public List<View> createViews(List<String> imgs) {
		LayoutInflater flater = LayoutInflater.from(this);
		ImageView img;
		View view;
		int size = imgs.size();
		views.clear();
		// On an empty URL list this adds nothing, and vpm below is given a length of 0.
		for (int i = 0; i < size; i++) {
			view = flater.inflate(R.layout.image_item, null);
			img = (ImageView) view.findViewById(R.id.img);
			LayoutUtils.rateScale(this, img, true);
			imageLoader.displayImage(imgs.get(i), img, ScreenConfig.SCRREN_W,
					LayoutUtils.getRate4px(360), R.drawable.hor_moren2);
			views.add(view);
		}
		// vpm gets the page count and a rate-scaled size before initGroup and start; with 3 URLs
		// this call is setLen(3).
		vpm.setLen(size);
		vpm.setSize(LayoutUtils.getRate4px(10));
		vpm.initGroup(this, 1);
		vpm.start();
		return views;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		case R.id.phone_btn:
			// The number is whatever onResult last put in phoneTextView, and call is skipped when
			// MyUtils.isNull reports it null.
			String number = phoneTextView.getText().toString();
			if (!MyUtils.isNull(number)) {
				call(number);
			}
			break;
		case R.id.gj_btn:
			// Swaps between the full text and the prefix and flips the arrow background to match;
			// px_btn below mirrors this with msgString2, showmsgString2 and pxFolded.
			if (gjFolded) {
				gjTextView.setText(msgString1);
				gjFolded = false;
				gjButton.setBackgroundResource(R.drawable.jiantoushang);
			} else {
				gjTextView.setText(showmsgString1);
				gjFolded = true;
				gjButton.setBackgroundResource(R.drawable.jiantouxia);
			}
			break;
		case R.id.px_btn:
			if (pxFolded) {
				pxmsgTextView.setText(msgString2);
				pxFolded = false;
				pxButton.setBackgroundResource(R.drawable.jiantoushang);
			} else {
				pxmsgTextView.setText(showmsgString2);
				pxFolded = true;
				pxButton.setBackgroundResource(R.drawable.jiantouxia);
			}
			break;
		}
	}

	@Override
	public void onResult(int tp, TeacherData t, int code, boolean isfirst) {
		cancelLoad();
		// A null TeacherData is handled like a failure: request(false) is called and the views
		// keep their earlier text.
		if (t != null) {
			request(true);
			titleTextView.setText(t.getName());
			nameTextView.setText(t.getName());
			sexTextView.setText(t.getSex());
			ageTextView.setText(t.getAge() + "岁");

			msgString1 = t.getProfile();
			msgString2 = t.getContent();
			if (msgString1 != null && msgString1.length() > textsize) {
				gjButton.setVisibility(View.VISIBLE);
				gjButton.setBackgroundResource(R.drawable.jiantouxia);
				// The prefix is the first textsize chars cut back to just after their last "。".
				// Example: a 150-char profile whose last "。" in the first 100 chars is at index 79
				// gives an 80-char prefix; with no "。" there, lastIndexOf returns -1 and the
				// prefix is empty.
				showmsgString1 = msgString1.substring(0, textsize).substring(
						0,
						msgString1.substring(0, textsize).lastIndexOf("。") + 1);
				gjTextView.setText(showmsgString1);
				// Each long load starts folded, matching the down-arrow background just set.
				gjFolded = true;
			} else {
				// Text at or under textsize is shown whole, without the expand button.
				gjTextView.setText(msgString1);
				gjButton.setVisibility(View.GONE);
			}
			if (msgString2 != null && msgString2.length() > textsize) {
				pxButton.setVisibility(View.VISIBLE);
				pxButton.setBackgroundResource(R.drawable.jiantouxia);
				showmsgString2 = msgString2.substring(0, textsize).substring(
						0,
						msgString2.substring(0, textsize).lastIndexOf("。") + 1);
				pxmsgTextView.setText(showmsgString2);
				pxFolded = true;
			} else {
				pxmsgTextView.setText(msgString2);
				pxButton.setVisibility(View.GONE);
			}
			pkTextView.setText(t.getClassname());
			phoneTextView.setText(t.getPhone());
			imageLoader.displayImage(t.getHead(), headImageView,
					LayoutUtils.getRate4px(100), LayoutUtils.getRate4px(100),
					R.drawable.touxiang);
			// createViews refills views and returns that same list, which reFresh then receives.
			myPageAdapter.reFresh(createViews(t.getImgsrc()));
		} else {
			request(false);
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		cancelLoad();
		request(false);
	}

	/**
	 * Retries with the stored idString; the listener set in initViews still receives the result.
	 */
	@Override
	protected void reFreshPage() {
		showLoad("加载中");
		multiHttpRequst.get(0, "http://203.0.113.5/YZQZFG/index.php/App/Teacher/content?id=" + idString, -1);
	}
}
