package com.telvalia.yuzhonglib.bean;

import com.telvalia.yuzhonglib.utils.MyTextWatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 灵感 的一项: type 3 文本, 4 图片描述, 5 图片, 7 视频, 8 音频.
 * Text, picture path, video path and voice path all live in content, the one value stored.
 */
public class GrablgBean implements MyTextWatcher.OnTextChangedListener {
	private int type;
	private String content;
	/**
	 * The watcher of the row's EditText that now writes into this item.
	 */
	private MyTextWatcher watcher;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTXT() {
		return content;
	}
	public void setTXT(String txt) {
		this.content = txt;
	}
	public String getImage() {
		return content;
	}
	public void setImage(String image) {
		this.content = image;
	}
	public String getVideo() {
		return content;
	}
	public void setVideo(String video) {
		this.content = video;
	}
	public String getVoice() {
		return content;
	}
	public void setVoice(String voice) {
		this.content = voice;
	}
	public void setWatcher(MyTextWatcher watcher) {
		this.watcher = watcher;
	}

	/**
	 * Typed text goes into content.
	 */
	@Override
	public void onTextChanged(String text) {
		content = text;
	}

	/**
	 * {"type":N,"content":"..."}, as LingganBeanDb.setList joins them; a null content is
	 * written as "" so getList can read it back.
	 */
	@Override
	public String toString() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("type", type);
			jo.put("content", content == null ? "" : content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
}
