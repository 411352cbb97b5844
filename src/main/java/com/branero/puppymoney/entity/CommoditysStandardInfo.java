/*
 * Holds one commodity spec record that Gson fills from JSON: a nested TimeInfo plus id, types,
 * integral and dity_id, each read and written through plain getters and setters.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * @ClassName: CommoditysStandardInfo
 * @Description: 商品规则类的实体
 * 
 */
public class CommoditysStandardInfo {

    @SerializedName("time")
    private TimeInfo time;// 所关联的时间类
    @SerializedName("id")
    private String id;
    @SerializedName("types")
    private String types;
    /**
     * Kept as a String, while CommoditysInfo holds integral as a long, so callers must parse this
     * value before doing arithmetic with it.
     */
    @SerializedName("integral")
    private String integral;
    @SerializedName("dity_id")
    private String dity_id;

    public CommoditysStandardInfo() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public TimeInfo getTime() {
        return time;
    }

    public void setTime(TimeInfo time) {
        this.time = time;
    }

    public String getDity_id() {
        return dity_id;
    }

    public void setDity_id(String dity_id) {
        this.dity_id = dity_id;
    }



}
