/*
 * One distance choice for the 约课室 filter; name and tag are both strings, null until set.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 约课室 距离筛选 (name shown, tag sent)
 */
public class YKSDistance {
	private String name;
	private String tag;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
