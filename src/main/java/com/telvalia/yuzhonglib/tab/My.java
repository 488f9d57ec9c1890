/*
 * Builds and runs the profile tab. createView inflates the layout once, scales its views, and
 * wires a six-row menu, the login dialog and a user-info request. setState redraws the header and
 * the first two row titles from the stored user. It runs on resume, after the login dialog's
 * callback, in refresh, and after a successful fetch. Row positions from getXn are hard-wired in
 * onItemClick and setState, so all three must change together.
 */
package com.telvalia.yuzhonglib.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.utils.Tools;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.activity.ApplyTeacherActivity;
import com.telvalia.yuzhonglib.activity.ApplyWishActivity;
import com.telvalia.yuzhonglib.activity.MyLibActivity;
import com.telvalia.yuzhonglib.activity.MyTeacherActivity;
import com.telvalia.yuzhonglib.activity.MyWishActivity;
import com.telvalia.yuzhonglib.activity.PersonMsgActivity;
import com.telvalia.yuzhonglib.activity.SettingActivity;
import com.telvalia.yuzhonglib.activity.WodeLingganActivity;
import com.telvalia.yuzhonglib.activity.WodeQuanziActivity;
import com.telvalia.yuzhonglib.adapter.MyListAdapter;
import com.telvalia.yuzhonglib.bean.Userbean;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.dialog.LoginDialog;
import com.telvalia.yuzhonglib.utils.FastBlur;
import com.telvalia.yuzhonglib.utils.HeadAndMoLoader;
import com.telvalia.yuzhonglib.utils.LineListData;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * "我的"页面容器
 * 
 */
public class My extends MyBaseTabView implements View.OnClickListener,
		AdapterView.OnItemClickListener, HeadAndMoLoader.Loader, LoginDialog.Callback,
		MultiHttpRequst.RequestListener<Userbean> {

	private ListView listview;
	private Activity ac;
	private View currentView;
	private MyListAdapter adapter;
	private ImageView headimge;
	private ImageView bgimage;
	private TextView title;
	private HeadAndMoLoader haml;
	/**
	 * This tab's own login dialog, with this tab as its callback. It is separate from the base
	 * class getLoginDialog instance, so only this dialog triggers setState after login.
	 */
	private LoginDialog login;
	private TextView username;
	private MultiHttpRequst<Userbean> multiHttpRequst;
	private View zylv;

	public My(Activity ac) {
		this.ac = ac;
	}

	@Override
	public View getView() {
		// Built once on the first request; later calls return the same view tree.
		if (currentView == null) {
			createView();
		}
		return currentView;
	}

	/**
	 * Reads the stored user on each call. The callers treat 0 as pending review, -1 as not applied
	 * and any other value as approved, and they call it only after isLogin is true.
	 */
	private int getTeacher() {
		return getLoginUtils().getUser().getTeacher();
	}

	private int getVolunteer() {
		return getLoginUtils().getUser().getVolunteer();
	}

	private void createView() {
		login = new LoginDialog(ac);
		login.setcallback(this);
		// This must run before any getRateView or getTextView call, because findViewById reads
		// currentView.
		currentView = LayoutInflater.from(getContext()).inflate(R.layout.my,
				null);
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		getRateView(R.id.head_layout, true);
		zylv = getRateView(R.id.zhiyuanlv, true);
		username = getTextView(R.id.username, true, 30);
		username.setOnClickListener(this);
		bgimage = getRateView(R.id.moimageview, true);
		Tools.cancelOver(getView(R.id.scrollview));
		title = getTextView(R.id.title, true, 40);
		headimge = getRateView(R.id.imageview_head, true);
		listview = getRateView(R.id.listview, true);
		adapter = new MyListAdapter(getContext(), getXn());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		haml = new HeadAndMoLoader(headimge, bgimage)
				.configCacheDir(SDConfig.USER_HEAD).setLoader(this);
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();
		headimge.setOnClickListener(this);
		multiHttpRequst = new MultiHttpRequst<Userbean>(Userbean.class);
		multiHttpRequst.setListener(this);
	}

	/**
	 * Six rows whose positions 0 to 5 match the cases in onItemClick. Rows 0, 2 and 5 get line
	 * spacing LH. Rows 0, 2 and 3 get line height SH and left margin LEFT. Rows 1 and 4 set none
	 * of these and keep LineListData's defaults.
	 */
	private List<LineListData> getXn() {
		List<LineListData> datas = new ArrayList<LineListData>();
		final int LH = getRate4px(11);
		final int SH = getRate4px(2);
		final int LEFT = getRate4px(112);

		LineListData data = new LineListData();
		data.setIcon(R.drawable.laoshi);
		data.setTitle("申请成为老师");
		data.setLineheight(SH);
		data.setLinespace(LH);
		data.setLeftMargin(LEFT);
		datas.add(data);
		LineListData data1 = new LineListData();
		data1.setIcon(R.drawable.zhiyuan);
		data1.setTitle("申请成为志愿者");
		datas.add(data1);
		LineListData data2 = new LineListData();
		data2.setIcon(R.drawable.linggan);
		data2.setTitle("我的灵感");
		data2.setLinespace(LH);
		data2.setLineheight(SH);
		data2.setLeftMargin(LEFT);
		datas.add(data2);
		LineListData data3 = new LineListData();
		data3.setIcon(R.drawable.tushuguan);
		data3.setTitle("我的图书馆");
		data3.setLineheight(SH);
		data3.setLeftMargin(LEFT);
		datas.add(data3);
		LineListData data4 = new LineListData();
		data4.setIcon(R.drawable.xingquzu);
		data4.setTitle("我的兴趣圈");
		datas.add(data4);
		LineListData data5 = new LineListData();
		data5.setIcon(R.drawable.shezhi);
		data5.setTitle("设置");
		data5.setLinespace(LH);
		datas.add(data5);
		return datas;
	}

	private int getRate4px(int value) {
		return LayoutUtils.getRate4px(value);
	}

	@Override
	public Context getContext() {
		return ac;
	}

	@Override
	public View findViewById(int id) {
		return currentView.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		// The head image opens the person page when logged in and the login dialog otherwise. The
		// username reacts only when logged out.
		switch (v.getId()) {
		case R.id.imageview_head:
			if (isLogin()) {
				Intent intent = new Intent();
				intent.setClass(ac, PersonMsgActivity.class);
				ac.startActivity(intent);
			} else {
				login.show();
			}
			break;
		case R.id.username:
			if (!isLogin()) {
				login.show();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each case sets a target class, shows a toast, or opens the login dialog. Only the
		// settings row, position 5, works without login.
		Intent intent = new Intent();
		switch (position) {
		case 0:
			if (isLogin()) {
				if (getTeacher() == 0) {
					ToastUtils.show(ac, "您已提交申请，正在审核中。。");
				} else if (getTeacher() == -1) {
					intent.setClass(ac, ApplyTeacherActivity.class);
				} else {
					intent.setClass(ac, MyTeacherActivity.class);
				}
			} else {
				login.show();
			}
			break;
		case 1:
			if (isLogin()) {
				if (getVolunteer() == 0) {
					ToastUtils.show(ac, "您已提交申请，正在审核中。。");
				} else if(getVolunteer()==-1){
					intent.setClass(ac, ApplyWishActivity.class);
				}else{
					intent.setClass(ac, MyWishActivity.class);
				}
			} else {
				login.show();
			}
			break;
		case 2:
			if (isLogin()) {
				intent.setClass(ac, WodeLingganActivity.class);
			} else {
				login.show();
			}
			break;
		case 3:
			if (isLogin()) {
				intent.setClass(ac, MyLibActivity.class);
			} else {
				login.show();
			}
			break;
		case 4:
			if (isLogin()) {
				intent.setClass(ac, WodeQuanziActivity.class);
			} else {
				login.show();
			}
			break;
		case 5:
			intent.setClass(ac, SettingActivity.class);
			break;

		}
		// When no case set a class, as after a toast or a login prompt, the intent has no target
		// and startActivity can throw ActivityNotFoundException. The catch prints it and nothing
		// else happens.
		try {
			ac.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Bitmap getBitmap(Bitmap map, int width, int height) {
		// The width and height arguments are not used. The bitmap goes through MyUtils.imageZoom
		// with 5.0, then FastBlur.doBlur with 10 and true.
		return FastBlur.doBlur(MyUtils.imageZoom(map, 5.0), 10, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		setState();
	}

	private void setState() {
		// When logged out, resets to the login prompt, the default head image and an empty
		// background, and hides zylv.
		if (!isLogin()) {
			username.setText("点击登录");
			username.setTextColor(Color.parseColor("#4a4a4a"));
			headimge.setImageResource(R.drawable.touxiang);
			bgimage.setImageBitmap(null);
			zylv.setVisibility(View.INVISIBLE);
		} else {
			haml.display(getLoginUtils().getUser().getHead(), LayoutUtils
					.getRate4px(200.0F), LayoutUtils.getRate4px(200.0F));
			username.setText(getLoginUtils().getUser().getName());
			username.setTextColor(Color.BLACK);
			// Both pending (0) and not applied (-1) keep the apply title; any other value switches
			// it.
			if (getTeacher() == 0 || getTeacher() == -1) {
				adapter.getDataAt(0).setTitle("申请成为老师");
			} else {
				adapter.getDataAt(0).setTitle("我是老师");
			}
			// zylv is shown only for a volunteer value other than 0 or -1.
			if (getVolunteer() == 0 || getVolunteer() == -1) {
				adapter.getDataAt(1).setTitle("申请成为志愿者");
				zylv.setVisibility(View.INVISIBLE);
			} else {
				adapter.getDataAt(1).setTitle("我是志愿者");
				zylv.setVisibility(View.VISIBLE);
			}
			// The titles were changed in place on the adapter's objects, so the list must be told
			// to redraw.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void callback() {
		setState();
	}

	@Override
	public void onResult(int tp, Userbean t, int code, boolean isfirst) {
		// A null bean leaves the stored user and the screen unchanged. Otherwise the fresh data is
		// saved through LoginUtils.update before the redraw.
		if (t != null) {
			getLoginUtils().update(t.toUserBeanDb());
			setState();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {

	}

	/**
	 * Fetches user info only when logged in, but redraws at once from the stored user either way.
	 * onResult redraws again when the response arrives.
	 */
	public void refresh() {
		if (isLogin()) {
			multiHttpRequst.get(0, "http://203.0.113.5/YZQZFG/index.php/App/User/userinfoselect?id="
					+ getLoginUtils().getUser().getUid(), -1);
		}
		setState();
	}
}
