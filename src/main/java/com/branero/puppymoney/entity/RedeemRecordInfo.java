/*
 * Describes one redemption record: a status string, a TimeInfo for the redemption and one for the
 * audit, and amounts kept as strings for display.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

public class RedeemRecordInfo {
	@SerializedName("rstatus")
	private String rstatus;// 状态(通过 退回 审核中)
	@SerializedName("time")
	private TimeInfo time;// 赎回时间
	@SerializedName("redeedAmount")
	private String redeedAmount;// 赎回金额（当数值是正的时候，显示红色，带上加号显示）
	public String getRstatus() {
		return rstatus;
	}

	public void setRstatus(String rstatus) {
		this.rstatus = rstatus;
	}

	public TimeInfo getTime() {
		return time;
	}

	public void setTime(TimeInfo time) {
		this.time = time;
	}

	public String getRedeedAmount() {
		return redeedAmount;
	}

	public void setRedeedAmount(String redeedAmount) {
		this.redeedAmount = redeedAmount;
	}

	public void setAuditTime(TimeInfo auditTime) {
		this.auditTime = auditTime;
	}

	public String getAvaliableAmount() {
		return avaliableAmount;
	}

	public void setAvaliableAmount(String avaliableAmount) {
		this.avaliableAmount = avaliableAmount;
	}

	/**
	 * These two fields are declared after the methods; Gson binds fields by annotation wherever
	 * they sit, so they parse like the ones above.
	 */
	@SerializedName("auditTime")
	private TimeInfo auditTime;// 审核时间
	@SerializedName("avaliableAmount")
	private String avaliableAmount;// 剩余赎回份额（宝金额）
}
