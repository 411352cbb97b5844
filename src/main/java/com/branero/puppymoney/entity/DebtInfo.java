/*
 * Read-only Gson model of one debt holding; amount and interest are kept as text exactly as the
 * server sent them, with no numeric parsing here.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  债权信息
 */
public class DebtInfo {
    @SerializedName("title")
    private String title;
    // 状态：-1、0 等
    @SerializedName("status")
    private int status;
    // 出借本金
    @SerializedName("amount")
    private String amount;
    // 参考收益
    @SerializedName("interest")
    private String interest;
    // 还款日期
    @SerializedName("repayDate")
    private TimeInfo repayDate;

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getInterest() {
        return interest;
    }

    public TimeInfo getRepayDate() {
        return repayDate;
    }
}
