/*
 * Record mapped by the afinal annotations to table_linggan, with id as its key column, holding a
 * background int, title, date and a content string. setList and getList treat content as JSON text
 * of the form {"content":[...]}: setList builds that text, and getList parses it back into
 * GrablgBean objects.
 */
package com.telvalia.yuzhonglib.bean;

import com.cd.libs.afinal.annotation.sqlite.Id;
import com.cd.libs.afinal.annotation.sqlite.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "table_linggan")
public class LingganBeanDb implements Serializable {
	private static final long serialVersionUID = 1L;
	private int bg;
	private String title;//标题
	private String date;//时间
	private String content;//内容
	@Id(column = "id")
	private int id;

	public int getBg() {
		return bg;
	}
	public void setBg(int bg) {
		this.bg = bg;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}


	/**
	 * The JSON is built from each GrablgBean's toString. A null list leaves content unchanged, and
	 * an empty list gives {"content":[]}. Commas go only between elements, so beans A and B give
	 * {"content":[A,B]}.
	 */
	public void setList(List<GrablgBean> bean){

		if (bean != null) {
			String con = "{\"content\":[";
			for (int i = 0, len=bean.size(); i < len; i++) {
				con += bean.get(i).toString();
				if (i != len - 1) {
					con += ",";
				}
			}
			con += "]}";
			content = con;
		}
	}

	/**
	 * Reads the type and content keys of each array element. Returns an empty list when content is
	 * null. If parsing fails, the error is printed and the beans read before the failure are still
	 * returned.
	 */
	public List<GrablgBean> getList() {
		List<GrablgBean> list = new ArrayList<GrablgBean>();
		try {
			if (content != null) {
				JSONArray ja = new JSONObject(content).getJSONArray("content");
				for (int j = 0, leng=ja.length(); j < leng; j++) {
					GrablgBean gb = new GrablgBean();
					JSONObject jo = ja.getJSONObject(j);
					gb.setType(jo.getInt("type"));
					gb.setContent(jo.getString("content"));
					list.add(gb);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
