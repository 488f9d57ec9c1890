/*
 * Checks MainActivity: its bottom tabs, back-twice exit, the hot-event strip with its database
 * cache, the function grid's login gate, JSON-typed push notifications, login from the 我的 tab and
 * paging in the circle tab. Each check reads the intent a screen started through next before
 * building the target from it. tab, page and cls pick a bottom-bar child, the content area and an
 * intent's target class.
 */
package com.telvalia.yuzhonglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cd.libs.afinal.FinalDb;
import com.telvalia.yuzhonglib.activity.*;
import com.telvalia.yuzhonglib.adapter.InterestCircleadapter;
import com.telvalia.yuzhonglib.bean.TicketsBeanDb;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.dialog.LoginDialog;
import com.telvalia.yuzhonglib.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import server.Backend;

public class StartTest extends AppTest {
	static View tab(Activity a, int i) {
		return ((ViewGroup) a.findViewById(R.id.bottom)).getChildAt(i);
	}

	static View page(Activity a) {
		return a.findViewById(R.id.replace);
	}

	static String cls(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void tabsSwitchAndBackTwiceCloses() {
		MainActivity a = start(MainActivity.class);
		String[] names = { "首页", "圈子", "资源", "我的" };
		String[] pages = { "热门活动", "兴趣圈", "热门搜索", "点击登录" };
		for (int i = 0; i < 4; i++)
			assertNotNull(findText(tab(a, i), names[i]));
		assertNotNull(findText(page(a), "热门活动"));
		// Visiting 3, 1, 2, 0 changes the tab on every click; after tab i, tab (i+1)%4 must be
		// unchecked, e.g. tab 0 after tab 3.
		for (int i : new int[] { 3, 1, 2, 0 }) {
			tab(a, i).performClick();
			assertNotNull(pages[i], findText(page(a), pages[i]));
			assertTrue(((RadioButton) tab(a, i).findViewById(R.id.h_icon)).isChecked());
			assertFalse(((RadioButton) tab(a, (i + 1) % 4).findViewById(R.id.h_icon)).isChecked());
		}
		// A full first back press only shows the toast; the second press finishes the activity on
		// its down event alone.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void hotStripFromStandInThenCache() {
		MainActivity a = start(MainActivity.class);
		HorizontalListView h = a.findViewById(R.id.hlistview);
		waitFor("hot events", () -> h.getAdapter().getCount() == 5);
		// The five events are also stored as TicketsBeanDb rows in yuzhong.db, the cache used once
		// the Backend is stopped.
		FinalDb db = FinalDb.create(a, "yuzhong.db");
		assertEquals(5, db.findAll(TicketsBeanDb.class).size());
		// Position 1 of the strip carries event id "6"; with the Backend off, position 0 still
		// carries "1" from the cache.
		h.performItemClick(null, 1, 0);
		Intent i = next(a);
		assertEquals("6", i.getStringExtra("id"));
		TicketsMsgMsgActivity t = start(TicketsMsgMsgActivity.class, i);
		waitFor("event title", () -> shows(t, "青年合唱音乐会"));

		Backend.stop();
		MainActivity b = start(MainActivity.class);
		HorizontalListView h2 = b.findViewById(R.id.hlistview);
		idle();
		assertEquals(5, h2.getAdapter().getCount());
		h2.performItemClick(null, 0, 0);
		assertEquals("1", next(b).getStringExtra("id"));
	}

	@Test
	public void gridOpensScreensLoginForGuest() {
		MainActivity a = start(MainActivity.class);
		GridView g = a.findViewById(R.id.gridview);
		Class<?>[] want = { LookNewsActivity.class, FindTeacherActivity.class, GrabLingganActivity.class,
				CaptureActivity.class, YueKeshiActivity.class, WishActivity.class, CheapTicketsActivity.class,
				CultureDTActivity.class };
		Intent first = null;
		for (int i = 0; i < 8; i++) {
			// For a guest, items 2 and 4 start nothing and show a LoginDialog instead. The dialog
			// is dismissed so the next item's dialog can be told apart.
			g.performItemClick(g.getChildAt(i), i, i);
			Intent n = next(a);
			if (i == 0)
				first = n;
			if (i == 2 || i == 4) {
				assertNull(n);
				Dialog d = ShadowDialog.getLatestDialog();
				assertTrue(d instanceof LoginDialog && d.isShowing());
				d.dismiss();
			} else
				assertEquals(want[i].getName(), cls(n));
		}
		// The intent from item 0 is kept to check that the news screen loads its content.
		LookNewsActivity news = start(LookNewsActivity.class, first);
		waitFor("news", () -> shows(news, "区图书馆暑期少儿阅读季开幕"));
		loginAs("1");
		for (int i : new int[] { 2, 4 }) {
			g.performItemClick(g.getChildAt(i), i, i);
			assertEquals(want[i].getName(), cls(next(a)));
		}
	}

	/**
	 * Sends a notification-opened broadcast limited to the app package, with the JSON extra and a
	 * message id, runs the loop so the receiver acts, and returns the activity it started or null.
	 */
	static Intent push(String extra) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra)
				.putExtra(JPushInterface.EXTRA_MSG_ID, "m1"));
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void pushOpensScreenForLoggedInOnly() {
		// While nobody is logged in, even a valid push opens nothing.
		assertNull(push("{\"type\":\"news\"}"));
		loginAs("1");
		assertEquals(LookNewsActivity.class.getName(), cls(push("{\"type\":\"news\"}")));
		assertEquals(FindTeacherActivity.class.getName(), cls(push("{\"type\":\"teacher\"}")));
		Intent c = push("{\"type\":\"course\",\"id\":\"3\"}");
		assertEquals(TeacherMsgActivity.class.getName(), cls(c));
		assertEquals("3", c.getStringExtra("id"));
		// a push without its type opens nothing, and says so in the log
		assertNull(push("{\"id\":\"3\"}"));
		assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("JPush").stream()
				.anyMatch(l -> l.type == android.util.Log.ERROR));
		// Some push types reopen MainActivity itself: communityCreated lands on the circle page,
		// voluntaryApplied on a page showing the user.
		Intent f = push("{\"type\":\"communityCreated\"}");
		MainActivity m = start(MainActivity.class, f);
		assertNotNull(findText(page(m), "兴趣圈"));
		MainActivity w = start(MainActivity.class, push("{\"type\":\"voluntaryApplied\"}"));
		assertNotNull(findText(page(w), "张三"));
	}

	@Test
	public void loginFromMyTab() {
		MainActivity a = start(MainActivity.class);
		tab(a, 3).performClick();
		a.findViewById(R.id.username).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof LoginDialog && d.isShowing());
		android.widget.EditText u = d.findViewById(R.id.edit_zhanghao), p = d.findViewById(R.id.edit_mima);
		View go = d.findViewById(R.id.login);
		// Validation runs in order: empty account, then empty password, then a server check. Only
		// the right password closes the dialog and stores user 1.
		go.performClick();
		assertEquals("请输入你的帐号", toast());
		u.setText("test@yz.cn");
		go.performClick();
		assertEquals("请输入密码", toast());
		p.setText("654321");
		go.performClick();
		waitFor("refusal", () -> "密码错误".equals(toast()));
		assertTrue(d.isShowing());
		assertFalse(new LoginUtils(a).isLogin());
		p.setText("123456");
		go.performClick();
		waitFor("login", () -> "登录成功".equals(toast()));
		assertFalse(d.isShowing());
		assertEquals("张三", ((android.widget.TextView) a.findViewById(R.id.username)).getText().toString());
		assertTrue(shows(a, "我是老师") && shows(a, "我是志愿者"));
		assertEquals("1", new LoginUtils(a).getUser().getUid());
	}

	@Test
	public void circleTabBannerAndPaging() {
		MainActivity a = start(MainActivity.class);
		tab(a, 1).performClick();
		ListView lv = page(a).findViewById(R.id.listview);
		// The list has a header holding the banner pager, so the circle adapter is reached through
		// the HeaderViewListAdapter wrapper.
		InterestCircleadapter ad = (InterestCircleadapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		waitFor("page 1", () -> ad.getChildCount() == 10 && findText(lv, "英语角") != null);
		assertEquals(3, ((ViewPager) lv.findViewById(R.id.viewpager)).getAdapter().getCount());
		// Selecting the last row asks for the next page: 10 rows become 12, and the 12th has id
		// "1".
		lv.setSelection(lv.getCount() - 1);
		waitFor("page 2", () -> ad.getChildCount() == 12);
		assertEquals("1", ad.getIdAt(11));
		lv.setSelection(lv.getCount() - 1);
		waitFor("end", () -> "已全部加载完成".equals(toast()));
		View c = findText(lv, "渝中读书会");
		// The text view itself has no click listener, so the walk climbs to the nearest ancestor
		// that has one.
		while (!c.hasOnClickListeners())
			c = (View) c.getParent();
		c.performClick();
		Intent i = next(a);
		assertEquals(InterestCircleDetailActivity.class.getName(), cls(i));
		assertEquals("1", i.getStringExtra("id"));
	}
}
