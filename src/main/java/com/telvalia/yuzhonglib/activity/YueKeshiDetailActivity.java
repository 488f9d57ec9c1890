/*
 * Shows one bookable room and sends a booking for it. onCreate reads the logged-in user's uid and
 * the room id from the launching Intent, builds the layout and starts a GET request. A good reply
 * fills the date, phone, image pager and the list of free time slots. Tapping the confirm button
 * checks the three text fields and then POSTs them together with id, uid, the stored date and the
 * chosen slot. A reply with state 1 closes the page.
 */
package com.telvalia.yuzhonglib.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cd.libs.View.MyPageAdapter;
import com.cd.libs.afinal.FinalBitmap;
import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.afinal.http.AjaxCallBack;
import com.cd.libs.afinal.http.AjaxParams;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.DateAdapter;
import com.telvalia.yuzhonglib.bean.YKSDetaiBean;
import com.telvalia.yuzhonglib.bean.YKSDetaiListBean;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.utils.ViewPagerMoveUils;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 约课室详情页面
 */
public class YueKeshiDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Pager that shows the room's images. Its dot indicator, rg, is driven by vpm.
	 */
	private ViewPager viewpager;
	private RadioGroup rg;
	/**
	 * Passed to MyPageAdapter when it is built and stays empty. The image pages arrive later
	 * through myPageAdapter.reFresh.
	 */
	private List<View> views = new ArrayList<>();
	private MyPageAdapter myPageAdapter;
	private FinalBitmap fb;
	/**
	 * One client that serves both the detail GET and the booking POST.
	 */
	private FinalHttp fh = new FinalHttp();
	private String uid;
	private String id;
	/**
	 * Day taken from the detail reply and sent back as the date field. It stays null until a
	 * detail request has succeeded.
	 */
	private String date_;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Images go through a disk cache and show the same placeholder while loading and after a
		// load fails.
		fb = FinalBitmap.create(this)
				.configDiskCachePath(SDConfig.CACHE_IMAGE_ROOT)
				.configLoadingImage(R.drawable.hor_moren)
				.configLoadfailImage(R.drawable.hor_moren);
		// Throws if LoginUtils has no user, so the page needs a logged-in user before it opens.
		uid = new LoginUtils(this).getUser().getUid();
		id = getIntent().getStringExtra("id");
		// The views must exist before getData, because its callback writes into adapter,
		// line2_content and myPageAdapter.
		initViews();
		initFailView();
		showLoad("请求中");
		getData();
	}

	private void getData() {
		System.out.println("http://203.0.113.5/YZQZFG/index.php/App/yks/content?id=" + id);
		// Asks for the room's details by id. The reply is parsed into YKSDetaiListBean.
		fh.get("http://203.0.113.5/YZQZFG/index.php/App/yks/content?id=" + id,
				new SimpleGsonAjaxCallBack<YKSDetaiListBean>(
						YKSDetaiListBean.class) {
					@Override
					public void onResult(YKSDetaiListBean t) {
						// a reply without a room is taken as a failure
						if (t == null || t.getData() == null) { onFailure(null, 0, null); return; }
						// The page is filled before request(true) and cancelLoad, so it has
						// content when the loading state ends.
						setContent(t.getData());
						request(true);
						cancelLoad();
						super.onResult(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A missing room and a network error end here alike: the loading state
						// ends and request(false) is called.
						cancelLoad();
						request(false);
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	@Override
	protected void reFreshPage() {
		// Called on refresh and sends the same detail request again with the same id.
		getData();
		super.reFreshPage();
	}

	private TextView line2_lable;
	private TextView line2_content;
	private TextView line3_lable;
	private GridView gridView;
	private EditText line4_content;
	private EditText line5_content;
	private EditText line6_content;
	private TextView line7_lable;
	private TextView line7_content;
	private DateAdapter adapter;

	private ViewPagerMoveUils vpm;

	/**
	 * Turns the reply into what the page shows. Each slot flag equal to 1 adds one option: mor=1
	 * and aft=0 give the single option 上午, and if both flags are 0 the grid is left empty.
	 */
	private void setContent(YKSDetaiBean bean) {
		List<String> list = new ArrayList<>();
		if (bean.getMor() == 1) {
			list.add("上午");
		}
		if (bean.getAft() == 1) {
			list.add("下午");
		}
		// Refills the time grid. DateAdapter keeps any choice the user already made.
		adapter.setData(list);
		date_ = bean.getDay();
		line2_content.setText("" + bean.getTime1());
		line7_content.setText("" + bean.getPhone());
		// 图片
		myPageAdapter.reFresh(createViews(bean.getImagelist()));
		myPageAdapter.notifyDataSetChanged();
	}

	/**
	 * Sizes each view to the screen through getRateView and getTextView, then wires up the clicks.
	 * The number passed to getTextView is the base text size.
	 */
	private void initViews() {
		setContentView(R.layout.yks_detail);
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		((TextView) getTextView(R.id.title, true, 40)).setText("约课室");
		getRateView(R.id.phone_layout, true);
		getRateView(R.id.pager_layout, true);
		rg = (RadioGroup) getRateView(R.id.radio_group, true);
		viewpager = (ViewPager) getRateView(R.id.viewpager, true);
		LayoutUtils.rateScale(this, rg, true);
		// The helper connects the pager and the radio group. createViews sets its count and starts
		// it.
		vpm = new ViewPagerMoveUils(viewpager, rg, this);
		myPageAdapter = new MyPageAdapter(views);
		viewpager.setAdapter(myPageAdapter);

		getRateView(R.id.line2_layout, true);
		line2_lable = (TextView) getTextView(R.id.line2_lable, true, 30);
		line2_content = (TextView) getTextView(R.id.line2_content, true, 25);
		getRateView(R.id.line3_layout, true);
		line3_lable = (TextView) getTextView(R.id.line3_lable, true, 30);
		gridView = (GridView) getRateView(R.id.gridview, true);
		// The adapter behind the time-slot grid. getItemString on it gives the slot that is
		// booked.
		adapter = new DateAdapter(getApplicationContext());
		gridView.setAdapter(adapter);
		getRateView(R.id.line4_layout, true);
		getTextView(R.id.line4_lable, true, 30);
		line4_content = (EditText) getTextView(R.id.line4_content, true, 25);
		getRateView(R.id.line5_layout, true);
		getTextView(R.id.line5_lable, true, 30);
		line5_content = (EditText) getTextView(R.id.line5_content, true, 25);
		getRateView(R.id.line6_layout, true);
		getTextView(R.id.line6_lable, true, 30);
		line6_content = (EditText) getTextView(R.id.line6_content, true, 25);
		getRateView(R.id.line7_layout, true);
		line7_lable = (TextView) getTextView(R.id.line7_lable, true, 30);
		line7_content = (TextView) getTextView(R.id.line7_content, true, 25);
		getRateView(R.id.phone_btn, true).setOnClickListener(this);
		getTextView(R.id.sure, true, 25).setOnClickListener(this);

		line2_content.setTextColor(getResources().getColor(R.color.zihui));
		line7_content.setTextColor(getResources().getColor(R.color.zihui));
		line3_lable.setText("预约时间：");
		line7_lable.setText("电话：");
		line2_lable.setText("预订日期：");
	}

	/**
	 * 根据图片地址列表生成viewpager的页面
	 * 
	 * @param child
	 * @return
	 */
	public List<View> createViews(List<String> child) {
		// Returns new pages and does not add them to the views field.
		List<View> views = new ArrayList<View>();
		// A null list is treated like an empty one, so the pager gets no pages and the indicator
		// is set to 0.
		int len = child == null ? 0 : child.size();
		for (int i = 0; i < len; i++) {
			View view = getLayoutInflater().inflate(
					R.layout.interest_list_head, null);
			ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
			LayoutUtils.rateScale(getApplicationContext(), imageview, true);
			// Each image is requested at full screen width and a height of 266 base pixels, scaled
			// to the screen.
			fb.display(imageview, child.get(i), ScreenConfig.SCRREN_W,
					LayoutUtils.getRate4px(266));
			views.add(view);
		}
		// The indicator gets the page count and a dot size of 10 base pixels, scaled, before it
		// starts.
		vpm.setLen(len);
		vpm.setSize(LayoutUtils.getRate4px(10));
		vpm.initGroup(getApplicationContext(), 1);
		vpm.start();
		return views;
	}

	/**
	 * Sends the form fields as POST parameters. The time field is whatever getItemString returns,
	 * so an untouched grid books its first slot.
	 */
	public void sure() throws UnsupportedEncodingException,
			FileNotFoundException {
		showLoad("预约中");
		AjaxParams ap = new AjaxParams();
		ap.put("id", id);
		ap.put("uid", uid);
		ap.put("date", date_);
		ap.put("time", adapter.getItemString());
		ap.put("teamName", line4_content.getText().toString());
		ap.put("personName", line5_content.getText().toString());
		ap.put("teamPhone", line6_content.getText().toString());
		// Logs the same values as a query string. The request itself carries them in the POST
		// body.
		System.out.println("http://203.0.113.5/YZQZFG/index.php/App/yks/conadd?id=" + id
				+ "&uid=" + uid + "&date=" + date_ + "&time="
				+ adapter.getItemString() + "&teamName="
				+ line4_content.getText().toString() + "&personName="
				+ line5_content.getText().toString() + "&teamPhone="
				+ line6_content.getText().toString());
		fh.post("http://203.0.113.5/YZQZFG/index.php/App/yks/conadd", ap,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						System.out.println(t);
						// Starts at 0, so a reply that is not JSON or has no integer state counts
						// as a failure.
						int state = 0;
						try {
							JSONObject jo = new JSONObject(t);
							state = jo.getInt("state");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only state 1 counts as success. It shows a toast and closes the page.
						if (state == 1) {
							ToastUtils.show(getApplicationContext(), "预约成功");
							finish();

						} else {
							ToastUtils.show(getApplicationContext(), "预约失败");
						}
						super.onSuccess(t);
						cancelLoad();

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						cancelLoad();
						ToastUtils.show(getApplicationContext(), "预约失败");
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
		case R.id.phone_btn:
			// Dials only when a phone number is shown.
			String content = line7_content.getText().toString();
			if (!MyUtils.isNull(content)) {
				call(content);
			}
			break;
		case R.id.sure:
			// The three fields are checked in the order team name, contact person, contact phone.
			// The first empty one shows its prompt and stops, so sure is not called.
			if (line4_content == null
					|| MyUtils.isNull(line4_content.getText().toString())) {
				ToastUtils.show(getApplicationContext(), "请输入团队名称");
				return;
			}
			if (line5_content == null
					|| MyUtils.isNull(line5_content.getText().toString())) {
				ToastUtils.show(getApplicationContext(), "请输入单位联系人");
				return;
			}
			if (line6_content == null
					|| MyUtils.isNull(line6_content.getText().toString())) {
				ToastUtils.show(getApplicationContext(), "请输入单位联系电话");
				return;
			}
			// Any exception from sure is printed and the page stays open.
			try {
				sure();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
