/*
 * Read-only Gson model of one fund record, with a signed amount string, a millisecond time and an
 * optional repayment detail.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;

/**
 *  资金记录
 */
public class CapitalRecordBean {
    // 摘要
    @SerializedName("summary")
    private String summary;
    // 带符号的金额，"+" 为收入
    @SerializedName("amount")
    private String amount;
    // 毫秒时间戳
    @SerializedName("time")
    private long time;
    // 回款明细，没有时为 null
    @SerializedName("repaymentDetail")
    private RepaymentDetail repaymentDetail;

    public String getSummary() {
        return summary;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Raw milliseconds; wrap them in a Date to format them.
     */
    public long getTime() {
        return time;
    }

    public RepaymentDetail getRepaymentDetail() {
        return repaymentDetail;
    }
}
