/*
 * Groups detail data: an int count, one ITDetailChildQz record and a list of ITDetailChilditem
 * messages.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * IT 问答-讨论 详情的子类
 * 
 * 
 */
public class ITDetailParent {
	/**
	 * num is a plain int, so it reads 0 until setNum is called; the other fields stay null until
	 * set.
	 */
	private int num;
	private ITDetailChildQz qzinfo;
	private List<ITDetailChilditem> messageinfo;
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public ITDetailChildQz getQzinfo() {
		return qzinfo;
	}
	public void setQzinfo(ITDetailChildQz qzinfo) {
		this.qzinfo = qzinfo;
	}
	public List<ITDetailChilditem> getMessageinfo() {
		return messageinfo;
	}
	public void setMessageinfo(List<ITDetailChilditem> messageinfo) {
		this.messageinfo = messageinfo;
	}
	
	
	
}
