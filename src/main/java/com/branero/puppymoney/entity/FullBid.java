/*
 * Holds one investment record as Gson builds it from JSON. Each annotated field takes the value
 * under the JSON key named in its @SerializedName. The getters and setters only read and write
 * those fields, with no computation or checks. Keys missing from the JSON leave numbers at 0,
 * booleans at false and object fields at null, except repayment_type_jeb, which starts as the
 * empty string. The class is Serializable, so Java serialization of a record also writes its
 * TimeInfo and UseCoupon members, and those types must be serializable for that to succeed.
 * toString prints every field in one string.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *<b>类名称：</b>FullBid<br/>
 */
public class FullBid implements Serializable{
	/**
	 * The first eight fields are public and also have accessors, so callers may read or assign
	 * them directly or through the getters and setters; both paths touch the same storage.
	 */
	@SerializedName("vipPlusRate")
	public double vipPlusRate;
	@SerializedName("billBasicApr")
	public double billBasicApr;
	@SerializedName("billTotalAddApr")
	public double billTotalAddApr;
	/**
	 * The JSON key is spelled interestBearingcCapital, with the extra c, exactly like the field.
	 * If the annotation value and the key sent in the JSON ever differ, Gson skips the value and
	 * the field silently stays 0.0.
	 */
	@SerializedName("interestBearingcCapital")
	public double interestBearingcCapital;
	@SerializedName("transferredPercentage")
	public double transferredPercentage;
	@SerializedName("transferredAmount")
	public double transferredAmount;
	/**
	 * Gson parses transferredDays as a nested TimeInfo object rather than a number, so the JSON
	 * value under this key must be an object (or null) for parsing to succeed.
	 */
	@SerializedName("transferredDays")
	public TimeInfo transferredDays;
	/**
	 * This key uses underscore style while its neighbours use camel case; Gson matches keys
	 * exactly, case and underscores included.
	 */
	@SerializedName("match_status")
	public int match_status;

	/**
	 * From here on the fields are private and reached only through the accessors below or through
	 * Gson's reflection.
	 */
	@SerializedName("invest_id")
	private int invest_id;
	/**
	 * The getter for this flag is is_agency(), named like the field itself; the setter is
	 * setIs_agency.
	 */
	@SerializedName("is_agency")
	private boolean is_agency;
	@SerializedName("is_sec_bid")
	private boolean is_sec_bid;
	/**
	 * Like the other TimeInfo fields, receive_time stays null when the key is absent, so callers
	 * must check for null before reading it.
	 */
	@SerializedName("receive_time")
	private TimeInfo receive_time;
	@SerializedName("remain_received_corpus")
	private double remain_received_corpus;
	@SerializedName("expectedreturn")
	private double expectedreturn;
	/**
	 * sign and sign2 are plain Strings left null when absent; toString prints them in single
	 * quotes, so a missing value shows as 'null'.
	 */
	@SerializedName("sign")
	private String sign;
	@SerializedName("sign2")
	private String sign2;
	@SerializedName("apr")
	private double apr;
	@SerializedName("bid_amount")
	private double bid_amount;
	@SerializedName("bid_id")
	private int bid_id;
	/**
	 * bid_period and bid_period_unit hold ints, while period and period_unit further down hold
	 * Strings, so values from the two pairs need converting before they can be compared.
	 */
	@SerializedName("bid_period")
	private int bid_period;
	@SerializedName("bid_period_unit")
	private int bid_period_unit;
	@SerializedName("entityId")
	private int entityId;
	/**
	 * id, entityId, bid_id, invest_id, user_id and product_id are read from separate keys and are
	 * never derived from one another here.
	 */
	@SerializedName("id")
	private int id;
	@SerializedName("image_filename")
	private String image_filename;
	@SerializedName("interest_rate_roll")
	private double interest_rate_roll;
	@SerializedName("invest_amount")
	private double invest_amount;
	@SerializedName("invest_time")
	private TimeInfo invest_time;
	/**
	 * lockDate is another nested TimeInfo object and follows the same null rule as receive_time.
	 */
	@SerializedName("lockDate")
	private TimeInfo lockDate;
	@SerializedName("loan_schedule")
	private double loan_schedule;
	@SerializedName("name")
	private String name;
	@SerializedName("no")
	private String no;
	@SerializedName("period")
	private String period;
	@SerializedName("period_unit")
	private String period_unit;
	@SerializedName("persistent")
	private boolean persistent;
	@SerializedName("product_item_count")
	private int product_item_count;
	/**
	 * incrInterestDays is an int count while incrInterestroll is a double; the two are filled
	 * independently.
	 */
	@SerializedName("incrInterestDays")
	private int incrInterestDays;
	@SerializedName("incrInterestroll")
	private double incrInterestroll;

	@SerializedName("product_name")
	private String product_name;
	@SerializedName("receiving_amount")
	private double receiving_amount;
	@SerializedName("red_envelope")
	private double red_envelope;
	@SerializedName("return_current_volume")
	private double return_current_volume;
	@SerializedName("preyield")
	private double preyield;
	@SerializedName("status")
	private int status;
	/**
	 * time is a TimeInfo like invest_time and receive_time, each read from its own key.
	 */
	@SerializedName("time")
	private TimeInfo time;
	@SerializedName("title")
	private String title;
	@SerializedName("user_id")
	private int user_id;
	@SerializedName("bid_type")
	private int bid_type;
	@SerializedName("user_item_count")
	private int user_item_count;
	@SerializedName("holdPeriod")//持有期
	private int holdPeriod;
	@SerializedName("curRate")//当前回报率
	private double curRate;
	@SerializedName("product_id")
	private int product_id;
	@SerializedName("curInterest")//当前预计收益
	private double curInterest;
	@SerializedName("lockPeriod")
	private int lockPeriod;
	@SerializedName("lock_before")
	private int lock_before;
	@SerializedName("baseApr")
	private double baseApr;
	@SerializedName("topApr")
	private double topApr;
	@SerializedName("floatApr")
	private double floatApr;
	@SerializedName("subsidyAmount")
	private double subsidyAmount;//补贴利率
	@SerializedName("willRepaySoon")
	private boolean willRepaySoon;//是否快要回款
	@SerializedName("availableRedeedAmount")
	private double availableRedeedAmount;//可赎回金额
	@SerializedName("return_label")
	private boolean return_label;//标签
	@SerializedName("maxinterest")
	private double maxinterest;//最大利率
	/**
	 * Unlike the numeric ids above, billId is a String, so it keeps any text the JSON sends and is
	 * null when the key is missing.
	 */
	@SerializedName("billId")//保存钱袋子项目id
	private String billId;
	/**
	 * When present, this key must hold a JSON object that Gson can map onto UseCoupon; the field
	 * stays null otherwise.
	 */
	@SerializedName("incrInterestCoupon")//加息券对象
	private UseCoupon incrInterestCoupon;
	@SerializedName("zero_type")
	private int zero_type;//散标类型
	@SerializedName("redeed_before")//散标可赎回时间
	private int redeed_before;
	@SerializedName("aprPlus")//藏宝阁预期收益率添加额外收益率
	private double aprPlus;
	@SerializedName("sumEarnings")//藏宝阁当期预期收益
	private double sumEarnings;
	//日加息
	private String dailyRateHikes;
	//债权利率加息
	private String debtRateHikes;
	//已退出
	private boolean isCancel;
	//还款方式
	private String repayment_type_jeb = "";

	public String getRepayment_type_jeb() {
		return repayment_type_jeb;
	}

	public void setRepayment_type_jeb(String repayment_type_jeb) {
		this.repayment_type_jeb = repayment_type_jeb;
	}

	/**
	 * The field isCancel is read from the JSON key isCancel; the accessors are named isCancel()
	 * and setCancel.
	 */
	public boolean isCancel() {
		return isCancel;
	}

	public void setCancel(boolean cancel) {
		isCancel = cancel;
	}

	public String getDailyRateHikes() {
		return dailyRateHikes;
	}

	public void setDailyRateHikes(String dailyRateHikes) {
		this.dailyRateHikes = dailyRateHikes;
	}

	public String getDebtRateHikes() {
		return debtRateHikes;
	}

	public void setDebtRateHikes(String debtRateHikes) {
		this.debtRateHikes = debtRateHikes;
	}

	/**
	 * Returns the public field, so a value assigned directly to match_status is visible here as
	 * well.
	 */
	public int getMatch_status() {
		return match_status;
	}

	public void setMatch_status(int match_status) {
		this.match_status = match_status;
	}

	public double getVipPlusRate() {
		return vipPlusRate;
	}

	public void setVipPlusRate(double vipPlusRate) {
		this.vipPlusRate = vipPlusRate;
	}

	public double getBillBasicApr() {
		return billBasicApr;
	}

	public void setBillBasicApr(double billBasicApr) {
		this.billBasicApr = billBasicApr;
	}

	public double getBillTotalAddApr() {
		return billTotalAddApr;
	}

	public void setBillTotalAddApr(double billTotalAddApr) {
		this.billTotalAddApr = billTotalAddApr;
	}

	public double getInterestBearingcCapital() {
		return interestBearingcCapital;
	}

	public void setInterestBearingcCapital(double interestBearingcCapital) {
		this.interestBearingcCapital = interestBearingcCapital;
	}

	public double getTransferredPercentage() {
		return transferredPercentage;
	}

	public void setTransferredPercentage(double transferredPercentage) {
		this.transferredPercentage = transferredPercentage;
	}

	public double getTransferredAmount() {
		return transferredAmount;
	}

	public void setTransferredAmount(double transferredAmount) {
		this.transferredAmount = transferredAmount;
	}

	/**
	 * Returns the stored TimeInfo reference itself, so changes made through the returned object
	 * show up in this record.
	 */
	public TimeInfo getTransferredDays() {
		return transferredDays;
	}

	public void setTransferredDays(TimeInfo transferredDays) {
		this.transferredDays = transferredDays;
	}

	public double getSumEarnings() {
		return sumEarnings;
	}

	public void setSumEarnings(double sumEarnings) {
		this.sumEarnings = sumEarnings;
	}

	public double getAprPlus() {
		return aprPlus;
	}

	public void setAprPlus(double aprPlus) {
		this.aprPlus = aprPlus;
	}

	public int getRedeed_before() {
		return redeed_before;
	}

	public void setRedeed_before(int redeed_before) {
		this.redeed_before = redeed_before;
	}

	public double getMaxinterest() {
		return maxinterest;
	}

	public void setMaxinterest(double maxinterest) {
		this.maxinterest = maxinterest;
	}

	/**
	 * May return null when the JSON carried no coupon object; the returned reference is shared
	 * with this record.
	 */
	public UseCoupon getIncrInterestCoupon() {
		return incrInterestCoupon;
	}

	public void setIncrInterestCoupon(UseCoupon incrInterestCoupon) {
		this.incrInterestCoupon = incrInterestCoupon;
	}

	public TimeInfo getLockDate() {
		return lockDate;
	}

	public void setLockDate(TimeInfo lockDate) {
		this.lockDate = lockDate;
	}

	public int getZero_type() {
		return zero_type;
	}

	public void setZero_type(int zero_type) {
		this.zero_type = zero_type;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public int getHoldPeriod() {
		return holdPeriod;
	}

	public void setHoldPeriod(int holdPeriod) {
		this.holdPeriod = holdPeriod;
	}

	public double getCurRate() {
		return curRate;
	}

	public void setCurRate(double curRate) {
		this.curRate = curRate;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public double getCurInterest() {
		return curInterest;
	}

	public void setCurInterest(double curInterest) {
		this.curInterest = curInterest;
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

	public int getLock_before() {
		return lock_before;
	}

	public void setLock_before(int lock_before) {
		this.lock_before = lock_before;
	}

	public int getInvest_id() {
		return invest_id;
	}

	public void setInvest_id(int invest_id) {
		this.invest_id = invest_id;
	}

	/**
	 * Returns the flag read from the key is_agency; it is false when the key was absent.
	 */
	public boolean is_agency() {
		return is_agency;
	}

	public void setIs_agency(boolean is_agency) {
		this.is_agency = is_agency;
	}

	public boolean is_sec_bid() {
		return is_sec_bid;
	}

	public void setIs_sec_bid(boolean is_sec_bid) {
		this.is_sec_bid = is_sec_bid;
	}

	public TimeInfo getReceive_time() {
		return receive_time;
	}

	public void setReceive_time(TimeInfo receive_time) {
		this.receive_time = receive_time;
	}

	public double getRemain_received_corpus() {
		return remain_received_corpus;
	}

	public void setRemain_received_corpus(double remain_received_corpus) {
		this.remain_received_corpus = remain_received_corpus;
	}

	public double getExpectedreturn() {
		return expectedreturn;
	}

	public void setExpectedreturn(double expectedreturn) {
		this.expectedreturn = expectedreturn;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign2() {
		return sign2;
	}

	public void setSign2(String sign2) {
		this.sign2 = sign2;
	}

	public double getApr() {
		return apr;
	}

	public void setApr(double apr) {
		this.apr = apr;
	}

	public double getBid_amount() {
		return bid_amount;
	}

	public void setBid_amount(double bid_amount) {
		this.bid_amount = bid_amount;
	}

	public int getBid_id() {
		return bid_id;
	}

	public void setBid_id(int bid_id) {
		this.bid_id = bid_id;
	}

	public int getBid_period() {
		return bid_period;
	}

	public void setBid_period(int bid_period) {
		this.bid_period = bid_period;
	}

	public int getBid_period_unit() {
		return bid_period_unit;
	}

	public void setBid_period_unit(int bid_period_unit) {
		this.bid_period_unit = bid_period_unit;
	}

	public int getEntityId() {
		return entityId;
	}

	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}

	public double getInterest_rate_roll() {
		return interest_rate_roll;
	}

	public void setInterest_rate_roll(double interest_rate_roll) {
		this.interest_rate_roll = interest_rate_roll;
	}

	public double getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(double invest_amount) {
		this.invest_amount = invest_amount;
	}

	public TimeInfo getInvest_time() {
		return invest_time;
	}

	public void setInvest_time(TimeInfo invest_time) {
		this.invest_time = invest_time;
	}

	
	public double getLoan_schedule() {
		return loan_schedule;
	}

	public void setLoan_schedule(double loan_schedule) {
		this.loan_schedule = loan_schedule;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	/**
	 * Returns the raw String from the JSON, or null when the key was absent; no numeric parsing
	 * happens here.
	 */
	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getPeriod_unit() {
		return period_unit;
	}

	public void setPeriod_unit(String period_unit) {
		this.period_unit = period_unit;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public int getProduct_item_count() {
		return product_item_count;
	}

	public void setProduct_item_count(int product_item_count) {
		this.product_item_count = product_item_count;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public double getReceiving_amount() {
		return receiving_amount;
	}

	public void setReceiving_amount(double receiving_amount) {
		this.receiving_amount = receiving_amount;
	}

	public double getRed_envelope() {
		return red_envelope;
	}

	public void setRed_envelope(double red_envelope) {
		this.red_envelope = red_envelope;
	}

	public double getReturn_current_volume() {
		return return_current_volume;
	}

	public void setReturn_current_volume(double return_current_volume) {
		this.return_current_volume = return_current_volume;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getUser_item_count() {
		return user_item_count;
	}

	public void setUser_item_count(int user_item_count) {
		this.user_item_count = user_item_count;
	}

	public double getAvailableRedeedAmount() {
		return availableRedeedAmount;
	}

	public void setAvailableRedeedAmount(double availableRedeedAmount) {
		this.availableRedeedAmount = availableRedeedAmount;
	}

	public boolean isWillRepaySoon() {
		return willRepaySoon;
	}

	public void setWillRepaySoon(boolean willRepaySoon) {
		this.willRepaySoon = willRepaySoon;
	}

	public boolean isReturn_label() {
		return return_label;
	}

	public void setReturn_label(boolean return_label) {
		this.return_label = return_label;
	}

	public double getSubsidyAmount() {
		return subsidyAmount;
	}

	public void setSubsidyAmount(double subsidyAmount) {
		this.subsidyAmount = subsidyAmount;
	}

	public int getIncrInterestDays() {
		return incrInterestDays;
	}

	public void setIncrInterestDays(int incrInterestDays) {
		this.incrInterestDays = incrInterestDays;
	}

	public double getIncrInterestroll() {
		return incrInterestroll;
	}

	public void setIncrInterestroll(double incrInterestroll) {
		this.incrInterestroll = incrInterestroll;
	}
	//预期收益率
	public double getPreyield() {
		return preyield;
	}

	public void setPreyield(double preyield) {
		this.preyield = preyield;
	}

	public int getBid_type() {
		return bid_type;
	}

	public void setBid_type(int bid_type) {
		this.bid_type = bid_type;
	}

	@Override
	public String toString() {
		// Concatenates every field, including the four unannotated ones, into a single line.
		// String fields are wrapped in single quotes, so a null String prints as 'null' and an
		// untouched repayment_type_jeb prints as ''. TimeInfo and UseCoupon values print through
		// their own toString, or as null. Doubles use Java's default formatting: an amount of
		// 100.5 prints as 100.5, but 10000000.0 prints as 1.0E7.
		return "FullBid{" +
				"vipPlusRate=" + vipPlusRate +
				", billBasicApr=" + billBasicApr +
				", billTotalAddApr=" + billTotalAddApr +
				", interestBearingcCapital=" + interestBearingcCapital +
				", transferredPercentage=" + transferredPercentage +
				", transferredAmount=" + transferredAmount +
				", transferredDays=" + transferredDays +
				", match_status=" + match_status +
				", invest_id=" + invest_id +
				", is_agency=" + is_agency +
				", is_sec_bid=" + is_sec_bid +
				", receive_time=" + receive_time +
				", remain_received_corpus=" + remain_received_corpus +
				", expectedreturn=" + expectedreturn +
				", sign='" + sign + '\'' +
				", sign2='" + sign2 + '\'' +
				", apr=" + apr +
				", bid_amount=" + bid_amount +
				", bid_id=" + bid_id +
				", bid_period=" + bid_period +
				", bid_period_unit=" + bid_period_unit +
				", entityId=" + entityId +
				", id=" + id +
				", image_filename='" + image_filename + '\'' +
				", interest_rate_roll=" + interest_rate_roll +
				", invest_amount=" + invest_amount +
				", invest_time=" + invest_time +
				", lockDate=" + lockDate +
				", loan_schedule=" + loan_schedule +
				", name='" + name + '\'' +
				", no='" + no + '\'' +
				", period='" + period + '\'' +
				", period_unit='" + period_unit + '\'' +
				", persistent=" + persistent +
				", product_item_count=" + product_item_count +
				", incrInterestDays=" + incrInterestDays +
				", incrInterestroll=" + incrInterestroll +
				", product_name='" + product_name + '\'' +
				", receiving_amount=" + receiving_amount +
				", red_envelope=" + red_envelope +
				", return_current_volume=" + return_current_volume +
				", preyield=" + preyield +
				", status=" + status +
				", time=" + time +
				", title='" + title + '\'' +
				", user_id=" + user_id +
				", bid_type=" + bid_type +
				", user_item_count=" + user_item_count +
				", holdPeriod=" + holdPeriod +
				", curRate=" + curRate +
				", product_id=" + product_id +
				", curInterest=" + curInterest +
				", lockPeriod=" + lockPeriod +
				", lock_before=" + lock_before +
				", baseApr=" + baseApr +
				", topApr=" + topApr +
				", floatApr=" + floatApr +
				", subsidyAmount=" + subsidyAmount +
				", willRepaySoon=" + willRepaySoon +
				", availableRedeedAmount=" + availableRedeedAmount +
				", return_label=" + return_label +
				", maxinterest=" + maxinterest +
				", billId='" + billId + '\'' +
				", incrInterestCoupon=" + incrInterestCoupon +
				", zero_type=" + zero_type +
				", redeed_before=" + redeed_before +
				", aprPlus=" + aprPlus +
				", sumEarnings=" + sumEarnings +
				", dailyRateHikes='" + dailyRateHikes + '\'' +
				", debtRateHikes='" + debtRateHikes + '\'' +
				", isCancel=" + isCancel +
				", repayment_type_jeb='" + repayment_type_jeb + '\'' +
				'}';
	}
}
