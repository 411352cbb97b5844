// Stand-in for the app's backend: a registered user and their account.
package backend;

import com.google.gson.JsonObject;

/**
 * Field names are the keys of the data file (users) and of the user-info reply (OPT 207).
 */
class User {
    String id;
    String mobile;
    /**
     * The login password: plain in the data file, afterwards as the app sent it (RSA-encrypted
     * with a key that is not valid). It is kept, never compared: see LoginOps.login.
     */
    String password;
    String realName = "";
    String idNo = "";
    String photo = "";
    double balance;
    double bankBalance;
    int coupons;
    int recentExpireInvests;
    int unreadLetters;
    String letterMaxId = "0";
    int hadInvested;
    int isSetPassword;
    int isOpenAccount;
    int isBindCard;
    int isAutoInvest;
    int isDebtAssignment;
    String bankCardNo = "";
    String accountId = "";
    String bankCardMobile = "";
    String bankImage = "";
    String bankName = "";
    /** Risk assessment: its type (empty: not assessed), the advised monthly sum, re-assessments left. */
    String riskType = "";
    double riskMonthLimit;
    int riskTimes;
    /** Account figures not kept elsewhere (Property: coupon, subsidies, vipGrade, experienceAccount...). */
    JsonObject account = new JsonObject();
    /** Bank (bank_Id of Store.banks) of the bound custody card. */
    String bankCode = "";
    /** The custody (transaction) password, set on the bank's page or by OPT 162 (pwdType 1); checked by the bank's other pages. */
    String payPassword = "";
    /** 1 when the withdraw agreement is signed (OPT 460's page). */
    int withdrawSigned;
    /** Points (OPT 278), signed in today, service account bound. */
    int integral;
    int isSign;
    int isBound;
    /** Flops (翻牌) left: one for each grade reached (VipOps). */
    int flopTimes;
}
