/*
 * Bundles a discussion's data: praise as a list of strings, replies as ITTalkListBean items and
 * one ITTalkTitleBean for the talk itself.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * IT 问答-讨论详情 根类
 * 
 * 
 */
public class ITTalkBean {
	/**
	 * Each field stays null until its setter is called.
	 */
	private List<String> praise;
	private List<ITTalkListBean> reply;
	private ITTalkTitleBean talk;
	public List<String> getPraise() {
		return praise;
	}
	public void setPraise(List<String> praise) {
		this.praise = praise;
	}
	public List<ITTalkListBean> getReply() {
		return reply;
	}
	public void setReply(List<ITTalkListBean> reply) {
		this.reply = reply;
	}
	public ITTalkTitleBean getTalk() {
		return talk;
	}
	public void setTalk(ITTalkTitleBean talk) {
		this.talk = talk;
	}
	
	
	
	
}
