/*
 * Runs a withdrawal screen: showCard sends signed request 403 and fills the balance, card label,
 * card code, note text and the amount cap max from the RechargeInfo it returns. Each edit of
 * et_money is normalised, capped at max and gates the submit button, then a debounced QUERY_FEE
 * message asks for the fee with request 406 for that exact text. Submit checks the amount against
 * the withdrawal limit for the current type and sends request 404 with txFee. It then opens the
 * returned html for a result. Pull-to-refresh, the local broadcast and any activity result all
 * call showCard again, which resets the fee state and both input fields.
 */
package com.branero.puppymoney.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.CardInfo;
import com.branero.puppymoney.entity.FilterBean;
import com.branero.puppymoney.entity.NewBankCardInfo;
import com.branero.puppymoney.entity.RechargeInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.SignDialog;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.NameMasker;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.view.activity.record.CapitalRecordActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_new_withdrawa)
public class NewWithdrawaActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    @ViewInjector.BindView(viewId = R.id.btn_dae, onClick = true)
    private Button btn_dae;
    @ViewInjector.BindView(viewId = R.id.btn_nomal, onClick = true)
    private Button btn_nomal;
    @ViewInjector.BindView(viewId = R.id.tv_freeze)
    TextView tv_freeze;
    @ViewInjector.BindView(viewId = R.id.tv_choose, onClick = true)
    private TextView tv_choose;
    @ViewInjector.BindView(viewId = R.id.et_money)
    EditText et_money;
    /**
     * Static so the static setCard can fill it; in type 1 its text is sent as bank_union_code, and
     * submit stays disabled while it is empty.
     */
    @ViewInjector.BindView(viewId = R.id.et_card)
    public static EditText et_card;

    @ViewInjector.BindView(viewId = R.id.ll_dae)
    private LinearLayout ll_dae;
    @ViewInjector.BindView(viewId = R.id.btn_submit, onClick = true)
    BlueRippleButtonLayout btn_submit;
    @ViewInjector.BindView(viewId = R.id.tv_card)
    TextView tv_card;
    @ViewInjector.BindView(viewId = R.id.tv_money)
    TextView tv_money;
    @ViewInjector.BindView(viewId = R.id.tv_msg)
    private TextView tv_msg;
    @ViewInjector.BindView(viewId = R.id.sv)
    PullToRefreshScrollView sv;

    /**
     * Non-null after a load whose RechargeInfo reports isWarranty false; while set, pressing
     * submit shows this dialog instead of sending anything.
     */
    SignDialog signDialog;

    public List<NewBankCardInfo> userList = new ArrayList<>();
    private NewBankCardInfo bankCardInfo;
    /**
     * 0 for the btn_nomal mode, 1 for the btn_dae mode; set only by setSelect, it picks the limit
     * check, the note text and the fields sent with request 404.
     */
    int type = 0;

    RechargeInfo rechargeInfo;
    /**
     * Balance from the last load, used as the amount cap; it is 0 until a load succeeds, so typing
     * "5" before that becomes "0.0", which is not positive and leaves submit disabled.
     */
    double max;

    /**
     * The message code mHandler uses for the delayed fee query.
     */
    private final int QUERY_FEE = 0;
    /**
     * Fee text from the last successful 406 reply; it is sent with 404 and parsed as a double for
     * the next screen, and showCard resets it to "0".
     */
    String txFee = "0";
    /**
     * Amount text that txFee was returned for; submit waits until it matches et_money.
     */
    String txFeeAmount;

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setTitle(this, "提现");
        TitleBarHelper.setRightTextSized(this, "提现记录", 17, this);

        // Submit starts disabled and is enabled only by the watchers or setSelect once the needed
        // text is present.
        btn_submit.setEnabled(false);

        // Any local broadcast with this action reloads the screen through receiver; onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter("PuppyMoney.NewRechargeActivity");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void init(DisplayMetrics dm) {
        // setSelect runs before any data is loaded, so it leaves tv_msg alone here; showCard fills
        // it from the reply for the current type.
        setSelect(btn_nomal);
        setListener();
        showCard();
    }

    private void setListener() {
        sv.setOnRefreshListener(this);
        et_money.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each setText below re-enters this method with the new text, so one pass fixes
                // only one problem and the nested pass handles what remains.
                String postfix = et_money.getText().toString();

                if (postfix.contains(".")) {
                    int pos = postfix.indexOf(".");

                    int posSecond = postfix.lastIndexOf(".");
                    // A second decimal point removes the last point, so "1.2." becomes "1.2".
                    if (pos != posSecond) {
                        StringBuffer s1 = new StringBuffer(postfix);
                        String string = s1.deleteCharAt(posSecond).toString();
                        et_money.setText(string);
                    }

                    // Counts the point plus the digits after it; above 3 means more than two
                    // decimals, so the last character is dropped, e.g. "1.234" gives 5 - 1 = 4 and
                    // becomes "1.23".
                    int length = et_money.getText().toString().length() - pos;
                    if (length > 3) {
                        StringBuffer s1 = new StringBuffer(et_money.getText().toString());
                        String s2 = s1.deleteCharAt(et_money.getText().toString().length() - 1).toString();
                        et_money.setText(s2);

                        try {
                            et_money.setSelection(et_money.getText().toString().length());
                        } catch (IndexOutOfBoundsException obe) {
                            et_money.setSelection(0);
                        }

                    }
                }

                if (et_money.getText().toString().length() > 0) {
                    // A lone point becomes "0." so it can be parsed as a number.
                    if (et_money.getText().toString().equals(".")) {
                        et_money.setText("0.");
                        et_money.setSelection("0.".length());
                    } else if (Double.valueOf(et_money.getText().toString()) > 0) {
                        // An amount above max is replaced by max as a double string, e.g. max
                        // 100.5 and typed 200 gives "100.5"; max 100 gives "100.0".
                        if (Double.valueOf(et_money.getText().toString()) > max) {
                            et_money.setText(max + "");
                            et_money.setSelection(String.valueOf(max).length());
                        }
                        // Type 0 needs only a positive amount; type 1 also needs card text.
                        if (type == 0) {
                            btn_submit.setEnabled(true);
                        } else {
                            if (et_card.getText().toString().isEmpty()) {
                                btn_submit.setEnabled(false);
                            } else {
                                btn_submit.setEnabled(true);
                            }
                        }

                    } else {
                        btn_submit.setEnabled(false);
                    }
                } else {
                    btn_submit.setEnabled(false);
                }

                // Keeps the caret at the end after any rewrite above.
                et_money.setSelection(et_money.getText().toString().length());
            }

            public void afterTextChanged(Editable s) {
                // Debounce: each non-empty edit cancels the pending query and reschedules it 500
                // ms later, so only an edit followed by 500 ms without another edit reaches
                // showFee. Clearing the field resets the shown fee but not txFee or txFeeAmount.
                if (s.length() > 0) {
                    mHandler.removeMessages(QUERY_FEE);
                    mHandler.sendEmptyMessageDelayed(QUERY_FEE, 500);
                } else {
                    tv_freeze.setText("0元");
                }
            }
        });
        et_card.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs in either type and enables submit whenever both the card text and the amount
            // text are non-empty.
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    btn_submit.setEnabled(false);
                } else {
                    if (et_money.getText().length() > 0) {
                        btn_submit.setEnabled(true);
                    } else {
                        btn_submit.setEnabled(false);
                    }
                }
            }
        });
    }

    public void showCard() {
        // Reset comes first so a fee from before the reload can never match the new amount;
        // clearing both fields also fires their watchers, which disable submit.
        txFee = "0";
        txFeeAmount = null;
        et_money.setText("");
        et_card.setText("");
        tv_freeze.setText("0元");

        if (NameMasker.isValid(Personal.getInfo().getUserId(this))) {
            String[] key = new String[]{"OPT", "id", "isNewVersion"};
            String[] value = new String[]{"403", Personal.getInfo().getUserId(this), 1 + ""};
            SignedApiRequests.getInstance().sendSignedRequest(this, key, value, new JsonResponseCallback() {
                @Override
                public void getRespons(JSONObject response, String msg, boolean success) {
                    try {
                        // Any failure while reading the reply goes to the catch, leaving the
                        // remaining views as they were, and the finally still ends a
                        // pull-to-refresh.
                        rechargeInfo = JsonHelper.fromJsonObject(response,RechargeInfo.class);
                        tv_money.setText("账户余额\n" + rechargeInfo.getBalance() + "元");
                        et_money.setHint("可用余额:" + rechargeInfo.getBalance() + "元");

                        max = rechargeInfo.getBalance();

                        // Shows the last four digits of the card number when it has at least four.
                        String cardNo = rechargeInfo.getBank_card_no();
                        if (cardNo != null && cardNo.length() >= 4)
                            tv_card.setText(rechargeInfo.getBank_name() + "\n尾号" + cardNo.substring(cardNo.length() - 4, cardNo.length()));

                        if (rechargeInfo.getBank_union_code() != null) {
                            // A card code from the server prefills et_card, and its watcher may
                            // enable submit if an amount is already typed.
                            et_card.setText(rechargeInfo.getBank_union_code());
                        }

                        if (type == 0) {
                            tv_msg.setText(rechargeInfo.getActivityCommonConfig().getExcol3().replaceAll(" ", "\n"));
                        } else {
                            tv_msg.setText(rechargeInfo.getActivityCommonConfig().getExcol4().replaceAll(" ", "\n"));
                        }

                        // Each load decides again whether the dialog is needed, so a later reply
                        // with isWarranty true clears it and lets submit send.
                        if (!rechargeInfo.isWarranty()) {
                            signDialog = new SignDialog(bActivity);
                            signDialog.show();
                        } else {
                            signDialog = null;
                        }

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

    private void showFee() {
        if (NameMasker.isValid(Personal.getInfo().getUserId(this))) {
            // Request 406 asks the fee for the amount now typed; on success ("error" equals "-1")
            // the fee field and txFee are updated if that amount is still the one typed.
            final String amount = et_money.getText().toString();
            SignedApiRequests.getInstance().sendSignedRequestWithDialog(this, false, 1, new String[]{"OPT", "id", "txAmount"},
                    new String[]{"406", Personal.getInfo().getUserId(this), amount}, new JsonResponseCallback() {
                        @Override
                        public void getRespons(JSONObject response, String msg, boolean success) {
                            try {
                                // A reply for an older amount is dropped: if "10" is queried and
                                // the field reads "100" when the reply arrives, nothing changes
                                // until the reply for "100" comes back.
                                if (response.getString("error").equals("-1") && amount.equals(et_money.getText().toString())) {
                                    txFee = response.getString("txFee");
                                    txFeeAmount = amount;
                                    tv_freeze.setText(txFee + "元");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Without a loaded RechargeInfo there is no limit to compare against, so only a
                // toast is shown.
                if (rechargeInfo != null) {
                    if (signDialog != null) {
                        signDialog.show();
                    } else {
                        double money = Double.parseDouble(et_money.getText().toString());
                        // Type 0 needs money below withdrawals_limit and type 1 needs money at or
                        // above it; with a limit of 50000, an amount of 50000 is refused in type 0
                        // and accepted in type 1.
                        if (type == 0) {
                            if (money >= rechargeInfo.getWithdrawals_limit()) {
                                ToastUtil.showToast(this, "普通提现金额不能大于等于" + rechargeInfo.getWithdrawals_limit() + "元");
                            } else {
                                submit();
                            }
                        } else {

                            if (money < rechargeInfo.getWithdrawals_limit()) {
                                ToastUtil.showToast(this, "大额提现金额不能小于" + rechargeInfo.getWithdrawals_limit() + "元");
                            } else {
                                submit();
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(this, "网络异常,请重新刷新");
                }
                break;
            case R.id.tv_choose:
                if (rechargeInfo != null) {
                    // Hands the loaded RechargeInfo to QueryCardActivity under "card".
                    startActivity(IntentUtil.newIntent(NewWithdrawaActivity.this, QueryCardActivity.class).putExtra("card", rechargeInfo));
                } else {
                    ToastUtil.showToast(this, "网络异常");
                }

                break;
            case R.id.btn_nomal:
                // ll_dae is visible only in type 1, so pressing the mode already in use does
                // nothing.
                if (ll_dae.getVisibility() == View.VISIBLE) {
                    setSelect(btn_nomal);
                }
                break;
            case R.id.btn_dae:
                if (ll_dae.getVisibility() == View.GONE) {
                    setSelect(btn_dae);
                }
                break;
            case R.id.right_tv:
                // right_tv is the title bar's right text, which baseInit registers with this
                // listener.
                startActivity(IntentUtil.newIntent(NewWithdrawaActivity.this, CapitalRecordActivity.class).putExtra("filter", new FilterBean("提现", "2")));

                break;
        }
    }

    private void submit() {
        // The fee sent must be the one returned for the amount now typed; otherwise it is asked
        // again and nothing is sent yet.
        if (!et_money.getText().toString().equals(txFeeAmount)) {
            ToastUtil.showToast(this, "手续费计算中,请稍后");
            showFee();
            return;
        }
        String[] key;
        String value[];

        if (type == 0) {
            // Type 1 sends the same fields plus routeCode and the card code from et_card.
            key = new String[]{"OPT", "id", "txAmount", "txFee", "channel", "retUrl", "forgotPwdUrl"};
            value = new String[]{"404", Personal.getInfo().getUserId(this), et_money.getText().toString(), txFee, "000001", "recharege", "fogetPassWord"};
        } else {
            key = new String[]{"OPT", "id", "txAmount", "txFee", "channel", "routeCode", "bank_union_code", "retUrl", "forgotPwdUrl"};
            value = new String[]{"404", Personal.getInfo().getUserId(this), et_money.getText().toString(), txFee, "000001", "2", et_card.getText().toString(), "recharege", "fogetPassWord"};
        }

        SignedApiRequests.getInstance().sendSignedRequest(this, key, value, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String msg, boolean success) {
                try {
                    // "-1" in "error" means success; the html from the reply opens with request
                    // code 100, and onActivityResult reloads the screen when it returns.
                    if (response.getString("error").equals("-1")) {
                        String html = response.getString("html");
                        startActivityForResult(IntentUtil.newIntent(NewWithdrawaActivity.this, RuleWebviewActivity.class)
                                .putExtra("path", html)
                                .putExtra("state", 1)
                                .putExtra("amount", et_money.getText().toString())
                                .putExtra("shouxu", Double.parseDouble(txFee)), 100);
                    } else {
                        // Any other error shows the message passed to the callback.
                        ToastUtil.showToast(NewWithdrawaActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies the look of the chosen mode, sets type and re-evaluates submit; both branches
     * check config and the note text for null before use.
     */
    public void setSelect(Button btn) {
        // Clears both backgrounds before styling the chosen one, so only one button looks
        // selected.
        btn_nomal.setBackgroundColor(0);
        btn_dae.setBackgroundColor(0);
        if (btn.getId() == R.id.btn_nomal) {
            btn.setBackgroundResource(R.drawable.withdrawal_left_shape);
            btn_nomal.setTextColor(getResources().getColor(R.color.bg_blue));
            btn_dae.setTextColor(getResources().getColor(R.color.base_w));
            ll_dae.setVisibility(View.GONE);
            type = 0;
            // In type 0 submit follows only whether an amount is typed.
            if (et_money.getText().toString().isEmpty()) {
                btn_submit.setEnabled(false);
            } else {
                btn_submit.setEnabled(true);
            }
            if (rechargeInfo != null && rechargeInfo.getActivityCommonConfig() != null && rechargeInfo.getActivityCommonConfig().getExcol3() != null)
                tv_msg.setText(rechargeInfo.getActivityCommonConfig().getExcol3().replaceAll(" ", "\n"));
        } else {
            if (et_card.getText().toString().isEmpty())
                btn_submit.setEnabled(false);
            btn.setBackgroundResource(R.drawable.withdrawal_right_shape);
            btn_dae.setTextColor(getResources().getColor(R.color.bg_blue));
            btn_nomal.setTextColor(getResources().getColor(R.color.base_w));
            ll_dae.setVisibility(View.VISIBLE);
            type = 1;
            // In type 1 submit needs both an amount and a card code.
            if (et_money.getText().toString().isEmpty() || et_card.getText().toString().isEmpty()) {
                btn_submit.setEnabled(false);
            } else {
                btn_submit.setEnabled(true);
            }
            if (rechargeInfo != null && rechargeInfo.getActivityCommonConfig() != null && rechargeInfo.getActivityCommonConfig().getExcol4() != null)
                tv_msg.setText(rechargeInfo.getActivityCommonConfig().getExcol4().replaceAll(" ", "\n"));
        }
    }


    /**
     * Carries only QUERY_FEE, which sends the delayed fee query.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_FEE:
                    showFee();
                    break;
            }
        }

    };

    /**
     * Registered in baseInit for the "PuppyMoney.NewRechargeActivity" action; each broadcast
     * reloads the data.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新数据
            showCard();
        }
    };

    @Override
    protected void onDestroy() {
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        super.onDestroy();
    }

    public static void setCard(CardInfo cardInfo) {
        // A null cardInfo leaves the field unchanged; otherwise writing the code fires the et_card
        // watcher, which updates the submit button.
        if (cardInfo != null)
            et_card.setText(cardInfo.getBankCode());
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Ends in showCard, whose finally stops the refresh indicator once a reply is handled.
        showCard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request and result code, including the return from the html opened by
        // submit.
        showCard();
    }
}
