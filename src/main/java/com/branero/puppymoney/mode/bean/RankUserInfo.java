/*
 * Carries one entry of a ranking list as Gson parses it. Each field is bound to its JSON key by
 * @SerializedName and exposed through getters and setters that store and return values unchanged.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;

/**
 *  排行用户信息
 */
public class RankUserInfo {
    // 金额
    @SerializedName("amount")
    private String amount;
    // 人数
    @SerializedName("count")
    private int count;
    // 用户名
    @SerializedName("name")
    private String name;
    // 照片
    @SerializedName("photo")
    private String photo;
    // 排位差
    @SerializedName("diff")
    private String diff;
    // 排行
    @SerializedName("userRank")
    private String userRank;
    //真实姓名
    @SerializedName("realityName")
    private String realityName;

    /**
     * amount, diff and userRank are kept as strings, so they must be parsed before any arithmetic
     * or ordering. Compared as strings, "10" sorts before "9".
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRealityName() {
        return realityName;
    }

    public void setRealityName(String realityName) {
        this.realityName = realityName;
    }

    /**
     * count is an int, so it reads 0 when the key is absent from the response.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }
}
