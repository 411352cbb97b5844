/*
 * Lets the user redeem an investment, passed in as the "bidInfo" extra, either to the account
 * balance (state 1) or to a bank card (state 2). init fills the summary views, works out the
 * account state through AccountHelper2 and loads the user's bank cards with request OPT 197. The
 * first card and the returned profit feed setData, which derives the card-side limit money.
 * Tapping the right title text checks the typed amount against balance or money and calls payDia.
 * payDia submits at once for the balance, or for a card first shows an SMS code dialog. submitData
 * sends request OPT 250 and, on success, opens RedeemResultActivity with the amount, the target
 * name and the card tail.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.entity.BidInvestInfo;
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
 * @category 赎回
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_redeem)
public class RedeemActivity extends BaseActivity {

    /**
     * Cards returned by the server. getBankInfo appends to this list, setData uses element 0 as
     * the default card, and the whole list is handed to SelectBankCardActivity.
     */
    public ArrayList<NewBankCardInfo> userList = new ArrayList<NewBankCardInfo>();

    @ViewInjector.BindView(viewId = R.id.scrollView)
    private PullToRefreshScrollView pullListview;

    @ViewInjector.BindView(viewId = R.id.tv_redeem_title)
    private TextView tv_redeem_title;
    @ViewInjector.BindView(viewId = R.id.tv_redeem_lilv)
    private TextView tv_redeem_lilv;
    @ViewInjector.BindView(viewId = R.id.tv_redeem_qixian)
    private TextView tv_redeem_qixian;
    @ViewInjector.BindView(viewId = R.id.tv_redeem_suoding)
    private TextView tv_redeem_suoding;
    @ViewInjector.BindView(viewId = R.id.tv_redeem_shouyi)
    private TextView tv_redeem_shouyi;
    @ViewInjector.BindView(viewId = R.id.tv_redeem_touzi)
    private TextView tv_redeem_touzi;
    @ViewInjector.BindView(viewId = R.id.tv_redeem_yuji)
    private TextView tv_redeem_yuji;
    @ViewInjector.BindView(viewId = R.id.et_amount)
    private EditText et_amount;

    @ViewInjector.BindView(viewId = R.id.cb_bank)
    private CheckBox cb_bank;
    @ViewInjector.BindView(viewId = R.id.cb_yue)
    private CheckBox cb_yue;

    @ViewInjector.BindView(viewId = R.id.tv_redeem_all, onClick = true)
    private TextView tv_redeem_all;

    @ViewInjector.BindView(viewId = R.id.rl_bank, onClick = true)
    private RelativeLayout rl_bank;
    @ViewInjector.BindView(viewId = R.id.rl_yue, onClick = true)
    private RelativeLayout rl_yue;
    @ViewInjector.BindView(viewId = R.id.rl_yinhang, onClick = true)
    private RelativeLayout rl_yinhang;

    @ViewInjector.BindView(viewId = R.id.iv_bank_icon)
    private ImageView iv_bank_icon;
    @ViewInjector.BindView(viewId = R.id.tv_bank_text)
    private TextView tv_bank_text;
    @ViewInjector.BindView(viewId = R.id.tv_bank_num)
    private TextView tv_bank_num;

    @ViewInjector.BindView(viewId = R.id.tv_yue_text, onClick = true)
    private TextView tv_yue_text;
    @ViewInjector.BindView(viewId = R.id.tv_bank_point)
    private TextView tv_bank_point;

    private BidInvestInfo investInfo;

    /**
     * Amount the investment can redeem now, taken from getCanRedeed. It is truncated to int
     * wherever it is shown or compared, so 1250.8 becomes 1250.
     */
    private double balance;

    /**
     * Last four account digits, parsed as an int for the 尾号 text and for the result page.
     * submitData sets it to 0 for a balance redemption so the result page leaves out the tail.
     */
    private int codes;
    private PersonalChangeListener infoChangeLi;

    /**
     * Value of withdrawProfit from the card response. It must be stored before setData runs,
     * because it feeds the card-side limit.
     */
    private double profit;

    /**
     * Card-side redeemable amount, computed in setData from balance, profit and the card's
     * withdraw limit. It stays 0 until a card is loaded.
     */
    private int money;

    //默认为余额 1，为银行卡 2
    private int state = 1;

    /**
     * Account state from AccountHelper2. Only -1 lets a redemption go ahead; -2 is the value
     * before initType runs.
     */
    private int type = -2;

    /**
     * Target name shown on the result page: the card's bank name, replaced by 账户余额 when redeeming
     * to the balance.
     */
    private String terrace;

    /**
     * Amount text copied from et_amount just before submitting. The success callback reads this
     * field, not submitData's parameter, to fill the result page.
     */
    private String amount;

    /**
     * SMS confirmation dialog, created only for a bank-card redemption. submitData dismisses it
     * after a successful response.
     */
    private MsgDialog dialog;

    private PayDialog dia;

    /**
     * Server id of the selected card, sent as bankId with a card redemption.
     */
    private String bankID;

    private ScrollView scrollView;

    /**
     * Upper limit for the typed amount, chosen at submit time: (int) balance in state 1, money in
     * state 2.
     */
    private int monNum;

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setupTopBar(this, "赎回");
        setTAG("赎回");
        TitleBarHelper.setRightText(this, "提交", this);
        // The checkboxes only mirror the choice. Taps go to the row handlers in onClick, which
        // switch state and keep one of the two boxes checked.
        cb_yue.setClickable(false);
        cb_bank.setClickable(false);
        cb_yue.setChecked(true);
        // Without this extra investInfo stays null, the summary views keep their layout text, and
        // balance stays 0.
        if (getIntent().hasExtra("bidInfo")) {
            investInfo = (BidInvestInfo) getIntent()
                    .getSerializableExtra("bidInfo");
        }
        if(investInfo != null){
            tv_redeem_title.setText(investInfo.getTitle());
            tv_redeem_lilv.setText("浮动利率:" + investInfo.getApr() );
            tv_redeem_touzi.setText("投资金额:" + investInfo.getAmount() + "元");
            tv_redeem_shouyi.setText("所得收益:" + investInfo.getNowShouyi() + "元");
            tv_redeem_qixian.setText("投资期限:"+investInfo.getQixian());
            tv_redeem_suoding.setText("锁定期限:"+investInfo.getSdq());
            tv_redeem_yuji.setText("当日年化:"+investInfo.getNowApr());
            balance = investInfo.getCanRedeed();
        }
        pullListview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // getBankInfo appends to userList, so a fresh list is needed here or each
                        // refresh would add every card again.
                        userList = new ArrayList<NewBankCardInfo>();
                        getBankInfo();
                    }
                });

        // Computes the account state now, and again whenever Personal reports a change. If a
        // change throws, the exception is ignored and the previous type is kept.
        initType(Personal.getInfo());
        infoChangeLi = new PersonalChangeListener() {
            @Override
            public void onChange(Personal p) {
                try {
                    initType(p);
                } catch (Exception e) {

                }
            }
        };
        Personal.getInfo().setOnDataChangeListener(infoChangeLi);
        // 获取用户银行卡信息
        getBankInfo();
    }

    /**
     * 初始化账户状态
     */
    private void initType(final Personal p) {
        // The result picks onClick's submit path: -1 allows a redemption, and any other value
        // sends the user to BankUpdateActivity.
        type = AccountHelper2.computeAccountState(p.getIsOpenAccount(),
                p.getIsBindCard(), p.getIsSetPassword(),
                p.getIsAutoInvest(), p.getIsDebtAssignment());
    }

    private void getBankInfo() {
        // Request OPT 197, sent with the user id, returns the cards under bankAccounts plus the
        // optional notice2 and withdrawProfit fields.
        SignedApiRequests.getInstance().sendSignedRequest(this,
                new String[]{"OPT", "id",}, new String[]{"197",
                        Personal.getInfo().getUserId(RedeemActivity.this),}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject result, String err, boolean ok) {
                        try {
                            // Ends the pull-to-refresh animation whether or not the request
                            // succeeded.
                            if (pullListview.isRefreshing()) {
                                pullListview.onRefreshComplete();
                            }
                            if (ok) {

                                List<NewBankCardInfo> tempList = JsonHelper.fromJsonArray(result, NewBankCardInfo.class,
                                        "bankAccounts");
//                                提现公告
                                if(result.has("notice2") && !result.isNull("notice2")){
                                    String s = result.getString("notice2");
                                    tv_bank_point.setText(s);
                                }
//                                可提现收益
                                if (result.has("withdrawProfit") && !result.isNull("withdrawProfit")) {
                                    profit = result.getDouble("withdrawProfit");
                                }

                                // With no cards only the balance limit is known. In state 2, money
                                // is still whatever an earlier setData left, or 0 if none ran.
                                if (tempList == null || tempList.isEmpty()) {
                                    et_amount.setText("");
                                    if (state == 1) {
                                        et_amount.setHint("当前可赎回" + (int) balance + "元");
                                    } else if (state == 2) {
                                        et_amount.setHint("当前可赎回" + money + "元");
                                    }
                                } else {
                                    userList.addAll(tempList);
                                    // The first card becomes the default target. profit is already
                                    // stored by this point, which setData relies on.
                                    setData(userList.get(0));
                                }
                            } else {
                                ToastUtil.showToast(RedeemActivity.this,err);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }


//    设置银行卡信息
    public void setData(NewBankCardInfo info) {
        if (info != null) {
            tv_bank_text.setText(info.getBank_name());
            // Parses the last four characters of the account number as an int. An account ending
            // in 4321 shows as 尾号4321.
            codes = Integer.parseInt(info.getAccount().substring(
                    info.getAccount().length() - 4,
                    info.getAccount().length()));
            tv_bank_num.setText("尾号" + codes);
            iv_bank_icon.setImageBitmap(BitmapUtil.getBankLogo(
                    this, info.getBankId()));
            // The card-side limit combines balance, profit and the card's withdrawLimit through
            // MoneyUtils.calcBoundedAmount, then is truncated to int.
            money = (int) MoneyUtils.calcBoundedAmount(
                    balance,profit,
                    Double.valueOf(info.getWithdrawLimit()).doubleValue());
            terrace = info.getBank_name();
            bankID = String.valueOf(info.getId());

            // Clears any typed amount, since the limit may have changed, and puts the limit for
            // the current target in the hint.
            et_amount.setText("");
            if (state == 1) {
                et_amount.setHint("当前可赎回" + (int) balance + "元");
            } else if(state == 2){
                et_amount.setHint("当前可赎回" + money + "元");
            }
        }
    }
        @Override
    public void onClick(View view) {
        switch (view.getId()) {
//            确定赎回
            case R.id.right_tv:
                // The submit does nothing while CommonUtils.isThrottled returns true.
                if(!CommonUtils.isThrottled()){
                    String amount = et_amount.getText().toString();
                    if (type == -1) {
                        if (state == 1) {
                            monNum = (int) balance;
                        } else if (state == 2) {
                            monNum = money;
                        }

                        // The checks run in order: empty input, then amount above monNum, then
                        // MoneyUtils.isDivisible against 100. For example, with balance 1250 in
                        // state 1, input 1300 fails the limit check and 1200 goes on to the
                        // divisibility check. Only input that passes all three reaches payDia.
                        if (CommonUtils.isEmpty(amount)) {
                            ToastUtil.showToast(RedeemActivity.this,"请输入赎回金额");
                        } else if (Integer.parseInt(amount) > monNum) {
                            ToastUtil.showToast(RedeemActivity.this,"输入金额不能大于可赎回金额");
                        } else if (!MoneyUtils.isDivisible(Integer.parseInt(amount), 100.0)) {
                            ToastUtil.showToast(RedeemActivity.this,"赎回金额不是100整数倍");
                        } else {
                            payDia();
                        }
                    } else {
                        startActivity(IntentUtil.newIntent(RedeemActivity.this, BankUpdateActivity.class));
                    }
                }

                break;
                // Choosing the card row switches to state 2 and opens SelectBankCardActivity with
                // the card list, balance and profit. The amount hint is not updated here.
                case R.id.rl_bank:
                    state = 2;
//                    未选中时选中银行卡
                    if (!cb_bank.isChecked()) {
                        cb_bank.setChecked(true);
                        cb_yue.setChecked(false);
                    }
                    Intent intent = new Intent(RedeemActivity.this,
                            SelectBankCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", userList);
                    bundle.putDouble("balance", balance);
                    bundle.putDouble("profit", profit);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                // Both the row and its label make the balance the target, then clear the amount
                // and show the balance limit in the hint.
                case R.id.rl_yue:
                case R.id.tv_yue_text:
                    if (!cb_yue.isChecked()) {
                        cb_yue.setChecked(true);
                        cb_bank.setChecked(false);
                    }
                    state = 1;
                    et_amount.setText("");
                    et_amount.setHint("当前可赎回" + (int) balance + "元");
                    break;
                // Switches to the card target using the current money limit, without opening the
                // card picker.
                case R.id.rl_yinhang:
                    if (!cb_bank.isChecked()) {
                        cb_bank.setChecked(true);
                        cb_yue.setChecked(false);
                    }
                    state = 2;
                    et_amount.setText("");
                    et_amount.setHint("当前可赎回" + money + "元");
                    break;
                // Fills in the full limit for the current target, using the same values the submit
                // check uses.
                case R.id.tv_redeem_all:
                    if (state == 1) {
                        et_amount.setText(String.valueOf((int) balance));
                    } else if(state == 2){
                        et_amount.setText(String.valueOf(money));
                    }
                    break;
        }

    }

//    提交赎回
    private void payDia(){
        // A balance redemption submits at once, with empty redeedType, bankId and phoneCode.
        if (state == 1) {
            amount = et_amount.getText().toString();
            submitData(amount, investInfo.getId(), "", "", "", null);
        } else if (state == 2) {
            // A card redemption needs an SMS code. The dialog is shown and a code is requested
            // right away; the send button requests another, and the confirm button submits with
            // redeedType 1, bankID and the entered code.
            dialog = new MsgDialog(RedeemActivity.this);
//            默认隐藏手机中间4位
            StringBuffer buffer = new StringBuffer();
            // Masks the mobile number as its first three characters, four asterisks, then
            // everything from index 7 on. An 11-digit number therefore keeps its first three and
            // last four digits.
            if (!MoneyUtils.isNullOrEmpty(Personal.getInfo()
                    .getMobile())) {
                buffer.append(Personal.getInfo().getMobile()
                        .substring(0, 3));
                buffer.append("****");
                buffer.append(Personal.getInfo().getMobile()
                        .substring(7, Personal.getInfo().getMobile().length()));
            }

            String cont = "本次交易需要短信确认，校验码已发送\n至您手机" + buffer.toString();
            dialog.setContent("赎回验证", cont, "确认");
            dialog.show();

            dialog.sendMsg();
            dialog.setSendOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.sendMsg();
                }
            });
            dialog.setSureOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty code only shows a toast, and the dialog stays open.
                    if (CommonUtils.isEmpty(dialog.getMsgCode())) {
                        ToastUtil.showToast(RedeemActivity.this, "请输入验证码");
                        return;
                    } else {
                        amount = et_amount.getText().toString();
                        // As with the first submit, nothing is sent while CommonUtils.isThrottled
                        // returns true.
                        if (!CommonUtils.isThrottled()) {
                            submitData(amount, investInfo.getId(), "1", bankID, dialog.getMsgCode(), "");
                        }
                    }
                }
            });
        }
    }

    private void submitData(String amount, String investId, String type, String bankId, String code, String react) {
        // Request OPT 250 carries the user id, amount, investment id, redeedType, bankId and
        // phoneCode.
        SignedApiRequests.getInstance().sendSignedRequest(
                this,
                new String[]{"OPT", "id", "redeedAmount", "investId", "redeedType", "bankId", "phoneCode"},
                new String[]{"250", Personal.getInfo().getUserId(this),
                        amount, investId, type, bankId, code
                }, new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject result, String err, boolean ok) {
                        // The server's message is shown as a toast whether or not the request
                        // succeeded.
                        ToastUtil.showToast(RedeemActivity.this, err);
                        if (ok) {
                            try {
                                String time = "";
                                // arriveMsg, if present, goes to the result page as its time text;
                                // otherwise that text is an empty string.
                                if(result.has("arriveMsg") && !result.isNull("arriveMsg")){
                                    time = result.getString("arriveMsg");
                                }

                                // For the balance, the target becomes 账户余额 and codes becomes 0,
                                // which makes RedeemResultActivity leave out the card tail.
                                if (state == 1) {
                                    terrace = "账户余额";
                                    codes = 0;
                                } else if (state == 2) {
                                    dialog.disDialog();
                                }

                                startActivity(
                                        IntentUtil.newIntent(RedeemActivity.this, RedeemResultActivity.class)
                                                .putExtra("time", time)
                                                .putExtra("money", Double.valueOf(RedeemActivity.this.amount))
                                                .putExtra("terrace", terrace)
                                                .putExtra("code", codes)
                                );

                            } catch (Exception e) {
                                // If building the result page fails, a card redemption still
                                // closes its SMS dialog.
                                if (state == 1) {

                                } else if (state == 2) {
                                    dialog.disDialog();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in init, so Personal no longer calls initType on this
        // destroyed activity.
        Personal.getInfo().removeDataChangeListener(infoChangeLi);
        super.onDestroy();
    }
}
