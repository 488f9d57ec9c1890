/*
 * Dialog that binds a reader card to a user. showDialog stores the uid and shows the dialog. The
 * confirm button sends uid, card number and password as query parameters in a GET through
 * MultiHttpRequst, and onResult or onFailure restore the button label. When the response state is
 * 1, the returned card goes to the SaveCard listener. Cancelling, the back key and a successful
 * bind close the dialog and also finish the owning activity, unless its local class name is
 * activity.PersonMsgActivity.
 */
package com.telvalia.yuzhonglib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.Userbean;
import com.telvalia.yuzhonglib.utils.AdaptiveScreen;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BangDingDialog extends Dialog implements View.OnClickListener,
		MultiHttpRequst.RequestListener<Userbean> {
	private Activity activity;
	private AdaptiveScreen as;
	/**
	 * Set by showDialog and put into the query without URL encoding.
	 */
	private String uid;
	private EditText kahaoEditText;
	private EditText passwordEditText;
	private Button sureButton;

	/**
	 * Only the Activity constructor sets activity, which the click, result and key handlers use
	 * for toasts and finishing.
	 */
	public BangDingDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public BangDingDialog(Activity activity) {
		this(activity, R.style.dialog);
		this.activity = activity;
	}

	/**
	 * Called with the card from a successful response, so it must be set before a bind can
	 * succeed.
	 */
	SaveCard saveCard;

	public interface SaveCard {
		void setCard(String card);
	}

	public void setListener(SaveCard save) {
		saveCard = save;
	}

	private void init(Context context) {
		setContentView(initView());
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.width = WindowManager.LayoutParams.FILL_PARENT;
		lay.height = WindowManager.LayoutParams.FILL_PARENT;
	}

	private MultiHttpRequst<Userbean> multiHttpRequst;
	/**
	 * Query fragments joined in this order: id, then cardnum, then keyword.
	 */
	private String idString = "?id=";
	private String kahaoString = "&cardnum=";
	private String passwordString = "&keyword=";

	private View initView() {
		as = new AdaptiveScreen(getOwnerActivity());
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.bangdingdialog, null);
		as.getRateView(view, R.id.titlebar, true);
		as.getTextView(view, R.id.title, true, 40);
		as.getRateView(view, R.id.left_layout, true).setOnClickListener(this);
		as.getRateView(view, R.id.right_layout, true).setOnClickListener(this);
		as.getRateView(view, R.id.left, true).setOnClickListener(this);
		as.getRateView(view, R.id.right, true).setOnClickListener(this);
		as.getRateView(view, R.id.kahao_icon, true);
		as.getRateView(view, R.id.mima_icon, true);
		as.getRateView(view, R.id.xiantop, true);
		as.getRateView(view, R.id.xianbottom, true);
		kahaoEditText = (EditText) as.getTextView(view, R.id.kahao, true, 32);
		passwordEditText = (EditText) as.getTextView(view, R.id.password, true,
				32);
		sureButton = (Button) as.getTextView(view, R.id.reader_btn, true, 32);
		sureButton.setOnClickListener(this);
		as.getRateView(view, R.id.rightlayout, true);
		as.getRateView(view, R.id.kalayout, true);
		as.getRateView(view, R.id.passwordlayout, true);
		// The dialog is its own request listener, so responses arrive in onResult and onFailure.
		multiHttpRequst = new MultiHttpRequst<Userbean>(Userbean.class);
		multiHttpRequst.setListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
		case R.id.left_layout:
			cancel();
			// Finishes the activity as well, except when it is PersonMsgActivity, where only the
			// dialog closes.
			if (!(activity.getLocalClassName()
					.equals("activity.PersonMsgActivity"))) {
				activity.finish();
			}
			break;
		case R.id.reader_btn:
			if (kahaoEditText.getText().length() == 0
					|| kahaoEditText.getText() == null) {
				ToastUtils.show(activity, "请输入你的读者卡号");
			} else if (passwordEditText.getText().length() == 0
					|| passwordEditText.getText() == null) {
				ToastUtils.show(activity, "请输入密码");
			} else {
				// The label shows progress until onResult or onFailure resets it.
				sureButton.setText("绑定中");
				String url = "";
				// Only card number and password are URL-encoded. For uid 7, card 123 and password
				// ab, the query is ?id=7&cardnum=123&keyword=ab. The request type passed is 0, and
				// onResult does not check it.
				try {
					url = url
							+ idString
							+ uid
							+ kahaoString
							+ URLEncoder.encode(
									kahaoEditText.getText().toString(), "utf-8")
							+ passwordString
							+ URLEncoder.encode(passwordEditText
									.getText().toString(), "utf-8");
					multiHttpRequst.get(0,
							"http://203.0.113.5/YZQZFG/index.php/App/user/card"
									+ url, -1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	public void showDialog(String uid) {
		this.uid = uid;
		show();
	}

	@Override
	public void onResult(int tp, Userbean t, int code, boolean isfirst) {
		ToastUtils.show(activity, t.getMsg());
		if (t.getState() == 1) {
			cancel();
			saveCard.setCard(t.getCard());
			if (!(activity.getLocalClassName()
					.equals("activity.PersonMsgActivity"))) {
				activity.finish();
			}
		}
		sureButton.setText("确定");
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		sureButton.setText("确定");
		ToastUtils.show(activity, strMsg);
	}

	/**
	 * Back closes the dialog and finishes the activity with the same PersonMsgActivity exception,
	 * then still passes the key on to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.cancel();
			if (!(activity.getLocalClassName()
					.equals("activity.PersonMsgActivity"))) {
				activity.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
