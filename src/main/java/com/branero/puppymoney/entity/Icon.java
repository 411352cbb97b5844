/*
 * Holds four URL strings, a name, an int id and a TimeInfo update time, each bound by
 * @SerializedName to the JSON key shown above it. With Gson's default reflective mapping the
 * fields are read and written directly, so the getters and setters serve only other code, and
 * toString gives a text dump of all seven fields.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Icon implements Serializable {
    /**
     * Each key equals its field name, so renaming a field keeps the JSON key it reads; an absent
     * key leaves a String null.
     */
    @SerializedName("icon_url_1")
    private String icon_url_1;
    @SerializedName("icon_url_2")
    private String icon_url_2;
    @SerializedName("icon_url_3")
    private String icon_url_3;
    @SerializedName("icon_url_4")
    private String icon_url_4;
    @SerializedName("update_time")
    private TimeInfo update_time;
    @SerializedName("name")
    private String name;
    /**
     * An absent or null icon_id key leaves 0, the same as a sent 0.
     */
    @SerializedName("icon_id")
    private int icon_id;

    public int getIcon_id()  {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url_1() {
        return icon_url_1;
    }

    public void setIcon_url_1(String icon_url_1) {
        this.icon_url_1 = icon_url_1;
    }

    public String getIcon_url_2() {
        return icon_url_2;
    }

    public void setIcon_url_2(String icon_url_2) {
        this.icon_url_2 = icon_url_2;
    }

    public String getIcon_url_3() {
        return icon_url_3;
    }

    public void setIcon_url_3(String icon_url_3) {
        this.icon_url_3 = icon_url_3;
    }

    public String getIcon_url_4() {
        return icon_url_4;
    }

    public void setIcon_url_4(String icon_url_4) {
        this.icon_url_4 = icon_url_4;
    }

    public TimeInfo getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(TimeInfo update_time) {
        this.update_time = update_time;
    }

    /**
     * Null fields print as 'null', and update_time prints through TimeInfo's own toString.
     */
    @Override
    public String toString() {
        return "Icon{" +
                "icon_id=" + icon_id +
                ", name='" + name + '\'' +
                ", icon_url_1='" + icon_url_1 + '\'' +
                ", icon_url_2='" + icon_url_2 + '\'' +
                ", icon_url_3='" + icon_url_3 + '\'' +
                ", icon_url_4='" + icon_url_4 + '\'' +
                ", update_time=" + update_time +
                '}';
    }
}
