/*
 * Holds one account snapshot read from JSON by Gson, with each field tied to a key by
 * @SerializedName and exposed through a getter and setter. Amounts and rates are doubles,
 * identifiers and the remark are Strings, and time is a nested TimeInfo. Nothing is computed from
 * other fields, so sumBuy, sumIncome and yesterdayIncome are only what the JSON supplied.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.base.BaseBean;
import com.branero.puppymoney.entity.TimeInfo;

public class ExperienceAccount implements BaseBean {
    @SerializedName("currentRate")
    private double currentRate;// 当前利率
    /**
     * Being primitive doubles, these amounts default to 0.0 when their keys are missing, which
     * looks the same as a true zero balance.
     */
    @SerializedName("holdAmount")
    private double holdAmount;// 当前持有金额
    @SerializedName("id")
    private String id;// 账户ID
    @SerializedName("remark")
    private String remark; // 备注
    @SerializedName("sumBuy")
    private double sumBuy;// 累计体验金额
    @SerializedName("sumIncome")
    private double sumIncome;// 累计收益
    @SerializedName("yesterdayIncome")
    private double yesterdayIncome; // 昨日收益
    @SerializedName("userId")
    private String userId; // 用户ID
    /**
     * Unlike the doubles above, this field stays null when the JSON has no time key.
     */
    @SerializedName("time")
    private TimeInfo time;// 账户时间信息

    public double getCurrentRate() {
        return currentRate;
    }

    public void setCurrentRate(double currentRate) {
        this.currentRate = currentRate;
    }

    public double getHoldAmount() {
        return holdAmount;
    }

    public void setHoldAmount(double holdAmount) {
        this.holdAmount = holdAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getSumBuy() {
        return sumBuy;
    }

    public void setSumBuy(double sumBuy) {
        this.sumBuy = sumBuy;
    }

    public double getSumIncome() {
        return sumIncome;
    }

    public void setSumIncome(double sumIncome) {
        this.sumIncome = sumIncome;
    }

    public double getYesterdayIncome() {
        return yesterdayIncome;
    }

    public void setYesterdayIncome(double yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public TimeInfo getTime() {
        return time;
    }

    public void setTime(TimeInfo time) {
        this.time = time;
    }
}
