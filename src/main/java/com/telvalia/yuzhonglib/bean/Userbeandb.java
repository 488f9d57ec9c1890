/*
 * The signed-in user as a FinalDb row in table_user. uid holds the server id as text, while the
 * int id is the table key.
 */
package com.telvalia.yuzhonglib.bean;

import com.cd.libs.afinal.annotation.sqlite.Id;
import com.cd.libs.afinal.annotation.sqlite.Table;

/**
 * 登录的用户 (FinalDb, one row). Object types, so a partial bean updates only what is set.
 * teacher, volunteer: -1 none, 0 pending, else the id; card "-1": no card bound
 */
@Table(name = "table_user")
public class Userbeandb {
	private String uid;
	private String name;
	private String head;
	private String sex;
	private String address;
	private String des;
	/**
	 * card is a string; compare it with "-1" using equals to spot the no-card case.
	 */
	private String card;
	/**
	 * These are Integer, not int, so null means not given. Unboxing a null into an int throws
	 * NullPointerException, so check for null before comparing with -1 or 0.
	 */
	private Integer teacher;
	private Integer volunteer;
	private Integer userinfoid;
	/**
	 * The key is an int, so a fresh bean reads 0.
	 */
	@Id(column = "id")
	private int id;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getCard() {
		return card;
	}
	public void setCard(String card) {
		this.card = card;
	}
	public Integer getTeacher() {
		return teacher;
	}
	public void setTeacher(Integer teacher) {
		this.teacher = teacher;
	}
	public Integer getVolunteer() {
		return volunteer;
	}
	public void setVolunteer(Integer volunteer) {
		this.volunteer = volunteer;
	}
	public Integer getUserinfoid() {
		return userinfoid;
	}
	public void setUserinfoid(Integer userinfoid) {
		this.userinfoid = userinfoid;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
