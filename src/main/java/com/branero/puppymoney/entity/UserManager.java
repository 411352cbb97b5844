package com.branero.puppymoney.entity;

import com.branero.puppymoney.c.UserChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录用户的信息(单例)，信息变化时通过chage()通知注册的监听
 */
public class UserManager {

    private static UserManager instance;

    private String userId = "";
    private String realName = "";
    private String idNo = "";
    private String mobile = "";
    private String photoSrc = "";
    /** 是否设置了支付密码("0" 未设置) */
    private String payisno = "0";
    /** 是否绑定了银行卡("1" 已绑定) */
    private String isBindCard = "0";
    /** 可用余额 */
    private double balance;
    /** 冻结金额 */
    private double freeze;
    /** 在途资金 */
    private double transitMoney;

    private List<UserChangeListener> listeners = new ArrayList<UserChangeListener>();

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void addListener(UserChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(UserChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * 通知所有监听用户信息已变化
     */
    public void chage() {
        for (UserChangeListener listener : listeners) {
            listener.onChange(this);
        }
    }

    public boolean isLogin() {
        return userId != null && userId.length() > 0;
    }

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhotoSrc() {
        return photoSrc;
    }

    public String getPayisno() {
        return payisno;
    }

    public String getIsBindCard() {
        return isBindCard;
    }

    public double getBalance() {
        return balance;
    }

    public double getFreeze() {
        return freeze;
    }

    public double getTransitMoney() {
        return transitMoney;
    }
}
