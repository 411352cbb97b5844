/*
 * Read-only Gson model of one leaderboard row; keys missing from the JSON leave ranking and amount
 * at 0 and the strings null.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;

/**
 *  排行榜中的一行
 */
public class Rank {
    // 名次，从1开始
    @SerializedName("ranking")
    private int ranking;
    @SerializedName("userName")
    private String userName;
    @SerializedName("userPhone")
    private String userPhone;
    // 头像路径（相对 ApiConfig.baseUrl）
    @SerializedName("userPhoto")
    private String userPhoto;
    /**
     * A double, so large or fractional totals need formatting before display.
     */
    @SerializedName("amount")
    private double amount;

    public int getRanking() {
        return ranking;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public double getAmount() {
        return amount;
    }
}
