/*
 * A FinalDb row in table_pdf for one downloaded e-book. The annotations bind the class to that
 * table and bind id to its key column.
 */
package com.telvalia.yuzhonglib.bean;

import com.cd.libs.afinal.annotation.sqlite.Id;
import com.cd.libs.afinal.annotation.sqlite.Table;

/**
 * 已下载的电子书 (FinalDb); the file is named by the title's hashCode
 */
@Table(name = "table_pdf")
public class PDFBeanDb {
	/**
	 * The file name comes from this title's hashCode, so a changed title points to another file.
	 */
	private String title;
	private String author;
	private String content;
	private String cover;
	/**
	 * An unsaved bean's id reads 0, because it is an int.
	 */
	@Id(column = "id")
	private int id;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
