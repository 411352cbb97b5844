/*
 * Holds recharge-related data as Gson reads it: balance, bank card fields, limits, recharge and
 * withdrawal values, an ActivityCommonConfig and a warranty flag. Limits appear twice, as String
 * daily_limit and single_line and as double daily_limit2 and single_line2, each bound from its own
 * key with no conversion between them. Only storage and accessors are present.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RechargeInfo implements Serializable  {
	/**
	 * A missing balance reads 0.0, the same as a real zero balance.
	 */
	@SerializedName("balance")
	private double balance;
	@SerializedName("bank_name")
	private String bank_name;
	@SerializedName("bank_card_no")
	private String bank_card_no;
	@SerializedName("bank_card_mobile")
	private String bank_card_mobile;
    @SerializedName("bank_union_code")
	private String bank_union_code;
    @SerializedName("daily_limit")//默认银行的单日限额
    private String daily_limit;
    @SerializedName("daily_limit2")//单日充值金额
    private double daily_limit2;
    @SerializedName("single_line")
    private String single_line;
    @SerializedName("single_line2")//单笔充值金额
    private double single_line2;
    /**
     * withdrawals_limit and rechargeSameDay are doubles, so a count or yes/no arrives as a number
     * such as 1.0 or 0.0 and callers compare numerically.
     */
    @SerializedName("withdrawals_limit")//日提现次数
	private double withdrawals_limit;
    @SerializedName("rechargeSameDay")//当日是否充值
	private double rechargeSameDay;
    @SerializedName("activityCommonConfig")
    private ActivityCommonConfig activityCommonConfig;
    /**
     * The initializer makes the flag true unless the JSON sets it; Gson runs it through the
     * implicit no-arg constructor, so a response without isWarranty yields true, not false.
     */
    @SerializedName("isWarranty")
    private boolean isWarranty = true;//判断是否是担保公司

    /**
     * Accessors are isWarranty and setWarranty rather than following the field name; Gson uses the
     * field, so renaming these does not change parsing.
     */
    public boolean isWarranty() {
        return isWarranty;
    }

    public void setWarranty(boolean warranty) {
        isWarranty = warranty;
    }

    public double getWithdrawals_limit() {
		return withdrawals_limit;
	}
	public void setWithdrawals_limit(double withdrawals_limit) {
		this.withdrawals_limit = withdrawals_limit;
	}

	public double getRechargeSameDay() {
		return rechargeSameDay;
	}

	public ActivityCommonConfig getActivityCommonConfig() {
		return activityCommonConfig;
	}

	public void setActivityCommonConfig(ActivityCommonConfig activityCommonConfig) {
		this.activityCommonConfig = activityCommonConfig;
	}

	public void setRechargeSameDay(double rechargeSameDay) {
		this.rechargeSameDay = rechargeSameDay;
	}
	public double getDaily_limit2() {
		return daily_limit2;
	}
	public void setDaily_limit2(int daily_limit2) {
		this.daily_limit2 = daily_limit2;
	}
	public double getSingle_line2() {
		return single_line2;
	}
	public void setSingle_line2(double single_line2) {
		this.single_line2 = single_line2;
	}
	public String getSingle_line() {
		return single_line;
	}
	public void setSingle_line(String single_line) {
		this.single_line = single_line;
	}
	public String getDaily_limit() {
		return daily_limit;
	}
	public void setDaily_limit(String daily_limit) {
		this.daily_limit = daily_limit;
	}
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getBank_card_no() {
		return bank_card_no;
	}
	public void setBank_card_no(String bank_card_no) {
		this.bank_card_no = bank_card_no;
	}
	public String getBank_card_mobile() {
		return bank_card_mobile;
	}
	public void setBank_card_mobile(String bank_card_mobile) {
		this.bank_card_mobile = bank_card_mobile;
	}
	public String getBank_union_code() {
		return bank_union_code;
	}
	public void setBank_union_code(String bank_union_code) {
		this.bank_union_code = bank_union_code;
	}
	
	
}
