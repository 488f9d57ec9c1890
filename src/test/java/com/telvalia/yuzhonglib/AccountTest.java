/*
 * Robolectric tests that go through the account screens as a user does: register, bind a card, log
 * in, reset a password, edit the profile, and change settings. Each test drives real activities
 * with small helpers (set, click, item, confirm, bind). It then checks both the toast shown and
 * the JSON rows that Backend stores. The base AppTest supplies the backend for each test and the
 * waitFor/idle looper pumping. The base class also provides start, next and loginAs.
 */
package com.telvalia.yuzhonglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telvalia.yuzhonglib.activity.FindPasswordActivity;
import com.telvalia.yuzhonglib.activity.MainActivity;
import com.telvalia.yuzhonglib.activity.PersonMsgActivity;
import com.telvalia.yuzhonglib.activity.ReMsgActivity;
import com.telvalia.yuzhonglib.activity.RegisterActivity;
import com.telvalia.yuzhonglib.activity.SettingActivity;
import com.telvalia.yuzhonglib.activity.XYMsgActivity;
import com.telvalia.yuzhonglib.bean.SettingDB;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.utils.MyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import com.cd.libs.afinal.FinalDb;
import server.Backend;

public class AccountTest extends AppTest {

	/**
	 * Returns the first stored row whose key equals value, or null when none matches. The test at
	 * registration relies on that null.
	 */
	private static JsonObject user(String key, String value) {
		return Backend.get().find("users", key, value);
	}

	/**
	 * Reads one field of the user with that id as a string, for checking what a screen saved on
	 * the server.
	 */
	private static String field(String id, String f) {
		return user("id", id).get(f).getAsString();
	}

	/** MainActivity switched to the My tab. */
	private static ActivityController<MainActivity> myTab() {
		// setup() runs create, start and resume. The bottom bar's fourth child is the My tab that
		// the account tests start from.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		((ViewGroup) c.get().findViewById(R.id.bottom)).getChildAt(3).performClick();
		idle();
		return c;
	}

	/**
	 * Fills an EditText found under root, without any tap.
	 */
	private static void set(View root, int id, String s) {
		((EditText) root.findViewById(id)).setText(s);
	}

	private static void click(View root, int id) {
		// Clears the last toast first, so toast() after the click shows only what this click
		// produced or null.
		ShadowToast.reset();
		root.findViewById(id).performClick();
		idle();
	}

	private static void item(ListView lv, int pos) {
		// performItemClick needs a row view, so the adapter builds one for pos instead of relying
		// on the list having laid out its children.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		idle();
	}

	private static void toastIs(String s) {
		// Polls rather than asserting at once, because server replies and their toasts arrive
		// later through the looper.
		waitFor("toast " + s, () -> s.equals(toast()));
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void bind(String card, String key) {
		// The bind dialog is found through its card field's root view, then its card and password
		// fields are filled and the read button is tapped.
		View d = ShadowDialog.getLatestDialog().findViewById(R.id.kahao).getRootView();
		set(d, R.id.kahao, card);
		set(d, R.id.password, key);
		click(d, R.id.reader_btn);
		toastIs("绑定成功");
	}

	@Test
	public void registerBindCardAndLogIn() {
		MainActivity m = myTab().get();
		// Logged out, tapping the user name opens the login dialog instead of the profile.
		click(m.getWindow().getDecorView(), R.id.username);
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		click(login.getWindow().getDecorView(), R.id.register);
		// The register button inside the dialog started RegisterActivity; next(m) picks up that
		// Intent.
		RegisterActivity r = start(RegisterActivity.class, next(m));
		View v = r.getWindow().getDecorView();
		set(v, R.id.nicheng, "王小明");
		set(v, R.id.email, "wxm@yz");
		set(v, R.id.password, "abc123");
		set(v, R.id.repassword, "abc123");
		// "wxm@yz" has no dot after the @, so the email check rejects it before the password
		// fields are compared.
		click(v, R.id.email_btn);
		assertEquals("请输入正确的邮箱", toast());
		set(v, R.id.email, "wxm@yz.cn");
		set(v, R.id.repassword, "abc124");
		click(v, R.id.email_btn);
		assertEquals("两次输入的密码不相同", toast());
		// After both rejections nothing has reached the server: no user has that email yet.
		assertEquals(null, user("email", "wxm@yz.cn"));
		set(v, R.id.repassword, "abc123");
		click(v, R.id.email_btn);
		toastIs("注册成功");
		assertEquals("王小明", user("email", "wxm@yz.cn").get("name").getAsString());
		// A successful registration leads straight to the card-binding dialog.
		bind("20150002", "123456");
		assertEquals("20150002", user("email", "wxm@yz.cn").get("card").getAsString());
		assertTrue(r.isFinishing());

		// The login dialog opened at the start is still alive under the finished RegisterActivity
		// and is filled directly.
		View lv = login.getWindow().getDecorView();
		set(lv, R.id.edit_zhanghao, "wxm@yz.cn");
		set(lv, R.id.edit_mima, "abc123");
		click(lv, R.id.login);
		toastIs("登录成功");
		assertFalse(login.isShowing());
		assertEquals("王小明", ((android.widget.TextView) m.findViewById(R.id.username)).getText().toString());
		// LoginUtils keeps the logged-in user locally, including the card bound at registration.
		assertEquals("20150002", new LoginUtils(m).getUser().getCard());
	}

	@Test
	public void findPassword() {
		MainActivity m = myTab().get();
		click(m.getWindow().getDecorView(), R.id.username);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.fopa);
		FindPasswordActivity f = start(FindPasswordActivity.class, next(m));
		View v = f.getWindow().getDecorView();
		set(v, R.id.email, "test@yz");
		click(v, R.id.submit_btn);
		assertEquals("请输入正确的邮箱", toast());
		set(v, R.id.email, " test@yz.cn");
		click(v, R.id.submit_btn);
		assertEquals("请输入正确的邮箱", toast());
		assertFalse(f.isFinishing());
		set(v, R.id.email, "test@yz.cn");
		click(v, R.id.submit_btn);
		toastIs("重置密码的邮件已发送到test@yz.cn");
		assertTrue(f.isFinishing());
	}

	@Test
	public void profile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		loginAs("1");
		// des is added on the server after loginAs saved the local user, so seeing it on screen
		// proves the profile was loaded from the server.
		user("id", "1").addProperty("des", "爱读书");
		ActivityController<MainActivity> mc = myTab();
		MainActivity m = mc.get();
		click(m.getWindow().getDecorView(), R.id.imageview_head);
		// Built through a controller so that pc.pause().resume() can later make it reload.
		ActivityController<PersonMsgActivity> pc = Robolectric.buildActivity(PersonMsgActivity.class, next(m)).setup();
		PersonMsgActivity p = pc.get();
		ListView lv = p.findViewById(R.id.listview);
		waitFor("profile", () -> shows(p, "爱读书"));
		assertTrue(shows(p, "张三") && shows(p, "已绑定"));

		item(lv, 1);
		Intent re = next(p);
		// Row 1 edits the name, and the edit screen is told which field through the "key" extra.
		assertEquals("Name", re.getStringExtra("key"));
		ReMsgActivity rm = start(ReMsgActivity.class, re);
		set(rm.getWindow().getDecorView(), R.id.edit, "张三丰");
		click(rm.getWindow().getDecorView(), R.id.save_btn);
		toastIs("修改成功");
		assertTrue(rm.isFinishing());
		assertEquals("张三丰", field("1", "name"));
		// Pausing and resuming the profile makes it fetch again, which shows the saved name.
		pc.pause().resume();
		idle();
		assertTrue(shows(p, "张三丰"));

		item(lv, 2);
		// The first sex change is made with the server down and must end in the network-error
		// toast. The retry below then succeeds.
		whileDown(() -> item((ListView) ShadowDialog.getLatestDialog().findViewById(2), 1), "网络出状况了！");
		item(lv, 2);
		item((ListView) ShadowDialog.getLatestDialog().findViewById(2), 1);
		waitFor("sex", () -> shows(p, "女"));
		assertEquals("女", field("1", "sex"));

		// Row 0 is the head picture. Choice 0 of its sheet starts the camera.
		item(lv, 0);
		item((ListView) ShadowDialog.getLatestDialog().findViewById(1), 0);
		Intent cam = next(p);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		// A 16 x 16 image is written to the file the camera Intent asked for, as a camera app
		// would, before the result comes back.
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		img.setRGB(3, 3, 0xff0000);
		File photo = new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(img, "jpg", photo);
		shadowOf(p).receiveResult(cam, Activity.RESULT_OK, new Intent());
		Intent crop = next(p);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop output's bytes are read before its result is delivered, so they can be compared
		// with what the server stored.
		byte[] jpg = Files.readAllBytes(new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath());
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent());
		toastIs("头像修改成功");
		String head = field("1", "head");
		assertEquals(head, new LoginUtils(p).getUser().getHead());
		java.net.URL u = new java.net.URL("http", "127.0.0.1", Integer.getInteger("http.proxyPort"), new java.net.URL(head).getPath());
		try (java.io.InputStream in = u.openConnection(java.net.Proxy.NO_PROXY).getInputStream()) {
			assertTrue(java.util.Arrays.equals(jpg, in.readAllBytes()));
		}
		// the head viewer opens the new picture (16 px wide), not the seed's (64 px)
		waitFor("new head", () -> new File(com.telvalia.yuzhonglib.config.SDConfig.USERS, String.valueOf(head.hashCode())).exists());
		idle();
		click(lv.getChildAt(0), R.id.item_image);
		// The viewer dialog's content holds a group whose first child is the big ImageView. Its
		// bitmap width tells which picture was loaded.
		ViewGroup big = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(16, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) big.getChildAt(0)).getDrawable()).getBitmap().getWidth());

		// Row 5 is the card: when one is bound, tapping asks to confirm the unbind, and the server
		// then stores "-1".
		item(lv, 5);
		confirm();
		toastIs("解绑成功");
		assertEquals("-1", field("1", "card"));
		assertTrue(shows(p, "未绑定"));
		// With no card, the same row opens the bind dialog instead.
		item(lv, 5);
		bind("20150003", "888888");
		assertEquals("20150003", field("1", "card"));
		assertTrue(shows(p, "已绑定"));
		assertFalse(p.isFinishing());

		// Logging out asks for confirmation, closes the profile and clears the local login.
		click(p.getWindow().getDecorView(), R.id.tui_btn);
		confirm();
		assertTrue(p.isFinishing());
		assertFalse(new LoginUtils(m).isLogin());
		// MainActivity rereads the login state only when it resumes.
		mc.pause().resume();
		idle();
		assertTrue(shows(m, "点击登录"));
	}

	@Test
	public void settings() {
		MainActivity m = myTab().get();
		item((ListView) m.findViewById(R.id.listview), 5);
		Intent si = next(m);
		SettingActivity s = start(SettingActivity.class, si);
		ListView lv = s.findViewById(R.id.listview);
		// The switch in row 0 turns push off. The new state is saved in SettingDB in yuzhong.db
		// and applied to JPush.
		lv.getChildAt(0).findViewById(R.id.splitbutton).performClick();
		idle();
		FinalDb db = FinalDb.create(s, "yuzhong.db");
		assertFalse(db.findAll(SettingDB.class).get(0).isPush());
		assertTrue(JPushInterface.isPushStopped(s));
		// A fresh SettingActivity on the same Intent starts from the saved state, so a second tap
		// turns push back on.
		s = start(SettingActivity.class, si);
		lv = s.findViewById(R.id.listview);
		lv.getChildAt(0).findViewById(R.id.splitbutton).performClick();
		idle();
		assertTrue(db.findAll(SettingDB.class).get(0).isPush());
		assertFalse(JPushInterface.isPushStopped(s));

		item(lv, 1);
		XYMsgActivity x = start(XYMsgActivity.class, next(s));
		waitFor("about", () -> shows(x, "关于我们") && shows(x, "渝中文化服务平台"));

		item(lv, 2);
		// s is reassigned above, so the lambda needs this unchanging copy.
		SettingActivity s2 = s;
		waitFor("update", () -> shadowOf(s2).peekNextStartedActivity() != null);
		Intent up = next(s);
		assertEquals(Intent.ACTION_VIEW, up.getAction());
		// The server reports a newer version, so the check opens a view Intent on the apk.
		assertTrue(up.getDataString().endsWith("yuzhong_1.1.apk"));
		// Lowering the server's version code makes the next check report that the app is up to
		// date.
		Backend.get().db.getAsJsonObject("version").addProperty("versioncode", 1);
		item(lv, 2);
		toastIs("当前已经是最新版本!");
	}

	@Test
	public void formChecks() {
		// Plus signs, dots and multi-part domains are accepted. A missing dot in the domain,
		// spaces, and a trailing space are all refused.
		assertTrue(MyUtils.isEmail("a.b+c@yz.com.cn"));
		assertFalse(MyUtils.isEmail("a@yz") || MyUtils.isEmail("a b@yz.cn") || MyUtils.isEmail("a@yz.cn "));
		// The rules below are shown only by these cases: eleven digits, a 13 prefix accepted, a 12
		// prefix, ten digits and a leading space refused.
		assertTrue(MyUtils.isPhoneNumberValid("13800138000"));
		assertFalse(MyUtils.isPhoneNumberValid("12800138000") || MyUtils.isPhoneNumberValid("1380013800")
				|| MyUtils.isPhoneNumberValid(" 13800138000"));
		// isNull treats null, blank text and the literal "null" as empty, but not "0".
		assertTrue(MyUtils.isNull(null) && MyUtils.isNull(" ") && MyUtils.isNull("null"));
		assertFalse(MyUtils.isNull("0"));
	}
}
