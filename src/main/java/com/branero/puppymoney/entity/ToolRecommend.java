/*
 * Holds the text of a recommended tool's rules and details, as Gson reads them from JSON keys
 * matching each field name. Every field is a public String, time fields included, read directly
 * with no accessors. A missing key leaves its field null.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

public class ToolRecommend {

    @SerializedName("income_rule")
    public String income_rule;
    @SerializedName("lend_rule")
    public String lend_rule;
    @SerializedName("again_subscribe_rule")
    public String again_subscribe_rule;
    @SerializedName("how_end_service")
    public String how_end_service;
    @SerializedName("end_service_time")
    public String end_service_time;
    @SerializedName("renewal_reward")
    public String renewal_reward;
    @SerializedName("start_interest_time")
    public String start_interest_time;
    @SerializedName("service_introduction")
    public String service_introduction;
    @SerializedName("image_url")
    public String image_url;
}
