/*
 * One 票务 item with fourteen string fields and a converter to the cached row. toTicketsBeanDb and
 * TicketsBeanDb.toTicketsChildBean form a pair: a round trip keeps id, hot, cover and title and
 * loses the rest.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 票务 子类
 */
public class TicketsChild {
	private String id;
	private String title;
	private String type;
	private String area;
	private String timelong;
	private String premiere;
	private String content;
	private String cover;
	/**
	 * hot is text, not a number, so ranking by it needs parsing.
	 */
	private String hot;
	private String phone;
	private String address;
	/**
	 * imagelist is one string here, not a List.
	 */
	private String imagelist;
	/**
	 * price and discount are strings; parse both before any price math.
	 */
	private String price;
	private String discount;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getTimelong() {
		return timelong;
	}
	public void setTimelong(String timelong) {
		this.timelong = timelong;
	}
	public String getPremiere() {
		return premiere;
	}
	public void setPremiere(String premiere) {
		this.premiere = premiere;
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
	public String getHot() {
		return hot;
	}
	public void setHot(String hot) {
		this.hot = hot;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getImagelist() {
		return imagelist;
	}
	public void setImagelist(String imagelist) {
		this.imagelist = imagelist;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * The cached home strip row: server id, hot, cover and title.
	 */
	public TicketsBeanDb toTicketsBeanDb() {
		// Only the four cached fields are copied, and the new row's key id is left at 0. For a
		// child with id "12", the row gets tid "12" and key 0.
		TicketsBeanDb db = new TicketsBeanDb();
		db.setTid(id);
		db.setHot(hot);
		db.setCover(cover);
		db.setTitle(title);
		return db;
	}
}
