/*
 * Detail of one 约课室 booking day: day text, two open flags, a time text, a phone and images.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 约课室 详情 (mor/aft 1: 上午/下午 open)
 */
public class YKSDetaiBean {
	private String day;
	/**
	 * mor and aft are ints and start at 0 when unset, which is not the open value 1.
	 */
	private int mor;
	private int aft;
	private String time1;
	private String phone;
	/**
	 * Here imagelist is a list, while YKSListBean holds it as one string.
	 */
	private List<String> imagelist;
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public int getMor() {
		return mor;
	}
	public void setMor(int mor) {
		this.mor = mor;
	}
	public int getAft() {
		return aft;
	}
	public void setAft(int aft) {
		this.aft = aft;
	}
	public String getTime1() {
		return time1;
	}
	public void setTime1(String time1) {
		this.time1 = time1;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public List<String> getImagelist() {
		return imagelist;
	}
	public void setImagelist(List<String> imagelist) {
		this.imagelist = imagelist;
	}
}
