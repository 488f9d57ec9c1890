/*
 * One IT 新闻 list row, held as five strings with no checks.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * IT 新闻 列表 子类
 */
public class NewsChild {
	private String id;
	private String title;
	/**
	 * date stays as the given text; nothing parses it, so sort by it only after parsing.
	 */
	private String date;
	private String description;
	/**
	 * A single image string, not a list as in the detail beans.
	 */
	private String imgsrc;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}
}
