/*
 * Holds a page URL and a remaining-time text for one event, tied to JSON keys by Gson. Both
 * toString and toJsonString return JsonHelper.toJson(this), and because the class implements
 * JsonSerializable, DogParamsBody2 writes it through that text when it appears as a value or list
 * element.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.callback.JsonSerializable;

public class EventInfo implements JsonSerializable{
	@SerializedName("pageUrl")
	private String pageUrl;
	@SerializedName("remainTime")
	private String remainTime;
	
	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	@Override
	public String toString() {
		return JsonHelper.toJson(this);
	}
	@Override
	public String toJsonString() {
		return JsonHelper.toJson(this);
	}

	
	public EventInfo(String pageUrl, String remainTime) {
		this.pageUrl = pageUrl;
		this.remainTime = remainTime;
	}

	public EventInfo(){
		
	}
}
