/*
 * Sends a password reset request for an email address. The submit handler checks, in order, that
 * the field is filled, that MyUtils accepts it as an email, and that a network is available. It
 * then URL-encodes the address and sends a GET through FinalHttp. The response's message is always
 * shown as a toast, and the screen closes only when its state is 1.
 */
package com.telvalia.yuzhonglib.activity;

import android.os.Bundle;
import android.view.View;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.FindPassbean;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.view.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FindPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private ClearEditText emailText;
	private FinalHttp finalhttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpasswordactivity);
		initViews();
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getTextView(R.id.title, true, 40);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);

		getRateView(R.id.youxiang_icon, true);
		getRateView(R.id.xiantop, true);
		getRateView(R.id.xianbottom, true);

		emailText = (ClearEditText) getTextView(R.id.email, true, 32);

		getTextView(R.id.submit_btn, true, 32).setOnClickListener(this);

		getRateView(R.id.leftlayout, true);
		getRateView(R.id.emaillayout, true);

		finalhttp = new FinalHttp();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			//修改密码
			if(emailText.getText().length()==0||emailText.getText()==null){
				ToastUtils.show(getApplicationContext(), "请输入你的邮箱");
				break;
			}
			if(!MyUtils.isEmail(emailText.getText().toString())){
				ToastUtils.show(getApplicationContext(), "请输入正确的邮箱");
				break;
			}
			// With no network, nothing is sent and no message is shown.
			if(MyUtils.isNetWork(getApplicationContext())){
				String email = emailText.getText().toString();
				try {
					// Encoding keeps characters such as '+' or '@' intact as a query parameter. If
					// encoding fails, the request is abandoned.
					email = URLEncoder.encode(email, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					break;
				}
				showLoad("加载中");
				finalhttp.get("http://203.0.113.5/YZQZFG//index.php/App/User/modpass?email="+email, new SimpleGsonAjaxCallBack<FindPassbean>(FindPassbean.class){
					@Override
					public void onResult(FindPassbean t) {
						super.onResult(t);
						if(t.getState()==1){
							FindPasswordActivity.this.finish();
						}
						cancelLoad();
						ToastUtils.show(getApplicationContext(), t.getMsg());
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						cancelLoad();
					}
				});
			}
			
			break;

		case R.id.left_layout:
		case R.id.left:
			// 返回
			finish();
			break;
		}
	}

}
