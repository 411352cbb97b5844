/*
 * Maps one investment record from JSON through Gson: ids linking it to a bid, a user and an
 * entity, the invested amount and time, a profit figure, a use code and a TimeInfo. It only stores
 * values; nothing here computes or checks them, and getters return fields unchanged.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NoInvestment implements Serializable	{

	@SerializedName("bid_id")
	private int bid_id;
	@SerializedName("entityId")
	private int entityId;
	@SerializedName("id")
	private int id;
	/**
	 * Held as an int, so a JSON amount with a fractional part, such as 100.5, cannot bind here and
	 * Gson fails to parse the record.
	 */
	@SerializedName("invest_amount")
	private int invest_amount;
	@SerializedName("invest_time")
	private String invest_time;
	/**
	 * Kept as an int flag rather than a boolean, unlike persistent below; when the key is absent
	 * it reads 0.
	 */
	@SerializedName("is_invest")
	private int is_invest;
	@SerializedName("persistent")
	private boolean persistent;
	@SerializedName("profit")
	private double profit;
	@SerializedName("time")
	private TimeInfo time;
	@SerializedName("use_code")
	private String use_code;
	@SerializedName("user_id")
	private int user_id;
	public int getBid_id() {
		return bid_id;
	}
	public void setBid_id(int bid_id) {
		this.bid_id = bid_id;
	}
	public int getEntityId() {
		return entityId;
	}
	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getInvest_amount() {
		return invest_amount;
	}
	public void setInvest_amount(int invest_amount) {
		this.invest_amount = invest_amount;
	}
	public String getInvest_time() {
		return invest_time;
	}
	public void setInvest_time(String invest_time) {
		this.invest_time = invest_time;
	}
	public int getIs_invest() {
		return is_invest;
	}
	public void setIs_invest(int is_invest) {
		this.is_invest = is_invest;
	}
	public boolean isPersistent() {
		return persistent;
	}
	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}
	public double getProfit() {
		return profit;
	}
	public void setProfit(double profit) {
		this.profit = profit;
	}
	public TimeInfo getTime() {
		return time;
	}
	public void setTime(TimeInfo time) {
		this.time = time;
	}
	public String getUse_code() {
		return use_code;
	}
	public void setUse_code(String use_code) {
		this.use_code = use_code;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	
	
}
