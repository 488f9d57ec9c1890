/*
 * Holds one high-frequency search result: title, author, description, content, cover, url and a
 * list of txt strings. toPDFBeanDb turns the result into a PDFBeanDb row, so callers do not have
 * to copy the fields themselves.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 高频 搜素 列表 子类
 */
public class GaoSearchChild {
	private String title;
	private String author;
	private String description;
	private String content;
	private String cover;
	private String url;
	private List<String> txt;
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public List<String> getTxt() {
		return txt;
	}
	public void setTxt(List<String> txt) {
		this.txt = txt;
	}

	/**
	 * The downloaded e-book row: title, author, content and cover.
	 */
	public PDFBeanDb toPDFBeanDb() {
		// Each call builds a new PDFBeanDb; description, url and txt are not carried over.
		PDFBeanDb pdf = new PDFBeanDb();
		pdf.setTitle(title);
		pdf.setAuthor(author);
		pdf.setContent(content);
		pdf.setCover(cover);
		return pdf;
	}
}
