/*
 * A FinalDb row in table_tickets that caches a home strip item; toTicketsChildBean turns it back
 * into a TicketsChild.
 */
package com.telvalia.yuzhonglib.bean;

import com.cd.libs.afinal.annotation.sqlite.Id;
import com.cd.libs.afinal.annotation.sqlite.Table;

/**
 * 首页 热门 (FinalDb cache); tid holds the server id, id is the row key
 */
@Table(name = "table_tickets")
public class TicketsBeanDb {
	/**
	 * tid keeps the server id as text, separate from the int table key id.
	 */
	private String tid;
	private String hot;
	private String cover;
	private String title;
	@Id(column = "id")
	private int id;
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getHot() {
		return hot;
	}
	public void setHot(String hot) {
		this.hot = hot;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Copies tid into the child's id, plus hot, cover and title. The child's other fields stay
	 * null, and the row key id is dropped.
	 */
	public TicketsChild toTicketsChildBean() {
		TicketsChild child = new TicketsChild();
		child.setId(tid);
		child.setHot(hot);
		child.setCover(cover);
		child.setTitle(title);
		return child;
	}
}
