/*
 * Holds one record of 18 values that Gson maps from the JSON keys named in each @SerializedName:
 * seven ints, seven Strings, two doubles, one TimeInfo and one boolean. Every field has a plain
 * getter and setter, and nothing is computed or validated. No toString is defined, so printing an
 * instance gives Object's class name and hash code.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LifepayRecord implements Serializable {
     /**
      * account_num is a String, so a value sent as a JSON number is kept as its text, and leading
      * zeros in a quoted value survive.
      */
     @SerializedName("account_num")
     private String account_num;
     /**
      * deduction_money and discount_money are independent doubles; nothing here subtracts or
      * totals them, and an absent key reads as 0.0.
      */
     @SerializedName("deduction_money")
     private double deduction_money;
     @SerializedName("discount_money")
     private double discount_money;
     /**
      * entityId, id and user_id are ints here, unlike the String entityId and user_id in
      * LabelInfo, so a JSON value such as "u-12" fails the parse.
      */
     @SerializedName("entityId")
     private int entityId;
     @SerializedName("exchange_name")
     private String exchange_name;
     @SerializedName("exchange_type")
     private int exchange_type;
     @SerializedName("id")
     private int id;
     @SerializedName("img_url")
     private String img_url;
     /**
      * integral is an int, so a fractional JSON number such as 10.5 makes Gson reject the record
      * rather than round it.
      */
     @SerializedName("integral")
     private int integral;
     @SerializedName("payment_name")
     private String payment_name;
     @SerializedName("payment_type")
     private int payment_type;
     @SerializedName("payment_unit")
     private String payment_unit;
     @SerializedName("persistent")
     private boolean persistent;
     @SerializedName("phone")
     private String phone;
     /**
      * reject_reason stays null when the key is absent, so callers must null-check it before use.
      */
     @SerializedName("reject_reason")
     private String reject_reason;
     /**
      * state is a raw int with no constants here; an absent key gives 0, which cannot be told
      * apart from an explicit 0.
      */
     @SerializedName("state")
     private int state;
     @SerializedName("time")
     private TimeInfo time;
     @SerializedName("user_id")
     private int user_id;

     public String getAccount_num() {
          return account_num;
     }

     public void setAccount_num(String account_num) {
          this.account_num = account_num;
     }

     public double getDeduction_money() {
          return deduction_money;
     }

     public void setDeduction_money(double deduction_money) {
          this.deduction_money = deduction_money;
     }

     public double getDiscount_money() {
          return discount_money;
     }

     public void setDiscount_money(double discount_money) {
          this.discount_money = discount_money;
     }

     public int getEntityId() {
          return entityId;
     }

     public void setEntityId(int entityId) {
          this.entityId = entityId;
     }

     public String getExchange_name() {
          return exchange_name;
     }

     public void setExchange_name(String exchange_name) {
          this.exchange_name = exchange_name;
     }

     public int getExchange_type() {
          return exchange_type;
     }

     public void setExchange_type(int exchange_type) {
          this.exchange_type = exchange_type;
     }

     public int getId() {
          return id;
     }

     public void setId(int id) {
          this.id = id;
     }

     public String getImg_url() {
          return img_url;
     }

     public void setImg_url(String img_url) {
          this.img_url = img_url;
     }

     public int getIntegral() {
          return integral;
     }

     public void setIntegral(int integral) {
          this.integral = integral;
     }

     public String getPayment_name() {
          return payment_name;
     }

     public void setPayment_name(String payment_name) {
          this.payment_name = payment_name;
     }

     public int getPayment_type() {
          return payment_type;
     }

     public void setPayment_type(int payment_type) {
          this.payment_type = payment_type;
     }

     public boolean isPersistent() {
          return persistent;
     }

     public void setPersistent(boolean persistent) {
          this.persistent = persistent;
     }

     public String getPayment_unit() {
          return payment_unit;
     }

     public void setPayment_unit(String payment_unit) {
          this.payment_unit = payment_unit;
     }

     public String getPhone() {
          return phone;
     }

     public void setPhone(String phone) {
          this.phone = phone;
     }

     public String getReject_reason() {
          return reject_reason;
     }

     public void setReject_reason(String reject_reason) {
          this.reject_reason = reject_reason;
     }

     public int getState() {
          return state;
     }

     public void setState(int state) {
          this.state = state;
     }

     public TimeInfo getTime() {
          return time;
     }

     public void setTime(TimeInfo time) {
          this.time = time;
     }

     public int getUser_id() {
          return user_id;
     }

     public void setUser_id(int user_id) {
          this.user_id = user_id;
     }
}
