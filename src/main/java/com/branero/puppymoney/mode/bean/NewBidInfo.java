/*
 * Holds one bid record as Gson reads it from JSON: each annotated field takes the value found
 * under its @SerializedName key. The getters and setters only read and write those same fields,
 * with no checks or derived values. Most fields are public, so callers may use either the field or
 * its accessor. version, avgTransPeriod and maxTransPeriod are private and reachable only through
 * accessors. toString prints every mapped field into one line.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.entity.TimeInfo;

/**
 * With no constructor declared, Gson uses the implicit no-arg one, so any key missing from the
 * JSON leaves its field at the Java default: 0 or 0.0 for numbers, false for booleans and null for
 * String and TimeInfo fields.
 */
public class NewBidInfo {

    /**
     * Stores a double as given. There is also an int overload further down, and both end in the
     * same field. A call such as setMin_invest_amount(100) picks the int version as the more
     * specific match and stores 100.0, while setMin_invest_amount(100.5) lands here.
     */
    public void setMin_invest_amount(double min_invest_amount) {
        this.min_invest_amount = min_invest_amount;
    }

    /**
     * Returns the private avgTransPeriod, which has no public field to read instead; Gson still
     * fills it by reflection despite the private modifier.
     */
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

    /**
     * version is an int, so a JSON value with a fraction or a non-numeric string under this key
     * makes Gson fail the whole parse instead of rounding.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @SerializedName("addapr")
    public double addapr;

    @SerializedName("agency_id")
    public String agency_id;

    @SerializedName("agency_name")
    public String agency_name;

    @SerializedName("allocation_supervisor_id")
    public String allocation_supervisor_id;

    /**
     * Kept as a String, as are average_invest_amount, award_scale, bail and bonus, while
     * invest_amount, has_invested_amount and the min and max limits are doubles. Any arithmetic on
     * these String values needs parsing first. If the JSON holds a number here, Gson hands over
     * its text form.
     */
    @SerializedName("amount")
    public String amount;
    @SerializedName("apr")
    public double apr;

    @SerializedName("audit_suggest")
    public String audit_suggest;

    @SerializedName("audit_time")
    public String audit_time;

    @SerializedName("average_invest_amount")
    public String average_invest_amount;

    @SerializedName("award_scale")
    public String award_scale;

    @SerializedName("bail")
    public String bail;

    @SerializedName("bank_account_id")
    public String bank_account_id;

    @SerializedName("baseApr")
    public double baseApr;

    @SerializedName("bid_no")
    public String bid_no;

    @SerializedName("bid_type")
    public String bid_type;

    @SerializedName("bonus")
    public String bonus;

    @SerializedName("bonus_type")
    public String bonus_type;

    @SerializedName("borrower")
    public String borrower;

    @SerializedName("borrowerFilename")
    public String borrowerFilename;

    @SerializedName("com_address")
    public String com_address;

    /**
     * floatApr is a String although apr, baseApr, topApr and addapr are doubles, so it cannot be
     * mixed into their sums without parsing.
     */
    @SerializedName("floatApr")
    public String floatApr;

    @SerializedName("has_invested_amount")
    public double has_invested_amount;

    /**
     * An int, so an id beyond the int range in the JSON makes Gson fail the parse.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("image_filename")
    public String image_filename;

    @SerializedName("invest_amount")
    public double invest_amount;

    /**
     * Nested JSON object read into a TimeInfo. It is null when the key is absent or holds JSON
     * null, so readers must check it before use; the same holds for time.
     */
    @SerializedName("invest_expire_time")
    public TimeInfo invest_expire_time;

    @SerializedName("invest_period")
    public String invest_period;

    /**
     * The is_ flags from is_agency to is_sec_bid take JSON booleans, and a number such as 1 under
     * these keys makes Gson fail. is_deposit below is the one int among them and takes a number.
     */
    @SerializedName("is_agency")
    public boolean is_agency;

    @SerializedName("is_auditmatic_invest_bid")
    public boolean is_auditmatic_invest_bid;

    @SerializedName("is_deal_password")
    public boolean is_deal_password;

    @SerializedName("is_deposit")
    public int is_deposit;

    @SerializedName("is_diyongjuan")
    public boolean is_diyongjuan;

    @SerializedName("is_hongbao")
    public boolean is_hongbao;

    @SerializedName("is_jiaxijuan")
    public boolean is_jiaxijuan;

    @SerializedName("is_quality")
    public boolean is_quality;

    @SerializedName("is_sec_bid")
    public boolean is_sec_bid;

    @SerializedName("loan_schedule")
    public double loan_schedule;

    /**
     * lockPeriod is an int while invest_period and period are Strings, so period values come back
     * in two different types.
     */
    @SerializedName("lockPeriod")
    public int lockPeriod;

    @SerializedName("max_invest_amount")
    public double max_invest_amount;

    @SerializedName("mer_bill_no")
    public String mer_bill_no;

    @SerializedName("min_invest_amount")
    public double min_invest_amount;

    @SerializedName("product_id")
    public int product_id;

    @SerializedName("rule")
    public String rule;

    @SerializedName("status")
    public int status;

    @SerializedName("tags")
    public String tags;

    @SerializedName("time")
    public TimeInfo time;

    @SerializedName("title")
    public String title;
    @SerializedName("topApr")
    public double topApr;
    @SerializedName("period")
    public String period;
    /**
     * These three are the only private mapped fields; Gson reads and writes them by reflection all
     * the same, and toString includes them.
     */
    @SerializedName("version")
    private int version;
    @SerializedName("avgTransPeriod")
    private String avgTransPeriod;
    @SerializedName("maxTransPeriod")
    private String maxTransPeriod;

    public double getTopApr() {
        return topApr;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setTopApr(double topApr) {
        this.topApr = topApr;
    }

    public double getAddapr() {
        return addapr;
    }

    public void setAddapr(double addapr) {
        this.addapr = addapr;
    }

    public String getAgency_id() {
        return agency_id;
    }

    public void setAgency_id(String agency_id) {
        this.agency_id = agency_id;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }

    public String getAllocation_supervisor_id() {
        return allocation_supervisor_id;
    }

    public void setAllocation_supervisor_id(String allocation_supervisor_id) {
        this.allocation_supervisor_id = allocation_supervisor_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public String getAudit_suggest() {
        return audit_suggest;
    }

    public void setAudit_suggest(String audit_suggest) {
        this.audit_suggest = audit_suggest;
    }

    public String getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
    }

    public String getAverage_invest_amount() {
        return average_invest_amount;
    }

    public void setAverage_invest_amount(String average_invest_amount) {
        this.average_invest_amount = average_invest_amount;
    }

    public String getAward_scale() {
        return award_scale;
    }

    public void setAward_scale(String award_scale) {
        this.award_scale = award_scale;
    }

    public String getBail() {
        return bail;
    }

    public void setBail(String bail) {
        this.bail = bail;
    }

    public String getBank_account_id() {
        return bank_account_id;
    }

    public void setBank_account_id(String bank_account_id) {
        this.bank_account_id = bank_account_id;
    }

    public double getBaseApr() {
        return baseApr;
    }

    public void setBaseApr(double baseApr) {
        this.baseApr = baseApr;
    }

    public String getBid_no() {
        return bid_no;
    }

    public void setBid_no(String bid_no) {
        this.bid_no = bid_no;
    }

    public String getBid_type() {
        return bid_type;
    }

    public void setBid_type(String bid_type) {
        this.bid_type = bid_type;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getBonus_type() {
        return bonus_type;
    }

    public void setBonus_type(String bonus_type) {
        this.bonus_type = bonus_type;
    }

    public String getBorrower() {
        return borrower;
    }

    public void setBorrower(String borrower) {
        this.borrower = borrower;
    }

    public String getBorrowerFilename() {
        return borrowerFilename;
    }

    public void setBorrowerFilename(String borrowerFilename) {
        this.borrowerFilename = borrowerFilename;
    }

    public String getCom_address() {
        return com_address;
    }

    public void setCom_address(String com_address) {
        this.com_address = com_address;
    }

    public String getFloatApr() {
        return floatApr;
    }

    public void setFloatApr(String floatApr) {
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

    public String getImage_filename() {
        return image_filename;
    }

    public void setImage_filename(String image_filename) {
        this.image_filename = image_filename;
    }

    public double getInvest_amount() {
        return invest_amount;
    }

    public void setInvest_amount(double invest_amount) {
        this.invest_amount = invest_amount;
    }

    public TimeInfo getInvest_expire_time() {
        return invest_expire_time;
    }

    public void setInvest_expire_time(TimeInfo invest_expire_time) {
        this.invest_expire_time = invest_expire_time;
    }

    public String getInvest_period() {
        return invest_period;
    }

    public void setInvest_period(String invest_period) {
        this.invest_period = invest_period;
    }

    /**
     * The boolean accessors reuse the field name as the method name, is_agency() and so on, and
     * each returns the public field of that name unchanged.
     */
    public boolean is_agency() {
        return is_agency;
    }

    public void setIs_agency(boolean is_agency) {
        this.is_agency = is_agency;
    }

    public boolean is_auditmatic_invest_bid() {
        return is_auditmatic_invest_bid;
    }

    public void setIs_auditmatic_invest_bid(boolean is_auditmatic_invest_bid) {
        this.is_auditmatic_invest_bid = is_auditmatic_invest_bid;
    }

    public boolean is_deal_password() {
        return is_deal_password;
    }

    public void setIs_deal_password(boolean is_deal_password) {
        this.is_deal_password = is_deal_password;
    }

    public int getIs_deposit() {
        return is_deposit;
    }

    public void setIs_deposit(int is_deposit) {
        this.is_deposit = is_deposit;
    }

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

    public boolean is_jiaxijuan() {
        return is_jiaxijuan;
    }

    public void setIs_jiaxijuan(boolean is_jiaxijuan) {
        this.is_jiaxijuan = is_jiaxijuan;
    }

    public boolean is_quality() {
        return is_quality;
    }

    public void setIs_quality(boolean is_quality) {
        this.is_quality = is_quality;
    }

    public boolean is_sec_bid() {
        return is_sec_bid;
    }

    public void setIs_sec_bid(boolean is_sec_bid) {
        this.is_sec_bid = is_sec_bid;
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

    public double getMax_invest_amount() {
        return max_invest_amount;
    }

    public void setMax_invest_amount(double max_invest_amount) {
        this.max_invest_amount = max_invest_amount;
    }

    public String getMer_bill_no() {
        return mer_bill_no;
    }

    public void setMer_bill_no(String mer_bill_no) {
        this.mer_bill_no = mer_bill_no;
    }

    public double getMin_invest_amount() {
        return min_invest_amount;
    }

    /**
     * Takes an int and widens it on assignment, so 250 is stored as 250.0. The double overload
     * near the top of the class covers fractional amounts.
     */
    public void setMin_invest_amount(int minInvestAmount) {
        this.min_invest_amount = minInvestAmount;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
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

    /**
     * Declared among the accessors rather than with the other fields. Gson maps by annotation and
     * not by declaration order, so its position changes nothing.
     */
    @SerializedName("vipPlusRate")
    public double vipPlusRate;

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

    /**
     * Declared after their accessors, which Java allows because field order does not affect access
     * inside a class; Gson maps them like any other annotated field.
     */
    @SerializedName("billBasicApr")
    public double billBasicApr;
    @SerializedName("billTotalAddApr")
    public double billTotalAddApr;

    @Override
    public String toString() {
        // Builds one line that wraps String fields in single quotes and prints numbers and
        // booleans bare. A null title gives title='null', and an apr of 8.5 gives apr=8.5.
        // TimeInfo values appear through their own toString, or as null. vipPlusRate and the two
        // bill fields are printed right after apr rather than in declaration order.
        return "NewBidInfo{" +
                "addapr=" + addapr +
                ", agency_id='" + agency_id + '\'' +
                ", agency_name='" + agency_name + '\'' +
                ", allocation_supervisor_id='" + allocation_supervisor_id + '\'' +
                ", amount='" + amount + '\'' +
                ", apr=" + apr +
                ", vipPlusRate=" + vipPlusRate +
                ", billBasicApr=" + billBasicApr +
                ", billTotalAddApr=" + billTotalAddApr +
                ", audit_suggest='" + audit_suggest + '\'' +
                ", audit_time='" + audit_time + '\'' +
                ", average_invest_amount='" + average_invest_amount + '\'' +
                ", award_scale='" + award_scale + '\'' +
                ", bail='" + bail + '\'' +
                ", bank_account_id='" + bank_account_id + '\'' +
                ", baseApr=" + baseApr +
                ", bid_no='" + bid_no + '\'' +
                ", bid_type='" + bid_type + '\'' +
                ", bonus='" + bonus + '\'' +
                ", bonus_type='" + bonus_type + '\'' +
                ", borrower='" + borrower + '\'' +
                ", borrowerFilename='" + borrowerFilename + '\'' +
                ", com_address='" + com_address + '\'' +
                ", floatApr='" + floatApr + '\'' +
                ", has_invested_amount=" + has_invested_amount +
                ", id=" + id +
                ", image_filename='" + image_filename + '\'' +
                ", invest_amount=" + invest_amount +
                ", invest_expire_time=" + invest_expire_time +
                ", invest_period='" + invest_period + '\'' +
                ", is_agency=" + is_agency +
                ", is_auditmatic_invest_bid=" + is_auditmatic_invest_bid +
                ", is_deal_password=" + is_deal_password +
                ", is_deposit=" + is_deposit +
                ", is_diyongjuan=" + is_diyongjuan +
                ", is_hongbao=" + is_hongbao +
                ", is_jiaxijuan=" + is_jiaxijuan +
                ", is_quality=" + is_quality +
                ", is_sec_bid=" + is_sec_bid +
                ", loan_schedule=" + loan_schedule +
                ", lockPeriod=" + lockPeriod +
                ", max_invest_amount=" + max_invest_amount +
                ", mer_bill_no='" + mer_bill_no + '\'' +
                ", min_invest_amount=" + min_invest_amount +
                ", product_id=" + product_id +
                ", rule='" + rule + '\'' +
                ", status=" + status +
                ", tags='" + tags + '\'' +
                ", time=" + time +
                ", title='" + title + '\'' +
                ", topApr=" + topApr +
                ", period='" + period + '\'' +
                ", version=" + version +
                ", avgTransPeriod='" + avgTransPeriod + '\'' +
                ", maxTransPeriod='" + maxTransPeriod + '\'' +
                '}';
    }
}
