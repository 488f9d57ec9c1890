/*
 * Full-screen login dialog. The login control checks that account and password are non-empty and a
 * network is present, then sends both URL-encoded in a GET through MultiHttpRequst with request
 * type rtp. onResult handles only responses of that type. On state 1 it closes the dialog,
 * registers the user id as a push tag through JPushUtils, saves the user through LoginUtils and
 * fires the optional Callback. The register and forgot-password links start their activities, and
 * touching the backdrop view hides the keyboard and dismisses the dialog.
 */
package com.telvalia.yuzhonglib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhong.push.JPushUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.activity.FindPasswordActivity;
import com.telvalia.yuzhonglib.activity.RegisterActivity;
import com.telvalia.yuzhonglib.bean.Userbean;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.utils.AdaptiveScreen;
import com.telvalia.yuzhonglib.utils.InputTools;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

public class LoginDialog extends Dialog implements View.OnClickListener,MultiHttpRequst.RequestListener<Userbean> {

	private EditText username;
	private EditText password;
	private TextView lijizhuce;
	private TextView fopa;
	private TextView login;
	private View bg_btn;

	private Context context;

	private AdaptiveScreen as;
	private View cancel;

	/**
	 * Request type sent with the login request and matched in onResult, so responses of other
	 * types are ignored.
	 */
	private int rtp = 1;
	private MultiHttpRequst<Userbean> multiHttpRequst;

	public LoginDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		init(context);
	}

	public LoginDialog(Context context) {
		this(context, R.style.mydialog);
		this.context = context;
	}

	private LoginUtils lu;

	private void init(Context context) {
		lu = new LoginUtils(context);
		setContentView(initView());
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.width = WindowManager.LayoutParams.FILL_PARENT;
		lay.height = WindowManager.LayoutParams.FILL_PARENT;
	}

	/**
	 * Hides the keyboard before dismissing so it does not stay on screen after the dialog goes.
	 */
	private void close() {
		InputTools.HideKeyboard(username);
		this.dismiss();
	}

	private String usernameString = "?UserName=";
	private String passwordString = "&PassWord=";

	private View initView() {
		as = new AdaptiveScreen(getOwnerActivity());
		View view = LayoutInflater.from(getContext()).inflate(R.layout.login,
				null);
		View layout = view.findViewById(R.id.layout);
		// These two views are scaled with LayoutUtils.rateScale, while the rest go through
		// AdaptiveScreen.
		LayoutUtils.rateScale(getContext(), layout, true);
		LayoutUtils.rateScale(getContext(), view.findViewById(R.id.top), true);
		cancel = as.getRateView(view, R.id.cancel, true);
		bg_btn = as.getRateView(view, R.id.bg_btn, true);
		username = (EditText) as
				.getTextView(view, R.id.edit_zhanghao, true, 25);
		password = (EditText) as.getTextView(view, R.id.edit_mima, true, 25);
		lijizhuce = (TextView) as.getTextView(view, R.id.register, true, 25);
		// Wraps the layout's existing text in u tags to underline it; fopa gets the same treatment
		// below.
		lijizhuce.setText(Html.fromHtml("<u>" + lijizhuce.getText() + "</u>"));
		fopa = (TextView) as.getTextView(view, R.id.fopa, true, 25);
		fopa.setText(Html.fromHtml("<u>" + fopa.getText() + "</u>"));
		login = (TextView) as.getTextView(view, R.id.login, true, 28);
		as.getTextView(view, R.id.txt_login, true, 28);
		lijizhuce.setOnClickListener(this);
		fopa.setOnClickListener(this);
		cancel.setOnClickListener(this);
		login.setOnClickListener(this);
		// Touches on the main layout only hide the keyboard, and returning true consumes them.
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputTools.HideKeyboard(username);
				return true;
			}
		});
		// Any touch on bg_btn closes the dialog; returning false leaves the event unconsumed.
		bg_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				close();
				return false;
			}
		});
		multiHttpRequst = new MultiHttpRequst<Userbean>(Userbean.class);
		multiHttpRequst.setListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			cancel();
			break;
		case R.id.register:
			Intent intent = new Intent();
			intent.setClass(context, RegisterActivity.class);
			context.startActivity(intent);
			break;
		case R.id.fopa:
			Intent intent1 = new Intent();
			intent1.setClass(context, FindPasswordActivity.class);
			context.startActivity(intent1);
			break;
		case R.id.login:
			if (username.getText().length() == 0
					|| username.getText() == null) {
				ToastUtils.show(context, "请输入你的帐号");
			} else if (password.getText().length() == 0
					|| password.getText() == null) {
				ToastUtils.show(context, "请输入密码");
			} else {
				// Without a network, nothing is sent and no prompt is shown.
				if(MyUtils.isNetWork(context)){
					login.setText("登录中");
					String url = "";
					try {
						// Both values are URL-encoded; for example, user "a b" and password "1&2"
						// give ?UserName=a+b&PassWord=1%262.
						url = url
								+ usernameString
								+ URLEncoder.encode(username.getText()
										.toString(), "utf-8")
								+ passwordString
								+ URLEncoder.encode(password.getText()
										.toString(), "utf-8");
						multiHttpRequst.get(rtp,
								"http://203.0.113.5/YZQZFG/index.php/App/User/checklogin"
										+ url, -1);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Optional; onResult checks it for null before calling it.
	 */
	private Callback call;
	public interface Callback{
		void callback();
	}

	public void setcallback(Callback call){
		this.call = call;
	}
	
	@Override
	public void onResult(int tp, Userbean t, int code, boolean isfirst) {
		// Responses of any other type leave the label and the dialog untouched.
		if(tp==rtp){
			login.setText("登录");
			ToastUtils.show(context, t.getMsg());
			if(t.getState()==1){
				cancel();
				if(t!=null){
					// The user's id becomes the only tag in the set passed to JPushUtils.setTag.
					Set<String> tags = new HashSet<String>();
					tags.add(t.getId());
					JPushUtils.setTag(context, tags);
				}
				lu.save(t.toUserBeanDb());
				if(call!=null){
					call.callback();
				}
			}
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		// Only the label is restored; no message is shown on failure.
		login.setText("登录");
	}
}
