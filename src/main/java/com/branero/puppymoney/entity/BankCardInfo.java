/*
 * Serializable bank card record whose fields are each tied to a JSON key through @SerializedName.
 * Several fields look alike but map to distinct keys, such as bankName, bank_name and bank, so
 * each key fills only its own field and the others stay null. Fields are public and also have
 * plain getters and setters, so callers can use either form.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankCardInfo implements Serializable {

    /**
     * bankId : 1
     * bank : 工商银行
     * number : 1
     * city : 393
     * provincia : 31
     */
    @SerializedName("withdrawLimit")
    public String withdrawLimit;

    @SerializedName("subAccount")
    public String subAccount;

    @SerializedName("bankName")
    public String bankName;

    @SerializedName("entityId")
    public String entityId;

    @SerializedName("storablePan")
    public String storablePan;

    /**
     * Separate from bankName: a payload using the bank_name key fills only this field.
     */
    @SerializedName("bank_name")
    public String bank_name;

    @SerializedName("provincia")
    public String provincia;

    @SerializedName("account_name")
    public String account_name;
    /**
     * The annotation still applies to bankId across the blank line, binding it to the bankId key.
     */
    @SerializedName("bankId")

    public String bankId;

    /**
     * The only non-string field; when the id key is absent it stays 0.
     */
    @SerializedName("id")
    public long id;

    @SerializedName("account")
    public String account;

    /**
     * A third bank-name style field, filled only by the plain bank key.
     */
    @SerializedName("bank")
    public String bank;  //银行

    /**
     * Declared as a string, though Gson's string adapter also reads a JSON number here, so a
     * sample value 1 arrives as "1".
     */
    @SerializedName("number")
    public String number;

    @SerializedName("city")
    public String city;

    public String getWithdrawLimit() {
        return withdrawLimit;
    }

    public void setWithdrawLimit(String withdrawLimit) {
        this.withdrawLimit = withdrawLimit;
    }

    public String getSubAccount() {
        return subAccount;
    }

    public void setSubAccount(String subAccount) {
        this.subAccount = subAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getStorablePan() {
        return storablePan;
    }

    public void setStorablePan(String storablePan) {
        this.storablePan = storablePan;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
