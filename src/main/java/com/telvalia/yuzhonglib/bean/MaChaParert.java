/*
 * Wraps the hit list; data stays null until set, so check it before iterating.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 码查 结果 根类
 */
public class MaChaParert {
	private List<MaChaChild> data;
	public List<MaChaChild> getData() {
		return data;
	}
	public void setData(List<MaChaChild> data) {
		this.data = data;
	}
}
