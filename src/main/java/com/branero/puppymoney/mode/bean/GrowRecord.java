/*
 * Read-only Gson model of one growth-value change, with a description, an int amount, an increase
 * flag and a millisecond creation time; nothing here combines the amount and the flag.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;

/**
 *  成长值记录
 */
public class GrowRecord {
    @SerializedName("description")
    private String description;
    // 变化值，不带符号
    @SerializedName("changeAmount")
    private int changeAmount;
    // true 为增加，false 为减少
    @SerializedName("increase")
    private boolean increase;
    // 毫秒时间戳
    @SerializedName("createTime")
    private long createTime;

    public String getDescription() {
        return description;
    }

    public int getChangeAmount() {
        return changeAmount;
    }

    public boolean isIncrease() {
        return increase;
    }

    public long getCreateTime() {
        return createTime;
    }
}
