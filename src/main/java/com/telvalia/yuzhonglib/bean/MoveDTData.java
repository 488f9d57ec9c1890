/*
 * Detail of one 文化动态 item as get/set pairs with no checks. phone and address are plain strings,
 * and nothing here checks their format. The image list is held by reference, and an unset field
 * reads back as null, not empty.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 文化动态 详情
 */
public class MoveDTData {
	private String title;
	private String address;
	private String phone;
	private String description;
	private List<String> imgsrc;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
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
