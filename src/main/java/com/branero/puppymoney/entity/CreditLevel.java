/*
 * Holds one credit level record that Gson fills from JSON, with each field tied to its key by
 * SerializedName. Each of the three boolean fields has two getters that return the same value, an
 * is-form and a get-form, so code using either naming style reads it. Once the object is parsed,
 * the setters are the only way to change its fields.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

public class CreditLevel {
    /**
     * The JSON key keeps the is prefix, so payloads must send isEnable rather than enable, and
     * both isEnable() and getIsEnable() read this field.
     */
    @SerializedName("isEnable")
    private boolean isEnable;
    @SerializedName("isAllowOverdue")
    private boolean isAllowOverdue;
    @SerializedName("lazy")
    private boolean lazy;
    @SerializedName("id")
    private int id;
    @SerializedName("mustItems")
    private String mustItems;
    @SerializedName("imageFilename")
    private String imageFilename;
    /**
     * Declared as an int, so a JSON value with a fraction or outside the int range makes Gson's
     * parse fail instead of filling this field.
     */
    @SerializedName("minCreditScore")
    private int minCreditScore;
    @SerializedName("name")
    private String name;
    /**
     * Uses the snake-case key order_sort, while the other fields use camel-case keys.
     */
    @SerializedName("order_sort")
    private int order_sort;
    @SerializedName("minAuditItems")
    private int minAuditItems;
    @SerializedName("suggest")
    private String suggest;

    public boolean isEnable() {
        return this.isEnable;
    }

    public boolean isAllowOverdue() {
        return this.isAllowOverdue;
    }

    public boolean isLazy() {
        return this.lazy;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public boolean getIsEnable() {
        return this.isEnable;
    }

    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    public String getImageFilename() {
        return this.imageFilename;
    }

    public void setMinCreditScore(int minCreditScore) {
        this.minCreditScore = minCreditScore;
    }

    public int getMinCreditScore() {
        return this.minCreditScore;
    }

    public void setIsAllowOverdue(boolean isAllowOverdue) {
        this.isAllowOverdue = isAllowOverdue;
    }

    public boolean getIsAllowOverdue() {
        return this.isAllowOverdue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setOrder_sort(int order_sort) {
        this.order_sort = order_sort;
    }

    public int getOrder_sort() {
        return this.order_sort;
    }

    public void setMinAuditItems(int minAuditItems) {
        this.minAuditItems = minAuditItems;
    }

    public int getMinAuditItems() {
        return this.minAuditItems;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getSuggest() {
        return this.suggest;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }

    public boolean getLazy() {
        return this.lazy;
    }

    public void setMustItems(String mustItems) {
        this.mustItems = mustItems;
    }

    public String getMustItems() {
        return this.mustItems;
    }
}
