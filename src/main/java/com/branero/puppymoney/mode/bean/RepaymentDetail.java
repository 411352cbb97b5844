/*
 * Holds the figures of one repayment on a deal: its number and title, plus the corpus and the
 * interest parts. Every value is kept as a string and reached through plain getters and setters.
 */
package com.branero.puppymoney.mode.bean;

/**
 * 还款详情
 */
public class RepaymentDetail {

    /**
     * dealNo : 1311140000161902414288721033
     * title : 钱狗1902414288721033号标
     * receiveCorpus : 194.14
     * receiveInterest : 53.86
     * activityInterest : 0.00
     * rateRollInterest : 0.00
     * vipInterest : 0.00
     */

    private String dealNo;
    private String title;
    /**
     * Amounts stay as text such as "194.14" or "0.00", keeping the two decimals the server sent.
     * Adding "194.14" and "53.86" as strings concatenates them instead of giving 248.00, so parse
     * them first.
     */
    private String receiveCorpus;
    private String receiveInterest;
    private String activityInterest;
    private String rateRollInterest;
    private String vipInterest;

    /**
     * Returns null when dealNo is absent from the response.
     */
    public String getDealNo() {
        // The value is a string, which matters because the sample number has 28 digits, more than
        // the 19 a long can hold.
        return dealNo;
    }

    public void setDealNo(String dealNo) {
        this.dealNo = dealNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReceiveCorpus() {
        return receiveCorpus;
    }

    public void setReceiveCorpus(String receiveCorpus) {
        this.receiveCorpus = receiveCorpus;
    }

    public String getReceiveInterest() {
        return receiveInterest;
    }

    public void setReceiveInterest(String receiveInterest) {
        this.receiveInterest = receiveInterest;
    }

    public String getActivityInterest() {
        return activityInterest;
    }

    public void setActivityInterest(String activityInterest) {
        this.activityInterest = activityInterest;
    }

    public String getRateRollInterest() {
        return rateRollInterest;
    }

    public void setRateRollInterest(String rateRollInterest) {
        this.rateRollInterest = rateRollInterest;
    }

    public String getVipInterest() {
        return vipInterest;
    }

    public void setVipInterest(String vipInterest) {
        this.vipInterest = vipInterest;
    }
}
