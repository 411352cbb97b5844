/*
 * Describes one bank option as Gson reads it: id, name, image and three limits, all kept as
 * strings, with toString printing every field in quotes.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

public class SupportBank {
	@SerializedName("bank_Id")
	private String bank_Id;//银行编码
	@SerializedName("bank_name")
	private String bank_name;//银行名称
	@SerializedName("bank_Image")
	private String bank_Image;//银行图片
	/**
	 * All three limits are Strings, so comparing them with an amount needs parsing first; a
	 * numeric JSON value still binds, as Gson reads numbers into String fields.
	 */
	@SerializedName("net_silver_line")
	private String net_silver_line;//银行网关单笔限额
	@SerializedName("single_line")
	private String single_line;//银行单笔限额
	@SerializedName("daily_limit")
	private String daily_limit;//银行单日限制
	public String getBank_Id() {
		return bank_Id;
	}
	public void setBank_Id(String bank_Id) {
		this.bank_Id = bank_Id;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getBank_Image() {
		return bank_Image;
	}
	public void setBank_Image(String bank_Image) {
		this.bank_Image = bank_Image;
	}
	public String getNet_silver_line() {
		return net_silver_line;
	}
	public void setNet_silver_line(String net_silver_line) {
		this.net_silver_line = net_silver_line;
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
	 * A null field prints as the word null inside the quotes, for example bank_Id='null', so the
	 * output cannot tell null from that literal text.
	 */
	@Override
	public String toString() {
		return "SupportBank{" +
				"bank_Id='" + bank_Id + '\'' +
				", bank_name='" + bank_name + '\'' +
				", bank_Image='" + bank_Image + '\'' +
				", net_silver_line='" + net_silver_line + '\'' +
				", single_line='" + single_line + '\'' +
				", daily_limit='" + daily_limit + '\'' +
				'}';
	}
}
