/*
 * Carries one coupon's terms as Gson reads them: two display strings, four int rules and a nested
 * TimeInfo, each private behind a plain getter and setter pair. Nothing here checks or derives
 * values, so callers get back exactly what the JSON or a setter supplied.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

public class UseCoupon {
    @SerializedName("coupon_value_str")
    private String coupon_value_str;
    @SerializedName("coupon_type_str")
    private String coupon_type_str;
    /**
     * This and the three int fields below take whole JSON numbers. A missing key leaves them at 0,
     * which a caller cannot tell apart from a zero that was actually sent.
     */
    @SerializedName("coupon_type")
    private int coupon_type;
    @SerializedName("calc_period")
    private int calc_period;
    @SerializedName("invest_least_period")
    private int invest_least_period;
    @SerializedName("invest_least_amount")
    private int invest_least_amount;
    /**
     * Bound to a nested JSON object and null when the key is absent, so callers of getUse_time
     * must handle null.
     */
    @SerializedName("use_time")
    private TimeInfo use_time;


    public String getCoupon_value_str() {
        return coupon_value_str;
    }

    public void setCoupon_value_str(String coupon_value_str) {
        this.coupon_value_str = coupon_value_str;
    }

    public String getCoupon_type_str() {
        return coupon_type_str;
    }

    public void setCoupon_type_str(String coupon_type_str) {
        this.coupon_type_str = coupon_type_str;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public int getCalc_period() {
        return calc_period;
    }

    public void setCalc_period(int calc_period) {
        this.calc_period = calc_period;
    }

    public int getInvest_least_period() {
        return invest_least_period;
    }

    public void setInvest_least_period(int invest_least_period) {
        this.invest_least_period = invest_least_period;
    }

    public int getInvest_least_amount() {
        return invest_least_amount;
    }

    public void setInvest_least_amount(int invest_least_amount) {
        this.invest_least_amount = invest_least_amount;
    }

    public TimeInfo getUse_time() {
        return use_time;
    }

    public void setUse_time(TimeInfo use_time) {
        this.use_time = use_time;
    }

    /**
     * Strings print inside single quotes and ints print bare; use_time prints through TimeInfo's
     * own toString, or as null.
     */
    @Override
    public String toString() {
        return "UseCoupon{" +
                "coupon_value_str='" + coupon_value_str + '\'' +
                ", coupon_type_str='" + coupon_type_str + '\'' +
                ", coupon_type=" + coupon_type +
                ", calc_period=" + calc_period +
                ", invest_least_period=" + invest_least_period +
                ", invest_least_amount=" + invest_least_amount +
                ", use_time=" + use_time +
                '}';
    }
}
