/*
 * Read-only Gson model of one listed loan product, with rate figures, term, progress, a status
 * code and three flags.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  出借列表中的一个标的
 */
public class InvestItem {
    @SerializedName("borrowId")
    private String borrowId;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    // 年化利率（含奖励）
    @SerializedName("rate")
    private double rate;
    // 奖励利率
    @SerializedName("bonus")
    private double bonus;
    // 期限（天）
    @SerializedName("days")
    private int days;
    // 进度（百分比）
    @SerializedName("progress")
    private double progress;
    // 状态：1、2 可投，4 还款中，5 已完成
    @SerializedName("status")
    private String status;
    /**
     * Gson reads these as JSON booleans; a missing key leaves the flag false.
     */
    @SerializedName("tagOne")
    private boolean tagOne;
    @SerializedName("tagTwo")
    private boolean tagTwo;
    @SerializedName("tagThree")
    private boolean tagThree;

    public String getBorrowId() {
        return borrowId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public double getRate() {
        return rate;
    }

    public double getBonus() {
        return bonus;
    }

    public int getDays() {
        return days;
    }

    public double getProgress() {
        return progress;
    }

    public String getStatus() {
        return status;
    }

    public boolean isTagOne() {
        return tagOne;
    }

    public boolean isTagTwo() {
        return tagTwo;
    }

    public boolean isTagThree() {
        return tagThree;
    }
}
