/*
 * Gson-mapped public fields id, apr, place, min_period and max_period; the ints and the double
 * default to 0 when absent.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;

public class LiLvBean {
    @SerializedName("id")
    public int id;
    @SerializedName("apr")
    public double apr;
    @SerializedName("place")
    public int place;
    @SerializedName("min_period")
    public int min_period;
    @SerializedName("max_period")
    public int max_period;
}
