/*
 * Manages the user's login session: it checks whether a user is loaded, logs in with typed or
 * saved credentials through SignedApiRequests, and on success refreshes the shared UserInfo
 * singleton from the server. Saved credentials live in the AppPrefs preferences under "isLogin",
 * "username", "pwd", "salt" and "id", encrypted with CryptoUtil and Base64-encoded, and each read
 * path decodes them in the reverse order. checkLogin, ensureLoggedIn and autoLogin all end in
 * loginWithCredentials, whose success branch calls refreshUserInfo. Five bank-account flags are
 * reduced by computeAccountState to one state code, which openBankPage uses to pick the setup
 * screen.
 */
package com.branero.puppymoney.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BankBindActivity;
import com.branero.puppymoney.activity.OpenBankManageActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.api.CryptoUtil;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.view.activity.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：账户
 */
@Deprecated
public class AccountHelper {

    /**
     * 用户是否已存在
     */
    private static boolean hasUserInfo() {
        return !UserInfo.getInfo().isNull();
    }

    /**
     * @param activity 此方法通过登录状态判断登录账户是否有效
     */
    public static void ensureLoggedIn(Activity activity) {
        // Nothing happens unless the saved "isLogin" flag is true, so the check below always
        // reaches the automatic re-login branch rather than the login screen.
        if (isLoginFlagSet(activity)) {
            checkLogin(activity);
        }
    }

    /**
     * @param activity 检测是否已登录，如未登录，就进入登录页面
     * @return 是否已登录
     */
    public static boolean checkLogin(Activity activity) {
        return checkLoginAndRedirect(activity, 0);
    }

    /**
     * Returns true when no UserInfo is loaded, after starting either the login screen or a
     * background re-login, and false when a user is already present; id is passed to LoginActivity
     * only in the first case.
     */
    public static boolean checkLoginAndRedirect(Activity activity, int id) {
        boolean clear = true;
        if (!hasUserInfo()) {
            // Without the saved flag there are no stored credentials to use, so the user is sent
            // to LoginActivity with the given id and the sheet-style animation.
            if (!isLoginFlagSet(activity)) {
                Intent intent = IntentUtil.newIntent(activity, LoginActivity.class);
                intent.putExtra("id", id);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
            } else {
                SharedPreferences sharedPreferences = AppPrefs.getInstance(activity).getPreferences();
                // The salt saved at login is loaded into CryptoUtil before decrypting, matching
                // the CryptoUtil.getSaltBase64 value written alongside the encrypted credentials.
                CryptoUtil.setSaltBase64(AppPrefs.getInstance(activity).getPreferences().getString("salt", ""));
                String name = DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(activity, Base64.decode
                        (sharedPreferences.getString("username", "").getBytes(), Base64.DEFAULT)));
                String pwd = DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(activity, Base64.decode
                        (sharedPreferences.getString("pwd", "").getBytes(), Base64.DEFAULT)));
                // remember is false, so a successful re-login does not rewrite the stored
                // credentials.
                loginWithCredentials(activity, name, pwd, false);
            }
            return clear;
        }
        return !clear;
    }

    /**
     * 自动登录
     */
    public static void autoLogin(Context context) {
        // Same decode path as in checkLoginAndRedirect: set the stored salt, Base64-decode each
        // saved string, decrypt it, then turn the bytes back into text.
        SharedPreferences sharedPreferences = AppPrefs.getInstance(context).getPreferences();
        CryptoUtil.setSaltBase64(AppPrefs.getInstance(context).getPreferences().getString("salt", ""));
        String name = DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(context, Base64.decode
                (sharedPreferences.getString("username", "").getBytes(), Base64.DEFAULT)));
        String pwd = DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(context, Base64.decode
                (sharedPreferences.getString("pwd", "").getBytes(), Base64.DEFAULT)));
        // If either stored value decodes to an empty string, loginWithCredentials opens the login
        // screen instead of sending a request.
        loginWithCredentials(context, name, pwd, false);
    }

    /**
     * @return 是否已登录
     */
    public static boolean isLoginFlagSet(Context context) {
        SharedPreferences sharedPreferences = AppPrefs.getInstance(context).getPreferences();
        // Reads only the saved flag; it says nothing about whether UserInfo is currently loaded.
        return sharedPreferences.getBoolean("isLogin", false);
    }

    /**
     * 根据用户名和密码来登录
     */
    public static void loginWithCredentials(final Context context, final String username, final String password, final boolean remember) {
        // An empty username or password sends no request; the context is cast to Activity here for
        // the transition, so callers reaching this branch pass an Activity.
        if (MoneyUtils.isNullOrEmpty(username) || MoneyUtils.isNullOrEmpty(password)) {
            context.startActivity(IntentUtil.newIntent(context, LoginActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
            return;
        }

        // The push registration id is sent with the login so the server can tie this device to the
        // account.
        String pushCid = PushAgent.getInstance(context).getRegistrationId();

        try {
            pushCid = RsaUtil.encrypt(pushCid,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUMPS1ru21X1qHlO0ATKeaylytRKA7DYl72CTyCqQG5dDY0EWykW4RABuijsRtPf3aPCWW+PDC3ItsM1x7HHKv8vDmodO/jrDjQp+bsclvHiN7bMt4z5MjbXSlBpFcsbkzXAUVPRygEEP2xEPSN+KSVpVYBFEIrKaUN+hXv1v9mQIDAQAB");
        } catch (Exception ex) {
            // 加密失败时使用原始的推送ID
        }

        // keys and values are parallel arrays matched by position; "IsNotLogin" carries "1" when
        // the saved login flag is set and "0" otherwise, and the password always goes out
        // RSA-encrypted.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{"OPT", "name", "pwd", "mac", "IsNotLogin", "app"},
                new String[]{"194", username, RsaUtil.encrypt(password,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUMPS1ru21X1qHlO0ATKeaylytRKA7DYl72CTyCqQG5dDY0EWykW4RABuijsRtPf3aPCWW+PDC3ItsM1x7HHKv8vDmodO/jrDjQp+bsclvHiN7bMt4z5MjbXSlBpFcsbkzXAUVPRygEEP2xEPSN+KSVpVYBFEIrKaUN+hXv1v9mQIDAQAB"),
                        pushCid, isLoginFlagSet(context) ? "1" : "0", "android"},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String erro, boolean result) {
                        int res;
                        try {
                            // The "error" field picks the branch: -1 continues the login, -55 logs
                            // out, -2 clears preferences and shows the message with a longer
                            // duration, any other value clears preferences and shows it normally.
                            res = response.getInt("error");
                            if (res == -1) {
                                // Only an explicit remember request persists credentials; each
                                // value is encrypted, Base64-encoded and stored with the current
                                // salt so the read paths can reverse it.
                                if (remember) {
                                    SharedPreferences.Editor editor = AppPrefs.getInstance(context).getEditor();
                                    editor.putBoolean("isLogin", true);
                                    String userName = DeviceIdUtil.bytesToUtf8String(Base64.encode(CryptoUtil.encrypt(context, username.getBytes()), Base64.DEFAULT));
                                    String userPwd = DeviceIdUtil.bytesToUtf8String(Base64.encode(CryptoUtil.encrypt(context, password.getBytes()), Base64.DEFAULT));
                                    editor.putString("username", userName);
                                    editor.putString("pwd", userPwd);
                                    editor.putString("salt", CryptoUtil.getSaltBase64());
                                    String userID = DeviceIdUtil.bytesToUtf8String(Base64.encode(CryptoUtil.encrypt(context, response.getString("id").getBytes()), Base64.DEFAULT));
                                    editor.putString("id", userID);
                                    // commit writes synchronously, so the flag and credentials are
                                    // on disk before the user refresh below starts.
                                    editor.commit();
                                }
                                // The server id is set on UserInfo and change listeners are
                                // notified before refreshUserInfo, which sends UserInfo's user id
                                // in its request.
                                UserInfo.getInfo().setId(response.getString("id"));
                                UserInfo.getInfo().chage();

                                refreshUserInfo(context);
                            } else if (res == -55) {
                                // logout finishes every activity, clears the stored session and
                                // restarts at the login screen.
                                logout(context);
                            } else if (res == -2) {
                                AppPrefs.clearAll();
                                ToastUtil.showToast(context, erro, 5000);
                            } else {
                                AppPrefs.clearAll();
                                ToastUtil.showToast(context, erro);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * @param context 注销当前帐号
     */
    public static void logout(Context context) {
        // Finishing all activities first, then clearing UserInfo and preferences, leaves no screen
        // showing stale account data before the login screen opens.
        ActivityStack.finishAll();
        UserInfo.clearInfo(context);
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("PuppyMoney.MainActivity").putExtra("tab", 0));
        AppPrefs.clearAll();
        // FLAG_ACTIVITY_NEW_TASK lets this start work from a non-Activity context, and the
        // "checkLogin" extra tells LoginActivity it was reached through logout.
        context.startActivity(IntentUtil.newIntent(context, LoginActivity.class).
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("checkLogin", true));
    }

    /**
     * 刷新用户信息
     */
    public static void refreshUserInfo(final Context context) {
        final SignedApiRequests request = SignedApiRequests.getInstance();
        final String[] keys = {"OPT", "id", "maxNewId"};

        // maxNewId sends the message id stored in AppPrefs, which saveNewsMaxId sets from this
        // same response.
        String[] values = {"199", UserInfo.getInfo().getUserId(context), AppPrefs.getInstance(context).getNewId()};

        request.sendSignedRequest(context, keys, values, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String erro, boolean result) {
                try {
                    // A false result only shows the server message; a missing key or wrong type in
                    // a true response throws into the catch below, which logs it and reopens the
                    // login screen.
                    if (result) {
                        String mobile = response.getString("mobile");
                        String photo = response.getString("photo");
                        String newsMaxId = response.getString("newsMaxId");

                        int settingPassword = response.getInt("isSetPassword");
                        int autoBiddingNo = response.getInt("isAutoInvest");
                        int assignDebtNo = response.getInt("isDebtAssignment");
                        int openServerPwdNo = response.getInt("isOpenAccount");
                        int bandCardNo = response.getInt("isBindCard");

                        //统计配置账户
                        MobclickAgent.onProfileSignIn(response.getString("mobile"));
                        //将json里面的所有信息存到对应的类用的时候方便用
                        UserInfo.getInfo().setBalance(response.getDouble("balance"));
                        UserInfo.getInfo().setFreeze(response.getDouble("freeze"));
                        UserInfo.getInfo().setPhotoSrc(response.getString("photo"));
                        UserInfo.getInfo().setRealName(response.getString("realName"));
                        UserInfo.getInfo().setIdNo(response.getString("idNo"));
                        UserInfo.getInfo().setMobile(response.getString("mobile"));
                        UserInfo.getInfo().setPayisno(response.getInt("payisno"));
                        UserInfo.getInfo().setUserBanksId(response.getString("userBanksId"));
                        UserInfo.getInfo().setTaBill(response.getDouble("taBill"));
                        UserInfo.getInfo().setCoupon(response.getDouble("coupon"));
                        UserInfo.getInfo().setWaitForProfit(response.getDouble("waitForProfit"));
                        UserInfo.getInfo().setProfit(response.getDouble("profit"));
                        UserInfo.getInfo().setWithdrawals(response.getDouble("withdrawals"));
                        UserInfo.getInfo().setSumSubsidy(response.getDouble("sumSubsidy"));
                        UserInfo.getInfo().setIsWhether(response.getInt("isWhether"));
                        UserInfo.getInfo().setRecentExpireInvests(response.getInt("recentExpireInvests"));
                        UserInfo.getInfo().setUnreadNews(response.getInt("unreadNews"));
                        UserInfo.getInfo().setNewsMaxId(response.getString("newsMaxId"));
                        UserInfo.getInfo().setSumGotSubsidy(response.getDouble("sumGotSubsidy"));
                        UserInfo.getInfo().setReturnVolume(response.getDouble("returnVolume"));
                        UserInfo.getInfo().setExperienceGoldBy(response.getDouble("experienceGoldBy"));
                        UserInfo.getInfo().setRecruitment(response.getDouble("recruitment"));
                        UserInfo.getInfo().setTotalAssets(response.getDouble("totalAssets"));
                        UserInfo.getInfo().setBankBalance(response.getDouble("bankBalance"));
                        UserInfo.getInfo().setIsDebtAssignment(response.getInt("isDebtAssignment"));
                        UserInfo.getInfo().setIsSetPassword(response.getInt("isSetPassword"));
                        UserInfo.getInfo().setIsAutoInvest(response.getInt("isAutoInvest"));
                        UserInfo.getInfo().setIsOpenAccount(response.getInt("isOpenAccount"));
                        UserInfo.getInfo().setIsBindCard(response.getInt("isBindCard"));

                        UserInfo.getInfo().setBankCardNo(response.getString("bankCardNo"));
                        UserInfo.getInfo().setAccountId(response.getString("accountId"));
                        UserInfo.getInfo().setBankCardMobile(response.getString("bankCardMobile"));
                        UserInfo.getInfo().setBankImage(response.getString("bankImage"));
                        UserInfo.getInfo().setBankName(response.getString("bankName"));

                        // Phone and photo are also saved through AppPrefs, separately from the
                        // in-memory UserInfo copy.
                        AppPrefs.getInstance(context).setPhoneAndImage(context, mobile, photo);
                        // saveNewsMaxId keeps only the first value seen: it writes maxId only
                        // while the stored id is still "0".
                        saveNewsMaxId(context, newsMaxId);
                        // chage is called after every field is set, so listeners see the full
                        // update at once.
                        UserInfo.getInfo().chage();

                        //开通托管账户，绑定银行卡，设置交易密码，开通自动投标，开通债权转让，其中一项未开通时发广播通知主页
                        if (openServerPwdNo == 0 || bandCardNo == 0 || settingPassword == 0 || autoBiddingNo == 0 || assignDebtNo == 0) {
                            // Sent when any of the five setup flags is 0; for example isBindCard 0
                            // with the rest 1 still triggers it.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(
                                    new Intent("PuppyMoney.MainActivity").putExtra("tab", 5));
                        }
                    } else {
                        ToastUtil.showToast(context, erro);
                    }
                } catch (Exception e) {
                    // Any exception in the success branch lands here, including a cast failure
                    // when context is not an Activity.
                    ExceptionLogger.logError(e);
                    ToastUtil.showToast(context, "账户登录失败，请重新登录");
                    Intent intent = IntentUtil.newIntent(context, LoginActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
                }
            }
        });
    }

    /**
     * 刷新用户消息的ID
     */
    private static void saveNewsMaxId(Context context, String maxId) {
        // Example: a stored "0" with maxId "57" saves "57"; a later call with "60" leaves "57" in
        // place.
        String newsMaxId = AppPrefs.getNewId();
        if (newsMaxId.equals("0")) {
            AppPrefs.getInstance(context).setNewId(maxId);
        }
    }

    /**
     * 查询是否有新消息
     */
    public static void refreshNewMsgFlag(final Context context) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{"OPT"},
                new String[]{"185"}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String error, boolean result) {
                        if (result) {
                            AppPrefs.isOneStart().booleanValue();
                            try {
                                int id = response.getInt("id");
                                // The stored "isNewMsg" value is written only while it is still 0,
                                // so the first nonzero id seen stays saved, while UserInfo always
                                // gets the latest id.
                                int isNewMsgID = AppPrefs.getInstance(context).getPreferences().getInt("isNewMsg", 0);
                                UserInfo.getInfo().setHasNewMsg(id);
                                if (isNewMsgID == 0) {
                                    SharedPreferences.Editor editor = AppPrefs.getInstance(context).getEditor();
                                    editor.putInt("isNewMsg", id);
                                    editor.commit();
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                });
    }

    /*----------------------------------------进入银行存管之前的账户状态-----------------*/
    private static int isOpenAccount, isBindCard, isSetPassword, isAutoInvest, isDebtAssignment;

    /*获取五个标识的银行状态*/
    public static int fetchAccountState(final Context context) {
        // Requests the five bank-setup flags for the current UserInfo id and stores them in the
        // static fields.
        SignedApiRequests.getInstance().sendSignedRequest(context,
                new String[]{"OPT", "userId"},
                new String[]{"1002", UserInfo.getInfo().getId()}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String erro, boolean result) {
                        if (result) {
                            try {
                                // Each flag is read in turn; a missing key throws and leaves the
                                // remaining fields unchanged.
                                isSetPassword = response.getInt("isSetPassword");
                                isDebtAssignment = response.getInt("isDebtAssignment");
                                isAutoInvest = response.getInt("isAutoInvest");
                                isOpenAccount = response.getInt("isOpenAccount");
                                isBindCard = response.getInt("isBindCard");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(context, erro);
                        }
                    }
                });

        // The result is computed from the five static fields as they hold at this point.
        return computeAccountState(isOpenAccount, isBindCard, isSetPassword, isAutoInvest, isDebtAssignment);
    }

    //按顺序判断，5项都开通了返回-1
    public static int computeAccountState(int isOpenAccount, int isBindCard, int isSetPassword, int isAutoInvest, int isDebtAssignment) {
        // Checks run in a fixed order and the first flag that is 0 decides the code, so
        // isOpenAccount outranks the rest: (1,0,0,1,1) gives 3 because isBindCard is checked
        // before isSetPassword, and (1,1,1,0,1) gives 2.
        int state;
        if (isOpenAccount == 0) {
            state = 0;
        } else if (isBindCard == 0) {
            state = 3;
        } else if (isSetPassword == 0) {
            state = 1;
        } else if (isAutoInvest == 0 || isDebtAssignment == 0) {
            state = 2;
        } else {
            state = -1;
        }
        Log.e("accountState.....>", "" + state);
        return state;
    }


    //跳转页面
    public static void openBankPage(Activity context, int bankState) {
        // State 3 opens BankBindActivity; states 0, 1 and 2 open OpenBankManageActivity with the
        // state in the "bankState" extra; -1 or any other value opens nothing.
        if (bankState == 3) {
            context.startActivity(IntentUtil.newIntent(context, BankBindActivity.class).setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        } else if (bankState == 0 || bankState == 1 || bankState == 2) {
            context.startActivity(IntentUtil.newIntent(context, OpenBankManageActivity.class).putExtra("bankState", bankState).setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        }
    }

}
