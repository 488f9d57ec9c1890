/*
 * Root of a 我的图书 reply: status, message, page count text and the rows.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 我的图书 根类 (state 0 with msg "0": no reader card)
 */
public class MyLibParert {
	/**
	 * An unset state also reads 0, so the no-card test must check msg as well.
	 */
	private int state;
	private String msg;
	/**
	 * pagenum is a string; parse it before any paging arithmetic.
	 */
	private String pagenum;
	private List<MyLibChild> data;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getPagenum() {
		return pagenum;
	}
	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}
	public List<MyLibChild> getData() {
		return data;
	}
	public void setData(List<MyLibChild> data) {
		this.data = data;
	}
}
