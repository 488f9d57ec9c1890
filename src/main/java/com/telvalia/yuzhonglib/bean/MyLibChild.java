/*
 * One row of 我的图书 as six strings with no checks. end is kept as text, so comparing due dates needs
 * parsing first. The same shape also carries a downloaded e-book row, and PDFBeanDb has matching
 * title, author, content and cover fields.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 我的图书 子类 (end is the due date; also a downloaded e-book row)
 */
public class MyLibChild {
	private String title;
	private String author;
	private String content;
	private String cover;
	private String end;
	private String barcode;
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
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
}
