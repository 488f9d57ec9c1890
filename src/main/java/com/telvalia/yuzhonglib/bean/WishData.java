/*
 * Detail of one 志愿 event: title, time, description, address, phone and an image list.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 志愿 详情
 */
public class WishData {
	private String title;
	/**
	 * time is text and is not parsed here.
	 */
	private String time;
	private String description;
	private String address;
	private String phone;
	/**
	 * The list is shared by reference: the getter returns the very list given to the setter, so
	 * changing it changes this bean.
	 */
	private List<String> imgsrc;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public List<String> getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(List<String> imgsrc) {
		this.imgsrc = imgsrc;
	}
}
