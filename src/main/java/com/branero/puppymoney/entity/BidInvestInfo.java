/*
 * Holds one investment record and carries no JSON annotations. Most values, including amounts,
 * rates and terms, are kept as Strings exactly as set; billBasicApr, canRedeed and totalAddApr are
 * doubles. billBasicApr and totalAddApr are public, so they can be written directly as well as
 * through their setters, and no setter validates or converts anything.
 */
package com.branero.puppymoney.entity;

import java.io.Serializable;

public class BidInvestInfo implements Serializable {
	/**
	 * id and billId are separate fields; setting one does not update the other.
	 */
	private String id; // 债权 id
	private String bid; // 项目id
	/**
	 * The amount is text, so converting it to a number is left to the caller, and a null or
	 * non-numeric string is stored unchanged.
	 */
	private String amount;// 投标金额
	private String title; // 标题
	private String shouye; // 当前收益
	private String nowShouyi; // 目前收益
	private String qixian; // 期限
	private String apr; // 年化利率
	private String type; // 借款类型
	private String lixibutie;// 利息补贴
	private String status; // 状态
	private String hkfs; // 还款方式
	/**
	 * Public as well as having a getter and setter, so direct assignments bypass the setter
	 * entirely.
	 */
	public double billBasicApr;		// 债权基本利率
	private String aprPlus;				// 涨息
	private TimeInfo invest_time;// 投标生效时间
	private String nowApr;				// 最新年化
	private String invest_id;
	private String sign;
	/**
	 * A double defaulting to 0.0; this class does not compare it with amount.
	 */
	private double canRedeed;		//	剩余可赎回金额
	/**
	 * Public like billBasicApr; nothing here keeps it in step with aprPlus or nowApr.
	 */
	public double totalAddApr;  //加息券+vip加息
	/**
	 * Defaults to false until setCyts is called.
	 */
	private boolean cyts; // 显示体验标的符号
	private String yhq; // 已还期
	private String qxrq; // 转让期限
	private String jsrq; // 结算日期
	private String sdq; // 剩余期
	private String billId;				// 债权ID
	private String repayment_type_jeb = "";

	/**
	 * Returns "" until set, because the field starts as ""; passing null to setRepayment_type_jeb
	 * makes this return null.
	 */
	public String getRepayment_type_jeb() {
		return repayment_type_jeb;
	}

	public void setRepayment_type_jeb(String repayment_type_jeb) {
		this.repayment_type_jeb = repayment_type_jeb;
	}

	public double getBillBasicApr() {
		return billBasicApr;
	}

	public void setBillBasicApr(double billBasicApr) {
		this.billBasicApr = billBasicApr;
	}

	public String getAprPlus() {
		return aprPlus;
	}

	public void setAprPlus(String aprPlus) {
		this.aprPlus = aprPlus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isCyts() {
		return cyts;
	}

	public void setCyts(boolean cyts) {
		this.cyts = cyts;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public TimeInfo getInvest_time() {
		return invest_time;
	}

	public void setInvest_time(TimeInfo invest_time) {
		this.invest_time = invest_time;
	}

	public String getInvest_id() {
		return invest_id;
	}

	public void setInvest_id(String invest_id) {
		this.invest_id = invest_id;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public double getCanRedeed() {
		return canRedeed;
	}

	public void setCanRedeed(double canRedeed) {
		this.canRedeed = canRedeed;
	}

	public String getNowApr() {
		return nowApr;
	}

	public void setNowApr(String nowApr) {
		this.nowApr = nowApr;
	}

	public String getNowShouyi() {
		return nowShouyi;
	}

	public void setNowShouyi(String nowShouyi) {
		this.nowShouyi = nowShouyi;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getYhq() {
		return yhq;
	}

	public void setYhq(String yhq) {
		this.yhq = yhq;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getShouye() {
		return shouye;
	}

	public void setShouye(String shouye) {
		this.shouye = shouye;
	}

	public String getQixian() {
		return qixian;
	}

	public void setQixian(String qixian) {
		this.qixian = qixian;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getLixibutie() {
		return lixibutie;
	}

	public void setLixibutie(String lixibutie) {
		this.lixibutie = lixibutie;
	}

	public String getHkfs() {
		return hkfs;
	}

	public void setHkfs(String hkfs) {
		this.hkfs = hkfs;
	}

	public String getQxrq() {
		return qxrq;
	}

	public void setQxrq(String qxrq) {
		this.qxrq = qxrq;
	}

	public String getJsrq() {
		return jsrq;
	}

	public void setJsrq(String jsrq) {
		this.jsrq = jsrq;
	}

	public String getSdq() {
		return sdq;
	}

	public void setSdq(String sdq) {
		this.sdq = sdq;
	}

	/**
	 * Returns the public field, so a value written directly to totalAddApr is seen here as well.
	 */
	public double getTotalAddApr() {
		return totalAddApr;
	}

	public void setTotalAddApr(double totalAddApr) {
		this.totalAddApr = totalAddApr;
	}
}
