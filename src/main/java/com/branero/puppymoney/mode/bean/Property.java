/*
 * Holds one snapshot of an account's money figures as Gson parses it, each field bound by
 * @SerializedName to the JSON key spelled the same way. Gson fills the fields by reflection, and
 * the getters and setters serve code that reads or changes the object afterwards. No method
 * computes or checks anything. Totals such as totalBalance are stored as received and are not kept
 * in step with the parts they may be built from. A key missing from the JSON leaves its field at
 * the Java default: 0 or 0.0 for numbers, and null for strings and for experienceAccount.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.base.BaseBean;

/**
 *  资产
 */
public class Property implements BaseBean{
    /**
     * balance : 1595.51
     * coupon : 38.0
     * cpsAward : 2.01
     * experienceAccount : {"totalBalance":0,"totalProfit":0,"waitForProfit":0,"experienceBalance":0,"freezeBalance":0,"status":false}
     * experienceGoldBy : 0.0
     * freeze : 0.0
     * lendFreeze : 0.0
     * letterMaxId :
     * newsMaxId :
     * profit : 8.74
     * realityName :
     * repayFreeze : 0.0
     * returnVolume : 0.0
     * sumGotSubsidy : 0
     * sumSubsidy : 4890.25
     * totalBalance : 1634.25
     * totalIncome : 13.49
     * totalWaitFor : 0.0
     * unreadLetters : 0
     * unreadNews : 0
     * vipGrade : 2
     * waitForProfit : 0
     */

    @SerializedName("balance")
    private double balance;
    /**
     * Gson reads double fields with JsonReader.nextDouble, which also accepts a number sent as a
     * JSON string such as "38.0". A value that is not numeric raises an exception and fails the
     * whole parse.
     */
    @SerializedName("coupon")
    private double coupon;
    @SerializedName("cpsAward")
    private double cpsAward;
    /**
     * Nested JSON object mapped to its own class. When the key is absent or JSON null the field
     * stays null, so callers of getExperienceAccount must check for null before reading its
     * members.
     */
    @SerializedName("experienceAccount")
    private ExperienceAccount experienceAccount;
    @SerializedName("experienceGoldBy")
    private double experienceGoldBy;
    @SerializedName("freeze")
    private double freeze;
    @SerializedName("lendFreeze")
    private double lendFreeze;
    /**
     * The ids are strings, so they keep the exact text the server sent, and a numeric JSON value
     * is still read as its text rather than failing.
     */
    @SerializedName("letterMaxId")
    private String letterMaxId;
    @SerializedName("newsMaxId")
    private String newsMaxId;
    @SerializedName("profit")
    private double profit;
    @SerializedName("realityName")
    private String realityName;
    @SerializedName("repayFreeze")
    private double repayFreeze;
    @SerializedName("returnVolume")
    private double returnVolume;
    /**
     * The sample lists sumGotSubsidy as the whole number 0. A double field accepts it and stores
     * 0.0.
     */
    @SerializedName("sumGotSubsidy")
    private double sumGotSubsidy;
    @SerializedName("sumSubsidy")
    private double sumSubsidy;
    /**
     * taBill has no entry in the sample above. When the server omits it, getTaBill returns 0.0,
     * which cannot be told apart from a real zero.
     */
    @SerializedName("taBill")
    private double taBill;
    @SerializedName("totalBalance")
    private double totalBalance;
    @SerializedName("totalIncome")
    private double totalIncome;
    @SerializedName("totalWaitFor")
    private double totalWaitFor;
    /**
     * These counters are int. A whole JSON number such as 0 parses, but a fractional one such as
     * 2.5 cannot be held exactly, so Gson rejects the response.
     */
    @SerializedName("unreadLetters")
    private int unreadLetters;
    @SerializedName("unreadNews")
    private int unreadNews;
    @SerializedName("vipGrade")
    private int vipGrade;
    @SerializedName("waitForProfit")
    private double waitForProfit;

    /**
     * Getters return the stored value as is. Setters overwrite it with no range or sign check, so
     * a negative amount is kept.
     */
    public double getLendFreeze() {
        return lendFreeze;
    }

    public void setLendFreeze(double lendFreeze) {
        this.lendFreeze = lendFreeze;
    }

    public double getRepayFreeze() {
        return repayFreeze;
    }

    public void setRepayFreeze(double repayFreeze) {
        this.repayFreeze = repayFreeze;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public String getLetterMaxId() {
        return letterMaxId;
    }

    public void setLetterMaxId(String letterMaxId) {
        this.letterMaxId = letterMaxId;
    }

    public String getNewsMaxId() {
        return newsMaxId;
    }

    public void setNewsMaxId(String newsMaxId) {
        this.newsMaxId = newsMaxId;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public int getUnreadLetters() {
        return unreadLetters;
    }

    public void setUnreadLetters(int unreadLetters) {
        this.unreadLetters = unreadLetters;
    }

    public int getUnreadNews() {
        return unreadNews;
    }

    public void setUnreadNews(int unreadNews) {
        this.unreadNews = unreadNews;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public double getTotalWaitFor() {
        return totalWaitFor;
    }

    public void setTotalWaitFor(double totalWaitFor) {
        this.totalWaitFor = totalWaitFor;
    }

    public double getTaBill() {
        return taBill;
    }

    public void setTaBill(double taBill) {
        this.taBill = taBill;
    }

    public double getExperienceGoldBy() {
        return experienceGoldBy;
    }

    public void setExperienceGoldBy(double experienceGoldBy) {
        this.experienceGoldBy = experienceGoldBy;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getReturnVolume() {
        return returnVolume;
    }

    public void setReturnVolume(double returnVolume) {
        this.returnVolume = returnVolume;
    }

    /**
     * Returns the held ExperienceAccount instance itself, so changes made through it show up in
     * this Property.
     */
    public ExperienceAccount getExperienceAccount() {
        return experienceAccount;
    }

    public void setExperienceAccount(ExperienceAccount experienceAccount) {
        this.experienceAccount = experienceAccount;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public double getFreeze() {
        return freeze;
    }

    public void setFreeze(double freeze) {
        this.freeze = freeze;
    }

    public String getRealityName() {
        return realityName;
    }

    public void setRealityName(String realityName) {
        this.realityName = realityName;
    }

    public double getCpsAward() {
        return cpsAward;
    }

    public void setCpsAward(double cpsAward) {
        this.cpsAward = cpsAward;
    }

    public double getWaitForProfit() {
        return waitForProfit;
    }

    public void setWaitForProfit(double waitForProfit) {
        this.waitForProfit = waitForProfit;
    }

    public double getSumGotSubsidy() {
        return sumGotSubsidy;
    }

    public void setSumGotSubsidy(double sumGotSubsidy) {
        this.sumGotSubsidy = sumGotSubsidy;
    }

    public double getCoupon() {
        return coupon;
    }

    public void setCoupon(double coupon) {
        this.coupon = coupon;
    }

    public double getSumSubsidy() {
        return sumSubsidy;
    }

    /**
     * Like the other setters, this one only replaces its own field, and no other field is
     * recalculated, totals included.
     */
    public void setSumSubsidy(double sumSubsidy) {
        this.sumSubsidy = sumSubsidy;
    }
}
