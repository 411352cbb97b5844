/*
 * Read-only Gson model of one medal: name, description, icon path and an int type code, returned
 * exactly as parsed.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;

/**
 *  勋章
 */
public class MedalInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    // 图标路径（相对 ApiConfig.baseUrl）
    @SerializedName("icon")
    private String icon;
    // 获取途径：1、2 邀请，3 投资，4 商城，5 大厅
    @SerializedName("type")
    private int type;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }
}
