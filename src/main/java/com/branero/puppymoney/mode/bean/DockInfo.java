/*
 * Read-only Gson model of the home-page floating entry: a status int, an image path and a target
 * path, and a badge count, all returned unchanged.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;

/**
 *  首页悬浮入口
 */
public class DockInfo {
    // 1 显示
    @SerializedName("status")
    private int status;
    // 图片路径（相对 ApiConfig.baseUrl）
    @SerializedName("imgUrl")
    private String imgUrl;
    // 点击打开的页面
    @SerializedName("contentUrl")
    private String contentUrl;
    // 角标数字，0 时不显示
    @SerializedName("numbers")
    private int numbers;

    public int getStatus() {
        return status;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public int getNumbers() {
        return numbers;
    }
}
