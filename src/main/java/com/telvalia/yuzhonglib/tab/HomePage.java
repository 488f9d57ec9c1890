/*
 * Builds the home tab's view once and fills it with three parts: a grid of eight shortcut entries,
 * a one-image pager, and a horizontal list of tickets. The ticket list is first filled from rows
 * cached in the local database, then replaced by the hot list fetched from the server. When that
 * reply is non-empty, the cache is rewritten. The field list is shared by the cache load, both
 * network replies and the click handler, so a click always reads the list last given to the
 * adapter. Grid clicks map each position to an activity, and two of those entries require login
 * first.
 */
package com.telvalia.yuzhonglib.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cd.libs.View.MyPageAdapter;
import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.utils.Tools;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.activity.CaptureActivity;
import com.telvalia.yuzhonglib.activity.CheapTicketsActivity;
import com.telvalia.yuzhonglib.activity.CultureDTActivity;
import com.telvalia.yuzhonglib.activity.FindTeacherActivity;
import com.telvalia.yuzhonglib.activity.GrabLingganActivity;
import com.telvalia.yuzhonglib.activity.LookNewsActivity;
import com.telvalia.yuzhonglib.activity.TicketsMsgMsgActivity;
import com.telvalia.yuzhonglib.activity.WishActivity;
import com.telvalia.yuzhonglib.activity.YueKeshiActivity;
import com.telvalia.yuzhonglib.adapter.HomeGridadapter;
import com.telvalia.yuzhonglib.adapter.HomeGridadapter.Data;
import com.telvalia.yuzhonglib.adapter.HomehlistAdapter;
import com.telvalia.yuzhonglib.bean.TicketsBeanDb;
import com.telvalia.yuzhonglib.bean.TicketsChild;
import com.telvalia.yuzhonglib.bean.TicketsParert;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.utils.ViewPagerMoveUils;
import com.telvalia.yuzhonglib.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class HomePage extends MyBaseTabView implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View currentview;
	private GridView gridview;

	private Activity ac;
	private ViewPager viewpager;
	private RadioGroup rg;
	private ViewPagerMoveUils vpm;
	private TextView title;
	private HorizontalListView hlist;
	private HomehlistAdapter adapter;
	/**
	 * Holds the tickets the horizontal list shows; onItemClick reads entries by position from
	 * here, so it must stay in step with the adapter.
	 */
	private List<TicketsChild> list;
	private FinalHttp fh = new FinalHttp();
	/**
	 * Query keys joined with the empty filter values below; as they stand the request ends in
	 * "type=&sort=&welfare=&page=1".
	 */
	private String type = "type=";
	private String sort = "&sort=";
	private String welfare = "&welfare=";
	private String pageString = "&page=";
	private String typeString = "";
	private String sortString = "";
	private String welfareString = "";

	public HomePage(Activity ac) {
		this.ac = ac;
	}

	@Override
	public View getView() {
		// Lazy creation: the first call inflates and wires everything, and later calls return the
		// same view, so createView runs at most once per instance.
		if (currentview == null) {
			createView();
		}
		return currentview;
	}

	private void createView() {
		currentview = LayoutInflater.from(getContext()).inflate(
				R.layout.homepage, null);
		Tools.cancelOver(getView(R.id.scrollview));

		// 设置标题栏布局
		getRateView(R.id.titlebar, true);

		View left = getRateView(R.id.left, true);
		left.setOnClickListener(this);

		View right = getRateView(R.id.right, true);
		right.setOnClickListener(this);

		title = (TextView) getTextView(R.id.title, true, 40.0F);
		getRateView(R.id.pager_layout, true);
		hlist = (HorizontalListView) getRateView(R.id.hlistview, true);
		viewpager = (ViewPager) getRateView(R.id.viewpager, true);
		rg = (RadioGroup) getRateView(R.id.radio_group, true);
		// Must exist before createViews runs on the pager adapter line, since createViews
		// configures and starts vpm.
		vpm = new ViewPagerMoveUils(viewpager, rg, ac);

		// 设置内容布局
		gridview = (GridView) getRateView(R.id.gridview, true);

		// Grid positions follow the order of getDatas, which the switch in onItemClick relies on.
		gridview.setAdapter(new HomeGridadapter(getContext(), getDatas()));
		gridview.setNumColumns(4);
		gridview.setOnItemClickListener(this);

		viewpager.setAdapter(new MyPageAdapter(createViews()));

		// Starts with no data; it is filled by the cache rows below or by the server reply.
		adapter = new HomehlistAdapter(getContext(), null);
		hlist.setAdapter(adapter);
		hlist.setOnItemClickListener(this);

		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();

		// Cached rows are appended to list and shown at once, so the tab has content before the
		// network answers.
		List<TicketsBeanDb> listdb = getDb().findAll(TicketsBeanDb.class);
		if (list == null) {
			list = new ArrayList<TicketsChild>();
		}
		if (listdb != null && listdb.size() > 0) {
			for (int i = 0; i < listdb.size(); i++) {
				list.add(listdb.get(i).toTicketsChildBean());
			}
			adapter.refresh(list);
		}
		// Asks for page 1 with no filters; a reply replaces list and the adapter even if getHot()
		// is null, but the cache is cleared and resaved only for a non-empty list, so an empty
		// reply keeps the older cache for the next start.
		fh.get("http://203.0.113.5/YZQZFG/index.php/App/Whg/lists?" + type + typeString + sort
				+ sortString + welfare + welfareString + pageString + "1",
				new SimpleGsonAjaxCallBack<TicketsParert>(TicketsParert.class) {

					@Override
					public void onResult(TicketsParert t) {
						if (t != null) {
							list = t.getHot();
							adapter.refresh(list);
							if (list != null && list.size() > 0) {
								getDb().deleteAll(TicketsBeanDb.class);
								for (int i = 0; i < list.size(); i++) {
									getDb().save(
											list.get(i).toTicketsBeanDb());
								}
							}
						}
					}
				});
	}

	/**
	 * Eight entries whose index becomes the grid position, e.g. the fourth entry (index 3) opens
	 * CaptureActivity in onItemClick; reordering here changes which screen each tile opens.
	 */
	public List<Data> getDatas() {
		List<Data> datas = new ArrayList<Data>();

		Data data = new Data();
		data.setTitle("看新闻");
		data.setIcon(R.drawable.home_xinwen);
		datas.add(data);

		data = new Data();
		data.setTitle("找老师");
		data.setIcon(R.drawable.home_laoshi);
		datas.add(data);

		data = new Data();
		data.setTitle("抓灵感");
		data.setIcon(R.drawable.home_linggan);
		datas.add(data);

		data = new Data();
		data.setTitle("码上查");
		data.setIcon(R.drawable.home_saoma);
		datas.add(data);

		data = new Data();
		data.setTitle("约课室");
		data.setIcon(R.drawable.home_yuyue);
		datas.add(data);

		data = new Data();
		data.setTitle("做志愿");
		data.setIcon(R.drawable.home_zhiyuan);
		datas.add(data);

		data = new Data();
		data.setTitle("说服务");
		data.setIcon(R.drawable.home_piaozi);
		datas.add(data);

		data = new Data();
		data.setTitle("逛地图");
		data.setIcon(R.drawable.home_ditu);
		datas.add(data);

		return datas;
	}

	/**
	 * Builds a single pager page with a fixed drawable and sets the indicator for one page, with a
	 * spacing scaled from 10 px before starting vpm.
	 */
	public List<View> createViews() {
		List<View> views = new ArrayList<View>();
		LayoutInflater flater = LayoutInflater.from(getContext());
		for (int i = 0; i < 1; i++) {
			View view = flater.inflate(R.layout.image_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.img);
			LayoutUtils.rateScale(getContext(), image, true);
			image.setImageResource(R.drawable.cs_yuzhong);
			views.add(view);
		}
		vpm.setLen(1);
		vpm.setSize(LayoutUtils.getRate4px(10.0F));
		vpm.initGroup(getContext(), 1);
		vpm.start();
		return views;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public Context getContext() {
		return ac;
	}

	@Override
	public View findViewById(int id) {
		return currentview.findViewById(id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The horizontal list is told apart from the grid by the parent's id; any other parent is
		// treated as the grid.
		if (parent != null && parent.getId() == R.id.hlistview) {
			Intent intent = new Intent();
			intent.setClass(ac, TicketsMsgMsgActivity.class);
			intent.putExtra("id", list.get(position).getId());
			intent.putExtra("hot", list.get(position).getHot());
			ac.startActivity(intent);
		} else {

			Intent intent = null;
			// Positions 2 and 4 need login; without it the login dialog is shown and the method
			// returns before any activity starts. A position outside 0 to 7 leaves intent null, so
			// nothing starts.
			switch (position) {
			case 0:
				intent = new Intent();
				intent.setClass(ac, LookNewsActivity.class);
				break;
			case 1:
				intent = new Intent();
				intent.setClass(ac, FindTeacherActivity.class);
				break;
			case 2:
				if (new LoginUtils(getContext()).isLogin()) {
					intent = new Intent();
					intent.setClass(ac, GrabLingganActivity.class);
				} else {
					getLoginDialog().show();
					return;
				}
				break;
			case 3:
				intent = new Intent();
				intent.setClass(ac, CaptureActivity.class);
				break;
			case 4:
				if (new LoginUtils(getContext()).isLogin()) {
					intent = new Intent();
					intent.setClass(ac, YueKeshiActivity.class);
				} else {
					getLoginDialog().show();
					return;
				}
				break;
			case 5:
				intent = new Intent();
				intent.setClass(ac, WishActivity.class);
				break;
			case 6:
				intent = new Intent();
				intent.setClass(ac, CheapTicketsActivity.class);
				break;
			case 7:
				intent = new Intent();
				intent.setClass(ac, CultureDTActivity.class);
				break;
			}
			if (intent != null) {
				ac.startActivity(intent);
			}
		}
	}

	/**
	 * Re-requests the same first page and swaps in the new hot list; unlike createView it does not
	 * touch the database cache.
	 */
	public void refresh() {
		fh.get("http://203.0.113.5/YZQZFG/index.php/App/Whg/lists?" + type + typeString + sort
				+ sortString + welfare + welfareString + pageString + "1",
				new SimpleGsonAjaxCallBack<TicketsParert>(TicketsParert.class) {

					@Override
					public void onResult(TicketsParert t) {
						if (t != null) {
							list = t.getHot();
							adapter.refresh(list);
						}
					}
				});
	}
}
