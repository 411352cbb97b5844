/*
 * Read-only Gson model holding one title and content pair; both are null when their keys are
 * absent.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  借款人信息披露的一项：标题和内容
 */
public class BidRzfxxInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
