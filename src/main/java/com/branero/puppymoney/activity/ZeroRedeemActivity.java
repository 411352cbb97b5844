/*
 * Shows a redeem screen for one investment passed in as a serialized FullBid and lets the user
 * redeem either to the account balance or to a bank card. init fills the labels from the bid,
 * derives the account state from Personal, and requests the user's bank cards (OPT 197). The first
 * card returned feeds setData, which derives the card amount money. The field state (1 balance, 2
 * card) is shared by onClick, payDia and submitData and picks which amount is shown and sent.
 * Submitting goes through payDia, and a successful reply opens RedeemResultActivity.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.entity.FullBid;
import com.branero.puppymoney.entity.NewBankCardInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.MsgDialog;
import com.branero.puppymoney.ui.PayDialog;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.BitmapUtil;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * redeem
 * 零存整取
 */

@ViewInjector.ContentView(layoutId = R.layout.activity_zero_redeem)
public class ZeroRedeemActivity extends BaseActivity {

    /**
     * Pull-to-refresh container; a pull empties userList and reloads the bank cards.
     */
    @ViewInjector.BindView(viewId = R.id.scrollView)
    private PullToRefreshScrollView pullListview;
    @ViewInjector.BindView(viewId = R.id.tv_redeem_title)
    private TextView tv_redeem_title;
    @ViewInjector.BindView(viewId = R.id.tv_zero_lilv)
    private TextView tv_zero_lilv;
    @ViewInjector.BindView(viewId = R.id.tv_zero_touzi)
    private TextView tv_zero_touzi;
    @ViewInjector.BindView(viewId = R.id.tv_zero_fanxian)
    private TextView tv_zero_fanxian;
    @ViewInjector.BindView(viewId = R.id.tv_zero_qixian)
    private TextView tv_zero_qixian;
    @ViewInjector.BindView(viewId = R.id.tv_zero_suoding)
    private TextView tv_zero_suoding;
    @ViewInjector.BindView(viewId = R.id.tv_zero_lixi)
    private TextView tv_zero_lixi;
    @ViewInjector.BindView(viewId = R.id.tv_zero_yuji)
    private TextView tv_zero_yuji;
    @ViewInjector.BindView(viewId = R.id.tv_zero_amount)
    private TextView tv_zero_amount;
    @ViewInjector.BindView(viewId = R.id.rl_bank, onClick = true)
    private RelativeLayout rl_bank;
    @ViewInjector.BindView(viewId = R.id.iv_bank_icon)
    private ImageView iv_bank_icon;
    @ViewInjector.BindView(viewId = R.id.tv_bank_text)
    private TextView tv_bank_text;
    @ViewInjector.BindView(viewId = R.id.tv_bank_num)
    private TextView tv_bank_num;
    @ViewInjector.BindView(viewId = R.id.tv_bank_point)
    private TextView tv_bank_point;
    @ViewInjector.BindView(viewId = R.id.rl_yinhang, onClick = true)
    private RelativeLayout rl_yinhang;
    @ViewInjector.BindView(viewId = R.id.cb_bank)
    private CheckBox cb_bank;
    @ViewInjector.BindView(viewId = R.id.rl_yue, onClick = true)
    private RelativeLayout rl_yue;
    @ViewInjector.BindView(viewId = R.id.tv_yue_text, onClick = true)
    private TextView tv_yue_text;
    @ViewInjector.BindView(viewId = R.id.cb_yue)
    private CheckBox cb_yue;
    @ViewInjector.BindView(viewId = R.id.tv_zero_shouyi)
    private TextView tv_zero_shouyi;


    private PayDialog dia;

    private ScrollView scrollView;
    /**
     * Bid read from the "fullBid" extra; when the extra is missing it stays null, the labels keep
     * their layout text and balance stays 0.
     */
    private FullBid investInfo;
    /**
     * The same listener instance is registered on Personal in init and removed in onDestroy, so
     * the reference must be kept for the removal to match.
     */
    private PersonalChangeListener infoChangeLi;
    /**
     * balance is the bid's invest amount. profit comes from withdrawProfit in the card response
     * and stays 0 until a response carries it.
     */
    private double balance, profit;
    private String terrace;
    /**
     * codes holds the card tail as an int, and money is the card amount set in setData (0 until a
     * card loads). monNum is the amount checked before submitting.
     */
    private int codes, money, monNum;
    private MsgDialog dialog;
    private String bankID;

    /**
     * Cards accumulate here through addAll on each response and are reset only by a
     * pull-to-refresh. The list is also passed whole to SelectBankCardActivity.
     */
    public ArrayList<NewBankCardInfo> userList = new ArrayList<NewBankCardInfo>();
    /**
     * Starts at 1 to match cb_yue being checked in init.
     */
    private int state = 1;//1是账户余额，2是银行卡
    /**
     * Stays -2 until initType runs. onClick lets a redemption proceed only when this is -1, and
     * otherwise opens BankUpdateActivity.
     */
    private int type = -2;

    @Override
    protected void init(DisplayMetrics disPlayMetrics) {
        TitleBarHelper.setTitle(this, "赎回");
        TitleBarHelper.setRightText(this, "提交", this);
        // The checkboxes ignore direct taps, so the selection changes only through the row clicks
        // in onClick, which keep exactly one of them checked.
        cb_yue.setClickable(false);
        cb_bank.setClickable(false);
        cb_yue.setChecked(true);
        if (getIntent().hasExtra("fullBid")) {
            investInfo = (FullBid) getIntent().getSerializableExtra("fullBid");
        }
        if (investInfo != null) {
            tv_redeem_title.setText(investInfo.getTitle());
            // zero_type 1 shows a rate range from baseApr to topApr; any other value shows the
            // single apr.
            if (investInfo.getZero_type() == 1) {
                tv_zero_lilv.setText("浮动利率:" + investInfo.getBaseApr() + "% ~ " + investInfo.getTopApr() + "%");
            } else {
                tv_zero_lilv.setText("浮动利率:" + investInfo.getApr() + "%");
            }
            tv_zero_touzi.setText("投资金额:" + String.valueOf(investInfo.getInvest_amount()) + "元");
            tv_zero_fanxian.setText("固定返现:" + investInfo.getPreyield() + "元");
            tv_zero_qixian.setText("投资期限:" + investInfo.getBid_period() + "天");
            tv_zero_suoding.setText("锁定期限:" + investInfo.getLockPeriod() + "天");
            // Only when lock_before is 1 are the earned interest, current annual rate and maximum
            // yield lines shown and filled; otherwise they are hidden.
            if (investInfo.getLock_before() == 1) {
                tv_zero_lixi.setVisibility(View.VISIBLE);
                tv_zero_yuji.setVisibility(View.VISIBLE);
                tv_zero_shouyi.setVisibility(View.VISIBLE);
                tv_zero_lixi.setText("所得利息:" + investInfo.getCurInterest() + "元");
                tv_zero_yuji.setText("当日年化:" + investInfo.getCurRate() + "%");
                tv_zero_shouyi.setText("最高收益:" + investInfo.getMaxinterest() + "元");
            } else {
                tv_zero_lixi.setVisibility(View.GONE);
                tv_zero_yuji.setVisibility(View.GONE);
                tv_zero_shouyi.setVisibility(View.GONE);
            }
            // The amount is truncated to int wherever it is shown or submitted, so 1000.75 appears
            // and is sent as 1000.
            balance = investInfo.getInvest_amount();
        }
        // Computes type from the current Personal snapshot; the listener below recomputes it
        // whenever Personal reports a change.
        initType(Personal.getInfo());
        pullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A fresh list keeps the addAll in getBankInfo from appending the same cards
                // twice, so index 0 is the first card of the new response.
                userList = new ArrayList<NewBankCardInfo>();
                getBankInfo();
            }
        });
        infoChangeLi = new PersonalChangeListener() {

            @Override
            public void onChange(Personal info) {
                // Any exception from initType is ignored, leaving type at its previous value.
                try {
                    initType(info);
                } catch (Exception e1) {

                }

            }
        };
        Personal.getInfo().setOnDataChangeListener(infoChangeLi);
        getBankInfo();
    }

    private void initType(Personal info) {
        type = AccountHelper2.computeAccountState(info.getIsOpenAccount(),
                info.getIsBindCard(), info.getIsSetPassword(),
                info.getIsAutoInvest(), info.getIsDebtAssignment());

    }

    private void getBankInfo() {
        // Keys and values are parallel arrays, so each value must stay at the same index as its
        // key.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{
                        "OPT", "id"}, new String[]{"197",
                        Personal.getInfo().getUserId(ZeroRedeemActivity.this)},
                new JsonResponseCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void getRespons(JSONObject b, String msg,
                                           boolean success) {
                        try {
                            // Stops the refresh indicator before the result is checked, so it ends
                            // on failure as well as success.
                            if (pullListview.isRefreshing()) {
                                pullListview.onRefreshComplete();
                            }
                            if (success) {
                                List<NewBankCardInfo> list = JsonHelper
                                        .fromJsonArray(b,
                                                NewBankCardInfo.class,
                                                "bankAccounts");
                                // notice2 replaces the hint text only when present and non-null;
                                // otherwise the previous text stays.
                                if (b.has("notice2") && !b.isNull("notice2")) {
                                    String notice2 = b.getString("notice2");
                                    tv_bank_point.setText(notice2);
                                }
                                if (b.has("withdrawProfit") && !b.isNull("withdrawProfit")) {
                                    profit = b.getDouble("withdrawProfit");
                                }
                                // With cards, the first one drives the bank row and money; with
                                // none, money keeps its earlier value (0 at first), so the card
                                // route shows 0.
                                if (list != null && !list.isEmpty()) {
                                    userList.addAll(list);
                                    setData(userList.get(0));
                                } else {
                                    if (state == 1) {
                                        tv_zero_amount.setText(CommonUtils.buildThreePartSpan("当前可赎回：",
                                                (int) balance + "元", "", "#666666", "#fa5f62", "#666666", 1f, 1.4f, 1f));
                                    } else if (state == 2) {
                                        tv_zero_amount.setText(CommonUtils.buildThreePartSpan("当前可赎回：",
                                                money + "元", "", "#666666", "#fa5f62", "#666666", 1f, 1.4f, 1f));
                                    }
                                }
                            } else {
                                // On failure the server message is only toasted; userList and the
                                // labels are left as they were.
                                ToastUtil.showToast(ZeroRedeemActivity.this, msg);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Fills the bank row from one card, remembers it for submission, derives money, and redraws
     * the amount for the current state. A null card changes nothing.
     */
    public void setData(NewBankCardInfo bank) {
        if (bank != null) {
            // The last four characters of the account are parsed as an int. An account shorter
            // than four characters, or with non-digits there, throws; when called from getBankInfo
            // the catch there absorbs it after the bank name is already set.
            tv_bank_text.setText(bank.getBank_name());
            // last four digits of the card number
            codes = Integer
                    .parseInt(bank.getAccount().substring(
                            bank.getAccount().length() - 4,
                            bank.getAccount().length()));
            tv_bank_num.setText("尾号" + codes);
            iv_bank_icon.setImageBitmap(BitmapUtil.getBankLogo(
                    ZeroRedeemActivity.this, bank.getBankId()));
            // The bounded value from MoneyUtils is cast to int, dropping any fraction before it is
            // shown or submitted.
            money = (int) MoneyUtils.calcBoundedAmount(balance, profit,
                    Double.valueOf(bank.getWithdrawLimit()));
            // terrace and bankID are kept for submitData and the result screen.
            terrace = bank.getBank_name();
            bankID = String.valueOf(bank.getId());
            // Redraws the amount for whichever route is selected, because a card load also happens
            // while the balance route is active.
            if (state == 1) {
                tv_zero_amount.setText(CommonUtils.buildThreePartSpan("当前可赎回：",
                        (int) balance + "元", "", "#666666", "#fa5f62", "#666666", 1f, 1.4f, 1f));
            } else if (state == 2) {
                tv_zero_amount.setText(CommonUtils.buildThreePartSpan("当前可赎回：",
                        money + "元", "", "#666666", "#fa5f62", "#666666", 1f, 1.4f, 1f));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // right_tv is the title bar's submit text, registered with this listener in init.
        if (v.getId() == R.id.right_tv) {
            // The tap is ignored while CommonUtils.isThrottled() reports true.
            if (!CommonUtils.isThrottled()) {
                if (type == -1) {
                    if (state == 1) {
                        monNum = (int) balance;
                    } else if (state == 2) {
                        monNum = money;
                    }
                    // A balance of 0.6 truncates to monNum 0, so the user gets the no-amount toast
                    // instead of a submission.
                    if (monNum <= 0) {
                        ToastUtil.showToast(ZeroRedeemActivity.this, "当前没有可赎回金额");
                    } else {
                        payDia();
                    }
                } else {
                    startActivity(IntentUtil.newIntent(ZeroRedeemActivity.this, BankUpdateActivity.class));
                }
            }
        } else if (v.getId() == R.id.rl_bank) {
            // The card route is selected before SelectBankCardActivity opens, which receives the
            // card list, balance, profit and type 1.
            state = 2;
            if (!cb_bank.isChecked()) {
                cb_bank.setChecked(true);
                cb_yue.setChecked(false);
            }
            Intent intent = new Intent(ZeroRedeemActivity.this, SelectBankCardActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", userList);
            bundle.putDouble("balance", balance);
            bundle.putDouble("profit", profit);
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_yue || v.getId() == R.id.tv_yue_text) {
            if (!cb_yue.isChecked()) {
                cb_yue.setChecked(true);
                cb_bank.setChecked(false);
            }
            // The balance route always shows the truncated balance, whatever card is loaded.
            state = 1;
            tv_zero_amount.setText(CommonUtils.buildThreePartSpan("当前可赎回：",
                    (int) balance + "元", "", "#666666", "#fa5f62", "#666666", 1f, 1.4f, 1f));
        } else if (v.getId() == R.id.rl_yinhang) {
            // Switches to the card route without opening the selector and shows money from the
            // last setData call.
            if (!cb_bank.isChecked()) {
                cb_bank.setChecked(true);
                cb_yue.setChecked(false);
            }
            state = 2;
            tv_zero_amount.setText(CommonUtils.buildThreePartSpan("当前可赎回：",
                    money + "元", "", "#666666", "#fa5f62", "#666666", 1f, 1.4f, 1f));
        }
    }

    /**
     * The balance route submits at once with no bank or code. The card route first asks for an SMS
     * code in a MsgDialog and submits from its confirm button.
     */
    private void payDia() {
        if (state == 1) {
            // Balance redemption sends empty redeemType, bankId and phoneCode.
            submitData(String.valueOf((int) balance), String.valueOf(investInfo.getId()), "", "", "", "");
        } else if (state == 2) {
            dialog = new MsgDialog(this);
            StringBuffer buffer = new StringBuffer();
            // Masks the mobile as its first three characters, four asterisks, then everything from
            // index 7; "abcdefghijk" becomes "abc****hijk". The number must have at least seven
            // characters.
            if (!MoneyUtils.isNullOrEmpty(Personal.getInfo().getMobile())) {
                buffer.append(Personal.getInfo().getMobile().substring(0, 3));
                buffer.append("****");
                buffer.append(Personal.getInfo().getMobile()
                        .substring(7, Personal.getInfo().getMobile().length()));
            }
            String content = "本次交易需要短信确认，校验码已发送\n至您手机" + buffer.toString();
            dialog.setContent("赎回验证", content, "确认");
            dialog.show();
            // A code is requested as soon as the dialog shows and again each time its send button
            // is tapped.
            dialog.sendMsg();
            dialog.setSendOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.sendMsg();
                }
            });
            dialog.setSureOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty code is rejected with a toast and nothing is sent.
                    if (CommonUtils.isEmpty(dialog.getMsgCode())) {
                        ToastUtil.showToast(ZeroRedeemActivity.this, "请输入验证码");
                    } else {
                        if (!CommonUtils.isThrottled()) {
                            // Card redemption sends money, redeemType "1", the remembered bankID
                            // and the entered code.
                            submitData(String.valueOf(money), String.valueOf(investInfo.getId()), "1", bankID, dialog.getMsgCode(), "");
                        }
                    }

                }
            });
        }

    }

    /**
     * Posts the redemption (OPT 250) with the user id, the amount, the invest id, the route fields
     * and the bid's bid_type. The key names must stay exactly as written here.
     */
    private void submitData(String redeemAmount, String investId, String redeemType, String bankId, String phoneCode, String remark) {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{
                        "OPT", "id", "redeedAmount", "investId", "redeedType", "bankId", "phoneCode", "bid_type"},
                new String[]{"250", Personal.getInfo().getUserId(ZeroRedeemActivity.this), redeemAmount, investId, redeemType, bankId, phoneCode, String.valueOf(investInfo.getBid_type())},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject b, String msg, boolean success) {
                        // The server message is toasted on both success and failure.
                        ToastUtil.showToast(ZeroRedeemActivity.this, msg);
                        try {
                            if (success) {
                                String time = "";
                                // arriveMsg becomes the "time" extra for the result screen and
                                // stays empty when absent.
                                if (b.has("arriveMsg") && !b.isNull("arriveMsg")) {
                                    time = b.getString("arriveMsg");
                                }
                                // The balance route labels the destination as the account balance
                                // with code 0; the card route keeps the card name and tail from
                                // setData.
                                if (state == 1) {
                                    terrace = "账户余额";
                                    codes = 0;
                                } else if (state == 2) {
                                    // The dialog exists only on the card route, so only that route
                                    // dismisses it.
                                    dialog.disDialog();
                                }
                                Intent intent = null;
                                if (state == 1) {
                                    intent = IntentUtil.newIntent(ZeroRedeemActivity.this,
                                            RedeemResultActivity.class)
                                            .putExtra("time", time)
                                            .putExtra("money", balance)
                                            .putExtra("terrace", terrace)
                                            .putExtra("code", codes);
                                } else if (state == 2) {
                                    intent = IntentUtil.newIntent(ZeroRedeemActivity.this,
                                            RedeemResultActivity.class)
                                            .putExtra("time", time)
                                            .putExtra("money", (double) money)
                                            .putExtra("terrace", terrace)
                                            .putExtra("code", codes);
                                }
                                // intent is set only for state 1 or 2, the only values onClick
                                // assigns.
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            // If building the result fails, the card route still dismisses its
                            // dialog.
                            if (state == 1) {
                            } else if (state == 2) {
                                dialog.disDialog();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregisters from Personal before destruction so later data changes no longer reach this
        // activity.
        Personal.getInfo().removeDataChangeListener(infoChangeLi);
        super.onDestroy();
    }
}
