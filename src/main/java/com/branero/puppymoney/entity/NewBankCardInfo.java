/*
 * Adds single line, daily limit and bank image strings to what BankCardInfo holds, each bound by
 * Gson from the JSON key in its annotation. Being Serializable, an instance can be passed whole as
 * one object.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NewBankCardInfo extends BankCardInfo implements Serializable {
	@SerializedName("single_line")
	private String single_line;
	@SerializedName("daily_limit")
	private String daily_limit;
	@SerializedName("bank_Image")
	private String bank_Image;

	public String getBank_Image() {
		return bank_Image;
	}

	public void setBank_Image(String bank_Image) {
		this.bank_Image = bank_Image;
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

	/**
	 * Runs BankCardInfo's no-arg constructor first, so inherited fields keep what it sets; only
	 * the three fields declared here take the arguments.
	 */
	public NewBankCardInfo(String single_line, String daily_limit,
			String bank_Image) {
		super();
		this.single_line = single_line;
		this.daily_limit = daily_limit;
		this.bank_Image = bank_Image;
	}

	public NewBankCardInfo() {
		super();
	}

	@Override
	public String toString() {
		return "NewBankCardInfo{" +
				"single_line='" + single_line + '\'' +
				", daily_limit='" + daily_limit + '\'' +
				", bank_Image='" + bank_Image + '\'' +
				'}';
	}
}
