/*
 * Holds a summary record of one project or claim, mapped from JSON by Gson through
 * @SerializedName. Some keys are snake_case and others camelCase, for example agency_name and
 * lockPeriod, so the annotation string, not the field name, decides which key is read. Apart from
 * the empty constructor, one constructor sets only status and another sets every field except
 * isBidAbout. toString likewise leaves isBidAbout out. Like BidDetailsInfo, it is Serializable
 * without a declared serialVersionUID.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 项目/债权
 */
public class BidInfo implements Serializable{

	@SerializedName("addapr")
	private double addapr; 				// 加息利率
	@SerializedName("agency_name")
	private String agency_name; 		// 企业名称
	@SerializedName("amount")
	private double amount; 				// 借款总额
	@SerializedName("apr")
	private double apr; 				// 年化提成
	/**
	 * entityId and product_id are Strings, whereas BidDetailsInfo holds productId as an int, so
	 * matching records across the two classes needs a conversion.
	 */
	@SerializedName("entityId")
	private String entityId; 			// 项目/债权id
	@SerializedName("has_invested_amount")
	private double has_invested_amount; // 已借款额度
	@SerializedName("loan_schedule")
	private double loan_schedule; 		// 借款进度
	@SerializedName("no")
	private String no; 					// 编号
	/**
	 * period and status are Strings here; BidDetailsInfo stores both as int.
	 */
	@SerializedName("period")
	private String period; 				// 期限
	@SerializedName("product_id")
	private String product_id; 			// 借款/债权ID
	@SerializedName("repayment_time")
	private TimeInfo repayment_time; 	// 赎回时间
	@SerializedName("status")
	private String status; 				// 状态
	@SerializedName("time")
	private TimeInfo time; 				// 投资/债权生成时间
	@SerializedName("title")
	private String title; 				// 标题
	/**
	 * A double, so fractional counts are representable; a missing key leaves it at 0.0.
	 */
	@SerializedName("num")
	private double num; 				// 赎回份数
	@SerializedName("credit_name")
	private String credit_name; 		// 债权名称/生效时间
	@SerializedName("is_diyongjuan")
	private boolean is_diyongjuan;		// 是否是抵用券借款
	@SerializedName("is_hongbao")
	private boolean is_hongbao;			// 是否是红包借款
	@SerializedName("is_jiaxijuan")
	private boolean is_jiaxijuan;		// 是否是加息券借款
	@SerializedName("lockPeriod")
	private int lockPeriod;				// 锁定期
	@SerializedName("baseApr")
	private double baseApr;				// 基本年化
	@SerializedName("topApr")
	private double topApr;				// 涨息后总利
	@SerializedName("floatApr")
	private double floatApr;			// 涨息利率

	/**
	 * An int flag rather than a boolean. The existing comment gives 1 its meaning, and no other
	 * value is interpreted in this class. Both non-empty constructors leave it at 0, and toString
	 * does not print it.
	 */
	@SerializedName("isBidAbout")
	private int isBidAbout;				// 1 是期结项目

	public double getAddapr() {
		return addapr;
	}

	public void setAddapr(double addapr) {
		this.addapr = addapr;
	}
	
	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}
	
	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public void setApr(double apr) {
		this.apr = apr;
	}
	
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	
	public void setHas_invested_amount(double has_invested_amount) {
		this.has_invested_amount = has_invested_amount;
	}
	
	public int getLockPeriod() {
		return lockPeriod;
	}

	public void setLockPeriod(int lockPeriod) {
		this.lockPeriod = lockPeriod;
	}

	public double getBaseApr() {
		return baseApr;
	}

	public void setBaseApr(double baseApr) {
		this.baseApr = baseApr;
	}

	public double getTopApr() {
		return topApr;
	}

	public void setTopApr(double topApr) {
		this.topApr = topApr;
	}

	public double getFloatApr() {
		return floatApr;
	}

	public void setFloatApr(double floatApr) {
		this.floatApr = floatApr;
	}

	public void setLoan_schedule(double loan_schedule) {
		this.loan_schedule = loan_schedule;
	}
	
	public void setNo(String no) {
		this.no = no;
	}
	
	public void setPeriod(String period) {
		this.period = period;
	}
	
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	
	public void setRepayment_time(TimeInfo repayment_time) {
		this.repayment_time = repayment_time;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setTime(TimeInfo time) {
		this.time = time;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setNum(double num) {
		this.num = num;
	}
	
	public void setCredit_name(String credit_name) {
		this.credit_name = credit_name;
	}
	
	public void setIs_diyongjuan(boolean is_diyongjuan) {
		this.is_diyongjuan = is_diyongjuan;
	}
	
	public void setIs_hongbao(boolean is_hongbao) {
		this.is_hongbao = is_hongbao;
	}
	
	public void setIs_jiaxijuan(boolean is_jiaxijuan) {
		this.is_jiaxijuan = is_jiaxijuan;
	}
	
	public String getAgency_name() {
		return agency_name;
	}
	
	public double getAmount() {
		return amount;
	}
	
	public double getApr() {
		return apr;
	}
	
	public String getEntityId() {
		return entityId;
	}
	
	public double getHas_invested_amount() {
		return has_invested_amount;
	}
	
	public double getLoan_schedule() {
		return loan_schedule;
	}
	
	public String getNo() {
		return no;
	}
	
	public String getPeriod() {
		return period;
	}
	
	public String getProduct_id() {
		return product_id;
	}
	
	public TimeInfo getRepayment_time() {
		return repayment_time;
	}
	
	public String getStatus() {
		return status;
	}
	
	public TimeInfo getTime() {
		return time;
	}
	
	public String getTitle() {
		return title;
	}
	
	public double getNum() {
		return num;
	}
	
	public String getCredit_name() {
		return credit_name;
	}
	
	public boolean is_diyongjuan() {
		return is_diyongjuan;
	}
	
	public boolean is_hongbao() {
		return is_hongbao;
	}
	
	public boolean is_jiaxijuan() {
		return is_jiaxijuan;
	}

	/**
	 * Declaring other constructors removes Java's implicit one, so this explicit empty constructor
	 * is what code such as Gson can call to build an instance with default field values.
	 */
	public BidInfo() {
	}

	public int getIsBidAbout() {
		return isBidAbout;
	}

	public void setIsBidAbout(int isBidAbout) {
		this.isBidAbout = isBidAbout;
	}

	/**
	 * Only status is set; every other field keeps its default of null, 0 or false. super() runs
	 * Object's constructor and changes nothing.
	 */
	public BidInfo(String status) {
		super();
		this.status = status;
	}

	@Override
	public String toString() {
		// Prints has_invested_amount inside quotes, e.g. has_invested_amount='250.0', while the
		// other numbers are printed bare. isBidAbout does not appear.
		return "BidInfo{" +
				"agency_name='" + agency_name + '\'' +
				", amount=" + amount +
				", apr=" + apr +
				", entityId='" + entityId + '\'' +
				", has_invested_amount='" + has_invested_amount + '\'' +
				", loan_schedule=" + loan_schedule +
				", no='" + no + '\'' +
				", period='" + period + '\'' +
				", product_id='" + product_id + '\'' +
				", repayment_time=" + repayment_time +
				", status='" + status + '\'' +
				", time=" + time +
				", title='" + title + '\'' +
				", num=" + num +
				", addapr=" + addapr +
				", credit_name='" + credit_name + '\'' +
				", is_diyongjuan=" + is_diyongjuan +
				", is_hongbao=" + is_hongbao +
				", is_jiaxijuan=" + is_jiaxijuan +
				", lockPeriod=" + lockPeriod +
				", baseApr=" + baseApr +
				", topApr=" + topApr +
				", floatApr=" + floatApr +
				'}';
	}

	/**
	 * Parameter order differs from field declaration order: addapr comes after num rather than
	 * first, so positional callers must follow this signature exactly. isBidAbout has no parameter
	 * and stays 0.
	 */
	public BidInfo(String agency_name, double amount, double apr, String entityId, double has_invested_amount, double loan_schedule, String no, String period, String product_id, TimeInfo repayment_time, String status, TimeInfo time, String title, double num, double addapr, String credit_name, boolean is_diyongjuan, boolean is_hongbao, boolean is_jiaxijuan, int lockPeriod, double baseApr, double topApr, double floatApr) {
		this.agency_name = agency_name;
		this.amount = amount;
		this.apr = apr;
		this.entityId = entityId;
		this.has_invested_amount = has_invested_amount;
		this.loan_schedule = loan_schedule;
		this.no = no;
		this.period = period;
		this.product_id = product_id;
		this.repayment_time = repayment_time;
		this.status = status;
		this.time = time;
		this.title = title;
		this.num = num;
		this.addapr = addapr;
		this.credit_name = credit_name;
		this.is_diyongjuan = is_diyongjuan;
		this.is_hongbao = is_hongbao;
		this.is_jiaxijuan = is_jiaxijuan;
		this.lockPeriod = lockPeriod;
		this.baseApr = baseApr;
		this.topApr = topApr;
		this.floatApr = floatApr;
	}
}
