/*
 * Carries one bid record as Gson parses it. Every field is bound by @SerializedName to a JSON key,
 * numbers arrive as int or double, and getters and setters expose each value. The three rate
 * fields at the end are public as well as having accessors, so they can be read or changed either
 * way. toString joins every field in declaration order into one line, which suits logging the
 * parsed result.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.base.BaseBean;

public class CommendBid implements BaseBean {
    @SerializedName("tags")
    private String tags;//活期标签
    /**
     * Numeric fields are primitives, so a key absent from the JSON leaves addapr, apr and the rest
     * at 0.0 or 0 instead of null.
     */
    @SerializedName("addapr")
    private double addapr;// 活期加息
    @SerializedName("apr")
    private double apr;// 年化率
    @SerializedName("product_id")
    private int product_id;// 产品ID(int)
    @SerializedName("period")
    private int period;// 期限(int)
    @SerializedName("min_invest_amount")// 最低参与金额
    private double min_invest_amount;
    /**
     * The field name and its JSON key share the same spelling. Changing the key string alone would
     * stop Gson filling the field, leaving it at 0.0.
     */
    @SerializedName("reamin_invested_amount")
    private double reamin_invested_amount;// 剩余可参与金额
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("loan_schedule")
    private double loan_schedule;// 收益信息的进度
    @SerializedName("rule")
    private String rule;// 收益信息的规则
    /**
     * Like the two fields below, this field is public, so code may bypass getVipPlusRate and
     * setVipPlusRate; both routes touch the same value.
     */
    @SerializedName("vipPlusRate")
    public double vipPlusRate; //vip加息
    @SerializedName("billBasicApr")
    public double billBasicApr; // 基准利率
    @SerializedName("billTotalAddApr")
    public double billTotalAddApr; // 加息总利率

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public double getAddapr() {
        return addapr;
    }

    public void setAddapr(double addapr) {
        this.addapr = addapr;
    }

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public double getMin_invest_amount() {
        return min_invest_amount;
    }

    public void setMin_invest_amount(double min_invest_amount) {
        this.min_invest_amount = min_invest_amount;
    }

    public double getReamin_invested_amount() {
        return reamin_invested_amount;
    }

    public void setReamin_invested_amount(double reamin_invested_amount) {
        this.reamin_invested_amount = reamin_invested_amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLoan_schedule() {
        return loan_schedule;
    }

    public void setLoan_schedule(double loan_schedule) {
        this.loan_schedule = loan_schedule;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public double getVipPlusRate() {
        return vipPlusRate;
    }

    public void setVipPlusRate(double vipPlusRate) {
        this.vipPlusRate = vipPlusRate;
    }

    public double getBillBasicApr() {
        return billBasicApr;
    }

    public void setBillBasicApr(double billBasicApr) {
        this.billBasicApr = billBasicApr;
    }

    public double getBillTotalAddApr() {
        return billTotalAddApr;
    }

    public void setBillTotalAddApr(double billTotalAddApr) {
        this.billTotalAddApr = billTotalAddApr;
    }

    /**
     * String fields are wrapped in single quotes and numbers are printed bare. So tags "new" with
     * apr 8.5 and nothing else parsed gives CommendBid{tags='new', addapr=0.0, apr=8.5,
     * product_id=0, ...}, and a null String prints as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "CommendBid{" +
                "tags='" + tags + '\'' +
                ", addapr=" + addapr +
                ", apr=" + apr +
                ", product_id=" + product_id +
                ", period=" + period +
                ", min_invest_amount=" + min_invest_amount +
                ", reamin_invested_amount=" + reamin_invested_amount +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", loan_schedule=" + loan_schedule +
                ", rule='" + rule + '\'' +
                ", vipPlusRate=" + vipPlusRate +
                ", billBasicApr=" + billBasicApr +
                ", billTotalAddApr=" + billTotalAddApr +
                '}';
    }
}
