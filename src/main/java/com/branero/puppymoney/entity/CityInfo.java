/*
 * Read-only Gson model pairing an entity id with a display name, both kept as strings.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  省份信息
 */
public class CityInfo {
    @SerializedName("entityId")
    private String entityId;
    @SerializedName("name")
    private String name;

    public String getEntityId() {
        return entityId;
    }

    public String getName() {
        return name;
    }
}
