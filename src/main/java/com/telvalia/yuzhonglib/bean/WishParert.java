/*
 * Root of a 志愿 reply with count, status, message and rows.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 志愿 列表 根类, also the 点赞 reply (state, msg)
 */
public class WishParert {
	/**
	 * num and state are ints and read 0 when unset; data reads null when not set, so check it
	 * before use.
	 */
	private int num;
	private int state;
	private String msg;
	private List<WishChild> data;
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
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
	public List<WishChild> getData() {
		return data;
	}
	public void setData(List<WishChild> data) {
		this.data = data;
	}
}
