/*
 * Plain data holder of twelve fields: mostly string-valued amounts, dates and ids, plus a double
 * loan schedule, an int period and a double VIP rate. It has no JSON name annotations, so Gson's
 * default reflective mapping would bind JSON keys to the field names exactly as spelled, including
 * sucessInvestAmount. The accessors only read and write fields, without checks or conversion.
 */
package com.branero.puppymoney.entity;

import com.branero.puppymoney.base.BaseBean;

public class AppointBid implements BaseBean{

    private String accomplishDate;

    private String actualInterest;

    private String actualInvestAmount;

    /**
     * Amounts and interest are held as strings, so any arithmetic needs parsing by the caller
     * first.
     */
    private String amount;

    private String appointTime;

    private String appointmentId;

    private String interest;

    /**
     * Fractional value held as a double; it reads 0.0 until set.
     */
    private double loanSchedule;

    /**
     * Primitive int, so it stays 0 when never set.
     */
    private int period;

    private String sucessInvestAmount;

    private String title;

    /**
     * Double like loanSchedule, likewise 0.0 when unset; its accessors come first in the class but
     * behave like the rest.
     */
    private double vipApr;

    public double getVipApr() {
        return vipApr;
    }

    public void setVipApr(double vipApr) {
        this.vipApr = vipApr;
    }

    public String getAccomplishDate() {
        return accomplishDate;
    }

    public void setAccomplishDate(String accomplishDate) {
        this.accomplishDate = accomplishDate;
    }

    public String getActualInterest() {
        return actualInterest;
    }

    public void setActualInterest(String actualInterest) {
        this.actualInterest = actualInterest;
    }

    public String getActualInvestAmount() {
        return actualInvestAmount;
    }

    public void setActualInvestAmount(String actualInvestAmount) {
        this.actualInvestAmount = actualInvestAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public double getLoanSchedule() {
        return loanSchedule;
    }

    public void setLoanSchedule(double loanSchedule) {
        this.loanSchedule = loanSchedule;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * The accessor names follow the field's own spelling, which bean-style property lookup depends
     * on.
     */
    public String getSucessInvestAmount() {
        return sucessInvestAmount;
    }

    public void setSucessInvestAmount(String sucessInvestAmount) {
        this.sucessInvestAmount = sucessInvestAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
