/*
 * Carries one news item as Gson reads it: an id, a title, an image file name, three TimeInfo
 * timestamps, an outbound URL and a support string. Fields are public and also have getters and
 * setters, so code reading either way gets the same value. toString nests each TimeInfo's own
 * toString.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NewsInfo implements Serializable {
	/**
	 * A missing id key leaves the int at 0, so 0 cannot be told apart from an absent id.
	 */
	@SerializedName("id")
	public int id;
	@SerializedName("title")
	public String title;
	@SerializedName("image_filename")
	public String image_filename;
	@SerializedName("time")
	public TimeInfo time;
	@SerializedName("start_show_time")
	public TimeInfo start_show_time;
	/**
	 * The JSON key here is camelCase while start_show_time is snake_case; each annotation must
	 * match the server's key exactly, or the field stays null.
	 */
	@SerializedName("endShowTime")
	public TimeInfo endShowTime;
	@SerializedName("outUrl")
	public String outUrl;
	@SerializedName("support")
	public String support;
	@Override
	public String toString() {
		return "NewsInfo{" +
				"id=" + id +
				", title='" + title + '\'' +
				", image_filename='" + image_filename + '\'' +
				", time=" + time +
				", start_show_time=" + start_show_time +
				", endShowTime=" + endShowTime +
				", outUrl='" + outUrl + '\'' +
				", support='" + support + '\'' +
				'}';
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage_filename() {
		return image_filename;
	}
	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}
	public TimeInfo getTime() {
		return time;
	}
	public void setTime(TimeInfo time) {
		this.time = time;
	}
	public TimeInfo getStart_show_time() {
		return start_show_time;
	}
	public void setStart_show_time(TimeInfo start_show_time) {
		this.start_show_time = start_show_time;
	}
	public TimeInfo getEndShowTime() {
		return endShowTime;
	}
	public void setEndShowTime(TimeInfo endShowTime) {
		this.endShowTime = endShowTime;
	}
	public String getOutUrl() {
		return outUrl;
	}
	public void setOutUrl(String outUrl) {
		this.outUrl = outUrl;
	}
	public String getSupport() {
		return support;
	}
	public void setSupport(String support) {
		this.support = support;
	}

}
