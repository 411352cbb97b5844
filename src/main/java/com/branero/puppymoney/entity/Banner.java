/*
 * Gson fills these public fields from JSON keys of the same names; the class has no other logic.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  积分商城轮播图。字段直接读取，没有访问方法
 */
public class Banner {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    // 图片路径（相对商城地址）
    @SerializedName("imagePath")
    public String imagePath;
    // 链接地址
    @SerializedName("url")
    public String url;
    // 商品id，大于0时打开商品详情
    @SerializedName("goodsId")
    public int goodsId;
}
