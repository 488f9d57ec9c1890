/*
 * Title and body text of a 协议 or 关于 page; both read null until set.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 协议/关于 文本
 */
public class XYMsgData {
	private String title;
	private String description;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
