/*
 * Detail of one teacher: personal fields, contact, profile, body text, class name and images, held
 * as get/set pairs with no checks.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 教师 详情
 */
public class TeacherData {
	private String name;
	private String sex;
	/**
	 * age is a string, so any numeric compare needs parsing.
	 */
	private String age;
	private String head;
	private String phone;
	private String profile;
	private String content;
	/**
	 * classname here is one string, while ListTeacherChild holds a list of class names; moving
	 * data between them needs a join or a split.
	 */
	private String classname;
	/**
	 * The image list is shared by reference with the caller.
	 */
	private List<String> imgsrc;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getProfile() {
		return profile;
	}
	public void setProfile(String profile) {
		this.profile = profile;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public List<String> getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(List<String> imgsrc) {
		this.imgsrc = imgsrc;
	}
}
