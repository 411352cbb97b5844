/*
 * Holds amount, mobile, appointTime and period, which Gson fills from same-named JSON keys into
 * public fields without accessors.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

public class LendUser {
    @SerializedName("amount")
    public double amount;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("appointTime")
    public String appointTime;
    @SerializedName("period")
    public String period;
}
