/*
 * Maps one coupon record from JSON onto public fields through @SerializedName, with end_date
 * parsed as a nested TimeInfo object. Callers read and write the fields directly.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.entity.TimeInfo;

/**
 *  返金券信息
 */
public class ReturnInfo {
//    {"coupon_id":51176,"end_date":{"date":"2016-06-30 23:59:59","timezone_type":3,"timezone":"Asia/Chongqing"},
//     "id":1435,"typename":"CPS渠道优惠券返利","value":3.13}

    @SerializedName("coupon_id")
    public int coupon_id;
    @SerializedName("end_date")
    public TimeInfo end_date;
    @SerializedName("id")
    public int id;
    @SerializedName("typename")
    public String  typename;
    @SerializedName("value")
    public double value;
    /**
     * entityId has no entry in the sample above, and it stays 0 when the key is absent.
     */
    @SerializedName("entityId")
    public int entityId;
}
