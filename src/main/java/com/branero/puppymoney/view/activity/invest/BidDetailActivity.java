/*
 * Shows one bid's details, takes an investment amount, previews the earnings and starts the
 * purchase flow. The bid id from the intent goes to the presenter, whose setData callback stores
 * the BidDetailsInfo in info and lays out the screen by product id; getYouHui stores the coupon
 * bundle and picks default coupons. Each amount edit is clamped, re-priced by countLiLv or
 * countGuanLiLv, and after a 500 ms pause sent to the presenter through mHandler. The buy button
 * checks the amount and calls the presenter's showDialog; the safe callback then routes on its
 * result code to a recharge prompt, a payment confirmation or the account-setup screen.
 */
package com.branero.puppymoney.view.activity.invest;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BankUpdateActivity;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.BidWebViewActivity;
import com.branero.puppymoney.activity.InvestmentRecordListActivity;
import com.branero.puppymoney.activity.NewRechargeActivity;
import com.branero.puppymoney.activity.SafeguardActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.contract.BidDetailContract;
import com.branero.puppymoney.entity.BidDetailsInfo;
import com.branero.puppymoney.entity.SafeBean;
import com.branero.puppymoney.presenter.BidDetailsPresenter;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.mode.bean.ReturnInfo;
import com.branero.puppymoney.mode.bean.YouHuiBean;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.SafeDialog;
import com.branero.puppymoney.ui.SafeRusltDialog;
import com.branero.puppymoney.ui.YouHuiDialog;
import com.branero.puppymoney.ui.dialog.NoticeToast;
import com.branero.puppymoney.ui.keyset.AutoPopLayout;
import com.branero.puppymoney.ui.keyset.BaseInputBoard;
import com.branero.puppymoney.ui.keyset.SoftInputBoard;
import com.branero.puppymoney.ui.rule.TRule;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DisplayUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The injector inflates this layout and fills every annotated field; the ids bound with onClick =
 * true are the ones handled in onClicked. The screen expects setData before most interactions,
 * since nearly every handler reads info.
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_bid_detail)
public class BidDetailActivity extends BaseMvpActivity<BidDetailContract.BidDetailView, BidDetailsPresenter> implements BidDetailContract.BidDetailView {

    /**
     * Ruler used only for product 10: its position counts months of holding, and countGuanLiLv
     * turns position 12 into 365 days and any other position p into p * 30 days.
     */
    @ViewInjector.BindView(viewId = R.id.scale_bar)
    TRule scaleBar;
    @ViewInjector.BindView(viewId = R.id.tv_month)
    TextView tv_month;
    @ViewInjector.BindView(viewId = R.id.tv_progress_day)
    TextView tv_progress_day;

    @ViewInjector.BindView(viewId = R.id.tv_toDay)
    TextView tv_toDay;
    @ViewInjector.BindView(viewId = R.id.tv_endDay)
    TextView tv_endDay;
    @ViewInjector.BindView(viewId = R.id.tv_exit_day)
    TextView tv_exit_day;
    @ViewInjector.BindView(viewId = R.id.tv_zhuanchu_time)
    TextView tv_zhuanchu_time;
    @ViewInjector.BindView(viewId = R.id.tv_max_time)
    TextView tv_max_time;

    /**
     * Pull-to-refresh container; setData, noDataLoading, noNetLoading and errorLoading each end a
     * running refresh so the spinner never stays up after a load attempt.
     */
    @ViewInjector.BindView(viewId = R.id.sv)
    PullToRefreshScrollView sv;

    /**
     * Lock-period row, shown for layout modes 1 and 2 and hidden for modes 0 and 3 in setData.
     */
    @ViewInjector.BindView(viewId = R.id.ll_lock)
    LinearLayout ll_lock;

    /**
     * Bottom block with product 10's transfer-period and investor statistics; hidden for all other
     * products.
     */
    @ViewInjector.BindView(viewId = R.id.ll_guan_bottom)
    LinearLayout ll_guan_bottom;

    /**
     * Icon shown only when extra interest applies in layout modes 0 and 2; tapping it opens a
     * notice popup with the base, added and VIP rates.
     */
    @ViewInjector.BindView(viewId = R.id.tv_fuli)
    ImageView tv_fuli;
    @ViewInjector.BindView(viewId = R.id.tv_jiaxi)
    private TextView tv_jiaxi;
    @ViewInjector.BindView(viewId = R.id.center_tv)
    TextView tv_title;
    @ViewInjector.BindView(viewId = R.id.iv_ewai)
    ImageView iv_ewai;

    @ViewInjector.BindView(viewId = R.id.tv_add_msg)
    TextView tv_add_msg;
    @ViewInjector.BindView(viewId = R.id.tv_apr)
    TextView tv_apr;
    @ViewInjector.BindView(viewId = R.id.tv_nianhua)
    TextView tv_nianhua;
    @ViewInjector.BindView(viewId = R.id.tv_min_money)
    TextView tv_min_money;

    /**
     * Opens the project-detail screen, which differs for products 10, 11 and the rest.
     */
    @ViewInjector.BindView(viewId = R.id.center_rl_1, onClick = true)
    private TextView center_rl_1;
    @ViewInjector.BindView(viewId = R.id.tv_text1)
    TextView tv_text1;
    /**
     * Earnings preview for non-10 products, written by countLiLv; for product 10 setData
     * overwrites it with the formatted total amount instead.
     */
    @ViewInjector.BindView(viewId = R.id.tv_shouyi)
    TextView tv_shouyi;
    /**
     * Compound earnings preview for product 10, written by countGuanLiLv.
     */
    @ViewInjector.BindView(viewId = R.id.tv_shouyi2)
    TextView tv_shouyi2;
    @ViewInjector.BindView(viewId = R.id.ll_period)
    LinearLayout ll_period;
    @ViewInjector.BindView(viewId = R.id.tv_period)
    TextView tv_period;
    /**
     * Remaining investable amount, total amount minus amount already invested.
     */
    @ViewInjector.BindView(viewId = R.id.tv_shengyu)
    TextView tv_shengyu;
    @ViewInjector.BindView(viewId = R.id.tv_jixi, onClick = true)
    TextView tv_jixi;
    @ViewInjector.BindView(viewId = R.id.tv_butie, onClick = true)
    TextView tv_butie;
    @ViewInjector.BindView(viewId = R.id.ll_fx)
    LinearLayout ll_fx;

    @ViewInjector.BindView(viewId = R.id.v_line)
    View v_line;
    @ViewInjector.BindView(viewId = R.id.ll_rule)
    LinearLayout ll_rule;
    @ViewInjector.BindView(viewId = R.id.ll_progress)
    LinearLayout ll_progress;
    @ViewInjector.BindView(viewId = R.id.iv_right_img)
    ImageView iv_right_img;


    @ViewInjector.BindView(viewId = R.id.ll_jiaxi1)
    private LinearLayout ll_jiaxi1;

    @ViewInjector.BindView(viewId = R.id.center_rl_2, onClick = true)
    private TextView center_rl_2;
    @ViewInjector.BindView(viewId = R.id.center_rl_3, onClick = true)
    private LinearLayout center_rl_3;

    @ViewInjector.BindView(viewId = R.id.iv_right_xg)
    ImageView iv_right_xg;
    /**
     * The only source of the investment amount: every calculation, the debounce message and the
     * buy flow parse its text with Double.parseDouble.
     */
    @ViewInjector.BindView(viewId = R.id.et_money)
    EditText et_money;
    /**
     * Hosts the custom number board that replaces the system keyboard for et_money; its maximum is
     * set from info in setData.
     */
    @ViewInjector.BindView(viewId = R.id.autoPopLayout)
    AutoPopLayout autoPopLayout;
    @ViewInjector.BindView(viewId = R.id.tv_jiaxiquan)
    TextView tv_jiaxiquan;
    @ViewInjector.BindView(viewId = R.id.ll_jiaxi, onClick = true)
    LinearLayout ll_jiaxi;
    @ViewInjector.BindView(viewId = R.id.tv_fanxianquan)
    TextView tv_fanxianquan;
    @ViewInjector.BindView(viewId = R.id.ll_fanxian, onClick = true)
    LinearLayout ll_fanxian;
    @ViewInjector.BindView(viewId = R.id.tv_reduce, onClick = true)
    TextView tv_reduce;
    @ViewInjector.BindView(viewId = R.id.tv_add, onClick = true)
    TextView tv_add;
    /**
     * Buy button; its text and enabled state come from setBtnState, the login check in setData
     * and, for product 10, the agreement checkbox.
     */
    @ViewInjector.BindView(viewId = R.id.login, onClick = true)
    BlueRippleButtonLayout login;
    @ViewInjector.BindView(viewId = R.id.tv_lock_day)
    TextView tv_lock_day;
    @ViewInjector.BindView(viewId = R.id.ll_min_money)
    LinearLayout ll_min_money;
    @ViewInjector.BindView(viewId = R.id.tv_sample, onClick = true)
    TextView tv_sample;
    @ViewInjector.BindView(viewId = R.id.ll_muji)
    LinearLayout ll_muji;
    @ViewInjector.BindView(viewId = R.id.tv_invest_count)
    TextView tv_invest_count;
    @ViewInjector.BindView(viewId = R.id.ll_all)
    LinearLayout ll_all;
    @ViewInjector.BindView(viewId = R.id.ll_edit)
    LinearLayout ll_edit;

    /**
     * Agreement checkbox; for product 10 its state is stored through AppPrefs and must be checked
     * before buying, for other products setData checks it.
     */
    @ViewInjector.BindView(viewId = R.id.cb_check, onClick = true)
    CheckBox cb_check;
    @ViewInjector.BindView(viewId = R.id.tv_share, onClick = true)
    TextView tv_share;
    @ViewInjector.BindView(viewId = R.id.tv_msg)
    TextView tv_msg;
    @ViewInjector.BindView(viewId = R.id.tv_total_money)
    TextView tv_total_money;
    @ViewInjector.BindView(viewId = R.id.tv_count_man)
    TextView tv_count_man;
    @ViewInjector.BindView(viewId = R.id.iv_tag)
    ImageView iv_tag;
    @ViewInjector.BindView(viewId = R.id.tv_vip_jiaxi)
    TextView tv_vip_jiaxi;
    @ViewInjector.BindView(viewId = R.id.tv_fx, onClick = true)
    TextView tv_fx;

    /**
     * Edit texts handed to AutoPopLayout so the custom board, not the system keyboard, serves
     * them; it holds just et_money.
     */
    List<EditText> ets = new ArrayList<>();
    /**
     * Coupon and VIP data from getYouHui; null until that callback runs, which the coupon click
     * handlers treat as having no coupons.
     */
    YouHuiBean youHuiBean;
    /**
     * Return (cash-back) coupon currently chosen, or null when none is used; its id goes to
     * confirmBid as bizType.
     */
    ReturnInfo returnCurrentVolumes;
    // 加息券
    ReturnInfo interestVolumes;
    /**
     * Bid data from the latest setData; null before the first load, which is why most handlers
     * check it and show a network error.
     */
    BidDetailsInfo info;
    /**
     * Bid id from the "bidId" intent extra; every load request is skipped while it is null.
     */
    String bidId;
    YouHuiDialog youHuiDialog;
    BaseInputBoard baseInputBoard;
    NoticeToast noticeToast;
    /**
     * Account state from AccountHelper2.computeAccountState; stays -2 until a Personal is
     * available. safe() continues to payment only when it is -1 and otherwise opens
     * BankUpdateActivity.
     */
    private int card_type = -2;
    private PersonalChangeListener personalChangeListener;

    /**
     * Message 0 is the debounced amount submission: afterTextChanged removes any pending message 0
     * and posts a new one 500 ms later, so only the last pause in typing reaches the presenter.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The amount can be typed before the first setData, so the message is dropped
                    // with a reload hint instead of reading a null info.
                    if (info == null) {
                        ToastUtil.showToast(BidDetailActivity.this, "数据加载异常,请重新进入该页面");
                        return;
                    } else {
                        Double nu;
                        // Product 10 sends any amount; other products must be a multiple of the
                        // minimum amount, e.g. 300 passes and 250 fails with a minimum of 100.
                        if (info.getProductId() == 10) {
                            nu = Double.parseDouble(et_money.getText().toString());
                            // Nothing is sent for a guest, since the presenter call needs a
                            // logged-in user's context.
                            if (AccountHelper2.isUserLoggedIn(BidDetailActivity.this)) {
                                mPresenter.showMessage("" + info.getBid(), "" + nu);
                            }
                        } else {
                            double r = Double.parseDouble(et_money.getText().toString());
                            if (MoneyUtils.isDivisible(r, info.getMinInvestAmount())) {
                                if (AccountHelper2.isUserLoggedIn(BidDetailActivity.this)) {
                                    mPresenter.showMessage("" + info.getBid(), "" + r);
                                }
                            } else {
                                ToastUtil.showToast(BidDetailActivity.this, "投资金额必须是起投金额的倍数");
                                return;
                            }
                        }
                    }

                    break;
            }
        }
    };

    @Override
    public BidDetailsPresenter initPresenter() {
        // Passes this activity as both view and context for the presenter.
        return new BidDetailsPresenter(this, this);
    }

    @Override
    protected void baseView() {
        // The base class runs first so the injected views exist before they are used below.
        super.baseView();
        TitleBarHelper.setupTopBar(BidDetailActivity.this, "");
        // Without the extra, bidId stays null and no load request is made on start or on refresh.
        if (getIntent().hasExtra("bidId")) {
            bidId = getIntent().getStringExtra("bidId");
        }
        // Listeners are attached before any text is set, so later setText calls in setData also
        // run the amount watcher.
        initListener();
        noticeToast = new NoticeToast(this);
        ets.add(et_money);
        baseInputBoard = new SoftInputBoard(BidDetailActivity.this);
        // Replaces the system keyboard for the listed edit texts with the custom board; the 0
        // passed next is only a placeholder maximum until setData supplies the real limit.
        autoPopLayout.hideSoftInputMethod(ll_edit, ets, new WeakReference<Activity>(BidDetailActivity.this));
        autoPopLayout.initSoftInputBoard(baseInputBoard, 0D);

        // Computes card_type from the cached Personal; initType also issues the load request
        // itself when bidId is set.
        initType(Personal.getInfo());
        // Placeholder values keep the layout sized while the bid loads; setData replaces them.
        setDayFont(tv_lock_day, "0", 1);
        setDayFont(tv_period, "0~0", 1);

        // One builder is reused for two labels; it is cleared between them so the minimum-amount
        // label does not inherit the rate text.
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(0D, 3)), (int) getResources().getDimension(R.dimen.dp30)));
        mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
        tv_apr.setText(mSpannableStringBuilder);
        mSpannableStringBuilder.clear();
        mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText("0", (int) getResources().getDimension(R.dimen.dp30)));
        mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText("元", (int) getResources().getDimension(R.dimen.dp18)));
        tv_min_money.setText(mSpannableStringBuilder);
        if (bidId != null)
            mPresenter.showError(bidId);

        // Keeps card_type current when account data changes elsewhere; exceptions are swallowed,
        // and the listener is removed in onDestroy so the shared Personal does not keep this
        // activity alive.
        personalChangeListener = new PersonalChangeListener() {
            @Override
            public void onChange(Personal info) {
                try {
                    initType(info);
                } catch (Exception e) {
                }
            }
        };
        Personal.getInfo().setOnDataChangeListener(personalChangeListener);

    }

    @Override
    protected void initView() {
    }

    /**
     * Recomputes card_type from the five account flags when info is non-null, then reloads the bid
     * so the screen matches the new account state.
     */
    private void initType(Personal info) {

        if (info != null) {
            card_type = AccountHelper2.computeAccountState(info.getIsOpenAccount(), info.getIsBindCard(), info.getIsSetPassword(),
                    info.getIsAutoInvest(), info.getIsDebtAssignment());
        }
        if (bidId != null)
            mPresenter.showError(bidId);
    }

    private void initListener() {
        // Only product 10 persists the agreement choice (1 agreed, 0 not); setData reads it back
        // to restore the checkbox and the buy button.
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (info != null) {
                    if (info.getProductId() == 10) {
                        if (isChecked) {
                            AppPrefs.getInstance(bActivity);
                            AppPrefs.setAgree(bActivity, 1);
                        } else {
                            AppPrefs.getInstance(bActivity);
                            AppPrefs.setAgree(bActivity, 0);
                        }
                    }
                }
            }
        });
        // Closes the custom board before reloading, then asks the presenter for the bid again;
        // setData ends the refresh.
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (bidId != null) {
                    if (baseInputBoard.isShow())
                        baseInputBoard.dismiss();
                    mPresenter.showError(bidId);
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
            public void afterTextChanged(final Editable s) {
                if (info != null) {
                    // Cancels any pending submission so each edit restarts the 500 ms wait.
                    mHandler.removeMessages(0);
                    if (info.getProductId() == 10) {
                        if (s.toString().trim().length() > 0) {
                            // Product 10 has no upper clamp here; its earnings depend on the
                            // ruler, so the work is posted to scaleBar to run after the ruler's
                            // pending layout and position update.
                            final Double nu = Double.parseDouble(s.toString());
                            scaleBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    countGuanLiLv(nu);
                                    mHandler.sendEmptyMessageDelayed(0, 500);
                                }
                            });
                        } else {
                            // An empty field shows zero compound earnings and sends nothing.
                            countGuanLiLv(0D);
                        }
                    } else {
                        if (s.toString().trim().length() > 0) {
                            // Reads the field directly instead of s; both hold the same text
                            // inside this callback.
                            double nu = Double.parseDouble(et_money.getText().toString().trim());

                            if (nu > 0) {
                                if (info.getProductId() == 5) {
                                    // Amounts above the product 5 maximum are replaced by the
                                    // maximum; the setText re-enters this watcher, which then
                                    // prices and submits the clamped value, so the early return
                                    // avoids doing it twice.
                                    if (nu > info.getMax_invest_amount()) {
                                        et_money.setText("" + info.getMax_invest_amount());
                                        return;
                                    } else if (nu < info.getMinInvestAmount()) {
                                        // Amounts below the minimum are left as typed: no earnings
                                        // update and no submission until a valid amount is
                                        // entered.
                                        return;
                                    } else {
                                        // Moves the cursor to the end because the board and the
                                        // clamping rewrite the text.
                                        et_money.setSelection(et_money.getText().length());
                                        countLiLv(nu);
                                        mHandler.sendEmptyMessageDelayed(0, 500);
                                    }
                                } else {
                                    // Other products are limited by the remaining amount rounded
                                    // to cents, e.g. 10000 total with 9200 invested clamps any
                                    // entry above 800 to 800.
                                    if (nu > MoneyUtils.roundToTwoDecimals(info.getAmount() - info.getHasInvestedAmount())) {
                                        et_money.setText("" + MoneyUtils.roundToTwoDecimals(info.getAmount() - info.getHasInvestedAmount()));
                                        return;
                                    } else if (nu < info.getMinInvestAmount()) {
                                        return;
                                    } else {
                                        et_money.setSelection(et_money.getText().length());
                                        countLiLv(nu);
                                        mHandler.sendEmptyMessageDelayed(0, 500);
                                    }
                                }

                            }

                        } else {
                            // When the bid is fully invested, an empty field is forced to "0";
                            // that re-entry parses 0, fails the nu > 0 test and does nothing more.
                            if (MoneyUtils.roundToTwoDecimals(info.getAmount() - info.getHasInvestedAmount()) == 0) {
                                et_money.setText("0");
                            } else {
                                countLiLv(0D);
                            }
                        }
                    }
                }
            }
        });
        scaleBar.setOnRulerChangeListener(new TRule.OnRulerChangeListener() {
            @Override
            public void onRuleChanged(Object rule, int value) {
                // Moving the ruler re-prices a non-empty, non-zero amount for the new holding
                // period; the month label is updated either way.
                if (!et_money.getText().toString().isEmpty()) {
                    if (!et_money.getText().toString().equals("0")) {
                        countGuanLiLv(Double.parseDouble(et_money.getText().toString().trim()));
                    }
                }
                tv_month.setText(value + "个月");
            }
        });
    }

    /**
     * Writes the estimated earnings for a non-10 product into tv_shouyi; payDia later reads that
     * text back as the earnings sent with the purchase, so it must be refreshed after any amount
     * or coupon change.
     */
    private void countLiLv(double nu) {
        double ll;
        // Products 6 and 7 use a base, top and floating rate with a lock period, passing the
        // period twice and zero extras; product 5 ignores any interest coupon.
        if (info.getProductId() == 7 || info.getProductId() == 6) {
            ll = MoneyUtils.calcTotalEarnings(nu, info.getBaseApr(), info.getTopApr(),
                    info.getFloatApr(), info.getPeriod(), info.getLockPeriod(), info.getPeriod(), 0D, 0);
        } else if (info.getProductId() == 5) {
            ll = MoneyUtils.calcSimpleInterest(nu, info.getApr(), info.getPeriod());
        } else {
            // With an interest coupon selected its rate is added through the capped formula;
            // without one plain simple interest is used.
            if (interestVolumes != null) {
                ll = MoneyUtils.calcInterestWithCap(nu, info.getApr(), info.getPeriod(), interestVolumes.value, 0);
            } else {
                ll = MoneyUtils.calcSimpleInterest(nu, info.getApr(), info.getPeriod());
            }
        }
        if (youHuiBean != null) {
            if (youHuiBean.vipApr > 0) {
                // VIP bonus as simple daily interest on the amount: vipApr 1, amount 10000, period
                // 30 gives 0.01 / 365 * 10000 * 30 ≈ 8.22, rounded and added to ll.
                double zz = MoneyUtils.roundToTwoDecimals(youHuiBean.vipApr / 100 / 365 * nu * info.getPeriod());
                ll = MoneyUtils.roundToTwoDecimals(ll + zz);
            }
        }
        tv_shouyi.setText(ll + "");
    }

    @Override
    protected void onClicked(View v) {
        switch (v.getId()) {
            // Every destination depends on info, so each branch that reads it first shows a
            // network error while it is null.
            case R.id.center_rl_1:
                if (info == null)
                    ToastUtil.showNetworkError(BidDetailActivity.this);
                else {
                    if (info.getProductId() == 10) {
                        // Product 10 passes the bid id as "box", product 11 opens JebActivity with
                        // "bidid", and the rest pass only the product id as "type".
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BidWebViewActivity.class).putExtra("title", "项目详情").putExtra("box", bidId));
                    } else if (info.getProductId() == 11) {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, JebActivity.class).putExtra("bidid", "" + bidId));
                    } else {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BidWebViewActivity.class).putExtra("title", "项目详情").putExtra("type", "" + info.getProductId()));
                    }

                }
                break;
            case R.id.center_rl_2:
                if (info == null) {
                    ToastUtil.showNetworkError(BidDetailActivity.this);
                } else {
                    if (info.getProductId() == 7) {
                        // Products 7 and 11 set an extra boolean flag for the safeguard page; all
                        // non-10 variants pass the same image path, borrower detail and images,
                        // while product 10 opens the claim list with the bid id as pool id.
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, SafeguardActivity.class).putExtra("isQQZ", true).putExtra("path", ApiConfig.baseUrl + info.getBid_image_filename())
                                .putExtra("rzfxx", info.getBorrowerDetail()).putExtra("images", info.getBorrowerImags()));
                    } else if (info.getProductId() == 10) {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BidClaimActivity.class).putExtra("claim", 1).putExtra("poolId", bidId));
                    } else if (info.getProductId() == 11) {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, SafeguardActivity.class).putExtra("isJEB", true).putExtra("path", ApiConfig.baseUrl + info.getBid_image_filename())
                                .putExtra("rzfxx", info.getBorrowerDetail()).putExtra("images", info.getBorrowerImags()));
                    } else {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, SafeguardActivity.class).putExtra("path", ApiConfig.baseUrl + info.getBid_image_filename())
                                .putExtra("rzfxx", info.getBorrowerDetail()).putExtra("images", info.getBorrowerImags()));
                    }
                }
                break;
            case R.id.center_rl_3:
                if (info == null)
                    ToastUtil.showNetworkError(BidDetailActivity.this);
                else {
                    if (info.getProductId() == 10) {
                        // Product 10 has its own investment record screen; both receive the
                        // numeric bid as a string.
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, InvestBidRecordActivity.class).putExtra("bid", info.getBid() + ""));
                    } else {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, InvestmentRecordListActivity.class).putExtra("bid", info.getBid() + ""));
                    }
                }
                break;
            case R.id.ll_jiaxi:
                if (info == null) {
                    ToastUtil.showNetworkError(BidDetailActivity.this);
                } else {
                    // Coupon lists are only fetched for a logged-in user, so a guest gets a login
                    // prompt instead of an empty dialog.
                    if (!AccountHelper2.isUserLoggedIn(BidDetailActivity.this)) {
                        ToastUtil.showToast(BidDetailActivity.this, "请先登录");
                    } else {
                        if (youHuiBean != null) {
                            // A null or empty list shows a "none available" toast; the dialog is
                            // created fresh on each tap.
                            if (youHuiBean.interestVolumes != null && youHuiBean.interestVolumes.size() != 0) {
                                youHuiDialog = new YouHuiDialog(BidDetailActivity.this);
                                youHuiDialog.showDialog(youHuiBean.interestVolumes);
                            } else {
                                ToastUtil.showToast(BidDetailActivity.this, "暂无满足要求的加息券");
                                return;
                            }
                        } else {
                            ToastUtil.showToast(BidDetailActivity.this, "暂无更多加息券");
                            return;
                        }
                    }
                }
                break;
            case R.id.ll_fanxian:
                if (info == null) {
                    ToastUtil.showNetworkError(BidDetailActivity.this);
                } else {
                    if (!AccountHelper2.isUserLoggedIn(BidDetailActivity.this)) {
                        ToastUtil.showToast(BidDetailActivity.this, "请先登录");
                    } else {
                        if (youHuiBean != null) {
                            if (youHuiBean.returnCurrentVolumes != null) {
                                // Same rule as interest coupons, split into a null check and an
                                // empty check that show the same toast.
                                if (youHuiBean.returnCurrentVolumes.size() != 0) {
                                    youHuiDialog = new YouHuiDialog(BidDetailActivity.this);
                                    youHuiDialog.showDialog(youHuiBean.returnCurrentVolumes);
                                } else {
                                    ToastUtil.showToast(BidDetailActivity.this, "暂无满足要求的返现券");
                                    return;
                                }
                            } else {
                                ToastUtil.showToast(BidDetailActivity.this, "暂无满足要求的返现券");
                                return;
                            }
                        } else {
                            ToastUtil.showToast(BidDetailActivity.this, "暂无更多返现券");
                            return;
                        }
                    }
                }
                break;
            case R.id.tv_reduce:
                if (info == null) {
                    ToastUtil.showNetworkError(BidDetailActivity.this);
                } else {
                    // Does nothing when no amount remains, so a sold-out bid's "0" cannot be
                    // stepped.
                    if (MoneyUtils.roundToTwoDecimals(info.getAmount() - info.getHasInvestedAmount()) != 0) {
                        // An empty field is filled with the minimum instead of being stepped, e.g.
                        // minimum 100 gives "100".
                        if (et_money.getText().toString().isEmpty() || et_money.getText().toString().equals("")) {
                            et_money.setText("" + info.getMinInvestAmount());
                            return;
                        }
                        double nu = Double.parseDouble(et_money.getText().toString());
                        // Steps down by one minimum unit, e.g. 300 with minimum 100 becomes 200;
                        // at or below the minimum it only warns. The new text goes through the
                        // watcher.
                        if (nu <= info.getMinInvestAmount()) {
                            ToastUtil.showToast(BidDetailActivity.this, "投资金额不能少于起投金额");
                            return;
                        } else {
                            nu = nu - info.getMinInvestAmount();
                            et_money.setText("" + nu);
                        }
                    }
                }
                break;
            case R.id.tv_add:
                if (info == null) {
                    ToastUtil.showNetworkError(BidDetailActivity.this);
                } else {
                    if (MoneyUtils.roundToTwoDecimals(info.getAmount() - info.getHasInvestedAmount()) != 0) {
                        if (et_money.getText().toString().isEmpty() || et_money.getText().toString().equals("")) {
                            et_money.setText("" + info.getMinInvestAmount());
                            return;
                        }
                        double nu = Double.parseDouble(et_money.getText().toString());
                        // No upper check here: the watcher clamps the new text to the product 5
                        // maximum or the remaining amount.
                        nu = nu + info.getMinInvestAmount();
                        et_money.setText("" + nu);
                    }
                }
                break;
            case R.id.tv_share:
                if (info == null) {
                    ToastUtil.showNetworkError(BidDetailActivity.this);
                } else {
                    TitleBarHelper.shareInviteFromActivity(BidDetailActivity.this);
                }
                break;
            case R.id.login:
                if (info == null) {
                    ToastUtil.showNetworkError(BidDetailActivity.this);
                } else {
                    // Validation only runs when the helper returns false; otherwise the helper has
                    // sent the user to log in.
                    if (!AccountHelper2.redirectToLoginWithoutId(BidDetailActivity.this)) {
                        String money = et_money.getText().toString();
                        if (money.isEmpty()) {
                            ToastUtil.showToast(BidDetailActivity.this, "请输入投资金额");
                        } else {
                            double nu = Double.parseDouble(money);
                            // Product 5 is bounded by its own maximum, other products by the
                            // remaining amount; a too-large amount is replaced by the limit and
                            // the user must tap again.
                            if (info.getProductId() == 5) {
                                if (nu > info.getMax_invest_amount()) {
                                    et_money.setText("" + info.getMax_invest_amount());
                                    ToastUtil.showToast(BidDetailActivity.this, "新手标最大金额不能大于1万");
                                    return;
                                } else if (nu < info.getMinInvestAmount()) {
                                    ToastUtil.showToast(BidDetailActivity.this, "金额不能小于起投金额");
                                    return;
                                }
                            } else {
                                if (nu > MoneyUtils.roundToTwoDecimals(info.getAmount() - info.getHasInvestedAmount())) {
                                    et_money.setText("" + MoneyUtils.roundToTwoDecimals(info.getAmount() - info.getHasInvestedAmount()));
                                    ToastUtil.showToast(BidDetailActivity.this, "金额不能大于剩余金额");
                                    return;
                                } else if (nu < info.getMinInvestAmount()) {
                                    ToastUtil.showToast(BidDetailActivity.this, "金额不能小于起投金额");
                                    return;
                                }
                            }
                            // Non-10 products require a multiple of the minimum; product 10
                            // instead requires the agreement checkbox.
                            if (info.getProductId() != 10) {
                                if (!MoneyUtils.isEvenlyDivisible(nu, info.getMinInvestAmount())) {
                                    ToastUtil.showToast(BidDetailActivity.this, "投资金额必须是起投金额的倍数");
                                    return;
                                }
                            } else {
                                if (!cb_check.isChecked()) {
                                    ToastUtil.showToast(bActivity, "根据合规要求,请您仔细阅读服务协议及风险提示,并勾选已读哦");
                                    return;
                                }
                            }

                            // Hands the amount and bid id to the presenter; the following steps
                            // arrive through the safe callback.
                            mPresenter.showDialog("" + nu, bidId);
                        }
                    }
                }
                break;
            case R.id.cb_check:
                // Mirrors the checkbox onto the buy button, so unchecking blocks buying even
                // before the login-button checks.
                if (cb_check.isChecked()) {
                    login.setEnabled(true);
                } else {
                    login.setEnabled(false);
                }
                break;
            case R.id.tv_sample:
                if (info == null) {
                    ToastUtil.showNetworkError(BidDetailActivity.this);
                } else {
                    // Agreement sample page chosen by product id; product 11 picks by repayment
                    // type "1" or "2", and any other value opens nothing.
                    if (info.getProductId() == 6) {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BannerWebViewActivity.class).putExtra("title", "借款协议样本").putExtra("path", "https://m.lending.example/#user/conagreement"));
                    } else if (info.getProductId() == 7) {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BannerWebViewActivity.class).putExtra("title", "借款协议样本").putExtra("path", "https://m.lending.example/#user/qianqiansample"));
                    } else if (info.getProductId() == 10) {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BannerWebViewActivity.class).putExtra("title", "服务协议").putExtra("id", "3660"));
                    } else if (info.getProductId() == 11) {
                        if (info.getRepayment_type_jeb().equals("1")) {
                            startActivity(IntentUtil.newIntent(BidDetailActivity.this, BannerWebViewActivity.class).putExtra("title", "借款协议样本").putExtra("path", "https://m.lending.example/#user/jinebaosample"));
                        } else if (info.getRepayment_type_jeb().equals("2")) {
                            startActivity(IntentUtil.newIntent(BidDetailActivity.this, BannerWebViewActivity.class).putExtra("title", "借款协议样本").putExtra("path", "https://m.lending.example/#user/jinebaosample~type=2"));
                        }
                    } else {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BannerWebViewActivity.class).putExtra("title", "借款协议样本").putExtra("path", "https://m.lending.example/#user/agrment"));
                    }
                }
                break;
            case R.id.tv_fx:
                // Only product 10 opens a page; the click reads info without the null check the
                // other cases use.
                if (info.getProductId() == 10) {
                    startActivity(IntentUtil.newIntent(BidDetailActivity.this, BannerWebViewActivity.class).putExtra("title", "风险提示").putExtra("id", "3658"));
                }
                break;
            case R.id.tv_jixi:
                if (info == null) {
                    ToastUtil.showNetworkError(BidDetailActivity.this);
                } else {
                    // Product 6 opens a bid-specific page by bid number; the others open fixed
                    // article ids, with product 10 showing its risk notice instead.
                    if (info.getProductId() == 6) {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BidWebViewActivity.class).putExtra("title", "计息方式").putExtra("bid", info.getBid() + ""));
                    } else if (info.getProductId() == 7) {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BannerWebViewActivity.class).putExtra("title", "计息方式").putExtra("id", "394"));
                    } else if (info.getProductId() == 10) {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BannerWebViewActivity.class).putExtra("title", "风险提示").putExtra("id", "3658"));
                    } else {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BannerWebViewActivity.class).putExtra("title", "计息方式").putExtra("id", "272"));
                    }
                }
                break;
            case R.id.tv_butie:
                if (info == null) {
                    ToastUtil.showNetworkError(BidDetailActivity.this);
                } else {
                    // Product 10 shows a FAQ article, all others a subsidy-rules article.
                    if (info.getProductId() == 10) {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BannerWebViewActivity.class).putExtra("title", "常见问题").putExtra("id", "3659"));
                    } else {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BannerWebViewActivity.class).putExtra("title", "补贴规则").putExtra("id", "254"));
                    }
                }
                break;
        }
    }

    @Override
    public void setData(final BidDetailsInfo info) {
        // Ends a pull-to-refresh before redrawing so the spinner stops even if a later line fails.
        if (sv.isRefreshing())
            sv.onRefreshComplete();
        // Stored before any text is set, because setting et_money below runs the watcher, which
        // reads info.
        this.info = info;

        iv_ewai.setVisibility(View.VISIBLE);
        tv_add_msg.setVisibility(View.VISIBLE);

        tv_title.setText(info.getTitle());
        setBtnState(info);

        // Guests see "log in" placeholders, a login button and the minimum amount prefilled;
        // coupon labels are filled later by getYouHui.
        if (!AccountHelper2.isUserLoggedIn(BidDetailActivity.this)) {
            tv_jiaxiquan.setText("登录后可用");
            tv_fanxianquan.setText("登录后可用");
            tv_share.setVisibility(View.INVISIBLE);
            tv_vip_jiaxi.setText("登录后可用");
            login.setText("立即登录");
            login.setEnabled(true);
            et_money.setText(info.getMinInvestAmount() + "");
        } else {
            // A fully invested bid forces the amount to "0" and disables buying; otherwise the
            // amount starts at the minimum and the VIP label shows the bid's own plus rate until
            // getYouHui replaces it.
            if (MoneyUtils.roundToTwoDecimals(info.getAmount() - info.getHasInvestedAmount()) == 0) {
                et_money.setText("0");
                tv_vip_jiaxi.setText("不使用");
                login.setEnabled(false);
            } else {
                if (this.info.getVipPlusRate() > 0)
                    tv_vip_jiaxi.setText("加息" + this.info.getVipPlusRate() + "%");
                else
                    tv_vip_jiaxi.setText("不使用");
                et_money.setText(info.getMinInvestAmount() + "");
            }
            tv_jiaxiquan.setText("不使用");
            tv_fanxianquan.setText("不使用");
            tv_share.setVisibility(View.VISIBLE);
            // This overrides the text from setBtnState, while the enabled state set there is kept
            // unless changed above.
            login.setText("立即出借");
        }
        // Remaining amount, rounded to cents, is also the board maximum for all products except 5,
        // which uses its own maximum.
        tv_shengyu.setText("" + MoneyUtils.formatWithUnits(MoneyUtils.roundToTwoDecimals(info.getAmount() - info.getHasInvestedAmount())));
        if (info.getProductId() == 5) {
            autoPopLayout.initSoftInputBoard(baseInputBoard, info.getMax_invest_amount());
        } else {
            autoPopLayout.initSoftInputBoard(baseInputBoard, MoneyUtils.roundToTwoDecimals(info.getAmount() - info.getHasInvestedAmount()));
        }
        tv_invest_count.setText("(" + info.getInvestTimes() + ")笔");
        // Layout mode chosen below: 1 for products 6 and 7, 3 for product 5, 2 for product 10 and
        // 0 for all others; it drives the lock-period row, the day labels and setAprFont.
        int i = 0;
        if (info.getProductId() == 7 || info.getProductId() == 6) {
            // qqz
            cb_check.setChecked(true);
            tv_jixi.setText("计息方式");
            tv_butie.setText("补贴规则");
            tv_text1.setText("参考最大收益:");
            tv_nianhua.setText("往期年化");
            center_rl_2.setText("多重保障");
            tv_sample.setText("《借款协议样本》");
            tv_jixi.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);

            ll_fx.setVisibility(View.GONE);
            ll_rule.setVisibility(View.GONE);
            ll_period.setVisibility(View.VISIBLE);
            ll_progress.setVisibility(View.GONE);
            iv_right_img.setVisibility(View.GONE);
            iv_right_xg.setVisibility(View.GONE);
            iv_tag.setVisibility(View.GONE);
            ll_guan_bottom.setVisibility(View.GONE);
            ll_muji.setVisibility(View.VISIBLE);
            i = 1;
        } else if (info.getProductId() == 5) {
            //新手标
            cb_check.setChecked(true);
            tv_text1.setText("参考最大收益:");
            tv_jixi.setText("计息方式");
            tv_nianhua.setText("往期年化");
            tv_butie.setText("补贴规则");
            tv_sample.setText("《借款协议样本》");
            center_rl_2.setText("多重保障");
            tv_jixi.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);

            ll_fx.setVisibility(View.GONE);
            ll_rule.setVisibility(View.GONE);
            ll_period.setVisibility(View.VISIBLE);
            ll_progress.setVisibility(View.GONE);
            iv_right_img.setVisibility(View.VISIBLE);
            iv_right_xg.setVisibility(View.VISIBLE);
            iv_tag.setVisibility(View.GONE);
            ll_guan_bottom.setVisibility(View.GONE);
            ll_muji.setVisibility(View.VISIBLE);
            i = 3;
        } else if (info.getProductId() == 10) {
            // Product 10 restores the saved agreement: 0 leaves the checkbox clear and the buy
            // button disabled, anything else checks both.
            if (AppPrefs.getAgree(BidDetailActivity.this) == 0) {
                login.setEnabled(false);
                cb_check.setChecked(false);
            } else {
                login.setEnabled(true);
                cb_check.setChecked(true);
            }
            //资产包
            tv_text1.setText("融资金额:");
            tv_jixi.setText("风险提示");
            tv_jixi.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);

            ll_fx.setVisibility(View.VISIBLE);
            tv_butie.setText("常见问题");
            tv_nianhua.setText("参考年化");
            tv_sample.setText("《服务协议》");
            center_rl_2.setText("标的明细");
            ((SoftInputBoard) baseInputBoard).initType(1);
            tv_shouyi.setText("" + MoneyUtils.formatWithUnits(info.getAmount()));

            ll_rule.setVisibility(View.VISIBLE);
            ll_period.setVisibility(View.GONE);
            ll_progress.setVisibility(View.VISIBLE);
            iv_right_img.setVisibility(View.GONE);
            iv_right_xg.setVisibility(View.GONE);
            iv_tag.setVisibility(View.VISIBLE);
            // Ruler position is the lock period divided by 30 times 10, e.g. 90 gives 30; a zero
            // lock period puts it at 10.
            if (this.info.getLockPeriod() != 0)
                scaleBar.setLocation(this.info.getLockPeriod() / 30 * 10);
            else
                scaleBar.setLocation(10);
            ll_guan_bottom.setVisibility(View.VISIBLE);
            tv_count_man.setText(info.getVersion() + "");
            tv_total_money.setText("" + MoneyUtils.formatWithUnits(info.getHasInvestedAmount()));
            // Transfer-period labels keep their layout text when the server value is empty.
            if (!info.getAvgTransPeriod().isEmpty())
                tv_zhuanchu_time.setText(info.getAvgTransPeriod());
            if (!info.getMaxTransPeriod().isEmpty())
                tv_max_time.setText(info.getMaxTransPeriod());
            ll_muji.setVisibility(View.GONE);
            i = 2;
        } else {
            cb_check.setChecked(true);
            tv_jixi.setText("计息方式");
            tv_butie.setText("补贴规则");
            tv_nianhua.setText("往期年化");
            tv_text1.setText("参考最大收益:");
            tv_sample.setText("《借款协议样本》");
            center_rl_2.setText("多重保障");
            tv_jixi.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);

            ll_fx.setVisibility(View.GONE);
            ll_rule.setVisibility(View.GONE);
            ll_period.setVisibility(View.VISIBLE);
            ll_progress.setVisibility(View.GONE);
            iv_right_img.setVisibility(View.GONE);
            iv_right_xg.setVisibility(View.GONE);
            iv_tag.setVisibility(View.GONE);

            ll_guan_bottom.setVisibility(View.GONE);
            ll_muji.setVisibility(View.VISIBLE);
        }
        // Mode 1 shows lock days and a "lock~period" range, mode 2 shows lock day and transfer
        // dates with exit on day lock + 1 (lock 30 gives day 31), and modes 0 and 3 show just the
        // period.
        if (i == 1) {
            ll_lock.setVisibility(View.VISIBLE);
            setDayFont(tv_lock_day, info.getLockPeriod() + "", i);
            setDayFont(tv_period, info.getLockPeriod() + "~" + info.getPeriod(), i);
        } else if (i == 0) {
            ll_lock.setVisibility(View.GONE);
            setDayFont(tv_period, info.getPeriod() + "", i);
        } else if (i == 2) {
            ll_lock.setVisibility(View.VISIBLE);
            setDayFont(tv_lock_day, info.getLockPeriod() + "", i);
            tv_toDay.setText(info.getToDay());
            tv_endDay.setText(info.getEndDay());
            tv_progress_day.setText(info.getLockPeriod() + "天");
            tv_exit_day.setText("第" + (info.getLockPeriod() + 1) + "天起");
        } else if (i == 3) {
            ll_lock.setVisibility(View.GONE);
            setDayFont(tv_period, info.getPeriod() + "", 0);
        }
        setAprFont(info, tv_apr, i);
        setMoneyFont(tv_min_money, info);

        if (info.getProductId() == 10) {
            // Posted so the ruler has applied setLocation before its position is read for the
            // month label and the compound earnings.
            scaleBar.post(new Runnable() {
                @Override
                public void run() {
                    if (!et_money.getText().toString().isEmpty()) {
                        if (!et_money.getText().toString().equals("0")) {
                            countGuanLiLv(Double.parseDouble(et_money.getText().toString().trim()));
                        }
                    }
                    tv_month.setText(scaleBar.getmPosition() + "个月");
                }
            });
        }

        // The content stays hidden until the first successful setData, so placeholders are never
        // interactive.
        ll_all.setVisibility(View.VISIBLE);

    }

    private void setBtnState(BidDetailsInfo info) {
        // Status 0 or 1, or status 2 below 100 percent loaded, is open; an "isInvestment" extra
        // that is true shows it as nearly full and disabled. Status 3, or 2 at 100, is full, 4
        // accruing and 5 finished; other values leave the button as it was.
        if (info.getStatus() == 0 || info.getStatus() == 1 || (info.getLoanSchedule() < 100 && info.getStatus() == 2)) {
            if (getIntent().hasExtra("isInvestment") && getIntent().getBooleanExtra("isInvestment", true)) {
                login.setText("即将满标");
                login.setEnabled(false);
            } else {
                login.setText("立即出借");
                login.setEnabled(true);
            }
        } else if (info.getStatus() == 3 || (info.getStatus() == 2 && info.getLoanSchedule() == 100)) {
            login.setText("已满标");
            login.setEnabled(false);
        } else if (info.getStatus() == 4) {
            login.setText("计息中");
            login.setEnabled(false);
        } else if (info.getStatus() == 5) {
            login.setText("已完成");
            login.setEnabled(false);
        }
    }

    @Override
    public void getYouHui(YouHuiBean youHuiBean) {
        // Stored for later coupon taps and for the couponMutex rule in setYouhui.
        this.youHuiBean = youHuiBean;

        if (youHuiBean.vipApr > 0) {
            tv_vip_jiaxi.setText("加息" + youHuiBean.vipApr + "%");
        } else {
            tv_vip_jiaxi.setText("不使用");
        }
        // A positive gap shows an upsell line with the missing amount highlighted; otherwise the
        // line is hidden.
        if (youHuiBean.needMaxInvestAmount > 0) {
            String msg = "再投" + youHuiBean.needMaxInvestAmount + "元，额外享受最大收益率";
            CommonUtils.highlightKeywords(tv_msg, msg, new String[]{youHuiBean.needMaxInvestAmount + ""});
            tv_msg.setVisibility(View.VISIBLE);
        } else {
            tv_msg.setVisibility(View.GONE);
        }
        // Picks default coupons first, so the board message below reflects the chosen interest or
        // cash-back coupon, or else a minimum-amount hint when one is given.
        checkStatus(youHuiBean);
        if (interestVolumes != null)
            ((SoftInputBoard) autoPopLayout.softInputBoard).setMsg(interestVolumes);
        else if (returnCurrentVolumes != null) {
            ((SoftInputBoard) autoPopLayout.softInputBoard).setMsg(returnCurrentVolumes);
        } else if (youHuiBean.needMinInvestAmount > 0 && (youHuiBean.needMinCouponStr != null && !youHuiBean.needMinCouponStr.equals(""))) {
            String msg = "最低" + youHuiBean.needMinInvestAmount + "元可使用" + youHuiBean.needMinCouponStr;
            ((SoftInputBoard) autoPopLayout.softInputBoard).setMsg(msg, youHuiBean);
        }
        ((SoftInputBoard) autoPopLayout.softInputBoard).hidnMsg(true);
    }

    @Override
    public void noDataLoading() {
        sv.onRefreshComplete();
    }

    @Override
    public void noNetLoading() {
        sv.onRefreshComplete();
    }

    @Override
    public void errorLoading() {
        if (sv.isRefreshing())
            sv.onRefreshComplete();
    }

    @Override
    public void safe(SafeBean safeBean) {
        // A null result means the check failed; nothing else happens.
        if (safeBean == null) {
            ToastUtil.showToast(this, "评测失败");
        } else {
            // Code -5 shows the result dialog at 85 percent of the screen width; confirming it
            // continues exactly like code -1.
            if (safeBean.getCode() == -5) {
                final SafeRusltDialog safeRusltDialog = new SafeRusltDialog(this, safeBean);
                safeRusltDialog.show();
                WindowManager.LayoutParams params = safeRusltDialog.getWindow().getAttributes();
                params.width = (int) (DisplayUtils.getScreenWidth() * 0.85);
                safeRusltDialog.getWindow().setAttributes(params);
                safeRusltDialog.tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        safeRusltDialog.dismiss();
                        // Shortfall rule: with card_type -1 and a balance of 300 against an amount
                        // of 1000, a recharge prompt for 700 opens; with enough balance the
                        // payment confirmation opens instead.
                        double nu = Double.parseDouble(et_money.getText().toString());
                        if (card_type == -1) {
                            if (Personal.getInfo().getBalance() < nu) {
                                diaLog(MoneyUtils.roundToTwoDecimals(nu - Personal.getInfo().getBalance()));
                            } else {
                                showBuyDialog(nu);
                            }
                        } else {
                            startActivity(IntentUtil.newIntent(BidDetailActivity.this, BankUpdateActivity.class));
                        }
                    }
                });
            } else if (safeBean.getCode() == -4) {
                // Code -4 asks the user to take the assessment; confirming opens the assessment
                // web page, cancelling just closes.
                final SafeDialog safeDialog = new SafeDialog(BidDetailActivity.this);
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
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, BannerWebViewActivity.class).putExtra("title", "风险评测").putExtra("path", "https://m.lending.example/#vip/riskAssessment"));
                    }
                });

            } else if (safeBean.getCode() == -1) {
                // Code -1 continues straight to the balance check and payment; any other code
                // shows a parameter or system error.
                double nu = Double.parseDouble(et_money.getText().toString());
                if (card_type == -1) {
                    if (Personal.getInfo().getBalance() < nu) {
                        diaLog(MoneyUtils.roundToTwoDecimals(nu - Personal.getInfo().getBalance()));
                    } else {
                        showBuyDialog(nu);
                    }
                } else {
                    startActivity(IntentUtil.newIntent(BidDetailActivity.this, BankUpdateActivity.class));
                }
            } else {
                ToastUtil.showToast(BidDetailActivity.this, "参数/系统错误");
            }
        }
    }

    /**
     * Builds the large rate label for the layout mode from setData. Modes 0 and 2 show the rate
     * minus the added part and, when added plus VIP rate is positive and money remains, the
     * extra-rate badge and its popup; mode 1 shows a base~top range and mode 3 the plain rate.
     */
    private void setAprFont(final BidDetailsInfo info, TextView tv_apr, int i) {
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        if (i == 0) {
            tv_fuli.setVisibility(View.GONE);
            ll_jiaxi1.setVisibility(View.GONE);
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getApr() - info.getAddapr(), 1)), (int) getResources().getDimension(R.dimen.dp30)));
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
            // Extra rate shown beside the base, e.g. VIP 0.5 plus added 1.0 shows "1.50%"; with
            // nothing left to invest the badge stays hidden.
            double jia = info.getVipPlusRate() + info.getAddapr();
            if (jia > 0) {
                if (MoneyUtils.roundToTwoDecimals(info.getAmount() - info.getHasInvestedAmount()) != 0) {
                    tv_fuli.setVisibility(View.VISIBLE);
                    ll_jiaxi1.setVisibility(View.VISIBLE);
                    tv_jiaxi.setText(MoneyUtils.formatTwoDecimals(jia) + "%");
                    tv_fuli.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            noticeToast.showWindow(view, 1, MoneyUtils.roundToDecimals(info.getApr() - info.getAddapr(), 1), MoneyUtils.roundToDecimals(info.getAddapr(), 1), MoneyUtils.roundToDecimals(info.getVipPlusRate(), 1));
                        }
                    });
                }
            }

        } else if (i == 1) {
            tv_fuli.setVisibility(View.GONE);
            ll_jiaxi1.setVisibility(View.GONE);
            // Mode 1 rounds to three decimals and uses a smaller percent sign between the two
            // numbers.
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getBaseApr(), 3)), (int) getResources().getDimension(R.dimen.dp30)));
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp15)));
            mSpannableStringBuilder.append("~");
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getTopApr(), 3)), (int) getResources().getDimension(R.dimen.dp30)));
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
        } else if (i == 2) {
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getApr() - info.getAddapr(), 1)), (int) getResources().getDimension(R.dimen.dp30)));
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
            tv_fuli.setVisibility(View.GONE);
            ll_jiaxi1.setVisibility(View.GONE);
            double jia = info.getVipPlusRate() + info.getAddapr();
            if (jia > 0) {
                if (MoneyUtils.roundToTwoDecimals(info.getAmount() - info.getHasInvestedAmount()) != 0) {
                    tv_fuli.setVisibility(View.VISIBLE);
                    ll_jiaxi1.setVisibility(View.VISIBLE);
                    tv_jiaxi.setText(MoneyUtils.formatTwoDecimals(jia) + "%");
                    tv_fuli.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            noticeToast.showWindow(view, 2, MoneyUtils.roundToDecimals(info.getApr() - info.getAddapr(), 1), MoneyUtils.roundToDecimals(info.getAddapr(), 1), MoneyUtils.roundToDecimals(info.getVipPlusRate(), 1));
                        }
                    });
                }
            }
        } else if (i == 3) {
            tv_fuli.setVisibility(View.GONE);
            ll_jiaxi1.setVisibility(View.GONE);
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getApr(), 3)), (int) getResources().getDimension(R.dimen.dp30)));
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
        }
        tv_apr.setText(mSpannableStringBuilder);
    }

    /**
     * Formats a day count as a large number followed by a smaller day unit; both branches produce
     * the same text, so product does not change the result.
     */
    private void setDayFont(TextView day, String s, int product) {
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        if (product == 0) {
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText(s, (int) getResources().getDimension(R.dimen.dp30)));
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText("天", (int) getResources().getDimension(R.dimen.dp18)));
            day.setText(mSpannableStringBuilder);
        } else {
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText(s, (int) getResources().getDimension(R.dimen.dp30)));
            mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText("天", (int) getResources().getDimension(R.dimen.dp18)));
            day.setText(mSpannableStringBuilder);
        }
    }

    /**
     * Shows the minimum investment as a large number followed by a smaller currency unit.
     */
    private void setMoneyFont(TextView day, BidDetailsInfo info) {
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText("" + info.getMinInvestAmount(), (int) getResources().getDimension(R.dimen.dp30)));
        mSpannableStringBuilder.append(MoneyUtils.absoluteSizeText("元", (int) getResources().getDimension(R.dimen.dp18)));
        day.setText(mSpannableStringBuilder);
    }

    /**
     * Chooses default coupons from a fresh bundle and re-prices the amount. When couponMutex is
     * set, status 0 clears both, 1 takes the first interest coupon and 3 the first cash-back
     * coupon; other statuses keep the current picks. Otherwise the first of each non-empty list is
     * used.
     */
    public void checkStatus(YouHuiBean bean) {

        if (bean.couponMutex) {
            switch (bean.status) {
                case 0:
                    interestVolumes = null;
                    returnCurrentVolumes = null;
                    tv_jiaxiquan.setText("不使用");
                    tv_fanxianquan.setText("不使用");
                    break;
                case 1:
                    interestVolumes = bean.interestVolumes.get(0);
                    returnCurrentVolumes = null;
                    tv_jiaxiquan.setText("加息" + bean.interestVolumes.get(0).value + "%");
                    tv_fanxianquan.setText("不使用");
                    break;
                case 3:
                    returnCurrentVolumes = bean.returnCurrentVolumes.get(0);
                    interestVolumes = null;
                    tv_fanxianquan.setText(bean.returnCurrentVolumes.get(0).value + "元");
                    tv_jiaxiquan.setText("不使用");
                    break;
            }

        } else {
            if (bean.interestVolumes == null || bean.interestVolumes.size() == 0) {
                interestVolumes = null;
                tv_jiaxiquan.setText("不使用");
            } else {
                interestVolumes = bean.interestVolumes.get(0);
                tv_jiaxiquan.setText("加息" + bean.interestVolumes.get(0).value + "%");
            }
            if (bean.returnCurrentVolumes == null || bean.returnCurrentVolumes.size() == 0) {
                returnCurrentVolumes = null;
                tv_fanxianquan.setText("不使用");
            } else {
                returnCurrentVolumes = bean.returnCurrentVolumes.get(0);
                tv_fanxianquan.setText(bean.returnCurrentVolumes.get(0).value + "元");
            }
        }

        // An empty amount resets both previews to zero; otherwise the price is recomputed, which
        // reads info, so this must run after setData.
        if (et_money.getText().toString().isEmpty()) {
            tv_shouyi.setText("0");
            tv_shouyi2.setText("0.00");
        } else {
            if (info.getProductId() == 10) {
                countGuanLiLv(Double.parseDouble(et_money.getText().toString()));
            } else {
                countLiLv(Double.parseDouble(et_money.getText().toString()));
            }
        }

    }

    // 返现券和加息券互斥时只能二选一
    public void setYouhui(ReturnInfo returnInfo, String type) {
        ((SoftInputBoard) autoPopLayout.softInputBoard).hidnMsg(false);
        // Any type text containing the cash-back keyword is treated as a cash-back coupon,
        // anything else as an interest coupon. With couponMutex set, choosing one clears the other
        // and its label.
        if (type.contains("返现")) {
            if (returnInfo == null) {
                returnCurrentVolumes = null;
                tv_fanxianquan.setText("不使用");
                // Clearing a cash-back coupon returns before re-pricing; only interest coupons
                // change the calculated earnings.
                return;
            } else {
                this.returnCurrentVolumes = returnInfo;
                if (youHuiBean.couponMutex) {
                    interestVolumes = null;
                    tv_fanxianquan.setText(returnInfo.value + "元");
                    tv_jiaxiquan.setText("不使用");
                } else {
                    tv_fanxianquan.setText(returnInfo.value + "元");
                }
            }
        } else {
            if (returnInfo == null) {
                interestVolumes = null;
                tv_jiaxiquan.setText("不使用");
            } else {
                interestVolumes = returnInfo;
                if (youHuiBean.couponMutex) {
                    returnCurrentVolumes = null;
                    tv_jiaxiquan.setText("加息" + returnInfo.value + "%");
                    tv_fanxianquan.setText("不使用");
                } else {
                    tv_jiaxiquan.setText("加息" + returnInfo.value + "%");
                }
            }
        }
        // Re-prices with the new coupon choice so the preview and the earnings passed to payDia
        // match it.
        if (et_money.getText().toString().isEmpty()) {
            tv_shouyi.setText("0");
            tv_shouyi2.setText("0.00");
        } else {
            if (info.getProductId() == 10) {
                countGuanLiLv(Double.parseDouble(et_money.getText().toString()));
            } else {
                countLiLv(Double.parseDouble(et_money.getText().toString()));
            }
        }
    }

    /**
     * Offers a recharge of the exact shortfall, passed as the "amount" extra; cancel just closes.
     */
    private void diaLog(final double lack) {
        new AlertDialog(this).builder().setMsg("账户可用余额不足").setTitle("")
                .setPositiveButton("充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(IntentUtil.newIntent(BidDetailActivity.this, NewRechargeActivity.class).putExtra("amount", lack));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Shows the amount in the middle of a three-part message, the number in a highlighted color at
     * 1.4 times size; confirming hands the dialog and amount to payDia.
     */
    private void showBuyDialog(final double monetry) {
        String msg = "您出借的\"" + info.getTitle() + "\"，需付款：";
        final AlertDialog dialog = new AlertDialog(this);
        dialog.builder();

        dialog.setMsg(CommonUtils.buildThreePartSpan(msg, String.valueOf(monetry), "元", "#666666", "#EB5D5D", "#666666", 1.0f, 1.4f, 1.0f));
        dialog.setTitle("确认付款");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDia(dialog, monetry);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * Collects coupon ids and the earnings figure and sends the purchase to the presenter. An
     * empty id string means no coupon of that kind.
     */
    private void payDia(AlertDialog alertDialog, double money) {
        String truebid = "";
        String bizType = "";
        info.getRepaymentTime().getStringTime();
        if (interestVolumes != null)
            truebid = interestVolumes.id + "";
        if (returnCurrentVolumes != null)
            bizType = returnCurrentVolumes.id + "";
        String shuyi;
        // Product 10 earnings are always for 365 days of daily compounding, whatever the ruler
        // shows: rate 6 percent and amount 10000 give about 618.31. Other products reuse the
        // tv_shouyi text from countLiLv.
        if (info.getProductId() == 10) {
            double base = Math.pow(1 + (info.getApr() / 100 + info.getVipPlusRate() / 100) / 365, 365);
            if (interestVolumes != null)
                base = Math.pow(1 + (info.getApr() / 100 + info.getVipPlusRate() / 100 + interestVolumes.value / 100) / 365, 365);
            base = base * money - money;
            shuyi = "" + MoneyUtils.roundToTwoDecimals(base);
        } else {
            shuyi = tv_shouyi.getText().toString();
        }
        mPresenter.confirmBid(shuyi, alertDialog, info, String.valueOf(money), truebid, bizType);
    }

    /**
     * Daily-compounded earnings for product 10 over the ruler's period, with an interest coupon's
     * rate added when one is selected. Rate 6 percent, no VIP, ruler at 3 gives 90 days: (1 + 0.06
     * / 365)^90 * 10000 - 10000 ≈ 149.03.
     */
    public void countGuanLiLv(Double nu) {
        if (info == null) {
            ToastUtil.showToast(this, "网络异常,刷新页面");
            return;
        }
        int period = 0;
        // Twelve steps of 30 days would be 360, so the last position is treated as a full year of
        // 365 days.
        if (scaleBar.getmPosition() == 12) {
            period = 365;
        } else {
            period = scaleBar.getmPosition() * 30;
        }
        double base = Math.pow(1 + (info.getApr() / 100 + info.getVipPlusRate() / 100) / 365, period);
        if (interestVolumes != null)
            base = Math.pow(1 + (info.getApr() / 100 + info.getVipPlusRate() / 100 + interestVolumes.value / 100) / 365, period);
        base = base * nu - nu;
        Double aDouble = MoneyUtils.roundToTwoDecimals(base);
        tv_shouyi2.setText("" + aDouble);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in baseView before teardown, so the shared Personal stops
        // calling initType on a destroyed activity.
        Personal.getInfo().removeDataChangeListener(personalChangeListener);
        super.onDestroy();
    }
}
