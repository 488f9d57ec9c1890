/*
 * One 我的志愿 row: id, name, address, start time and one image, all strings.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 我的志愿 列表 子类
 */
public class MyWishChild {
	private String id;
	private String name;
	private String address;
	/**
	 * starttime stays as the given text; nothing here parses or checks it, so order or compare
	 * times only after parsing.
	 */
	private String starttime;
	/**
	 * A single image string, unlike the image lists in the detail beans.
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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}
}
