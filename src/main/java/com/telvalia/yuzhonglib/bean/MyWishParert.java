/*
 * Root of a 我的志愿 reply; state is a string, so test it with equals("1"), not ==. data reads null
 * until it is set.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 我的志愿 根类 (state "1" is success)
 */
public class MyWishParert {
	private String state;
	private List<MyWishChild> data;
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public List<MyWishChild> getData() {
		return data;
	}
	public void setData(List<MyWishChild> data) {
		this.data = data;
	}
}
