/*
 * Full-screen form dialog for one award record with four text fields. setData fills the fields and
 * remembers the record's list position. The confirm controls check that each field is non-empty,
 * build a new AwardData and hand it, with that position, to the AddMsgBack callback. Whenever the
 * dialog is closed through its buttons, the position goes back to -1, so showing it again without
 * setData reports -1. Every view in the inflated layout is passed through AdaptiveScreen as it is
 * looked up.
 */
package com.telvalia.yuzhonglib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.AwardData;
import com.telvalia.yuzhonglib.utils.AdaptiveScreen;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.view.ClearEditText;

public class AwardDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Context context;
	private AdaptiveScreen as;
	private ClearEditText zhubanText;
	private ClearEditText mingciText;
	private ClearEditText nameText;
	private ClearEditText timeText;

	public AwardDialog(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		init();
	}

	private void init() {
		setContentView(initView());
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.width = WindowManager.LayoutParams.FILL_PARENT;
		lay.height = WindowManager.LayoutParams.FILL_PARENT;
	}

	/**
	 * Inflates the awarddialog layout and runs each view through AdaptiveScreen, passing the
	 * boolean and numeric arguments straight to its methods. The constructor's context is cast to
	 * Activity here, so the dialog must be built from an Activity.
	 */
	private View initView() {
		as = new AdaptiveScreen((Activity) context);
		View view = LayoutInflater.from(context).inflate(R.layout.awarddialog,
				null);
		as.getTextView(view, R.id.title, true, 40);
		as.getRateView(view, R.id.titlebar, true);
		as.getRateView(view, R.id.left_layout, true).setOnClickListener(this);
		as.getRateView(view, R.id.right_layout, true).setOnClickListener(this);
		as.getRateView(view, R.id.left, true).setOnClickListener(this);
		as.getRateView(view, R.id.right, true).setOnClickListener(this);
		as.getRateView(view, R.id.time, true);
		as.getRateView(view, R.id.name, true);
		as.getRateView(view, R.id.zhuban, true);
		as.getRateView(view, R.id.mingci, true);
		// The four input fields are cast to ClearEditText, so the layout must declare them as that
		// type or the casts fail at construction.
		timeText = (ClearEditText) as.getTextView(view, R.id.time_txt, true, 32);
		nameText = (ClearEditText) as.getTextView(view, R.id.name_txt, true, 32);
		zhubanText = (ClearEditText) as.getTextView(view, R.id.zhuban_txt,
				true, 32);
		mingciText = (ClearEditText) as.getTextView(view, R.id.mingci_txt,
				true, 32);
		as.getRateView(view, R.id.scrollview, true);
		as.getRateView(view, R.id.layout, true);
		as.getRateView(view, R.id.timelayout, true);
		as.getRateView(view, R.id.namelayout, true);
		as.getRateView(view, R.id.zhubanlayout, true);
		as.getRateView(view, R.id.mingcilayout, true);
		return view;
	}

	/**
	 * List index of the record being edited, or -1 when none; it is passed back unchanged through
	 * AddMsgBack.setMsg.
	 */
	private int position = -1;

	/**
	 * School goes into the name field and major into the zhuban field, which matches the setters
	 * used on confirm.
	 */
	public void setData(int position, AwardData awardData) {
		this.position = position;
		timeText.setText(awardData.getDate());
		nameText.setText(awardData.getSchool());
		zhubanText.setText(awardData.getMajor());
		mingciText.setText(awardData.getMingci());
	}

	/**
	 * Must be set through setAddMsgBack before a successful confirm, because onClick calls it
	 * without a check.
	 */
	AddMsgBack addMsgBack;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			position=-1;
			cancel();
			break;
		case R.id.right_layout:
		case R.id.right:
			// Checks the fields in order and stops at the first empty one, showing a prompt for
			// that field while the dialog stays open.
			if (timeText.getText().length() == 0 || timeText.getText() == null) {
				ToastUtils.show(context, "请输入获奖时间");
			} else if (nameText.getText().length() == 0
					|| nameText.getText() == null) {
				ToastUtils.show(context, "请输入获奖名称");
			} else if (zhubanText.getText().length() == 0
					|| zhubanText.getText() == null) {
				ToastUtils.show(context, "请输入主办单位");
			} else if (mingciText.getText().length() == 0
					|| mingciText.getText() == null) {
				ToastUtils.show(context, "请输入获奖名次");
			} else {
				// Builds a fresh AwardData instead of changing the one passed to setData; fields
				// map back the same way setData read them.
				AwardData awardData = new AwardData();
				awardData.setDate(timeText.getText().toString());
				awardData.setSchool(nameText.getText().toString());
				awardData.setMajor(zhubanText.getText().toString());
				awardData.setMingci(mingciText.getText().toString());
				addMsgBack.setMsg(position, awardData);
				// Clears the position and all four fields after the callback, so the next use
				// starts empty.
				position=-1;
				timeText.setText("");
				nameText.setText("");
				zhubanText.setText("");
				mingciText.setText("");
				cancel();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Receives the confirmed record together with the position from setData, or -1.
	 */
	public interface AddMsgBack {
		public void setMsg(int position, AwardData awardData);
	}

	public void setAddMsgBack(AddMsgBack addMsgBack) {
		this.addMsgBack = addMsgBack;
	}
}
