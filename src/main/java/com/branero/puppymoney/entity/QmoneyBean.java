/*
 * Holds one product summary read by Gson: a period, a title, a String id, a minimum amount kept as
 * text and four rate doubles. It is plain storage with getters and setters and does no arithmetic.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

public class QmoneyBean {
	@SerializedName("period")
	private int period;
	@SerializedName("addApr")
	private double addApr;
	@SerializedName("againApr")
	private double againApr;
	@SerializedName("apr")
	private double apr;
	/**
	 * minAmount is text, so callers must parse it before comparing with a number; a JSON number
	 * still binds, since Gson reads numbers into String fields.
	 */
	@SerializedName("minAmount")
	private String minAmount;
	@SerializedName("title")
	private String title;
	@SerializedName("vipApr")
	private double vipApr;
	@SerializedName("id")
	private String id;

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public double getAddApr() {
		return addApr;
	}

	public void setAddApr(double addApr) {
		this.addApr = addApr;
	}

	public double getAgainApr() {
		return againApr;
	}

	public void setAgainApr(double againApr) {
		this.againApr = againApr;
	}

	public double getApr() {
		return apr;
	}

	public void setApr(double apr) {
		this.apr = apr;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getVipApr() {
		return vipApr;
	}

	public void setVipApr(double vipApr) {
		this.vipApr = vipApr;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
