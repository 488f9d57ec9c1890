package com.telvalia.yuzhonglib.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作经历 (起止年月, 单位 in school, 职务 in major)
 */
public class WorkData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String date;
	private String school;
	private String major;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}

	/**
	 * A JSON object of the fields, so a list of these prints as a JSON array.
	 */
	@Override
	public String toString() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("date", date);
			jo.put("school", school);
			jo.put("major", major);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
}
