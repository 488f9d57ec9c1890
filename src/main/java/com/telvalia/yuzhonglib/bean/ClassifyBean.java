/*
 * One filter category: name is the text shown and tag is the value sent, both held as plain
 * properties.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 筛选 分类 (name shown, tag sent)
 */
public class ClassifyBean {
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
