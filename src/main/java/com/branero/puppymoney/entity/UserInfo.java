/*
 * Keeps the user's profile, balances, account flags and bank card details in one process-wide
 * instance, shared through getInfo and bound to JSON through Gson field names. Code registers
 * UserInfoChangeListener objects and receives that instance whenever chage is called. Setters
 * never notify on their own, so whoever updates the data must call chage afterwards. clearInfo
 * wipes every data field and broadcasts a tab switch. Several getters return masked forms of
 * names, account numbers and phones for display. getId and getUserId fall back to stored
 * preferences when a user whose login flag is set has an empty in-memory id.
 */
package com.branero.puppymoney.entity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.api.CryptoUtil;
import com.branero.puppymoney.callback.UserInfoChangeListener;
import com.branero.puppymoney.util.AccountHelper;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DeviceIdUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.NameMasker;
import com.branero.puppymoney.view.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * getInfo creates a single shared instance lazily, and the private constructor below stops other
 * classes from calling new, so readers and listeners work on the same object.
 */
@Deprecated
public class UserInfo {
	@SerializedName("id")
	private String id;
	@SerializedName("userBanksId")
	private String userBanksId;
	@SerializedName("photoSrc")
	private String photoSrc;
	@SerializedName("realName")
	private String realName;
	@SerializedName("idNo")
	private String idNo;
	@SerializedName("mobile")
	private String mobile;
	@SerializedName("payisno")
	private int payisno;
	@SerializedName("profit")
	private double profit;
	@SerializedName("coupon")
	private double coupon;
	@SerializedName("returnVolume")
	private double returnVolume;
	@SerializedName("experienceGoldBy")
	private double experienceGoldBy;
	@SerializedName("sumGotSubsidy")
	private double sumGotSubsidy;
	@SerializedName("totalAssets")
	private double totalAssets;
	@SerializedName("balance")
	private double balance;
	@SerializedName("freeze")
	private double freeze;
	@SerializedName("withdrawals")
	private double withdrawals;
	@SerializedName("waitForProfit")
	private double waitForProfit;
	@SerializedName("sumSubsidy")
	private double sumSubsidy;
	@SerializedName("taBill")
	private double taBill;
	@SerializedName("recruitment")
	private double recruitment;
	@SerializedName("hasNewMsg")
	private int hasNewMsg;
	/**
	 * -1 is the value of a new or cleared instance, unlike the other int flags, which start at 0
	 * and reset to 0.
	 */
	@SerializedName("isWhether")
	private int isWhether = -1;
	@SerializedName("recentExpireInvests")
	private int recentExpireInvests;
	@SerializedName("unreadNews")
	private int unreadNews;
	@SerializedName("newsMaxId")
	private String newsMaxId;

	//是否债权交易开关，0务开启，1开启
	@SerializedName("isDebtAssignment")
	private int isDebtAssignment;
	//是否设置过交易密码
	@SerializedName("isSetPassword")
	private int isSetPassword;
	//是否开通自动投标
	@SerializedName("isAutoInvest")
	private int isAutoInvest;
	//是否开户(0未开户,1开户)
	@SerializedName("isOpenAccount")
	private int isOpenAccount;
	//是否绑卡 0 未 1 是
	@SerializedName("isBindCard")
	private int isBindCard;

	@SerializedName("accountId")
	private String accountId;//存管帐户号

	@SerializedName("bankCardNo")
	private String bankCardNo;
	@SerializedName("bankImage")
	private String bankImage;
	@SerializedName("bankName")
	private String bankName;
	@SerializedName("bankCardMobile")
	private String bankCardMobile;

	@SerializedName("bankBalance")
	private double bankBalance;//银行卡可提现余额
	/**
	 * Not bound to JSON. The first getId call that finds it null fills it from the MainActivity
	 * found on ActivityStack and caches it here; clearInfo never resets it.
	 */
	private Context context;
	/**
	 * The shared instance. It stays null until the first getInfo call, and clearInfo only resets
	 * its fields, never this reference.
	 */
	private static UserInfo info;
	/**
	 * chage calls these listeners in the order they were added. A List allows the same listener
	 * twice; it is then called twice, and one remove call takes out only the first copy.
	 */
	private List<UserInfoChangeListener> liList = new ArrayList<UserInfoChangeListener>();

	private UserInfo() {
		
	}

	/**
	 * Passes the shared instance to each registered listener in turn, on the calling thread.
	 * Nothing calls this automatically, so after a batch of setters the updater must call it once
	 * to refresh listeners; clearInfo does not call it.
	 */
	public synchronized void chage() {
		if (!liList.isEmpty()) {
			for (UserInfoChangeListener li : liList) {

				li.onChange(UserInfo.this);
			}
		}
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 * Fields start at their Java defaults, except isWhether at -1 and an empty listener list.
	 */
	public static UserInfo getInfo() {
		if (info == null) {
			info = new UserInfo();
		}
		return info;
	}

	/**
	 * Removes the first entry equal to li; removing a listener that was never added changes
	 * nothing.
	 */
	public void removeDataChangeListener(UserInfoChangeListener li) {
		liList.remove(li);
	}

	/**
	 * 重置缓存的用户数据，并通知 MainActivity 切换到第一个标签页
	 */
	public static UserInfo clearInfo(Context context) {
		// Every JSON-bound field is reset here: strings to empty text rather than null, numbers to
		// 0, and isWhether to -1. The context and the listener list are kept. If getInfo was never
		// called, nothing is reset, the broadcast below is still sent, and null is returned.
		if (info != null) {
			info.setId("");
			info.setUserBanksId("");
			info.setRealName("");
			info.setMobile("");
			info.setPayisno(0);
			info.setPhotoSrc("");
			info.setIdNo("");
			info.setBalance(0d);
			info.setFreeze(0d);
			info.setTaBill(0d);
			info.setProfit(0d);
			info.setCoupon(0d);
			info.setTotalAssets(0d);
			info.setExperienceGoldBy(0d);
			info.setReturnVolume(0d);
			info.setWaitForProfit(0d);
			info.setWithdrawals(0d);
			info.setSumGotSubsidy(0d);
			info.setSumSubsidy(0d);
			info.setIsWhether(-1);
			info.setHasNewMsg(0);
			info.setRecentExpireInvests(0);
			info.setUnreadNews(0);
			info.setRecruitment(0d);
			info.setIsAutoInvest(0);//是否开通了自动投标(0 否, 1 是)
			info.setIsBindCard(0);
			info.setIsDebtAssignment(0);
			info.setIsOpenAccount(0);
			info.setIsSetPassword(0);
			info.setNewsMaxId("");
			//存管相关的
			info.setAccountId("");
			info.setBankBalance(0);//银行卡可提现余额
			info.setBankCardMobile("");
			info.setBankCardNo("");
			info.setBankImage("");
			info.setBankName("");
		}
		// Sent through LocalBroadcastManager, so only receivers in this app that are registered
		// for that exact action string get it, with tab set to 0. Listeners in liList learn of the
		// reset only if the caller then invokes chage.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 0));
		return info;
	}

	public int getRecentExpireInvests() {
		return recentExpireInvests;
	}

	public void setRecentExpireInvests(int recentExpireInvests) {
		this.recentExpireInvests = recentExpireInvests;
	}

	public double getSumSubsidy() {
		return sumSubsidy;
	}

	public void setSumSubsidy(double sumSubsidy) {
		this.sumSubsidy = sumSubsidy;
	}

	public int getUnreadNews() {
		return unreadNews;
	}

	public void setUnreadNews(int unreadNews) {
		this.unreadNews = unreadNews;
	}

	public String getNewsMaxId() {
		return newsMaxId;
	}

	public void setNewsMaxId(String newsMaxId) {
		this.newsMaxId = newsMaxId;
	}

	public int getHasNewMsg() {
		return hasNewMsg;
	}

	public void setHasNewMsg(int hasNewMsg) {
		this.hasNewMsg = hasNewMsg;
	}

	public double getProfit() {
		return profit;
	}

	public void setProfit(double profit) {
		this.profit = profit;
	}

	public double getWaitForProfit() {
		return waitForProfit;
	}

	public void setWaitForProfit(double waitForProfit) {
		this.waitForProfit = waitForProfit;
	}

	public double getWithdrawals() {
		return withdrawals;
	}

	public void setWithdrawals(double withdrawals) {
		this.withdrawals = withdrawals;
	}

	public double getTaBill() {
		return taBill;
	}

	public void setTaBill(double taBill) {
		this.taBill = taBill;
	}

	/**
	 * Checks the raw field rather than getId. After clearInfo it therefore reports true even when
	 * getId would still recover an id from stored prefs because the login flag is set.
	 */
	public boolean isNull() {
		return MoneyUtils.isNullOrEmpty(id);
	}

	/**
	 * Appends li without checking for duplicates; see liList for how a duplicate is handled.
	 */
	public void setOnDataChangeListener(UserInfoChangeListener li) {
		liList.add(li);
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getBankImage() {
		return bankImage;
	}

	public void setBankImage(String bankImage) {
		this.bankImage = bankImage;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCardMobile() {
		return bankCardMobile;
	}

	public void setBankCardMobile(String bankCardMobile) {
		this.bankCardMobile = bankCardMobile;
	}

	public double getBankBalance() {
		return bankBalance;
	}

	public void setBankBalance(double bankBalance) {
		this.bankBalance = bankBalance;
	}

	@Deprecated
	public String getId() {
		// Caches the application context on first use. A MainActivity must be on ActivityStack the
		// first time this runs with no context.
		if (context == null) {
			context = ActivityStack.findActivity(MainActivity.class).getApplicationContext();
		}
		// The stored copy is used only when the login flag is set and the in-memory id is empty.
		// Otherwise the field is returned as is, even if it is empty.
		if (AccountHelper.isLoginFlagSet(context) && MoneyUtils.isNullOrEmpty(id)) {
			// 内存中没有 id 时，从本地存储中解密读取
			String idEncode = AppPrefs.getInstance(context).getPreferences().getString("id", "");
			// setSaltBase64 runs before decrypt so that the salt read here is in place when
			// decrypt runs. The id pref holds Base64 text, which is decoded to bytes before
			// decryption.
			String salt=AppPrefs.getInstance(context).getPreferences().getString("salt", "");
			CryptoUtil.setSaltBase64(salt);
			// The decrypted result is returned but not stored in id, so every call in this state
			// reads the prefs and decrypts again.
			return DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(context, Base64.decode(idEncode.getBytes(), Base64.DEFAULT)));
		}
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhotoSrc() {
		return photoSrc;
	}

	public void setPhotoSrc(String photoSrc) {
		this.photoSrc = photoSrc;
	}

	/**
	 * Like getId, an empty in-memory id of a logged-in user is read from the stored prefs.
	 */
	public String getUserId(Context context) {
		// Same guard as getId, but it uses the context passed in rather than the cached one, and
		// it reads the id through AppPrefs.getUserId instead of decrypting here.
		if (AccountHelper.isLoginFlagSet(context) && MoneyUtils.isNullOrEmpty(id)) {
			AppPrefs.getInstance(context);
			return AppPrefs.getUserId(context);
		}
		return id;
	}

	public String getRealName() {
		// Builds one asterisk for each character except the last, then appends what
		// NameMasker.keepTail returns for a keep count of 1. For a three-character name that is
		// two asterisks followed by that result. getName returns the unmasked value.
		if (!CommonUtils.isEmpty(realName)) {
			StringBuffer rname = new StringBuffer();
			for (int i = 0; i < realName.length() - 1; i++) {
				rname.append("*");
			}
			return rname.append(NameMasker.keepTail(realName, 1)).toString();
		} else {
			return "";
		}
	}
	// 只显示前四位和后四位，中间用 **** 代替
	public String getAccountIds() {
		// Needs at least four characters, because both substrings take four. For 1234567890123456
		// the result is 1234  ****  ****  3456, with two spaces around each star group. A
		// four-character id shows the same four characters twice.
		if (!CommonUtils.isEmpty(accountId))
			return accountId.substring(0, 4) + "  ****  ****  " + accountId.substring(accountId.length()-4, accountId.length());
		else
			return "";
	}

	public String getBankCardNos() {
		if(!CommonUtils.isEmpty(bankCardNo)){
			// Same masking as getAccountIds but with single spaces: 1111222233334444 becomes 1111
			// **** **** 4444. It also needs at least four characters.
			return bankCardNo.substring(0, 4)+" "+"****"+" "+"****"+" "+bankCardNo.substring(bankCardNo.length()-4, bankCardNo.length());
		}else{
			return "";
		}
	}

	public String getPhoneNum() {
		if (!CommonUtils.isEmpty(mobile)) {
			// Keeps the first three characters and everything from index 7 on, hiding indexes 3 to
			// 6. For example, 12345678901 becomes 123****8901. The value needs at least seven
			// characters.
			return new StringBuffer().append(mobile.substring(0, 3)).append("****").append(mobile.substring(7, mobile.length())).toString();
		} else {
			return "";
		}
	}

	public String getBankMobile() {
		if (!CommonUtils.isEmpty(bankCardMobile)) {
			// Same pattern as getPhoneNum, applied to the phone number tied to the bank card, with
			// the same seven-character minimum.
			return new StringBuffer().append(bankCardMobile.substring(0, 3)).append("****").append(bankCardMobile.substring(7, bankCardMobile.length())).toString();
		} else {
			return "";
		}
	}
	/**
	 * Unmasked counterpart of getRealName, returning the raw field, which may be null or empty.
	 */
	public String getName() {
		return realName;
	}

	public double getCoupon() {
		return coupon;
	}

	public void setCoupon(double coupon) {
		this.coupon = coupon;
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

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getFreeze() {
		return freeze;
	}

	public void setFreeze(double freeze) {
		this.freeze = freeze;
	}

	public int getPayisno() {
		return payisno;
	}

	public void setPayisno(int payisno) {
		this.payisno = payisno;
	}

	public String getUserBanksId() {
		return userBanksId;
	}

	public void setUserBanksId(String userBanksId) {
		this.userBanksId = userBanksId;
	}

	public int getIsWhether() {
		return isWhether;
	}

	public void setIsWhether(int isWhether) {
		this.isWhether = isWhether;
	}

	public double getReturnVolume() {
		return returnVolume;
	}

	public void setReturnVolume(double returnVolume) {
		this.returnVolume = returnVolume;
	}

	public double getExperienceGoldBy() {
		return experienceGoldBy;
	}

	public void setExperienceGoldBy(double experienceGoldBy) {
		this.experienceGoldBy = experienceGoldBy;
	}

	public double getSumGotSubsidy() {
		return sumGotSubsidy;
	}

	public void setSumGotSubsidy(double sumGotSubsidy) {
		this.sumGotSubsidy = sumGotSubsidy;
	}

	public double getRecruitment() {
		return recruitment;
	}

	public void setRecruitment(double recruitment) {
		this.recruitment = recruitment;
	}

	public double getTotalAssets() {
		return totalAssets;
	}

	public void setTotalAssets(double totalAssets) {
		this.totalAssets = totalAssets;
	}

	public int getIsDebtAssignment() {
		return isDebtAssignment;
	}

	public void setIsDebtAssignment(int isDebtAssignment) {
		this.isDebtAssignment = isDebtAssignment;
	}

	public int getIsSetPassword() {
		return isSetPassword;
	}

	public void setIsSetPassword(int isSetPassword) {
		this.isSetPassword = isSetPassword;
	}

	public int getIsAutoInvest() {
		return isAutoInvest;
	}

	public void setIsAutoInvest(int isAutoInvest) {
		this.isAutoInvest = isAutoInvest;
	}

	public int getIsOpenAccount() {
		return isOpenAccount;
	}

	public void setIsOpenAccount(int isOpenAccount) {
		this.isOpenAccount = isOpenAccount;
	}

	public int getIsBindCard() {
		return isBindCard;
	}

	public void setIsBindCard(int isBindCard) {
		this.isBindCard = isBindCard;
	}

	/**
	 * Prints every field unmasked, including id, idNo, mobile and bankCardNo, along with the
	 * cached context and the listener list.
	 */
	@Override
	public String toString() {
		return "UserInfo{" +
				"id='" + id + '\'' +
				", userBanksId='" + userBanksId + '\'' +
				", photoSrc='" + photoSrc + '\'' +
				", realName='" + realName + '\'' +
				", idNo='" + idNo + '\'' +
				", mobile='" + mobile + '\'' +
				", payisno=" + payisno +
				", profit=" + profit +
				", coupon=" + coupon +
				", returnVolume=" + returnVolume +
				", experienceGoldBy=" + experienceGoldBy +
				", sumGotSubsidy=" + sumGotSubsidy +
				", totalAssets=" + totalAssets +
				", balance=" + balance +
				", freeze=" + freeze +
				", withdrawals=" + withdrawals +
				", waitForProfit=" + waitForProfit +
				", sumSubsidy=" + sumSubsidy +
				", taBill=" + taBill +
				", recruitment=" + recruitment +
				", hasNewMsg=" + hasNewMsg +
				", isWhether=" + isWhether +
				", recentExpireInvests=" + recentExpireInvests +
				", unreadNews=" + unreadNews +
				", newsMaxId='" + newsMaxId + '\'' +
				", isDebtAssignment=" + isDebtAssignment +
				", isSetPassword=" + isSetPassword +
				", isAutoInvest=" + isAutoInvest +
				", isOpenAccount=" + isOpenAccount +
				", isBindCard=" + isBindCard +
				", accountId='" + accountId + '\'' +
				", bankCardNo='" + bankCardNo + '\'' +
				", bankImage='" + bankImage + '\'' +
				", bankName='" + bankName + '\'' +
				", bankCardMobile='" + bankCardMobile + '\'' +
				", bankBalance=" + bankBalance +
				", context=" + context +
				", liList=" + liList +
				'}';
	}
}
