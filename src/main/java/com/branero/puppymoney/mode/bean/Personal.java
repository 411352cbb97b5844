/*
 * Holds a user profile whose fields carry Gson keys, plus one shared instance handed out by
 * getInfo and blanked by clearInfo. Display getters mask the name, account, card and phone values.
 * Listeners join through two setOnDataChangeListener overloads but are told of changes only when a
 * caller invokes one of the chage methods. The user id falls back to the value kept in AppPrefs
 * whenever the in-memory one is empty, and isNull builds its login check on that fallback.
 */
package com.branero.puppymoney.mode.bean;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.base.BaseBean;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.callback.PersonalUpdateListener;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.NameMasker;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson builds a new object on each parse, apart from the shared instance. Because the class keeps
 * its implicit no-arg constructor, the field initializers run and both listener lists exist on
 * every instance.
 */
public class Personal implements BaseBean {
    /**
     * Created lazily by getInfo and never replaced; clearInfo blanks its fields but keeps the
     * object.
     */
    private static Personal info;

    @SerializedName("id")
    private String userID;
    @SerializedName("idNo")
    private String idNo;
    /**
     * isAutoInvest, isDebtAssignment, isOpenAccount, isSetPassword and isBindCard are int flags,
     * and clearInfo resets each of them to 0.
     */
    @SerializedName("isAutoInvest")
    private int isAutoInvest;
    @SerializedName("bankImage")
    private String bankImage;
    /**
     * bankBalance and balance are doubles that clearInfo sets to 0.
     */
    @SerializedName("bankBalance")
    private double bankBalance;
    @SerializedName("accountId")
    private String accountId;
    @SerializedName("isDebtAssignment")
    private int isDebtAssignment;
    @SerializedName("isOpenAccount")
    private int isOpenAccount;
    @SerializedName("bankCardMobile")
    private String bankCardMobile;
    @SerializedName("bankName")
    private String bankName;
    @SerializedName("isSetPassword")
    private int isSetPassword;
    @SerializedName("photo")
    private String photo;
    @SerializedName("bankCardNo")
    private String bankCardNo;
    @SerializedName("isBindCard")
    private int isBindCard;
    @SerializedName("balance")
    private double balance;
    @SerializedName("realName")
    private String realName;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("recentExpireInvests")
    private int recentExpireInvests;
    @SerializedName("coupons")
    private int coupons;
    @SerializedName("hadInvested")
    private int hadInvested;
    @SerializedName("letterMaxId")
    private String letterMaxId;
    @SerializedName("unreadLetters")
    private int unreadLetters;

    /**
     * Listeners are appended with no duplicate check, so registering the same one twice makes
     * chage() call it twice. An object implementing both listener interfaces can only be passed
     * with a cast, since otherwise the overloaded call is ambiguous.
     */
    public void setOnDataChangeListener(PersonalChangeListener changeListener) {
        this.changeListeners.add(changeListener);
    }

    public void setOnDataChangeListener(PersonalUpdateListener updateListener) {
        this.updateListeners.add(updateListener);
    }


    /**
     * Notifies each change listener in registration order, passing this instance, while holding
     * this instance's lock. A listener that adds or removes a listener during the loop makes the
     * list iterator throw ConcurrentModificationException.
     */
    public synchronized void chage() {
        if (!changeListeners.isEmpty()) {
            for (PersonalChangeListener listener : changeListeners) {
                listener.onChange(this);
            }
        }
    }

    /**
     * Works like chage() but for update listeners, passing the caller's success flag and message
     * through unchanged. Change listeners are not called here, so a caller that wants both must
     * call both overloads.
     */
    public synchronized void chage(boolean success, String msg) {
        if (!updateListeners.isEmpty()) {
            for (PersonalUpdateListener listener : updateListeners) {
                listener.onChange(this, success, msg);
            }
        }
    }


    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static Personal getInfo() {
        if (info == null) {
            info = new Personal();
        }
        return info;
    }

    /**
     * ArrayList.remove drops only the first equal entry, so a listener added twice needs two
     * removals; removing one that was never added does nothing.
     */
    public void removeDataChangeListener(PersonalChangeListener changeListener) {
        this.changeListeners.remove(changeListener);
    }

    public void removeDataChangeListener(PersonalUpdateListener updateListener) {
        this.updateListeners.remove(updateListener);
    }

    /**
     * Created with each instance, since field initializers run at construction no matter where
     * they appear in the class.
     */
    private List<PersonalChangeListener> changeListeners = new ArrayList<>();
    private List<PersonalUpdateListener> updateListeners = new ArrayList<>();


    /**
     * Sets the identity, bank, balance and unread-letter fields of the shared instance to empty
     * strings and zeros. recentExpireInvests, coupons, hadInvested and letterMaxId keep their
     * values, and no listener is notified. If getInfo has never been called, nothing is reset and
     * null is returned.
     */
    public static Personal clearInfo(Context context) {
        if (info != null) {
            info.setUserID("");
            info.setRealName("");
            info.setMobile("");
            info.setPhoto("");
            info.setIdNo("");
            info.setBalance(0);
            info.setIsAutoInvest(0);
            info.setIsBindCard(0);
            info.setIsDebtAssignment(0);
            info.setIsOpenAccount(0);
            info.setIsSetPassword(0);
            info.setAccountId("");
            info.setBankBalance(0);
            info.setUnreadLetters(0);
            info.setBankCardMobile("");
            info.setBankCardNo("");
            info.setBankImage("");
            info.setBankName("");
        }
        // The broadcast goes out even when there was nothing to clear. It carries action
        // PuppyMoney.MainActivity and int extra tab = 0, and reaches only receivers registered
        // with LocalBroadcastManager in this app.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 0));
        return info;
    }

    /**
     * 判断用户是否登录
     *
     * @return true 用户没登陆 <br />false 用户登陆了
     */
    public boolean isNull(Context context) {
        // A null or empty id from getUserId counts as not logged in. Because getUserId falls back
        // to AppPrefs, blanking userID through clearInfo alone leaves the answer to whatever
        // AppPrefs still holds.
        if (MoneyUtils.isNullOrEmpty(getUserId(context))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取用户id
     *
     * @return userid or String.Empty
     */
    public String getUserId(Context context) {
        // A null or empty in-memory id falls back to the id AppPrefs returns for this context. A
        // non-empty in-memory id wins even when AppPrefs holds a different one.
        if (MoneyUtils.isNullOrEmpty(userID)) {
            AppPrefs.getInstance(context);
            return AppPrefs.getUserId(context);
        } else {
            return userID;
        }
    }

    /**
     * For a name of length n this writes n-1 asterisks and then appends
     * NameMasker.keepTail(realName, 1), so a three-character name gives two asterisks followed by
     * that result. When CommonUtils.isEmpty reports the name empty, the fixed text 未认证 is returned
     * instead.
     */
    public String getRealsName() {
        String s = null;

        if ((!CommonUtils.isEmpty(this.realName))) {
            StringBuffer realNameBuffer = new StringBuffer();

            for (int i = 0; i < realName.length() - 1; i++) {
                realNameBuffer.append("*");
            }
            s = realNameBuffer.append(NameMasker.keepTail(realName, 1)).toString();
        } else {
            s = "未认证";
        }
        return s;
    }

    public String getAccountIds() {
        if (!CommonUtils.isEmpty(this.accountId)) {
            // Keeps the first and last four characters with asterisk groups padded by two spaces,
            // so 6222000011112222 becomes "6222  ****  ****  2222". A value shorter than four
            // characters makes substring throw StringIndexOutOfBoundsException.
            String s = this.accountId.substring(0, 4) + "  ****  ****  " + this.accountId.substring(this.accountId.length() - 4, this.accountId.length());
            return s;
        }
        return "";
    }

    public String getBankCardNos() {
        if (!CommonUtils.isEmpty(this.bankCardNo)) {
            // Same pattern as getAccountIds but with single spaces: 6222000011112222 becomes "6222
            // **** **** 2222". Lengths from four to seven repeat characters, so abcde gives "abcd
            // **** **** bcde", and fewer than four throws.
            String s = this.bankCardNo.substring(0, 4) + " **** **** " + this.bankCardNo.substring(this.bankCardNo.length() - 4, this.bankCardNo.length());
            return s;
        }
        return "";
    }

    /**
     * @return 电话号码 中间四位用*代替 138****0000
     */
    public String getPhoneNum() {
        if (!CommonUtils.isEmpty(this.mobile)) {
            StringBuffer phoneStringBuffer = new StringBuffer();
            // Keeps indices 0 to 2 and everything from index 7, putting four asterisks in place of
            // indices 3 to 6, so 13800001234 becomes 138****1234. The mobile needs at least seven
            // characters, or substring(7, length) throws StringIndexOutOfBoundsException.
            phoneStringBuffer.append(this.mobile.substring(0, 3)).append("****").append(this.mobile.substring(7, this.mobile.length()));
            return phoneStringBuffer.toString();
        }
        return "";
    }

    public String getBankMobile() {
        if (!CommonUtils.isEmpty(this.bankCardMobile)) {
            StringBuffer phoneStringBuffer = new StringBuffer();
            // Masks bankCardMobile exactly as getPhoneNum masks mobile, with the same
            // seven-character minimum.
            phoneStringBuffer.append(this.bankCardMobile.substring(0, 3)).append("****").append(this.bankCardMobile.substring(7, this.bankCardMobile.length()));
            return phoneStringBuffer.toString();
        }
        return "";
    }


    /**
     * Returns the raw in-memory id with no AppPrefs fallback, so it can be empty while getUserId
     * still returns a stored id.
     */
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public int getIsAutoInvest() {
        return isAutoInvest;
    }

    public void setIsAutoInvest(int isAutoInvest) {
        this.isAutoInvest = isAutoInvest;
    }

    public String getBankImage() {
        return bankImage;
    }

    public void setBankImage(String bankImage) {
        this.bankImage = bankImage;
    }

    public double getBankBalance() {
        return bankBalance;
    }

    public void setBankBalance(double bankBalance) {
        this.bankBalance = bankBalance;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getIsDebtAssignment() {
        return isDebtAssignment;
    }

    public void setIsDebtAssignment(int isDebtAssignment) {
        this.isDebtAssignment = isDebtAssignment;
    }

    public int getIsOpenAccount() {
        return isOpenAccount;
    }

    public void setIsOpenAccount(int isOpenAccount) {
        this.isOpenAccount = isOpenAccount;
    }

    public String getBankCardMobile() {
        return bankCardMobile;
    }

    public void setBankCardMobile(String bankCardMobile) {
        this.bankCardMobile = bankCardMobile;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public int getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(int isBindCard) {
        this.isBindCard = isBindCard;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getRecentExpireInvests() {
        return recentExpireInvests;
    }

    public void setRecentExpireInvests(int recentExpireInvests) {
        this.recentExpireInvests = recentExpireInvests;
    }

    public int getCoupons() {
        return coupons;
    }

    public void setCoupons(int coupons) {
        this.coupons = coupons;
    }

    public int getHadInvested() {
        return hadInvested;
    }

    public void setHadInvested(int hadInvested) {
        this.hadInvested = hadInvested;
    }

    public String getLetterMaxId() {
        return letterMaxId;
    }

    public void setLetterMaxId(String letterMaxId) {
        this.letterMaxId = letterMaxId;
    }

    public int getUnreadLetters() {
        return unreadLetters;
    }

    public void setUnreadLetters(int unreadLetters) {
        this.unreadLetters = unreadLetters;
    }

    @Override
    public String toString() {
        // Prints every mapped field unmasked, idNo, bankCardNo and mobile included. It then prints
        // both listener lists as list and list2 through ArrayList.toString, which calls each
        // listener's own toString.
        return "Personal{" +
                "userID='" + userID + '\'' +
                ", idNo='" + idNo + '\'' +
                ", isAutoInvest=" + isAutoInvest +
                ", bankImage='" + bankImage + '\'' +
                ", bankBalance=" + bankBalance +
                ", accountId='" + accountId + '\'' +
                ", isDebtAssignment=" + isDebtAssignment +
                ", isOpenAccount=" + isOpenAccount +
                ", bankCardMobile='" + bankCardMobile + '\'' +
                ", bankName='" + bankName + '\'' +
                ", isSetPassword=" + isSetPassword +
                ", photo='" + photo + '\'' +
                ", bankCardNo='" + bankCardNo + '\'' +
                ", isBindCard=" + isBindCard +
                ", balance=" + balance +
                ", realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", recentExpireInvests=" + recentExpireInvests +
                ", coupons=" + coupons +
                ", hadInvested=" + hadInvested +
                ", letterMaxId='" + letterMaxId + '\'' +
                ", unreadLetters=" + unreadLetters +
                ", list=" + changeListeners +
                ", list2=" + updateListeners +
                '}';
    }
}
