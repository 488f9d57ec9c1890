/*
 * One IT circle in the circle list: id, name, description and a single image source, all as
 * strings.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * IT 圈子 列表 子类
 */
public class ITONEChild {
	private String id;
	private String name;
	private String description;
	/**
	 * A single string, unlike the imgsrc lists held by the detail beans.
	 */
	private String imgsrc;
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
	public String getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}
}
