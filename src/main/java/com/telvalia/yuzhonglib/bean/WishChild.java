/*
 * One 志愿 list row with text fields, a like count and a liked flag.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 志愿 列表 子类 (islove 1: liked)
 */
public class WishChild {
	private String id;
	private String title;
	private String date;
	private String address;
	/**
	 * A single image string, not a list as in WishData.
	 */
	private String imgsrc;
	/**
	 * love is the count and islove the flag. Both are ints, so they read 0 until set, and 0 is not
	 * the liked value 1.
	 */
	private int love;
	private int islove;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}
	public int getLove() {
		return love;
	}
	public void setLove(int love) {
		this.love = love;
	}
	public int getIslove() {
		return islove;
	}
	public void setIslove(int islove) {
		this.islove = islove;
	}
}
