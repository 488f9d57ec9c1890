/*
 * Stand-in for the app's backend (http://203.0.113.5/YZQZFG/...), which can't be had: a local HTTP server
 * the app reaches as its proxy; it answers the app's actions from the seed in stubs/server/seed.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Backend {
	private static Backend instance;

	public final JsonObject db = new JsonObject();
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final File filesDir;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private HttpServer server;
	private int uploadCount;

	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	private Backend() throws Exception {
		File seedDir = new File(System.getProperty("stub.seed", "stubs/server/seed"));
		filesDir = new File(seedDir.getParentFile(), "files");
		File[] seeds = seedDir.listFiles((d, n) -> n.endsWith(".json"));
		if (seeds != null) {
			Arrays.sort(seeds);
			for (File f : seeds) {
				try (Reader in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
					for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet())
						db.add(e.getKey(), e.getValue());
				}
			}
		}
	}

	public static synchronized Backend start() {
		if (instance != null)
			return instance;
		try {
			Backend b = new Backend();
			UserApi.register(b);
			ContentApi.register(b);
			CircleApi.register(b);
			ServiceApi.register(b);
			b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 18780)), 0);
			b.server.createContext("/", b::serve);
			b.server.start();
			instance = b;
			return b;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized void stop() {
		if (instance != null) {
			instance.server.stop(0);
			instance = null;
		}
	}

	public static Backend get() {
		return instance;
	}

	public JsonArray table(String name) {
		if (!db.has(name))
			db.add(name, new JsonArray());
		return db.getAsJsonArray(name);
	}

	public JsonObject find(String table, String key, String value) {
		for (JsonElement e : table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value))
				return o;
		}
		return null;
	}

	public int nextId(String table) {
		int max = 0;
		for (JsonElement e : table(table))
			max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
		return max + 1;
	}

	public String fileUrl(String name) {
		return "http://203.0.113.5/YZQZFG/Uploads/" + name;
	}

	public synchronized String saveFile(String fileName, byte[] data) {
		String ext = fileName != null && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
		String name = "up" + (++uploadCount) + "_" + System.currentTimeMillis() + ext.toLowerCase();
		uploads.put(name, data);
		return fileUrl(name);
	}

	public void route(String action, Handler h) {
		routes.put(action, h);
	}

	/** {"num": page count (at least 1), listKey: rows of the 1-based page}. */
	public static JsonObject page(JsonArray rows, int page, int size, String listKey) {
		JsonObject o = new JsonObject();
		o.addProperty("num", Math.max(1, (rows.size() + size - 1) / size));
		JsonArray l = new JsonArray();
		for (int i = Math.max(0, (page - 1) * size); i < rows.size() && i < page * size; i++)
			l.add(rows.get(i));
		o.add(listKey, l);
		return o;
	}

	private void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getRawPath();
			int at = path.indexOf("/YZQZFG/");
			String rest = at < 0 ? path : path.substring(at + 8);
			while (rest.contains("//"))
				rest = rest.replace("//", "/");
			if (rest.startsWith("/"))
				rest = rest.substring(1);
			if (rest.startsWith("Uploads/")) {
				String name = rest.substring(8);
				byte[] data = uploads.get(name);
				File f = new File(filesDir, name);
				if (data == null && !name.contains("..") && f.isFile())
					data = Files.readAllBytes(f.toPath());
				if (data == null)
					reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					reply(ex, 200, contentType(name), data);
				return;
			}
			if (rest.startsWith("index.php/"))
				rest = rest.substring(10);
			if (rest.startsWith("App/") || rest.startsWith("app/"))
				rest = rest.substring(4);
			String action = rest.toLowerCase();
			Handler h = routes.get(action);
			if (h == null) {
				reply(ex, 404, "text/plain", ("unknown action " + action).getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			Object out;
			try {
				out = h.handle(new Req(action, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body));
			} catch (Exception e) {
				reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String json = out instanceof String ? (String) out : gson.toJson(out);
			reply(ex, 200, (json.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
			return "image/jpeg";
		if (n.endsWith(".pdf"))
			return "application/pdf";
		return "application/octet-stream";
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] data) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
