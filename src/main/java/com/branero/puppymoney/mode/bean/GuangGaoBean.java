/*
 * Gson-mapped record of an amount, a TimeInfo investTime, a userName and a title, held in public
 * fields with no accessors.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.entity.TimeInfo;

public class GuangGaoBean {
    @SerializedName("amount")
    public double amount ;
    @SerializedName("investTime")
    public TimeInfo investTime ;
    @SerializedName("userName")
    public String userName ;
    @SerializedName("title")
    public String title ;

}
