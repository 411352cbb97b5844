/*
 * Holds one bid as Gson reads it from JSON: amounts, several rate fields, progress, periods,
 * status, ids and four boolean flags. Values pass straight through getters and setters, and no
 * field is computed from another, so any relation between the rate fields or between amount and
 * invested amount is left to the server and to callers. Being Serializable, an instance can be
 * handed on as one object.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PayBidInfo implements Serializable {
	/**
	 * addapr, apr, baseApr, floatApr and topApr are separate doubles; none is derived here, so
	 * changing one never updates the others.
	 */
	@SerializedName("addapr")
	private double addapr;
	@SerializedName("amount")
	private double amount;
	@SerializedName("apr")
	private double apr;
	@SerializedName("baseApr")
	private double baseApr;
	/**
	 * The id is an int but entityId is a String here, so the two mappings must keep their own
	 * types when edited.
	 */
	@SerializedName("entityId")
	private String entityId;
	@SerializedName("floatApr")
	private double floatApr;
	/**
	 * Stored next to amount without any bound check; a value above amount is accepted as given.
	 */
	@SerializedName("has_invested_amount")
	private double has_invested_amount;
	@SerializedName("id")
	private int id;
	@SerializedName("is_diyongjuan")
	private boolean is_diyongjuan;
	@SerializedName("is_hongbao")
	private boolean is_hongbao;
	@SerializedName("is_hot")
	private boolean is_hot;
	@SerializedName("is_jiaxijuan")
	private boolean is_jiaxijuan;
	/**
	 * isBidAbout is an int flag while the is_ keys above are booleans; a JSON true or false sent
	 * for this key would fail to parse as an int.
	 */
	@SerializedName("isBidAbout")
	private int isBidAbout;
	/**
	 * loan_schedule is a double with no range check here, so whatever scale the server sends is
	 * kept.
	 */
	@SerializedName("loan_schedule")
	private double loan_schedule;
	@SerializedName("lockPeriod")
	private int lockPeriod;
	@SerializedName("no")
	private String no;
	@SerializedName("num")
	private double num;
	@SerializedName("period")
	private int period;
	@SerializedName("product_id")
	private int product_id;
	@SerializedName("status")
	private int status;
	@SerializedName("title")
	private String title;
	@SerializedName("topApr")
	private double topApr;
	@SerializedName("user_id")
	private int user_id;

	public double getAddapr() {
		return addapr;
	}

	public void setAddapr(double addapr) {
		this.addapr = addapr;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getApr() {
		return apr;
	}

	public void setApr(double apr) {
		this.apr = apr;
	}

	public double getBaseApr() {
		return baseApr;
	}

	public void setBaseApr(double baseApr) {
		this.baseApr = baseApr;
	}

	public int getIsBidAbout() {
		return isBidAbout;
	}

	public void setIsBidAbout(int isBidAbout) {
		this.isBidAbout = isBidAbout;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public double getFloatApr() {
		return floatApr;
	}

	public void setFloatApr(double floatApr) {
		this.floatApr = floatApr;
	}

	public double getHas_invested_amount() {
		return has_invested_amount;
	}

	public void setHas_invested_amount(double has_invested_amount) {
		this.has_invested_amount = has_invested_amount;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The boolean accessors are named after the fields, as is_diyongjuan() rather than
	 * isIs_diyongjuan(); Gson binds by field, so this naming does not affect parsing.
	 */
	public boolean is_diyongjuan() {
		return is_diyongjuan;
	}

	public void setIs_diyongjuan(boolean is_diyongjuan) {
		this.is_diyongjuan = is_diyongjuan;
	}

	public boolean is_hongbao() {
		return is_hongbao;
	}

	public void setIs_hongbao(boolean is_hongbao) {
		this.is_hongbao = is_hongbao;
	}

	public boolean is_hot() {
		return is_hot;
	}

	public void setIs_hot(boolean is_hot) {
		this.is_hot = is_hot;
	}

	public boolean is_jiaxijuan() {
		return is_jiaxijuan;
	}

	public void setIs_jiaxijuan(boolean is_jiaxijuan) {
		this.is_jiaxijuan = is_jiaxijuan;
	}

	public double getLoan_schedule() {
		return loan_schedule;
	}

	public void setLoan_schedule(double loan_schedule) {
		this.loan_schedule = loan_schedule;
	}

	public int getLockPeriod() {
		return lockPeriod;
	}

	public void setLockPeriod(int lockPeriod) {
		this.lockPeriod = lockPeriod;
	}

	public double getNum() {
		return num;
	}

	public void setNum(double num) {
		this.num = num;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getTopApr() {
		return topApr;
	}

	public void setTopApr(double topApr) {
		this.topApr = topApr;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

}
