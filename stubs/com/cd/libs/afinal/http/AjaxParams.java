/* Stands in for the outside library com.cd.libs: the fields of a FinalHttp post. */
package com.cd.libs.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AjaxParams {
	/* every put is kept, in order; values are String or File */
	private List<String> keys = new ArrayList<String>();
	private List<Object> values = new ArrayList<Object>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			keys.add(key);
			values.add(value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.isFile())
			throw new FileNotFoundException(String.valueOf(file));
		keys.add(key);
		values.add(file);
	}

	/** writes the body: a form, or multipart/form-data when a file was put */
	public void writeTo(HttpURLConnection conn) throws IOException {
		boolean multi = false;
		for (Object v : values)
			multi |= v instanceof File;
		String boundary = "----cdlibs" + System.nanoTime();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", multi ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream os = conn.getOutputStream();
		for (int i = 0; i < keys.size(); i++) {
			Object v = values.get(i);
			if (!multi) {
				os.write(((i > 0 ? "&" : "") + URLEncoder.encode(keys.get(i), "UTF-8") + "="
						+ URLEncoder.encode((String) v, "UTF-8")).getBytes("UTF-8"));
			} else if (v instanceof String) {
				os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + keys.get(i)
						+ "\"\r\n\r\n" + v + "\r\n").getBytes("UTF-8"));
			} else {
				File f = (File) v;
				os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + keys.get(i)
						+ "\"; filename=\"" + f.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream is = new FileInputStream(f);
				byte[] buf = new byte[8192];
				for (int n; (n = is.read(buf)) > 0;)
					os.write(buf, 0, n);
				is.close();
				os.write("\r\n".getBytes("UTF-8"));
			}
		}
		if (multi)
			os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		os.close();
	}
}
