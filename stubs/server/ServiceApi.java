/*
 * Stand-in for the app's backend (http://203.0.113.5/YZQZFG/...), which can't be had: volunteering
 * (Volunteer/*), the searches (app/Search/searchhot, zyg/test.php, zyg/searchprice.php) and the reader card's
 * loans (lib/weblogin, lib/renew).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;

import static server.CircleApi.rows;
import static server.CircleApi.s;
import static server.CircleApi.state;
import static server.CircleApi.url;

final class ServiceApi {
	static final int SIZE = 10;

	static void register(Backend b) {
		b.route("volunteer/becomevolunteer", r -> become(b, r));
		b.route("volunteer/valist", r -> valist(b, r));
		b.route("volunteer/dz", r -> dz(b, r));
		b.route("volunteer/content", r -> wish(b, r));
		b.route("volunteer/apply", r -> apply(b, r));
		b.route("volunteer/myv", r -> myv(b, r));
		b.route("search/searchhot", r -> hot(b));
		b.route("zyg/test.php", r -> search(b, r));
		b.route("zyg/searchprice.php", r -> price(b, r));
		b.route("zyg/shop.php", r -> shop(b, r));
		b.route("lib/weblogin", r -> loans(b, r));
		b.route("lib/renew", r -> renew(b, r));
	}

	static JsonObject data(JsonArray a) {
		JsonObject o = new JsonObject();
		o.add("data", a);
		return o;
	}

	// ---- volunteering

	/** Keeps the application as pending (state "0"); the user's volunteer becomes 0. */
	static Object become(Backend b, Req r) {
		JsonObject u = b.find("users", "id", r.p("id"));
		if (u == null)
			return state(0, "提交失败");
		if (u.get("volunteer").getAsInt() == 1)
			return state(0, "您已是志愿者");
		if (u.get("volunteer").getAsInt() == 0)
			return state(0, "您已提交申请，正在审核中");
		JsonObject v = new JsonObject();
		v.addProperty("id", String.valueOf(b.nextId("volunteers")));
		v.addProperty("uid", r.p("id"));
		for (String k : new String[] { "Name", "Nation", "Birth", "Politics", "Education", "Work", "Address",
				"Telephone", "Email", "Phone", "Remark", "QQ" })
			v.addProperty(k, r.p(k));
		v.addProperty("Head", CircleApi.keep(b, r, "Head"));
		v.addProperty("state", "0");
		b.table("volunteers").add(v);
		u.addProperty("volunteer", 0);
		return state(1, "提交成功，请等待审核");
	}

	static JsonObject wishRow(Backend b, String id) throws Exception {
		JsonObject w = b.find("wishes", "id", id);
		if (w == null)
			throw new Exception("no wish " + id);
		return w;
	}

	static String pic(Backend b, JsonObject w) {
		JsonArray a = w.getAsJsonArray("imgsrc");
		return a.size() > 0 ? url(b, a.get(0).getAsString()) : "";
	}

	static Object valist(Backend b, Req r) {
		JsonArray all = new JsonArray();
		for (JsonElement e : rows(b, "wishes", null, null, true)) {
			JsonObject w = e.getAsJsonObject(), o = new JsonObject();
			JsonArray love = w.getAsJsonArray("love");
			o.addProperty("id", s(w, "id"));
			o.addProperty("title", s(w, "title"));
			o.addProperty("date", s(w, "date"));
			o.addProperty("address", s(w, "address"));
			o.addProperty("imgsrc", pic(b, w));
			o.addProperty("love", love.size());
			o.addProperty("islove", love.contains(new JsonPrimitive(r.p("uid"))) ? 1 : 0);
			all.add(o);
		}
		return Backend.page(all, r.i("page", 1), SIZE, "data");
	}

	/** Toggles the user's like. */
	static Object dz(Backend b, Req r) throws Exception {
		JsonArray love = wishRow(b, r.p("vid")).getAsJsonArray("love");
		if (b.find("users", "id", r.p("uid")) == null)
			return state(0, "请先登录");
		JsonPrimitive uid = new JsonPrimitive(r.p("uid"));
		if (love.remove(uid))
			return state(1, "取消成功");
		love.add(uid);
		return state(1, "点赞成功");
	}

	static Object wish(Backend b, Req r) throws Exception {
		JsonObject w = wishRow(b, r.p("id")), o = new JsonObject();
		for (String k : new String[] { "id", "title", "time", "description", "address", "phone" })
			o.addProperty(k, s(w, k));
		o.add("imgsrc", CircleApi.urls(b, w.getAsJsonArray("imgsrc")));
		return o;
	}

	/** rid: the volunteer's id. */
	static Object apply(Backend b, Req r) {
		JsonObject v = b.find("volunteers", "id", r.p("rid"));
		if (b.find("wishes", "id", r.p("vid")) == null)
			return state(0, "该愿望不存在");
		if (v == null || !"1".equals(s(v, "state")))
			return state(0, "您还不是志愿者");
		for (JsonElement e : rows(b, "wishapply", "vid", r.p("vid"), false))
			if (s(e.getAsJsonObject(), "rid").equals(r.p("rid")))
				return state(0, "您已报名过该愿望");
		JsonObject a = new JsonObject();
		a.addProperty("vid", r.p("vid"));
		a.addProperty("rid", r.p("rid"));
		a.addProperty("state", "申请");
		b.table("wishapply").add(a);
		return state(1, "报名成功，请等待审核");
	}

	/** id: the volunteer's id; state 申请 or 通过. */
	static Object myv(Backend b, Req r) throws Exception {
		JsonObject o = new JsonObject();
		JsonArray list = new JsonArray();
		o.addProperty("state", b.find("volunteers", "id", r.p("id")) == null ? "0" : "1");
		for (JsonElement e : rows(b, "wishapply", "rid", r.p("id"), false)) {
			JsonObject a = e.getAsJsonObject(), x = new JsonObject();
			if (!s(a, "state").equals(r.p("state")))
				continue;
			JsonObject w = wishRow(b, s(a, "vid"));
			x.addProperty("id", s(w, "id"));
			x.addProperty("name", s(w, "title"));
			x.addProperty("starttime", s(w, "time"));
			x.addProperty("address", s(w, "address"));
			x.addProperty("imgsrc", pic(b, w));
			list.add(x);
		}
		o.add("data", list);
		return o;
	}

	// ---- searches

	static Object hot(Backend b) {
		return data(b.table("hotsearch"));
	}

	/** subj: opac (books), wanfang (papers) or "" (digital resources); title is looked for in the row's texts. */
	static Object search(Backend b, Req r) {
		String key = r.p("title").trim();
		JsonArray found = new JsonArray();
		for (JsonElement e : rows(b, "books", "subj", r.p("subj"), false)) {
			JsonObject k = e.getAsJsonObject();
			if (!String.join("\n", s(k, "title"), s(k, "author"), s(k, "description"), s(k, "content")).contains(key))
				continue;
			JsonObject o = new JsonObject();
			for (String f : new String[] { "title", "author", "description", "content" })
				o.addProperty(f, s(k, f));
			o.addProperty("cover", url(b, s(k, "cover")));
			o.addProperty("url", url(b, s(k, "url")));
			o.add("txt", k.has("txt") ? k.get("txt") : new JsonArray());
			found.add(o);
		}
		JsonObject p = Backend.page(found, r.i("page", 1), SIZE, "data");
		p.addProperty("pagenum", String.valueOf(p.remove("num").getAsInt()));
		return p;
	}

	/** id: a scanned code; its offers (none for an unknown code). */
	static Object price(Backend b, Req r) {
		JsonArray list = new JsonArray();
		int n = 0;
		for (JsonElement e : rows(b, "prices", "code", r.p("id"), false)) {
			JsonObject k = e.getAsJsonObject(), o = new JsonObject();
			n++;
			o.addProperty("name", s(k, "name"));
			o.addProperty("price", s(k, "price"));
			o.addProperty("url", "1".equals(s(k, "link")) ? "http://203.0.113.5/YZQZFG/zyg/shop.php?id=" + r.p("id") + "&n=" + n : "");
			list.add(o);
		}
		return data(list);
	}

	/** An offer's page. */
	static Object shop(Backend b, Req r) throws Exception {
		JsonArray a = rows(b, "prices", "code", r.p("id"), false);
		int n = r.i("n", 0);
		if (n < 1 || n > a.size())
			throw new Exception("no offer");
		JsonObject k = a.get(n - 1).getAsJsonObject();
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + CircleApi.esc(s(k, "name"))
				+ "</title></head><body><h2>" + CircleApi.esc(s(k, "title")) + "</h2><p>" + CircleApi.esc(s(k, "name"))
				+ "：" + CircleApi.esc(s(k, "price")) + "</p></body></html>";
	}

	// ---- library

	static String card(Backend b, String uid) {
		String card = s(b.find("users", "id", uid), "card");
		return card.isEmpty() || card.equals("-1") ? null : card;
	}

	/** id: the user id; the bound card's loans, or state 0 / msg "0" without a card. */
	static Object loans(Backend b, Req r) {
		String card = card(b, r.p("id"));
		if (card == null)
			return state(0, "0");
		JsonArray all = new JsonArray();
		for (JsonElement e : rows(b, "loans", "card", card, false)) {
			JsonObject k = e.getAsJsonObject(), o = new JsonObject();
			for (String f : new String[] { "barcode", "title", "author", "content", "start", "end" })
				o.addProperty(f, s(k, f));
			o.addProperty("cover", url(b, s(k, "cover")));
			all.add(o);
		}
		JsonObject p = Backend.page(all, r.i("page", 1), SIZE, "data");
		p.addProperty("pagenum", String.valueOf(p.remove("num").getAsInt()));
		p.addProperty("state", 1);
		p.addProperty("msg", "1");
		return p;
	}

	/** Moves that loan's due date by 30 days. */
	static Object renew(Backend b, Req r) {
		String card = card(b, r.p("id"));
		if (card == null)
			return state(0, "请先绑定读者证");
		for (JsonElement e : rows(b, "loans", "card", card, false)) {
			JsonObject k = e.getAsJsonObject();
			if (s(k, "barcode").equals(r.p("barcode"))) {
				String end = LocalDate.parse(s(k, "end")).plusDays(30).toString();
				k.addProperty("end", end);
				return state(1, "续借成功，应还日期：" + end);
			}
		}
		return state(0, "续借失败，没有这本书的借阅记录");
	}
}
