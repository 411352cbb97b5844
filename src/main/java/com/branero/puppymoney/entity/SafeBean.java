/*
 * Carries a result from JSON through Gson: an int code and message, plus recommendation text for
 * product period, money, product and type, and a canNumber count. Fields are only stored and
 * returned; no recommendation logic lives here.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SafeBean implements Serializable {
	/**
	 * A response without code leaves it 0, so callers testing code cannot tell a missing code from
	 * an explicit 0.
	 */
	@SerializedName("code")
	private int code;
	@SerializedName("msg")
	private String msg;
	@SerializedName("productPeriod")
	private String productPeriod;
	@SerializedName("recommendMoney")
	private String recommendMoney;
	@SerializedName("canNumber")
	private int canNumber;

	public int getCanNumber() {
		return canNumber;
	}

	public void setCanNumber(int canNumber) {
		this.canNumber = canNumber;
	}

	/**
	 * Declared after canNumber's accessors; field order does not matter to Gson, which binds by
	 * annotation.
	 */
	@SerializedName("recommendProduct")
	private String recommendProduct;
	@SerializedName("typeSolution")
	private String typeSolution;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getProductPeriod() {
		return productPeriod;
	}

	public void setProductPeriod(String productPeriod) {
		this.productPeriod = productPeriod;
	}

	public String getRecommendMoney() {
		return recommendMoney;
	}

	public void setRecommendMoney(String recommendMoney) {
		this.recommendMoney = recommendMoney;
	}

	public String getRecommendProduct() {
		return recommendProduct;
	}

	public void setRecommendProduct(String recommendProduct) {
		this.recommendProduct = recommendProduct;
	}

	public String getTypeSolution() {
		return typeSolution;
	}

	public void setTypeSolution(String typeSolution) {
		this.typeSolution = typeSolution;
	}

}
