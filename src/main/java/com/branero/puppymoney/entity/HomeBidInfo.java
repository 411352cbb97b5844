/*
 * Carries one home-page investment item: its rate range, added and VIP rates, minimum amount and
 * product type. Its public fields are mirrored by getters and setters that do no checks. It
 * implements BaseBean, and with no @SerializedName annotations, any JSON mapping goes by the field
 * names exactly as written.
 */
package com.branero.puppymoney.entity;

import com.branero.puppymoney.base.BaseBean;

/**
 *<b>类名称：</b>HomeBidInfo<br/>
 *<b>类描述：</b> 首页活动投资项目数据<br/>
 */
public class HomeBidInfo implements BaseBean {
	public double addApr;
	public double maxApr;
	public double minApr;
	public double minAmount;
	public double vipPlusRate;
	/**
	 * productType is the only reference-typed field, so it is null until set, while the numeric
	 * fields start at 0.0.
	 */
	public String productType;

	public double getAddApr() {
		return addApr;
	}

	public void setAddApr(double addApr) {
		this.addApr = addApr;
	}

	public double getMaxApr() {
		return maxApr;
	}

	public void setMaxApr(double maxApr) {
		this.maxApr = maxApr;
	}

	public double getMinApr() {
		return minApr;
	}

	public void setMinApr(double minApr) {
		this.minApr = minApr;
	}

	public double getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(double minAmount) {
		this.minAmount = minAmount;
	}

	public double getVipPlusRate() {
		return vipPlusRate;
	}

	public void setVipPlusRate(double vipPlusRate) {
		this.vipPlusRate = vipPlusRate;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}
}
