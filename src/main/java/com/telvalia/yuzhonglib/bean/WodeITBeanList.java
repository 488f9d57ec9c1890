/*
 * One 圈子 entry: id, name, description and a single image string. All read null until set and are
 * stored as given, with no checks.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * IT 我的 圈子 子类
 */
public class WodeITBeanList {
	private String id;
	private String name;
	private String description;
	private String img;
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
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
