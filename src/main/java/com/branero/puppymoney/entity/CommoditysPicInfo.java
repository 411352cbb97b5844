/*
 * Holds one commodity picture record that Gson fills from JSON: the time, dity_id and inside_img
 * keys map to public fields, which the getters and setters also read and write.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * @ClassName: CommoditysPicInfo
 * @Description: 商品图片类的实体
 * 
 */
public class CommoditysPicInfo {

    @SerializedName("time")
    public TimeInfo time;
    /**
     * Held as a long here, while CommoditysStandardInfo keeps its dity_id as a String.
     */
    @SerializedName("dity_id")
    public long dity_id;
    @SerializedName("inside_img")
    public String inside_img;

    public CommoditysPicInfo() {
        super();
    }

    public long getDity_id() {
        return dity_id;
    }

    public void setDity_id(long dity_id) {
        this.dity_id = dity_id;
    }

    public String getInside_img() {
        return inside_img;
    }

    public void setInside_img(String inside_img) {
        this.inside_img = inside_img;
    }

    public TimeInfo getTime() {
        return time;
    }

    public void setTime(TimeInfo time) {
        this.time = time;
    }



}
