/*
 * Registration form for nickname, email, password and password repeat. Pressing the register
 * button runs the checks in order, and the first failure shows a toast and stops. If all pass and
 * a network is present, it sends a GET request with the URL-encoded values. A result with state 1
 * opens a BangDingDialog with the returned id, for which this activity is the SaveCard listener.
 * Every result shows the server message; failures only dismiss the loading indicator.
 */
package com.telvalia.yuzhonglib.activity;

import android.os.Bundle;
import android.view.View;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.Userbean;
import com.telvalia.yuzhonglib.dialog.BangDingDialog;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.view.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, MultiHttpRequst.RequestListener<Userbean>,BangDingDialog.SaveCard{
	/**输入框*/
	private ClearEditText nicknameText,emailText,passwordText,repasswordText;
	/**网络请求*/
	private MultiHttpRequst<Userbean> multiHttpRequst;
	/**请求参数名*/
	private String nicknameString="?NickName=",emailString="&UserName=",passwordString="&PassWord=";
	private BangDingDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registeractivity);
		initViews();
		// The dialog is created once, with this activity as its SaveCard callback, and is only
		// shown after a successful registration.
		dialog=new BangDingDialog(this);
		dialog.setListener(this);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		/**标题界面*/
		getRateView(R.id.titlebar, true);
		getTextView(R.id.title, true,40);/**标题*/
		getRateView(R.id.left_layout, true).setOnClickListener(this);/**返回*/
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		
		/**内容*/
		getRateView(R.id.youxiang_icon,true);/**邮箱图标*/
		getRateView(R.id.yongh_icon,true);/**用户图标*/
		getRateView(R.id.mima_icon,true);/**密码图标*/
		getRateView(R.id.remima_icon,true);/**重新密码图标*/
		getRateView(R.id.xiantop, true);/**线*/
		getRateView(R.id.xianbottom, true);/**线*/
		nicknameText=(ClearEditText) getTextView(R.id.nicheng, true, 32);/**用户输入框*/
		emailText=(ClearEditText) getTextView(R.id.email, true, 32);/**email输入框*/
		passwordText=(ClearEditText) getTextView(R.id.password, true, 32);/**密码输入框*/
		repasswordText=(ClearEditText) getTextView(R.id.repassword, true, 32);/**重新密码输入框*/
		getTextView(R.id.email_btn,true,32);
		/**输入框*/
		getRateView(R.id.leftlayout,true);
		getRateView(R.id.nichenglayout,true); /**用户*/
		getRateView(R.id.emaillayout,true); /**邮箱*/
		getRateView(R.id.passwordlayout,true);/**密码*/
		getRateView(R.id.repasswordlayout,true);/**重复输入密码*/
		
		multiHttpRequst=new MultiHttpRequst<Userbean>(Userbean.class);
		multiHttpRequst.setListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		/**返回页面*/
		case R.id.left:
		case R.id.left_layout:
			finish();
			break;
		/**注册*/
		case R.id.email_btn:
			// Each empty or invalid field stops the submission with its own toast, checked top to
			// bottom.
			if(nicknameText.getText().length()==0||nicknameText.getText()==null){
				ToastUtils.show(getApplicationContext(), "请输入你的昵称");
				return;
			}
			if(emailText.getText().length()==0||emailText.getText()==null){
				ToastUtils.show(getApplicationContext(), "请输入你的邮箱");
				return;
			}
			// The email format check is done by MyUtils.isEmail.
			if(!MyUtils.isEmail(emailText.getText().toString())){
				ToastUtils.show(getApplicationContext(), "请输入正确的邮箱");
				return;
			}
			if(passwordText.getText().length()==0||passwordText.getText()==null){
				ToastUtils.show(getApplicationContext(), "请输入密码");
				return;
			}
			// The password length must be 6 to 20 inclusive: 5 characters are rejected and 20 are
			// accepted.
			if(passwordText.getText().length()<6||passwordText.getText().length()>20){
				ToastUtils.show(getApplicationContext(), "请输入6-20位密码");
				return;
			}
			// The repeat must match exactly, including letter case.
			if(!passwordText.getText().toString().equals(repasswordText.getText().toString())){
				ToastUtils.show(getApplicationContext(), "两次输入的密码不相同");
				return;
			}
			// Without a network no request is sent.
			if(MyUtils.isNetWork(getApplicationContext())){
				showLoad("加载中");
				try {
					// Each value is UTF-8 URL-encoded, so "a&b" is sent as "a%26b" and cannot
					// split into another parameter.
					multiHttpRequst.get(0, "http://203.0.113.5/YZQZFG/index.php/App/User/add"+nicknameString
							+URLEncoder.encode(nicknameText.getText().toString(),"utf-8")+emailString
							+URLEncoder.encode(emailText.getText().toString(),"utf-8")+passwordString
							+URLEncoder.encode(passwordText.getText().toString(),"utf-8"), -1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			break;
		}
	}
	
	@Override
	public void onResult(int tp, Userbean t, int code, boolean isfirst) {
		cancelLoad();
		// The server message is always shown; the dialog opens only for state 1 and gets the new
		// user's id.
		ToastUtils.show(getApplicationContext(), t.getMsg());
		if(t.getState()==1){
			dialog.showDialog(t.getId());
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		// Only the loading indicator is dismissed; the form keeps its input.
		cancelLoad();
	}

	@Override
	public void setCard(String card) {
		
	}
}
