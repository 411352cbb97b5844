/*
 * Read-only Gson model that carries the server time as the raw string received.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  服务器当前时间，用作支付订单时间
 */
public class ServerTime {
    @SerializedName("time")
    private String time;

    public String getTime() {
        return time;
    }
}
