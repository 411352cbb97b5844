/*
 * Read-only Gson model of a bank branch lookup result; fields absent from the JSON stay null.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  开户行信息
 */
public class CardInfo {
    // 联行号
    @SerializedName("bankCode")
    private String bankCode;
    // 开户行名称
    @SerializedName("lName")
    private String lName;
    // 地址
    @SerializedName("addr")
    private String addr;

    public String getBankCode() {
        return bankCode;
    }

    /**
     * The getter name keeps the field's lower-case l as it is.
     */
    public String getlName() {
        return lName;
    }

    public String getAddr() {
        return addr;
    }
}
