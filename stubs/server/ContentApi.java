/*
 * Stand-in for the app's backend (http://203.0.113.5/YZQZFG/...), which can't be had: texts, update check,
 * news, teachers, events (Whg), sites and rooms (yks).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.Collator;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class ContentApi {
	static final int SIZE = 10;
	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	private ContentApi() {
	}

	static void register(Backend b) {
		b.route("exp/find", r -> {
			JsonObject t = b.db.getAsJsonObject("texts").getAsJsonObject(r.p("type"));
			return t == null ? "null" : t;
		});
		b.route("u/u", r -> {
			JsonObject v = b.db.getAsJsonObject("version");
			JsonObject o = new JsonObject();
			boolean newer = v.get("versioncode").getAsInt() > r.i("versioncode", 0);
			o.addProperty("state", newer ? 1 : 0);
			o.addProperty("version", v.get("version").getAsString());
			o.addProperty("url", newer ? b.fileUrl(v.get("url").getAsString()) : "");
			return o;
		});

		// news: type is a label, 全部 (or none) = all; the banner is the marked rows of that type
		b.route("news/newslist", r -> {
			String type = r.p("type");
			List<JsonObject> rows = rows(b, "news", n -> type.isEmpty() || type.equals("全部") || s(n, "type").equals(type));
			JsonArray hot = new JsonArray(), all = new JsonArray();
			for (JsonObject n : rows) {
				JsonObject o = pick(n, "id", "title", "date", "description");
				o.addProperty("imgsrc", url(b, s(n, "imgsrc")));
				// a list summary is text: the image marks are for the detail screen
				o.addProperty("description", s(n, "description").replaceAll("\\[src='[^']*'\\]", ""));
				all.add(o);
				if (n.get("hot").getAsInt() == 1)
					hot.add(o);
			}
			JsonObject o = Backend.page(all, r.i("page", 1), SIZE, "list");
			o.add("hot", hot);
			return o;
		});
		b.route("news/content", r -> {
			JsonObject n = b.find("news", "id", r.p("id"));
			if (n == null)
				return "null";
			JsonObject o = pick(n, "title", "date");
			o.addProperty("description", s(n, "description").replace("[src='", "[src='" + b.fileUrl("")));
			return o;
		});

		// teachers: type = classify tag, sort 1 newest / 2 most viewed
		b.route("teacher/tlist", r -> {
			String type = r.p("type"), sort = r.p("sort");
			List<JsonObject> rows = rows(b, "teachers", t -> type.isEmpty() || s(t, "type").equals(type));
			if (sort.equals("1"))
				rows.sort(Comparator.comparingInt((JsonObject t) -> t.get("id").getAsInt()).reversed());
			else if (sort.equals("2"))
				rows.sort(Comparator.comparingInt((JsonObject t) -> t.get("hits").getAsInt()).reversed());
			JsonArray hot = new JsonArray(), all = new JsonArray();
			for (JsonObject t : rows) {
				JsonObject o = pick(t, "id", "name", "profile");
				o.addProperty("head", url(b, s(t, "head")));
				JsonArray cls = new JsonArray();
				for (String c : s(t, "classname").split("\\s+"))
					if (!c.isEmpty())
						cls.add(c);
				o.add("classname", cls);
				all.add(o);
				if (t.get("hot").getAsInt() == 1) {
					JsonObject h = pick(t, "id");
					h.add("imgsrc", urls(b, t.getAsJsonArray("imgsrc")));
					hot.add(h);
				}
			}
			JsonObject o = Backend.page(all, r.i("page", 1), SIZE, "list");
			o.add("hot", hot);
			o.add("classify", b.table("teacherclassify"));
			o.add("sort", b.table("teachersort"));
			return o;
		});
		b.route("teacher/content", r -> {
			JsonObject t = b.find("teachers", "id", r.p("id"));
			if (t == null)
				return "null";
			JsonObject o = pick(t, "name", "sex", "age", "phone", "profile", "content", "classname");
			o.addProperty("head", url(b, s(t, "head")));
			o.add("imgsrc", urls(b, t.getAsJsonArray("imgsrc")));
			return o;
		});
		// kept for review; the user's teacher becomes 0 (pending)
		b.route("teacher/becometeachar", r -> {
			JsonObject u = b.find("users", "id", r.p("id"));
			if (u == null)
				return UserApi.state(0, "用户不存在");
			JsonObject a = new JsonObject();
			a.addProperty("id", String.valueOf(b.nextId("teacherapply")));
			a.addProperty("uid", r.p("id"));
			for (String k : new String[] { "name", "major", "birth", "age", "jobtitle", "education", "study", "work", "prize", "remark" })
				a.addProperty(k, r.p(k));
			if (r.files.containsKey("head"))
				a.addProperty("head", b.saveFile(r.fileNames.get("head"), r.files.get("head")));
			b.table("teacherapply").add(a);
			u.addProperty("teacher", 0);
			JsonObject o = UserApi.state(1, "申请已提交，请等待审核");
			o.addProperty("id", 0);
			return o;
		});
		// texts and new pictures; a picture file already kept under the same name is not added again
		b.route("teacher/infoupdate", r -> {
			JsonObject t = b.find("teachers", "id", r.p("id"));
			if (t == null)
				return UserApi.state(0, "老师不存在");
			for (String k : new String[] { "classname", "profile", "content", "phone" })
				if (r.params.containsKey(k))
					t.addProperty(k, r.p(k));
			if (!t.has("uploaded"))
				t.add("uploaded", new JsonArray());
			JsonArray up = t.getAsJsonArray("uploaded");
			for (String k : r.files.keySet()) {
				String name = r.fileNames.get(k);
				if (up.contains(new JsonPrimitive(name)))
					continue;
				up.add(name);
				t.getAsJsonArray("imgsrc").add(b.saveFile(name, r.files.get(k)));
			}
			return UserApi.state(1, "保存成功");
		});
		// delimg is the list of picture urls as "[url1, url2]"
		b.route("teacher/imgdel", r -> {
			JsonObject t = b.find("teachers", "id", r.p("id"));
			if (t == null)
				return UserApi.state(0, "老师不存在");
			String del = r.p("delimg").replaceAll("^\\[|\\]$", "");
			JsonArray imgs = t.getAsJsonArray("imgsrc");
			int n = 0;
			for (String d : del.split(",\\s*"))
				for (int i = imgs.size() - 1; i >= 0; i--)
					if (url(b, imgs.get(i).getAsString()).equals(d.trim())) {
						imgs.remove(i);
						n++;
					}
			return n > 0 ? UserApi.state(1, "删除成功") : UserApi.state(0, "图片不存在");
		});

		// events: type and welfare filter, sort 1 by premiere / 2 by stars; hot = the five best rated
		b.route("whg/lists", r -> {
			String type = r.p("type"), welfare = r.p("welfare"), sort = r.p("sort");
			List<JsonObject> rows = rows(b, "events",
					e -> (type.isEmpty() || s(e, "type").equals(type)) && (welfare.isEmpty() || s(e, "welfare").equals(welfare)));
			if (sort.equals("1"))
				rows.sort(Comparator.comparing((JsonObject e) -> s(e, "premiere")).reversed());
			else if (sort.equals("2"))
				rows.sort(Comparator.comparing((JsonObject e) -> s(e, "hot")).reversed());
			JsonArray all = new JsonArray();
			for (JsonObject e : rows)
				all.add(event(b, e));
			List<JsonObject> best = new ArrayList<JsonObject>(rows);
			best.sort(Comparator.comparing((JsonObject e) -> s(e, "hot")).reversed());
			JsonArray hot = new JsonArray();
			for (int i = 0; i < best.size() && i < 5; i++)
				hot.add(event(b, best.get(i)));
			JsonObject o = Backend.page(all, r.i("page", 1), SIZE, "list");
			o.add("hot", hot);
			return o;
		});
		b.route("whg/content", r -> {
			JsonObject e = b.find("events", "id", r.p("id"));
			if (e == null)
				return "null";
			JsonObject o = new JsonObject();
			o.add("data", event(b, e));
			o.add("cinema", e.get("cinema"));
			o.add("evaluate", e.get("evaluate"));
			return o;
		});

		// sites: type = classify tag, sort 1 most viewed / 2 by name
		b.route("site/slist", r -> {
			String type = r.p("type"), sort = r.p("sort");
			List<JsonObject> rows = rows(b, "sites", x -> type.isEmpty() || s(x, "type").equals(type));
			if (sort.equals("1"))
				rows.sort(Comparator.comparingInt((JsonObject x) -> x.get("hits").getAsInt()).reversed());
			else if (sort.equals("2"))
				rows.sort(Comparator.comparing((JsonObject x) -> s(x, "name"), Collator.getInstance(Locale.CHINA)));
			JsonArray all = new JsonArray();
			for (JsonObject x : rows) {
				JsonObject o = pick(x, "id", "name", "description");
				o.add("imgsrc", urls(b, x.getAsJsonArray("imgsrc")));
				all.add(o);
			}
			JsonObject o = Backend.page(all, r.i("page", 1), SIZE, "list");
			o.add("classify", b.table("siteclassify"));
			o.add("sort", b.table("sitesort"));
			return o;
		});
		b.route("site/content", r -> {
			JsonObject x = b.find("sites", "id", r.p("id"));
			if (x == null)
				return "null";
			JsonObject o = pick(x, "address", "phone", "description", "lat", "lng");
			o.addProperty("title", s(x, "name"));
			o.add("imgsrc", urls(b, x.getAsJsonArray("imgsrc")));
			return o;
		});

		// rooms: id = site, type = classify tag, distance = a day with a free slot
		b.route("yks/lists", r -> {
			String site = r.p("id"), type = r.p("type"), day = r.p("distance");
			List<JsonObject> rows = rows(b, "rooms", x -> (site.isEmpty() || s(x, "site").equals(site))
					&& (type.isEmpty() || s(x, "type").equals(type)) && (day.isEmpty() || !free(b, x, day).isEmpty()));
			JsonArray all = new JsonArray();
			for (JsonObject x : rows) {
				JsonObject o = pick(x, "id", "name", "address");
				o.addProperty("imagelist", url(b, x.getAsJsonArray("imagelist").get(0).getAsString()));
				all.add(o);
			}
			JsonObject o = Backend.page(all, r.i("page", 1), SIZE, "list");
			JsonArray sites = new JsonArray(), days = new JsonArray();
			sites.add(pair("id", "", "全部"));
			days.add(pair("tag", "", "全部"));
			List<String> seen = new ArrayList<String>();
			for (JsonObject x : rows(b, "rooms", x -> true)) {
				if (!seen.contains("s" + s(x, "site"))) {
					seen.add("s" + s(x, "site"));
					sites.add(pick(b.find("sites", "id", s(x, "site")), "id", "name"));
				}
				for (JsonElement d : x.getAsJsonArray("days"))
					if (!seen.contains(d.getAsString()))
						seen.add(d.getAsString());
			}
			seen.stream().filter(d -> !d.startsWith("s")).sorted().forEach(d -> {
				LocalDate ld = LocalDate.parse(d);
				days.add(pair("tag", d, ld.getMonthValue() + "月" + ld.getDayOfMonth() + "日"));
			});
			o.add("sitelist", sites);
			o.add("classify", b.table("roomclassify"));
			o.add("distance", days);
			return o;
		});
		// the room's first day that still has a free morning or afternoon
		b.route("yks/content", r -> {
			JsonObject x = b.find("rooms", "id", r.p("id"));
			if (x == null)
				return "null";
			JsonObject d = new JsonObject();
			d.addProperty("day", "");
			d.addProperty("time1", "暂无可预约日期");
			d.addProperty("mor", 0);
			d.addProperty("aft", 0);
			for (JsonElement e : x.getAsJsonArray("days")) {
				List<String> f = free(b, x, e.getAsString());
				if (!f.isEmpty()) {
					d.addProperty("day", e.getAsString());
					d.addProperty("time1", e.getAsString() + " " + WEEK[LocalDate.parse(e.getAsString()).getDayOfWeek().ordinal()]);
					d.addProperty("mor", f.contains("上午") ? 1 : 0);
					d.addProperty("aft", f.contains("下午") ? 1 : 0);
					break;
				}
			}
			d.addProperty("phone", s(x, "phone"));
			d.add("imagelist", urls(b, x.getAsJsonArray("imagelist")));
			JsonObject o = new JsonObject();
			o.add("data", d);
			o.addProperty("id", s(x, "id"));
			return o;
		});
		b.route("yks/conadd", r -> {
			JsonObject x = b.find("rooms", "id", r.p("id"));
			if (x == null)
				return UserApi.state(0, "课室不存在");
			if (r.p("time").isEmpty())
				return UserApi.state(0, "请选择预约时间");
			if (!free(b, x, r.p("date")).contains(r.p("time")))
				return UserApi.state(0, "该时段已被预约");
			JsonObject k = new JsonObject();
			k.addProperty("id", String.valueOf(b.nextId("bookings")));
			k.addProperty("room", s(x, "id"));
			for (String p : new String[] { "uid", "date", "time", "teamName", "personName", "teamPhone" })
				k.addProperty(p, r.p(p));
			b.table("bookings").add(k);
			return UserApi.state(1, "预约成功");
		});
	}

	/** 上午/下午 still free for the room on that day (none if the room doesn't open that day) */
	private static List<String> free(Backend b, JsonObject room, String day) {
		List<String> f = new ArrayList<String>();
		if (!room.getAsJsonArray("days").contains(new JsonPrimitive(day)))
			return f;
		f.add("上午");
		f.add("下午");
		for (JsonElement e : b.table("bookings")) {
			JsonObject k = e.getAsJsonObject();
			if (s(k, "room").equals(s(room, "id")) && s(k, "date").equals(day))
				f.remove(s(k, "time"));
		}
		return f;
	}

	private static JsonObject event(Backend b, JsonObject e) {
		JsonObject o = pick(e, "id", "title", "type", "area", "timelong", "premiere", "content", "hot");
		o.addProperty("cover", url(b, s(e, "cover")));
		return o;
	}

	private static List<JsonObject> rows(Backend b, String table, Predicate<JsonObject> keep) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : b.table(table))
			if (keep.test(e.getAsJsonObject()))
				l.add(e.getAsJsonObject());
		return l;
	}

	private static JsonObject pick(JsonObject row, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys)
			if (row.has(k))
				o.add(k, row.get(k));
		return o;
	}

	private static JsonObject pair(String key, String value, String name) {
		JsonObject o = new JsonObject();
		o.addProperty(key, value);
		o.addProperty("name", name);
		return o;
	}

	static String s(JsonObject row, String key) {
		return row.has(key) ? row.get(key).getAsString() : "";
	}

	/** a seed file name or an already full url (uploads) */
	static String url(Backend b, String name) {
		return name.isEmpty() || name.startsWith("http://") ? name : b.fileUrl(name);
	}

	private static JsonArray urls(Backend b, JsonArray names) {
		JsonArray a = new JsonArray();
		for (JsonElement e : names)
			a.add(url(b, e.getAsString()));
		return a;
	}
}
