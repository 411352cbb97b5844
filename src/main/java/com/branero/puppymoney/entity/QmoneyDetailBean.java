/*
 * Holds a product's details from JSON in public fields, including a nested ToolRecommend and a
 * list of Apr entries; the explicit no-arg constructor lets Gson build it directly.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QmoneyDetailBean {
	@SerializedName("period")
	public int period;
	@SerializedName("minAmount")
	public String minAmount;
	@SerializedName("addApr")
	public double addApr;
	@SerializedName("id")
	public String id;
	@SerializedName("apr")
	public double apr;
	@SerializedName("vipApr")
	public double vipApr;
	@SerializedName("configId")
	public int configId;
	/**
	 * The key is spelled loclPeriod and must match the JSON exactly, or the field stays 0.
	 */
	@SerializedName("loclPeriod")
	public int loclPeriod;
	@SerializedName("toolRecommend")
	public ToolRecommend toolRecommend;
	@SerializedName("histogramDto")
	public List<Apr> histogramDto;
	
	@SerializedName("bonus")
	public double bonus;
	@SerializedName("successiveTimes")
	public int successiveTimes;
	public QmoneyDetailBean(){
		super();
	}
}
