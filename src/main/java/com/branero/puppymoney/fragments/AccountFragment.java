/*
 * Shows the account page: it fills the title and balance texts from the shared UserInfo, fetches
 * experience-account figures over a signed request, and lays out a seven-entry grid plus clickable
 * rows and buttons that start activities. The root view is built once and cached, so injection,
 * the first data fill and init run only on the first onCreateView of an instance. init fires
 * setAccount, hooks pull-to-refresh to setAccount plus AccountHelper.refreshUserInfo, and
 * registers a listener on UserInfo that re-runs iniData on every change; onDestroy unregisters it.
 * The account state that iniData stores in type decides where the bank card, bid, withdraw and
 * recharge entries lead.
 */
package com.branero.puppymoney.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ItemViewProvider;
import com.branero.puppymoney.activity.BankUpdateActivity;
import com.branero.puppymoney.activity.CashCodeActivity;
import com.branero.puppymoney.activity.ExperienceActivity;
import com.branero.puppymoney.activity.FreezeMoneyActivity;
import com.branero.puppymoney.activity.FundRecordActivity;
import com.branero.puppymoney.activity.InviteBidActivity;
import com.branero.puppymoney.activity.MyBankCardActivity;
import com.branero.puppymoney.activity.MyCouponActivity;
import com.branero.puppymoney.activity.MyInvestmentActivity;
import com.branero.puppymoney.activity.MyInviteActivity;
import com.branero.puppymoney.activity.MyMessageActivity;
import com.branero.puppymoney.activity.NewRechargeActivity;
import com.branero.puppymoney.activity.NewWithdrawaActivity;
import com.branero.puppymoney.activity.SumMoneyActivity;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.UserInfoChangeListener;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.LineGridView;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.WordFlow;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.DisplayUtils;
import com.branero.puppymoney.util.IconLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的 界面
 *
 * @废弃
 */
@ViewInjector.ContentView(layoutId = R.layout.frag_account)
@Deprecated
public class AccountFragment extends BaseFragment implements View.OnClickListener {
    @ViewInjector.BindView(viewId = R.id.rl_score_2, onClick = true)
    private RelativeLayout rl_score_2;
    @ViewInjector.BindView(viewId = R.id.rl_score_3, onClick = true)
    private RelativeLayout rl_score_3;
    @ViewInjector.BindView(viewId = R.id.rl_score_4, onClick = true)
    private RelativeLayout rl_score_4;
    @ViewInjector.BindView(viewId = R.id.tv_tixian, onClick = true)
    private TextView tv_tixian;
    @ViewInjector.BindView(viewId = R.id.tv_chongzhi, onClick = true)
    private TextView tv_chongzhi;
    @ViewInjector.BindView(viewId = R.id.tv_sums_no)
    private TextView tv_sums_no;
    @ViewInjector.BindView(viewId = R.id.tv_score_1)
    private TextView tv_score_1;
    @ViewInjector.BindView(viewId = R.id.tv_score_2)
    private TextView tv_score_2;
    @ViewInjector.BindView(viewId = R.id.tv_score_3)
    private TextView tv_score_3;
    @ViewInjector.BindView(viewId = R.id.tv_score_4)
    private TextView tv_score_4;
    @ViewInjector.BindView(viewId = R.id.scrollView)
    private PullToRefreshScrollView scrollView;
    /**
     * Inner ScrollView taken from the pull-to-refresh wrapper in init.
     */
    private ScrollView scroll;
    private View rootView;//缓存Fragment view
    @ViewInjector.BindView(viewId = R.id.gv_main)
    private LineGridView gridView;
    @ViewInjector.BindView(viewId = R.id.ll_sum, onClick = true)
    private LinearLayout ll_sum;
    /**
     * Set after the first fill attempt in onCreateView, even if iniData threw.
     */
    private boolean isInit = false;
    private BaseListAdapter mAdapter;
    /**
     * Backing list of the grid adapter, rebuilt from resName in init; grid positions index into
     * it.
     */
    private List<String> listStr = new ArrayList<>();
    /**
     * Order fixes the grid positions: index 0 to 6 matches the onItemClick cases, and each
     * position also picks its icon through position + 14.
     */
    private String[] resName = {
            "我的投资", "资金记录", "优惠券", "我的邀请", "我的银行卡", "约标", "我的消息"};
    @ViewInjector.BindView(viewId = R.id.rl_topbar)
    RelativeLayout rl_topbar;
    @ViewInjector.BindView(viewId = R.id.right_tv, onClick = true)
    private TextView right_tv;
    @ViewInjector.BindView(viewId = R.id.center_tv)
    WordFlow center_tv;
    /**
     * Kept in a field so onDestroy can remove the same instance from UserInfo.
     */
    private UserInfoChangeListener infoChangeLi;
    /**
     * These five experience figures are filled by setAccount, stay 0.0 until a successful response
     * supplies each key, and are forwarded to ExperienceActivity.
     */
    private double holdAmount;
    private double sumBuy;
    private double sumIncome;
    private double yesterdayIncome;
    private double currentRate;
    /**
     * Stays -2 until iniData computes it; the navigation code only tests -1 and 0, so with -2
     * withdraw and recharge go to BankUpdateActivity and the bank card entry opens
     * MyBankCardActivity.
     */
    private int type = -2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = ViewInjector.injectFragmentViews(this);
            // Only a user with a non-empty id gets the first fill; any exception is swallowed and
            // isInit is still set, so this branch runs at most once per instance.
            if (!isInit && !MoneyUtils.isNullOrEmpty(UserInfo.getInfo().getId())) {
                try {
                    iniData(UserInfo.getInfo());
                } catch (Exception e) {
                }
                isInit = true;
            }
            init();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void iniData(UserInfo userInfo) throws Exception {
        // Every call, including those from the UserInfo listener, first ends a running
        // pull-to-refresh, so the spinner stops once new user data arrives.
        if (scrollView != null && scrollView.isRefreshing()) {
            scrollView.onRefreshComplete();
        }
        if (userInfo != null) {
            // Combines the five account flags through AccountHelper into the state that the click
            // handlers test.
            type = AccountHelper.computeAccountState(userInfo.getIsOpenAccount(), userInfo.getIsBindCard(), userInfo.getIsSetPassword(), userInfo.getIsAutoInvest(), userInfo.getIsDebtAssignment());
            double freezeNo = userInfo.getWaitForProfit() + userInfo.getSumSubsidy();
            double sums = userInfo.getBalance() + userInfo.getFreeze() + userInfo.getTaBill();
            double account_money = userInfo.getBalance();
            // Frozen total adds five parts, e.g. getWithdrawals 100 + getSumSubsidy 5 +
            // getWaitForProfit 20 + getTaBill 0 + getRecruitment 50 = 175, shown in tv_score_2.
            double hasFreeze_money = userInfo.getWithdrawals() + userInfo.getSumSubsidy() + userInfo.getWaitForProfit() + userInfo.getTaBill() + userInfo.getRecruitment();
            // Earned total likewise adds profit, coupon, return volume, experience gold and
            // received subsidy, shown in tv_score_3.
            double hasProfit_money = userInfo.getProfit() + userInfo.getCoupon() + userInfo.getReturnVolume() + userInfo.getExperienceGoldBy() + userInfo.getSumGotSubsidy();
            if (MoneyUtils.isNullOrEmpty(userInfo.getRealName()))
                center_tv.setText("未实名");
            else
                center_tv.setText(userInfo.getRealName());
            // The headline uses getTotalAssets directly; every amount goes through
            // MoneyUtils.formatGrouped with 2.
            tv_sums_no.setText(MoneyUtils.formatGrouped(userInfo.getTotalAssets(), 2));
            tv_score_1.setText(MoneyUtils.formatGrouped(account_money, 2));
            tv_score_2.setText(MoneyUtils.formatGrouped(hasFreeze_money, 2));
            tv_score_3.setText(MoneyUtils.formatGrouped(hasProfit_money, 2));
        } else {
            // With a null user only the title resets; the amount texts keep whatever they showed
            // before.
            center_tv.setText("未实名");
        }
    }

    private void init() {
        // Starts the experience-account request before the rest of the setup.
        setAccount();
        setTAG("账户");
        scrollView.getRefreshableView().smoothScrollTo(0, 20);
        // Clearing first keeps the list at exactly seven entries if init runs again.
        listStr.clear();
        for (int i = 0; i < resName.length; i++) {
            listStr.add(resName[i]);
        }
        rl_topbar.setBackgroundColor(getResources().getColor(R.color.home_red));
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("暗号");
        right_tv.setTextColor(Color.parseColor("#ffffff"));
        center_tv.setTextColor(Color.parseColor("#ffffff"));
        // Keeps the grid from taking focus inside the scroll view.
        gridView.setFocusable(false);
        scroll = scrollView.getRefreshableView();
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reloads both the experience figures and the user data.
                setAccount();
                AccountHelper.refreshUserInfo(getActivity());
            }
        });
        infoChangeLi = new UserInfoChangeListener() {
            @Override
            public void onChange(UserInfo info) {
                try {
                    iniData(info);
                } catch (Exception e) {
                }
            }
        };
        // From here on every UserInfo change re-runs iniData on this fragment's views until
        // onDestroy removes the listener.
        UserInfo.getInfo().setOnDataChangeListener(infoChangeLi);
        mAdapter = new BaseListAdapter<String>(getActivity(), listStr,
                new ItemViewProvider() {
                    @Override
                    public View getView(LayoutInflater inflater, int position, View convertView,
                                        ViewGroup parent) {
                        // Recycles convertView when one is given; otherwise inflates item_find.
                        if (convertView == null) {
                            convertView = inflater.inflate(R.layout.item_find, null);
                        }
                        ImageView image = (ImageView) convertView.findViewById(R.id.iv_novice_guidance);
                        TextView name = (TextView) convertView.findViewById(R.id.name);
                        IconLoader.loadIcon(getActivity(), image, position + 14);
                        name.setText(listStr.get(position));
                        // Each cell is at least a third of the screen width tall, e.g. 360 px on a
                        // screen 1080 px wide.
                        convertView.setMinimumHeight(DisplayUtils.getScreenWidth() / 3);
                        return convertView;
                    }
                });
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow resName order.
                switch (position) {
                    case 0:
                        startActivity(IntentUtil.newIntent(getActivity(), MyInvestmentActivity.class));
                        break;
                    case 1:
                        startActivity(IntentUtil.newIntent(getActivity(), FundRecordActivity.class));
                        break;
                    case 2:
                        startActivity(IntentUtil.newIntent(getActivity(), MyCouponActivity.class));
                        break;
                    case 3:
                        startActivity(IntentUtil.newIntent(getActivity(), MyInviteActivity.class));
                        break;
                    case 4:
                        // State 0 sends the bank card entry to BankUpdateActivity; every other
                        // state, including the initial -2, opens MyBankCardActivity.
                        if (type == 0)
                            startActivity(IntentUtil.newIntent(getActivity(), BankUpdateActivity.class));
                        else
                            startActivity(IntentUtil.newIntent(getActivity(), MyBankCardActivity.class));
                        break;
                    case 5:
                        // Only state -1 opens the bid page; other states go to BankUpdateActivity.
                        if (type == -1)
                            startActivity(IntentUtil.newIntent(getActivity(), InviteBidActivity.class));
                        else
                            startActivity(IntentUtil.newIntent(getActivity(), BankUpdateActivity.class));
                        break;
                    case 6:
                        startActivity(IntentUtil.newIntent(getActivity(), MyMessageActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void setAccount() {
        // Sends a signed request with parameters OPT and id, the latter being the current user id;
        // the callback acts only on success and ignores failures silently.
        SignedApiRequests.getInstance().sendSignedRequest(getActivity(),
                new String[]{"OPT", "id"},
                new String[]{"188", UserInfo.getInfo().getId()},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject result, String debugMessage, boolean success) {
                        if (success) {
                            try {
                                // getJSONObject throws if experienceAccount is absent; the catch
                                // below then only prints, and all five values stay as they were.
                                JSONObject experienceAccount = result.getJSONObject("experienceAccount");
                                // Each key is read only when present and not null, so a missing
                                // key keeps the previous value; only holdAmount is also shown, in
                                // tv_score_4.
                                if (experienceAccount.has("holdAmount") && !experienceAccount.isNull("holdAmount")) {
                                    holdAmount = experienceAccount.getDouble("holdAmount");
                                    tv_score_4.setText(MoneyUtils.formatGrouped(holdAmount, 2));
                                }
                                if (experienceAccount.has("sumBuy") && !experienceAccount.isNull("sumBuy")) {
                                    sumBuy = experienceAccount.getDouble("sumBuy");
                                }
                                if (experienceAccount.has("sumIncome") && !experienceAccount.isNull("sumIncome")) {
                                    sumIncome = experienceAccount.getDouble("sumIncome");
                                }
                                if (experienceAccount.has("currentRate") && !experienceAccount.isNull("currentRate")) {
                                    currentRate = experienceAccount.getDouble("currentRate");
                                }
                                if (experienceAccount.has("yesterdayIncome") && !experienceAccount.isNull("yesterdayIncome")) {
                                    yesterdayIncome = experienceAccount.getDouble("yesterdayIncome");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_tv) {
            startActivity(IntentUtil.newIntent(getActivity(), CashCodeActivity.class));
        } else if (v.getId() == R.id.rl_score_2) {
            startActivity(IntentUtil.newIntent(getActivity(), FreezeMoneyActivity.class));
        } else if (v.getId() == R.id.rl_score_3) {
            startActivity(IntentUtil.newIntent(getActivity(), SumMoneyActivity.class));
        } else if (v.getId() == R.id.rl_score_4) {
            // Forwards the five experience figures last received by setAccount, 0.0 for any not
            // yet received.
            startActivity(IntentUtil.newIntent(getActivity(), ExperienceActivity.class).putExtra("sumBuy", sumBuy).putExtra("holdAmount", holdAmount)
                    .putExtra("sumIncome", sumIncome).putExtra("currentRate", currentRate).putExtra("yesterdayIncome", yesterdayIncome));
        } else if (v.getId() == R.id.tv_tixian) {
            // Only state -1 reaches the withdraw page, with extras type 3 and isRecharge 1; other
            // states are sent to BankUpdateActivity.
            if (type == -1)
                startActivity(IntentUtil.newIntent(getActivity(), NewWithdrawaActivity.class).putExtra("type", 3).putExtra("isRecharge", 1));
            else
                startActivity(IntentUtil.newIntent(getActivity(), BankUpdateActivity.class));
        } else if (v.getId() == R.id.tv_chongzhi) {
            // Same gate as withdraw; the recharge page gets extra type 3.
            if (type == -1)
                startActivity(IntentUtil.newIntent(getActivity(), NewRechargeActivity.class).putExtra("type", 3));
            else
                startActivity(IntentUtil.newIntent(getActivity(), BankUpdateActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters before teardown so the shared UserInfo stops calling iniData on this
        // fragment's views.
        UserInfo.getInfo().removeDataChangeListener(infoChangeLi);
        super.onDestroy();
    }

}
