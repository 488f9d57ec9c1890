package com.telvalia.yuzhonglib.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the outside PDF reader (MuPDF) that the book lists open with ACTION_VIEW, the PDF's
 * local path as data and the extra "bookname". It renders nothing: it shows the book's name and
 * the number of pages the file holds, or tells the user the file is missing or not a PDF.
 */
public class MuPDFActivity extends Activity {
	/** A page object; "/Type /Pages" (the page tree) is not one. */
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView nameView = new TextView(this);
		TextView pagesView = new TextView(this);
		layout.addView(nameView);
		layout.addView(pagesView);
		setContentView(layout);

		nameView.setText(getIntent().getStringExtra("bookname"));
		Uri uri = getIntent().getData();
		File file = uri == null || uri.getPath() == null ? null : new File(uri.getPath());
		String msg;
		if (file == null || !file.isFile()) {
			msg = "文件不存在";
		} else {
			String content;
			try {
				content = read(file);
			} catch (IOException e) {
				content = null;
			}
			if (content == null) {
				msg = "文件读取失败";
			} else if (!content.startsWith("%PDF-")) {
				msg = "不是PDF文件";
			} else {
				int pages = 0;
				Matcher m = PAGE.matcher(content);
				while (m.find())
					pages++;
				pagesView.setText("共" + pages + "页");
				return;
			}
		}
		pagesView.setText(msg);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] bytes = new byte[(int) file.length()];
			int n = 0;
			while (n < bytes.length) {
				int r = in.read(bytes, n, bytes.length - n);
				if (r < 0)
					break;
				n += r;
			}
			return new String(bytes, 0, n, StandardCharsets.ISO_8859_1);
		} finally {
			in.close();
		}
	}
}
