/*
 * Gson-mapped rate entry whose SerializedName annotations bind JSON keys to public fields.
 */
package com.branero.puppymoney.mode;

import com.google.gson.annotations.SerializedName;

public class ProductRate {
    /**
     * The JSON key id fills itemId; the other fields keep their JSON names.
     */
    @SerializedName(value = "id")
    public int itemId;
    @SerializedName(value = "apr")
    public double apr;
    @SerializedName(value = "vipApr")
    public double vipApr;
    @SerializedName(value = "addApr")
    public double addApr;
    @SerializedName(value = "period")
    public int period;
    @SerializedName(value = "minAmount")
    public double minAmount;
}
