/*
 * Keeps the app's settings in one private SharedPreferences file, wrapped in a singleton that is
 * created on first use. It offers typed getters and setters for login and session flags, UI
 * switches, message counters, update version codes, the API path and encrypted account fields.
 * Most static accessors use the static prefs and editor fields directly, so getInstance(Context)
 * must have been called once before any of them. An encrypted value is written by encrypting its
 * bytes with CryptoUtil, Base64-encoding them, turning them into a string and storing it. Reading
 * reverses those steps after the stored salt is loaded into CryptoUtil. Every setter commits
 * synchronously.
 */
package com.branero.puppymoney.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DeviceIdUtil;

/**
 * SharedPreferences工具类
 */
public class AppPrefs {

    public static final String KEY_IS_ONE_START = "isOneStart";
    public static final String KEY_IS_LOOK = "isLook";
    public static final String KEY_IS_PUSH = "isPush";
    public static final String KEY_IS_LOGIN = "isLogin";
    public static final String KEY_IS_NEW_MSG = "isNewMsg";
    public static final String KEY_MSG_ID = "msgId";
    public static final String KEY_NEW_ID = "newId";
    public static final String KEY_IS_SHOW_AD = "isShowAD";
    /**
     * This is the name of the preferences file passed to getSharedPreferences, not the key of an
     * entry in it.
     */
    public static final String KEY_PREFS_NAME = "PuppyMoneySp";
    public static final String KEY_PASS_CHECK = "PASS_CHECK";
    public static final String KEY_PWD = "pwd";
    public static final String KEY_SCREEN_STATE = "ScreenState";
    public static final String KEY_MAIN_MENU = "mainMmenu";
    public static final String KEY_ANIM = "anim";
    public static final String KEY_SHOW_GUIDE = "SHOW_GUIDE";
    public static final String KEY_USER_ID = "id";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_CLIENT_ID2 = "clientId2";
    public static final String KEY_SALT = "salt";
    public static final String KEY_PASS = "Pass";
    public static final String KEY_PASS2 = "Pass2";
    public static final String KEY_SHOW_LINE = "showLine";
    public static final String KEY_API_PATH = "apiPath";
    public static final String KEY_IS_API = "isApi";

    /**
     * These fields are static and are all set together by the one constructor call. Every accessor
     * therefore shares the same file handle and the same Editor.
     */
    private static AppPrefs instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences(KEY_PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The singleton is created from the first context passed in. Later calls return that same
     * instance and ignore their context argument.
     */
    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    /**
     * There is a single shared Editor. Puts from any caller pile up on it until the next commit,
     * and that commit writes everything pending, not just the caller's own puts.
     */
    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    /**
     * All the listed session and lock entries are removed in a single commit. Entries not listed
     * survive it, including the salt, username, client id, the "agree" flag, the guide string, API
     * settings, version codes and the PHONE and IMAGE entries. It uses the static editor, so
     * getInstance must have run first.
     */
    public static void clearAll() {
        editor.remove(KEY_IS_LOGIN);
        editor.remove(KEY_PWD);
        editor.remove(KEY_SCREEN_STATE);
        editor.remove(KEY_PASS);
        editor.remove(KEY_PASS2);
        editor.remove(KEY_SHOW_LINE);
        editor.remove(KEY_IS_LOOK);
        editor.remove(KEY_IS_PUSH);
        editor.remove(KEY_USER_ID);
        editor.remove(KEY_TOKEN);
        editor.remove(KEY_MSG_ID);
        editor.remove(KEY_NEW_ID);
        editor.remove(KEY_PASS_CHECK);
        editor.commit();
    }

    public static String getUserId(Context context) {
        // The salt saved at write time is loaded into CryptoUtil first, because decrypt uses
        // whatever salt CryptoUtil holds. Then the stored string is Base64-decoded and decrypted.
        // CryptoUtil.decrypt returns null on any failure, so the string returned in that case
        // depends on how bytesToUtf8String treats null.
        CryptoUtil.setSaltBase64(getInstance(context).getPreferences().getString(KEY_SALT, ""));
        return DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(context,
                android.util.Base64.decode(prefs.getString(KEY_USER_ID, "").getBytes(), android.util.Base64.DEFAULT)));
    }

    /**
     * 获取agree标记
     *
     * @param context
     * @return
     */
    public static int getAgree(Context context) {
        // This is an int flag, and it reads 0 until setAgree stores a value. Its key is a literal
        // that is not among the constants, so clearAll leaves it in place.
        return getInstance(context).getPreferences().getInt("agree", 0);
    }

    /**
     * 保存agree标记
     *
     * @param context
     * @param agree
     */
    public static void setAgree(Context context, int agree) {
        getInstance(context).getEditor().putInt("agree", agree).commit();
    }

    public static void setUserId(Context context, String userId) {
        // The salt CryptoUtil currently holds is queued on the shared editor before the
        // ciphertext. The commit on the next put then writes both together, so a later getUserId
        // can restore the matching salt. userId must not be null, because getBytes is called on
        // it.
        editor.putString(KEY_SALT, CryptoUtil.getSaltBase64());
        String idStr = DeviceIdUtil.bytesToUtf8String(
                android.util.Base64.encode(CryptoUtil.encrypt(context, userId.getBytes()), android.util.Base64.DEFAULT));
        editor.putString(KEY_USER_ID, idStr).commit();
    }

    public static String getToken(Context context) {
        // The token is read the same way as getUserId reads the id: the salt is restored first,
        // then the value is Base64-decoded and decrypted.
        CryptoUtil.setSaltBase64(getInstance(context).getPreferences().getString(KEY_SALT, ""));
        return DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(context,
                android.util.Base64.decode(prefs.getString(KEY_TOKEN, "").getBytes(), android.util.Base64.DEFAULT)));
    }

    public static void setToken(Context context, String token) {
        // This works like setUserId. The current salt and the encrypted token go out in one
        // commit.
        editor.putString(KEY_SALT, CryptoUtil.getSaltBase64());
        String tokenStr = DeviceIdUtil.bytesToUtf8String(
                android.util.Base64.encode(CryptoUtil.encrypt(context, token.getBytes()), android.util.Base64.DEFAULT));
        editor.putString(KEY_TOKEN, tokenStr).commit();
    }


    public static String getPwd(Context context) {
        // The password entry is read after the salt is restored, so it is decrypted with the salt
        // saved next to it.
        CryptoUtil.setSaltBase64(getInstance(context).getPreferences().getString(KEY_SALT, ""));
        return DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(context,
                android.util.Base64.decode(prefs.getString(KEY_PWD, "").getBytes(), android.util.Base64.DEFAULT)));
    }

    public static void setPwd(Context context, String pwd) {
        // This works like setUserId for the password entry. The salt is queued, then the encrypted
        // value is put and both are committed.
        editor.putString(KEY_SALT, CryptoUtil.getSaltBase64());
        String pwdStr = DeviceIdUtil.bytesToUtf8String(
                android.util.Base64.encode(CryptoUtil.encrypt(context, pwd.getBytes()), android.util.Base64.DEFAULT));
        editor.putString(KEY_PWD, pwdStr).commit();
    }

    public static void setUsername(Context context, String username) {
        // The username is saved with the current salt in the same commit, the same way as
        // setUserId.
        editor.putString(KEY_SALT, CryptoUtil.getSaltBase64());
        String usernameStr = DeviceIdUtil.bytesToUtf8String(
                android.util.Base64.encode(CryptoUtil.encrypt(context, username.getBytes()), android.util.Base64.DEFAULT));
        editor.putString(KEY_USERNAME, usernameStr).commit();
    }


    public static String getUsername(Context context) {
        SharedPreferences sp = getInstance(context).getPreferences();
        // Unlike getUserId, both the salt and the value are read through getInstance. This works
        // even if nothing has created the singleton yet.
        CryptoUtil.setSaltBase64(getInstance(context).getPreferences().getString(KEY_SALT, ""));
        return DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(context,
                android.util.Base64.decode(sp.getString(KEY_USERNAME, "").getBytes(), android.util.Base64.DEFAULT)));
    }

    public static void setOneStart(Boolean isOnce) {
        // The Boolean parameter is unboxed by putBoolean, so passing null throws. The same holds
        // for every other Boolean setter here.
        editor.putBoolean(KEY_IS_ONE_START, isOnce).commit();
    }

    public static void setAnim(Boolean isOnce) {
        editor.putBoolean(KEY_ANIM, isOnce).commit();
    }

    public static void setMainMenu(int index) {
        editor.putInt(KEY_MAIN_MENU, index).commit();
    }

    /**
     * return 当前选择的是哪个功能
     *
     * @return
     */
    public static int getMainMenu() {
        return prefs.getInt(KEY_MAIN_MENU, 0);
    }

    public static Boolean isOneStart() {
        // This defaults to true when the key is absent, so it reads as a first start until
        // setOneStart(false) is stored.
        return prefs.getBoolean(KEY_IS_ONE_START, true);
    }

    public static Boolean isAnim() {
        return prefs.getBoolean(KEY_ANIM, true);
    }

    public static String getShowGuide() {
        return prefs.getString(KEY_SHOW_GUIDE, "");
    }

    public static void appendShowGuide(String quide) {
        // The new text is appended to the stored string with no separator. For example, a stored
        // "ab" plus "c" becomes "abc".
        editor.putString(KEY_SHOW_GUIDE, getShowGuide() + quide).commit();
    }

    public static void setPush(Boolean isPush) {
        editor.putBoolean(KEY_IS_PUSH, isPush).commit();
    }

    public static Boolean isPush() {
        // Push defaults to on, while login, look and pass-check default to off when never set.
        return prefs.getBoolean(KEY_IS_PUSH, true);
    }

    public static void setLogin(Boolean isLogin) {
        editor.putBoolean(KEY_IS_LOGIN, isLogin).commit();
    }

    public static Boolean isLogin() {
        return prefs.getBoolean(KEY_IS_LOGIN, false);
    }

    public static void setLook(Boolean isLook) {
        editor.putBoolean(KEY_IS_LOOK, isLook).commit();
    }

    public static Boolean isLook() {
        return prefs.getBoolean(KEY_IS_LOOK, false);
    }


    public static int getNewMsgCount() {
        return prefs.getInt(KEY_IS_NEW_MSG, 0);
    }

    /**
     * 是否有未读取的系统消息
     */
    public static boolean hasNewMsg() {
        // The saved count is compared with the count reported by the current UserInfo. For
        // example, a saved 3 against a reported 5 gives true. After saveNewMsgCount stores 5, it
        // gives false.
        return prefs.getInt(KEY_IS_NEW_MSG, 0) < UserInfo.getInfo().getHasNewMsg();
    }

    /**
     * 设置以读系统消息
     */
    public static void saveNewMsgCount() {
        // The count UserInfo reports right now is stored, so hasNewMsg stays false until that
        // count grows.
        editor.putInt(KEY_IS_NEW_MSG, UserInfo.getInfo().getHasNewMsg()).commit();
    }

    public static void setShowAd(int status) {
        editor.putInt(KEY_IS_SHOW_AD, status).commit();
    }

    public static int getShowAd() {
        return prefs.getInt(KEY_IS_SHOW_AD, 0);
    }

    public static void setNewId(String newId) {
        editor.putString(KEY_NEW_ID, newId).commit();
    }

    public static String getNewId() {
        // When nothing is stored, this returns the string "0" rather than an empty string.
        // getMsgId does the same.
        return prefs.getString(KEY_NEW_ID, "0");
    }

    public static void setMsgId(String msgId) {
        editor.putString(KEY_MSG_ID, msgId).commit();
    }

    public static String getMsgId() {
        return prefs.getString(KEY_MSG_ID, "0");
    }

    /**
     * 设置异步初始化的clientId
     *
     * @param mContext
     * @param clientId
     */
    public static void setClientId2(Context mContext, String clientId) {
        // This local variable shadows the static editor but holds the same shared Editor object.
        SharedPreferences.Editor editor = getInstance(mContext).getEditor();
        String clientContent = "";
        // If CommonUtils.isEmpty reports the id as empty, or encrypt returns null or no bytes, an
        // empty string is stored, so the key exists but holds nothing. This method writes no salt
        // entry; it encrypts with whatever salt CryptoUtil holds at that moment.
        if (!CommonUtils.isEmpty(clientId)) {
            byte[] sourceData = CryptoUtil.encrypt(mContext, clientId.getBytes());
            if (sourceData != null && sourceData.length > 0) {
                clientContent = DeviceIdUtil.bytesToUtf8String(Base64.encode(sourceData, Base64.DEFAULT));
            }
        }
        editor.putString(KEY_CLIENT_ID2, clientContent);
        editor.commit();
    }

    /**
     * 获得异步的clientId
     *
     * @param mContext
     * @return
     */
    public static String getClientId2(Context mContext) {
        SharedPreferences sp = getInstance(mContext).getPreferences();
        // The salt stored under KEY_SALT is loaded before decrypting the client id.
        CryptoUtil.setSaltBase64(sp.getString(KEY_SALT, ""));
        return DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(mContext, Base64.decode(sp.getString(KEY_CLIENT_ID2, "").getBytes(), Base64.DEFAULT)));
    }

    /**
     * 获得解密后的用户id
     */
    public static String getUserIdFromPrefs(Context mContext) {
        // This reads the same entry with the same steps as getUserId, but it takes both values
        // through getInstance.
        SharedPreferences sp = getInstance(mContext).getPreferences();
        CryptoUtil.setSaltBase64(sp.getString(KEY_SALT, ""));
        return DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(mContext,
                Base64.decode(sp.getString(KEY_USER_ID, "").getBytes(), android.util.Base64.DEFAULT)));
    }

    /**
     * 设置用户加密密码
     *
     * @param mContext
     * @param pass
     */
    public static void setPass(Context mContext, String pass) {
        SharedPreferences.Editor editor = getInstance(mContext).getEditor();
        // The value is encrypted with the salt CryptoUtil holds in memory, and no salt entry is
        // written in this commit.
        editor.putString(KEY_PASS, DeviceIdUtil.bytesToUtf8String(Base64.encode(CryptoUtil.encrypt(mContext, pass.getBytes()), Base64.DEFAULT)));
        editor.commit();
    }

    /**
     * 获得用户加密密码
     *
     * @return
     */
    public static String getPass(Context mContext) {
        SharedPreferences sp = getInstance(mContext).getPreferences();
        // The salt saved under KEY_SALT is loaded before the stored value is decrypted.
        CryptoUtil.setSaltBase64(sp.getString(KEY_SALT, ""));
        return DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(mContext, Base64.decode(sp.getString(KEY_PASS, "").getBytes(), android.util.Base64.DEFAULT)));
    }

    /**
     * 设置用户加密密码2
     *
     * @param mContext
     * @param pass2
     */
    public static void setPass2(Context mContext, String pass2) {
        SharedPreferences.Editor editor = getInstance(mContext).getEditor();
        // This works like setPass, but the result is stored under KEY_PASS2, again without writing
        // the salt.
        editor.putString(KEY_PASS2, DeviceIdUtil.bytesToUtf8String(Base64.encode(CryptoUtil.encrypt(mContext, pass2.getBytes()), Base64.DEFAULT)));
        editor.commit();
    }

    /**
     * 获得用户加密密码2
     *
     * @return
     */
    public static String getPass2(Context mContext) {
        SharedPreferences sp = getInstance(mContext).getPreferences();
        // The salt is restored from KEY_SALT, then the second password entry is decoded and
        // decrypted.
        CryptoUtil.setSaltBase64(sp.getString(KEY_SALT, ""));
        return DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(mContext, Base64.decode(sp.getString(KEY_PASS2, "").getBytes(), android.util.Base64.DEFAULT)));
    }

    public static void setPassCheck(Boolean isLogin) {
        editor.putBoolean(KEY_PASS_CHECK, isLogin).commit();
    }

    public static Boolean isPassCheck() {
        return prefs.getBoolean(KEY_PASS_CHECK, false);
    }

    /**
     * 是否打开加密锁屏
     *
     * @return
     */
    public static Boolean isScreenState() {
        return prefs.getBoolean(KEY_SCREEN_STATE, false);
    }

    /**
     * 设置是否打开加密锁屏
     *
     * @param status true 打开
     */
    public static void setScreenState(Boolean status) {
        editor.putBoolean(KEY_SCREEN_STATE, status).commit();
    }

    /**
     * 折线图是否横线
     *
     * @return
     */
    public static Boolean isShowLine() {
        return prefs.getBoolean(KEY_SHOW_LINE, true);
    }

    /**
     * 设置折线图是否横线
     *
     * @param status true 显示
     */
    public static void setShowLine(Boolean status) {
        editor.putBoolean(KEY_SHOW_LINE, status).commit();
    }

    /**
     * 设置检测更新VerCode
     */
    public static void setVerCode(int vcode) {
        // The "verCode" and "ignore_update" keys are literals rather than constants, and clearAll
        // does not remove them. Both read 0 until they are set.
        editor.putInt("verCode", vcode).commit();
    }

    /**
     * 获取检测更新VerCode
     */
    public static int getVerCode() {
        return prefs.getInt("verCode", 0);
    }

    /**
     * 设置 “暂不更新” VerCode
     */
    public static void setIgnoreUpdate(int vcode) {
        editor.putInt("ignore_update", vcode).commit();
    }

    /**
     * 获取 “暂不更新” VerCode
     */
    public static int getIgnoreUpdate() {
        return prefs.getInt("ignore_update", 0);
    }

    /**
     * 向SP文件中写入手机号和验证图片
     *
     * @param phoneNumber
     * @param imageName
     */
    public static void setPhoneAndImage(Context context, String phoneNumber, String imageName) {
        // The phone number and image name are encrypted separately with the in-memory salt. They
        // are written in one commit, with no salt entry.
        SharedPreferences.Editor editor = getInstance(context).getEditor();
        //加密手机号
        String phoneEnCode = DeviceIdUtil.bytesToUtf8String(android.util.Base64.encode(CryptoUtil.encrypt(context, phoneNumber.getBytes()), android.util.Base64.DEFAULT));
        //加密图片名
        String imageEncode = DeviceIdUtil.bytesToUtf8String(android.util.Base64.encode(CryptoUtil.encrypt(context, imageName.getBytes()), android.util.Base64.DEFAULT));
        //存入sp文件中
        editor.putString("PHONE", phoneEnCode);
        editor.putString("IMAGE", imageEncode);
        editor.commit();
    }

    /**
     * 从SP文件中获取手机号和验证图片（解密）
     *
     * @param context
     * @return
     */
    public static String getPhoneAndImage(Context context) {
        SharedPreferences sharedPreferences = getInstance(context).getPreferences();
        // One salt is restored and used to decrypt both entries.
        CryptoUtil.setSaltBase64(sharedPreferences.getString(KEY_SALT, ""));
        String phoneDeCode = DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(context, android.util.Base64.decode(sharedPreferences.getString("PHONE", "").getBytes(), android.util.Base64.DEFAULT)));
        String ImageDeCode = DeviceIdUtil.bytesToUtf8String(CryptoUtil.decrypt(context, android.util.Base64.decode(sharedPreferences.getString("IMAGE", "").getBytes(), android.util.Base64.DEFAULT)));
        StringBuffer result = new StringBuffer();
        //拼装成固定格式的信息
        result.append(phoneDeCode).append("@").append(ImageDeCode);

        return result.toString();
    }

    public static String getApiPath() {
        // When no API path has been saved, this returns a fixed default URL.
        return prefs.getString(KEY_API_PATH, "https://api.example");
    }

    public static void setApiPath(String apiPath) {
        editor.putString(KEY_API_PATH, apiPath).commit();
    }

    public static boolean isApi() {
        // This defaults to false until setApi stores a value.
        return prefs.getBoolean(KEY_IS_API, false);
    }

    public static void setApi(boolean isApi) {
        editor.putBoolean(KEY_IS_API, isApi).commit();
    }
}
