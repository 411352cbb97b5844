/*
 * Shows the user's bank card and account details from the shared Personal info, and offers adding
 * or unbinding a card. iniData fills the views and picks which sections to show from the computed
 * account state. It runs once in init, and again each time Personal reports a change through the
 * listener registered there and removed in onDestroy. Pulling the scroll view asks AccountHelper2
 * to refresh the account, and iniData stops the pull indicator. Unbinding asks the server for a
 * page and opens it in RuleWebviewActivity.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：我的银行卡
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_my_bank)
public class MyBankCardActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.iv_bank_add, onClick = true)
    private ImageView iv_bank_add;
    @ViewInjector.BindView(viewId = R.id.tv_bank_unite, onClick = true)
    private TextView tv_bank_unite;
    @ViewInjector.BindView(viewId = R.id.ll_bank_elect)
    private LinearLayout ll_bank_elect;
    @ViewInjector.BindView(viewId = R.id.ll_bank_unite)
    private LinearLayout ll_bank_unite;
    @ViewInjector.BindView(viewId = R.id.iv_bank_icons)
    private ImageView iv_bank_icons;
    @ViewInjector.BindView(viewId = R.id.tv_bank_title)
    private TextView tv_bank_title;
    @ViewInjector.BindView(viewId = R.id.tv_bank_number)
    private TextView tv_bank_number;
    @ViewInjector.BindView(viewId = R.id.tv_bank_yue)
    private TextView tv_bank_yue;
    @ViewInjector.BindView(viewId = R.id.tv_bank_name)
    private TextView tv_bank_name;
    @ViewInjector.BindView(viewId = R.id.tv_bank_nums)
    private TextView tv_bank_nums;
    @ViewInjector.BindView(viewId = R.id.scrollView)
    private PullToRefreshScrollView pullListview;
    private ScrollView scrollView;
    private PersonalChangeListener infoChangeLi;
    /**
     * Account state from AccountHelper2.computeAccountState. At -2 no branch in iniData matches,
     * so the layout's own visibility stands.
     */
    private int type = -2;


    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setTitle(this, "我的银行卡");
    }


    @Override
    protected void init(DisplayMetrics dm) {

        iniData(Personal.getInfo());
        // Registered on Personal so that account updates redraw this screen. Exceptions from
        // iniData are swallowed, so a failed redraw does not escape the listener.
        infoChangeLi = new PersonalChangeListener() {
            @Override
            public void onChange(Personal data) {
                try {
                    iniData(data);
                } catch (Exception e) {
                }
            }
        };
        Personal.getInfo().setOnDataChangeListener(infoChangeLi);

        //刷新获取最新数据
        pullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The pull only starts the refresh; the indicator is stopped in iniData.
                AccountHelper2.refreshAccountInfo(MyBankCardActivity.this);
            }
        });

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_bank_add) {
            //跳转-更新银行卡界面
            if(!CommonUtils.isThrottled()){
                startActivity(IntentUtil.newIntent(MyBankCardActivity.this, BankUpdateActivity.class));
            }

        } else if (view.getId() == R.id.tv_bank_unite) {

            if(!CommonUtils.isThrottled()){
                // Unbinding is offered only when the bank balance is exactly 0, and the
                // confirmation then calls uniteCard. Otherwise a single-button dialog explains why
                // the card cannot be unbound.
                if (Personal.getInfo().getBankBalance() == 0) {
                    new AlertDialog(MyBankCardActivity.this).builder().setMsg("确定解绑银行卡?")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    uniteCard();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }}).show();
                } else {
                    DialogUtils.showSingleButtonDialog(this, "无法解绑！\n电子账户余额和债权金额均为0才可解绑。");
                }
            }

        }

    }


    //初始化赋值
    private void iniData(Personal info) {
        // The pull indicator is stopped first, so each data update ends a pending refresh.
        if (pullListview.isRefreshing()) {
            pullListview.onRefreshComplete();
        }
        // With null info the views keep their text and type keeps its last value, so visibility
        // follows the previous state.
        if (info != null) {
            //计算账户状态
            type = AccountHelper2.computeAccountState(info.getIsOpenAccount(), info.getIsBindCard(), info.getIsSetPassword(), info.getIsAutoInvest(), info.getIsDebtAssignment());
            tv_bank_nums.setText(info.getAccountIds());
            tv_bank_yue.setText("账户余额：" + MoneyUtils.formatGrouped(info.getBankBalance(), 2) + "元");
            tv_bank_name.setText("账户姓名：" + info.getRealsName());
            tv_bank_title.setText(info.getBankName());
            tv_bank_number.setText(info.getBankCardNo());
            ImageLoader2.with(MyBankCardActivity.this).load(ApiConfig.baseUrl + info.getBankImage()).placeholder(R.mipmap.default_touxiang).into(iv_bank_icons);
        }
        // States -1, 1 and 2 show the account and unbind sections and hide the add button. State 3
        // shows the account section and the add button only, and state 0 shows just the add
        // button.
        if (type == -1 || type == 1 || type == 2) {
            ll_bank_elect.setVisibility(View.VISIBLE);
            ll_bank_unite.setVisibility(View.VISIBLE);
            iv_bank_add.setVisibility(View.GONE);
        } else if (type == 3) {
            ll_bank_elect.setVisibility(View.VISIBLE);
            ll_bank_unite.setVisibility(View.GONE);
            iv_bank_add.setVisibility(View.VISIBLE);
        } else if (type == 0) {
            ll_bank_elect.setVisibility(View.GONE);
            ll_bank_unite.setVisibility(View.GONE);
            iv_bank_add.setVisibility(View.VISIBLE);
        }
    }

    //解绑银行卡
    private void uniteCard() {
        // Requests the unbind page for this user. On success the reply's "html" string goes as the
        // "path" extra, with state 1, to the web view screen. On failure the server message is
        // toasted, and a missing "html" field is only printed.
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(MyBankCardActivity.this, true, 2,
                new String[]{"userId", "type", "retUrl"},
                new String[]{Personal.getInfo().getUserId(this), "unbindCardPage", "RevokeCard"},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String message, boolean success) {
                        try {
                            if (success) {
                                String html = response.getString("html");
                                startActivity(IntentUtil.newIntent(MyBankCardActivity.this, RuleWebviewActivity.class)
                                        .putExtra("title", "解绑银行卡").putExtra("path", html).putExtra("state", 1));
                            } else {
                                ToastUtil.showToast(MyBankCardActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in init, so later Personal changes no longer reach this
        // activity's views.
        Personal.getInfo().removeDataChangeListener(infoChangeLi);
        super.onDestroy();
    }


}
