/*
 * Collects the user's name, ID number, reserved phone number and SMS code to open a bank custody
 * account, then follows the result. The agreement checkbox enables the submit button. Submitting
 * checks the fields, asks for confirmation, and sends a signed request whose "html" reply opens a
 * web page for result 258. A returning result of 258 then queries the account state and broadcasts
 * which page to show next. The SMS button sends a code request and starts a Timer that posts
 * message 1 every second to the handler, which counts down the shared countdown field.
 */
package com.branero.puppymoney.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.QuoTaActivity;
import com.branero.puppymoney.activity.RuleWebviewActivity;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.InputUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field below flagged with onClick = true has a matching branch in onClick.
 */
@ContentView(layoutId = R.layout.frag_open_bank)
public class BindCardFragment extends BaseFragment {
    @BindView(viewId = R.id.et_bind_name)
    private EditText et_bind_name;
    @BindView(viewId = R.id.et_bind_card)
    private EditText et_bind_card;
    @BindView(viewId = R.id.et_bind_bank)
    private EditText et_bind_bank;
    @BindView(viewId = R.id.et_bind_phone)
    private EditText et_bind_phone;
    @BindView(viewId = R.id.et_bind_code)
    private EditText et_bind_code;
    @BindView(viewId = R.id.cb_agree, onClick = true)
    private CheckBox cb_agree;
    @BindView(viewId = R.id.tv_bind_sms, onClick = true)
    private TextView tv_bind_sms;
    @BindView(viewId = R.id.tv_bind_supper, onClick = true)
    private TextView tv_bind_supper;
    @BindView(viewId = R.id.tv_open_sign_1, onClick = true)
    private TextView tv_open_sign_1;
    @BindView(viewId = R.id.tv_open_sign_2, onClick = true)
    private TextView tv_open_sign_2;
    @BindView(viewId = R.id.rbl_bank, onClick = true)
    private BlueRippleButtonLayout rbl_bank;

    /**
     * Holds the Timer of the latest successful SMS send; the handler cancels it when the countdown
     * reaches 0.
     */
    private Timer timers;
    /**
     * Seconds left before another SMS may be requested. The handler decrements it before
     * displaying it, so a start value of 60 shows "59s" on the first tick.
     */
    private int countdown = 60;

    /**
     * Kept across onCreateView calls so the view, and any text already typed, is reused instead of
     * rebuilt.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection and initView run only the first time; later calls return the same view.
        if (rootView == null) {
            rootView = ViewInjector.injectFragmentViews(this);
            initView();
        }

        // A View can have only one parent, and adding a view that still has one throws
        // IllegalStateException, so it is detached from its old container first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Submit stays disabled until the agreement checkbox is checked.
        rbl_bank.setEnabled(false);

        // When the profile already has a real name, it is filled in and locked; otherwise the
        // field stays editable. The ID number below follows the same rule.
        if (!CommonUtils.isEmpty(Personal.getInfo().getRealName())) {
            et_bind_name.setEnabled(false);
            et_bind_name.setText(Personal.getInfo().getRealName());
        } else {
            et_bind_name.setEnabled(true);
        }

        if (!CommonUtils.isEmpty(Personal.getInfo().getIdNo())) {
            et_bind_card.setEnabled(false);
            et_bind_card.setText(Personal.getInfo().getIdNo());
        } else {
            et_bind_card.setEnabled(true);
        }

        InputUtils.hideKeyboard(et_bind_bank);

    }

    @Override
    public void onClick(View v) {
        // All fields are read on every click, whatever was tapped. The bank number has every space
        // removed ("6222 0200" becomes "62220200"), while the others are only trimmed at the ends.
        String name = et_bind_name.getText().toString().trim();
        String card = et_bind_card.getText().toString().trim();
        String bank = et_bind_bank.getText().toString().replace(" ", "");
        String phone = et_bind_phone.getText().toString().trim();
        String code = et_bind_code.getText().toString().trim();

        // A CheckBox toggles before its click listener runs, so isChecked() is already the new
        // state. The selected flag is set to its opposite, and the submit button follows the
        // checked state.
        if (v.getId() == R.id.cb_agree) {
            if (cb_agree.isChecked()) {
                cb_agree.setSelected(false);
                rbl_bank.setEnabled(true);
            } else {
                cb_agree.setSelected(true);
                rbl_bank.setEnabled(false);
            }

        } else if (v.getId() == R.id.tv_open_sign_1) {
            startActivity(IntentUtil.newIntent(getActivity(), RuleWebviewActivity.class).putExtra("title", "用户授权协议").putExtra("id", "3432"));

        } else if (v.getId() == R.id.tv_open_sign_2) {
            startActivity(IntentUtil.newIntent(getActivity(), RuleWebviewActivity.class).putExtra("title", "江西银行网络交易资金服务三方协议").putExtra("id", "3431"));

        } else if (v.getId() == R.id.rbl_bank) {
            // Only the first empty field, in the order name, ID number, phone, gets a toast; the
            // bank number and code are not checked here.
            if (CommonUtils.isEmpty(name) || CommonUtils.isEmpty(card) || CommonUtils.isEmpty(phone)) {
                if (CommonUtils.isEmpty(name)) {
                    ToastUtil.showToast(getActivity(), "请输入姓名");
                } else if (CommonUtils.isEmpty(card)) {
                    ToastUtil.showToast(getActivity(), "请输入身份证号码");
                } else if (CommonUtils.isEmpty(phone)) {
                    ToastUtil.showToast(getActivity(), "请输入预留手机号码");
                }
            } else if (!CommonUtils.isThrottled()) {
                showSureDialog(name, card, bank, phone, code);
            }

        } else if (v.getId() == R.id.tv_bind_sms) {
            // The same throttle check runs before the phone is even checked, so a throttled tap
            // shows nothing.
            if (!CommonUtils.isThrottled()) {
                if (CommonUtils.isEmpty(phone)) {
                    ToastUtil.showToast(getActivity(), "请输入预留手机号码");
                } else {
                    sendMsg(phone);
                }
            }

        } else if (v.getId() == R.id.tv_bind_supper) {
            startActivity(IntentUtil.newIntent(getActivity(), QuoTaActivity.class).putExtra("titles", 2));
        }
    }

    /**
     * 发送验证码
     */
    public void sendMsg(String phone) {
        // Keys and values are parallel arrays paired by index; for example "mobile" pairs with the
        // phone argument.
        SignedApiRequests.getInstance().sendSignedRequest(getActivity(), new String[]{"OPT", "channel", "mobile", "srvTxCode"},
                new String[]{"401", "000001", phone, "accountOpenPlus"},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject jsonObject, String errorMsg, boolean success) {
                        // The returned message is toasted on success and failure alike.
                        ToastUtil.showToast(getActivity(), errorMsg);
                        try {
                            if (success) {
                                // The server may set the countdown length with "second"; without
                                // it the countdown is 60.
                                if (CommonUtils.hasNonNullKey(jsonObject, "second")) {
                                    countdown = jsonObject.getInt("second");
                                } else {
                                    countdown = 60;
                                }
                                // The button stays disabled until the handler counts down to 0.
                                tv_bind_sms.setEnabled(false);
                                tv_bind_sms.setTextColor(getResources().getColor(R.color.home_text));
                                // A fresh Timer is created for every successful send, replacing
                                // any earlier one. It ticks once a second and drives the handler
                                // countdown.
                                if (timers != null) timers.cancel();
                                // The first tick fires after 50 ms, then one every 1000 ms.
                                // TimerTask runs on the Timer's own thread, so it only posts a
                                // message and the handler updates the views.
                                timers = new Timer();
                                timers.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.sendEmptyMessage(1);
                                    }
                                }, 50, 1000);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the signed account-opening request with the user id from Personal and the entered
     * name, ID number and phone. On success, the "html" value is passed as "path" to the web page,
     * started with request code 258; on failure the message is toasted. A missing "html" key
     * raises a JSONException, which is caught and printed.
     */
    private void uploadData(String name, String card, String bank, String phone, String code) {
        SignedApiRequests.getInstance().sendSignedRequest(getActivity(), new String[]{"OPT", "userId", "name", "idNo", "mobile", "retUrl"},
                new String[]{"2011", Personal.getInfo().getUserId(getActivity()), name, card, phone, "xgqq@openAccount"},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject jsonObject, String errorMsg, boolean success) {
                        try {
                            if (success) {
                                String path = jsonObject.getString("html");
                                startActivityForResult(IntentUtil.newIntent(getActivity(), RuleWebviewActivity.class)
                                        .putExtra("title", "银行存管开户").putExtra("path", path).putExtra("state", 1), 258);
                            } else {
                                ToastUtil.showToast(getActivity(), errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The message is a three-part span in grey and red with the last part at 0.8 scale. The "重新填写"
     * button's listener does nothing, and only "确认" goes on to uploadData with the captured
     * values. setCancelable(false) is passed to the dialog.
     */
    private void showSureDialog(final String name, final String card, final String bank, final String phone, final String code) {
        new AlertDialog(getActivity()).builder().setMsg(CommonUtils.buildThreePartSpan("请确认手机号是否为", "银行预留手机号\n", "非银行预留手机号将无法充值",
                "#666666", "#EB5D5D", "#EB5D5D",
                1f, 1f, 0.8f)).setTitle(null).setPositiveButton("重新填写", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setNegativeButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadData(name, card, bank, phone, code);
            }
        }).setCancelable(false).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared with 258; the request code is not checked.
        if (resultCode == 258) {
            getAccountResult(getActivity());
        }
    }

    /**
     * 查询开户信息
     */
    private void getAccountResult(final Activity context) {
        // Asks for the account state. isOpenAccount 1 with isSetPassword 1 broadcasts page 3, and
        // isOpenAccount 1 otherwise broadcasts page 2. Any other isOpenAccount value toasts a
        // failure. A missing key throws and is caught below.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{"OPT", "userId"},
                new String[]{"1003", Personal.getInfo().getUserId(context)},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject jsonObject, String errorMsg, boolean success) {
                        try {
                            if (success) {
                                int isOpenAccount = jsonObject.getInt("isOpenAccount");
                                int isSetPassword = jsonObject.getInt("isSetPassword");

                                if (isOpenAccount == 1) {
                                    // A LocalBroadcastManager broadcast reaches only receivers
                                    // registered in this app's process.
                                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
                                    if (isSetPassword == 1) {
                                        lbm.sendBroadcast(new Intent("PuppyMoney.OpenBankManageActivity").putExtra("page", 3));
                                    } else {
                                        lbm.sendBroadcast(new Intent("PuppyMoney.OpenBankManageActivity").putExtra("page", 2));
                                    }
                                } else {
                                    ToastUtil.showToast(context, "银行存管开户失败，请重新开户");
                                }
                            } else {
                                ToastUtil.showToast(context, errorMsg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * A Handler built with no Looper binds to the thread that creates the fragment, so
     * handleMessage runs there and may touch views. With countdown 3, the ticks show "2s", "1s",
     * then at 0 re-enable the button, reset the text and cancel the timer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    countdown -= 1;
                    tv_bind_sms.setText("重新获取(" + (countdown) + "s)");
                    if (countdown == 0) {
                        tv_bind_sms.setEnabled(true);
                        // getResources() throws IllegalStateException on a fragment that is not
                        // attached, so only the colour change is guarded; the enable and text
                        // changes still run.
                        if (isAdded()) {
                            tv_bind_sms.setTextColor(getResources().getColor(R.color.red));
                        }
                        tv_bind_sms.setText("重新获取");
                        // Cancelling stops further ticks, so the countdown does not go past 0.
                        timers.cancel();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        // Drops any queued tick messages so none reaches handleMessage after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
