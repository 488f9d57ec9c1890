/*
 * Stand-in for the app's backend (http://203.0.113.5/YZQZFG/...), which can't be had: the user actions
 * (login, register, profile, password mail, reader card).
 */
package server;

import com.google.gson.JsonObject;

final class UserApi {
	private UserApi() {
	}

	static void register(Backend b) {
		// UserName is the e-mail, as RegisterActivity sends it
		b.route("user/checklogin", r -> {
			JsonObject u = b.find("users", "email", r.p("UserName"));
			if (u == null)
				return state(0, "用户不存在");
			if (!u.get("password").getAsString().equals(r.p("PassWord")))
				return state(0, "密码错误");
			return user(u, 1, "登录成功");
		});
		b.route("user/add", r -> {
			if (b.find("users", "email", r.p("UserName")) != null)
				return state(0, "该邮箱已被注册");
			int id = b.nextId("users");
			JsonObject u = new JsonObject();
			u.addProperty("id", String.valueOf(id));
			u.addProperty("userinfoid", id);
			u.addProperty("email", r.p("UserName"));
			u.addProperty("password", r.p("PassWord"));
			u.addProperty("name", r.p("NickName"));
			for (String k : new String[] { "head", "sex", "address", "des" })
				u.addProperty(k, "");
			u.addProperty("card", "-1");
			u.addProperty("teacher", -1);
			u.addProperty("volunteer", -1);
			b.table("users").add(u);
			return user(u, 1, "注册成功");
		});
		b.route("user/userinfoselect", r -> {
			JsonObject u = b.find("users", "id", r.p("id"));
			return u == null ? state(0, "用户不存在") : user(u, 1, "");
		});
		// key Sex/Name/Address/Description as GET; key Head as a multipart upload of value
		b.route("user/infoadd", r -> {
			JsonObject u = b.find("users", "id", r.p("id"));
			if (u == null)
				return state(0, "用户不存在");
			String key = r.p("key");
			if (key.equals("Head")) {
				byte[] img = r.files.get("value");
				if (img == null)
					return state(0, "请选择头像");
				String path = b.saveFile(r.fileNames.get("value"), img);
				u.addProperty("head", path);
				JsonObject o = state(1, "头像修改成功");
				o.addProperty("path", path);
				return o;
			}
			String field = key.equals("Sex") ? "sex" : key.equals("Name") ? "name" : key.equals("Address") ? "address"
					: key.equals("Description") ? "des" : null;
			if (field == null)
				return state(0, "参数错误");
			u.addProperty(field, r.p("value"));
			return state(1, "修改成功");
		});
		// No mail is sent here: the stub only checks the address's form and that it is registered,
		// then answers as if the reset mail had gone out.
		b.route("user/modpass", r -> {
			String email = r.p("email");
			if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
				return state(0, "邮箱格式不正确");
			if (b.find("users", "email", email) == null)
				return state(0, "该邮箱尚未注册");
			return state(1, "重置密码的邮件已发送到" + email);
		});
		b.route("user/card", r -> {
			JsonObject u = b.find("users", "id", r.p("id"));
			if (u == null)
				return state(0, "用户不存在");
			JsonObject c = b.find("cards", "card", r.p("cardnum"));
			if (c == null || !c.get("keyword").getAsString().equals(r.p("keyword")))
				return state(0, "读者卡号或密码错误");
			JsonObject other = b.find("users", "card", r.p("cardnum"));
			if (other != null && other != u)
				return state(0, "该读者卡已被绑定");
			u.addProperty("card", r.p("cardnum"));
			return user(u, 1, "绑定成功");
		});
		b.route("user/relievecard", r -> {
			JsonObject u = b.find("users", "id", r.p("id"));
			if (u == null)
				return state(0, "用户不存在");
			u.addProperty("card", "-1");
			return user(u, 1, "解绑成功");
		});
	}

	static JsonObject state(int state, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		o.addProperty("msg", msg);
		return o;
	}

	/** the user's fields as Userbean reads them, without the password */
	private static JsonObject user(JsonObject u, int state, String msg) {
		JsonObject o = u.deepCopy();
		o.remove("password");
		o.addProperty("state", state);
		o.addProperty("msg", msg);
		return o;
	}
}
