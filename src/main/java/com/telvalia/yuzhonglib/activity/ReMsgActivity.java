/*
 * Lets the user edit one profile field and save it both on the server and in the locally stored
 * login record. The caller passes the screen title, the current value and a server field key as
 * intent extras. initViews shows the value and registers this activity as the request listener. On
 * save, onClick sends the new value only if it changed and a network is present. onResult then
 * stores it locally under the field picked by matching the title against string resources, and
 * closes the screen.
 */
package com.telvalia.yuzhonglib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.Userbean;
import com.telvalia.yuzhonglib.bean.Userbeandb;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改个人资料
 * 
 */
public class ReMsgActivity extends BaseActivity implements View.OnClickListener,MultiHttpRequst.RequestListener<Userbean>{
	/**保存*/
	private Button saveButton;
	/**标题*/
	private TextView titleTextView;
	/**用户输入框*/
	private EditText editText;
	/**要修改的东西*/
	private String reMsgString;
	/**
	 * Parses each response into a Userbean; initViews registers this activity, so results arrive
	 * in onResult and errors in onFailure.
	 */
	private MultiHttpRequst<Userbean> multiHttpRequst;
	/**登陆类*/
	private LoginUtils loginUtils;
	/**
	 * Local user record, read once in initViews; it supplies the uid and userinfoid sent with the
	 * save request.
	 */
	private Userbeandb userbeandb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remsgactivity);
		initViews();
	} 
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		getRateView(R.id.titlebar,true);
		getRateView(R.id.left_layout,true).setOnClickListener(this);
		getRateView(R.id.right_layout,true).setOnClickListener(this);
		getRateView(R.id.left,true).setOnClickListener(this);
		getRateView(R.id.right,true).setOnClickListener(this);
		titleTextView=(TextView) getTextView(R.id.title, true, 40);
		// The same title text is compared in onResult to decide which local field receives the new
		// value.
		titleTextView.setText(getIntent().getStringExtra("title"));
		saveButton=(Button) getTextView(R.id.save_btn, true, 30);
		saveButton.setOnClickListener(this);
		getRateView(R.id.layout,true);
		getRateView(R.id.view1,true);
		getRateView(R.id.view2,true);
		getRateView(R.id.view3,true);
		editText=(EditText) getTextView(R.id.edit, true, 28);
		// The original value is kept so that save can tell whether anything was edited.
		reMsgString=getIntent().getStringExtra("msg");
		editText.setText(reMsgString);
		
		loginUtils=new LoginUtils(getApplicationContext());
		userbeandb=loginUtils.getUser();
		multiHttpRequst=new MultiHttpRequst<Userbean>(Userbean.class);
		multiHttpRequst.setListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left:
		case R.id.left_layout:
			finish();
			break;
		case R.id.save_btn:
			// Unchanged text closes the screen without any request.
			if(editText.getText().toString().equals(reMsgString)){
				finish();
				return;
			}
			// Without a network no request is sent and the screen stays open.
			if(MyUtils.isNetWork(getApplicationContext())){
				showLoad("加载中");
				try {
					// The value is URL-encoded as UTF-8 so spaces, '&' or Chinese text cannot
					// break the query; the key extra is appended as given.
					multiHttpRequst.get(0, "http://203.0.113.5/YZQZFG/index.php/App/User/infoadd?key="+getIntent().getStringExtra("key")
							+"&value="+URLEncoder.encode(editText.getText().toString(),"utf-8")
							+"&id="+userbeandb.getUid()+"&userinfoid="+userbeandb.getUserinfoid(), -1);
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
		if(t!=null){
			ToastUtils.show(getApplicationContext(), t.getMsg());
			// Only state 1 updates the local record and closes the screen; any other state just
			// shows the server's message.
			if(t.getState()==1){
				// A fresh record gets only the one edited field; if the title matches none of the
				// three resources, it is passed to update with no field set.
				Userbeandb userbeandb2=new Userbeandb();
				if(titleTextView.getText().equals(getResources().getString(R.string.rename))){
					userbeandb2.setName(editText.getText().toString());
				}else if(titleTextView.getText().equals(getResources().getString(R.string.readdress))){
					userbeandb2.setAddress(editText.getText().toString());
				}else if(titleTextView.getText().equals(getResources().getString(R.string.redes))){
					userbeandb2.setDes(editText.getText().toString());
				}
				loginUtils.update(userbeandb2);
				finish();
			}
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		// Only the loading indicator is dismissed; the edited text stays so the user can press
		// save again.
		cancelLoad();
	}
}
