/*
 * Manages the sign-in lifecycle through static methods that share state held in AppPrefs and the
 * Personal singleton. The redirect methods open a lock screen or the login screen when Personal
 * reports no user. The login methods send a signed request with the phone number, the encrypted
 * password and the push id; on error code -1 they save the credentials, user id and token, then
 * call fetchUserInfo. fetchUserInfo copies profile fields from a second signed request into
 * Personal and can broadcast to the main screen when an account step is unfinished.
 * getAccountState, computeAccountState and openBankManage turn five account flags into one state
 * code and open the matching setup screen, while logout finishes all activities and clears both
 * stores.
 */
package com.branero.puppymoney.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.LockActivity;
import com.branero.puppymoney.activity.OpenBankManageActivity;
import com.branero.puppymoney.activity.RuleWebviewActivity;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.view.activity.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户辅助工具：处理登录、登出、账户信息刷新等认证相关流程
 */
public class AccountHelper2 {



    /**
     * These five flags are shared between calls: getAccountState's callback writes them and its
     * return reads them. Until a response sets them they stay 0, which computeAccountState maps to
     * state 0.
     */
    private static int isSetPassword; // 是否已设置交易密码
    private static int isDebtAssignment; // 是否已开启债权自动转让
    private static int isAutoInvest; // 是否已开启自动投标
    private static int isOpenAccount; // 是否开户
    private static int isBindCard; // 是否绑卡

    /**
     * 判断当前是否已登录
     */
    public static boolean isLoggedIn(Context context) {
        // A user counts as logged in exactly when Personal.getInfo().isNull reports false for this
        // context; no token or network check is made here.
        return !Personal.getInfo().isNull(context);
    }

    /**
     * 判断当前是否已登录（语义别名）
     */
    public static boolean isUserLoggedIn(Context context) {
        // Gives the same result as isLoggedIn; checkLoginStatus, logout and both login request
        // builders call this name.
        return isLoggedIn(context);
    }

    /**
     * 检查登录状态并按需跳转登录页
     */
    public static void checkLoginStatus(Activity activity, boolean fetchBalance) {
        // The boolean returned by redirectToLogin is dropped, and request id 0 is always
        // forwarded.
        if (!isUserLoggedIn(activity)) {
            redirectToLogin(activity, 0, fetchBalance);
        }
    }

    /**
     * 若未登录则跳转登录
     *
     * @return 是否已跳转
     */
    public static boolean redirectToLoginIfNeeded(Activity activity) {
        // Passes request id 0 and fetchBalance true; returns true when a lock or login screen was
        // started.
        return redirectToLogin(activity, 0);
    }

    /**
     * 若未登录则跳转登录（无回调ID）
     *
     * @return 是否已跳转
     */
    public static boolean redirectToLoginWithoutId(Activity activity) {
        // Request id -1 reaches LoginActivity under the "id" extra instead of 0.
        return redirectToLogin(activity, -1);
    }

    /**
     * 若未登录则跳转登录（带回调ID）
     *
     * @return 是否已跳转
     */
    public static boolean redirectToLogin(Activity activity, int callbackId) {
        // fetchBalance defaults to true.
        return redirectToLogin(activity, callbackId, true);
    }

    /**
     * 若未登录则跳转登录
     *
     * @return 是否已跳转
     */
    public static boolean redirectToLogin(Activity activity, int callbackId, boolean fetchBalance) {
        return doRedirectToLogin(activity, callbackId, fetchBalance);
    }

    /**
     * 执行跳转登录流程（手势/登录页）
     *
     * @return 是否已跳转
     */
    public static boolean doRedirectToLogin(Activity activity, int requestId, boolean fetchBalance) {
        // getInstance is called before each static AppPrefs access, as it is throughout this
        // class. isPassCheck then decides between the lock screen and the login screen.
        AppPrefs.getInstance(activity);
        boolean hasGesturePwd = AppPrefs.isPassCheck();
        AppPrefs.getInstance(activity);
        AppPrefs.isScreenState().booleanValue();
        boolean needLogin = false;
        // When a user is already held, nothing is started and false is returned.
        if (!isLoggedIn(activity)) {
            if (hasGesturePwd) {
                // With the pass check set, LockActivity opens with extra pass=5; the request id is
                // not passed on and no animation is applied.
                activity.startActivity(IntentUtil.newIntent(activity, LockActivity.class).putExtra("pass", 5));
            } else {
                // Otherwise LoginActivity receives the request id under "id" and opens with the
                // action-sheet animation pair. For example, redirectToLoginIfNeeded passes 0 and
                // redirectToLoginWithoutId passes -1.
                activity.startActivity(IntentUtil.newIntent(activity, LoginActivity.class).putExtra("id", requestId));
                activity.overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
            }
            needLogin = true;
        }
        return needLogin;
    }

    /**
     * 自动登录（默认展示加载）
     */
    public static void autoLogin(Context context) {
        // Shows the loading dialog for the profile fetch that follows a successful login.
        autoLogin(context, true);
    }

    /**
     * 自动登录（可控制加载框）
     */
    public static void autoLogin(Context context, boolean showLoading) {
        String savedPhone = null;
        AppPrefs.getInstance(context);
        // Uses the credentials stored by an earlier successful login. If either one is null or
        // empty, loginWithRandomCode opens LoginActivity instead of sending a request.
        savedPhone = AppPrefs.getUsername(context);
        String savedPwd = null;
        AppPrefs.getInstance(context);
        savedPwd = AppPrefs.getPwd(context);
        // The login request itself shows no dialog and no toast. showLoading only sets the dialog
        // of the follow-up fetchUserInfo, and notifyState true lets that fetch broadcast
        // unfinished account steps.
        loginWithRandomCode(context, savedPhone, savedPwd, false, false, showLoading, true, null);
    }

    /**
     * 静默自动登录，不提示也不刷新
     */
    public static void autoLoginQuiet(Context context) {
        String savedPhone = null;
        AppPrefs.getInstance(context);
        savedPhone = AppPrefs.getUsername(context);
        String savedPwd = null;
        AppPrefs.getInstance(context);
        savedPwd = AppPrefs.getPwd(context);
        // Goes through loginWithCredentials, so there is no empty check and every flag is false:
        // no dialog, no toast, and fetchUserInfo runs without a dialog or a broadcast. Any error
        // other than -1 clears AppPrefs without a message.
        loginWithCredentials(context, savedPhone, savedPwd, false, false, false, false);
    }

    /**
     * 执行退出登录并跳转登录页
     */
    public static void logout(Context context) {
        // Does nothing when no user is logged in.
        if (isUserLoggedIn(context)) {
            // Activities are finished and both Personal and AppPrefs are cleared before
            // LoginActivity starts. This way the stored credentials, user id and token are gone by
            // the time it opens.
            ActivityStack.finishAll();
            Personal.clearInfo(context);
            AppPrefs.clearAll();
            context.startActivity(IntentUtil.newIntent(context, LoginActivity.class));
        }
    }


    // 通用登录入口，委托到随机码版本
    public static void login(Context context, String phoneNumber, String password, boolean showLoading, boolean showToast) {
        // refreshLoading and notifyState are both true, so the fetch after a successful login
        // shows its dialog and may broadcast. No random code is sent.
        loginWithRandomCode(context, phoneNumber, password, showLoading, showToast, true, true, null);
    }

    // 不带随机码的登录请求
    public static void loginWithCredentials(Context context, String phoneNumber, String password, boolean showLoading, boolean showToast, boolean refreshLoading, boolean notifyState) {
        // If encryption throws, the empty catch leaves pushId as the plain registration id and the
        // request still goes out.
        String pushId = PushAgent.getInstance(context).getRegistrationId();
        try {
            String RSAKEY = "MIGfMA0GCSmRQYb0QTZNNUEZQ6MADUBOjAHJlMUBOZF5ey97S3pRsY5GHQiufovfKLM5XNf61DUiGgKF9sMV5TAmgQ5ZINpzpuIjZr5gGVRQ+JZF5ZfrD9o4HSPz6aOisaP/iiQiLs+zajveFjB4qDa8y3VgrXFkXdCjnwgrDMOWSZhtSOV3eEYTI+MSBiXIFNGQhVmFQ+gHd6l0iOPVXNUM";
            pushId = RsaUtil.encrypt(pushId, RSAKEY);
        } catch (Exception e) {
        }
        String PORT = "194";
        // keys and values are matched by index, so both six-entry arrays must keep the same order.
        // IsNotLogin carries "1" when Personal already holds a user and "0" otherwise.
        String[] keys = {"OPT", "name", "pwd", "mac", "IsNotLogin", "app"};
        String[] values = {PORT, phoneNumber, RsaUtil.encrypt(password, "MIGfMA0GCSmRQYb0QTZNNUEZQ6MADUBOjAHJlMUBOZF5ey97S3pRsY5GHQiufovfKLM5XNf61DUiGgKF9sMV5TAmgQ5ZINpzpuIjZr5gGVRQ+JZF5ZfrD9o4HSPz6aOisaP/iiQiLs+zajveFjB4qDa8y3VgrXFkXdCjnwgrDMOWSZhtSOV3eEYTI+MSBiXIFNGQhVmFQ+gHd6l0iOPVXNUM"), pushId, isUserLoggedIn(context) ? "1" : "0", "android"};
        // The request is sent with showLoading as its dialog flag and the fixed argument 1. The
        // callback receives the parsed JSON and the message.
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(context, showLoading, 1, keys, values, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String msg, boolean success) {
                try {
                    // Only error -1 counts as success here; the success flag passed to the
                    // callback is not read. If "error", "id" or "SLI" is missing, the exception is
                    // logged and no later step runs.
                    if (response.getInt("error") == -1) {
                        if (showToast) {
                            ToastUtil.showToast(context, msg);
                        }
                        // Saves the login flag, the phone number, the password as passed in, the
                        // returned id and the SLI token. The id is then mirrored into Personal
                        // before fetchUserInfo, which reads the user id from Personal for its
                        // request.
                        AppPrefs.getInstance(context);
                        AppPrefs.setLogin(true);
                        AppPrefs.getInstance(context);
                        AppPrefs.setUsername(context, phoneNumber);
                        AppPrefs.getInstance(context);
                        AppPrefs.setPwd(context, password);
                        AppPrefs.getInstance(context);
                        AppPrefs.setUserId(context, response.getString("id"));
                        AppPrefs.getInstance(context);
                        AppPrefs.setToken(context, response.getString("SLI"));
                        Personal.getInfo().setUserID(response.getString("id"));
                        Personal.getInfo().chage();
                        Personal.getInfo().chage(false, null);
                        // Once the profile arrives, cacheBalance true and balance type "all" are
                        // passed to chage.
                        AccountHelper2.fetchUserInfo(context, refreshLoading, true, notifyState, "all");
                    } else {
                        // Any other error wipes all stored preferences, including the saved
                        // credentials that autoLogin reads.
                        AppPrefs.clearAll();
                        if (showToast)
                            ToastUtil.showToast(context, msg);
                    }
                } catch (Exception e) {
                    ExceptionLogger.logError(e);
                }
            }
        });
    }

    /**
     * 执行登录请求并处理返回
     */
    public static void loginWithRandomCode(Context context, String phoneNumber, String password, boolean showLoading, boolean showToast, boolean refreshLoading, boolean notifyState, String randomCode) {
        // A null or empty phone number or password skips the request and opens LoginActivity. That
        // path casts context to Activity, so the caller must pass one.
        if (!MoneyUtils.isNullOrEmpty(phoneNumber) && !MoneyUtils.isNullOrEmpty(password)) {
            String pushId = PushAgent.getInstance(context).getRegistrationId();
            try {
                String RSAKEY = "MIGfMA0GCSmRQYb0QTZNNUEZQ6MADUBOjAHJlMUBOZF5ey97S3pRsY5GHQiufovfKLM5XNf61DUiGgKF9sMV5TAmgQ5ZINpzpuIjZr5gGVRQ+JZF5ZfrD9o4HSPz6aOisaP/iiQiLs+zajveFjB4qDa8y3VgrXFkXdCjnwgrDMOWSZhtSOV3eEYTI+MSBiXIFNGQhVmFQ+gHd6l0iOPVXNUM";
                pushId = RsaUtil.encrypt(pushId, RSAKEY);
            } catch (Exception e) {
            }
            String PORT = "194";
            String[] keys;
            String[] values;
            // With no random code (null or empty per TextUtils.isEmpty) the six-key form is sent.
            // Otherwise randomCode becomes the second key, giving seven entries matched by index:
            // OPT, randomCode, name, pwd, mac, IsNotLogin, app.
            if (TextUtils.isEmpty(randomCode)) {
                keys = new String[]{"OPT", "name", "pwd", "mac", "IsNotLogin", "app"};
                values = new String[]{PORT, phoneNumber, RsaUtil.encrypt(password, "MIGfMA0GCSmRQYb0QTZNNUEZQ6MADUBOjAHJlMUBOZF5ey97S3pRsY5GHQiufovfKLM5XNf61DUiGgKF9sMV5TAmgQ5ZINpzpuIjZr5gGVRQ+JZF5ZfrD9o4HSPz6aOisaP/iiQiLs+zajveFjB4qDa8y3VgrXFkXdCjnwgrDMOWSZhtSOV3eEYTI+MSBiXIFNGQhVmFQ+gHd6l0iOPVXNUM"), pushId, isUserLoggedIn(context) ? "1" : "0", "android"};
            } else {
                keys = new String[]{"OPT", "randomCode", "name", "pwd", "mac", "IsNotLogin", "app"};
                values = new String[]{PORT, randomCode, phoneNumber, RsaUtil.encrypt(password, "MIGfMA0GCSmRQYb0QTZNNUEZQ6MADUBOjAHJlMUBOZF5ey97S3pRsY5GHQiufovfKLM5XNf61DUiGgKF9sMV5TAmgQ5ZINpzpuIjZr5gGVRQ+JZF5ZfrD9o4HSPz6aOisaP/iiQiLs+zajveFjB4qDa8y3VgrXFkXdCjnwgrDMOWSZhtSOV3eEYTI+MSBiXIFNGQhVmFQ+gHd6l0iOPVXNUM"), pushId, isUserLoggedIn(context) ? "1" : "0", "android"};
            }
            SignedApiRequests.getInstance().sendSignedRequestWithDialog(context, showLoading, 1, keys, values, new JsonResponseCallback() {
                @Override
                public void getRespons(JSONObject response, String msg, boolean success) {
                    try {
                        // -1 saves the session and fetches the profile, as loginWithCredentials
                        // does. -55 runs a full logout. -2 clears prefs and shows the message with
                        // the extra argument 5000. Any other code clears prefs and shows the
                        // message. Unlike in the -1 branch, these toasts ignore showToast.
                        int error = response.getInt("error");
                        if (error == -1) {
                            if (showToast) {
                                ToastUtil.showToast(context, msg);
                            }
                            AppPrefs.getInstance(context);
                            AppPrefs.setLogin(true);
                            AppPrefs.getInstance(context);
                            AppPrefs.setUsername(context, phoneNumber);
                            AppPrefs.getInstance(context);
                            AppPrefs.setPwd(context, password);
                            AppPrefs.getInstance(context);
                            AppPrefs.setUserId(context, response.getString("id"));
                            AppPrefs.getInstance(context);
                            AppPrefs.setToken(context, response.getString("SLI"));
                            Personal.getInfo().setUserID(response.getString("id"));
                            Personal.getInfo().chage();
                            Personal.getInfo().chage(false, null);
                            AccountHelper2.fetchUserInfo(context, refreshLoading, true, notifyState, "all");
                        } else if (error == -55) {
                            // logout changes nothing when isUserLoggedIn is false, so for a
                            // signed-out user -55 has no effect.
                            AccountHelper2.logout(context);
                        } else if (error == -2) {
                            AppPrefs.clearAll();
                            ToastUtil.showToast(context, msg, 5000);
                        } else {
                            AppPrefs.clearAll();
                            ToastUtil.showToast(context, msg);
                        }
                    } catch (Exception e) {
                        ExceptionLogger.logError(e);
                    }
                }
            });
        } else {
            context.startActivity(IntentUtil.newIntent(context, LoginActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
        }
    }

    /**
     * 刷新账户相关信息
     */
    public static void refreshAccountInfo(Context context) {
        // No dialog, the balance is cached, no broadcast is sent, and the balance type is
        // "account".
        AccountHelper2.fetchUserInfo(context, false, true, false, "account");
    }

    /**
     * 拉取用户详情并更新本地缓存、通知状态
     */
    public static void fetchUserInfo(Context context, boolean showLoading, boolean cacheBalance, boolean notifyState, String balanceType) {
        String operationCode = "207";
        // The request carries only the OPT code and the user id from Personal, so Personal must
        // already hold the id, as the login paths ensure before calling here.
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(context, showLoading, 1, new String[]{"OPT", "userId"}, new String[]{operationCode, Personal.getInfo().getUserId(context)}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String msg, boolean success) {
                try {
                    if (success) {
                        // Each local flag starts at 0 and becomes 1 for any nonzero value; for
                        // example, isBindCard 2 gives 1. A missing or null key leaves 0, which
                        // counts as an unfinished step for the broadcast below.
                        String cursor = "";
                        int debtAssign = 0;
                        int autoInvestState = 0;
                        int openAccountState = 0;
                        int bindCardState = 0;
                        int payPasswordState = 0;
                        if (CommonUtils.hasNonNullKey(response, "mobile")) {
                            cursor = response.getString("mobile");
                        }
                        if (CommonUtils.hasNonNullKey(response, "photo")) {
                            response.getString("photo");
                        }
                        if (CommonUtils.hasNonNullKey(response, "letterMaxId")) {
                            response.getString("letterMaxId");
                        }
                        if (CommonUtils.hasNonNullKey(response, "isSetPassword")) {
                            payPasswordState = response.getInt("isSetPassword") == 0 ? 0 : 1;
                        }
                        if (CommonUtils.hasNonNullKey(response, "isDebtAssignment")) {
                            debtAssign = response.getInt("isDebtAssignment") == 0 ? 0 : 1;
                        }
                        if (CommonUtils.hasNonNullKey(response, "isAutoInvest")) {
                            autoInvestState = response.getInt("isAutoInvest") == 0 ? 0 : 1;
                        }
                        if (CommonUtils.hasNonNullKey(response, "isOpenAccount")) {
                            openAccountState = response.getInt("isOpenAccount") == 0 ? 0 : 1;
                        }
                        if (CommonUtils.hasNonNullKey(response, "isBindCard")) {
                            bindCardState = response.getInt("isBindCard") == 0 ? 0 : 1;
                        }
                        // cursor holds the mobile number, or "" when the key is absent.
                        MobclickAgent.onProfileSignIn(cursor);
                        // Each Personal field is set only when its key is present and non-null, so
                        // an absent key keeps the previous value.
                        if (CommonUtils.hasNonNullKey(response, "balance")) {
                            Personal.getInfo().setBalance(response.getDouble("balance"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "realName")) {
                            Personal.getInfo().setRealName(response.getString("realName"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "idNo")) {
                            Personal.getInfo().setIdNo(response.getString("idNo"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "mobile")) {
                            Personal.getInfo().setMobile(response.getString("mobile"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "recentExpireInvests")) {
                            Personal.getInfo().setRecentExpireInvests(response.getInt("recentExpireInvests"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "coupons")) {
                            Personal.getInfo().setCoupons(response.getInt("coupons"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "photo")) {
                            Personal.getInfo().setPhoto(response.getString("photo"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "letterMaxId")) {
                            Personal.getInfo().setLetterMaxId(response.getString("letterMaxId"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "unreadLetters")) {
                            Personal.getInfo().setUnreadLetters(response.getInt("unreadLetters"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "hadInvested")) {
                            Personal.getInfo().setHadInvested(response.getInt("hadInvested"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "bankBalance")) {
                            Personal.getInfo().setBankBalance(response.getDouble("bankBalance"));
                        }
                        // Personal receives the raw integers from the response, not the 0/1 values
                        // derived above.
                        if (CommonUtils.hasNonNullKey(response, "isDebtAssignment")) {
                            Personal.getInfo().setIsDebtAssignment(response.getInt("isDebtAssignment"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "isSetPassword")) {
                            Personal.getInfo().setIsSetPassword(response.getInt("isSetPassword"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "isAutoInvest")) {
                            Personal.getInfo().setIsAutoInvest(response.getInt("isAutoInvest"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "isOpenAccount")) {
                            Personal.getInfo().setIsOpenAccount(response.getInt("isOpenAccount"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "isBindCard")) {
                            Personal.getInfo().setIsBindCard(response.getInt("isBindCard"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "bankCardNo")) {
                            Personal.getInfo().setBankCardNo(response.getString("bankCardNo"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "accountId")) {
                            Personal.getInfo().setAccountId(response.getString("accountId"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "bankCardMobile")) {
                            Personal.getInfo().setBankCardMobile(response.getString("bankCardMobile"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "bankImage")) {
                            Personal.getInfo().setBankImage(response.getString("bankImage"));
                        }
                        if (CommonUtils.hasNonNullKey(response, "bankName")) {
                            Personal.getInfo().setBankName(response.getString("bankName"));
                        }
                        AppPrefs.getInstance(context);
                        // setPhoneAndImage gets the mobile number and an empty image. storeIfUnset
                        // then writes "" as the message id, but only if the stored id is "0".
                        AppPrefs.setPhoneAndImage(context, cursor, "");
                        AccountHelper2.storeIfUnset(context, "");
                        // The user id is read again from AppPrefs, where the login paths stored
                        // it, rather than from this response.
                        Personal.getInfo().setUserID(AppPrefs.getInstance(context).getUserId(context));
                        Personal.getInfo().chage();
                        // chage is called first with no arguments, then with the caller's
                        // cacheBalance and balanceType; after a login these are true and "all".
                        Personal.getInfo().chage(cacheBalance, balanceType);
                        // The broadcast fires only when notifyState is true and at least one of
                        // the five derived flags is 0. For example, all flags at 1 except
                        // isDebtAssignment at 0 sends tab 5 under the PuppyMoney.MainActivity
                        // action.
                        if (notifyState && (openAccountState == 0 || bindCardState == 0 || payPasswordState == 0 || autoInvestState == 0 || debtAssign == 0)) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 5));
                        }
                    } else {
                        // On failure only the message is shown; Personal and AppPrefs are left as
                        // they were.
                        ToastUtil.showToast(context, msg);
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, such as a JSONException from
                    // getInt on a non-integer value, is logged. A fixed message is then shown and
                    // LoginActivity opens; the cast requires an Activity context.
                    ExceptionLogger.logError(e);
                    ToastUtil.showToast(context, "账户登录失败，请重新登录");
                    Intent atyToHome = IntentUtil.newIntent(context, LoginActivity.class);
                    context.startActivity(atyToHome);
                    ((Activity) context).overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
                }
            }
        });
    }

    /**
     * 本地缓存的消息ID为"0"时写入新值
     */
    private static void storeIfUnset(Context context, String msgId) {
        String phoneOrId = "";
        AppPrefs.getInstance(context);
        // getMsgId must not return null here, because equals is called on its result.
        phoneOrId = AppPrefs.getMsgId();
        if (phoneOrId.equals("0")) {
            AppPrefs.getInstance(context);
            AppPrefs.setMsgId(msgId);
        }
    }

    /**
     * 查询账户状态（开户/绑卡等），并返回映射后的状态码
     */
    public static int getAccountState(Context context) {
        // 开户等各种状态
        String code = "1002";
        // Sends a signed request with this OPT code and the user id from Personal, without the
        // dialog variant. On success the callback copies five flags into the static fields.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{"OPT", "userId"}, new String[]{code, Personal.getInfo().getUserId(context)}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String msg, boolean success) {
                if (success) {
                    try {
                        // The assignments run in order, so a missing key throws at that point.
                        // Earlier fields are already updated and later ones keep their old values;
                        // for example, a missing isAutoInvest leaves isOpenAccount and isBindCard
                        // as they were.
                        isSetPassword = response.getInt("isSetPassword");
                        isDebtAssignment = response.getInt("isDebtAssignment");
                        isAutoInvest = response.getInt("isAutoInvest");
                        isOpenAccount = response.getInt("isOpenAccount");
                        isBindCard = response.getInt("isBindCard");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, msg);
                }
            }
        });
        // The result is computed from the static fields as they stand when this line runs.
        return AccountHelper2.computeAccountState(isOpenAccount, isBindCard, isSetPassword, isAutoInvest, isDebtAssignment);
    }

    /**
     * 根据各标志计算账户状态
     */
    public static int computeAccountState(int isOpenAccount, int isBindCard, int isSetPassword, int isAutoInvest, int isDebtAssignment) {
        int accountState;
        // Checks run in a fixed priority: account not opened gives 0, then unbound card gives 3,
        // then no trade password gives 1, then auto-invest or debt assignment off gives 2, and -1
        // means all are done. For example, (1, 1, 0, 0, 0) returns 1 because the password check
        // comes before auto-invest. The codes do not follow the check order, so 3 stands for card
        // binding.
        if (isOpenAccount == 0) {
            // 资金托管开户
            accountState = 0;
        } else if (isBindCard == 0) {
            // 绑卡
            accountState = 3;
        } else if (isSetPassword == 0) {
            // 设置交易密码
            accountState = 1;
        } else if (isAutoInvest == 0 || isDebtAssignment == 0) {
            // 自动投标授权
            accountState = 2;
        } else {
            accountState = -1;
        }
        // Every computed state is written to the log at error level.
        Log.e("accountState.....>", "" + accountState);
        return accountState;
    }

    /**
     * 根据账户状态跳转银行管理或绑卡流程
     */
    public static void openBankManage(final Activity activity, final int accountState) {
        // 3 goes to the bind-card web flow, and 0, 1 and 2 open OpenBankManageActivity with the
        // code under bankState. -1 or any other value starts nothing and leaves the activity open.
        if (accountState == 3) {
            openBankCardBind(activity);
        } else if (accountState == 0 || accountState == 1 || accountState == 2) {
            // setFlags replaces any flags the intent already had with
            // FLAG_ACTIVITY_FORWARD_RESULT, so a result the caller was waiting for is passed on to
            // the new screen. The current activity then finishes.
            activity.startActivity(IntentUtil.newIntent(activity, OpenBankManageActivity.class).putExtra("bankState", accountState).setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            activity.finish();
        }
    }

    /**
     * 跳转至银行卡绑定流程（拉起WebView）
     */
    public static void openBankCardBind(final Activity activity) {
        // Sends OPT "2012" with the user id and a fixed retUrl; the response's html field becomes
        // the WebView path.
        SignedApiRequests.getInstance().sendSignedRequest(activity, new String[]{"OPT", "userId", "retUrl"}, new String[]{"2012", Personal.getInfo().getUserId(activity), "xgqq@bindCard"}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String msg, boolean success) {
                // On failure nothing is shown and the activity stays open. The activity finishes
                // only after the WebView screen has been started.
                if (success) {
                    try {
                        String path = response.getString("html");
                        activity.startActivity(IntentUtil.newIntent(activity, RuleWebviewActivity.class)
                                .putExtra("title", "银行存管绑卡")
                                .putExtra("path", path)
                                .putExtra("state", 1));
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
