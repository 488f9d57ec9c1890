/*
 * One 文化动态 list row: id, name, description and an image list, all null until set. imgsrc is shared
 * by reference, so a caller that alters the returned list alters this bean's list.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 文化动态 列表 子类
 */
public class MoveDTChild {
	private String id;
	private String name;
	private String description;
	private List<String> imgsrc;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List<String> getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(List<String> imgsrc) {
		this.imgsrc = imgsrc;
	}
}
