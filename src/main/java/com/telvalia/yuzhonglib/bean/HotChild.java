package com.telvalia.yuzhonglib.bean;

/**
 * 热门搜索 关键词 (name is the keyword shown, type the search type)
 */
public class HotChild {
	private String name;
	private String type;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
