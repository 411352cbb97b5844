/*
 * Write-only holder of payment request parameters. Each setter stores one string, and Gson writes
 * it out under the exact parameter name in @SerializedName. There are no getters, so the values
 * are read back only through serialization. Fields never set stay null, and Gson with default
 * settings leaves them out of the JSON.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  连连支付订单，字段名即支付请求的参数名
 */
public class PayOrder {
    @SerializedName("busi_partner")
    private String busi_partner;
    @SerializedName("no_order")
    private String no_order;
    @SerializedName("dt_order")
    private String dt_order;
    @SerializedName("name_goods")
    private String name_goods;
    @SerializedName("notify_url")
    private String notify_url;
    @SerializedName("sign_type")
    private String sign_type;
    @SerializedName("valid_order")
    private String valid_order;
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("id_no")
    private String id_no;
    @SerializedName("acct_name")
    private String acct_name;
    /**
     * The amount is a string, so its exact text, such as the number of decimal places, is what
     * gets serialized; no number formatting happens here.
     */
    @SerializedName("money_order")
    private String money_order;
    @SerializedName("card_no")
    private String card_no;
    @SerializedName("risk_item")
    private String risk_item;
    @SerializedName("oid_partner")
    private String oid_partner;
    /**
     * Nothing here recomputes sign; changing any other field after setSign leaves sign as it was.
     */
    @SerializedName("sign")
    private String sign;

    public void setBusi_partner(String busi_partner) {
        this.busi_partner = busi_partner;
    }

    public void setNo_order(String no_order) {
        this.no_order = no_order;
    }

    public void setDt_order(String dt_order) {
        this.dt_order = dt_order;
    }

    public void setName_goods(String name_goods) {
        this.name_goods = name_goods;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setValid_order(String valid_order) {
        this.valid_order = valid_order;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public void setAcct_name(String acct_name) {
        this.acct_name = acct_name;
    }

    public void setMoney_order(String money_order) {
        this.money_order = money_order;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setRisk_item(String risk_item) {
        this.risk_item = risk_item;
    }

    public void setOid_partner(String oid_partner) {
        this.oid_partner = oid_partner;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
