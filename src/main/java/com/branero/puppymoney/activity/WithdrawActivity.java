/*
 * Withdrawal screen that loads the user's bank accounts with earnings and balance, shows one card
 * and caps the typed amount at that card's limit. init sends request 197, takes the first account
 * and computes max with getMin, and initDate then draws the card. The card picker returns a
 * position that replaces bankCardInfo and max, and the text watcher keeps the amount at two
 * decimals and no higher than max. Submit hands the amount, account id and card label to the
 * confirmation screen. A UserInfo change listener reloads the accounts and is removed in
 * onDestroy.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.BankCardInfo;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.BitmapUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.DialogUtil;
import com.branero.puppymoney.util.IntentUtil;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_withdraw)
public class WithdrawActivity extends BaseActivity {
    /**
     * Filled from the response's "bankAccounts" array, and the picker's returned position is used
     * as an index into this list.
     */
    public List<BankCardInfo> userList = new ArrayList<>();
    BankCardInfo bankCardInfo;
    /**
     * Stays 0 until the first load succeeds, so the watcher caps any earlier positive entry to it,
     * for example 5 becomes "0.0".
     */
    double max = 0;
    /**
     * Kept as the response strings and parsed only in getMin, so "0" is the default until the load
     * finishes.
     */
    String withdrawProfit = "0";
    String userBalance = "0";
    @ViewInjector.BindView(viewId = R.id.bank_logo)
    ImageView bank_logo;
    @ViewInjector.BindView(viewId = R.id.bank_card_detalis, onClick = true)
    private RelativeLayout bank_card_detalis;
    @ViewInjector.BindView(viewId = R.id.bank_name)
    private TextView bank_name;
    @ViewInjector.BindView(viewId = R.id.bank_number)
    private TextView bank_number;
    @ViewInjector.BindView(viewId = R.id.bank_max_amount)
    TextView bank_max_amount;
    @ViewInjector.BindView(viewId = R.id.et_money)
    EditText et_money;
    @ViewInjector.BindView(viewId = R.id.submit, onClick = true)
    RippleButtomLayout submit;
    @ViewInjector.BindView(viewId = R.id.showMsg, onClick = true)
    private TextView showMsg;

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(this, "提现");
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT","id"}, new String[]{"197",UserInfo.getInfo().getUserId(WithdrawActivity.this)}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject data, String message, boolean auth) {
                // Any failure here is silently ignored, for example JSONException for a missing
                // key or IndexOutOfBoundsException from get(0) on an empty account list, and
                // whatever was set before that point is kept.
                try {
                    userList = JsonHelper.fromJsonArray(data, BankCardInfo.class, "bankAccounts");
                    bankCardInfo = userList.get(0);
                    // initDate then replaces this image with the logo looked up by the card's bank
                    // id, so the later one is what stays on screen.
                    bank_logo.setImageBitmap(BitmapUtil.getBankLogo(WithdrawActivity.this, data.toString()));
                    withdrawProfit = data.getString("withdrawProfit");
                    userBalance = data.getString("userBalance");//账户余额
                    // Must run after userBalance and withdrawProfit are read, since getMin parses
                    // both.
                    max = getMin(bankCardInfo);
                    bank_max_amount.setText("该卡本次最高可提现金额"+max+"元");
                    initDate();
                } catch (Exception e) {
                }
            }
        });
        // The text watcher enables the button only once the field holds an amount above zero.
        submit.setEnabled(false);
        // Matched by the removal in onDestroy, so the listener does not outlive this screen.
        UserInfo.getInfo().setOnDataChangeListener(infoLi);
    }

    final double getMin(BankCardInfo cardInfo){
        // The limit is the lower of the balance and withdrawProfit plus the card's own amount, for
        // example balance 500, profit 20, card 300 gives min(500, 320) = 320 before it is
        // rounded to two decimals. Any value that is not a number throws NumberFormatException.
        return MoneyUtils.roundToTwoDecimals(Math.min(Double.valueOf(userBalance),Double.valueOf(withdrawProfit) + Double.valueOf(cardInfo.getWithdrawLimit())));
    }

    final void initDate(){
        bank_logo.setImageBitmap(BitmapUtil.getBankLogo(WithdrawActivity.this,bankCardInfo.getBankId()));
        bank_name .setText(bankCardInfo.getBank_name());
        // Shows the last four characters of the account, for example "6222001234" gives
        // "(尾号1234)". An account shorter than four characters makes substring throw.
        bank_number.setText("(尾号" + bankCardInfo.getAccount().substring((bankCardInfo.getAccount().length()-4), bankCardInfo.getAccount().length())+")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                // Until a card has loaded, the button does nothing. The amount is sent as the raw
                // field text, which the watcher already limits to two decimals and to max.
                if(bankCardInfo != null){
                    startActivity(IntentUtil.newSingleTopIntent(this,WithdrawAffirmActivity.class)
                            .putExtra("amount",et_money.getText().toString())
                            .putExtra("accountId",bankCardInfo.getId())
                            .putExtra("bank",bankCardInfo.getBank_name()+"(尾号"+
                                bankCardInfo.getAccount().substring((bankCardInfo.getAccount().length()-4), bankCardInfo.getAccount().length())+")"));
                }
                break;
            case R.id.bank_card_detalis:
                // Request code 294 must match the case in onActivityResult. The earnings value
                // goes out under the extra key "shouyi".
                startActivityForResult(IntentUtil.newSingleTopIntent(this, SelectBankCardActivity.class)
                                .putExtra("type", 2)
                                .putExtra("shouyi",withdrawProfit),
                        294);
                break;
            case R.id.showMsg:
                DialogUtil.show(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 294:
                try {
                    // The result code is not checked. Null data, for example after backing out of
                    // the picker, throws NullPointerException and is caught along with an
                    // out-of-range position, which leaves the previous card in place. A missing
                    // "position" extra picks index 0.
                    bankCardInfo = userList.get(data.getIntExtra("position",0));
                        max = getMin(bankCardInfo);
                        bank_max_amount.setText("该卡本次最高可提现金额"+max+"元");
                        initDate();
                } catch (Exception e) {}
                break;
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                // Reads the field itself instead of s, which holds the same text during this
                // callback.
                String money = et_money.getText().toString();
                if(money.contains(".")){//判断是否有小数点
                    int index = money.indexOf(".");//得到小数点的位置
                    // More than two digits after the point, e.g. "1.234" has length 5 and index 1,
                    // is replaced by its value rounded to two decimals. setText calls this watcher again
                    // with the new text.
                    if(money.length()- index > 3){
                        String rounded = MoneyUtils.roundToTwoDecimals(Double.valueOf(money))+"";
                        // setText runs this watcher again on the rounded text, which then has at
                        // most two decimals, so rounding happens only once.
                        et_money.setText(rounded);
                        try{
                            et_money.setSelection(rounded.length());
                        }catch (IndexOutOfBoundsException e){
                            et_money.setSelection(0);}
                    }
                }
                // An empty field turns the button off.
                if(money.length() > 0) {
                    // A lone "." would make Double.valueOf throw NumberFormatException, so it is
                    // replaced with "0." and the cursor moved to the end.
                    if(!money.equals(".")){
                        // Values that round to zero, such as "0" or "0.001", leave the button
                        // disabled.
                        if(MoneyUtils.roundToTwoDecimals(Double.valueOf(money)) > 0){
                            if(MoneyUtils.roundToTwoDecimals(Double.valueOf(money)) > max) {
                                // Any larger amount is replaced by max itself, for example 800
                                // with max 320.0 becomes "320.0", and the cursor moves to the end.
                                et_money.setText("" + max);
                                et_money.setSelection(String.valueOf(max).length());
                            }
                            submit.setEnabled(true);
                        }else {
                            submit.setEnabled(false);
                        }
                    }else {
                        et_money.setText("0.");
                        et_money.setSelection("0.".length());
                    }
                }else{
                    submit.setEnabled(false);
            }
        }
            @Override
            public void afterTextChanged(Editable s) {}
    });

    }

    com.branero.puppymoney.callback.UserInfoChangeListener infoLi = new com.branero.puppymoney.callback.UserInfoChangeListener() {
        @Override
        public void onChange(UserInfo userInfo) {
            // The reload happens only when a user id is present, for example not after logout.
            if(StringUtils.isNotBlank(UserInfo.getInfo().getUserId(WithdrawActivity.this))){
                SignedApiRequests.getInstance().sendSignedRequest(WithdrawActivity.this, new String[]{"OPT","id"}, new String[]{"197",UserInfo.getInfo().getUserId(WithdrawActivity.this)}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject data, String message, boolean auth) {
                        try {
                            // This reload does not refresh withdrawProfit or userBalance, unlike
                            // the first load in init.
                            userList = JsonHelper.fromJsonArray(data, BankCardInfo.class, "bankAccounts");
                            bankCardInfo = userList.get(0);
                            bank_logo.setImageBitmap(BitmapUtil.getBankLogo(WithdrawActivity.this, data.toString()));
                            max = getMin(bankCardInfo);
                            bank_max_amount.setText("该卡本次最高可提现金额"+max+"元");
                            initDate();
                        } catch (Exception e) {}
                    }
                });
            }
            // Runs after every change, including when no reload is sent, and the typed amount
            // stays in the field.
            submit.setEnabled(false);
        }
    };


    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that user info changes stop reaching this closing
        // screen.
        UserInfo.getInfo().removeDataChangeListener(infoLi);
        super.onDestroy();
    }
}
