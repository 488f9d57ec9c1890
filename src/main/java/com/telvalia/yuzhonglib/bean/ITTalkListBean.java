/*
 * One reply on the IT discussion detail screen: id, head image, nickname, date and content, plus
 * selfid, which links it to the reply it answers.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * IT 讨论详情 回复 (selfid is the id of the reply answered)
 */
public class ITTalkListBean {
	private String id;
	/**
	 * Holds the id of another reply and is matched against that reply's id field.
	 */
	private String selfid;
	private String head;
	private String nickname;
	private String date;
	private String content;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSelfid() {
		return selfid;
	}
	public void setSelfid(String selfid) {
		this.selfid = selfid;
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
}
