package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  匹配的标的信息
 */
public class MatchBidInfo {
    /**
     * Bid id is kept as text.
     */
    @SerializedName("bidId")
    private String bidId;
    @SerializedName("title")
    private String title;
    // 已匹配金额
    @SerializedName("matchAmount")
    private String matchAmount;
    // 匹配时间
    @SerializedName("time")
    private String time;

    public String getBidId() {
        return bidId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Amount and time are strings as sent; nothing here parses them.
     */
    public String getMatchAmount() {
        return matchAmount;
    }

    public String getTime() {
        return time;
    }
}
