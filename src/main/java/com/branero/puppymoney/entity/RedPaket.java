/*
 * Mutable Serializable carrier of post-investment reward data: a red-packet flag and amount, nine
 * card counts, a coupon message, and the product, title, time, amount and expected return. Every
 * field has a setter. Only num1 to num4 have getters, so num5 to num9 are written but not read
 * back through this class.
 */
package com.branero.puppymoney.entity;

import java.io.Serializable;

/**
 *  出借成功后的红包/卡券信息，随 Intent 传给结果页
 */
@SuppressWarnings("serial")
public class RedPaket implements Serializable {
    // 1：有红包
    private int redEnvelopes;
    private String investId;
    private int type;
    // 各类卡券张数
    private int num1;
    private int num2;
    private int num3;
    private int num4;
    private int num5;
    private int num6;
    private int num7;
    private int num8;
    private int num9;
    // 红包金额
    private double red;
    private String couponMsg;
    private int productId;
    private String title;
    // 还款时间
    private String time;
    private double amount;
    // 预期收益
    private double shouyi;

    public int getRedEnvelopes() {
        return redEnvelopes;
    }

    public void setRedEnvelopes(int redEnvelopes) {
        this.redEnvelopes = redEnvelopes;
    }

    public String getInvestId() {
        return investId;
    }

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum1() {
        return num1;
    }

    public void setNum1(int num1) {
        this.num1 = num1;
    }

    public int getNum2() {
        return num2;
    }

    public void setNum2(int num2) {
        this.num2 = num2;
    }

    public int getNum3() {
        return num3;
    }

    public void setNum3(int num3) {
        this.num3 = num3;
    }

    public int getNum4() {
        return num4;
    }

    public void setNum4(int num4) {
        this.num4 = num4;
    }

    public void setNum5(int num5) {
        this.num5 = num5;
    }

    public void setNum6(int num6) {
        this.num6 = num6;
    }

    public void setNum7(int num7) {
        this.num7 = num7;
    }

    public void setNum8(int num8) {
        this.num8 = num8;
    }

    public void setNum9(int num9) {
        this.num9 = num9;
    }

    public double getRed() {
        return red;
    }

    public void setRed(double red) {
        this.red = red;
    }

    public String getCouponMsg() {
        return couponMsg;
    }

    public void setCouponMsg(String couponMsg) {
        this.couponMsg = couponMsg;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getShouyi() {
        return shouyi;
    }

    public void setShouyi(double shouyi) {
        this.shouyi = shouyi;
    }
}
