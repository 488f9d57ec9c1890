/*
 * Lists the user's volunteer wishes in two tabs, "申请" and "通过". A tab click clears the list,
 * stores the tab in current and calls getData. getData requests the list for the user's volunteer
 * id with the tab's text as state and uses current as the request type. onResult compares that
 * type with current, so a reply for a tab no longer shown is dropped. Tapping a row opens
 * MyWishMsgActivity with that wish's id.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.MyWishAdapter;
import com.telvalia.yuzhonglib.bean.MyWishChild;
import com.telvalia.yuzhonglib.bean.MyWishParert;
import com.telvalia.yuzhonglib.bean.Userbeandb;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;

import java.util.List;

public class MyWishActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, MultiHttpRequst.RequestListener<MyWishParert> {
	private ListView listView;

	private MyWishAdapter adapter;

	private RadioButton cmRadioButton;
	private RadioButton cgRadioButton;

	/**
	 * Rows of the shown tab; null until an accepted reply for it arrives, and onItemClick reads
	 * from it by position.
	 */
	private List<MyWishChild> datas;

	private LoginUtils loginUtils;
	private Userbeandb userbeandb;
	private int volunteer;

	private String CM = "申请";
	private String CG = "通过";

	/**
	 * 0 for the CM tab and 1 for CG; sent as the request type and compared with the type of each
	 * reply.
	 */
	private int current = 0;

	private MultiHttpRequst<MyWishParert> multihttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywishactivity);
		initViews();
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true);
		getRateView(R.id.right_layout, true).setOnClickListener(this);

		getRateView(R.id.xian, true);

		getTextView(R.id.title, true, 40);
		cmRadioButton = (RadioButton) getTextView(R.id.cm_rb, true, 28);
		cgRadioButton = (RadioButton) getTextView(R.id.cg_rb, true, 28);
		cmRadioButton.setOnClickListener(this);
		cgRadioButton.setOnClickListener(this);

		listView = (ListView) getRateView(R.id.listview, true);
		// datas is still null here; rows arrive later through adapter.setData.
		adapter = new MyWishAdapter(getApplicationContext(), datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		loginUtils = new LoginUtils(getApplicationContext());
		userbeandb = loginUtils.getUser();
		// Volunteer id sent with each list request.
		volunteer = userbeandb.getVolunteer();

		initFailView();

		multihttp = new MultiHttpRequst<MyWishParert>(MyWishParert.class);
		multihttp.setListener(this);
		getData(CM);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		case R.id.cm_rb:
			// The other tab is unchecked by hand, and the old rows are cleared before the new
			// request.
			cgRadioButton.setChecked(false);
			adapter.setData(null);
			current = 0;
			getData(CM);
			break;
		case R.id.cg_rb:
			cmRadioButton.setChecked(false);
			adapter.setData(null);
			current = 1;
			getData(CG);
			break;
		}
	}

	private void getData(String typeString) {
		showLoad("加载中");
		request(true);
		multihttp.get(current, "http://203.0.113.10"
				+ "/YZQZFG/index.php/App/Volunteer/myv?id=" + volunteer
				+ "&state=" + typeString, -1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MyWishMsgActivity.class);
		intent.putExtra("id", datas.get(position).getId());
		startActivity(intent);
	}

	@Override
	public void onResult(int tp, MyWishParert t, int code, boolean isfirst) {
		if (t != null) {
			request(true);
			// only the shown tab's reply is kept, so the rows and their taps agree; a refused one
			// shows no wishes
			if (tp == current) {
				// A state other than "1" leaves datas null.
				datas = t.getState().equals("1") ? t.getData() : null;
			}
		} else {
			request(false);
		}

		// Example: tapping CG and then CM quickly sends types 1 and 0; a late reply of type 1
		// while current is 0 leaves the list untouched.
		if (tp == current) {
			adapter.setData(datas);
		}
		cancelLoad();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		cancelLoad();
		request(false);
	}

	@Override
	protected void reFreshPage() {
		// Reloads whichever tab current names.
		getData(current == 0 ? CM : CG);
	}
}
