/*
 * Adds two amounts to the fields inherited from NewBankCardInfo. Gson reads both as strings rather
 * than numbers, so callers must parse them before any arithmetic, and a missing key leaves them
 * null.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

public class WithdrawBankCardInfo extends NewBankCardInfo {
    //当前账户余额
    @SerializedName("userBalance")
    private String userBalance;
    //分润账户提现总金额
    @SerializedName("withdrawProfit")
    private String withdrawProfit;

    public String getWithdrawProfit() {
        return withdrawProfit;
    }

    public void setWithdrawProfit(String withdrawProfit) {
        this.withdrawProfit = withdrawProfit;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

}
