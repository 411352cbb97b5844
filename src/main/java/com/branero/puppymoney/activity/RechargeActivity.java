/*
 * Lets the signed-in user top up an amount from one of their bank cards. init and the user-info
 * listener both fetch the card list with a signed request and show its first card through
 * initDate. The card row opens a picker whose returned position selects another card from the same
 * list. Submitting sends the amount and card id to the server, whose reply supplies the order
 * number, partner id, key, notify address, risk data and server time that constructPreCardPayOrder
 * turns into a signed PayOrder. PayExecutor runs the payment and posts its result to mHandler with
 * what = 1, and a success code opens the status screen and closes this one.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.UserInfoChangeListener;
import com.branero.puppymoney.entity.BankCardInfo;
import com.branero.puppymoney.entity.PayOrder;
import com.branero.puppymoney.entity.ServerTime;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.BitmapUtil;
import com.branero.puppymoney.util.DialogUtil;
import com.branero.puppymoney.util.EncryptUtil;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.PayExecutor;
import com.branero.puppymoney.util.PayUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

import android.text.Editable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang.StringUtils;

@ContentView(layoutId = R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {
    /**
     * Cards from the last successful fetch, replaced whole on each reply; the position the picker
     * returns is used as an index into this list.
     */
    public List<BankCardInfo> userList = new ArrayList<BankCardInfo>();
    @BindView(viewId = R.id.tv_name)
    private TextView tv_name;
    @BindView(viewId = R.id.bank_name)
    private TextView bank_name;
    @BindView(viewId = R.id.bank_number)
    private TextView bank_number;
    @BindView(viewId = R.id.et_money)
    EditText et_money;
    @BindView(viewId = R.id.showMsg, onClick = true)
    private TextView showMsg;
    @BindView(viewId = R.id.submit, onClick = true)
    RippleButtomLayout submit;
    @BindView(viewId = R.id.bank_card_detalis, onClick = true)
    private RelativeLayout bank_card_detalis;
    @BindView(viewId = R.id.bank_logo)
    private ImageView bank_logo;
    /**
     * The card that is shown and charged; it stays null until a fetch returns at least one card,
     * and while it is null a submit click sends nothing.
     */
    BankCardInfo bankCardInfo;

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(RechargeActivity.this, "充值");
        // Cards are fetched only when a user id is stored; if the reply has no cards, get(0)
        // throws and the empty catch leaves the views as they were.
        if (StringUtils.isNotBlank(com.branero.puppymoney.entity.UserInfo.getInfo().getUserId(RechargeActivity.this))) {
            SignedApiRequests.getInstance().sendSignedRequest(RechargeActivity.this, new String[]{"OPT", "id"}, new String[]{"98", com.branero.puppymoney.entity.UserInfo.getInfo().getUserId(RechargeActivity.this)}, new JsonResponseCallback() {
                @Override
                public void getRespons(JSONObject jo, String msg, boolean success) {
                    try {
                        userList = JsonHelper.fromJsonArray(jo, BankCardInfo.class, "userBanks");
                        bankCardInfo = userList.get(0);
                        initDate();
                    } catch (Exception e) {
                    }
                }
            });
        }
        // Submit starts disabled; only the amount watcher in setListeners enables it, once the
        // amount is above zero.
        submit.setEnabled(false);
        // Registered here and removed in onDestroy, so a change to the shared UserInfo while this
        // screen exists fetches the cards again.
        com.branero.puppymoney.entity.UserInfo.getInfo().setOnDataChangeListener(infoLi);
    }

    /**
     * Created with the activity, so it already exists when init registers it. Each change repeats
     * the fetch in init and disables submit again, and submit stays disabled until the amount is
     * edited.
     */
    UserInfoChangeListener infoLi = new UserInfoChangeListener() {
        @Override
        public void onChange(com.branero.puppymoney.entity.UserInfo info) {
            if (StringUtils.isNotBlank(com.branero.puppymoney.entity.UserInfo.getInfo().getUserId(RechargeActivity.this))) {
                SignedApiRequests.getInstance().sendSignedRequest(RechargeActivity.this, new String[]{"OPT", "id"}, new String[]{"98", com.branero.puppymoney.entity.UserInfo.getInfo().getUserId(RechargeActivity.this)}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject jo, String msg, boolean success) {
                        try {
                            userList = JsonHelper.fromJsonArray(jo, BankCardInfo.class, "userBanks");
                            bankCardInfo = userList.get(0);
                            initDate();
                        } catch (Exception e) {
                        }
                    }
                });
            }
            submit.setEnabled(false);
        }
    };

    /**
     * Fills the holder name, logo, bank name and masked number from bankCardInfo, so it must run
     * only after bankCardInfo is set.
     */
    final void initDate() {
        tv_name.setText(com.branero.puppymoney.entity.UserInfo.getInfo().getName());
        bank_logo.setImageBitmap(BitmapUtil.getBankLogo(this, bankCardInfo.getBankId()));
        bank_name.setText(bankCardInfo.getBank_name());
        // Keeps the first and last four characters around a fixed mask, e.g. 1234567890123456
        // becomes 1234**** ****3456; an account shorter than four characters throws here, and the
        // callers' catch blocks absorb it.
        bank_number.setText(bankCardInfo.getAccount().substring(0, 4) + "**** ****"
                + bankCardInfo.getAccount().substring(
                bankCardInfo.getAccount().length() - 4,
                bankCardInfo.getAccount().length()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showMsg:
                DialogUtil.show(RechargeActivity.this);
                break;
            case R.id.submit:
                if (bankCardInfo != null) {
                    // Kept for the reply, which checks the amount and passes it on to the payment
                    // order.
                    final String amount = et_money.getText().toString();
                    // The request carries the user id, the typed amount and the selected card's
                    // id; the reply holds the values that the payment order and its signature
                    // need.
                    SignedApiRequests.getInstance().sendSignedRequest(RechargeActivity.this, new String[]{"OPT", "id", "amount", "accountId"}, new String[]{"196", com.branero.puppymoney.entity.UserInfo.getInfo().getUserId(RechargeActivity.this), et_money.getText().toString(), bankCardInfo.getId() + ""}, new JsonResponseCallback() {
                        @Override
                        public void getRespons(JSONObject jo, String msg, boolean success) {
                            try {
                                if (success) {
                                    final String externalRefNumber = jo.getString("externalRefNumber"); //第三方订单号
                                    String oidPartner = jo.getString("OID_PARTNER");// 签名中用到 -- (商业伙伴编号)
                                    String md5Key = jo.getString("MD5_KEY");// 签名中用到 -- (商业伙伴秘钥)
                                    String notifyUrl = jo.getString("NOTIFY_URL");// 签名中用到 -- (商户的服务器通知地址)
                                    String riskItem = jo.getString("risk_item");
                                    // risk_item is itself a JSON string; only its
                                    // user_info_mercht_userno is read out, as the order's user id,
                                    // and the full string also goes into the order.
                                    Info info = JsonHelper.fromJsonString(riskItem, Info.class);
                                    String id = info.user_info_mercht_userno;// 商户的用户编号
                                    ServerTime serverTime = JsonHelper.fromJsonObject(jo.getJSONObject("now"), ServerTime.class);
                                    // Amounts below 1 are refused after the server has replied,
                                    // e.g. 0.5 shows the toast and no payment starts, while 1 or
                                    // more goes on to llpay.
                                    if (!CommonUtils.isEmpty(amount) && Double.valueOf(amount) < 1){
                                        ToastUtil.showToast(RechargeActivity.this, "充值金额小于1元");
                                    } else {
                                        llpay(externalRefNumber, amount, oidPartner, md5Key, notifyUrl, serverTime.getTime(), riskItem, id);
                                    }
                                } else {
                                    // On failure the server's msg field is shown; a reply without
                                    // it throws JSONException, which is only printed.
                                    ToastUtil.showToast(RechargeActivity.this, jo.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case R.id.bank_card_detalis:
                // Request code 0x125 is the one onActivityResult matches; type 1 is passed to the
                // picker as an extra.
                startActivityForResult(IntentUtil.newIntent(this, SelectBankCardActivity.class).putExtra("type", 1), 0x125);
                break;
            default:
                break;
        }
    }

    /**
     * Target for parsing the risk_item string; only the merchant user number field is mapped.
     */
    class Info {
        @SerializedName("user_info_mercht_userno")
        String user_info_mercht_userno;

        private Info() {
        }
    }

    /**
     * Builds and signs the order, serialises it with PayUtil.build and hands it to PayExecutor
     * with what = 1, the only value mHandler acts on; the argument out_time is given
     * externalRefNumber and becomes the order number.
     */
    final void llpay(String out_time, String money, String oid_partner, String md5key, String notice_url, String servertime, String risk_item, String userno) {
        PayOrder payOrder = constructPreCardPayOrder(out_time, money, oid_partner, md5key, notice_url, servertime, risk_item, userno);
        String mStrReq = PayUtil.build(payOrder);
        new PayExecutor().execute(mStrReq, mHandler, 1, RechargeActivity.this, false);
    }

    private PayOrder constructPreCardPayOrder(String out_time, String money, String oid_partner, String md5key, String notice_url, String servertime, String risk_item, String userno) {
        PayOrder order = new PayOrder();
        order.setBusi_partner("101001");
        order.setNo_order(out_time);
        order.setDt_order(servertime);
        order.setName_goods("充值");
        order.setNotify_url(notice_url); // 应答地址
        order.setSign_type("MD5");// 签名方式
        order.setValid_order("100");

        // Identity and card fields come from the shared UserInfo and the selected card, so
        // bankCardInfo must be non-null here, which the submit check ensures.
        order.setUser_id(userno);// 商户用户唯一标识
        order.setId_no(com.branero.puppymoney.entity.UserInfo.getInfo().getIdNo()); // 用户的身份证号码
        order.setAcct_name(com.branero.puppymoney.entity.UserInfo.getInfo().getName());// 银行用户名(真实姓名)
        order.setMoney_order(money);// 订单的充值金额
        order.setCard_no(bankCardInfo.getAccount());// 绑定的银行卡号
        order.setRisk_item(risk_item);

        order.setOid_partner(oid_partner);// 商户编号
        // 用 MD5 密钥对订单内容签名
        String sign = PayUtil.getSignContent(order);
        // Signing comes after every field is set because getSignContent reads the finished order;
        // a field set after this point would not be covered by sign.
        sign = EncryptUtil.signMd5(sign, md5key);
        order.setSign(sign);

        return order;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled. If the picker returns no Intent or a position
        // outside userList, the exception is caught and the current card stays; a missing position
        // extra selects index 0.
        switch (requestCode) {
            case 0x125:
                try {
                    int position = data.getIntExtra("position", 0);
                    bankCardInfo = userList.get(position);
                    initDate();
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Created with the activity; PayExecutor posts the payment result here as a String in msg.obj.
     */
    private Handler mHandler = createHandler();
    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String retCode;
                String retMsg;
                String resulted;
                String result = (String) msg.obj;
                // Only what = 1 is handled, the value llpay passes to PayExecutor.
                switch (msg.what) {
                    case 1:
                        resulted = result;
                        JSONObject objContent;
                        // PayUtil.parse turns the result string into JSON; optString yields an
                        // empty string for a missing field, so an absent ret_code falls through to
                        // the generic toast.
                        objContent = PayUtil.parse(resulted);
                        retCode = objContent.optString("ret_code");
                        retMsg = objContent.optString("ret_msg");
                        // Code 0000 shows the message, opens WithdrawStataasActivity with type
                        // true and status 0, and closes this screen.
                        if ("0000".equals(retCode)) {
                            ToastUtil.showToast(RechargeActivity.this, retMsg);
                            //到账状态
                            startActivity(IntentUtil.newIntent(RechargeActivity.this, WithdrawStataasActivity.class).putExtra("type",true).putExtra("status",0));
                            finish();
                            break;// 支付成功
                        } else if ("2008".equals(retCode)) {
                            String result_pay = objContent.optString("result_pay");
                            if ("PROCESSING".equalsIgnoreCase(result_pay)) {
                                ToastUtil.showToast(RechargeActivity.this, retMsg);
                            }
                            break;// 支付处理中
                        } else if ("1006".equalsIgnoreCase(retCode)) {
                            break;
                        }
                        ToastUtil.showToast(RechargeActivity.this, retMsg);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Keeps at most two decimals and enables submit only for an amount above zero.
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s_str = et_money.getText().toString();
                if (s_str.contains(".")) {
                    int begin = s_str.indexOf(".");
                    // More than two digits after the point get rounded, e.g. 12.345 has length 6
                    // with the point at 2, 6 − 2 = 4 > 3, so the text becomes the result of
                    // MoneyUtils.roundToTwoDecimals with the cursor at its end; 12.34 gives 3 and
                    // is kept. setText fires this watcher again with the new text.
                    if (s_str.length() - begin > 3) {
                        String formatted = "" + MoneyUtils.roundToTwoDecimals(Double.valueOf(s_str));
                        et_money.setText(formatted);
                        et_money.setSelection(formatted.length());
                    }
                }
                // s_str still holds the text from before any rewrite above. A lone point is
                // replaced by 0., and otherwise the rounded value decides whether submit is
                // enabled.
                if (s_str.length() > 0) {
                    if (s_str.equals(".")) {
                        et_money.setText("0.");
                        et_money.setSelection("0.".length());
                    } else if (MoneyUtils.roundToTwoDecimals(Double.valueOf(s_str)) > 0) {
                        submit.setEnabled(true);
                    } else {
                        submit.setEnabled(false);
                    }
                } else {
                    submit.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in init, so later UserInfo changes no longer reach this
        // screen once it is destroyed.
        com.branero.puppymoney.entity.UserInfo.getInfo().removeDataChangeListener(infoLi);
        super.onDestroy();
    }
}
