/*
 * Holds one coupon response parsed by Gson. It carries two lists of ReturnInfo records, the
 * minimum and maximum coupon texts and investment amounts, the next VIP step, a status code and
 * the error and message texts, all as public fields.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *  优惠券实体类
 */

public class YouHuiBean {

    /**
     * A list whose key is absent stays null rather than empty, so check for null before iterating.
     */
    @SerializedName("returnCurrentVolumes")
    public List<ReturnInfo> returnCurrentVolumes;
    @SerializedName("interestVolumes")
    public List<ReturnInfo> interestVolumes;// 利息券
    @SerializedName("needMinCouponStr")
    public String needMinCouponStr;
    @SerializedName("needMaxCouponStr")
    public String needMaxCouponStr;
    @SerializedName("needMinInvestAmount")
    public double needMinInvestAmount;
    @SerializedName("needMaxInvestAmount")
    public double needMaxInvestAmount;

    @SerializedName("remainInvestAmount")
    public double remainInvestAmount;// 下次Vip还剩剩余投资额
    @SerializedName("vipApr")
    public double vipApr;// 下次Vip年化率上涨幅度
    @SerializedName("status")
    public int status;// 状态码
    @SerializedName("error")
    public String error;
    @SerializedName("msg")
    public String msg;
    @SerializedName("couponMutex")
    public boolean couponMutex;// 投资券是否互斥 true互斥 false不互斥

}
