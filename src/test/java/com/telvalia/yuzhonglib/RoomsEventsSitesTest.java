/*
 * Robolectric tests for the room booking, event and culture site screens, checked against the test
 * backend's seeded rooms, bookings, events and sites. Helpers reach cells of two-column list rows,
 * pick a label from a filter tab's popup, and read names straight from the wrapped list adapters,
 * so filters are judged by data rather than by drawn views. Booking tests write to the live
 * bookings table and slip in a rival booking to provoke a refusal. Detail tests check text
 * folding, reviews with star ratings, the route sheet and dialing.
 */
package com.telvalia.yuzhonglib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvalia.yuzhonglib.activity.CheapTicketsActivity;
import com.telvalia.yuzhonglib.activity.CultureDTActivity;
import com.telvalia.yuzhonglib.activity.CultureDTMsgActivity;
import com.telvalia.yuzhonglib.activity.TicketsMsgMsgActivity;
import com.telvalia.yuzhonglib.activity.TicketsPingJiaActivity;
import com.telvalia.yuzhonglib.activity.YueKeshiActivity;
import com.telvalia.yuzhonglib.activity.YueKeshiDetailActivity;
import com.telvalia.yuzhonglib.adapter.CultureDTadapter;
import com.telvalia.yuzhonglib.adapter.PopWindowAdapter;
import com.telvalia.yuzhonglib.adapter.YKSAdapter;
import com.telvalia.yuzhonglib.bean.MoveDTChild;
import com.telvalia.yuzhonglib.bean.YKSListBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.Backend;

public class RoomsEventsSitesTest extends AppTest {

	/** a finger, not a keypad: lists keep no selection that drags them down */
	/** the screen a home grid entry opens */
	private static ListView lv(Activity a) {
		// Every list screen here uses the same listview id, so one helper serves all of them.
		return a.findViewById(R.id.listview);
	}

	/** scrolls the list to its end */
	/** the shown cell at (row, col) of a two-column list */
	private static View cell(ListView l, int row, int col) {
		// Each row is a ViewGroup with two cells and the row index is shifted by the first visible
		// row; from the top, row 1 col 1 is item 3, which is id 4 in both rooms and sites.
		return ((ViewGroup) l.getChildAt(row - l.getFirstVisiblePosition())).getChildAt(col);
	}

	/** picks label in the drop-down of filter tab and waits for the reply */
	private static void pick(Activity a, int tab, String label) {
		((ViewGroup) a.findViewById(R.id.top_spinner)).getChildAt(tab).performClick();
		// The tab's popup is the latest popup window; its list is searched by label, so tests name
		// filters by text rather than by position.
		ListView p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		PopWindowAdapter pa = (PopWindowAdapter) p.getAdapter();
		int i = 0;
		while (!label.equals(pa.getStringAt(i)))
			i++;
		p.performItemClick(p.getChildAt(i), i, i);
		// Returns only once the latest dialog is no longer showing.
		waitFor(label, () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static List<String> rooms(ListView l) {
		List<String> n = new ArrayList<String>();
		// Names come from the adapter wrapped under the header view adapter; a null data list
		// counts as no rooms.
		List<YKSListBean> d = ((YKSAdapter) ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter()).getData();
		for (int k = 0; d != null && k < d.size(); k++)
			n.add(d.get(k).getName());
		return n;
	}

	private static List<String> sites(ListView l) {
		List<String> n = new ArrayList<String>();
		// Same as rooms, for the site adapter's data.
		List<MoveDTChild> d = ((CultureDTadapter) ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter()).getData();
		for (int k = 0; d != null && k < d.size(); k++)
			n.add(d.get(k).getName());
		return n;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void roomsFilterAndPage() {
		// Entry 4 answers null before login and the rooms screen after it.
		assertNull(homeEntry(4));
		loginAs("1");
		Intent i = homeEntry(4);
		assertEquals(YueKeshiActivity.class.getName(), i.getComponent().getClassName());
		YueKeshiActivity a = start(YueKeshiActivity.class, i);
		ListView l = lv(a);
		// 10 rooms on page 1 and 12 in all, so the second scroll only reports that everything is
		// loaded.
		waitFor("rooms", () -> rooms(l).size() == 10);
		assertTrue(shows(a, "渝中区图书馆排练厅1号"));
		toBottom(l);
		waitFor("page 2", () -> rooms(l).size() == 12);
		toBottom(l);
		assertEquals("已全部加载完成", toast());
		// Filters combine: venue 文化馆 gives four rooms, date 8月10日 none with the empty text, 8月11日
		// four again, type 排练厅 none, and venue 全部 with that date and type gives the library's four
		// rehearsal rooms.
		pick(a, 0, "渝中区文化馆");
		assertEquals(List.of("渝中区文化馆培训教室1号", "渝中区文化馆培训教室2号", "渝中区文化馆培训教室3号", "渝中区文化馆培训教室4号"), rooms(l));
		pick(a, 2, "8月10日");
		assertEquals(0, rooms(l).size());
		assertTrue(shows(a, "暂时没有数据！"));
		pick(a, 2, "8月11日");
		assertEquals(4, rooms(l).size());
		pick(a, 1, "排练厅");
		assertEquals(0, rooms(l).size());
		pick(a, 0, "全部");
		assertEquals(List.of("渝中区图书馆排练厅1号", "渝中区图书馆排练厅2号", "渝中区图书馆排练厅3号", "渝中区图书馆排练厅4号"), rooms(l));
	}

	@Test
	public void bookRoom() {
		loginAs("1");
		YueKeshiActivity a = start(YueKeshiActivity.class);
		ListView l = lv(a);
		waitFor("rooms", () -> rooms(l).size() == 10);
		// Row 1, column 1 from the top is item 3, room id 4.
		cell(l, 1, 1).performClick();
		Intent i = next(a);
		assertEquals("4", i.getStringExtra("id"));
		// a room that the reply doesn't hold shows the failure view
		YueKeshiDetailActivity none = start(YueKeshiDetailActivity.class, new Intent(i).putExtra("id", "99"));
		waitFor("no room", () -> findText(none.getWindow().getDecorView(), "点击刷新").isShown());
		YueKeshiDetailActivity d = start(YueKeshiDetailActivity.class, i);
		waitFor("room", () -> !text(d, R.id.line2_content).isEmpty());
		assertEquals("2015-08-10 星期一", text(d, R.id.line2_content));
		assertEquals("023-63712001", text(d, R.id.line7_content));
		GridView g = d.findViewById(R.id.gridview);
		idle();
		// Two free times for the date; child 0 ends up booked as 上午.
		assertEquals(2, g.getChildCount());
		// the tapped time stays the one drawn when the rows are bound again
		g.getChildAt(1).performClick();
		// Rebinds row 0 into its own view after row 1 was tapped; its mark must stay hidden, so
		// the choice survives rebinding.
		g.getAdapter().getView(0, g.getChildAt(0), g);
		assertEquals(View.INVISIBLE, g.getChildAt(0).findViewById(R.id.iv_item).getVisibility());
		g.getChildAt(0).performClick();
		((EditText) d.findViewById(R.id.line5_content)).setText("王五");
		((EditText) d.findViewById(R.id.line6_content)).setText("13800000000");
		d.findViewById(R.id.sure).performClick();
		// Name and phone alone are refused, because the team name is required.
		assertEquals("请输入团队名称", toast());
		((EditText) d.findViewById(R.id.line4_content)).setText("渝中合唱团");
		d.findViewById(R.id.sure).performClick();
		JsonArray bk = Backend.get().table("bookings");
		waitFor("booked", () -> d.isFinishing());
		assertEquals("预约成功", toast());
		JsonObject k = bk.get(0).getAsJsonObject();
		assertEquals(1, bk.size());
		// Stored booking: room 4, user 1, the date, 上午 from the last tap, then team, person and
		// phone.
		assertEquals("4|1|2015-08-10|上午|渝中合唱团|王五|13800000000", String.join("|", k.get("room").getAsString(),
				k.get("uid").getAsString(), k.get("date").getAsString(), k.get("time").getAsString(),
				k.get("teamName").getAsString(), k.get("personName").getAsString(), k.get("teamPhone").getAsString()));
		// the morning is taken now: only the afternoon is offered
		YueKeshiDetailActivity d2 = start(YueKeshiDetailActivity.class, i);
		GridView g2 = d2.findViewById(R.id.gridview);
		// With the morning taken, only one time child is offered.
		waitFor("room again", () -> g2.getChildCount() == 1);
		assertNotNull(findText(g2, "下午"));
		// untapped, the time drawn as chosen is the one booked
		((EditText) d2.findViewById(R.id.line4_content)).setText("渝中合唱团");
		((EditText) d2.findViewById(R.id.line5_content)).setText("王五");
		((EditText) d2.findViewById(R.id.line6_content)).setText("13800000000");
		// someone else takes the afternoon meanwhile: the refusal is told
		JsonObject other = new JsonObject();
		other.addProperty("room", "4");
		other.addProperty("date", "2015-08-10");
		other.addProperty("time", "下午");
		// A rival record added to the live table makes the backend refuse the afternoon; once it
		// is removed, the same submit succeeds.
		bk.add(other);
		d2.findViewById(R.id.sure).performClick();
		waitFor("refused", () -> "预约失败".equals(toast()));
		bk.remove(other);
		d2.findViewById(R.id.sure).performClick();
		waitFor("booked again", () -> d2.isFinishing());
		assertEquals("下午", bk.get(1).getAsJsonObject().get("time").getAsString());
	}

	@Test
	public void eventsPageAndOpen() {
		Intent h = homeEntry(6);
		CheapTicketsActivity a = start(CheapTicketsActivity.class, h);
		ListView l = lv(a);
		// Event ids run one ahead of list positions: 0 opens 1, 3 opens 4, 12 opens 13, and hot is
		// passed along as an extra.
		waitFor("events", () -> l.getCount() == 11);
		assertTrue(shows(a, "雾都往事"));
		l.performItemClick(l.getChildAt(0), 0, 0);
		Intent i = next(a);
		assertEquals(TicketsMsgMsgActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("id"));
		assertEquals("5", i.getStringExtra("hot"));
		l.performItemClick(l.getChildAt(3), 3, 3);
		assertEquals("4", next(a).getStringExtra("id"));
		missPage(l);
		toBottom(l);
		// After page 2 the adapter counts 15 entries while the list reports 14.
		waitFor("page 2", () -> l.getAdapter().getCount() == 15);
		toBottom(l);
		assertEquals("已全部加载完成", toast());
		assertEquals(14, l.getCount());
		l.performItemClick(null, 12, 12);
		assertEquals("13", next(a).getStringExtra("id"));
	}

	@Test
	public void eventDetailFoldAndReviews() {
		CheapTicketsActivity a = start(CheapTicketsActivity.class);
		ListView l = lv(a);
		waitFor("events", () -> l.getCount() == 11);
		l.performItemClick(l.getChildAt(1), 1, 1);
		Intent in = next(a);
		// an event that comes without its text still shows
		JsonObject e1 = Backend.get().find("events", "id", "1");
		// Dropping content from the live record makes the screen receive an event without that
		// field.
		e1.remove("content");
		TicketsMsgMsgActivity bare = start(TicketsMsgMsgActivity.class, new Intent(in).putExtra("id", "1"));
		waitFor("bare event", () -> text(bare, R.id.name_txt).equals(e1.get("title").getAsString()));
		TicketsMsgMsgActivity d = start(TicketsMsgMsgActivity.class, in);
		waitFor("event", () -> text(d, R.id.name_txt).equals("山城交响夜"));
		assertEquals("音乐会|解放碑|90分钟|2015-08-06", String.join("|", text(d, R.id.type_txt), text(d, R.id.district_txt),
				text(d, R.id.longs_txt), text(d, R.id.time_txt)));
		String full = Backend.get().find("events", "id", "2").get("content").getAsString();
		// Fold rule: the first 176 characters cut back after their last full stop; a stop at index
		// 150 keeps 151 characters.
		String cut = full.substring(0, 176);
		String folded = cut.substring(0, cut.lastIndexOf("。") + 1);
		View more = d.findViewById(R.id.gengduo);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(folded, text(d, R.id.jj_txt));
		more.performClick();
		assertEquals(full, text(d, R.id.jj_txt));
		more.performClick();
		assertEquals(folded, text(d, R.id.jj_txt));
		assertEquals("评价", text(d, R.id.right));
		d.findViewById(R.id.right).performClick();
		TicketsPingJiaActivity p = start(TicketsPingJiaActivity.class, next(d));
		ListView pl = lv(p);
		assertEquals(2, pl.getCount());
		assertTrue(shows(p, "场地不错，就是有点挤。"));
		// Entry 1 is a review whose rating is the count of checked CheckBox children, here 3.
		ViewGroup stars = pl.getChildAt(1).findViewById(R.id.gradelayout);
		int on = 0;
		for (int s = 0; s < stars.getChildCount(); s++)
			if (stars.getChildAt(s) instanceof CheckBox && ((CheckBox) stars.getChildAt(s)).isChecked())
				on++;
		assertEquals(3, on);
		// a short synopsis shows whole, with no fold button
		Intent i = new Intent(a, TicketsMsgMsgActivity.class).putExtra("id", "3").putExtra("hot", "3");
		TicketsMsgMsgActivity s = start(TicketsMsgMsgActivity.class, i);
		waitFor("event 3", () -> text(s, R.id.name_txt).equals("巴渝民俗展"));
		assertEquals(Backend.get().find("events", "id", "3").get("content").getAsString(), text(s, R.id.jj_txt));
		assertEquals(View.GONE, s.findViewById(R.id.gengduo).getVisibility());
	}

	@Test
	public void sitesFilterPageAndOpen() {
		CultureDTActivity a = start(CultureDTActivity.class, homeEntry(7));
		ListView l = lv(a);
		waitFor("sites", () -> sites(l).size() == 10);
		assertTrue(shows(a, "渝中区图书馆"));
		cell(l, 1, 1).performClick();
		Intent i = next(a);
		assertEquals(CultureDTMsgActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("4", i.getStringExtra("id"));
		missPage(l);
		toBottom(l);
		waitFor("page 2", () -> sites(l).size() == 12);
		toBottom(l);
		assertEquals("已全部加载完成", toast());
		pick(a, 0, "图书馆");
		// 图书馆 keeps three sites in backend order; 人气 then reorders them and keeps the filter.
		assertEquals(List.of("渝中区图书馆", "解放碑文化站", "十八梯文化广场"), sites(l));
		pick(a, 1, "人气");
		assertEquals(List.of("十八梯文化广场", "解放碑文化站", "渝中区图书馆"), sites(l));
		cell(l, 0, 0).performClick();
		// After sorting, cell (0,0) is site 9.
		assertEquals("9", next(a).getStringExtra("id"));
		// a site without pictures shows the default one, not the picture its reused cell held
		ImageView pic = cell(l, 0, 0).findViewById(R.id.imageview);
		// Waits for the 64-pixel picture in cell (0,0), empties item 2's pictures and rebinds row
		// 1 into that row's view; the image must change from the old bitmap.
		waitFor("picture", () -> ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 64);
		((CultureDTadapter) ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter()).getData().get(2).getImgsrc().clear();
		l.getAdapter().getView(1, (View) cell(l, 0, 0).getParent(), l);
		assertNotEquals(64, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void siteDetailPicturesWayAndCall() {
		CultureDTActivity a = start(CultureDTActivity.class);
		ListView l = lv(a);
		waitFor("sites", () -> sites(l).size() == 10);
		cell(l, 0, 0).performClick();
		CultureDTMsgActivity d = start(CultureDTMsgActivity.class, next(a));
		waitFor("site", () -> text(d, R.id.name).equals("渝中区图书馆"));
		// The address and the two pager pages come from site 1's record.
		assertEquals("重庆市渝中区中山路13号", text(d, R.id.address));
		assertEquals(2, ((ViewPager) d.findViewById(R.id.viewpager)).getAdapter().getCount());
		String full = Backend.get().find("sites", "id", "1").get("description").getAsString();
		View more = d.findViewById(R.id.gengduo);
		assertEquals(View.VISIBLE, more.getVisibility());
		// its first full stop comes early, so the fold keeps 176 characters
		assertEquals(full.substring(0, 176), text(d, R.id.msg));
		more.performClick();
		assertEquals(full, text(d, R.id.msg));
		d.findViewById(R.id.address_btn).performClick();
		// The route sheet's item 0 opens a web map with the address as destination; item 1 wants a
		// map app that is absent, so only a toast appears.
		ListView ways = sheetList(ShadowDialog.getLatestDialog());
		ways.performItemClick(null, 0, 0);
		Intent web = next(d);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("api.map.baidu.com", web.getData().getHost());
		assertTrue(web.getData().getQueryParameter("destination").equals("重庆市渝中区中山路13号"));
		d.findViewById(R.id.address_btn).performClick();
		ways.performItemClick(null, 1, 1);
		assertEquals("请先安装百度地图", toast());
		d.findViewById(R.id.phone_btn).performClick();
		Intent call = next(d);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// ACTION_DIAL with the site's phone as a tel: URI.
		assertEquals("tel:023-63712001", call.getDataString());
	}

	private static ListView sheetList(Dialog dg) {
		assertTrue(dg.isShowing());
		// The sheet's list is the first child of the first child of the dialog's content frame.
		return (ListView) ((ViewGroup) ((ViewGroup) dg.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}
}
