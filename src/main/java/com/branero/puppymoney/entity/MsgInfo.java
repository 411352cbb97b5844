package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  站内消息
 */
public class MsgInfo {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("time")
    private TimeInfo time;

    /**
     * 0 when the id key is missing.
     */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Null when the time object is missing.
     */
    public TimeInfo getTime() {
        return time;
    }
}
