/*
 * One 约课室 list row: id, name, address and imagelist, all strings with no checks.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 约课室 列表 子类
 */
public class YKSListBean {
	private String id;
	private String name;
	private String address;
	/**
	 * imagelist is a single string here, while YKSDetaiBean holds a list.
	 */
	private String imagelist;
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
	public String getImagelist() {
		return imagelist;
	}
	public void setImagelist(String imagelist) {
		this.imagelist = imagelist;
	}
}
