/*
 * Reply of the user calls: state and msg report the outcome, and the other fields carry the
 * profile. toUserBeanDb copies the profile into the stored user row and leaves state and msg
 * behind.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 用户 接口 返回 (登录, 注册, 资料, 绑卡)
 */
public class Userbean {
	/**
	 * state is an int, so it reads 0 when unset.
	 */
	private int state;
	private String msg;
	private String id;
	private String name;
	private String head;
	private String sex;
	private String address;
	private String des;
	private String card;
	/**
	 * The three Integer fields stay null when they are never set. That null is passed on to
	 * Userbeandb as is, which, per that class's note, keeps a partial update from touching those
	 * columns.
	 */
	private Integer teacher;
	private Integer volunteer;
	private Integer userinfoid;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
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

	/**
	 * The stored user; the reply's id becomes uid.
	 */
	public Userbeandb toUserBeanDb() {
		// The reply's id goes to uid, and the row's own int key id stays 0 here. For example, a
		// reply with id "7" gives uid "7" and key 0. Every profile field is copied as is,
		// including nulls.
		Userbeandb db = new Userbeandb();
		db.setUid(id);
		db.setName(name);
		db.setHead(head);
		db.setSex(sex);
		db.setAddress(address);
		db.setDes(des);
		db.setCard(card);
		db.setTeacher(teacher);
		db.setVolunteer(volunteer);
		db.setUserinfoid(userinfoid);
		return db;
	}
}
