/*
 * Holds one borrowing record as read from JSON by Gson. Each @SerializedName annotation ties a
 * field to the key of the same spelling, and public getters and setters let other code read or
 * overwrite the values after parsing. Nearly every value is kept as a String exactly as received,
 * including amount, period, quota and apply_time. The exceptions are time, a nested TimeInfo, and
 * isDebt, the one int. No method checks, converts or links fields to each other, so setters can be
 * called in any order.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.base.BaseBean;
import com.branero.puppymoney.entity.TimeInfo;

public class BorrowInfo implements BaseBean {
    @SerializedName("loan_mold")
    private String loan_mold ;
    @SerializedName("number")
    private String number ;
    @SerializedName("period")
    private String period ;
    /**
     * Money and count fields such as amount, quota and alreadyAmount are Strings, so callers must
     * parse them before any arithmetic. A key missing from the JSON leaves the field null rather
     * than zero.
     */
    @SerializedName("amount")
    private String amount ;
    @SerializedName("quota")
    private String quota ;
    @SerializedName("description")
    private String description ;
    @SerializedName("agencieName")
    private String agencieName ;
    @SerializedName("mobile")
    private String mobile ;
    
    /**
     * This is the only field typed as another class. Its value comes from the nested JSON under
     * "time" and stays null if that key is absent.
     */
    @SerializedName("time")
    private TimeInfo time ;

    private String repayment_type_jeb = "";
    @SerializedName("risk_management")
    private String risk_management;
    @SerializedName("apply_time")
    private String apply_time;
    @SerializedName("loan_type")
    private String loan_type;
    @SerializedName("alreadyAmount")
    private String alreadyAmount;
    @SerializedName("purposesName") //借款用途
    private String purposesName;
    @SerializedName("types_borrowers")
    private String types_borrowers;
    /**
     * This field is also unannotated. As a primitive int it reads 0 whenever the JSON lacks the
     * key, so 0 cannot be told apart from a missing value.
     */
    private int isDebt;
    @SerializedName("status")
    private String status;
    @SerializedName("id_number")
    private String id_number;
    @SerializedName("statusType")
    private String statusType;
    /**
     * Like isDebt, this field is unannotated, so it maps by the default Gson naming policy and is
     * null until parsed or set.
     */
    private String borrowerFilename;

    public int getIsDebt() {
        return isDebt;
    }

    public void setIsDebt(int isDebt) {
        this.isDebt = isDebt;
    }

    public String getTypes_borrowers() {
        return types_borrowers;
    }

    public void setTypes_borrowers(String types_borrowers) {
        this.types_borrowers = types_borrowers;
    }

    public String getPurposesName() {
        return purposesName;
    }

    public void setPurposesName(String purposesName) {
        this.purposesName = purposesName;
    }

    public String getAlreadyAmount() {
        return alreadyAmount;
    }

    public void setAlreadyAmount(String alreadyAmount) {
        this.alreadyAmount = alreadyAmount;
    }

    public String getLoan_type() {
        return loan_type;
    }

    public void setLoan_type(String loan_type) {
        this.loan_type = loan_type;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getRisk_management() {
        return risk_management;
    }

    public void setRisk_management(String risk_management) {
        this.risk_management = risk_management;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public String getLoan_mold() {
        return loan_mold;
    }

    public void setLoan_mold(String loan_mold) {
        this.loan_mold = loan_mold;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAgencieName() {
        return agencieName;
    }

    public void setAgencieName(String agencieName) {
        this.agencieName = agencieName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public TimeInfo getTime() {
        return time;
    }

    public void setTime(TimeInfo time) {
        this.time = time;
    }

    public String getRepayment_type_jeb() {
        return repayment_type_jeb;
    }

    /**
     * Passing null here replaces the empty-string default, after which the getter returns null.
     */
    public void setRepayment_type_jeb(String repayment_type_jeb) {
        this.repayment_type_jeb = repayment_type_jeb;
    }

    public String getBorrowerFilename() {
        return borrowerFilename;
    }

    public void setBorrowerFilename(String borrowerFilename) {
        this.borrowerFilename = borrowerFilename;
    }
}
