/*
 * Read-only Gson model of one points-mall product; integral is an int count of points, and image
 * is stored as the path sent.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  积分商城商品
 */
public class ShopItem {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    // 图片路径（相对商城地址）
    @SerializedName("image")
    private String image;
    // 所需积分
    @SerializedName("integral")
    private int integral;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getIntegral() {
        return integral;
    }
}
