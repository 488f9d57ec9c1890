/*
 * Base screen for the library's activities. Its helpers (database, login, loading and progress
 * dialogs, image viewer, message handler) are each made on first use and then reused. It adds a
 * load-failure overlay and a no-data overlay, toggled by request and NoMsg, and scales views to
 * the screen through ScreenConfig and LayoutUtils. It also runs an end-of-list hook that stays
 * armed only between onBottomStart and onBottomStop, and lays out text with inline image marks. A
 * subclass should call super.onCreate, then setContentView, then initFailView, and only then
 * report results.
 */
package com.telvalia.yuzhonglib.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cd.libs.afinal.FinalDb;
import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.cd.libs.utils.MyHandler;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.dialog.Loading;
import com.telvalia.yuzhonglib.dialog.LoginDialog;
import com.telvalia.yuzhonglib.utils.ShowImage;

public class BaseActivity extends Activity implements MyHandler.HandleMessageListener, AbsListView.OnScrollListener

{
	/* 消息处理准备 */
	private MyHandler handler = null;
	/* 页面加载失败的框架 */
	private RelativeLayout failView, nomsgView;
	private View fail_content;
	private FinalDb fb;
	private Loading load;
	private ImageLoader imageLoader;
	private LoginDialog login;
	private LoginUtils lu;
	private ShowImage showimg;
	private ProgressDialog plog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any setContentView; subclasses call super.onCreate first, so this order
		// holds.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE) ;
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 登陆对话框
	 * @return
	 */
	public LoginDialog getLoginDialog() {
		// Made once and reused, so every caller shares one dialog.
		if (login == null) {
			login = new LoginDialog(this);
		}
		return login;
	}
	
	/**
	 * 判断是否已登录
	 * @return
	 */
	public boolean isLogin()
	{
		if(lu == null)
			lu = new LoginUtils(this);
			return lu.isLogin();
	}
	
	/**
	 * 登录管理
	 */
	public LoginUtils getLoginUtils()
	{
		if(lu == null)
			lu = new LoginUtils(this);
			return lu;
	}
	
	/**
	 * 初始化加载页面
	 */
	public void initFailView() {
		// Overlays are built only when the layout has a ViewGroup with id fail_main; without it
		// both stay null and request and NoMsg do nothing.
		View view = findViewById(R.id.fail_main);
		fail_content = findViewById(R.id.faile_content);
		// The null check keeps a second call from adding a second overlay.
		if (failView == null && view != null && view instanceof ViewGroup) {
			failView = new RelativeLayout(this);
			// Run before addView, so the overlay starts hidden and fail_content is hidden until
			// request(true) or NoMsg(true) shows it.
			initFailViewContent();
			((ViewGroup) view).addView(failView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		if (nomsgView == null && view != null && view instanceof ViewGroup) {
			nomsgView = new RelativeLayout(this);
			initNoMsgViewContent();
			((ViewGroup) view).addView(nomsgView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
	
	/**
	 * 拨打电话
	 * @param phone
	 */
	public void call(String phone) {
		// ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	/**
	 * 点击刷新时触发
	 */
	protected void reFreshPage() {

	}

	/**
	 * 请求结果的处理
	 * 
	 * @param isSuc
	 *            请求是否成功
	 */
	protected void request(boolean isSuc) {
		// Nothing happens unless initFailView created the overlay. Either outcome hides the
		// no-data overlay first, so at most one overlay shows.
		if (failView != null) {
			if (nomsgView != null)
				nomsgView.setVisibility(View.GONE);
			if (isSuc) {
				failView.setVisibility(View.GONE);
				if (fail_content != null)
					fail_content.setVisibility(View.VISIBLE);
			} else {
				failView.setVisibility(View.VISIBLE);
				if (fail_content != null)
					fail_content.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * 是否有数据的处理
	 */
	protected void NoMsg(boolean isMsg, View view) {
		// The view argument must not be null while the no-data overlay exists. When there is no
		// data, fail_content keeps whatever visibility it had.
		if (nomsgView != null) {
			if (failView != null)
				failView.setVisibility(View.GONE);
			if (isMsg) {
				nomsgView.setVisibility(View.GONE);
				if (fail_content != null)
					fail_content.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
			} else {
				nomsgView.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 触发Fail框架内容
	 */
	private void initFailViewContent() {
		failView.setVisibility(View.GONE);
		if (fail_content != null)
			fail_content.setVisibility(View.GONE);
		Button btn = new Button(this);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the overlay before the subclass reloads; the subclass's next request call
				// shows it again if the reload fails.
				failView.setVisibility(View.GONE);
				reFreshPage();
			}
		});
		btn.setText("点击刷新");
		btn.setBackgroundColor(Color.WHITE);
		failView.addView(btn);
		// addView on a RelativeLayout gives the child RelativeLayout.LayoutParams, so this cast
		// holds.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn.getLayoutParams();
		// Centers the button within the full-size overlay.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		btn.setLayoutParams(params);
	}

	/**
	 * 没有数据
	 */
	private void initNoMsgViewContent() {
		nomsgView.setVisibility(View.GONE);
		TextView textView = new TextView(this);
		textView.setText("暂时没有数据！");
		textView.setTextColor(Color.BLACK);
		nomsgView.addView(textView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		textView.setLayoutParams(params);
	}

	/**
	 * 横屏/竖屏转换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 数据库
	 * @return
	 */
	public FinalDb getDb() {
		if (fb == null) {
			// Every caller in this activity shares one FinalDb on the database file "yuzhong.db".
			fb = FinalDb.create(this, "yuzhong.db");
		}
		return fb;
	}

	/**
	 * 比例变换 传入的参数要和java代码里面的参数一致
	 * 
	 * @param view
	 */
	public void change(View view) {
		// ScreenConfig is set up on first use, so the ratios below are ready.
		if (!ScreenConfig.INIT)
			ScreenConfig.init(getApplicationContext());
		// The view's parent must be a RelativeLayout, or this cast throws ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Values of 0 or less, such as MATCH_PARENT (-1) and WRAP_CONTENT (-2), are kept so these
		// size flags survive scaling.
		params.width = params.width <= 0 ? params.width : LayoutUtils
				.getRate4density(params.width);
		params.height = params.height <= 0 ? params.height : LayoutUtils
				.getRate4density(params.height);
		params.leftMargin = params.leftMargin == 0 ? params.leftMargin
				: LayoutUtils.getRate4density(params.leftMargin);
		params.rightMargin = params.rightMargin == 0 ? params.rightMargin
				: LayoutUtils.getRate4density(params.rightMargin);
		// Vertical margins use this class's RATE_H ratio, while the horizontal margins above go
		// through LayoutUtils.getRate4density.
		params.topMargin = params.topMargin == 0 ? params.topMargin
				: getRate4density(params.topMargin);
		params.bottomMargin = params.bottomMargin == 0 ? params.bottomMargin
				: getRate4density(params.bottomMargin);
		view.setLayoutParams(params);
	}

	/**
	 * 比例变换
	 * 
	 * @param view
	 */
	public void changeH(View view) {
		if (!ScreenConfig.INIT)
			ScreenConfig.init(getApplicationContext());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Width and height use the MINRATE ratio here, unlike change; margins are scaled the same
		// way as in change.
		params.width = params.width <= 0 ? params.width : getRate4densityMin(params.width);
		params.height = params.height <= 0 ? params.height : getRate4densityMin(params.height);
		params.leftMargin = params.leftMargin == 0 ? params.leftMargin
				: LayoutUtils.getRate4density(params.leftMargin);
		params.rightMargin = params.rightMargin == 0 ? params.rightMargin
				: LayoutUtils.getRate4density(params.rightMargin);
		params.topMargin = params.topMargin == 0 ? params.topMargin
				: getRate4density(params.topMargin);
		params.bottomMargin = params.bottomMargin == 0 ? params.bottomMargin
				: getRate4density(params.bottomMargin);
		view.setLayoutParams(params);
	}

	/**
	 * 获取dip
	 * 
	 * @param value
	 * @return
	 */
	public int getRate4density(float value) {
		// Rounds half up. For example, RATE_H 1.5 and value 100 give 150 + 0.5 = 150.5, which
		// becomes 150.
		return (int) ((ScreenConfig.RATE_H * value) + 0.5f);
	}

	/**
	 * 获取dip
	 * 
	 * @param value
	 * @return
	 */
	public int getRate4densityMin(float value) {
		return (int) ((ScreenConfig.MINRATE * value) + 0.5f);
	}

	/**
	 * 获取组件
	 * 
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T getView(int id) {
		// The cast is unchecked: if T does not match the real view class, ClassCastException is
		// thrown where the result is assigned.
		View childView = findViewById(id);

		return (T) childView;
	}

	/**
	 * 加载框
	 * @param msg
	 */
	protected void showLoad(String msg) {
		if (load == null)
			load = new Loading(this);
		load.setText(msg);
		// A dialog already showing only has its text replaced, so repeated calls don't stack
		// dialogs.
		if (!load.isShowing())
			load.show();
	}

	/**
	 * 取消加载框
	 */
	protected void cancelLoad() {
		if (load != null)
			load.cancel();
	}

	/**
	 * 获取view 进行等比变换 (推荐使用) 如果对UI坐标推确度要求不高时倾向使用
	 * 
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T getRateView(int id, boolean isMin) {
		View childView = findViewById(id);
		// Until the bar is set up, a view with isMin false is handed to ScreenConfig.addView
		// instead of being scaled here, and each call passes its view to initBar. After that,
		// every view is scaled through rateView.
		if (!ScreenConfig.INITBAR) {
			if (!isMin)
				ScreenConfig.addView(childView);
			else rateView(childView, isMin);
			ScreenConfig.initBar(this, childView);
		} else {
			rateView(childView, isMin);
		}
		return (T) childView;
	}

	/**
	 * 获取文本控件 (推荐使用) 如果对UI坐标推确度要求不高时倾向使用
	 * 
	 * @param id
	 * @param textSize
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T getTextView(int id, boolean isMin, float textSize) {
		View childView = getRateView(id, isMin);
		// The size is set only on TextView and its subclasses, such as Button and EditText; other
		// views are just scaled.
		if (childView instanceof TextView) {
			TextView tv = (TextView) childView;
			LayoutUtils.setTextSize(tv, textSize);
		}
		return (T) childView;
	}
	/**
	 * 缩放 对view进行缩放
	 * 
	 * @param v
	 */
	protected void rateView(View v, boolean isMin) {
		LayoutUtils.rateScale(this, v, isMin);
	}
	
	/**
	 * 显示软键盘
	 * 
	 * @param view
	 */
	protected void showSoftInput(EditText view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 接受软键盘输入的编辑文本或其它视图
		imm.showSoftInput(view, 0);
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param view
	 */
	protected void cancelSoftInput(EditText view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 强制隐藏软键盘
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * @return the handler
	 */
	public Handler getHandler() {
		// The handler is created with this activity as its listener, so its messages arrive in
		// handleMessage, which subclasses override.
		if (handler == null)
			handler = new MyHandler(this);
		return handler;
	}
	
	@Override
	public void handleMessage(Message msg) {
		

	}
	/* ListView底部加载处理事件 */
	/* ****************************************************************** */
	/** 是否处于ListView底部 */
	private boolean isonBottom = false;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Fires when the last visible row reaches the end: first 10 + visible 5 >= total 15.
		// onScroll keeps firing while the list stays there, so onBottom should call onBottomStop
		// to avoid repeat loads.
		if (isonBottom && (firstVisibleItem + visibleItemCount >= totalItemCount))
			onBottom();

	}
	/**
	 * 滚动条到底的状态加载处理事件
	 */
	public void onBottom() {


	}

	/**
	 * 获取进度条
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public ProgressDialog getLoadDialog(String mess) {

		if (plog == null) {
			plog = new ProgressDialog(this);
			// Set up only once; later calls change only the message.
			plog.setTitle(null);
			plog.setCanceledOnTouchOutside(false);
		}
		// A null message keeps the previous text.
		if (mess != null)
			plog.setMessage(mess);
		return plog;

	}

	/**
	 * 取消获取数据事件
	 */
	protected void onBottomStop() {
		isonBottom = false;
	}

	/**
	 * 打开数据加载事件
	 */
	protected void onBottomStart() {
		isonBottom = true;
	}
	/* ****************************************************************** */
	/**
	 * 对TextView控件进行图文混排
	 */
	protected void addText(LinearLayout msgLayout, String content) {
		if (content == null || content.length() == 0)
			return;
		// Image marks look like [src='url']. If no quoted opening appears anywhere, the unquoted
		// form [src=url] is used for the whole text.
		String s = "[src='";
		String st = "']";
		msgLayout.removeAllViews();
		// The added leading line break means a mark is never at index 0 on the first pass, so the
		// first pass always emits a text block. Example: "Hi[src='a.jpg']Bye" becomes
		// "\nHi[src='a.jpg']Bye\n", the mark starts at 3, and its closing "']" is at 14.
		content = "\n" + content.trim() + "\n";
		int padding = (int) (ScreenConfig.ABS_RATEW * 20);
		int index = content.indexOf(s);
		// A closing mark is looked for after its opening one, so a bracket in the text before it
		// stays text.
		int endindex = content.indexOf(st, index);
		if (index < 0) {
			s = "[src=";st = "]";
			index = content.indexOf(s);
			endindex = content.indexOf(st, index);
		}
		TextView tv;
		// When no mark is found, indexOf returns -1 and the loop stops. A later search with index
		// -1 scans from 0, but the index >= 0 test still ends the loop.
		while (index >= 0 && endindex > index) {
			// Index 0 here means two marks are adjacent, so no empty text block is added.
			if (index != 0) {
				tv = new TextView(this);
				tv.setPadding(padding, padding, padding, 0);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * ScreenConfig.ABS_RATEW);
				tv.setTextColor(getResources().getColor(R.color.zihui));
				tv.setText(content.substring(0, index));
				msgLayout.addView(tv);
			}
			// In the example this cuts "[src='a.jpg']" (3 to 16), and the text left becomes
			// "Bye\n".
			String src = content.substring(index, st.length() + endindex);

			content = content.substring(st.length() + endindex);

			// Strips the opening and closing marks, giving "a.jpg". Addresses of 2 characters or
			// fewer get no image view.
			String img = src.substring(s.length(), src.length() - st.length());
			if (img != null && img.length() > 2) {
				ImageView imgview = new ImageView(this);
				imgview.setPadding(padding, 0, padding, 0);
				// A placeholder shows until the loader sets the picture.
				imgview.setImageResource(R.drawable.jiazai);
				if (imageLoader == null) {
					imageLoader = new ImageLoader(SDConfig.NEWS);
				}
				imageLoader.displayImage(img, imgview, 0, 0, -1);
				String dir = imageLoader.getImageDir(img);
				// Tapping the image opens the image viewer on the path that getImageDir returns
				// for this address.
				imgview.setOnClickListener(getShowImage().getOnclick(dir));
				msgLayout.addView(imgview);
			}
			index = content.indexOf(s);

			endindex = content.indexOf(st, index);
		}
		// For the text left after the last mark: if a CRLF appears within the first 15 characters,
		// text up to and including it is not shown. The next short line, ending at a CRLF within
		// 15 characters, gets its own view and the rest goes in a second view. Otherwise all the
		// remaining text fills one view, and the method returns.
		if(content.length()>0){
			String str = "\r\n";
			int startIndex = content.indexOf(str);
			if(startIndex>=0&&startIndex<15){
				content = content.substring(startIndex+str.length());
				int start = content.indexOf(str);
				tv = new TextView(this);
				tv.setPadding(padding, padding, padding, 0);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * ScreenConfig.ABS_RATEW);
				tv.setTextColor(getResources().getColor(R.color.zihui));
				msgLayout.addView(tv);
				if(start>=0&&start<15){
					String ti = content.substring(0, start);
					content = content.substring(start);
					tv.setText(ti);
				}else{
					tv.setText(content);
					return;
				}
			}
			TextView tv1 = new TextView(this);
			// The final block also has bottom padding, unlike the blocks before it.
			tv1.setPadding(padding, padding, padding, padding);
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * ScreenConfig.ABS_RATEW);
			tv1.setTextColor(getResources().getColor(R.color.zihui));
			tv1.setText(content);
			msgLayout.addView(tv1);
		}
	}

	/**
	 * 获取图片浏览框
	 * 
	 * @return
	 */
	public ShowImage getShowImage() {
		// One image viewer is shared by every image tap in this activity.
		if (showimg == null) {
			showimg = new ShowImage(this);
		}

		return showimg;
	}

}
