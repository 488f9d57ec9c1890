/*
 * Stand-in for the app's backend (http://203.0.113.5/YZQZFG/...), which can't be had: one request's
 * parameters, from the query, an urlencoded form or a multipart body.
 */
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
	public final String action;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	public final Map<String, String> fileNames = new LinkedHashMap<String, String>();

	Req(String action, String rawQuery, String contentType, byte[] body) {
		this.action = action;
		if (rawQuery != null)
			form(rawQuery);
		String ct = contentType == null ? "" : contentType.toLowerCase();
		if (ct.startsWith("multipart/"))
			multipart(body);
		else if (body.length > 0 && (ct.isEmpty() || ct.contains("urlencoded")))
			form(new String(body, StandardCharsets.ISO_8859_1));
	}

	public String p(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	public int i(String key, int def) {
		try {
			return Integer.parseInt(p(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** a=b&c=d; text not yet percent-encoded arrives as ISO-8859-1 chars of its UTF-8 bytes. */
	private void form(String s) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		boolean wide = false;
		for (int i = 0; i < s.length(); i++)
			wide |= s.charAt(i) > 0xff;
		if (!wide)
			s = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** The boundary is the body's first line; parts keep their order, a repeated file field gets a #n suffix. */
	private void multipart(byte[] b) {
		int eol = indexOf(b, "\r\n".getBytes(), 0);
		if (eol < 0)
			return;
		byte[] delim = ("\r\n" + new String(b, 0, eol, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = eol + 2;
		while (pos < b.length) {
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(), pos);
			int end = indexOf(b, delim, pos);
			if (headEnd < 0 || end < 0 || headEnd > end)
				break;
			String head = new String(b, pos, headEnd - pos, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, headEnd + 4, end);
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (name != null) {
				if (fileName == null) {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				} else {
					String key = name;
					for (int n = 2; files.containsKey(key); n++)
						key = name + "#" + n;
					files.put(key, data);
					fileNames.put(key, fileName);
				}
			}
			pos = end + delim.length + 2;
		}
	}

	private static String attr(String head, String key) {
		int i = -1;
		do {
			i = head.indexOf(key + "=\"", i + 1);
		} while (i > 0 && Character.isLetter(head.charAt(i - 1)));
		if (i < 0)
			return null;
		int start = i + key.length() + 2;
		return head.substring(start, head.indexOf('"', start));
	}

	private static int indexOf(byte[] b, byte[] pat, int from) {
		outer: for (int i = from; i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++)
				if (b[i + j] != pat[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
