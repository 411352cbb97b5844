/*
 * Read-only Gson model of one referral reward record: invitee, lent amount, period, reward and a
 * TimeInfo timestamp.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  邀请收益记录
 */
public class Invite {
    // 被邀请人
    @SerializedName("name")
    private String name;
    // 出借金额
    @SerializedName("amount")
    private double amount;
    // 出借天数
    @SerializedName("period")
    private int period;
    // 邀请奖励
    @SerializedName("cps_award")
    private double cps_award;
    @SerializedName("time")
    private TimeInfo time;

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public int getPeriod() {
        return period;
    }

    public double getCps_award() {
        return cps_award;
    }

    public TimeInfo getTime() {
        return time;
    }
}
