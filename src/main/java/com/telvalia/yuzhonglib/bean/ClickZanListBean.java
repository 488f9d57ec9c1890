/*
 * Holds the list of avatar strings returned after a like.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * IT 点赞 返回的点赞头像列表
 */
public class ClickZanListBean {
	private List<String> list;
	public List<String> getList() {
		return list;
	}
	public void setList(List<String> list) {
		this.list = list;
	}
}
