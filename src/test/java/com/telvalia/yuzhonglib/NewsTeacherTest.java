/*
 * Robolectric tests for the news and teacher screens, run against a test backend whose seeded
 * tables supply the expected rows. Helpers count ListView data rows net of header and footer
 * views, find a row's cell by its text, pick from the latest popup window and filter seeded
 * records, so each test compares what a screen shows with what the backend holds. The tests cover
 * paging to the end with a missed page asked again, filter popups, banner pages counted from hot
 * records, news text split around image marks, a full-screen image, a folding profile, dialing,
 * and a retry after a failed first load.
 */
package com.telvalia.yuzhonglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cd.libs.imageloader.ImageLoader;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvalia.yuzhonglib.activity.FindTeacherActivity;
import com.telvalia.yuzhonglib.activity.LookNewsActivity;
import com.telvalia.yuzhonglib.activity.LookNewsMsgActivity;
import com.telvalia.yuzhonglib.activity.TeacherMsgActivity;
import com.telvalia.yuzhonglib.adapter.LookNewsAdapter;
import com.telvalia.yuzhonglib.bean.NewsChild;
import com.telvalia.yuzhonglib.config.SDConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import server.Backend;

public class NewsTeacherTest extends AppTest {
	/** Opens a home grid entry and starts the screen it asks for. */
	private static <T extends Activity> T fromHome(int pos, Class<T> c) {
		// homeEntry answers the Intent of grid entry pos; its component is checked against the
		// expected class before start runs it.
		Intent i = homeEntry(pos);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	private static int rows(ListView lv) {
		// The adapter count includes headers and footers; e.g. 12 with one header and one footer
		// gives 10 data rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The text of view id in data row k. */
	private static String text(ListView lv, int k, int id) {
		// Binds the row afresh with no convert view, so rows that are off screen can be read too;
		// k is shifted past the header views.
		View row = lv.getAdapter().getView(k + lv.getHeaderViewsCount(), null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The tappable cell of the row showing s. */
	private static View cell(ListView lv, String s) {
		View v = findText(lv, s);
		assertNotNull(s, v);
		// Climbs from the matched text until its parent is a direct child of the list, so the
		// answer is the tapped cell inside the row, not the row itself.
		while (v.getParent().getParent() != lv)
			v = (View) v.getParent();
		return v;
	}

	private static ListView popList() {
		// The latest popup must still be showing, so a stale popup fails here instead of being
		// read.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		return p.getContentView().findViewById(R.id.listview);
	}

	private static void pick(ListView lv, int pos) {
		// Passes the child at pos as the view, which matches only while the popup list sits at its
		// top.
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
	}

	private static List<JsonObject> seed(String table, Predicate<JsonObject> keep) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		// Keeps backend order, which the list screens are expected to show unchanged.
		for (JsonElement e : Backend.get().table(table))
			if (keep.test(e.getAsJsonObject()))
				l.add(e.getAsJsonObject());
		return l;
	}

	private static int hot(List<JsonObject> l) {
		// Counts records whose hot field is 1; the banner pager has one page per such record.
		return (int) l.stream().filter(o -> o.get("hot").getAsInt() == 1).count();
	}

	private static int pages(ViewPager p) {
		return p.getAdapter().getCount();
	}

	@Test
	public void newsListPagesToEndAndFilters() {
		LookNewsActivity a = fromHome(0, LookNewsActivity.class);
		ListView lv = a.findViewById(R.id.listView);
		ViewPager vp = lv.findViewById(R.id.viewpager);
		List<JsonObject> all = seed("news", n -> true);
		// The first page holds 10 rows, and the banner count comes from all seeded news.
		waitFor("page 1", () -> rows(lv) == 10);
		assertEquals(hot(all), pages(vp));
		assertTrue(shows(a, all.get(0).get("title").getAsString()));
		// a page that could not be asked for, or that failed, is asked again on the next scroll
		missPage(lv);
		toBottom(lv);
		waitFor("page 2", () -> rows(lv) >= 20);
		toBottom(lv);
		// Three pages reach the seeded count; the next scroll only reports that everything is
		// loaded and removes the footer.
		waitFor("page 3", () -> rows(lv) >= all.size());
		toBottom(lv);
		waitFor("end", () -> "已全部加载完成".equals(toast()));
		assertEquals(all.size(), rows(lv));
		assertEquals(0, lv.getFooterViewsCount());

		// Filter item 1 restarts the list for the 图书馆 type: the footer returns, and rows and
		// banner pages cover that type only, in backend order.
		a.findViewById(R.id.right).performClick();
		pick(popList(), 1);
		assertEquals(1, lv.getFooterViewsCount());
		List<JsonObject> lib = seed("news", n -> n.get("type").getAsString().equals("图书馆"));
		waitFor("图书馆 news", () -> rows(lv) == lib.size());
		assertEquals(hot(lib), pages(vp));
		for (int k = 0; k < lib.size(); k++)
			assertEquals(lib.get(k).get("title").getAsString(), text(lv, k, R.id.title));
		// a list not given one yet takes an appended page
		LookNewsAdapter fresh = new LookNewsAdapter(a, null);
		fresh.addData(new ArrayList<NewsChild>(List.of(new NewsChild())));
		assertEquals(1, fresh.getCount());
	}

	@Test
	public void newsTextImagesAndFullScreen() {
		LookNewsActivity l = fromHome(0, LookNewsActivity.class);
		ListView lv = l.findViewById(R.id.listView);
		// News 1 is read from the backend, so expectations follow the seeded data.
		JsonObject n = Backend.get().find("news", "id", "1");
		waitFor("news list", () -> rows(lv) > 0);
		cell(lv, n.get("title").getAsString()).performClick();
		Intent i = next(l);
		assertEquals("1", i.getStringExtra("id"));
		LookNewsMsgActivity a = start(LookNewsMsgActivity.class, i);
		waitFor("news text", () -> shows(a, n.get("title").getAsString()));
		assertTrue(shows(a, "时间：" + n.get("date").getAsString()));
		LinearLayout msg = a.findViewById(R.id.msglayout);
		// The description is split around its image mark into text, image and text views.
		assertEquals(3, msg.getChildCount());
		assertTrue(((TextView) msg.getChildAt(0)).getText().toString().contains("现场图片："));
		assertEquals("详情请咨询服务台。\n", ((TextView) msg.getChildAt(2)).getText().toString());
		// a bracket in the text before an image mark stays text
		JsonObject n2 = Backend.get().find("news", "id", "2");
		// The record is changed in place before the screen asks for it, so this description is
		// what it receives.
		n2.addProperty("description", "见下图]\n[src=c_news1.png]");
		LookNewsMsgActivity b = start(LookNewsMsgActivity.class, new Intent(i).putExtra("id", "2"));
		waitFor("news 2", () -> shows(b, n2.get("title").getAsString()));
		LinearLayout m2 = b.findViewById(R.id.msglayout);
		// The leading newline and the stray ] stay text; only the [src=...] mark turns into an
		// image.
		assertEquals("\n见下图]\n", ((TextView) m2.getChildAt(0)).getText().toString());
		assertTrue(m2.getChildAt(1) instanceof ImageView);
		ImageView img = (ImageView) msg.getChildAt(1);
		// The loader keeps fetched images under the NEWS folder, keyed by the backend's file URL;
		// waiting for that file means the bitmap is ready before the click.
		File f = new File(new ImageLoader(SDConfig.NEWS).getImageDir(Backend.get().fileUrl("c_news1.png")));
		waitFor("image kept", f::exists);
		img.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		ViewGroup box = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		ImageView big = (ImageView) box.getChildAt(0);
		// The full-screen dialog shows the 64-pixel-wide image and spans the display width.
		assertEquals(64, ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
		assertEquals(a.getResources().getDisplayMetrics().widthPixels, d.getWindow().getAttributes().width);
	}

	@Test
	public void teacherListPagesAndFilters() {
		FindTeacherActivity a = fromHome(1, FindTeacherActivity.class);
		ListView lv = a.findViewById(R.id.listview);
		ViewPager vp = lv.findViewById(R.id.viewpager);
		List<JsonObject> all = seed("teachers", t -> true);
		// Ten teachers per page; page 2 already reaches the seeded count.
		waitFor("page 1", () -> rows(lv) == 10);
		assertEquals(hot(all), pages(vp));
		missPage(lv);
		toBottom(lv);
		waitFor("page 2", () -> rows(lv) >= all.size());
		toBottom(lv);
		waitFor("end", () -> "已全部加载完成".equals(toast()));
		assertEquals(all.size(), rows(lv));

		LinearLayout tabs = a.findViewById(R.id.top_spinner);
		// Tab 0 filters by type: item 2 is 舞蹈, matching type 2 records, and its label replaces the
		// tab text.
		tabs.getChildAt(0).performClick();
		pick(popList(), 2);
		assertEquals(1, lv.getFooterViewsCount());
		assertNotNull(findText(tabs.getChildAt(0), "舞蹈"));
		List<JsonObject> dance = seed("teachers", t -> t.get("type").getAsString().equals("2"));
		waitFor("舞蹈 teachers", () -> rows(lv) == dance.size());
		assertEquals(hot(dance), pages(vp));
		// Tab 1 sorts; item 2 is 人气, and the type filter stays in force.
		tabs.getChildAt(1).performClick();
		pick(popList(), 2);
		assertNotNull(findText(tabs.getChildAt(1), "人气"));
		assertNotNull(findText(tabs.getChildAt(0), "舞蹈"));
		// Descending hits, e.g. 30 ahead of 12; List.sort is stable, so ties keep backend order.
		dance.sort((x, y) -> y.get("hits").getAsInt() - x.get("hits").getAsInt());
		// Waits until every row name matches, because the sorted page arrives asynchronously.
		waitFor("by views", () -> {
			for (int k = 0; k < dance.size(); k++)
				if (!dance.get(k).get("name").getAsString().equals(text(lv, k, R.id.name)))
					return false;
			return true;
		});
	}

	@Test
	public void teacherPageFoldsAndCalls() {
		FindTeacherActivity l = fromHome(1, FindTeacherActivity.class);
		ListView lv = l.findViewById(R.id.listview);
		JsonObject t = Backend.get().find("teachers", "id", "1");
		waitFor("teacher list", () -> rows(lv) > 0);
		cell(lv, t.get("name").getAsString()).performClick();
		Intent i = next(l);
		assertEquals("1", i.getStringExtra("id"));
		// Built through a controller so newIntent can later hand another teacher to the same
		// instance.
		org.robolectric.android.controller.ActivityController<TeacherMsgActivity> c = org.robolectric.Robolectric.buildActivity(TeacherMsgActivity.class, i).setup();
		TeacherMsgActivity a = c.get();
		TextView gj = a.findViewById(R.id.gj_txt);
		waitFor("teacher", () -> shows(a, t.get("age").getAsString() + "岁"));
		assertEquals(t.getAsJsonArray("imgsrc").size(), pages(a.findViewById(R.id.viewpager)));
		assertEquals(t.get("classname").getAsString(), ((TextView) a.findViewById(R.id.pk_txt)).getText().toString());
		// The folded profile is the first 100 characters cut back after their last full stop; if
		// that stop is at index 87, cut holds 88 characters.
		String p = t.get("profile").getAsString(), cut = p.substring(0, p.substring(0, 100).lastIndexOf("。") + 1);
		// Requires a stop within the first 100 characters and a longer profile; otherwise nothing
		// would fold.
		assertTrue(cut.length() > 0 && cut.length() < p.length());
		assertEquals(cut, gj.getText().toString());
		View fold = a.findViewById(R.id.gj_btn);
		assertEquals(View.VISIBLE, fold.getVisibility());
		fold.performClick();
		assertEquals(p, gj.getText().toString());
		fold.performClick();
		assertEquals(cut, gj.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.px_btn).getVisibility());
		a.findViewById(R.id.phone_btn).performClick();
		Intent call = next(a);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// ACTION_DIAL with a tel: URI of the record's phone, so the dialer opens without placing a
		// call.
		assertEquals("tel:" + t.get("phone").getAsString(), call.getData().toString());
		// another teacher, with a short profile, in the same screen
		JsonObject t2 = Backend.get().find("teachers", "id", "2");
		c.newIntent(new Intent(i).putExtra("id", "2"));
		// newIntent reloads the same views; a short profile shows whole and the fold button
		// disappears.
		waitFor("teacher 2", () -> gj.getText().toString().equals(t2.get("profile").getAsString()));
		assertEquals(t2.getAsJsonArray("imgsrc").size(), pages(a.findViewById(R.id.viewpager)));
		assertEquals(View.GONE, fold.getVisibility());
	}

	@Test
	public void teacherListRetriesAfterFailure() {
		// The backend is stopped before the screen starts, so the first load fails and shows 点击刷新;
		// after a restart, tapping it loads page 1 and hides it.
		Backend.stop();
		FindTeacherActivity a = start(FindTeacherActivity.class);
		waitFor("failure view", () -> findText(a.getWindow().getDecorView(), "点击刷新") != null
				&& findText(a.getWindow().getDecorView(), "点击刷新").isShown());
		Backend.start();
		findText(a.getWindow().getDecorView(), "点击刷新").performClick();
		ListView lv = a.findViewById(R.id.listview);
		waitFor("page 1", () -> rows(lv) == 10);
		assertFalse(findText(a.getWindow().getDecorView(), "点击刷新").isShown());
	}
}
