/*
 * Shows a ticketed event's detail page: getData fetches a TicketsData record through FinalHttp
 * using the "id" extra. Inside the callback it fills the title, type, area, duration and premiere
 * fields, the cover image and a foldable synopsis. The scroll view is made visible on a successful
 * load and invisible on a null result or a failure. The callback also stores the event's reviews
 * in the static pingJialist, which TicketsPingJiaActivity reads when the right title-bar button
 * opens it, and reFreshPage repeats getData with the same id.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.dialog.ActionSheet;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.QTShopAdapter;
import com.telvalia.yuzhonglib.bean.PingJiaData;
import com.telvalia.yuzhonglib.bean.TicketsChild;
import com.telvalia.yuzhonglib.bean.TicketsData;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.dialog.PhoneListDialog;
import com.telvalia.yuzhonglib.utils.Location;

import java.util.List;

public class TicketsMsgMsgActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ActionSheet.OnitemclickListener, QTShopAdapter.OnPhoneClick,
		QTShopAdapter.OnAddressClick {

	private ImageView bookimg;
	private TextView nameTextView, jjTextView, timeTextView, typeTextView,
			districtTextView, longsTextView;
	private Button gengduoButton;
	private View msglayout;
	/**
	 * msgString starts as an empty string and is replaced by the loaded synopsis; showmsgString is
	 * assigned only when the synopsis is longer than textsize.
	 */
	private String idString, hotString, msgString = "", showmsgString,
			addressString;
	/**
	 * Measured in String.length() units: a synopsis longer than 176 is shortened and gengduoButton
	 * appears, while one of 176 or fewer is shown whole.
	 */
	private int textsize = 176;// 超过该长度时显示展开按钮
	private FinalHttp finalhttp;
	private List<TicketsChild> qtList;
	/**
	 * True while jjTextView shows the shortened synopsis; it is set by each load that shortens the
	 * text and flipped by gengduo taps.
	 */
	private boolean folded;
	private ActionSheet actionsheet;
	private PhoneListDialog phoneListDialog;
	private ImageLoader imageLoader;
	/**
	 * Static list that TicketsPingJiaActivity passes to its adapter: the reviews of the event
	 * last loaded here.
	 */
	public static List<PingJiaData> pingJialist;
	private Location lc;

	/**
	 * Location is updated before initViews, and initViews ends by calling getData, so the request
	 * has already been sent when actionsheet, phoneListDialog and imageLoader are created below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketsmsgactivity);
		lc = Location.getInstance(this);
		lc.update();
		initViews();
		actionsheet = new ActionSheet(this, R.style.ActionSheet, 0);
		actionsheet.setOnItemclickListener(this);
		nameTextView.setFocusable(true);
		nameTextView.setFocusableInTouchMode(true);
		nameTextView.requestFocus();

		phoneListDialog = new PhoneListDialog(this);
		imageLoader = new ImageLoader(SDConfig.TICKETS);
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);

		msglayout = getRateView(R.id.scrollview, true);
		bookimg = (ImageView) getRateView(R.id.pic_img, true);
		getTextView(R.id.title, true, 40);
		nameTextView = (TextView) getTextView(R.id.name_txt, true, 28);
		typeTextView = (TextView) getTextView(R.id.type_txt, true, 28);
		districtTextView = (TextView) getTextView(R.id.district_txt, true, 28);
		longsTextView = (TextView) getTextView(R.id.longs_txt, true, 28);
		timeTextView = (TextView) getTextView(R.id.time_txt, true, 28);
		jjTextView = (TextView) getTextView(R.id.jj_txt, true, 28);
		hotString = getIntent().getStringExtra("hot");
		getRateView(R.id.imglayout, true);
		getRateView(R.id.msglayout, true);
		getRateView(R.id.jjlayout, true);
		getTextView(R.id.jj, true, 28);
		getRateView(R.id.line1, true);
		getRateView(R.id.line3, true);
		getRateView(R.id.shuline1, true);
		getRateView(R.id.phone_btn, true);
		getRateView(R.id.shuline2, true);

		gengduoButton = (Button) getRateView(R.id.gengduo, true);
		gengduoButton.setOnClickListener(this);
		initFailView();
		idString = getIntent().getStringExtra("id");
		finalhttp = new FinalHttp();
		getData();
	}

	/**
	 * showLoad runs before the request; the success path calls cancelLoad at its end and the
	 * failure path at its start, so the loading indicator is cleared either way.
	 */
	private void getData() {
		showLoad("加载中");
		finalhttp.get("http://203.0.113.5/YZQZFG/index.php/App/Whg/content?id=" + idString,
				new SimpleGsonAjaxCallBack<TicketsData>(TicketsData.class) {
					@Override
					public void onResult(TicketsData t) {
						super.onResult(t);
						if (t != null) {
							request(true);
							msglayout.setVisibility(View.VISIBLE);
							TicketsChild data = t.getData();
							// Replaced on each successful load; TicketsPingJiaActivity reads
							// whatever value is here when it is created.
							pingJialist = t.getEvaluate();
							nameTextView.setText(data.getTitle());
							typeTextView.setText(data.getType());
							districtTextView.setText(data.getArea());
							longsTextView.setText(data.getTimelong());
							timeTextView.setText(data.getPremiere());

							msgString = data.getContent();
							if (msgString != null && msgString.length() > textsize) {
								gengduoButton.setVisibility(View.VISIBLE);
								gengduoButton
										.setBackgroundResource(R.drawable.jiantouxia);
								// Same sentence-boundary cut as the teacher page, but at 176: the
								// first 176 chars are trimmed to just past their last "。", and if
								// there is none the prefix is empty.
								showmsgString = msgString.substring(0,
										textsize).substring(0,
										msgString.substring(0, textsize)
												.lastIndexOf("。") + 1);
								jjTextView.setText(showmsgString);
								folded = true;
							} else {
								// A short synopsis is shown whole, and the button's visibility is
								// not changed here.
								jjTextView.setText(msgString);
							}
							imageLoader
									.displayImage(data.getCover(), bookimg,
											LayoutUtils.getRate4px(200),
											LayoutUtils.getRate4px(282),
											R.drawable.verlong_moren);
						} else {
							request(false);
							msglayout.setVisibility(View.INVISIBLE);
						}
						cancelLoad();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						cancelLoad();
						request(false);
						msglayout.setVisibility(View.INVISIBLE);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		case R.id.right_layout:
		case R.id.right:
			// Opens the review list, which reads pingJialist; before a successful load it still
			// holds its earlier value, which is initially null.
			startActivity(new Intent(this, TicketsPingJiaActivity.class));
			break;
		case R.id.gengduo:
			// folded is true while the shortened synopsis is showing, so a tap switches to the full
			// text and the up arrow.
			if (folded) {
				jjTextView.setText(msgString);
				folded = false;
				gengduoButton.setBackgroundResource(R.drawable.jiantoushang);
			} else {
				jjTextView.setText(showmsgString);
				folded = true;
				gengduoButton.setBackgroundResource(R.drawable.jiantouxia);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onPhoneClick(String string) {

	}

	@Override
	public void onAddressClick(String string) {

	}

	@Override
	protected void reFreshPage() {
		getData();
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, int position) {

	}
}
