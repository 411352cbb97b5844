/*
 * Holds one commodity record that Gson fills from JSON, with each field tied to its JSON key by
 * SerializedName, and offers plain getters and setters plus a readable toString. It also carries
 * tType, which has no SerializedName; only the constructors set it and only gettType reads it. The
 * time and end_time fields hold nested TimeInfo objects, so Gson parses those sub-objects by the
 * same key-mapping rules.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * @ClassName: CommoditysInfo
 * @Description: 商品信息类的实体
 * 
 */

public class CommoditysInfo implements Serializable {

    /**
     * Stays at -1 unless the int constructor sets it. With no SerializedName, Gson reads and
     * writes it under its own field name, tType, and toString leaves it out.
     */
    private int tType = -1;
    /**
     * The JSON key is spelled "tiem", so payloads must use that exact key for Gson to fill time. A
     * key named "time" is not mapped to this field.
     */
    @SerializedName("tiem")
    private TimeInfo time;// 所关联的时间类
    @SerializedName("id")
    private String id;// 商品编号
    @SerializedName("commoditysname")
    private String commoditysname;// 商品的名字
    /**
     * Held as a long here, while CommoditysStandardInfo keeps its integral as a String, so a value
     * from one must be converted before it is compared with the other.
     */
    @SerializedName("integral")
    private long integral;// 所需要货币
    @SerializedName("ex_image")
    private String ex_image;// 商品图片
    @SerializedName("page_image")
    private String page_image;// 商品页面展示图片
    @SerializedName("type")
    private int type;// 商品的类型 0:虚拟产品 1：实体产品
    @SerializedName("commoditystate")
    private int commoditystate;// 商品的 0 启用 1 禁用
    @SerializedName("state")
    private boolean state;// true 是推荐
    @SerializedName("end_time")
    private TimeInfo end_time;// 商品下架时间
    @SerializedName("is_dell")
    private boolean is_dell;// 逻辑删除商品
    @SerializedName("describes")
    private String describes;// 商品的描述
    @SerializedName("dity_count")
    private int dity_count;

    /**
     * Leaves every field at its Java default except tType, which keeps its -1 initializer; Gson
     * can build instances through this no-argument constructor.
     */
    public CommoditysInfo() {
        super();
    }

    /**
     * @param tType
     */
    public CommoditysInfo(int tType) {
        super();
        this.tType = tType;
    }

    /**
     * Sets only the name and image and does not go through the tType constructor, so tType stays
     * -1 and every other field keeps its default.
     */
    public CommoditysInfo(String commoditysname, String ex_image) {
        this.commoditysname = commoditysname;
        this.ex_image = ex_image;
    }

    /**
     * @return tType
     */
    public int gettType() {
        return tType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints the JSON-bound fields in declaration order with String fields in single quotes.
        // Nested TimeInfo values print through their own toString, and null fields print as null.
        return "CommoditysInfo{" + "time=" + time + ", id='" + id + '\''
                + ", commoditysname='" + commoditysname + '\'' + ", integral="
                + integral + ", ex_image='" + ex_image + '\''
                + ", page_image='" + page_image + '\'' + ", type=" + type
                + ", commoditystate=" + commoditystate + ", state=" + state
                + ", end_time=" + end_time + ", is_dell=" + is_dell
                + ", describes='" + describes + '\'' + ", dity_count="
                + dity_count + '}';
    }

    public TimeInfo getTime() {
        return time;
    }

    public void setTime(TimeInfo time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommoditysname() {
        return commoditysname;
    }

    public void setCommoditysname(String commoditysname) {
        this.commoditysname = commoditysname;
    }

    public long getIntegral() {
        return integral;
    }

    public void setIntegral(long integral) {
        this.integral = integral;
    }

    public String getEx_image() {
        return ex_image;
    }

    public void setEx_image(String ex_image) {
        this.ex_image = ex_image;
    }

    public String getPage_image() {
        return page_image;
    }

    public void setPage_image(String page_image) {
        this.page_image = page_image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCommoditystate() {
        return commoditystate;
    }

    public void setCommoditystate(int commoditystate) {
        this.commoditystate = commoditystate;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public TimeInfo getEnd_time() {
        return end_time;
    }

    public void setEnd_time(TimeInfo end_time) {
        this.end_time = end_time;
    }

    public boolean is_dell() {
        return is_dell;
    }

    public void setIs_dell(boolean is_dell) {
        this.is_dell = is_dell;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public int getDity_count() {
        return dity_count;
    }

    public void setDity_count(int dity_count) {
        this.dity_count = dity_count;
    }



}
