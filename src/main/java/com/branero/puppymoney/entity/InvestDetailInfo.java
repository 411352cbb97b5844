/*
 * Groups three nested holders, lBidInfo, aBidInfo and fBidInfo, each a separate set of amount,
 * rate and period values with its own configId. The outer object only stores and hands out these
 * references, and each stays null until its setter is called. The nested classes are inner, not
 * static, so each instance is tied to an enclosing InvestDetailInfo. Rates appear both as doubles
 * (apr, vipApr, addApr) and as Strings (totalApr, againApr, tool_add_apr), so code that combines
 * them has to parse the Strings first.
 */
package com.branero.puppymoney.entity;

import com.branero.puppymoney.base.BaseBean;

/**
 * Fields have package-private access and carry no serialization annotations, so classes outside
 * com.branero.puppymoney.entity reach them only through the accessors.
 */
public class InvestDetailInfo implements BaseBean {
    LBidInfo lBidInfo;
    ABidInfo aBidInfo;
    FBidInfo fBidInfo;

    /**
     * Accessor names keep the lower-case letter prefix of each field, as in getaBidInfo and
     * setaBidInfo, rather than capitalising it.
     */
    public ABidInfo getaBidInfo() {
        return aBidInfo;
    }

    public void setaBidInfo(ABidInfo aBidInfo) {
        this.aBidInfo = aBidInfo;
    }

    public LBidInfo getlBidInfo() {
        return lBidInfo;
    }

    public void setlBidInfo(LBidInfo lBidInfo) {
        this.lBidInfo = lBidInfo;
    }

    public FBidInfo getfBidInfo() {
        return fBidInfo;
    }

    public void setfBidInfo(FBidInfo fBidInfo) {
        this.fBidInfo = fBidInfo;
    }

    /**
     * Because FBidInfo is a non-static inner class, code outside InvestDetailInfo must create it
     * as outer.new FBidInfo(), and each instance keeps a hidden reference to that outer object.
     */
    public  class FBidInfo {
        /**
         * investTimes, theFirstInvestDate and theLatestRepaymentDate are kept as raw Strings, so
         * no date or number checking happens here; any format rule is left to whoever sets or
         * reads them.
         */
        String totalApr;
        String investProfit;
        double vipApr;
        String period;
        double addApr;
        double apr;
        /**
         * investAmount is a double, so it is 0.0 when never set, which cannot be told apart from a
         * real zero amount.
         */
        double investAmount;
        String investTimes;
        String theFirstInvestDate;
        String theLatestRepaymentDate;
        /**
         * configId is declared in each of the three nested classes, each with its own accessor
         * pair.
         */
        String configId;

        public String getConfigId() {
            return configId;
        }

        public void setConfigId(String configId) {
            this.configId = configId;
        }

        public String getTotalApr() {
            return totalApr;
        }

        public void setTotalApr(String totalApr) {
            this.totalApr = totalApr;
        }

        public String getInvestProfit() {
            return investProfit;
        }

        public void setInvestProfit(String investProfit) {
            this.investProfit = investProfit;
        }

        public double getVipApr() {
            return vipApr;
        }

        public void setVipApr(double vipApr) {
            this.vipApr = vipApr;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public double getAddApr() {
            return addApr;
        }

        public void setAddApr(double addApr) {
            this.addApr = addApr;
        }

        public double getApr() {
            return apr;
        }

        public void setApr(double apr) {
            this.apr = apr;
        }

        public double getInvestAmount() {
            return investAmount;
        }

        public void setInvestAmount(double investAmount) {
            this.investAmount = investAmount;
        }

        public String getInvestTimes() {
            return investTimes;
        }

        public void setInvestTimes(String investTimes) {
            this.investTimes = investTimes;
        }

        public String getTheFirstInvestDate() {
            return theFirstInvestDate;
        }

        public void setTheFirstInvestDate(String theFirstInvestDate) {
            this.theFirstInvestDate = theFirstInvestDate;
        }

        public String getTheLatestRepaymentDate() {
            return theLatestRepaymentDate;
        }

        public void setTheLatestRepaymentDate(String theLatestRepaymentDate) {
            this.theLatestRepaymentDate = theLatestRepaymentDate;
        }



    }

    /**
     * LBidInfo is also an inner class; it carries both a current amount and an originalCapital,
     * each a double that stays 0.0 until set.
     */
    public class LBidInfo {
        String totalApr;
        double vipApr;
        String period;
        double addApr;
        /**
         * againApr and againNum are Strings, unlike apr and vipApr, and num is a String here while
         * LabelInfo keeps num as a double.
         */
        String againApr;
        String againNum;
        double amount;
        double apr;
        String currentProfit;
        String currentRepaymentDate;
        /**
         * investIds is a single String field; nothing in this class splits or validates it.
         */
        String investIds;
        /**
         * The field is named isStop, but its accessors isStop() and setStop() follow the boolean
         * bean pattern for a property named stop; it defaults to false.
         */
        boolean isStop;
        String num;
        double originalCapital;
        String configId;

        public String getConfigId() {
            return configId;
        }

        public void setConfigId(String configId) {
            this.configId = configId;
        }

        public String getTotalApr() {
            return totalApr;
        }

        public void setTotalApr(String totalApr) {
            this.totalApr = totalApr;
        }

        public double getVipApr() {
            return vipApr;
        }

        public void setVipApr(double vipApr) {
            this.vipApr = vipApr;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public double getAddApr() {
            return addApr;
        }

        public void setAddApr(double addApr) {
            this.addApr = addApr;
        }

        public String getAgainApr() {
            return againApr;
        }

        public void setAgainApr(String againApr) {
            this.againApr = againApr;
        }

        public String getAgainNum() {
            return againNum;
        }

        public void setAgainNum(String againNum) {
            this.againNum = againNum;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getApr() {
            return apr;
        }

        public void setApr(double apr) {
            this.apr = apr;
        }

        public String getCurrentProfit() {
            return currentProfit;
        }

        public void setCurrentProfit(String currentProfit) {
            this.currentProfit = currentProfit;
        }

        public String getCurrentRepaymentDate() {
            return currentRepaymentDate;
        }

        public void setCurrentRepaymentDate(String currentRepaymentDate) {
            this.currentRepaymentDate = currentRepaymentDate;
        }

        public String getInvestIds() {
            return investIds;
        }

        public void setInvestIds(String investIds) {
            this.investIds = investIds;
        }

        public boolean isStop() {
            return isStop;
        }

        public void setStop(boolean stop) {
            isStop = stop;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public double getOriginalCapital() {
            return originalCapital;
        }

        public void setOriginalCapital(double originalCapital) {
            this.originalCapital = originalCapital;
        }
    }

    /**
     * ABidInfo is the third inner holder; unlike the other two it uses underscore names add_apr
     * and tool_add_apr, and its getters keep those underscores, as in getAdd_apr.
     */
    public class ABidInfo {
        /**
         * appointmentAmount and investAmount are separate doubles; nothing here keeps one in step
         * with the other.
         */
        double appointmentAmount;
        String period;
        /**
         * add_apr is a double but tool_add_apr is a String, so the two cannot be added without
         * parsing.
         */
        double add_apr;
        String configId;
        double vipApr;
        double apr;
        String fristProfit;
        String tool_add_apr;
        double investAmount;

        public String getConfigId() {
            return configId;
        }

        public void setConfigId(String configId) {
            this.configId = configId;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public double getAdd_apr() {
            return add_apr;
        }

        public void setAdd_apr(double add_apr) {
            this.add_apr = add_apr;
        }

        public double getAppointmentAmount() {
            return appointmentAmount;
        }

        public void setAppointmentAmount(double appointmentAmount) {
            this.appointmentAmount = appointmentAmount;
        }

        public double getApr() {
            return apr;
        }

        public void setApr(double apr) {
            this.apr = apr;
        }

        public String getFristProfit() {
            return fristProfit;
        }

        public void setFristProfit(String fristProfit) {
            this.fristProfit = fristProfit;
        }

        public double getInvestAmount() {
            return investAmount;
        }

        public void setInvestAmount(double investAmount) {
            this.investAmount = investAmount;
        }

        public String getTool_add_apr() {
            return tool_add_apr;
        }

        public void setTool_add_apr(String tool_add_apr) {
            this.tool_add_apr = tool_add_apr;
        }

        public double getVipApr() {
            return vipApr;
        }

        public void setVipApr(double vipApr) {
            this.vipApr = vipApr;
        }

    }
}
