/*
 * Collects the amount a user wants to transfer out of an investment claim and passes it to
 * ConveyPresenter for submission. baseView reads the claim title, transferable amount, earnings
 * and investment id from the launching Intent, and locks the input to the whole amount when that
 * amount is under 2000. initView shows the amount and earnings, builds the reusable alert dialog
 * and attaches an input filter that keeps the text a decimal with at most two places. A click on
 * the confirm button checks the amount against the 1000 limits before calling submitForm.
 */
package com.branero.puppymoney.view.activity.record;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.OrderFormContract;
import com.branero.puppymoney.presenter.ConveyPresenter;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

@ViewInjector.ContentView(layoutId = R.layout.activity_convey_claim)
public class ConveyClaimActivity extends BaseMvpActivity<OrderFormContract.OrderFormView, ConveyPresenter> implements OrderFormContract.OrderFormView {

    private String title;
    /**
     * Transferable principal from the "accounts" extra; it stays 0.00 when the extra is absent,
     * which baseView then treats as the under-2000 case.
     */
    private double account = 0.00;
    private double earn = 0.00;
    private String investId = "";

    @ViewInjector.BindView(viewId = R.id.tv_convey_money)
    private TextView tv_convey_money;
    @ViewInjector.BindView(viewId = R.id.tv_convey_lixi)
    private TextView tv_convey_lixi;
    @ViewInjector.BindView(viewId = R.id.et_convey_money)
    private EditText et_convey_money;
    @ViewInjector.BindView(viewId = R.id.tv_msg)
    private TextView tv_msg;
    @ViewInjector.BindView(viewId = R.id.rip_sure, onClick = true)
    private BlueRippleButtonLayout rip_sure;

    /**
     * Created only in initView and reused by onClicked for the limit warning, so initView must run
     * before any click reaches onClicked.
     */
    AlertDialog dialog;

    @Override
    public ConveyPresenter initPresenter() {
        return new ConveyPresenter(this, this);
    }

    @Override
    protected void baseView() {
        super.baseView();
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        if (getIntent().hasExtra("accounts")) {
            account = getIntent().getDoubleExtra("accounts", 0);
        }
        if (getIntent().hasExtra("earnings")) {
            earn = getIntent().getDoubleExtra("earnings", 0);
        }
        if (getIntent().hasExtra("investId")) {
            investId = getIntent().getStringExtra("investId");
        }
        // 可转金额小于2000元时
        if (account < 2000) {
            // The raw double is written as text, so 1500.5 shows as "1500.5"; with the field
            // disabled the user cannot change this full amount.
            et_convey_money.setText(account + "");
            et_convey_money.setEnabled(false);
            tv_msg.setText("可转金额少于2000元时,仅支持一次性全部转出");
        }
        TitleBarHelper.setTitle(this, "债权转让");
        rip_sure.setBackground(R.drawable.blue_grad_bg);
    }

    @Override
    protected void initView() {
        // Grouped with two decimals and followed by the yuan sign; earnings below use the same
        // format inside a red and grey span.
        tv_convey_money.setText(MoneyUtils.formatGrouped(account, 2) + "元");
        CharSequence spans = CommonUtils.buildThreePartSpan("", MoneyUtils.formatGrouped(earn, 2), "元", "#fa5f62",
                "#fa5f62", "#888888", 1.0f, 1.0f, 1.0f);
        tv_convey_lixi.setText(spans);

        dialog = new AlertDialog(this)
                .builder().setTitle("友情提示")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The dialog only shows a message, so confirming just closes it.
                        dialog.dissmiss();
                    }

                });
        initListener();
    }

    private void initListener() {
        // setText inside onTextChanged fires the watcher again on the corrected text, so each rule
        // below must leave text that the others accept.
        et_convey_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the point: for "12.345" the point is at index
                    // 2, 6 - 1 - 2 = 3 > 2, so the text becomes subSequence(0, 5) = "12.34" with
                    // the cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et_convey_money.setText(s);
                        et_convey_money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_convey_money.setText(s);
                    et_convey_money.setSelection(2);
                }
                // A leading zero may only be followed by a point: "05" is cut back to "0" and the
                // method returns, while "0.5" passes.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_convey_money.setText(s.subSequence(0, 1));
                        et_convey_money.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.rip_sure) {
            if (et_convey_money.getText().toString().trim().length() > 0) {
                double money = Double.parseDouble(et_convey_money.getText()
                        .toString().trim());
                // Under 2000 the field already holds the full balance, so it is submitted without
                // the range check; money + "" turns 1500.5 into "1500.5" and 1500 into "1500.0".
                if (account < 2000) {
                    mPresenter.submitForm(title, money + "", investId, "",
                            "", "");
                } else {
                    // From 2000 up the amount must be at least 1000 and either leave at least 1000
                    // or empty the balance: with account 2500, 1500 passes (1000 left), 1600 fails
                    // (900 left) and 2500 passes (0 left).
                    if (money >= 1000
                            && ((account - money >= 1000) || (account - money == 0))) {
                        mPresenter.submitForm(title, money + "", investId, "",
                                "", "");
                    } else {
                        dialog.setMsg("单笔债转本金须大于1000元，且剩余可转大于1000元");
                        dialog.show();
                    }
                }
            } else {
                ToastUtil.showToast(this, "请输入转出金额");
            }
        }
    }

    @Override
    public void setData(String data) {

    }

    @Override
    public void noDataLoading() {

    }

    @Override
    public void noNetLoading() {

    }

    @Override
    public void errorLoading() {

    }
}
