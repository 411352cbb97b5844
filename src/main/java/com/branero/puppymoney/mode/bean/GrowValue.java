/*
 * Holds growth-value figures for three months as parsed by Gson. Each month's overall total, kept
 * as a String, is paired with the user's own value, kept as a double, plus a cap and a discount.
 * Unlike the beans beside it, it does not implement BaseBean. Plain getters and setters expose
 * every field, and toString prints them all.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;

public class GrowValue {
    // String	当月总成长值
    @SerializedName("currentMonth")
    private String currentMonth;
    // String	上月总的成长值
    @SerializedName("previousMonth")
    private String previousMonth;
    // String	上上月总的成长值
    @SerializedName("lastMonth")
    private String lastMonth;
    // Double	当月用户成长值
    @SerializedName("currentAmount")
    private double currentAmount;
    // Double	上月用户成长值
    @SerializedName("previousValue")
    private double previousValue;
    // Double	上上月用户成长值
    @SerializedName("lastValue")
    private double lastValue;
    // Double	用户成长值总共上限
    @SerializedName("upperLimit")
    private double upperLimit;
    // Double	用户折扣
    @SerializedName("discount")
    private double discount;

    /**
     * The month getters return the raw String totals, so comparing them with currentAmount or
     * other doubles needs parsing first.
     */
    public String getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(String currentMonth) {
        this.currentMonth = currentMonth;
    }

    public String getPreviousMonth() {
        return previousMonth;
    }

    public void setPreviousMonth(String previousMonth) {
        this.previousMonth = previousMonth;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(String lastMonth) {
        this.lastMonth = lastMonth;
    }

    /**
     * The user figure for the current month is read from the key currentAmount, while the two
     * earlier months use previousValue and lastValue.
     */
    public double getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(double currentAmount) {
        this.currentAmount = currentAmount;
    }

    public double getPreviousValue() {
        return previousValue;
    }

    public void setPreviousValue(double previousValue) {
        this.previousValue = previousValue;
    }

    public double getLastValue() {
        return lastValue;
    }

    public void setLastValue(double lastValue) {
        this.lastValue = lastValue;
    }

    /**
     * upperLimit and discount are primitives, so a response without them yields 0.0 for both.
     */
    public double getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(double upperLimit) {
        this.upperLimit = upperLimit;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    @Override
    public String toString() {
        // Month totals are quoted and user values printed bare. So a currentMonth of "120" with
        // nothing else parsed prints GrowValue{currentMonth='120', previousMonth='null', ...}.
        return "GrowValue{" +
                "currentMonth='" + currentMonth + '\'' +
                ", previousMonth='" + previousMonth + '\'' +
                ", lastMonth='" + lastMonth + '\'' +
                ", currentAmount=" + currentAmount +
                ", previousValue=" + previousValue +
                ", lastValue=" + lastValue +
                ", upperLimit=" + upperLimit +
                ", discount=" + discount +
                '}';
    }
}
