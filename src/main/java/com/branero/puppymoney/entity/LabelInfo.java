/*
 * Holds one flat record of 46 values that Gson maps from the JSON keys named in each
 * @SerializedName: doubles, ints, Strings, three TimeInfo values and eight booleans. Nothing here
 * computes or checks a value; fields are only stored, returned through accessor pairs and printed
 * by toString. Gson writes the fields directly by reflection, so the accessor names, including the
 * is_-style boolean getters, do not affect which JSON key fills which field.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LabelInfo implements Serializable {
    /**
     * Every annotation repeats its field name, so a field can be renamed without changing the JSON
     * key it reads; an absent key leaves doubles at 0.0, ints at 0, booleans false and Strings and
     * TimeInfo values null.
     */
    @SerializedName("addapr")
    private double addapr;
    @SerializedName("agency_name")
    private String agency_name;
    @SerializedName("amount")
    private double amount;
    /**
     * apr, addapr, baseApr, floatApr and topApr are five separate doubles; no field here is
     * computed from the others, so keeping them consistent rests on the JSON source.
     */
    @SerializedName("apr")
    private double apr;
    @SerializedName("award_scale")
    private double award_scale;
    @SerializedName("baseApr")
    private double baseApr;
    /**
     * bid_image_filename, credit_image_filename, small_image_filename and product_filename hold
     * names as sent; no path or URL is built from them here.
     */
    @SerializedName("bid_image_filename")
    private String bid_image_filename;
    @SerializedName("bonus")
    private double bonus;
    @SerializedName("bonus_type")
    private int bonus_type;
    @SerializedName("creditLevel")
    private String creditLevel;
    @SerializedName("credit_image_filename")
    private String credit_image_filename;
    @SerializedName("credit_level_id")
    private int credit_level_id;
    @SerializedName("credit_name")
    private String credit_name;
    /**
     * For String fields such as dayBid, Gson also accepts a JSON number and keeps its text, so 3
     * arrives as "3".
     */
    @SerializedName("dayBid")
    private String dayBid;
    /**
     * entityId and user_id are Strings here while id is an int; in LifepayRecord the same two keys
     * are ints, so values cannot be moved between the two classes without conversion.
     */
    @SerializedName("entityId")
    private String entityId;
    @SerializedName("floatApr")
    private double floatApr;
    @SerializedName("funnyWord")
    private String funnyWord;
    @SerializedName("has_invested_amount")
    private double has_invested_amount;
    /**
     * id is an int, so a JSON value like 12.5 or "abc" makes Gson fail the whole parse instead of
     * leaving a default.
     */
    @SerializedName("id")
    private int id;
    /**
     * invest_expire_time, repayment_time and time are TimeInfo objects, so reading a part of one
     * needs a null check first; toString prints them without one because concatenation turns null
     * into the text null.
     */
    @SerializedName("invest_expire_time")
    private TimeInfo invest_expire_time;
    /**
     * The boolean getters are named like is_agency() with setters like setIs_agency(), so the
     * getter name matches the field rather than the bean pattern that isPersistent() uses.
     */
    @SerializedName("is_agency")
    private boolean is_agency;
    @SerializedName("is_diyongjuan")
    private boolean is_diyongjuan;
    @SerializedName("is_hongbao")
    private boolean is_hongbao;
    @SerializedName("is_hot")
    private boolean is_hot;
    @SerializedName("is_jiaxijuan")
    private boolean is_jiaxijuan;
    @SerializedName("is_quality")
    private boolean is_quality;
    @SerializedName("is_show_agency_name")
    private boolean is_show_agency_name;
    /**
     * loan_schedule is a plain double with no range check, so any value the JSON sends is stored
     * unchanged.
     */
    @SerializedName("loan_schedule")
    private double loan_schedule;
    @SerializedName("lockPeriod")
    private int lockPeriod;
    /**
     * max_invest_amount and has_invested_amount are independent doubles; this class never compares
     * amount, has_invested_amount and max_invest_amount, so no limit between them is kept here.
     */
    @SerializedName("max_invest_amount")
    private double max_invest_amount;
    /**
     * no is a String, so a value sent as "007" keeps its leading zeros, which an int field would
     * turn into 7.
     */
    @SerializedName("no")
    private String no;
    /**
     * num is a double here, so a whole count read from JSON such as 3 is held as 3.0 and prints
     * that way in toString.
     */
    @SerializedName("num")
    private double num;
    /**
     * period and period_unit are separate ints; nothing here combines them.
     */
    @SerializedName("period")
    private int period;
    @SerializedName("period_unit")
    private int period_unit;
    @SerializedName("persistent")
    private boolean persistent;
    @SerializedName("product_filename")
    private String product_filename;
    @SerializedName("product_id")
    private int product_id;
    @SerializedName("product_name")
    private String product_name;
    @SerializedName("repay_name")
    private String repay_name;
    @SerializedName("repayment_time")
    private TimeInfo repayment_time;
    @SerializedName("small_image_filename")
    private String small_image_filename;
    /**
     * status is a raw int; this class defines no constants or checks for its values.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("time")
    private TimeInfo time;
    @SerializedName("title")
    private String title;
    @SerializedName("topApr")
    private double topApr;
    @SerializedName("user_id")
    private String user_id;

    public String getDayBid() {
        return dayBid;
    }

    public void setDayBid(String dayBid) {
        this.dayBid = dayBid;
    }

    public String getCreditLevel() {
        return creditLevel;
    }

    public void setCreditLevel(String creditLevel) {
        this.creditLevel = creditLevel;
    }

    /**
     * Accessor pairs are not in field order and are sometimes split, as getProduct_id and
     * setProduct_id around the funnyWord pair; the order has no effect on behaviour.
     */
    public int getProduct_id() {
        return product_id;
    }

    public String getFunnyWord() {
        return funnyWord;
    }

    public void setFunnyWord(String funnyWord) {
        this.funnyWord = funnyWord;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getCredit_name() {
        return credit_name;
    }

    public void setCredit_name(String credit_name) {
        this.credit_name = credit_name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(int period_unit) {
        this.period_unit = period_unit;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public double getAward_scale() {
        return award_scale;
    }

    public void setAward_scale(double award_scale) {
        this.award_scale = award_scale;
    }

    public TimeInfo getRepayment_time() {
        return repayment_time;
    }

    public void setRepayment_time(TimeInfo repayment_time) {
        this.repayment_time = repayment_time;
    }

    public String getCredit_image_filename() {
        return credit_image_filename;
    }

    public void setCredit_image_filename(String credit_image_filename) {
        this.credit_image_filename = credit_image_filename;
    }

    public int getBonus_type() {
        return bonus_type;
    }

    public void setBonus_type(int bonus_type) {
        this.bonus_type = bonus_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TimeInfo getTime() {
        return time;
    }

    public void setTime(TimeInfo time) {
        this.time = time;
    }

    public String getRepay_name() {
        return repay_name;
    }

    public void setRepay_name(String repay_name) {
        this.repay_name = repay_name;
    }

    public String getBid_image_filename() {
        return bid_image_filename;
    }

    public void setBid_image_filename(String bid_image_filename) {
        this.bid_image_filename = bid_image_filename;
    }

    public double getLoan_schedule() {
        return loan_schedule;
    }

    public void setLoan_schedule(double loan_schedule) {
        this.loan_schedule = loan_schedule;
    }

    public boolean is_diyongjuan() {
        return is_diyongjuan;
    }

    public void setIs_diyongjuan(boolean is_diyongjuan) {
        this.is_diyongjuan = is_diyongjuan;
    }

    public boolean is_hot() {
        return is_hot;
    }

    public void setIs_hot(boolean is_hot) {
        this.is_hot = is_hot;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getLockPeriod() {
        return lockPeriod;
    }

    public void setLockPeriod(int lockPeriod) {
        this.lockPeriod = lockPeriod;
    }

    /**
     * Lists all 46 fields by string concatenation, in an order unlike the declaration order.
     * Strings are quoted, so a null title prints title='null'; doubles print with a decimal point,
     * as amount=0.0; TimeInfo values print through their own toString. A record parsed from
     * {"id":7,"title":"A"} starts LabelInfo{dayBid='null', creditLevel='null', product_id=0 and
     * later shows id=7, amount=0.0, title='A'.
     */
    @Override
    public String toString() {
        return "LabelInfo{" +
                "dayBid='" + dayBid + '\'' +
                ", creditLevel='" + creditLevel + '\'' +
                ", product_id=" + product_id +
                ", credit_name='" + credit_name + '\'' +
                ", no='" + no + '\'' +
                ", product_name='" + product_name + '\'' +
                ", period_unit=" + period_unit +
                ", entityId='" + entityId + '\'' +
                ", award_scale=" + award_scale +
                ", repayment_time=" + repayment_time +
                ", credit_image_filename='" + credit_image_filename + '\'' +
                ", bonus_type=" + bonus_type +
                ", id=" + id +
                ", amount=" + amount +
                ", title='" + title + '\'' +
                ", time=" + time +
                ", repay_name='" + repay_name + '\'' +
                ", bid_image_filename='" + bid_image_filename + '\'' +
                ", loan_schedule=" + loan_schedule +
                ", is_diyongjuan=" + is_diyongjuan +
                ", is_hot=" + is_hot +
                ", user_id='" + user_id + '\'' +
                ", lockPeriod=" + lockPeriod +
                ", addapr=" + addapr +
                ", is_quality=" + is_quality +
                ", invest_expire_time=" + invest_expire_time +
                ", apr=" + apr +
                ", status=" + status +
                ", floatApr=" + floatApr +
                ", is_show_agency_name=" + is_show_agency_name +
                ", has_invested_amount=" + has_invested_amount +
                ", baseApr=" + baseApr +
                ", period=" + period +
                ", credit_level_id=" + credit_level_id +
                ", agency_name='" + agency_name + '\'' +
                ", small_image_filename='" + small_image_filename + '\'' +
                ", is_hongbao=" + is_hongbao +
                ", topApr=" + topApr +
                ", max_invest_amount=" + max_invest_amount +
                ", is_jiaxijuan=" + is_jiaxijuan +
                ", num=" + num +
                ", persistent=" + persistent +
                ", bonus=" + bonus +
                ", is_agency=" + is_agency +
                ", product_filename='" + product_filename + '\'' +
                ", funnyWord='" + funnyWord + '\'' +
                '}';
    }

    public double getAddapr() {
        return addapr;
    }

    public void setAddapr(double addapr) {
        this.addapr = addapr;
    }

    public boolean is_quality() {
        return is_quality;
    }

    public void setIs_quality(boolean is_quality) {
        this.is_quality = is_quality;
    }

    public TimeInfo getInvest_expire_time() {
        return invest_expire_time;
    }

    public void setInvest_expire_time(TimeInfo invest_expire_time) {
        this.invest_expire_time = invest_expire_time;
    }

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getFloatApr() {
        return floatApr;
    }

    public void setFloatApr(double floatApr) {
        this.floatApr = floatApr;
    }

    public boolean is_show_agency_name() {
        return is_show_agency_name;
    }

    public void setIs_show_agency_name(boolean is_show_agency_name) {
        this.is_show_agency_name = is_show_agency_name;
    }

    public double getHas_invested_amount() {
        return has_invested_amount;
    }

    public void setHas_invested_amount(double has_invested_amount) {
        this.has_invested_amount = has_invested_amount;
    }

    public double getBaseApr() {
        return baseApr;
    }

    public void setBaseApr(double baseApr) {
        this.baseApr = baseApr;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getCredit_level_id() {
        return credit_level_id;
    }

    public void setCredit_level_id(int credit_level_id) {
        this.credit_level_id = credit_level_id;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }

    public String getSmall_image_filename() {
        return small_image_filename;
    }

    public void setSmall_image_filename(String small_image_filename) {
        this.small_image_filename = small_image_filename;
    }

    public boolean is_hongbao() {
        return is_hongbao;
    }

    public void setIs_hongbao(boolean is_hongbao) {
        this.is_hongbao = is_hongbao;
    }

    public double getTopApr() {
        return topApr;
    }

    public void setTopApr(double topApr) {
        this.topApr = topApr;
    }

    public double getMax_invest_amount() {
        return max_invest_amount;
    }

    public void setMax_invest_amount(double max_invest_amount) {
        this.max_invest_amount = max_invest_amount;
    }

    public boolean is_jiaxijuan() {
        return is_jiaxijuan;
    }

    public void setIs_jiaxijuan(boolean is_jiaxijuan) {
        this.is_jiaxijuan = is_jiaxijuan;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    /**
     * isPersistent follows the standard boolean bean name, unlike the is_-style getters, so
     * bean-based tools see a property named persistent.
     */
    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public boolean is_agency() {
        return is_agency;
    }

    public void setIs_agency(boolean is_agency) {
        this.is_agency = is_agency;
    }

    public String getProduct_filename() {
        return product_filename;
    }

    public void setProduct_filename(String product_filename) {
        this.product_filename = product_filename;
    }
}
