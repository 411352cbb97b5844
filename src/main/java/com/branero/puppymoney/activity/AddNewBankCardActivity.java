/*
 * Lets a user who has passed real-name verification bind a bank card, using three signed requests
 * that share this activity's fields. Text typed in the card field is regrouped into blocks of
 * four. Once the text is long enough, a delayed lookup fills in the bank name and bankId. The SMS
 * button sends the card number and phone number, and on success it keeps the returned token.
 * Submitting repeats the card lookup and rejects unrecognised cards and any card_type other than
 * 2. It then sends the card, province and city from the picker, branch, bankId, SMS code and
 * token, and on success opens the withdraw status screen.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.UserInfoChangeListener;
import com.branero.puppymoney.callback.ObjectResultCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.ui.city.CityDialog;
import com.branero.puppymoney.ui.city.Cityinfo2;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.DialogUtil;
import com.branero.puppymoney.ui.LoadingDialog;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

//添加新的银行卡
@ViewInjector.ContentView(layoutId = R.layout.activity_add_new_bank_card)
public class AddNewBankCardActivity extends BaseActivity {
    /** 请求时的加载框 */
    private LoadingDialog loading;
    @ViewInjector.BindView(viewId = R.id.right_tv, onClick = true)
    private TextView right_tv;
    @ViewInjector.BindView(viewId = R.id.rl_city_select, onClick = true)
    private RelativeLayout rl_city_select;
    @ViewInjector.BindView(viewId = R.id.tv_dizhi)
    TextView tv_dizhi;
    @ViewInjector.BindView(viewId = R.id.name)
    TextView name;
    @ViewInjector.BindView(viewId = R.id.sendYzm, onClick = true)
    RippleButtomLayout sendYzm;

    /**
     * Set only by the city picker. Submit refuses to continue while it is null, and both the
     * province and city parameters come from its id.
     */
    Cityinfo2 city;
    @ViewInjector.BindView(viewId = R.id.et_card)
    EditText et_card;
    @ViewInjector.BindView(viewId = R.id.showMsg, onClick = true)
    private TextView showMsg;

    @ViewInjector.BindView(viewId = R.id.tv_bank)
    TextView tv_bank;
    @ViewInjector.BindView(viewId = R.id.rl_bank_list)
    private RelativeLayout rl_bank_list;
    @ViewInjector.BindView(viewId = R.id.et_phone)
    private EditText et_phone;
    @ViewInjector.BindView(viewId = R.id.et_kaihuhang)
    private EditText et_kaihuhang;
    @ViewInjector.BindView(viewId = R.id.et_code)
    private EditText et_code;

    /**
     * Filled from the SMS-code response and sent as the token parameter on submit. It stays empty
     * until a code request in this screen succeeds.
     */
    String token = "";
    String externalRefNumber = "";
    /**
     * Three paths write it: the delayed typing lookup, the submit lookup and a request-code-15
     * result. The last write wins, but submit sends the value set by its own lookup.
     */
    String bankId = "";
    //信息更新监听

    UserInfoChangeListener infoChangeLi = new UserInfoChangeListener() {

        @Override
        public void onChange(UserInfo user) {
            // The user argument is not read; the name is taken again from UserInfo.getInfo(), so the mask
            // reflects whatever UserInfo.getInfo() holds when notified.
            String UserName = UserInfo.getInfo().getName();
            // Masks all but the last character, so a 5-character name becomes four asterisks plus
            // its final character. A 1-character name is shown unchanged.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < UserName.length() - 1; i++) {
                sb.append("*");
            }
            name.setText(sb.append(StringUtils.right(UserName, 1)));

        }
    };

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(this, "添加银行卡");
        right_tv.setText("提交");
        right_tv.setTextColor(Color.parseColor("#eb5d5d"));
        right_tv.setVisibility(View.VISIBLE);
        // A missing real name or an ID number equal to "0" counts as unverified. In that case the
        // verification screen is opened on top instead of showing the masked name.
        if (MoneyUtils.isNullOrEmpty(UserInfo.getInfo().getRealName()) || UserInfo.getInfo().getIdNo().equals("0")) {
            startActivity(IntentUtil.newSingleTopIntent(this, AutonymActivity.class));
        } else {
            String UserName = UserInfo.getInfo().getName();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < UserName.length() - 1; i++) {
                sb.append("*");
            }
            name.setText(sb.append(StringUtils.right(UserName, 1)));
        }
        // Registered in both branches, so once UserInfo notifies after verification, the listener
        // fills in the masked name. onDestroy removes it again.
        UserInfo.getInfo().setOnDataChangeListener(infoChangeLi);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_city_select://选择城市
                // No city list JSON is loaded on this screen, so the picker shows no wheels and
                // returns its default city.
                new CityDialog(this).builder("").setOnSelectTime(new ObjectResultCallback() {

                    @Override
                    public void onRetrun(Object obj) {
                        city = (Cityinfo2) obj;
                        // When the province and city names are equal the name is shown once;
                        // otherwise both names are joined by a tab.
                        if (city != null)
                            if (city.getProvince_name().equals(city.getCity_name())) {
                                tv_dizhi.setText(
                                        city.getProvince_name());
                            } else {
                                tv_dizhi.setText(city.getProvince_name() + "\t" + city.getCity_name());
                            }

                    }
                }).show();
                break;
            case R.id.sendYzm:
                // The card number is sent with spaces stripped, because the card watcher inserts
                // them; the phone number is sent as typed.
                SignedApiRequests.getInstance().sendSignedRequest(this,
                        new String[]{
                                "OPT",
                                "id",
                                "pan",
                                "phoneNO"},
                        new String[]{
                                "154",
                                UserInfo.getInfo().getUserId(AddNewBankCardActivity.this),
                                StringUtils.replace(et_card.getText().toString(), " ", ""),
                                et_phone.getText().toString()},
                        new JsonResponseCallback() {

                            @Override
                            public void getRespons(JSONObject json,
                                                   String ret_msg, boolean flag) {
                                try {
                                    // The server message is shown whether or not the request
                                    // succeeded.
                                    ToastUtil.showToast(AddNewBankCardActivity.this, ret_msg);
                                    if (flag) {
                                        // The cooldown starts before the token fields are read, so
                                        // the button stays locked for 60 seconds even if those
                                        // fields are absent.
                                        sendYzm.startCoolDown("重新获取(", 60, "s)");

                                        // Both values are kept for the submit request, and a later
                                        // successful resend overwrites them.
                                        token = json.getString("token");
                                        externalRefNumber = json.getString("externalRefNumber");
                                    }
                                } catch (JSONException e) {
                                }

                            }
                        });
                break;

            case R.id.showMsg:
                DialogUtil.show(this);
                break;
            case R.id.right_tv:
                // Removes the spaces the card watcher added before the number is sent.
                final String bankCard = et_card.getText().toString().replace(" ", "");
                String bank_Phone = et_phone.getText().toString();
                final String bank_address = et_kaihuhang.getText().toString();
                String bankName = tv_bank.getText().toString();
                String smsCode = et_code.getText().toString();
                // Checked before any request goes out, because the add-account request builds its
                // province and city parameters from this city's id.
                if (city == null) {
                    ToastUtil.showToast(AddNewBankCardActivity.this, "请重新选择省市");
                    return;
                }
                // The card is looked up again here instead of relying on tv_bank, so the bank name
                // and bankId that get sent come from this response.
                SignedApiRequests.getInstance().sendSignedRequest(AddNewBankCardActivity.this, new String[]{"OPT", "cardNo"}, new String[]{"160", bankCard}, new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject json, String msg, boolean flag) {
                        try {
                            // A nonzero ret_code is reported as an unsupported card, and nothing
                            // further is sent.
                            if (json.getInt("ret_code") != 0) {
                                ToastUtil.showToast(AddNewBankCardActivity.this, "暂不支持此银行卡");
                                return;
                            }
                            int card_type = json.getInt("card_type");
                            String bank_code = json.getString("bank_code");
                            String bank_name = json.getString("bank_name");
                            tv_bank.setText(bank_name);
                            bankId = bank_code;
                            // Only card_type 2 goes on. Any other type is reported as a credit
                            // card and stops here, though tv_bank and bankId have already been
                            // updated from this response.
                            if (card_type != 2) {
                                ToastUtil.showToast(AddNewBankCardActivity.this, "暂不支持信用卡");
                                return;
                            }
                            // Closes any loading dialog left open by the typing lookup. In the
                            // request that follows, province is the first two characters of the
                            // city id plus "0000", so id "330100" gives "330000", and city is the
                            // full id.
                            if (loading != null) loading.dismiss();
                            //开始添加资金账号
                            SignedApiRequests.getInstance().sendSignedRequest(AddNewBankCardActivity.this,
                                    new String[]{
                                            "OPT",
                                            "id",
                                            "cardNo",
                                            "province",
                                            "city",
                                            "bank",
                                            "bankCode",
                                            "validCode",
                                            "token"
                                    },
                                    new String[]{
                                            "198",
                                            UserInfo.getInfo().getUserId(AddNewBankCardActivity.this),
                                            bankCard,
                                            city.getId().substring(0, 2) + "0000",
                                            city.getId(),
                                            bank_address,
                                            bankId,
                                            smsCode,
                                            token
                                    },
                                    new JsonResponseCallback() {

                                        @Override
                                        public void getRespons(JSONObject json,
                                                               String ret_msg, boolean flag) {
                                            ToastUtil.showToast(AddNewBankCardActivity.this,
                                                    ret_msg);
                                            // On success the cached user info is refreshed and the
                                            // status screen opens with type true and status 1.
                                            // finish(true) then closes only this screen, leaving
                                            // RechargeActivity and WithdrawActivity in place.
                                            if (flag) {
                                                AccountHelper.refreshUserInfo(AddNewBankCardActivity.this);
                                                startActivity(IntentUtil.newSingleTopIntent(AddNewBankCardActivity.this, WithdrawStataasActivity.class).putExtra("type",
                                                        true).putExtra("status", 1));
                                                finish(true);
                                            }
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
                break;
        }
    }

    private void submit() {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 15 brings a chosen bank back in the name and bankId extras. The catch-all
        // also absorbs a null data intent, which leaves both fields unchanged.
        if (requestCode == 15) {
            try {
                String bankName = data.getStringExtra("name");
                tv_bank.setText(bankName);
                bankId = data.getStringExtra("bankId");
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Formats the card number into groups of four while typing and, once the field holds at
        // least 10 characters, schedules the bank lookup. The three callbacks share the fields
        // declared below.
        et_card.addTextChangedListener(new TextWatcher() {


            private char[] tempChar;
            private int beforeTextLength = 0;
            private int onTextLength = 0;
            // Set while afterTextChanged rewrites the field. The setText call there fires the
            // callbacks again; the nested onTextChanged sees true, clears the flag and returns, so
            // the rewritten text is not formatted a second time.
            private boolean isChanged = false;

            private int location = 0;
            // Holds the new text: it is cleared in beforeTextChanged, filled in onTextChanged and
            // reshaped in afterTextChanged.
            private StringBuffer buffer = new StringBuffer();
            private int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                onTextLength = arg0.length();
                buffer.append(arg0.toString());
                // Formatting is skipped when the length did not change (for example, one character
                // replaced by another), when the text has 3 characters or fewer, and during the
                // nested call from setText.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
                // The 10-character threshold counts inserted spaces too. Each qualifying edit
                // dismisses the old dialog, shows a new one and replaces the pending timer, so the
                // lookup runs only 2000 ms after the last such edit.
                if (onTextLength >= 10) {
                    final String cardNumber = et_card.getText().toString().replace(" ", "");
                    if (loading != null) loading.dismiss();
                    loading = DialogUtils.showLoadingDialog(AddNewBankCardActivity.this);
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The TimerTask runs on the timer's own thread, so the card number is
                            // handed to the handler, which was created with the activity and makes
                            // the request on that thread.
                            Message message = handler.obtainMessage();
                            message.what = 0;
                            message.obj = cardNumber;
                            handler.sendMessage(message);

                        }
                    }, 2000);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                // 用于判断何时要对原件进行变化
                beforeTextLength = arg0.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                // Counts the spaces in the text before the edit; "1234 5678" holds 1.
                konggeNumberB = 0;
                for (int i = 0; i < arg0.length(); i++) {
                    if (arg0.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (isChanged) {
                    location = et_card.getSelectionEnd();
                    int index = 0;
                    // Removes every existing space so that grouping starts from bare digits.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    // 每四位数字插入一个空格
                    index = 0;
                    int konggeNumberC = 0;
                    // The index walks the growing buffer, so spaces land at 4, 9, 14 and so on.
                    // "123456789" becomes "1234 5678 9", and "12345678" becomes "1234 5678" with
                    // no trailing space.
                    while (index < buffer.length()) {
                        if (index % 5 == 4) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor moves right by the number of spaces added. Typing a fifth digit
                    // after "1234" leaves the cursor at 5; that becomes "1234 5" with the cursor
                    // at 6.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamped to the new text's bounds, because a deletion can push the shifted
                    // cursor past the end.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    et_card.setText(str);
                    Editable etable = et_card.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }

    @Override
    public void finish() {
        finish(false);
    }

    /**
     * Plain finish(), including the back button, closes this screen and also asks ActivityStack to
     * finish RechargeActivity and WithdrawActivity. finish(true), used after a card is added,
     * closes only this screen.
     */
    public void finish(boolean pages) {
        super.finish();
        if (!pages) {
            ActivityStack.finishActivity(RechargeActivity.class);
            ActivityStack.finishActivity(WithdrawActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog, as before adding the account.
        if (loading != null) loading.dismiss();
        // A card lookup still waiting for its 2 seconds goes with the screen.
        if (timer != null) timer.cancel();
        // Drops any lookup message the timer has already posted, so handleMessage does not run
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Unregisters the listener added in init.
        UserInfo.getInfo().removeDataChangeListener(infoChangeLi);
    }

    /**
     * Runs the card lookup for the number the timer posted. Unlike submit, it shows no toasts and
     * only updates tv_bank and bankId.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            final String bank = (String) msg.obj;
            SignedApiRequests.getInstance().sendSignedRequest(AddNewBankCardActivity.this, new String[]{"OPT", "cardNo"}, new String[]{"160", bank}, new JsonResponseCallback() {

                @Override
                public void getRespons(JSONObject json, String msg, boolean flag) {
                    // The typing dialog is closed on every response, before the result is parsed.
                    if (loading != null) loading.dismiss();
                    try {
                        // An unrecognised card clears the bank name, while bankId keeps its
                        // earlier value.
                        if (json.getInt("ret_code") != 0) {
                            tv_bank.setText("");
                            return;
                        }
                        int card_type = json.getInt("card_type");
                        String bank_code = json.getString("bank_code");
                        String bank_name = json.getString("bank_name");
                        tv_bank.setText(bank_name);
                        bankId = bank_code;
                        // For card types other than 2, the warning replaces the bank name in
                        // tv_bank, while bankId keeps this card's bank_code.
                        if (card_type != 2) {
                            tv_bank.setText("暂不支持信用卡");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
            super.handleMessage(msg);
        }
    };
    /**
     * Holds the pending lookup; it is replaced on each qualifying edit and cancelled in onDestroy.
     */
    Timer timer;
}
