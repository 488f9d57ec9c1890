/*
 * Detail of one news item: title, date text and body. All are strings that read null until set,
 * and none is checked.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 新闻 详情
 */
public class NewsData {
	private String title;
	private String date;
	private String description;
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
}
