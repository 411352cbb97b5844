/*
 * Read-only Gson model of one bid-appointment record; Gson fills the private fields from the named
 * JSON keys, and the getters only return them.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  约标记录
 */
public class BidAboutDetails {
    @SerializedName("bid_id")
    private int bid_id;
    // 发起时间
    @SerializedName("time")
    private TimeInfo time;
    // 期限范围：1 以下，2 区间，3 以上
    @SerializedName("place")
    private int place;
    @SerializedName("min_period")
    private int min_period;
    @SerializedName("max_period")
    private int max_period;
    @SerializedName("amount")
    private double amount;
    @SerializedName("apr")
    private double apr;
    @SerializedName("status")
    private int status;
    // 失败原因
    @SerializedName("reason")
    private String reason;

    public int getBid_id() {
        return bid_id;
    }

    public TimeInfo getTime() {
        return time;
    }

    public int getPlace() {
        return place;
    }

    public int getMin_period() {
        return min_period;
    }

    public int getMax_period() {
        return max_period;
    }

    public double getAmount() {
        return amount;
    }

    public double getApr() {
        return apr;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
