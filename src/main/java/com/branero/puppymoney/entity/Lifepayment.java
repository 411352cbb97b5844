/*
 * Mutable Gson model of a utility-bill account that is Serializable, so it can pass between
 * screens. Name, unit, account number, image path, payment type and exchange type have setters.
 * The four address fields have only getters and are set by Gson alone.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *  生活缴费账户（户名、缴费单位、户号、地址）
 */
@SuppressWarnings("serial")
public class Lifepayment implements Serializable {
    @SerializedName("user_name")
    private String user_name;
    // 0：填写的户号，1：账单照片
    @SerializedName("payment_type")
    private int payment_type;
    // 缴费单位
    @SerializedName("payment_unit")
    private String payment_unit;
    // 户号
    @SerializedName("account_num")
    private String account_num;
    // 账单照片路径
    @SerializedName("img_url")
    private String img_url;
    // 缴费类型
    @SerializedName("exchange_type")
    private int exchange_type;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("area")
    private String area;
    @SerializedName("detail_address")
    private String detail_address;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public String getPayment_unit() {
        return payment_unit;
    }

    public void setPayment_unit(String payment_unit) {
        this.payment_unit = payment_unit;
    }

    public String getAccount_num() {
        return account_num;
    }

    public void setAccount_num(String account_num) {
        this.account_num = account_num;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setExchange_type(int exchange_type) {
        this.exchange_type = exchange_type;
    }

    public int getExchange_type() {
        return exchange_type;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetail_address() {
        return detail_address;
    }
}
