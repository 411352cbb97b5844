/*
 * Drives the registration screen: it fetches an image captcha, requests an SMS code once the image
 * code is typed, and submits the account once the form passes local checks. Every edit of the
 * username, SMS code or password field, and every tap on the agreement toggle, re-runs isNormal,
 * which enables or disables the SMS and register buttons. Requests go through SignedApiRequests as
 * parallel key and value arrays. Failures put a message in the title bar, and the isError flag
 * with errorTimer restore the title after three seconds or on the next user action. Background
 * timers post to one Handler, so button text and title changes run on the main thread.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.UserInfoChangeListener;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout is bound by ViewInjector, and fields marked onClick send their clicks to onClick
 * below, switched on view id.
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_regist)
public class ActivityRegist extends BaseActivity implements TextWatcher, View.OnTouchListener {
    /**
     * Holds whatever the title helper returns. While it is true, the next click, touch, text
     * change or timer message restores the title and cancels errorTimer, so errorTimer must have
     * been scheduled whenever this is set.
     */
    boolean isError = false;
    /**
     * Captcha id from the last image captcha response. It stays empty until the first response
     * arrives and is sent back with the SMS request so the server can match the typed image code.
     */
    String randomId = "";
    Timer countdownTimer;/* 短信验证码 */

    /**
     * One timer is shared by all three error paths, and each failure replaces it. Only the latest
     * one is cancelled when the title is restored.
     */
    Timer errorTimer;
    @ViewInjector.BindView(viewId = R.id.sendYzmz, onClick = true)
    ImageView sendYzmz;

    @ViewInjector.BindView(viewId = R.id.sendYzm, onClick = true)
    RippleButtomLayout sendYzm;
    @ViewInjector.BindView(viewId = R.id.regist, onClick = true)
    private RippleButtomLayout regist;
    @ViewInjector.BindView(viewId = R.id.ib_select, onClick = true)
    private ImageButton iv_select;
    @ViewInjector.BindView(viewId = R.id.et_vcode1)
    private EditText et_vcode1;
    @ViewInjector.BindView(viewId = R.id.et_vcode)
    private EditText et_vcode;
    @ViewInjector.BindView(viewId = R.id.et_password)
    private EditText et_password;
    @ViewInjector.BindView(viewId = R.id.et_username)
    private EditText et_username;
    @ViewInjector.BindView(viewId = R.id.et_referrer)
    private EditText et_referrer;
    @ViewInjector.BindView(viewId = R.id.text)
    private TextView text;

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(this, "注册");
        // Both buttons start disabled. The agreement toggle starts selected, so the first edits
        // that satisfy isNormal can enable registration without tapping it.
        sendYzm.setEnabled(false);
        AgreementSpan spany = new AgreementSpan();
        PrivacySpan spanProtect = new PrivacySpan();
        text.setText("创建账户，代表我同意并接受小狗钱钱\n");
        text.append(setClickable("网站注册协议", spany));
        text.append("、");
        text.append(setClickable("隐私保护规则", spanProtect));
        text.append("。");

        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans
        // added above.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        regist.setEnabled(false);
        iv_select.setSelected(true);
        // Registered here and removed in onDestroy, so the listener only acts while this activity
        // exists.
        UserInfo.getInfo().setOnDataChangeListener(listener);
        // A referrer passed in the "regist" extra prefills the referrer field, which the user can
        // still edit.
        if (getIntent().hasExtra("regist")) {
            et_referrer.setText(getIntent().getStringExtra("regist"));
        }
        // The image captcha is fetched as soon as the screen opens, and again whenever the captcha
        // image is tapped.
        loadYzm();
    }

    private void loadYzm() {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT"}, new String[]{"155"},
                new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject json, String message, boolean isSuccess) {
                        try {
                            // A JSONException, for example a missing "img" key, is caught and
                            // ignored. randomId then keeps its previous value and the image is not
                            // replaced.
                            randomId = json.getString("img");
                            String url = "http://api.lender.example/Application/captcha?id=" + randomId;
                            ImageLoader2.with(ActivityRegist.this).load(url).placeholder(R.mipmap.pic_normal).into(sendYzmz);

                        } catch (JSONException e) {
                        }

                    }
                });

    }

    /**
     * Wraps the whole string in one span from 0 to its length, so the entire label is the tap
     * target.
     */
    public SpannableString setClickable(String agreement, ClickableSpan span) {
        SpannableString ss = new SpannableString(agreement);
        ss.setSpan(span, 0, agreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /* 短信验证计时 */
    int countdown = 60;
    /**
     * Created during activity construction, so it is bound to the main looper. TimerTask threads
     * only send messages here and never touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    // Ticks arrive once per second. Starting at 60, the first tick shows 59s, and
                    // the sixtieth tick brings the count to 0 and runs the reset below.
                    countdown--;
                    sendYzm.setText("重新获取(" + countdown + "s)");
                    // At zero the "0s" text is immediately replaced, the button is re-enabled, the
                    // ticking timer is stopped and countdown goes back to 60. isNormal treats the
                    // value 60 as meaning no countdown is running.
                    if (countdown == 0) {
                        sendYzm.setEnabled(true);
                        sendYzm.setText("获取验证码");
                        countdownTimer.cancel();
                        countdown = 60;
                    }
                    break;
                default:
                    // Any other message, in practice the 0 sent by errorTimer after 3000 ms,
                    // restores the title if an error is still showing.
                    if (isError) {
                        isError = TitleBarHelper.resetTitleTransition(ActivityRegist.this, "注册");
                        errorTimer.cancel();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View view) {
        // Any click first clears a pending error title, so a new message never stacks on an old
        // one.
        if (isError) {
            isError = TitleBarHelper.resetTitleTransition(this, "注册");
            errorTimer.cancel();
        }
        switch (view.getId()) {
            case R.id.sendYzmz:
                loadYzm();
                break;
            case R.id.sendYzm:
                final String vcode = et_vcode1.getText().toString();
                // An empty image code shows a title error and skips both the SMS request and the
                // captcha refresh below.
                if (MoneyUtils.isNullOrEmpty(vcode)) {
                    isError = TitleBarHelper.setTitleWithTransition(this, "请输入验证码");
                    errorTimer = new Timer();
                    errorTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }, 3000);
                    return;
                } else
                    SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "mobile", "captcha", "randomID"}, new String[]{"156",
                                    et_username.getText().toString(), vcode, randomId},
                            new JsonResponseCallback() {

                                @Override
                                public void getRespons(JSONObject json, String message, boolean isSuccess) {
                                    // On success the button stays disabled and a fresh countdown
                                    // starts. Any earlier timer is cancelled first so two timers
                                    // never decrement the same counter.
                                    if (isSuccess) {
                                        sendYzm.setEnabled(false);
                                        if (countdownTimer != null) {
                                            countdownTimer.cancel();
                                        }
                                        countdown = 60;
                                        countdownTimer = new Timer();
                                        // The first tick comes after 60 ms, then one every 1000
                                        // ms, each posting message 4 to the handler.
                                        countdownTimer.schedule(new TimerTask() {

                                                                    @Override
                                                                    public void run() {
                                                                        handler.sendEmptyMessage(4);
                                                                    }
                                                                }
                                                , 60, 1000);
                                    } else {
                                        isError = TitleBarHelper.setTitleWithTransition(ActivityRegist.this, message);
                                        errorTimer = new Timer();
                                        errorTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                handler.sendEmptyMessage(0);
                                            }
                                        }, 3000);
                                        return;
                                    }

                                }
                            });
                // the image captcha is refreshed after each SMS request
                loadYzm();
                break;
            case R.id.ib_select:
                // Both branches flip the selection and then re-run isNormal, so unchecking the
                // agreement disables registration at once.
                if (view.isSelected()) {
                    view.setSelected(false);
                    isNormal();
                } else {
                    view.setSelected(true);
                    isNormal();
                }
                break;
            case R.id.regist:
                final String username = et_username.getText().toString();
                final String password = et_password.getText().toString();
                String vcode2 = et_vcode.getText().toString();
                String referrer = et_referrer.getText().toString();
                // The values are sent as typed, with no further checks here beyond the button
                // being enabled by isNormal. The last value is the distribution channel read from
                // the analytics config.
                SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "name", "pwd", "randomCode", "referrerName", "source"}, new String[]{
                        "2", username, password, vcode2, referrer, com.umeng.analytics.AnalyticsConfig.getChannel(this)},// 注册
                        new JsonResponseCallback() {

                            @Override
                            public void getRespons(JSONObject json, String message, boolean isSuccess) {
                                if (isSuccess) {
                                    ToastUtil.showToast(ActivityRegist.this, message);
                                    // On success, the entered username and password are passed on
                                    // to loginWithCredentials along with the value true.
                                    AccountHelper.loginWithCredentials(ActivityRegist.this, username, password, true);
                                } else {
                                    isError = TitleBarHelper.setTitleWithTransition(ActivityRegist.this, message);
                                    errorTimer = new Timer();
                                    errorTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.sendEmptyMessage(0);
                                        }
                                    }, 3000);
                                    return;
                                }

                            }
                        });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Touching any of the four input fields clears a showing error title.
        if (isError) {
            isError = TitleBarHelper.resetTitleTransition(this, "注册");
            errorTimer.cancel();
        }
        // Returning false lets the EditText still handle the touch normally, including focus and
        // cursor placement.
        return false;
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The referrer field gets a touch listener but no text watcher, so its content never
        // affects whether the buttons are enabled.
        et_username.addTextChangedListener(this);
        et_vcode.addTextChangedListener(this);
        et_password.addTextChangedListener(this);
        et_username.setOnTouchListener(this);
        et_vcode.setOnTouchListener(this);
        et_password.setOnTouchListener(this);
        et_referrer.setOnTouchListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        if (isError) {
            isError = TitleBarHelper.resetTitleTransition(this, "注册");
            errorTimer.cancel();
        }
        // isNormal runs after the error reset on every keystroke in the watched fields.
        isNormal();
    }

    /**
     * Recomputes both buttons from the current input. Example: an 11-character username, a
     * 4-character SMS code, the password "abc123" of 6 characters and the toggle selected enable
     * registration. The password "abc12" disables it, as does any username of another length,
     * which also disables the SMS button.
     */
    private void isNormal() {
        if (et_username.getText().toString().length() == 11) {
            // The SMS button is re-enabled only when countdown is 60, meaning no countdown is
            // running. Typing during the countdown therefore leaves it disabled.
            if (countdown == 60) {
                sendYzm.setEnabled(true);
            }
            if (et_vcode.getText().toString().length() == 4) {
                if (et_password.getText().toString().length() >= 6) {
                    if (iv_select.isSelected()) {
                        regist.setEnabled(true);
                    } else {
                        regist.setEnabled(false);
                    }
                } else {
                    regist.setEnabled(false);
                }
            } else {
                regist.setEnabled(false);
            }
        } else {
            sendYzm.setEnabled(false);
            regist.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    /**
     * Draws the "website registration agreement" link and opens that agreement in
     * BannerWebViewActivity when tapped.
     */
    class AgreementSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // updateDrawState does not call super, so the default link color and underline are not
            // applied. Only this fixed color is set.
            ds.setColor(Color.parseColor("#EB613D"));
        }

        @Override
        public void onClick(View widget) {
            // The title and id extras tell BannerWebViewActivity which document to show. The
            // single-top intent comes from IntentUtil.
            startActivity(IntentUtil.newSingleTopIntent(ActivityRegist.this, BannerWebViewActivity.class).putExtra("title", "网站注册协议")
                    .putExtra("id", "134"));
        }
    }

    class PrivacySpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#EB613D"));
        }

        @Override
        public void onClick(View widget) {
            startActivity(IntentUtil.newSingleTopIntent(ActivityRegist.this, BannerWebViewActivity.class).putExtra("title", "隐私保护规则")
                    .putExtra("id", "133"));
        }
    }

    /**
     * Any UserInfo data change while this screen is registered leaves registration. It sends a
     * local broadcast carrying id 4, brings MainActivity to the top and finishes this activity.
     */
    UserInfoChangeListener listener = new UserInfoChangeListener() {

        @Override
        public void onChange(UserInfo message) {
            LocalBroadcastManager.getInstance(ActivityRegist.this).sendBroadcast(
                    new Intent("PuppyMoney.MainActivity").putExtra("id", 4));
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes activities
            // above it. The "regist" extra of 1 goes along with the intent.
            startActivity(new Intent(ActivityRegist.this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("regist", 1));
            finish();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps UserInfo from calling back into a destroyed activity.
        UserInfo.getInfo().removeDataChangeListener(listener);
    }

}
