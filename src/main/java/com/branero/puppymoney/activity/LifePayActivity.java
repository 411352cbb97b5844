/*
 * Collects a utility payment amount for the bill passed in as a Lifepayment extra and opens a
 * confirmation dialog when the amount fits the user's available money. init shows the bill, then
 * loadData fetches the user's points and money figures, whose labels and stored strings the click
 * handlers later read. A TextWatcher keeps the amount field in money form while typing. The
 * confirm button compares the amount with the two fetched figures and either shows an error line
 * or hands bill, amount and point strings to LifePayDialog.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.Lifepayment;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.LifePayDialog;
import com.branero.puppymoney.util.BitmapUtil;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活缴费页面
 *
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_life_pay)
public class LifePayActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.et_money)
    EditText et_money;
    @ViewInjector.BindView(viewId = R.id.tv_pay_agree, onClick = true)
    private TextView tv_pay_agree;
    @ViewInjector.BindView(viewId = R.id.btn_sure, onClick = true)
    private Button btn_sure;
    @ViewInjector.BindView(viewId = R.id.utv_earn, onClick = true)
    private TextView utv_earn;
    @ViewInjector.BindView(viewId = R.id.ll_integral, onClick = true)
    private LinearLayout ll_integral;
    @ViewInjector.BindView(viewId = R.id.tv_userIntegral)
    TextView tv_userIntegral;
    @ViewInjector.BindView(viewId = R.id.tv_erro_msg)
    TextView tv_erro_msg;
    @ViewInjector.BindView(viewId = R.id.ll_msg)
    private LinearLayout ll_msg;
    @ViewInjector.BindView(viewId = R.id.tv_discount_money)
    TextView tv_discount_money;
    @ViewInjector.BindView(viewId = R.id.tv_deductible_money)
    TextView tv_deductible_money;

    @ViewInjector.BindView(viewId = R.id.tv_name)
    TextView tv_name;
    @ViewInjector.BindView(viewId = R.id.tv_adr)
    TextView tv_adr;
    @ViewInjector.BindView(viewId = R.id.tv_hu)
    TextView tv_hu;

    @ViewInjector.BindView(viewId = R.id.iv_img)
    ImageView iv_img;
    @ViewInjector.BindView(viewId = R.id.ll_img)
    LinearLayout ll_img;
    @ViewInjector.BindView(viewId = R.id.ll_text)
    LinearLayout ll_text;

    /**
     * Strings from loadData's response, passed on to LifePayDialog and IntegralActivity; null
     * until that response arrives.
     */
    String discount_integrals;
    String specifications;
    String integrals;

    /**
     * Bill from the "payMent" extra; null when the extra is absent.
     */
    private Lifepayment life;

    @Override
    protected void init(DisplayMetrics displayMetrics) {
        TitleBarHelper.setTitle(this, "生活缴费");
        // setData needs a non-null bill, so it runs only when the extra is present; loadData runs
        // either way.
        if (getIntent().hasExtra("payMent")) {
            life = (Lifepayment) getIntent().getSerializableExtra("payMent");
            setData(life);
        }
        loadData();
        initListener();
    }

    private void initListener() {
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The setText calls inside this method re-enter the watcher with the corrected
                // text, so each rule runs again on the result.
                if (s.toString().contains(".")) {
                    // A second dot after the first is removed by dropping the last character, e.g.
                    // "1.2." becomes "1.2".
                    if (et_money.getText().toString().indexOf(".", et_money.getText().toString().indexOf(".") + 1) > 0) {
                        et_money.setText(et_money.getText().toString().substring(0, et_money.getText().toString().length() - 1));
                        et_money.setSelection(et_money.getText().toString().length());
                    }

                    // Keeps at most two decimals: for "12.345" the dot is at 2 and 6-1-2=3 digits
                    // follow, so the text is cut to "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_money.setText(s);
                        et_money.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." with the cursor after it, giving parseDouble at confirm
                // a leading digit.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_money.setText(s);
                    et_money.setSelection(2);
                }

                // A leading zero may be followed only by a dot: "05" is reset to "0", while "0.5"
                // is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_money.setText(s.subSequence(0, 1));
                        et_money.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview type 0 is passed here; the detail screen passes 1 for its image.
                startActivity(IntentUtil.newIntent(LifePayActivity.this, PriviewImageActivity.class).putExtra("url", life.getImg_url()).putExtra("type", 0));
            }
        });
    }

    private void setData(Lifepayment lifepayment) {
        // Payment type 0 shows the typed bill fields; any other value shows the bill image
        // instead.
        if (lifepayment.getPayment_type() == 0) {
            ll_text.setVisibility(View.VISIBLE);
            ll_img.setVisibility(View.GONE);
            tv_name.setText(lifepayment.getUser_name());
            tv_adr.setText(lifepayment.getPayment_unit());
            tv_hu.setText(lifepayment.getAccount_num());
        } else {
            ll_text.setVisibility(View.GONE);
            ll_img.setVisibility(View.VISIBLE);
            iv_img.setImageBitmap(BitmapUtil.loadBitmap(lifepayment.getImg_url()));
        }
    }

    /**
     * 加载网络数据
     */
    private void loadData() {
        // Keys and values are paired by index; the response fills the three labels that the
        // confirm button later parses.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "user_id"}, new String[]{"342", Personal.getInfo().getUserId(this)}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject data, String msg, boolean isHasData) {
                try {
                    // An error value of "-1" is the success case; any other value shows the server
                    // message and leaves labels and stored strings unchanged.
                    if (data.getString("error").equals("-1")) {
                        tv_userIntegral.setText(data.getString("userIntegral"));
                        tv_discount_money.setText(data.getString("discount_money"));
                        tv_deductible_money.setText(data.getString("deductible_money"));
                        discount_integrals = data.getString("discount_integrals");
                        integrals = data.getString("integrals");
                        specifications = data.getString("specifications");
                    } else {
                        ToastUtil.showToast(LifePayActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_integral:
                // specifications is still null if loadData's response has not arrived.
                startActivity(IntentUtil.newSingleTopIntent(this, IntegralActivity.class).putExtra("specifications", specifications));
                break;
            case R.id.utv_earn:
                // The tab=1 request goes through LocalBroadcastManager, so only receivers in this
                // process get it, before MainActivity is brought forward and this screen closes.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
                startActivity(IntentUtil.newSingleTopIntent(this, MainActivity.class));
                finish();
                break;
            case R.id.btn_sure:
                // Checked first so an empty field gives a prompt instead of a parse failure.
                if (et_money.getText().toString().isEmpty()) {
                    ToastUtil.showToast(this, "请输入缴费金额");
                } else {
                    // Both labels must hold numeric text, as loadData writes; otherwise
                    // parseDouble throws NumberFormatException.
                    Double dedu = Double.parseDouble(tv_deductible_money.getText().toString());
                    Double que = Double.parseDouble(tv_discount_money.getText().toString());
                    Double input = Double.parseDouble(et_money.getText().toString());
                    // The amount may not exceed deductible plus discount money: with 30 and 5, 36
                    // shows the error line and 35 opens the dialog.
                    if (input > (dedu + que)) {
                        ll_msg.setVisibility(View.VISIBLE);
                    } else {
                        LifePayDialog dialog = new LifePayDialog(this, life, input, discount_integrals, integrals);
                        Window dialogWindow = dialog.getWindow();
                        // The dialog is docked at the bottom, full width, with height fitting its
                        // content.
                        dialogWindow.setGravity(Gravity.BOTTOM);
                        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.show();
                        // INVISIBLE rather than GONE keeps the error line's space, so the layout
                        // does not shift.
                        ll_msg.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.tv_pay_agree:
                startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("title", "云帆缴费服务协议")
                        .putExtra("path", "https://m.lifepay.example/#user/paymentagreement"));
                break;
        }
    }
}
