/*
 * Runs the recharge screen: it loads the user's bound card, balance and limits through a signed
 * request, filters the amount typed into et_money, and enables submit only for a positive value.
 * On submit, the amount is checked against a minimum of 3, the single-transaction limit and what
 * is left of the daily limit. It then requests an HTML page and opens it in RuleWebviewActivity. A
 * separate SMS path (sendMsg, showSendMsgDialog, MyCount, submitMoney) requests a code, stores
 * smsSeq, shows a countdown dialog, and submits the code with that smsSeq. Pull-to-refresh calls
 * showCard again, and showCard's finally block ends the refresh.
 */
package com.branero.puppymoney.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.RechargeInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.NameMasker;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.MoneyUtils;

import org.json.JSONException;
import org.json.JSONObject;

//充值页面
@ViewInjector.ContentView(layoutId = R.layout.activity_new_recharge)
public class NewRechargeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    @ViewInjector.BindView(viewId = R.id.et_money)
    EditText et_money;
    @ViewInjector.BindView(viewId = R.id.btn_submit, onClick = true)
    BlueRippleButtonLayout btn_submit;
    @ViewInjector.BindView(viewId = R.id.sv)
    PullToRefreshScrollView sv;
    @ViewInjector.BindView(viewId = R.id.tv_card)
    TextView tv_card;
    @ViewInjector.BindView(viewId = R.id.tv_single)
    TextView tv_single;
    @ViewInjector.BindView(viewId = R.id.tv_money)
    TextView tv_money;
    @ViewInjector.BindView(viewId = R.id.tv_chongzhi, onClick = true)
    TextView tv_chongzhi;
    /**
     * Null until showCard's response parses; the submit branch checks it, while the SMS methods
     * read its card number and mobile directly.
     */
    RechargeInfo rechargeInfo;
    /**
     * Read in init and used to size the SMS dialog to 80% of the screen width.
     */
    int screenWidth;
    /**
     * Created once and reused; each showSendMsgDialog call gives it a freshly inflated content
     * view.
     */
    Dialog dialog;
    /**
     * The countdown currently driving tv_time; resending replaces it, and dismissing the dialog
     * cancels whichever timer it holds.
     */
    MyCount count;
    /**
     * Set from each code-request response and sent back with the code in submitMoney; stays empty
     * until a request succeeds.
     */
    String smsSeq = "";
    private double amount;

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setTitle(NewRechargeActivity.this, "充值");
        TitleBarHelper.setRightTextSized(NewRechargeActivity.this, "限额说明", 17, this);
        // Starts disabled; only the text watcher turns it on once the field holds a positive
        // amount.
        btn_submit.setEnabled(false);
    }

    @Override
    protected void init(DisplayMetrics dm) {
        screenWidth = dm.widthPixels;
        // The watcher is attached before the pre-fill below, so setText runs through it and can
        // enable submit.
        setListener();
        if (getIntent().hasExtra("amount")) {
            amount = getIntent().getDoubleExtra("amount", 0);
            // Concatenating a double gives text such as "100.0" for an extra of 100, which then
            // passes the watcher's two-decimal rule.
            et_money.setText(amount + "");
        }
        showCard();

    }

    public void setListener() {
        sv.setOnRefreshListener(this);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = et_money.getText().toString();
                if (str.contains(".")) {
                    int fist = str.indexOf(".");
                    int last = str.lastIndexOf(".");
                    // A second dot was typed, so the last dot is removed; setText fires this
                    // watcher again with the corrected text.
                    if (fist != last) {
                        StringBuffer sb = new StringBuffer(str).deleteCharAt(last);
                        str = sb.toString();
                        et_money.setText(str);
                    }
                    // More than two digits after the point: for "12.345" the length is 6 and the
                    // dot is at 2, and 6 - 2 = 4 > 3, so the last character is dropped, giving
                    // "12.34".
                    if (et_money.getText().toString().length() - fist > 3) {
                        StringBuffer sb = new StringBuffer(et_money.getText().toString()).deleteCharAt(et_money.getText().toString().length() - 1);
                        str = sb.toString();
                        et_money.setText(str);
                        et_money.setSelection(et_money.getText().toString().length());
                    }
                }
                if (et_money.getText().toString().length() > 0) {
                    // A lone "." is rewritten as "0." so that Double.valueOf below gets a parsable
                    // number on later edits.
                    if (et_money.getText().toString().equals(".")) {
                        et_money.setText("0.");
                        et_money.setSelection("0.".length());
                    } else {
                        // Submit is enabled only when the rounded value is above zero; for example
                        // "0.00" rounds to 0 and keeps the button disabled.
                        if (MoneyUtils.roundToTwoDecimals(Double.valueOf(et_money.getText().toString())) > 0) {
                            btn_submit.setEnabled(true);
                        } else {
                            btn_submit.setEnabled(false);
                        }
                    }
                } else {
                    btn_submit.setEnabled(false);
                }
                // setText resets the cursor, so it is moved back to the end after every change.
                et_money.setSelection(et_money.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 查询银行卡信息
     */
    private void showCard() {
        // A request is sent only when a user id is stored.
        if (NameMasker.isNotEmpty(Personal.getInfo().getUserId(this))) {
            SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "id"}, new String[]{"400", Personal.getInfo().getUserId(this)}, new JsonResponseCallback() {
                @Override
                public void getRespons(JSONObject json, String error_code, boolean is_succeed) {
                    try {
                        // Any parse or null error in these lines is caught, leaving earlier text
                        // in place; the finally block still stops a running pull-to-refresh.
                        rechargeInfo = JsonHelper.fromJsonObject(json, RechargeInfo.class);
                        tv_money.setText("账户余额\n" + rechargeInfo.getBalance() + "元");
                        // Shows the bank name and the last four characters of the card number,
                        // taken as substring(length - 4, length).
                        tv_card.setText(rechargeInfo.getBank_name() + "\n尾号" + rechargeInfo.getBank_card_no().substring(rechargeInfo.getBank_card_no().length() - 4, rechargeInfo.getBank_card_no().length()));
                        // The displayed limits come from getDaily_limit and getSingle_line, while
                        // onClick validates against getDaily_limit2 and getSingle_line2.
                        tv_single.setText("单日限额" + rechargeInfo.getDaily_limit() + ",单笔限额" + rechargeInfo.getSingle_line());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                        if (sv.isRefreshing()) {
                            sv.onRefreshComplete();
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar text set in baseInit, with this activity as its listener, opens the
            // limit explanation screen.
            case R.id.right_tv:
                startActivity(IntentUtil.newIntent(this, QuoTaActivity.class).putExtra("titles", 1));
                break;
            case R.id.btn_submit:
                if (rechargeInfo != null) {
                    // The button is enabled only for a positive parsed value, so the text is
                    // expected to parse here.
                    double rechargeMoney = Double.parseDouble(et_money.getText().toString());
                    if (rechargeMoney < 3) {
                        ToastUtil.showToast(this, "充值金额不能少于3元");
                        return;
                    }
                    if (rechargeMoney > rechargeInfo.getSingle_line2()) {
                        ToastUtil.showToast(this, "充值金额不能大于单笔限制");
                        return;
                    }
                    // The remaining allowance is the daily limit minus today's recharges; with a
                    // limit of 5000 and 4000 already recharged, 1500 is rejected.
                    if (rechargeMoney > rechargeInfo.getDaily_limit2() - rechargeInfo.getRechargeSameDay()) {
                        ToastUtil.showToast(this, "充值金额不能大于当日限制,您今天已充值" + rechargeInfo.getRechargeSameDay() + "元");
                        return;
                    }
                    // Reached only after all three checks pass.
                    recharegePage();
                } else {
                    ToastUtil.showToast(this, "网络异常,请重新刷新");
                }
                break;
            case R.id.tv_chongzhi:
                startActivity(IntentUtil.newIntent(NewRechargeActivity.this,RechargeMethodActivity.class));
                break;
        }
    }

    /**
     * 充值
     */
    private void recharegePage() {
        // Sends OPT 2312 with the user id from getUserID(), the amount exactly as typed, and
        // "newRecharge" as retUrl.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "userId", "txAmount", "retUrl"}, new String[]{"2312", Personal.getInfo().getUserID(), et_money.getText().toString(), "newRecharge"}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject json, String error_code, boolean is_succeed) {
                try {
                    if (is_succeed) {
                        // The response's "html" field is passed as "path", with state 1, to the
                        // web view screen.
                        String html = json.getString("html");
                        startActivity(IntentUtil.newIntent(NewRechargeActivity.this, RuleWebviewActivity.class).putExtra("title", "充值").putExtra("path",html).putExtra("state",1));
                    } else {
                        // On failure the error_code string is shown to the user as is.
                        ToastUtil.showToast(NewRechargeActivity.this, error_code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sendMsg() {
        if (NameMasker.isNotEmpty(Personal.getInfo().getUserId(this))) {
            // Requests an SMS code for the card's mobile, with reqType "2" and channel "000001";
            // the same parameters are reused by the resend handler below.
            SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "mobile", "srvTxCode", "reqType", "cardNo", "channel"}, new String[]{"401", rechargeInfo.getBank_card_mobile(), "directRechargeOnline", "2", rechargeInfo.getBank_card_no(), "000001"}, new JsonResponseCallback() {
                @Override
                public void getRespons(JSONObject json, String error_code, boolean is_succeed) {
                    try {
                        // An "error" value of "-1" is treated as success; the server supplies both
                        // the countdown length and the sequence number that submitMoney must send
                        // back.
                        if (json.getString("error").equals("-1")) {
                            int time = json.getInt("second");
                            smsSeq = json.getString("smsSeq");
                            showSendMsgDialog(time);
                        }
                        // The toast is shown whatever the outcome.
                        ToastUtil.showToast(NewRechargeActivity.this, error_code);
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                }
            });
        }
    }

    private void showSendMsgDialog(int time) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.DialogStyle);
        }

        // The layout is inflated again on every call, so listeners and the timer bind to the new
        // views.
        View view = getLayoutInflater().inflate(R.layout.dialog_recharge, null);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        EditText tv_code = (EditText) view.findViewById(R.id.tv_code);
        TextView tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        // Masks the mobile by keeping the first 3 characters and everything from index 7; an
        // 11-digit number shows 3 digits, "****", then the last 4.
        tv_mobile.setText("本次交易需要短信确认，验证码已发送至您手机" + rechargeInfo.getBank_card_mobile().substring(0, 3) + "****" + rechargeInfo.getBank_card_mobile().substring(7, rechargeInfo.getBank_card_mobile().length()));
        // The server's seconds become milliseconds, with a tick every second; for 60 that is
        // MyCount(60000, 1000).
        count = new MyCount(time * 1000, 1000, tv_time);
        count.start();
        dialog.setContentView(view);
        // Outside touches do not close the dialog, so it ends only through cancel, back or a
        // successful submit.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (screenWidth * 0.8);
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_code.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast(NewRechargeActivity.this, "请输入验证码");
                    return;
                }
                // The trimmed code is submitted along with this dialog so the success path can
                // dismiss it.
                submitMoney(dialog, tv_code.getText().toString().trim());
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Every dismissal stops the countdown and re-enables the main submit button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                count.cancel();
                btn_submit.setEnabled(true);
            }
        });
        // tv_time doubles as the resend control; MyCount disables it while counting and re-enables
        // it only in onFinish.
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignedApiRequests.getInstance().sendSignedRequest(NewRechargeActivity.this, new String[]{"OPT", "mobile", "srvTxCode", "reqType", "cardNo", "channel"}, new String[]{"401", rechargeInfo.getBank_card_mobile(), "directRechargeOnline", "2", rechargeInfo.getBank_card_no(), "000001"}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject json, String error_code, boolean is_succeed) {
                        try {
                            if (json.getString("error").equals("-1")) {
                                smsSeq = json.getString("smsSeq");
                                int time = json.getInt("second");
                                // The new timer replaces count, so the dismiss listener cancels
                                // the latest one.
                                count = new MyCount(time * 1000, 1000, tv_time);
                                count.start();
                            }
                            ToastUtil.showToast(NewRechargeActivity.this, error_code);
                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Counts down on tv_time, disabling it on each tick and turning it into a resend prompt when
     * the count finishes.
     */
    class MyCount extends CountDownTimer {
        private TextView textView;

        public MyCount(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onFinish() {
            textView.setEnabled(true);
            textView.setText("重新获取");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            textView.setEnabled(false);
            // Integer division drops the fraction: 59500 ms remaining shows "59秒".
            textView.setText((millisUntilFinished / 1000) + "秒");

        }
    }


    //提交短信验证码完成充值
    private void submitMoney(Dialog dialog, String sms) {
        // Sends OPT 402 with the user id, channel "000001", the amount text as typed, the smsSeq
        // from the latest code request, and the entered code.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "id", "channel", "txAmount", "smsSeq", "smsCode"}, new String[]{"402", Personal.getInfo().getUserId(this), "000001", et_money.getText().toString(), smsSeq, sms}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject json, String error_code, boolean is_succeed) {
                try {
                    // The toast is shown before the result check, so it appears on both success
                    // and failure.
                    ToastUtil.showToast(NewRechargeActivity.this, error_code);
                    // On success it dismisses the dialog, opens the status screen with type true
                    // and status 0, then finishes this activity so back does not return here.
                    if (json.getString("error").equals("-1")) {
                        dialog.dismiss();
                        startActivity(IntentUtil.newIntent(NewRechargeActivity.this, WithdrawStataasActivity.class).putExtra("type", true).putExtra("status", 0));
                        finish();
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Reloads card and balance; showCard's finally block completes the refresh indicator.
        showCard();
    }
}
