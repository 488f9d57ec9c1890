/*
 * Hosts four tab views in a fixed order: home 0, interest 1, search 2, my 3. init builds them and
 * hands them to a TabControl through HomeTabAdapter. A "tag" extra in the starting or new intent
 * picks a tab at launch. curretIndex tracks the visible tab, so onResume and onChange can refresh
 * that tab. Back is caught in dispatchKeyEvent, and two presses within 2000 ms close the activity.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cd.libs.tab.BaseTabView;
import com.cd.libs.tab.TabControl;
import com.cd.libs.utils.TabUtils;
import com.telvalia.yuzhong.push.JPushUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.tab.HomePage;
import com.telvalia.yuzhonglib.tab.InterestCircle;
import com.telvalia.yuzhonglib.tab.My;
import com.telvalia.yuzhonglib.tab.Search;
import com.telvalia.yuzhonglib.tabadapter.HomeTabAdapter;
import com.telvalia.yuzhonglib.utils.Location;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements TabUtils.OnItemClicklistener {
	private TabControl tc;
	private HomeTabAdapter adapter;
	private BaseTabView home, interest, my,search;
	private int curretIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		JPushUtils.init(getApplicationContext());
		init();
		
		String tag=getIntent().getStringExtra("tag");
		// "fun" selects index 1 and also calls notfice on the interest tab, while "wode" selects
		// index 3; any other tag leaves the default tab.
		if (!MyUtils.isNull(tag)) {
			if (tag.equals("fun")) {
				if (tc != null) {
					curretIndex = 1;
					tc.check(1);
					adapter.setSelect(1);
					((InterestCircle) interest).notfice();
				}
			}else if (tag.equals("wode")) {
				if (tc != null) {
					curretIndex = 3;
					tc.check(3); 
					adapter.setSelect(3);
				}
			}
		}
	
		Location lc=Location.getInstance(this);
		lc.setUpdatetime(100);
		lc.startLocation();
		lc.update();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		
		// setIntent above makes getIntent return the new intent here, so a tag in a repeated
		// launch also switches tabs.
		String tag=getIntent().getStringExtra("tag");
		if (!MyUtils.isNull(tag)) {
			if (tag.equals("fun")) {
				if (tc != null) {
					curretIndex = 1;
					tc.check(1);
					adapter.setSelect(1);
					((InterestCircle)interest).notfice();
				}
			}else if (tag.equals("wode")) {
				if (tc != null) {
					curretIndex = 3;
					tc.check(3); 
					adapter.setSelect(3);
				}
			}
		}
	}

	void init() {
		home = new HomePage(this);
		interest = new InterestCircle(this);
		my = new My(this);
		search=new Search(this);
		// The order of this list sets the tab indices that curretIndex, the tag handling and
		// onChange compare against.
		List<BaseTabView> btvs = new ArrayList<BaseTabView>();
		btvs.add(home);
		btvs.add(interest);
		btvs.add(search);
		btvs.add(my);
		getRateView(R.id.line, true);
		tc = new TabControl((ViewGroup) getView(R.id.replace),
				(LinearLayout) getRateView(R.id.bottom, true));
		adapter = new HomeTabAdapter(getApplicationContext(), btvs);
		tc.setAdapter(adapter);
		tc.setOnItemClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the tab that curretIndex names is resumed; index 0 gets no call here.
		if (my != null && curretIndex == 3) {
			my.onResume();
		}else if(search !=null && curretIndex==2){
			search.onResume();
		}else if (interest!=null && curretIndex==1) {
			interest.onResume();
		}
	}

	@Override
	public void onChange(View view, int index) {
		curretIndex = index;
		adapter.setSelect(index);
		if (index == 3) {
			((My)my).refresh();
		}else if (index==0) {
			((HomePage)home).refresh();
		}
		
	}

	/**
	 * firstTime starts at 0, so the first back press is always more than 2000 ms later and only
	 * shows the toast.
	 */
	long firstTime = 0;

	private void exitApp() {
		// Example: a press at time t shows the toast and stores t; a press at t+1500 finishes,
		// while one at t+2500 shows the toast again.
		if (System.currentTimeMillis() - firstTime > 2000) {
			ToastUtils.show(MainActivity.this, "再按一次退出程序");
			firstTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:

			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitApp();
			}
			// The back key is always consumed, for both its down and up events, but only the first
			// down of a press calls exitApp.
			b = true;
			break;
		default:
			b = super.dispatchKeyEvent(event);
		}
		return b;
	}
}
