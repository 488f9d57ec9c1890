/*
 * One discussion in an IT circle's detail list: the poster's head image and nickname, the date,
 * the content, support and pl_num values, a type, a url and image sources. Every value,
 * numeric-looking ones included, is kept as the string it arrived as.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * IT 圈子 详情 讨论 子类 (type "1" is a 灵感 link)
 */
public class ITDetailChilditem {
	private String id;
	private String head;
	private String nickname;
	private String date;
	private String content;
	/**
	 * Held as a string, so any arithmetic on it needs parsing by the caller.
	 */
	private String support;
	private String pl_num;
	/**
	 * Type is a string, so a check for the 灵感 value must compare with "1", not the number 1.
	 */
	private String type;
	private String url;
	private List<String> imgsrc;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSupport() {
		return support;
	}
	public void setSupport(String support) {
		this.support = support;
	}
	public String getPl_num() {
		return pl_num;
	}
	public void setPl_num(String pl_num) {
		this.pl_num = pl_num;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public List<String> getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(List<String> imgsrc) {
		this.imgsrc = imgsrc;
	}
}
