/*
 * Holds the detailed record of one bid as a plain data object. Each @SerializedName annotation
 * ties a field to a JSON key for Gson, so a Java field can be renamed without changing parsing as
 * long as the annotation string stays the same. The getters and setters only read or write their
 * field. There is no validation, derived value or cross-field check, so related values such as the
 * several rate fields agree only if they arrive that way. The class implements Serializable but
 * declares no serialVersionUID, so adding or removing fields changes the identifier the JVM
 * computes, and earlier serialized copies will no longer load.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 借款（债权）的详细信息
 */
public class BidDetailsInfo implements Serializable{
	/**
	 * investExpireTime, repaymentTime and time are TimeInfo references rather than strings or
	 * numbers, so a missing key leaves them null and callers must check before reading through
	 * them.
	 */
	@SerializedName("investExpireTime")
	private TimeInfo investExpireTime;
	@SerializedName("repaymentTime")
	private TimeInfo repaymentTime;
	/**
	 * Primitive numeric and boolean fields such as this one read as 0 or false when their key is
	 * absent, so a zero here cannot be told apart from a value that never arrived.
	 */
	@SerializedName("apr")
	private double apr; 								// 年化借
	@SerializedName("hasInvestedAmount")
	private double hasInvestedAmount; 					// 已投标的金额
	/**
	 * status is an int in this class while BidInfo keeps its status as a String, so code moving
	 * values between the two has to convert.
	 */
	@SerializedName("status")
	private int status; 								// 状态
	@SerializedName("no")
	private String no; 									// 借款编号
	@SerializedName("readCount")
	private int readCount; 								// 阅读人次
	@SerializedName("isQuality")
	private boolean isQuality; 							// boolean 优质
	@SerializedName("isHot")
	private boolean isHot; 								// boolean 热点
	/**
	 * period is an int here but a String in BidInfo, so the same conversion concern applies.
	 */
	@SerializedName("period")
	private int period; 								// 借款期限
	/**
	 * Kept as an opaque string; nothing in this class builds, decodes or checks it.
	 */
	@SerializedName("bidIdSign")
	private String bidIdSign; 							// 唯一标识加密
	@SerializedName("is_hongbao")
	private boolean is_hongbao; 						// 是否是红包
	@SerializedName("productId")
	private int productId; 								// 借款id(赎回用到的id)
	/**
	 * Two setters write this field, one taking double and one taking int, and getAmount always
	 * returns the stored double.
	 */
	@SerializedName("amount")
	private double amount; 									// 总共金额
	@SerializedName("is_jiaxijuan")
	private boolean is_jiaxijuan; 						// 是否是加息券借款
	/**
	 * Nothing in this class keeps minInvestAmount at or below max_invest_amount; both are stored
	 * exactly as received.
	 */
	@SerializedName("max_invest_amount")
	private double max_invest_amount; 					// 最大可投金额
	@SerializedName("time")
	private TimeInfo time; 								// 投标开始时间
	@SerializedName("title")
	private String title; 								// 标题
	@SerializedName("bid_image_filename")
	private String bid_image_filename; 					// 二维码url
	@SerializedName("is_diyongjuan")
	private boolean is_diyongjuan; 						// 是否是抵用券抵现借款
	/**
	 * Stored as received and not derived from hasInvestedAmount and amount, so the three can
	 * disagree if they are set separately.
	 */
	@SerializedName("loanSchedule")
	private double loanSchedule; 						// 借款进度
	@SerializedName("minInvestAmount")
	private double minInvestAmount; 					// 最小投资金额
	@SerializedName("bid")
	private int bid; 									// 借款编号（bid）
	@SerializedName("description")
	private String description;
	@SerializedName("supportNumber")
	private int supportNumber; 							// 点赞数
	/**
	 * The field name differs from the JSON key borrowerImgs; the annotation keeps parsing working.
	 * The value stays one string and is not split by this class, so an empty or null value has to
	 * be handled by whoever splits it.
	 */
	@SerializedName("borrowerImgs")
	private String borrowerImags; 						// 多个借款图片url以 ■ 分割
	@SerializedName("couponMutex")
	private boolean couponMutex; 						// 是否互斥
	@SerializedName("borrowerDetail")
	private String borrowerDetail; 						// 借款介绍
	@SerializedName("addapr")
	private double addapr; 								// 加息利率
	@SerializedName("lockPeriod")
	private int lockPeriod; 							// 锁定期
	/**
	 * addapr, baseApr, topApr and floatApr each come straight from their own JSON key; none is
	 * computed from the others here, so changing baseApr through its setter leaves topApr
	 * unchanged.
	 */
	@SerializedName("baseApr")
	private double baseApr; 							// 基本年化借
	@SerializedName("topApr")
	private double topApr; 								// 涨息后总利
	@SerializedName("floatApr")
	private double floatApr; 							// 涨息利率
	@SerializedName("investTimes")
	private int investTimes; 							// 投资次数
	@SerializedName("establish")
	private String establish; 							// 企业基本情况
	@SerializedName("fullScale")
	private String fullScale; 							// 风控措施
	@SerializedName("interest")
	private String interest; 							// 兴趣点
	@SerializedName("repayment")
	private String repayment; 							// 还款方式

	/**
	 * endDay and toDay are plain Strings whose format is not checked here, unlike the TimeInfo
	 * fields above.
	 */
	@SerializedName("endDay")
	private String endDay;
	@SerializedName("toDay")
	private String toDay;
	@SerializedName("vipPlusRate")
	private double vipPlusRate;							// VIP等级享受加息
	/**
	 * Not recomputed when vipPlusRate changes; setting either one leaves the other as it was.
	 */
	@SerializedName("billTotalAddApr")
	private double billTotalAddApr;						// 该债权总加息（加息券+VIP加息）
	@SerializedName("version")
	private int version;								// 版本号
	@SerializedName("avgTransPeriod")
	private String avgTransPeriod;						// 平均期限说明
	@SerializedName("maxTransPeriod")
	private String maxTransPeriod;						// 最大期限

	//自定义字段 还款方式
	private String repayment_type_jeb = "";

	/**
	 * Overload taking double. The int overload further down writes the same field, and a call with
	 * an int argument selects that one instead.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getRepayment_type_jeb() {
		return repayment_type_jeb;
	}

	public void setRepayment_type_jeb(String repayment_type_jeb) {
		this.repayment_type_jeb = repayment_type_jeb;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public double getVipPlusRate() {
		return vipPlusRate;
	}

	public void setVipPlusRate(double vipPlusRate) {
		this.vipPlusRate = vipPlusRate;
	}

	public double getBillTotalAddApr() {
		return billTotalAddApr;
	}

	public void setBillTotalAddApr(double billTotalAddApr) {
		this.billTotalAddApr = billTotalAddApr;
	}
	public double getAddapr() {
		return addapr;
	}
	public void setAddapr(double addapr) {
		this.addapr = addapr;
	}
	public String getEndDay() {
		return endDay;
	}
	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}
	public String getToDay() {
		return toDay;
	}
	public void setToDay(String toDay) {
		this.toDay = toDay;
	}

	public int getInvestTimes() {
		return investTimes;
	}

	public void setInvestTimes(int investTimes) {
		this.investTimes = investTimes;
	}

	public TimeInfo getInvestExpireTime() {
		return investExpireTime;
	}

	public void setInvestExpireTime(TimeInfo investExpireTime) {
		this.investExpireTime = investExpireTime;
	}

	public String getAvgTransPeriod() {
		return avgTransPeriod;
	}

	public void setAvgTransPeriod(String avgTransPeriod) {
		this.avgTransPeriod = avgTransPeriod;
	}

	public String getMaxTransPeriod() {
		return maxTransPeriod;
	}

	public void setMaxTransPeriod(String maxTransPeriod) {
		this.maxTransPeriod = maxTransPeriod;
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

	public String getBorrowerDetail() {
		return borrowerDetail;
	}

	public void setBorrowerDetail(String borrowerDetail) {
		this.borrowerDetail = borrowerDetail;
	}

	public String getBorrowerImags() {
		return borrowerImags;
	}

	public void setBorrowerImags(String borrowerImags) {
		this.borrowerImags = borrowerImags;
	}

	public TimeInfo getRepaymentTime() {
		return repaymentTime;
	}

	public void setRepaymentTime(TimeInfo repaymentTime) {
		this.repaymentTime = repaymentTime;
	}

	public double getApr() {
		return apr;
	}

	public void setApr(double apr) {
		this.apr = apr;
	}

	public double getHasInvestedAmount() {
		return hasInvestedAmount;
	}

	public void setHasInvestedAmount(double hasInvestedAmount) {
		this.hasInvestedAmount = hasInvestedAmount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	/**
	 * Both setIsQuality and setQuality write the field read here, so either may be used and the
	 * last call wins.
	 */
	public boolean isQuality() {
		return isQuality;
	}

	public void setIsQuality(boolean isQuality) {
		this.isQuality = isQuality;
	}

	public boolean isHot() {
		return isHot;
	}

	public void setIsHot(boolean isHot) {
		this.isHot = isHot;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getBidIdSign() {
		return bidIdSign;
	}

	public void setBidIdSign(String bidIdSign) {
		this.bidIdSign = bidIdSign;
	}

	/**
	 * Boolean accessors in this class use the field name directly, e.g. is_hongbao(), so bean
	 * tools expecting an isXxx or getXxx pattern may not find them.
	 */
	public boolean is_hongbao() {
		return is_hongbao;
	}

	public void setIs_hongbao(boolean is_hongbao) {
		this.is_hongbao = is_hongbao;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * The int argument is widened to double on assignment, e.g. setAmount(100) stores 100.0, the
	 * same result as setAmount(100.0).
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean is_jiaxijuan() {
		return is_jiaxijuan;
	}

	public void setIs_jiaxijuan(boolean is_jiaxijuan) {
		this.is_jiaxijuan = is_jiaxijuan;
	}

	public double getMax_invest_amount() {
		return max_invest_amount;
	}

	public void setMax_invest_amount(double max_invest_amount) {
		this.max_invest_amount = max_invest_amount;
	}

	public TimeInfo getTime() {
		return time;
	}

	public void setTime(TimeInfo time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBid_image_filename() {
		return bid_image_filename;
	}

	public void setBid_image_filename(String bid_image_filename) {
		this.bid_image_filename = bid_image_filename;
	}

	public boolean is_diyongjuan() {
		return is_diyongjuan;
	}

	public void setIs_diyongjuan(boolean is_diyongjuan) {
		this.is_diyongjuan = is_diyongjuan;
	}

	public double getLoanSchedule() {
		return loanSchedule;
	}

	public void setLoanSchedule(double loanSchedule) {
		this.loanSchedule = loanSchedule;
	}

	public double getMinInvestAmount() {
		return minInvestAmount;
	}

	public void setMinInvestAmount(double minInvestAmount) {
		this.minInvestAmount = minInvestAmount;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSupportNumber() {
		return supportNumber;
	}

	public void setSupportNumber(int supportNumber) {
		this.supportNumber = supportNumber;
	}

	public boolean isCouponMutex() {
		return couponMutex;
	}

	public void setCouponMutex(boolean couponMutex) {
		this.couponMutex = couponMutex;
	}

	/**
	 * Writes the same field as setIsQuality; the two differ only in name.
	 */
	public void setQuality(boolean isQuality) {
		this.isQuality = isQuality;
	}

	/**
	 * Writes the same field as setIsHot; the two differ only in name.
	 */
	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	public String getEstablish() {
		return establish;
	}

	public void setEstablish(String establish) {
		this.establish = establish;
	}

	public String getFullScale() {
		return fullScale;
	}

	public void setFullScale(String fullScale) {
		this.fullScale = fullScale;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getRepayment() {
		return repayment;
	}

	public void setRepayment(String repayment) {
		this.repayment = repayment;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order. String fields are wrapped in single
		// quotes, so a null title prints as title='null', while a null TimeInfo prints as
		// time=null. Other TimeInfo values use TimeInfo's own toString. A new field appears here
		// only if it is added by hand.
		return "BidDetailsInfo{" +
				"investExpireTime=" + investExpireTime +
				", repaymentTime=" + repaymentTime +
				", apr=" + apr +
				", hasInvestedAmount=" + hasInvestedAmount +
				", status=" + status +
				", no='" + no + '\'' +
				", readCount=" + readCount +
				", isQuality=" + isQuality +
				", isHot=" + isHot +
				", period=" + period +
				", bidIdSign='" + bidIdSign + '\'' +
				", is_hongbao=" + is_hongbao +
				", productId=" + productId +
				", amount=" + amount +
				", is_jiaxijuan=" + is_jiaxijuan +
				", max_invest_amount=" + max_invest_amount +
				", time=" + time +
				", title='" + title + '\'' +
				", bid_image_filename='" + bid_image_filename + '\'' +
				", is_diyongjuan=" + is_diyongjuan +
				", loanSchedule=" + loanSchedule +
				", minInvestAmount=" + minInvestAmount +
				", bid=" + bid +
				", description='" + description + '\'' +
				", supportNumber=" + supportNumber +
				", borrowerImags='" + borrowerImags + '\'' +
				", couponMutex=" + couponMutex +
				", borrowerDetail='" + borrowerDetail + '\'' +
				", addapr=" + addapr +
				", lockPeriod=" + lockPeriod +
				", baseApr=" + baseApr +
				", topApr=" + topApr +
				", floatApr=" + floatApr +
				", investTimes=" + investTimes +
				", establish='" + establish + '\'' +
				", fullScale='" + fullScale + '\'' +
				", interest='" + interest + '\'' +
				", repayment='" + repayment + '\'' +
				", endDay='" + endDay + '\'' +
				", toDay='" + toDay + '\'' +
				", vipPlusRate=" + vipPlusRate +
				", billTotalAddApr=" + billTotalAddApr +
				", version=" + version +
				", avgTransPeriod='" + avgTransPeriod + '\'' +
				", maxTransPeriod='" + maxTransPeriod + '\'' +
				", repayment_type_jeb='" + repayment_type_jeb + '\'' +
				'}';
	}
}
