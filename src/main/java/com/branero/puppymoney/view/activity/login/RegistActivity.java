/*
 * Runs the registration screen: phone, SMS code and, when the presenter asks for it, an image
 * code, plus an agreement toggle. RegisterPresenter does the network work and calls back through
 * SMSCodeView, which decides whether the image code row is shown and required, and ImgCodeView,
 * which supplies the image and its path. Each text change and each toggle of ib_select recomputes
 * whether Next is enabled. Next then submits the trimmed fields with imgPath and the lead extra.
 */
package com.branero.puppymoney.view.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.RegisterContract;
import com.branero.puppymoney.presenter.RegisterPresenter;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

/**
 * 注册
 */
@ContentView(layoutId = R.layout.activity_regist)
public class RegistActivity extends
        BaseMvpActivity<RegisterContract.RegisterView, RegisterPresenter> implements
        RegisterContract.RegisterView, TextWatcher {

    @BindView(viewId = R.id.et_regist_phone)
    private EditText et_regist_phone;
    @BindView(viewId = R.id.et_regist_code)
    private EditText et_regist_code;
    @BindView(viewId = R.id.et_regist_img)
    private EditText et_regist_img;
    @BindView(viewId = R.id.tv_regist_code, onClick = true)
    private TextView tv_regist_code;
    @BindView(viewId = R.id.iv_regist_img, onClick = true)
    private SimpleDraweeView iv_regist_img;
    @BindView(viewId = R.id.rl_regist_img)
    private RelativeLayout rl_regist_img;
    @BindView(viewId = R.id.rip_next, onClick = true)
    private BlueRippleButtonLayout rip_next;
    @BindView(viewId = R.id.ib_select, onClick = true)
    private ImageButton ib_select;
    @BindView(viewId = R.id.tv_regist_agree1, onClick = true)
    private TextView tv_regist_agree1;
    @BindView(viewId = R.id.tv_regist_agree2, onClick = true)
    private TextView tv_regist_agree2;
    /**
     * From the "lead" extra, default 0, and passed unchanged to submitRegister.
     */
    private int lead;//载入
    /**
     * Set only by SMSCodeView; while true the image code is also required before Next is enabled.
     */
    private boolean isAgain = false;
    /**
     * Path from the last ImgCodeView call, null until an image code is loaded; sent with the
     * registration.
     */
    private String imgPath;

    @Override
    public RegisterPresenter initPresenter() {
        return new RegisterPresenter(this, this);
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "注册");
        rip_next.setEnabled(false);
        lead = getIntent().getIntExtra("lead", 0);
    }

    @Override
    protected void initView() {
        // The agreement starts accepted; Next still needs the fields filled.
        ib_select.setSelected(true);

        et_regist_phone.addTextChangedListener(this);
        et_regist_code.addTextChangedListener(this);
        et_regist_img.addTextChangedListener(this);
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

    @Override
    public void SMSCodeView(boolean isAgain) {
        // Stored before the visibility change so the next text change or toggle applies the new
        // rule; this method does not re-run that check itself.
        this.isAgain = isAgain;
        if (isAgain) {
            rl_regist_img.setVisibility(View.VISIBLE);
        } else {
            rl_regist_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void ImgCodeView(String path, String imgUrl) {
        this.imgPath = path;
        // The URL is only shown in the SimpleDraweeView; the path is kept separately for
        // submission.
        iv_regist_img.setImageURI(imgUrl);
    }

    @Override
    protected void onClicked(View view) {
        String phone = et_regist_phone.getText().toString().trim();
        String code = et_regist_code.getText().toString().trim();
        // Trimmed, so whitespace-only entries count as empty.
        String imgCode = et_regist_img.getText().toString().trim();

        switch (view.getId()) {
            case R.id.tv_regist_code:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(RegistActivity.this, "请输入手机号码");
                } else {
                    if (!CommonUtils.isThrottled()) {
                        // The code button and phone go to the presenter only when the phone is
                        // non-empty and isThrottled() returns false.
                        mPresenter.bindRegisterCode(tv_regist_code, phone);
                    }
                }
                // the image code is reloaded after an SMS code request as well
                if (!CommonUtils.isThrottled()) {
                    mPresenter.loadRegisterCode();
                }
                break;
            case R.id.iv_regist_img:
                if (!CommonUtils.isThrottled()) {
                    mPresenter.loadRegisterCode();
                }
                break;
            case R.id.ib_select:
                // Toggling off always disables Next; toggling on re-applies the field rule from
                // afterTextChanged. E.g. isAgain false with phone and code filled and image code
                // empty gives enabled.
                if (ib_select.isSelected()) {
                    ib_select.setSelected(false);
                    rip_next.setEnabled(false);
                } else {
                    ib_select.setSelected(true);
                    if (isAgain) {
                        if (phone.length() > 0 && code.length() > 0 && imgCode.length() > 0) {
                            rip_next.setEnabled(true);
                        } else {
                            rip_next.setEnabled(false);
                        }
                    } else {
                        if (phone.length() > 0 && code.length() > 0) {
                            rip_next.setEnabled(true);
                        } else {
                            rip_next.setEnabled(false);
                        }
                    }
                }
                break;
            case R.id.rip_next:
                if (!CommonUtils.isThrottled()) {
                    // imgCode and imgPath are passed even when the image row is hidden; imgPath
                    // may still be null then.
                    mPresenter.submitRegister(phone, code, imgCode, imgPath, lead);
                }
                break;
            case R.id.tv_regist_agree1:
                // Both agreement links open BannerWebViewActivity with a title and a string id
                // extra.
                startActivity(IntentUtil.newIntent(RegistActivity.this, BannerWebViewActivity.class)
                        .putExtra("title", "网站注册协议").putExtra("id", "134"));
                break;
            case R.id.tv_regist_agree2:
                startActivity(IntentUtil.newIntent(RegistActivity.this, BannerWebViewActivity.class)
                        .putExtra("title", "隐私保护规则").putExtra("id", "133"));
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = et_regist_phone.getText().toString().trim();
        String code = et_regist_code.getText().toString().trim();
        String imgCode = et_regist_img.getText().toString().trim();
        // With isAgain, phone, SMS code and image code must all be non-empty; otherwise phone and
        // SMS code suffice. In both cases ib_select must be selected, e.g. isAgain true and
        // imgCode "" gives disabled.
        if (isAgain) {
            if (phone.length() > 0 && code.length() > 0 && imgCode.length() > 0) {
                if (ib_select.isSelected()) {
                    rip_next.setEnabled(true);
                } else {
                    rip_next.setEnabled(false);
                }
            } else {
                rip_next.setEnabled(false);
            }
        } else {
            if (phone.length() > 0 && code.length() > 0) {
                if (ib_select.isSelected()) {
                    rip_next.setEnabled(true);
                } else {
                    rip_next.setEnabled(false);
                }
            } else {
                rip_next.setEnabled(false);
            }
        }
    }
}
