/*
 * Stand-in for the app's backend (http://203.0.113.5/YZQZFG/...), which can't be had: the interest circles
 * (Circle/*) and the inspiration notes shared into them (Zlg/add, with their page Zlg/show).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CircleApi {
	static final int SIZE = 10;

	static void register(Backend b) {
		b.route("circle/clist", r -> clist(b, r));
		b.route("circle/content", r -> content(b, r));
		b.route("circle/reply", r -> reply(b, r));
		b.route("circle/praise", r -> praise(b, r));
		b.route("circle/replyadd", r -> replyadd(b, r));
		b.route("circle/comment", r -> comment(b, r));
		b.route("circle/circleadd", r -> circleadd(b, r));
		b.route("circle/mycirlce", r -> mycircle(b, r));
		b.route("zlg/add", r -> zlgadd(b, r));
		b.route("zlg/show", r -> zlgshow(b, r));
	}

	// ---- shared helpers (ServiceApi uses them too)

	/** A seed picture is a file name; an upload is already a url. */
	static String url(Backend b, String s) {
		return s == null || s.isEmpty() || s.startsWith("http") ? s : b.fileUrl(s);
	}

	static JsonArray urls(Backend b, JsonArray names) {
		JsonArray a = new JsonArray();
		if (names != null)
			for (JsonElement e : names)
				a.add(url(b, e.getAsString()));
		return a;
	}

	static String s(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	static JsonObject state(int state, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		o.addProperty("msg", msg);
		return o;
	}

	/** Rows of a table whose key equals value, newest (highest id) first when desc. */
	static JsonArray rows(Backend b, String table, String key, String value, boolean desc) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : b.table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (key == null || s(o, key).equals(value))
				l.add(o);
		}
		if (desc)
			l.sort((x, y) -> Integer.parseInt(s(y, "id")) - Integer.parseInt(s(x, "id")));
		JsonArray a = new JsonArray();
		l.forEach(a::add);
		return a;
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	static String head(Backend b, String uid) {
		return url(b, s(b.find("users", "id", uid), "head"));
	}

	static String keep(Backend b, Req r, String field) {
		return r.files.containsKey(field) ? b.saveFile(r.fileNames.get(field), r.files.get(field)) : "";
	}

	// ---- circles

	static JsonObject circleOut(Backend b, JsonObject c, String imgKey) {
		JsonObject o = new JsonObject();
		o.addProperty("id", s(c, "id"));
		o.addProperty("name", s(c, "name"));
		o.addProperty("description", s(c, "description"));
		JsonArray imgs = c.getAsJsonArray("imgsrc");
		o.addProperty(imgKey, imgs.size() > 0 ? url(b, imgs.get(0).getAsString()) : "");
		return o;
	}

	static Object clist(Backend b, Req r) {
		JsonArray all = new JsonArray(), hot = new JsonArray();
		for (JsonElement e : rows(b, "circles", null, null, true)) {
			all.add(circleOut(b, e.getAsJsonObject(), "imgsrc"));
			if ("1".equals(s(e.getAsJsonObject(), "hot")))
				hot.add(circleOut(b, e.getAsJsonObject(), "imgsrc"));
		}
		JsonObject o = Backend.page(all, r.i("page", 1), SIZE, "list");
		o.add("hot", hot);
		return o;
	}

	static JsonObject postOut(Backend b, JsonObject p) {
		JsonObject o = new JsonObject();
		String uid = s(p, "uid");
		JsonObject u = b.find("users", "id", uid);
		o.addProperty("id", s(p, "id"));
		o.addProperty("uid", uid);
		o.addProperty("nickname", s(u, "name"));
		o.addProperty("head", url(b, s(u, "head")));
		o.addProperty("content", s(p, "content"));
		o.addProperty("date", s(p, "date"));
		o.addProperty("type", s(p, "type"));
		o.addProperty("url", s(p, "url"));
		o.add("imgsrc", urls(b, p.getAsJsonArray("imgsrc")));
		o.addProperty("support", String.valueOf(p.getAsJsonArray("praise").size()));
		o.addProperty("pl_num", String.valueOf(rows(b, "replies", "mid", s(p, "id"), false).size()));
		return o;
	}

	static Object content(Backend b, Req r) {
		JsonArray posts = new JsonArray();
		for (JsonElement e : rows(b, "posts", "qid", r.p("id"), true))
			posts.add(postOut(b, e.getAsJsonObject()));
		JsonObject o = Backend.page(posts, r.i("page", 1), SIZE, "messageinfo");
		JsonObject c = b.find("circles", "id", r.p("id"));
		if (c != null) {
			JsonObject q = new JsonObject();
			q.addProperty("id", s(c, "id"));
			q.addProperty("name", s(c, "name"));
			q.add("imgsrc", urls(b, c.getAsJsonArray("imgsrc")));
			o.add("qzinfo", q);
		}
		return o;
	}

	static JsonObject post(Backend b, String id) throws Exception {
		JsonObject p = b.find("posts", "id", id);
		if (p == null)
			throw new Exception("no post " + id);
		return p;
	}

	static JsonArray heads(Backend b, JsonArray uids) {
		JsonArray a = new JsonArray();
		for (JsonElement e : uids)
			a.add(head(b, e.getAsString()));
		return a;
	}

	static Object reply(Backend b, Req r) throws Exception {
		JsonObject p = post(b, r.p("id"));
		JsonArray list = new JsonArray();
		for (JsonElement e : rows(b, "replies", "mid", r.p("id"), false)) {
			JsonObject x = e.getAsJsonObject(), o = new JsonObject();
			JsonObject u = b.find("users", "id", s(x, "uid"));
			o.addProperty("id", s(x, "id"));
			o.addProperty("selfid", s(x, "selfid"));
			o.addProperty("uid", s(x, "uid"));
			o.addProperty("nickname", s(u, "name"));
			o.addProperty("head", url(b, s(u, "head")));
			o.addProperty("content", s(x, "content"));
			o.addProperty("date", s(x, "date"));
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("talk", postOut(b, p));
		o.add("reply", list);
		o.add("praise", heads(b, p.getAsJsonArray("praise")));
		return o;
	}

	/** Toggles the user's like; answers the likers' heads. */
	static Object praise(Backend b, Req r) throws Exception {
		JsonObject p = post(b, r.p("id"));
		JsonArray likers = new JsonArray();
		for (JsonElement e : p.getAsJsonArray("praise"))
			if (!e.getAsString().equals(r.p("uid")))
				likers.add(e);
		if (likers.size() == p.getAsJsonArray("praise").size())
			likers.add(r.p("uid"));
		p.add("praise", likers);
		JsonObject o = new JsonObject();
		o.add("list", heads(b, likers));
		return o;
	}

	/** selfid 0: to the post; else to that reply. */
	static Object replyadd(Backend b, Req r) throws Exception {
		post(b, r.p("mid"));
		if (r.p("content").trim().isEmpty() || b.find("users", "id", r.p("uid")) == null)
			return state(0, "回复失败");
		JsonObject x = new JsonObject();
		x.addProperty("id", String.valueOf(b.nextId("replies")));
		x.addProperty("mid", r.p("mid"));
		x.addProperty("uid", r.p("uid"));
		x.addProperty("selfid", r.p("selfid").isEmpty() ? "0" : r.p("selfid"));
		x.addProperty("content", r.p("content"));
		x.addProperty("date", now());
		b.table("replies").add(x);
		return state(1, "回复成功");
	}

	/** Step 2 of the two-step protocol: one picture ("img") for the row made in step 1. */
	static Object picture(Backend b, Req r, String table) {
		JsonObject row = b.find(table, "id", r.p("id"));
		if (row == null || !r.files.containsKey("img"))
			return state(0, "上传失败");
		row.getAsJsonArray("imgsrc").add(keep(b, r, "img"));
		return state(1, "上传成功");
	}

	static JsonObject created(int id) {
		JsonObject o = state(id == 0 ? 0 : 1, id == 0 ? "发表失败" : "发表成功");
		o.addProperty("id", id);
		return o;
	}

	static JsonObject newPost(Backend b, String qid, String uid, String content) {
		JsonObject p = new JsonObject();
		p.addProperty("id", String.valueOf(b.nextId("posts")));
		p.addProperty("qid", qid);
		p.addProperty("uid", uid);
		p.addProperty("content", content);
		p.addProperty("date", now());
		p.addProperty("type", "0");
		p.addProperty("url", "");
		p.add("imgsrc", new JsonArray());
		p.add("praise", new JsonArray());
		b.table("posts").add(p);
		return p;
	}

	static Object comment(Backend b, Req r) {
		if (!r.params.containsKey("uid"))
			return picture(b, r, "posts");
		if (b.find("circles", "id", r.p("qid")) == null || b.find("users", "id", r.p("uid")) == null)
			return created(0);
		return created(Integer.parseInt(s(newPost(b, r.p("qid"), r.p("uid"), r.p("content")), "id")));
	}

	static Object circleadd(Backend b, Req r) {
		if (!r.params.containsKey("uid"))
			return picture(b, r, "circles");
		if (r.p("title").trim().isEmpty() || b.find("users", "id", r.p("uid")) == null)
			return created(0);
		JsonObject c = new JsonObject();
		int id = b.nextId("circles");
		c.addProperty("id", String.valueOf(id));
		c.addProperty("uid", r.p("uid"));
		c.addProperty("name", r.p("title"));
		c.addProperty("description", r.p("content"));
		c.addProperty("hot", "0");
		c.add("imgsrc", new JsonArray());
		b.table("circles").add(c);
		return created(id);
	}

	/** The circles the user made or posted in. */
	static Object mycircle(Backend b, Req r) {
		String uid = r.p("uid");
		JsonArray data = new JsonArray();
		for (JsonElement e : rows(b, "circles", null, null, true)) {
			JsonObject c = e.getAsJsonObject();
			boolean mine = s(c, "uid").equals(uid);
			for (JsonElement p : rows(b, "posts", "qid", s(c, "id"), false))
				mine |= s(p.getAsJsonObject(), "uid").equals(uid);
			if (mine)
				data.add(circleOut(b, c, "img"));
		}
		JsonObject o = new JsonObject();
		o.add("data", data);
		return o;
	}

	// ---- inspiration notes

	/** Keeps the note and shows it in the chosen circle as a link post to its page. */
	static Object zlgadd(Backend b, Req r) {
		if (b.find("circles", "id", r.p("cid")) == null || b.find("users", "id", r.p("uid")) == null) {
			JsonObject o = state(0, "分享失败");
			o.addProperty("url", "");
			return o;
		}
		JsonObject n = new JsonObject();
		String id = String.valueOf(b.nextId("notes"));
		n.addProperty("id", id);
		for (String k : new String[] { "uid", "cid", "title", "content", "bgimg" })
			n.addProperty(k, r.p(k));
		n.addProperty("video", keep(b, r, "video"));
		n.addProperty("voice", keep(b, r, "voice"));
		JsonArray imgs = new JsonArray();
		for (Map.Entry<String, byte[]> f : r.files.entrySet())
			if (f.getKey().startsWith("img["))
				imgs.add(b.saveFile(r.fileNames.get(f.getKey()), f.getValue()));
		n.add("imgsrc", imgs);
		n.addProperty("date", now());
		b.table("notes").add(n);
		String url = "http://203.0.113.5/YZQZFG/index.php/App/Zlg/show?id=" + id;
		JsonObject p = newPost(b, r.p("cid"), r.p("uid"), r.p("title"));
		p.addProperty("type", "1");
		p.addProperty("url", url);
		if (imgs.size() > 0)
			p.getAsJsonArray("imgsrc").add(imgs.get(0));
		JsonObject o = state(1, "分享成功");
		o.addProperty("url", url);
		return o;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The note as a simple HTML page. */
	static Object zlgshow(Backend b, Req r) throws Exception {
		JsonObject n = b.find("notes", "id", r.p("id"));
		if (n == null)
			throw new Exception("no note " + r.p("id"));
		JsonObject u = b.find("users", "id", s(n, "uid"));
		StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(esc(s(n, "title"))).append("</title></head><body><h2>").append(esc(s(n, "title")))
				.append("</h2><p>").append(esc(s(u, "name"))).append("</p>");
		for (String line : s(n, "content").split("\n"))
			h.append("<p>").append(esc(line)).append("</p>");
		for (JsonElement e : urls(b, n.getAsJsonArray("imgsrc")))
			h.append("<p><img src=\"").append(esc(e.getAsString())).append("\" width=\"100%\"></p>");
		if (!s(n, "video").isEmpty())
			h.append("<p><video src=\"").append(esc(url(b, s(n, "video")))).append("\" controls></video></p>");
		if (!s(n, "voice").isEmpty())
			h.append("<p><audio src=\"").append(esc(url(b, s(n, "voice")))).append("\" controls></audio></p>");
		return h.append("</body></html>").toString();
	}
}
