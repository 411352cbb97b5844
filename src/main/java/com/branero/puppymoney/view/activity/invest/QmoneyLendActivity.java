/*
 * A product purchase screen that loads a lending product by the id passed in its intent, lets the
 * user set an amount in steps of the minimum, pick interest-boost or cash-back coupons, and see an
 * earnings estimate. The presenter delivers the product through setData, which pre-fills the
 * amount and, for logged-in users, requests coupons that arrive in getYouHui and are applied by
 * checkStatus. Edits to the amount are debounced through mHandler, which clamps the value and then
 * either asks the presenter again or computes earnings locally. Pressing the lend button sends the
 * amount to the presenter, and the safe callback branches on its code into a result dialog, a
 * risk-assessment prompt, or straight into the balance check, recharge prompt and payment
 * confirmation. Changes to the shared Personal account data recompute the account state and reload
 * the product until onDestroy unregisters the listener.
 */
package com.branero.puppymoney.view.activity.invest;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BankUpdateActivity;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.NewRechargeActivity;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.contract.LendContract;
import com.branero.puppymoney.entity.SafeBean;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.mode.bean.ReturnInfo;
import com.branero.puppymoney.mode.bean.YouHuiBean;
import com.branero.puppymoney.mode.ProductRate;
import com.branero.puppymoney.presenter.LendPresenter;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.SafeDialog;
import com.branero.puppymoney.ui.SafeRusltDialog;
import com.branero.puppymoney.ui.YouHuiDialog;
import com.branero.puppymoney.ui.dialog.NoticeToast;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DecimalInputFilter;
import com.branero.puppymoney.util.DisplayUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_qmoney_lend)
public class QmoneyLendActivity extends BaseMvpActivity<LendContract.LendView, LendPresenter> implements LendContract.LendView {
    @ViewInjector.BindView(viewId = R.id.ll_edit)
    LinearLayout ll_edit;
    @ViewInjector.BindView(viewId = R.id.tv_vip_apr)
    TextView tv_vip_apr;
    @ViewInjector.BindView(viewId = R.id.tv_interest)
    TextView tv_interest;
    @ViewInjector.BindView(viewId = R.id.tv_min_money)
    TextView tv_min_money;
    @ViewInjector.BindView(viewId = R.id.tv_period)
    TextView tv_period;

    @ViewInjector.BindView(viewId = R.id.ll_fanxian, onClick = true)
    LinearLayout ll_fanxian;

    @ViewInjector.BindView(viewId = R.id.ll_jiaxi, onClick = true)
    LinearLayout ll_jiaxi;

    @ViewInjector.BindView(viewId = R.id.ll_jiaxi1)
    LinearLayout ll_jiaxi1;

    @ViewInjector.BindView(viewId = R.id.tv_jiaxi)
    TextView tv_jiaxi;
    @ViewInjector.BindView(viewId = R.id.tv_add, onClick = true)
    TextView tv_add;
    @ViewInjector.BindView(viewId = R.id.tv_reduce, onClick = true)
    TextView tv_reduce;
    @ViewInjector.BindView(viewId = R.id.iv_ewai)
    ImageView iv_ewai;

    @ViewInjector.BindView(viewId = R.id.tv_shouyi)
    TextView tv_shouyi;
    @ViewInjector.BindView(viewId = R.id.et_money)
    EditText et_money;

    @ViewInjector.BindView(viewId = R.id.tv_jiaxiquan)
    TextView tv_jiaxiquan;
    @ViewInjector.BindView(viewId = R.id.tv_fanxianquan)
    TextView tv_fanxianquan;
    @ViewInjector.BindView(viewId = R.id.sv)
    PullToRefreshScrollView sv;
    @ViewInjector.BindView(viewId = R.id.cb_check, onClick = true)
    CheckBox cb_check;

    @ViewInjector.BindView(viewId = R.id.tv_fx, onClick = true)
    TextView tv_fx;
    @ViewInjector.BindView(viewId = R.id.tv_sample, onClick = true)
    TextView tv_sample;
    @ViewInjector.BindView(viewId = R.id.tv_fuli, onClick = true)
    ImageView tv_fuli;
    @ViewInjector.BindView(viewId = R.id.tv_lend, onClick = true)
    TextView tv_lend;
    String id;
    NoticeToast noticeToast;
    ProductRate info;
    ReturnInfo interestVolumes;
    ReturnInfo returnCurrentVolumes;
    String title;
    private PersonalChangeListener dataListener;

    @Override
    protected void baseInit() {
        // Reads the title and product id extras before any view logic runs, and shows a
        // placeholder rate of 0 with a large number and a smaller percent sign until setData
        // replaces it.
        super.baseInit();
        title = getIntent().getStringExtra("title");
        TitleBarHelper.setTitle(this, title);
        id = getIntent().getStringExtra("id");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(MoneyUtils.absoluteSizeText("0", (int) getResources().getDimension(R.dimen.dp30)));
        builder.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
        tv_interest.setText(builder);
    }

    @Override
    public LendPresenter initPresenter() {
        return new LendPresenter(this, this);
    }

    @Override
    protected void initView() {
        // Order matters here: checcLogin sets the logged-out labels first, initType then computes
        // card_type and starts the product load, and only afterwards is the change listener
        // attached, so later account changes repeat the same recomputation and reload.
        noticeToast = new NoticeToast(mActivity);
        checcLogin();
        initType(Personal.getInfo());
        dataListener = new PersonalChangeListener() {
            @Override
            public void onChange(Personal personal) {
                // Any exception thrown while recomputing from the changed account data is caught
                // and ignored here.
                try {
                    initType(personal);
                } catch (Exception ex) {
                }
            }
        };
        Personal.getInfo().setOnDataChangeListener(dataListener);
        setlistener();
    }

    /**
     * card_type stays at its initial value of -2 while the account data is null; the product is
     * only requested when an id arrived in the intent.
     */
    private void initType(Personal info) {
        if (info != null) {
            card_type = AccountHelper2.computeAccountState(info.getIsOpenAccount(), info.getIsBindCard(), info.getIsSetPassword(),
                    info.getIsAutoInvest(), info.getIsDebtAssignment());
        }
        if (id != null) {
            mPresenter.bindLend(sv, id);
        }
    }

    List<EditText> ets = new ArrayList<>();

    private void setlistener() {
        // The decimal filter constrains what can be typed into the amount field, which the later
        // Double.parseDouble calls depend on.
        InputFilter[] filters = {new DecimalInputFilter()};
        et_money.setFilters(filters);
        final View decorView = getWindow().getDecorView();
        // Shift the content up by the height of the soft keyboard
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // The keyboard height is the screen height minus the bottom of the visible window
                // area, e.g. 1920 pixels high with a visible bottom of 1200 gives 720, and the
                // scroll content is moved up by that much; when the keyboard closes the difference
                // is 0 and the offset is reset.
                int keyboardHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels - rect.bottom;
                if (keyboardHeight != 0) {
                    sv.getRefreshableView().setTranslationY(-keyboardHeight);
                } else {
                    sv.getRefreshableView().setTranslationY(0f);
                }
            }
        });
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits before the product has loaded are ignored because every later step reads
                // minAmount and the rates from info.
                if (info != null) {
                    // Cancelling the pending message before posting a new one debounces typing, so
                    // only the last edit within 500 ms triggers a recalculation; an empty field
                    // resets the estimate at once and posts nothing.
                    mHandler.removeMessages(0);
                    String i = s.toString();
                    if (i.isEmpty()) {
                        tv_shouyi.setText("0.0");
                    } else {
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    }

                }
            }
        });

        tv_fuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    // Shows a popup with the base, additional and VIP rates, only once a product
                    // is loaded.
                    noticeToast.showWindow(v, 3, info.apr, info.addApr, info.vipApr);
                }
            }
        });


        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-to-refresh reloads the same product by the id read in baseInit.
                mPresenter.bindLend(sv, id);
            }
        });


    }


    @Override
    protected void onClicked(View v) {
        // An empty amount counts as 0 for every button below, so the step buttons still work on a
        // cleared field.
        String e = et_money.getText().toString();
        e = e.isEmpty() ? "0" : e;
        double money = Double.parseDouble(e);
        switch (v.getId()) {
            case R.id.ll_jiaxi:
                if (info == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                if (!AccountHelper2.isUserLoggedIn(this)) {
                    ToastUtil.showToast(this, "请先登录");
                    return;
                }
                // The interest-coupon list is offered only when coupon data has arrived and holds
                // at least one coupon; otherwise a toast is shown and nothing opens.
                if (youHuiBean != null) {
                    if (youHuiBean.interestVolumes == null || youHuiBean.interestVolumes.size() == 0) {
                        ToastUtil.showToast(this, "暂无满足要求的加息券");
                        return;
                    }
                    youHuiDialog = new YouHuiDialog(this);
                    youHuiDialog.showDialog(youHuiBean.interestVolumes);
                    return;
                }

                ToastUtil.showToast(this, "暂无更多加息券");
                break;
            case R.id.ll_fanxian:
                if (info == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                if (!AccountHelper2.isUserLoggedIn(this)) {
                    ToastUtil.showToast(this, "请先登录");
                    return;
                }
                // Same flow as the interest coupons, but over the cash-back coupon list.
                if (youHuiBean != null) {
                    if (youHuiBean.returnCurrentVolumes == null || youHuiBean.returnCurrentVolumes.size() == 0) {
                        ToastUtil.showToast(this, "暂无满足要求的返现券");
                        return;
                    }
                    youHuiDialog = new YouHuiDialog(this);
                    youHuiDialog.showDialog(youHuiBean.returnCurrentVolumes);
                    return;
                }
                ToastUtil.showToast(this, "暂无更多返现券");
                break;
            case R.id.tv_reduce:
                if (info == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                // The step size is minAmount. With minAmount 100, an amount of 250 becomes 150,
                // while any amount at or below 100 is reset to 100 with a toast. An amount of 150
                // becomes 50 here, and the debounced handler then raises it back to 100.
                if (money - info.minAmount <= 0) {
                    et_money.setText("" + info.minAmount);
                    et_money.setSelection(et_money.length());
                    ToastUtil.showToast(mActivity, "起投金额不能少于最低金额");
                } else {
                    et_money.setText("" + MoneyUtils.formatTwoDecimals(money - info.minAmount));
                    et_money.setSelection(et_money.length());
                }
                break;
            case R.id.tv_add:
                if (info == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                // Adding one step goes through setText, which fires the text watcher and so
                // schedules the same debounced recalculation as typing.
                et_money.setText("" + MoneyUtils.formatTwoDecimals(money + info.minAmount));
                et_money.setSelection(et_money.length());
                break;
            case R.id.cb_check:
                // The agreement checkbox directly enables or disables the lend button and swaps
                // its background to match.
                if (cb_check.isChecked()) {
                    tv_lend.setBackgroundResource(R.drawable.blue_grad_bg);
                    tv_lend.setEnabled(true);
                } else {
                    tv_lend.setBackgroundResource(R.drawable.grey_bg);
                    tv_lend.setEnabled(false);
                }
                break;
            case R.id.tv_sample:
                startActivity(IntentUtil.newIntent(mActivity, BannerWebViewActivity.class)
                        .putExtra("title", "智投协议样本")
                        .putExtra("path", "https://m.lending-site.example/#tool/toolsample"));
                break;
            case R.id.tv_fx:
                startActivity(IntentUtil.newIntent(mActivity, BannerWebViewActivity.class)
                        .putExtra("title", "借款协议样本")
                        .putExtra("path", "https://m.lending-site.example/#user/jinebaosample"));
                break;
            case R.id.tv_lend:
                if (info == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                // The login redirect returns true when it has taken over, so the purchase stops
                // here for logged-out users.
                if (AccountHelper2.redirectToLoginWithoutId(this)) {
                    return;
                }
                if (et_money.getText().toString().isEmpty()) {
                    ToastUtil.showToast(mActivity, "请输入投资金额");
                    return;
                }
                // The amount sent to the presenter is the parsed value, checked to be at least
                // minAmount; the second argument is always the fixed string 1 and the third is the
                // product's item id.
                if (money < info.minAmount) {
                    ToastUtil.showToast(mActivity, "投资金额不能少于起投金额");
                    return;
                }
                mPresenter.showLendError(money + "", "1", info.itemId + "");
                break;

        }
    }


    /**
     * Holds the account state computed in initType, starting at -2 until account data is known; in
     * safe only -1 proceeds to the balance check, and every other value sends the user to the bank
     * update screen.
     */
    private int card_type = -2;
    YouHuiBean youHuiBean;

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
    public void setData(ProductRate info) {
        // A null product is ignored, leaving the earlier data and the placeholder rate in place.
        if (info != null) {
            this.info = info;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(MoneyUtils.absoluteSizeText(info.apr + "", (int) getResources().getDimension(R.dimen.dp30)));
            builder.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
            tv_interest.setText(builder);
            ll_jiaxi1.setVisibility(View.VISIBLE);

            // The bonus label sums the additional and VIP rates rounded to two decimals, e.g.
            // addApr 0.5 plus vipApr 1.2 shows 1.7%.
            tv_jiaxi.setText(MoneyUtils.roundToDecimals(info.addApr + info.vipApr, 2) + "%");
            tv_min_money.setText("" + info.minAmount);
            // Pre-filling the minimum amount also fires the text watcher, and since info is
            // already set this schedules a debounced recalculation.
            et_money.setText("" + info.minAmount);
            tv_period.setText(info.period + "");

            boolean b = checcLogin();
            // The extra-rate icon and the popup trigger are shown only when the product has a
            // positive additional rate.
            if (info.addApr > 0) {
                tv_fuli.setVisibility(View.VISIBLE);
                iv_ewai.setVisibility(View.VISIBLE);
            } else {
                tv_fuli.setVisibility(View.GONE);
                iv_ewai.setVisibility(View.GONE);

            }
            if (b) {
                if (info.vipApr <= 0.0) {
                    tv_vip_apr.setText("不使用");
                } else {
                    tv_vip_apr.setText("加息" + info.vipApr + "%");
                }
                // Only logged-in users request coupon data for the current amount; logged-out
                // users keep the placeholder labels from checcLogin.
                mPresenter.showLend(id + "", et_money.getText().toString());
            }
        }
    }

    @Override
    public void getYouHui(YouHuiBean bean) {
        // The bean is kept because the coupon buttons and setYouhui later read its lists and its
        // mutual-exclusion flag.
        youHuiBean = bean;
        checkStatus(bean);
    }

    @Override
    public void lendSuccess(long time, String money, int isHint) {
        Intent intent = new Intent(mActivity, LendSucessActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("money", money);
        intent.putExtra("isHint", isHint);
        // Finishing after starting the success screen removes this purchase screen from the back
        // stack.
        startActivity(intent);
        finish();
    }

    @Override
    public void safe(final SafeBean info) {
        if (info == null) {
            ToastUtil.showToast(this, "评测失败");
            return;
        }
        // Code -5 shows the assessment result dialog at 85 percent of the screen width, set after
        // the dialog is shown; confirming it runs the same balance check as code -1.
        if (info.getCode() == -5) {
            final SafeRusltDialog safeRusltDialog = new SafeRusltDialog(this, info);
            safeRusltDialog.show();
            WindowManager.LayoutParams attributes = safeRusltDialog.getWindow().getAttributes();
            attributes.width = (int) (DisplayUtils.getScreenWidth() * 0.85);
            safeRusltDialog.getWindow().setAttributes(attributes);
            safeRusltDialog.tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    safeRusltDialog.dismiss();
                    // Checks the field again; lend already required a non-empty amount, but the
                    // text may change while the dialog is open.
                    String text = et_money.getText().toString();
                    if (text.isEmpty()) {
                        ToastUtil.showToast(mActivity, "请输入投资金额");
                        return;
                    }
                    double newAmount = Double.parseDouble(text);
                    // With card_type -1 the balance decides the path: an amount of 1000 against a
                    // balance of 350.5 opens the recharge prompt for the 649.5 shortfall, while a
                    // balance of at least 1000 opens the payment confirmation.
                    if (card_type == -1) {
                        if (Personal.getInfo().getBalance() < newAmount) {
                            diaLog(MoneyUtils.roundToTwoDecimals(newAmount - Personal.getInfo().getBalance()));
                        } else {
                            showBuyDialog(newAmount);
                        }
                    } else {
                        startActivity(IntentUtil.newIntent(QmoneyLendActivity.this, BankUpdateActivity.class));
                    }
                }
            });
        } else if (info.getCode() == -4) {
            // Code -4 offers a risk assessment; declining only closes the dialog, accepting opens
            // the assessment page in the web screen.
            final SafeDialog safeDialog = new SafeDialog(this);
            safeDialog.show();
            safeDialog.tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    safeDialog.dismiss();
                }
            });
            safeDialog.tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    safeDialog.dismiss();
                    startActivity(IntentUtil.newIntent(QmoneyLendActivity.this, BannerWebViewActivity.class)
                            .putExtra("title", "风险评测").putExtra("path", "https://m.lending-site.example/#vip/riskAssessment"));
                }
            });

        } else if (info.getCode() == -1) {
            // Code -1 continues straight to the purchase without a dialog; any other code only
            // shows an error toast.
            double newAmount = Double.parseDouble(et_money.getText().toString());
            if (card_type == -1) {
                if (Personal.getInfo().getBalance() < newAmount) {
                    diaLog(MoneyUtils.roundToTwoDecimals(newAmount - Personal.getInfo().getBalance()));
                } else {
                    showBuyDialog(newAmount);
                }
            } else {
                startActivity(IntentUtil.newIntent(QmoneyLendActivity.this, BankUpdateActivity.class));
            }
        } else {
            ToastUtil.showToast(this, "参数/系统错误");
        }
    }

    /**
     * Returns whether the user is logged in; when logged out it also replaces the VIP and coupon
     * labels with a login hint and changes the button text, and when logged in it only sets the
     * button text.
     */
    public boolean checcLogin() {
        boolean b;
        if (!AccountHelper2.isUserLoggedIn(this)) {
            tv_vip_apr.setText("登录后可用");
            tv_jiaxiquan.setText("登录后可用");
            tv_fanxianquan.setText("登录后可用");
            tv_lend.setText("立即登录");

            b = false;
        } else {
            tv_lend.setText("立即授权");
            b = true;
        }
        return b;
    }


    public void checkStatus(YouHuiBean info) {
        // When coupons exclude each other, status picks at most one: 0 selects none, 1 the first
        // interest coupon and 3 the first cash-back coupon; any other status leaves the previous
        // selection and labels unchanged.
        if (info.couponMutex) {
            switch (info.status) {

                case 0:
                    returnCurrentVolumes = interestVolumes  = null;
                    tv_jiaxiquan.setText("不使用");
                    tv_fanxianquan.setText("不使用");
                    break;
                case 1:
                    interestVolumes = info.interestVolumes.get(0);
                    returnCurrentVolumes = null;
                    tv_jiaxiquan.setText("加息" + info.interestVolumes.get(0).value + "%");
                    tv_fanxianquan.setText("不使用");
                    break;
                case 3:
                    returnCurrentVolumes = info.returnCurrentVolumes.get(0);
                    interestVolumes =  null;
                    tv_fanxianquan.setText(info.returnCurrentVolumes.get(0).value + "元");
                    tv_jiaxiquan.setText("不使用");
                    break;
            }
        } else {
            // Without mutual exclusion, the first coupon of each list is preselected
            // independently, and an empty or null list clears that slot.
            if (info.interestVolumes == null || info.interestVolumes.size() == 0) {
                interestVolumes = null;
                tv_jiaxiquan.setText("不使用");
            } else {
                interestVolumes = info.interestVolumes.get(0);
                tv_jiaxiquan.setText("加息" + info.interestVolumes.get(0).value + "%");
            }

            if (info.returnCurrentVolumes == null || info.returnCurrentVolumes.size() == 0) {
                returnCurrentVolumes = null;
                tv_fanxianquan.setText("不使用");
            } else {
                returnCurrentVolumes = info.returnCurrentVolumes.get(0);
                tv_fanxianquan.setText(info.returnCurrentVolumes.get(0).value + "元");
            }

        }
        // After the selection changes, the estimate is recomputed for the current amount, or shown
        // as zero when the field is empty.
        if (et_money.getText().toString().isEmpty()) {
            tv_shouyi.setText("0.00");
        } else {
            countLiLv(Double.parseDouble(et_money.getText().toString()));
        }
    }

    /**
     * Needs info to be loaded. With an interest coupon selected, the combined base, additional and
     * VIP rate goes to calcInterestWithCap together with the coupon value; otherwise
     * calcSimpleInterest uses the same summed rate over the product period. A selected cash-back
     * coupon does not change the figure.
     */
    private void countLiLv(double amount) {
        double s;
        if (interestVolumes != null) {
            double apr = info.apr + info.addApr;
            s = MoneyUtils.calcInterestWithCap(amount, info.vipApr + apr, info.period, interestVolumes.value, 0);
        } else {
            s = MoneyUtils.calcSimpleInterest(amount, info.apr + info.addApr + info.vipApr, info.period);
        }
        tv_shouyi.setText(s + "");
    }


    /**
     * Applies a coupon chosen by the user: a title containing the cash-back word routes to the
     * cash-back slot, any other title to the interest slot, and null clears that slot. Under
     * mutual exclusion, choosing one kind clears the other. Clearing the cash-back slot returns
     * early without recomputing the estimate, while every other path recomputes it. It reads
     * youHuiBean, which must be set whenever a coupon is passed in.
     */
    public void setYouhui(ReturnInfo info, String title) {
        if (title.contains("返现")) {
            if (info == null) {
                returnCurrentVolumes = null;
                tv_fanxianquan.setText("不使用");
                return;
            } else {
                returnCurrentVolumes = info;
                if (youHuiBean.couponMutex) {
                    interestVolumes = null;
                    tv_fanxianquan.setText(info.value + "元");
                    tv_jiaxiquan.setText("不使用");
                } else {
                    tv_fanxianquan.setText(info.value + "元");
                }
            }
        } else {
            if (info == null) {
                interestVolumes = null;
                tv_jiaxiquan.setText("不使用");
            } else {
                interestVolumes = info;
                if (youHuiBean.couponMutex) {
                    returnCurrentVolumes = null;
                    tv_jiaxiquan.setText("加息" + info.value + "%");
                    tv_fanxianquan.setText("不使用");
                } else {
                    tv_jiaxiquan.setText("加息" + info.value + "%");
                }
            }
        }
        if (et_money.getText().toString().isEmpty()) {
            tv_shouyi.setText("0");
        } else {
            countLiLv(Double.parseDouble(et_money.getText().toString()));
        }

    }


    // Handles the delayed recalculation after the amount input changes
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (info == null) {
                        ToastUtil.showToast(QmoneyLendActivity.this, "数据加载异常,请重新进入该页面");
                        return;
                    }
                    String e = et_money.getText().toString();
                    e = e.isEmpty() ? "0" : e;
                    double money = Double.parseDouble(e);
                    // Amounts below the minimum are reset to it, and that setText schedules
                    // another debounced pass, which then passes this check.
                    if (money < info.minAmount) {
                        et_money.setText("" + info.minAmount);
                        et_money.setSelection(et_money.length());
                        ToastUtil.showToast(mActivity, "起投金额不能少于最低金额");
                    } else {
                        // Logged-in users ask the presenter again, whose coupon reply goes through
                        // getYouHui and checkStatus to refresh the estimate; logged-out users get
                        // a local estimate straight away.
                        if (AccountHelper2.isUserLoggedIn(QmoneyLendActivity.this))
                            mPresenter.showLend(id + "", money + "");
                        else {
                            countLiLv(Double.parseDouble(et_money.getText().toString()));
                        }
                    }
                    break;

            }
        }
    };

    /**
     * Keeps the last coupon dialog opened from the coupon rows.
     */
    YouHuiDialog youHuiDialog;

    /**
     * Offers a recharge for the shortfall, passed to the recharge screen as the amount extra; the
     * cancel button has no action.
     */
    private void diaLog(final double amounts) {
        new AlertDialog(this).builder().setMsg("账户可用余额不足").setTitle("")
                .setPositiveButton("充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(IntentUtil.newIntent(QmoneyLendActivity.this, NewRechargeActivity.class).
                                putExtra("amount", amounts));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    private void showBuyDialog(final double amounts) {
        String first = "您出借的";
        // The message quotes the product title from the intent and shows the amount as a second
        // span in a highlight color at 1.4 times the size, between two grey parts.
        String name = "\"" + title + "\"";
        String two = "，需付款：";
        final String msg = first + name + two;
        final AlertDialog dialog = new AlertDialog(this);
        dialog.builder();
        dialog.setMsg(CommonUtils.buildThreePartSpan(msg, String.valueOf(amounts), "元", "#666666", "#EB5D5D", "#666666",
                1.0f, 1.4f, 1.0f));
        String s = "确认付款";
        dialog.setTitle(s);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDia(dialog, amounts);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    private void payDia(AlertDialog dialog, double amounts) {
        // Coupons that are not selected are sent as empty strings, so the purchase request always
        // carries both coupon ids, filled or empty, with the product id and the amount.
        String interestId = interestVolumes != null ? interestVolumes.id + "" : "";
        String returnId = returnCurrentVolumes != null ? returnCurrentVolumes.id + "" : "";
        mPresenter.showLendResult(id, amounts + "", interestId, returnId);
    }


    @Override
    public void onDestroy() {
        // Unregistering the listener registered in initView stops the shared account data from
        // calling initType on this destroyed screen.
        Personal.getInfo().removeDataChangeListener(dataListener);
        super.onDestroy();
    }
}
