package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 * If annualized or periods is absent from the JSON, the field stays 0.
 */
public class Apr {

    @SerializedName("annualized")
    public double annualized;

    @SerializedName("periods")
    public int periods;
}
