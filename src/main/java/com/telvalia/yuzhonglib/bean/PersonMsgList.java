/*
 * One 个人信息 row: a title and its text, both plain strings that read null until set.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 个人信息 一行 (标题, 内容)
 */
public class PersonMsgList {
	private String title;
	private String msg;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
