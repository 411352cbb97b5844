/*
 * Payment screen for investing a chosen amount in a bid, with optional discounts. init reads the
 * bid and amount from the launching intent, shows principal, term, annual rate and expected
 * return, and requests the user's available interest coupons, cash-back coupons and red packets.
 * onClick opens a picker for each discount kind; every pick writes to shared fields (interest,
 * volumes, red, redAmount, isUse, format) and refreshes the labels. Pressing pay first requires a
 * transaction password and enough balance, then payDia submits the investment with whatever ids
 * those fields hold at that moment.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.BidDetailsInfo;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.ActionSheetDialog;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.PayDialog;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.IntentUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@ViewInjector.ContentView(layoutId = R.layout.activity_bid_buy)
public class BidBuyActivity extends BaseActivity {

    /**
     * Unit suffix appended after every money figure shown on this screen.
     */
    private static final String endStr = "元";

    @ViewInjector.BindView(viewId = R.id.tv_benjin)
    private TextView tv_benjin;

    @ViewInjector.BindView(viewId = R.id.tv_zican)
    private TextView tv_zican;

    @ViewInjector.BindView(viewId = R.id.tv_qixian)
    private TextView tv_qixian;

    @ViewInjector.BindView(viewId = R.id.tv_nianshouyi)
    private TextView tv_nianshouyi;

    @ViewInjector.BindView(viewId = R.id.tv_yushouyi)
    TextView tv_yushouyi;

    @ViewInjector.BindView(viewId = R.id.tv_title)
    private TextView tv_title;

    @ViewInjector.BindView(viewId = R.id.tv_agree, onClick = true)
    private TextView tv_agree;

    @ViewInjector.BindView(viewId = R.id.rl_pay, onClick = true)
    private RelativeLayout rl_pay;

    @ViewInjector.BindView(viewId = R.id.tv_amount)
    TextView tv_amount;

    @ViewInjector.BindView(viewId = R.id.rl_fanxian, onClick = true)
    private RelativeLayout rl_fanxian;
    @ViewInjector.BindView(viewId = R.id.rl_jiaxi, onClick = true)
    private RelativeLayout rl_jiaxi;

    @ViewInjector.BindView(viewId = R.id.rl_hongbao, onClick = true)
    private RelativeLayout rl_hongbao;

    @ViewInjector.BindView(viewId = R.id.tv_jiaxiquan)
    TextView tv_jiaxiquan;
    @ViewInjector.BindView(viewId = R.id.tv_fanxianshow)
    TextView tv_fanxianshow;

    @ViewInjector.BindView(viewId = R.id.tv_hongbaoshow)
    TextView tv_hongbaoshow;

    /**
     * These start empty and are replaced as a whole when the coupon response arrives, so tapping a
     * picker before then opens nothing.
     */
    List<NewInfo> returnCurrentVolumes = new ArrayList<>();
    List<NewInfo> reds = new ArrayList<>();
    List<NewInfo> interestVolumes = new ArrayList<>();

    BidDetailsInfo bidInfo;
    /**
     * Read from the "amount" intent extra with a default of 0; this full figure is what the
     * investment request sends, even when a red packet is chosen.
     */
    int amounts;// 投资金额
    int day;// 天数
    /**
     * Repayment time text, passed on to the record screen after a successful payment.
     */
    String time;
    double shouyi;// 预期收益

    /**
     * An empty string means no discount of that kind is chosen; the three ids are sent as they
     * stand in the payment request.
     */
    String volumes = ""; // 返现券Id
    String red = ""; // 红包Id
    String interest = ""; // 加息券Id
    /**
     * True only while an interest coupon is selected; it decides whether format or shouyi is
     * reported as the expected return after payment.
     */
    boolean isUse = false;
    /**
     * Subtracted from amounts in the balance check, and set back to 0 whenever red is cleared, so
     * a stale value never lowers the required balance.
     */
    int redAmount = 0;// 红包金额
    /**
     * Kept so the pay button can skip opening a second dialog while one is showing, and so the
     * password can be read from it on confirm.
     */
    PayDialog dialog;
    /**
     * Expected return including the chosen interest coupon, rounded to two decimals; it is only
     * set once a coupon is picked.
     */
    double format;
    /**
     * Base expected return as text, used to restore the return label whenever the interest coupon
     * is dropped.
     */
    String yuji = "";

    @Override
    protected void init(DisplayMetrics metrics) {
        TitleBarHelper.setTitle(this, "支付");

        // There is no null check here, so the launching intent must carry a "bidInfo" extra or
        // init fails on the next line.
        bidInfo = (BidDetailsInfo) getIntent().getSerializableExtra("bidInfo");
        tv_title.setText(bidInfo.getTitle());
        day = bidInfo.getPeriod();
        tv_qixian.setText(day + "天");

        tv_zican.setText(bidInfo.getDescription());
        double e = bidInfo.getApr();
        tv_nianshouyi.setText(e + "%");

        amounts = getIntent().getIntExtra("amount", 0);
        String amountStr = String.valueOf(amounts);

        // yuji and shouyi come from the same calculation: yuji as display text, shouyi as the
        // number that coupon interest is later added to.
        yuji = "" + MoneyUtils.calcSimpleInterest(amounts, e, day);
        tv_benjin.setText(CommonUtils.buildTwoPartSpan(amountStr, endStr, "", "#EB5D5D", "#666666", 1, 1));
        tv_yushouyi.setText(CommonUtils.buildTwoPartSpan(yuji, endStr, "", "#EB5D5D", "#666666", 1, 1));

        time = bidInfo.getRepaymentTime().getStringTime();
        shouyi = MoneyUtils.calcSimpleInterest(amounts, e, day);
        // This label shows the amount to pay; the red packet handlers lower it and every clear
        // puts it back to the full amount.
        tv_amount.setText("¥" + getIntent().getIntExtra("amount", 0));

        // Keys and values are parallel arrays and must stay aligned by position; OPT 152 asks for
        // the coupons usable for this bid and amount.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "user_id", "bid", "amount"}, new String[]{"152", UserInfo.getInfo().getUserId(BidBuyActivity.this), bidInfo.getBid() + "",
                        getIntent().getIntExtra("amount", 0) + ""}, new JsonResponseCallback() {

            @Override
            public void getRespons(JSONObject object, String msg, boolean success) {
                Log.i("sb", object.toString());
                try {

                    new Gson();

                    // Each list is read from the array of the same name. If parsing throws, the
                    // empty catch leaves the count labels unchanged and any list already assigned
                    // keeps its new contents.
                    returnCurrentVolumes = JsonHelper.fromJsonArray(object, NewInfo.class, "returnCurrentVolumes");
                    reds = JsonHelper.fromJsonArray(object, NewInfo.class, "reds");
                    interestVolumes = JsonHelper.fromJsonArray(object, NewInfo.class, "interestVolumes");

                    // The counts show how many entries each picker will offer.
                    tv_jiaxiquan.setText("您有" + interestVolumes.size() + "张加息券可用");
                    tv_fanxianshow.setText("您有" + returnCurrentVolumes.size() + "张返现券可用");
                    tv_hongbaoshow.setText("您有" + reds.size() + "个红包可用");

                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_agree:
                // Opens the agreement screen, with extra "title" set to 1 to pick which text it
                // shows.
                intent = IntentUtil.newSingleTopIntent(this, CommissionActivity.class).putExtra("title", 1);
                startActivity(intent);
                break;
            case R.id.rl_pay:
                // A value of 0 means no transaction password is set; the prompt offers to set one,
                // and only its positive button (btn_pos) acts.
                if (UserInfo.getInfo().getPayisno() == 0) {
                    DialogUtils.showIconConfirmDialog(this, "您还未设置交易密码，请先设置", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_pos:
                                    startActivity(IntentUtil.newSingleTopIntent(BidBuyActivity.this, SettingPayPwdActivity.class).putExtra("type", 1));
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                    // Returns early so neither the balance check nor the pay dialog is reached
                    // without a password.
                    return;
                }

                if (dialog == null || !dialog.isShowing()) {
                    // The required balance is the full amount without a red packet and the amount
                    // minus redAmount with one; with amounts 1000 and redAmount 50, a balance of
                    // 950 is enough.
                    if (MoneyUtils.isNullOrEmpty(red)) {
                        if (UserInfo.getInfo().getBalance() < amounts) {
                            diaLog();
                            return;
                        }
                        payDia();
                    } else {
                        if (UserInfo.getInfo().getBalance() < (amounts - redAmount)) {
                            diaLog();
                            return;
                        }
                        payDia();
                    }
                }
                break;

            case R.id.rl_jiaxi:
                if (!interestVolumes.isEmpty()) {
                    // The first row, "不使用" (do not use), clears the interest coupon and restores
                    // the base expected return.
                    ActionSheetDialog dialogS = new ActionSheetDialog(this).builder().setTitle("加息券").setCancelable(true).setCanceledOnTouchOutside(true);
                    dialogS.addSheetItem("不使用", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int arg1) {
                            isUse = false;
                            interest = "";
                            tv_jiaxiquan.setText("不使用");

                            tv_yushouyi.setText(CommonUtils.buildTwoPartSpan(yuji, endStr, "", "#EB5D5D", "#666666", 1, 1));
                        }
                    });
                    // Each coupon row shows its rate with a percent sign and its expiry time as a
                    // second line.
                    for (final NewInfo info : interestVolumes) {
                        // Coupons with no end date get an empty one, so end_date.getStringTime()
                        // can be read safely when building the list row.
                        if (info.end_date == null) {
                            info.end_date = new TimeInfo();
                        }
                        dialogS.addSheetItem(info.value + "%", info.end_date.getStringTime(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int arg1) {
                                isUse = true;
                                interest = info.id;

                                // Locale.US fixes the decimal separator to a dot so Double.valueOf
                                // can parse the text back. If shouyi is 12.5 and the coupon adds
                                // 3.333, the sum 15.833 formats to "15.83" and format becomes
                                // 15.83.
                                DecimalFormat dFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                                // info.value must be numeric text, or Double.valueOf throws
                                // NumberFormatException.
                                format = Double.valueOf(dFormat.format(shouyi
                                        + MoneyUtils.calcSimpleInterest(amounts, Double.valueOf(info.value), day)));

                                tv_yushouyi.setText(CommonUtils.buildTwoPartSpan(String.valueOf(format), endStr, "", "#EB5D5D", "#666666", 1,
                                        1));

                                tv_jiaxiquan.setText(info.value + "%");
                                // When bidInfo.isCouponMutex() is true, only one kind of discount
                                // may be active: picking an interest coupon clears any cash-back
                                // coupon and red packet, and restores the payable amount to the
                                // full investment.
                                if (bidInfo.isCouponMutex()) {
                                    volumes = "";
                                    tv_fanxianshow.setText("不使用");
                                    red = "";
                                    tv_amount.setText("¥" + amounts);
                                    tv_hongbaoshow.setText("不使用");
                                    redAmount = 0;
                                }
                            }
                        });
                    }
                    dialogS.show();

                }
                break;
            case R.id.rl_fanxian:
                if (!returnCurrentVolumes.isEmpty()) {

                    ActionSheetDialog dialogS = new ActionSheetDialog(this).builder().setTitle("返现券").setCancelable(true).setCanceledOnTouchOutside(true);

                    dialogS.addSheetItem("不使用", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int arg1) {
                            // Clearing the cash-back coupon touches only volumes and its label;
                            // the other discounts stay as they are.
                            volumes = "";
                            tv_fanxianshow.setText("不使用");
                        }
                    });

                    // Same row layout as the interest picker, with the value shown in yuan.
                    for (final NewInfo info : returnCurrentVolumes) {
                        if (info.end_date == null) {
                            info.end_date = new TimeInfo();
                        }
                        dialogS.addSheetItem(info.value + "元", info.end_date.getStringTime(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int arg1) {
                                volumes = info.id;
                                tv_fanxianshow.setText(info.value + "元");

                                // When bidInfo.isCouponMutex() is true, a cash-back coupon excludes
                                // the other two: the interest coupon is dropped and the expected
                                // return goes back to the base figure in yuji.
                                if (bidInfo.isCouponMutex()) {
                                    isUse = false;
                                    interest = "";
                                    tv_jiaxiquan.setText("不使用");

                                    tv_yushouyi.setText(CommonUtils.buildTwoPartSpan(yuji, endStr, "", "#EB5D5D", "#666666", 1, 1));

                                    red = "";
                                    tv_hongbaoshow.setText("不使用");
                                    tv_amount.setText("¥" + amounts);
                                    redAmount = 0;
                                }
                            }
                        });
                    }

                    dialogS.show();

                }
                break;
            case R.id.rl_hongbao:
                if (!reds.isEmpty()) {

                    ActionSheetDialog dialogS = new ActionSheetDialog(this).builder().setTitle("红包").setCancelable(true).setCanceledOnTouchOutside(true);
                    dialogS.addSheetItem("不使用", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int arg1) {
                            // Clearing the red packet restores the full payable amount and zeroes
                            // redAmount so the balance check uses the full amount again.
                            red = "";
                            tv_amount.setText("¥" + amounts);
                            tv_hongbaoshow.setText("不使用");
                            redAmount = 0;
                        }
                    });

                    for (final NewInfo info : reds) {
                        if (info.end_date == null) {
                            info.end_date = new TimeInfo();
                        }
                        dialogS.addSheetItem(info.value + "元", info.end_date.getStringTime(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int arg1) {
                                red = info.id;
                                // info.value must be integer text here, since Integer.valueOf
                                // throws on a decimal such as "5.5".
                                redAmount = Integer.valueOf(info.value);

                                // Reads the same intent extra that filled amounts, so with an
                                // amount of 1000 and a red packet of "50" the label shows ¥950.
                                tv_amount.setText("¥"
                                        + (getIntent().getIntExtra("amount", 0) - Integer.valueOf(info.value)));
                                tv_hongbaoshow.setText(info.value + "元");
                                // When bidInfo.isCouponMutex() is true, a red packet excludes the
                                // other discounts; the expected return falls back to yuji because
                                // the interest coupon is removed.
                                if (bidInfo.isCouponMutex()) {
                                    volumes = "";
                                    tv_fanxianshow.setText("不使用");
                                    interest = "";
                                    isUse = false;
                                    tv_jiaxiquan.setText("不使用");
                                    tv_yushouyi.setText(CommonUtils.buildTwoPartSpan(yuji, endStr, "", "#EB5D5D", "#666666", 1, 1));
                                }
                            }
                        });
                    }
                    dialogS.show();

                }
                break;

            default:
                break;
        }
    }

    /**
     * Shown when the balance is too low. The recharge button opens the recharge screen if
     * getIsBindCard() is 1, and the add-bank-card screen otherwise.
     */
    private void diaLog() {
        new AlertDialog(this).builder().setMsg("账户可用余额不足").setTitle("")
                .setPositiveButton("充值", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (UserInfo.getInfo().getIsBindCard() == 1) {
                            startActivity(IntentUtil.newSingleTopIntent(BidBuyActivity.this, RechargeActivity.class));
                        } else {
                            startActivity(IntentUtil.newSingleTopIntent(BidBuyActivity.this, AddNewBankCardActivity.class));
                        }

                    }
                }).setNegativeButton("取消", new OnClickListener() {

            // The cancel handler does nothing of its own.
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Stores the dialog in the field before any click can reach the handler, which is why the
     * handler can read dialog.getInputPwd().
     */
    public void payDia() {
        dialog = DialogUtils.showPayDialog(this, new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_pos:
                        // OPT 16 sends the full amounts value, the entered password and the three
                        // discount ids; an empty id stands for no discount of that kind.
                        SignedApiRequests.getInstance().sendSignedRequest(BidBuyActivity.this,
                                new String[]{"OPT", "userId", "borrowId", "amount", "dealPwd", "interestVolume", "red",
                                        "returnCurrentVolume"},
                                new String[]{"16", UserInfo.getInfo().getUserId(BidBuyActivity.this), bidInfo.getBid() + "", amounts + "", dialog.getInputPwd(), interest,
                                        red, volumes},

                                new JsonResponseCallback() {
                                    @Override
                                    public void getRespons(JSONObject object, String msg, boolean success) {
                                        // The server message is shown whether or not the payment
                                        // succeeded.
                                        ToastUtil.showToast(BidBuyActivity.this, msg);
                                        if (success) {
                                            // Closes the bid detail screen and this screen through
                                            // the activity stack, then opens the investment record
                                            // screen.
                                            ActivityStack.finishActivity(BidDetailsActivity.class);
                                            ActivityStack.finishActivity(BidBuyActivity.class);

                                            // When an interest coupon was used, format carries the
                                            // raised return; otherwise the base shouyi is
                                            // reported.
                                            if (isUse) {

                                                startActivity(IntentUtil.newSingleTopIntent(BidBuyActivity.this, InvestmentRecordActivity.class)
                                                        .putExtra("title", bidInfo.getTitle()).putExtra("amount", amounts + "")
                                                        .putExtra("shouyi", format + "").putExtra("time", time));

                                            } else {
                                                startActivity(IntentUtil.newSingleTopIntent(BidBuyActivity.this, InvestmentRecordActivity.class)
                                                        .putExtra("title", bidInfo.getTitle()).putExtra("amount", amounts + "")
                                                        .putExtra("shouyi", shouyi + "").putExtra("time", time));
                                            }

                                            // The dialog is dismissed only on success; after a
                                            // failure it stays open so the password can be entered
                                            // again.
                                            dialog.dismiss();
                                        }
                                    }
                                });
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Filled by JsonHelper from the coupon response; value holds a percentage for interest coupons
     * and a yuan amount for cash-back coupons and red packets.
     */
    class Info {
        protected String id;
        protected String value;

    }

    class NewInfo extends Info {
        /**
         * Starts as an empty TimeInfo, but the pickers still replace a null end_date before
         * calling getStringTime().
         */
        private TimeInfo end_date = new TimeInfo();
    }

}
