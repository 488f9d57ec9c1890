/*
 * Holds one teacher row of a list reply as get/set pairs with no checks, and every field reads
 * null until it is set. classname is the only list, and the setter and getter share the caller's
 * list object, so edits to it show on both sides.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 教师 列表 子类, also the 分类/排序 filters (name, tag)
 */
public class ListTeacherChild {
	private String id;
	private String name;
	private String head;
	private String profile;
	private List<String> classname;
	private String tag;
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
	public String getProfile() {
		return profile;
	}
	public void setProfile(String profile) {
		this.profile = profile;
	}
	public List<String> getClassname() {
		return classname;
	}
	public void setClassname(List<String> classname) {
		this.classname = classname;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
