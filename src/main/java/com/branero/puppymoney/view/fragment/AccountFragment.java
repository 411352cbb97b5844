/*
 * Shows the logged-in user's account summary: balances, pending returns, income, trial funds, a
 * monthly investing target and a VIP badge, plus a grid of shortcuts and buttons that open related
 * screens. initView fills the title bar from the cached Personal record, asks the AssetPresenter
 * for month and user data, and registers a listener on Personal so later profile updates refresh
 * the page. The presenter answers through userData, monthData and balanceData. showData then
 * writes either real figures or masked "****" text, depending on the eye-toggle preference kept in
 * AppPrefs. Pull-to-refresh calls loadAccount, whose success in balanceData fetches user info
 * again. The first time figures are drawn, a multi-page guide overlay may run until the user
 * dismisses it.
 */
package com.branero.puppymoney.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ItemViewProvider;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.callback.PersonalUpdateListener;
import com.branero.puppymoney.contract.AssetContract;
import com.branero.puppymoney.activity.BankUpdateActivity;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.ExchangeRecordActivity;
import com.branero.puppymoney.activity.MyCouponActivity;
import com.branero.puppymoney.activity.NewRechargeActivity;
import com.branero.puppymoney.activity.NewWithdrawaActivity;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.mode.bean.Property;
import com.branero.puppymoney.presenter.AssetPresenter;
import com.branero.puppymoney.ui.MyGridView;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.guide.GuideHelper;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.mind.InvestAccountActivity;
import com.branero.puppymoney.view.activity.record.CapitalRecordActivity;
import com.branero.puppymoney.view.activity.record.MyIntegralActivity;
import com.branero.puppymoney.view.activity.record.MyInvestActivity;
import com.branero.puppymoney.view.activity.record.MyInvitesActivity;
import com.branero.puppymoney.view.activity.task.MedalActivity;
import com.branero.puppymoney.view.activity.task.RankActivity;
import com.branero.puppymoney.view.activity.task.TaskCenterActivity;
import com.branero.puppymoney.view.activity.user.ExperMoneyActivity;
import com.branero.puppymoney.view.activity.user.PersonCenterActivity;
import com.branero.puppymoney.view.activity.user.TotalProfitActivity;
import com.branero.puppymoney.view.activity.vip.VipCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 */

@ViewInjector.ContentView(layoutId = R.layout.frag_accounts)
public class AccountFragment extends BaseMvpFragment<AssetContract.AssetView, AssetPresenter> implements AssetContract.AssetView, PullToRefreshBase.OnRefreshListener<ScrollView> {
    /**
     * Grid of eight shortcut entries filled by showMenu; item clicks are handled by onItemClick by
     * position.
     */
    @ViewInjector.BindView(viewId = R.id.gv_account)
    private MyGridView gridView;


    /**
     * Header container whose background initData sets to the blue gradient each time profile data
     * is applied.
     */
    @ViewInjector.BindView(viewId = R.id.rl_view)
    private View rl_view;
    /**
     * Clickable area around the message icon; clicking it opens the message page with request code
     * 512, handled in onActivityResult.
     */
    @ViewInjector.BindView(viewId = R.id.tb_back, onClick = true)
    private RelativeLayout tb_back;
    /**
     * Resized to the dp45 square and made visible in initView; its image switches between on and
     * off by the unread letter count in initData.
     */
    @ViewInjector.BindView(viewId = R.id.iv_back)
    private ImageView iv_back;// 消息图标
    /**
     * VIP badge in the title; showData picks its image from the VIP grade and hides it outside
     * grades 1 to 7.
     */
    @ViewInjector.BindView(viewId = R.id.iv_center)
    private ImageView iv_center;// 标题中间图片
    @ViewInjector.BindView(viewId = R.id.center_tv)
    private TextView center_tv;// 标题中间文字

    /**
     * Title centre block; clicking it opens the VIP centre, and it is the first target of the
     * guide overlay.
     */
    @ViewInjector.BindView(viewId = R.id.ll_top_center, onClick = true)
    private LinearLayout ll_top_center;
    /**
     * Four entry tiles (VIP, task, rank, medal); each opens its own screen in onClicked and is
     * also pointed at by a guide page.
     */
    @ViewInjector.BindView(viewId = R.id.rl_ac_vip, onClick = true)
    private RelativeLayout rl_ac_vip;
    @ViewInjector.BindView(viewId = R.id.rl_ac_task, onClick = true)
    private RelativeLayout rl_ac_task;
    @ViewInjector.BindView(viewId = R.id.rl_ac_digg, onClick = true)
    private RelativeLayout rl_ac_digg;
    @ViewInjector.BindView(viewId = R.id.rl_ac_medal, onClick = true)
    private RelativeLayout rl_ac_medal;


    /**
     * Right title button, given the person icon and made visible in initView; it opens the
     * personal centre.
     */
    @ViewInjector.BindView(viewId = R.id.rl_right, onClick = true)
    private RelativeLayout rl_right;// 右侧按钮
    @ViewInjector.BindView(viewId = R.id.right_iv)
    private ImageView iv_right;// 右侧图片

    /**
     * Pull-to-refresh container; this fragment is its refresh listener, and showData ends the
     * refresh animation once user data arrives.
     */
    @ViewInjector.BindView(viewId = R.id.pull_scrollView)
    private PullToRefreshScrollView pull_scrollView;

    /**
     * Its checked state mirrors AppPrefs.isLook: checked means every amount is shown as "****".
     */
    @ViewInjector.BindView(viewId = R.id.cb_eye, onClick = true)
    private CheckBox cb_eye;// 眼睛  是否加密数字

    /**
     * Recharge and withdraw buttons; both go to their screens only when type is -1, and otherwise
     * to BankUpdateActivity.
     */
    @ViewInjector.BindView(viewId = R.id.tv_account_recharge, onClick = true)
    private TextView tv_account_recharge;// 充值
    @ViewInjector.BindView(viewId = R.id.tv_account_with, onClick = true)
    private TextView tv_account_with;// 取现

    /*** 账户内容 **/
    @ViewInjector.BindView(viewId = R.id.tv_acc_sums)
    private TextView tv_acc_sums;
    @ViewInjector.BindView(viewId = R.id.tv_acc_sum_blance)
    private TextView tv_acc_sum_blance;
    @ViewInjector.BindView(viewId = R.id.tv_acc_yue)
    private TextView tv_acc_yue;
    @ViewInjector.BindView(viewId = R.id.tv_acc_sum_duein)
    private TextView tv_acc_sum_duein;
    @ViewInjector.BindView(viewId = R.id.tv_acc_chujie)
    private TextView tv_acc_chujie;
    @ViewInjector.BindView(viewId = R.id.tv_acc_huikuan)
    private TextView tv_acc_huikuan;
    @ViewInjector.BindView(viewId = R.id.tv_acc_duein)
    private TextView tv_acc_duein;
    @ViewInjector.BindView(viewId = R.id.tv_acc_corpus)
    private TextView tv_acc_corpus;
    @ViewInjector.BindView(viewId = R.id.tv_acc_allowance)
    private TextView tv_acc_allowance;
    @ViewInjector.BindView(viewId = R.id.tv_acc_lucre)
    private TextView tv_acc_lucre;
    @ViewInjector.BindView(viewId = R.id.tv_acc_gold)
    private TextView tv_acc_gold;


    // 月度累投
    @ViewInjector.BindView(viewId = R.id.rl_acc_month, onClick = true)
    private RelativeLayout rl_acc_month;
    @ViewInjector.BindView(viewId = R.id.tv_acc_month)
    private TextView tv_acc_month;
    /**
     * Text holding the "amount still needed for the next level" message, set by monthData and
     * again by showData.
     */
    @ViewInjector.BindView(viewId = R.id.tv_acc_next_money)
    private TextView tv_acc_next_money;// 距离下一级所需要金额

    /**
     * Income and trial-fund rows; their clicks pass the current Property, or its experience
     * account, to detail screens.
     */
    @ViewInjector.BindView(viewId = R.id.rl_acc_lucre, onClick = true)
    private RelativeLayout rl_acc_lucre;// 累计收益
    @ViewInjector.BindView(viewId = R.id.rl_acc_gold, onClick = true)
    private RelativeLayout rl_acc_gold;// 体验金

    @ViewInjector.BindView(viewId = R.id.iv_acc_month, onClick = true)
    private ImageView iv_acc_month;
    /**
     * Toggles the detail block ll_acc_detail open and closed, tracked by the isShow field.
     */
    @ViewInjector.BindView(viewId = R.id.iv_acc_off, onClick = true)
    private ImageView iv_acc_off;// 展开/收起详情
    @ViewInjector.BindView(viewId = R.id.ll_acc_detail)
    private LinearLayout ll_acc_detail;// 账户内容

    /**
     * Adapter built in showMenu over listStr, with rows drawn by an inline ItemViewProvider.
     */
    private BaseListAdapter mAdapter;

    /**
     * Icons and labels for the menu grid, matched by index: position i shows iconResId[i] with
     * resName[i], and onItemClick case i opens that entry's screen. Both arrays hold eight
     * entries, so adding an entry means changing both arrays and the switch together.
     */
    private int[] iconResId = {R.mipmap.my_touzi_icon, R.mipmap.zhitou_icon, R.mipmap.zijin_icon, R.mipmap.jifen_icon,
            R.mipmap.duihuan_icon, R.mipmap.youhui_icon, R.mipmap.yaoqing_icon, R.mipmap.qiandao_icon};
    private String[] resName = {"我的投资", "智投账户", "资金记录", "我的积分", "兑换记录", "我的福利", "邀请好友", "每日签到"};

    /**
     * Working copy of resName given to the adapter; showMenu clears and refills it so repeated
     * calls never duplicate entries.
     */
    private List<String> listStr = new ArrayList<String>();
    /**
     * Account state from AccountHelper2.computeAccountState. Only -1 sends recharge and
     * withdraw straight to their screens. Any other value, including this initial -2 before
     * initData has run, routes to BankUpdateActivity.
     */
    private int type = -2;
    /**
     * Latest Property from userData; it starts as an empty object so the income button works
     * before the first response, but userData may replace it with whatever the presenter delivers,
     * so click handlers still check it for null.
     */
    private Property proper = new Property();
    /**
     * Formatted target message from monthData; it stays null until monthData has run, so an
     * unmasked showData before then leaves the target text empty.
     */
    private String nextMoney;

    /**
     * Whether the detail block is expanded; separate from the isShow parameter of showData, which
     * means masking.
     */
    private boolean isShow;

    /**
     * Left empty because all loading starts in initView rather than on lazy visibility.
     */
    @Override
    protected void lazyFetchData() {
    }

    /**
     * Runs once the views are bound. Cached profile data is applied first so the title bar and
     * message icon show at once, then month and user figures are requested from the presenter,
     * whose answers arrive later in monthData and userData.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceStates) {
        initData(Personal.getInfo(), view);
        mPresenter.refreshMonthData();
        mPresenter.refreshUserData();
        // Resizes the message icon to dp45 by dp45 with a dp23 left margin; the layout params are
        // cast to RelativeLayout params, so the icon's parent must stay a RelativeLayout.
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) iv_back.getLayoutParams();
        backParams.width = (int) this.getResources().getDimension(R.dimen.dp45);
        backParams.height = (int) this.getResources().getDimension(R.dimen.dp45);
        backParams.setMargins((int) this.getResources().getDimension(R.dimen.dp23), 0, 0, 0);
        iv_back.setLayoutParams(backParams);
        iv_back.setVisibility(View.VISIBLE);
        // The VIP badge is sized dp45 by dp25 and its params are cast to LinearLayout params,
        // which ties it to a LinearLayout parent.
        LinearLayout.LayoutParams centerParams = (LinearLayout.LayoutParams) iv_center.getLayoutParams();
        centerParams.width = (int) this.getResources().getDimension(R.dimen.dp45);
        centerParams.height = (int) this.getResources().getDimension(R.dimen.dp25);
        iv_center.setLayoutParams(centerParams);

        iv_right.setImageResource(R.mipmap.person_icon);
        rl_right.setVisibility(View.VISIBLE);
        pull_scrollView.setOnRefreshListener(this);
        showMenu();
        // Reacts only to successful updates whose key is "account", "all" or "homeAcc". For
        // "homeAcc", sent after returning from the message page, only the title bar and unread
        // icon are redrawn. The other two keys also ask the presenter to reload month and user
        // figures. Any exception raised while doing so is caught and dropped.
        infoChangeLi = new PersonalUpdateListener() {

            @Override
            public void onChange(Personal data, boolean result, String key) {
                if (result && !TextUtils.isEmpty(key)) {
                    if (key.equals("account") || key.equals("all") || key.equals("homeAcc")) {
                        try {
                            if (!key.equals("homeAcc")) {
                                mPresenter.refreshMonthData();
                                mPresenter.refreshUserData();
                            }
                            initData(data, view);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        };
        // Must stay paired with removeDataChangeListener in onDestroy, which removes this same
        // instance.
        Personal.getInfo().setOnDataChangeListener(infoChangeLi);
    }

    /**
     * Pull-to-refresh only starts loadAccount; the spinner is stopped later in showData, after
     * balanceData has led to new user data.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mPresenter.loadAccount();


    }

    /**
     * Does nothing when personal is null, so type keeps its previous value. Otherwise it
     * recomputes type from the five account flags, so the recharge and withdraw routes follow the
     * latest profile. The title shows "未认证" when getRealName is empty and getRealsName otherwise.
     */
    private void initData(Personal personal, View view) {
        if (personal != null) {
            type = AccountHelper2.computeAccountState(personal.getIsOpenAccount(), personal.getIsBindCard(),
                    personal.getIsSetPassword(), personal.getIsAutoInvest(), personal.getIsDebtAssignment());
            if (MoneyUtils.isNullOrEmpty(personal.getRealName())) {
                TitleBarHelper.setupTopBarView(view, "未认证");
            } else {
                TitleBarHelper.setupTopBarView(view, personal.getRealsName());
            }
            rl_view.setBackgroundResource(R.drawable.blue_grad_bg);
            // Any positive unread count lights the message icon; zero or negative shows the off
            // icon.
            if (personal.getUnreadLetters() > 0) {
                iv_back.setImageResource(R.mipmap.msg_on);
            } else {
                iv_back.setImageResource(R.mipmap.msg_off);
            }
        }
    }


    /**
     * The presenter gets the host activity and this fragment as its view, so its results come back
     * through userData, monthData and balanceData.
     */
    @Override
    public AssetPresenter initPresenter() {
        return new AssetPresenter(mvpActivity, this);
    }

    /**
     * Stores the new figures and redraws them using the saved masking choice.
     */
    @Override
    public void userData(Property data) {
        proper = data;
        // getInstance is called before the static isLook read, as everywhere else in this file;
        // its return value is not used.
        AppPrefs.getInstance(mvpActivity);
        showData(proper, AppPrefs.isLook());
    }

    /**
     * Of the four values, only nextLevelNeedMoney is used. The unmasked message is kept in
     * nextMoney so showData can put it back after the user unmasks. While masked, the digits are
     * replaced with "****" and the real text waits in nextMoney.
     */
    @Override
    public void monthData(double ouglyGoldNumber, double everPayNumber, double totalCouponAmount, double nextLevelNeedMoney) {
        nextMoney = "月度有奖冲档还差" + MoneyUtils.formatTwoDecimals(nextLevelNeedMoney) + "元";
        AppPrefs.getInstance(mvpActivity);
        if (AppPrefs.isLook()) {
            tv_acc_next_money.setText("月度有奖冲档还差****元");
        } else {
            tv_acc_next_money.setText("月度有奖冲档还差" + MoneyUtils.formatTwoDecimals(nextLevelNeedMoney) + "元");
        }

    }

    /**
     * On success, user info is fetched again with key "account", a key the initView listener
     * accepts by reloading month and user data; on failure the presenter's message is shown as a
     * toast.
     */
    @Override
    public void balanceData(boolean result, String msg) {
        if (result) {
            AccountHelper2.fetchUserInfo(mvpActivity, true, true, false, "account");
        } else {
            ToastUtil.showToast(mvpActivity, msg);
        }
    }

    // 显示数据
    private void showData(Property proper, boolean isShow) {
        if (pull_scrollView != null && pull_scrollView.isRefreshing()) {
            pull_scrollView.onRefreshComplete();
        }
        // Masked mode writes "****" into every amount field and the target message, and checks the
        // eye box to match.
        if (isShow) {
            cb_eye.setChecked(true);
            tv_acc_sums.setText("****");
            tv_acc_sum_blance.setText("****");
            tv_acc_sum_duein.setText("****");
            tv_acc_yue.setText("****");
            tv_acc_chujie.setText("****");
            tv_acc_huikuan.setText("****");
            tv_acc_duein.setText("****");
            tv_acc_corpus.setText("****");
            tv_acc_allowance.setText("****");
            tv_acc_lucre.setText("****");
            tv_acc_gold.setText("****");
            tv_acc_next_money.setText("月度有奖冲档还差****元");
        } else {
            cb_eye.setChecked(false);
            // With a null Property nothing changes in unmasked mode, so the fields keep their
            // previous text.
            if (proper != null) {
                // The top total is the balance plus pending returns; for example, a total balance
                // of 1000 and 250.5 waiting gives 1250.5, formatted with two decimals.
                tv_acc_sums.setText(MoneyUtils.formatGrouped(proper.getTotalBalance()
                        + proper.getTotalWaitFor(), 2));
                tv_acc_sum_blance.setText(MoneyUtils.formatGrouped(proper
                        .getTotalBalance(), 2));
                tv_acc_yue.setText(MoneyUtils.formatGrouped(proper.getBalance(), 2));
                tv_acc_chujie.setText(MoneyUtils.formatGrouped(proper.getLendFreeze(), 2));
                tv_acc_huikuan
                        .setText(MoneyUtils.formatGrouped(proper.getRepayFreeze(), 2));
                tv_acc_sum_duein.setText(MoneyUtils.formatGrouped(
                        proper.getTotalWaitFor(), 2));
                tv_acc_duein.setText(MoneyUtils.formatGrouped(
                        proper.getWaitForProfit(), 2));
                tv_acc_corpus.setText(MoneyUtils
                        .formatGrouped(proper.getTaBill(), 2));
                tv_acc_allowance.setText(MoneyUtils.formatGrouped((proper
                        .getSumSubsidy()), 2));
                tv_acc_lucre.setText(MoneyUtils.formatGrouped(
                        proper.getTotalIncome(), 2));
                // With no experience account the trial-fund text is left as it was rather than
                // cleared.
                if (proper.getExperienceAccount() != null) {
                    tv_acc_gold.setText(MoneyUtils.formatGrouped(proper.getExperienceAccount().getHoldAmount(), 2));
                }
                tv_acc_next_money.setText(nextMoney);
            }
        }
        // The badge is updated in both masking modes. Grades 1 to 7 each map to their own vip_N
        // image, and any other grade, including 0, hides the badge.
        if (proper != null) {
            if (proper.getVipGrade() > 0 && proper.getVipGrade() < 8) {
                iv_center.setVisibility(View.VISIBLE);
                if (proper.getVipGrade() == 1) {
                    iv_center.setImageResource(R.mipmap.vip_1);
                } else if (proper.getVipGrade() == 2) {
                    iv_center.setImageResource(R.mipmap.vip_2);
                } else if (proper.getVipGrade() == 3) {
                    iv_center.setImageResource(R.mipmap.vip_3);
                } else if (proper.getVipGrade() == 4) {
                    iv_center.setImageResource(R.mipmap.vip_4);
                } else if (proper.getVipGrade() == 5) {
                    iv_center.setImageResource(R.mipmap.vip_5);
                } else if (proper.getVipGrade() == 6) {
                    iv_center.setImageResource(R.mipmap.vip_6);
                } else if (proper.getVipGrade() == 7) {
                    iv_center.setImageResource(R.mipmap.vip_7);
                }
            } else {
                iv_center.setVisibility(View.GONE);
            }
        }
        // isDraw becomes true only once the guide overlay has been built, so after that showData
        // stops calling showGuide.
        if(!isDraw){
            showGuide();
        }
    }

    // 展示菜单
    private void showMenu() {
        if (listStr.size() > 0) {
            listStr.clear();
        }
        for (int i = 0; i < resName.length; i++) {
            listStr.add(resName[i]);
        }
        mAdapter = new BaseListAdapter<>(getActivity(), listStr, new ItemViewProvider() {
            @Override
            public View getView(LayoutInflater mInflater, int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused as they are and only their icon and label are
                // rewritten, so the row layout must keep the iv_menu_icon and tv_menu_name ids.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_account_menu, null);
                }
                ImageView imgView = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
                TextView tv_menu_name = (TextView) convertView.findViewById(R.id.tv_menu_name);
                imgView.setImageResource(iconResId[position]);
                tv_menu_name.setText(listStr.get(position));
                return convertView;
            }
        });
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(onItemClick);
    }

    /**
     * Cases 0 to 7 follow the order of resName; any other position does nothing.
     */
    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    startActivity(IntentUtil.newIntent(mvpActivity, MyInvestActivity.class));
                    break;
                case 1:
                    startActivity(IntentUtil.newIntent(mvpActivity, InvestAccountActivity.class));
                    break;
                case 2:
                    startActivity(IntentUtil.newIntent(mvpActivity, CapitalRecordActivity.class));
                    break;
                case 3:
                    startActivity(IntentUtil.newIntent(mvpActivity, MyIntegralActivity.class));
                    break;
                case 4:
                    startActivity(IntentUtil.newIntent(mvpActivity, ExchangeRecordActivity.class));
                    break;
                case 5:
                    startActivity(IntentUtil.newIntent(mvpActivity, MyCouponActivity.class));
                    break;
                case 6:
                    startActivity(IntentUtil.newIntent(mvpActivity, MyInvitesActivity.class));
                    break;
                // The daily sign-in entry opens a web page with a rule button on the right, passed
                // as rightText and rightType 1.
                case 7:
                    startActivity(IntentUtil.newIntent(mvpActivity, BannerWebViewActivity.class).putExtra("path", "https://m.app-host.example/#signin/view").putExtra("rightText", "规则")
                            .putExtra("rightType", 1));
                    break;
            }
        }
    };

    /**
     * Click dispatcher for every view bound with onClick = true.
     */
    @Override
    protected void onClicked(View v) {
        switch (v.getId()) {
            // By the time the click arrives, the CheckBox has already toggled, so isChecked is the
            // new state. The display is driven by the argument passed to showData, not by the
            // preference, so saving before or after drawing gives the same screen.
            case R.id.cb_eye:
                if (cb_eye.isChecked()) {
                    AppPrefs.getInstance(mvpActivity);
                    AppPrefs.setLook(true);
                    showData(proper, true);
                } else {
                    showData(proper, false);
                    AppPrefs.getInstance(mvpActivity);
                    AppPrefs.setLook(false);
                }
                break;
            case R.id.rl_ac_vip:// vip中心
                startActivity(IntentUtil.newIntent(mvpActivity, VipCenterActivity.class));
                break;
            case R.id.rl_ac_task:// 任务中心
                startActivity(IntentUtil.newIntent(mvpActivity, TaskCenterActivity.class));
                break;
            case R.id.rl_ac_digg:// 排行榜
                startActivity(IntentUtil.newIntent(getActivity(), RankActivity.class));
                break;
            case R.id.rl_ac_medal:// 获得勋章
                startActivity(IntentUtil.newIntent(getActivity(), MedalActivity.class));
                break;
            // Withdraw and recharge both pass type 3, and withdraw also passes isRecharge 1. Any
            // account state other than -1, including the initial -2, goes to BankUpdateActivity.
            case R.id.tv_account_with:// 提现
                if (type == -1) {
                    startActivity(IntentUtil.newIntent(mvpActivity, NewWithdrawaActivity.class)
                            .putExtra("type", 3).putExtra("isRecharge", 1));
                } else {
                    startActivity(IntentUtil.newIntent(mvpActivity,
                            BankUpdateActivity.class));
                }
                break;
            case R.id.tv_account_recharge:// 充值
                if (type == -1) {
                    startActivity(IntentUtil.newIntent(mvpActivity,
                            NewRechargeActivity.class).putExtra("type", 3));
                } else {
                    startActivity(IntentUtil.newIntent(mvpActivity,
                            BankUpdateActivity.class));
                }
                break;
            case R.id.rl_right:
                startActivity(IntentUtil.newIntent(mvpActivity,
                        PersonCenterActivity.class));
                break;
            // Request code 512 ties this launch to onActivityResult, which refreshes the unread
            // state on return.
            case R.id.tb_back:
                startActivityForResult(IntentUtil.newIntent(mvpActivity,
                        BannerWebViewActivity.class).putExtra("path", "https://m.app-host.example/#user/message").putExtra("title", "我的消息"), 512);
                break;
            case R.id.ll_top_center:// vip中心
                startActivity(IntentUtil.newIntent(mvpActivity,
                        VipCenterActivity.class));
                break;
            case R.id.rl_acc_month:// 月度累投
                startActivity(IntentUtil.newIntent(mvpActivity,
                        BannerWebViewActivity.class).putExtra("path", "https://m.app-host.example/#vip/accumulated").putExtra("title", "月度累投"));
                break;
            // Flips the detail block and swaps the arrow between up when open and down when
            // closed.
            case R.id.iv_acc_off:
                if (!isShow) {
                    ll_acc_detail.setVisibility(View.VISIBLE);
                    iv_acc_off.setImageResource(R.mipmap.arrow_up);
                    isShow = true;
                } else {
                    ll_acc_detail.setVisibility(View.GONE);
                    iv_acc_off.setImageResource(R.mipmap.arrow_down);
                    isShow = false;
                }
                break;
            case R.id.rl_acc_lucre:// 累计收益
                // proper is null only if userData handed over a null Property, and then a network
                // error toast is shown.
                if (proper == null) {
                    ToastUtil.showNetworkError(mvpActivity);
                } else {
                    startActivity(IntentUtil.newIntent(mvpActivity, TotalProfitActivity.class).putExtra("property", proper));
                }
                break;
            case R.id.rl_acc_gold:// 体验金
                if (proper == null || proper.getExperienceAccount() == null) {
                    ToastUtil.showNetworkError(mvpActivity);
                } else {
                    startActivity(IntentUtil.newIntent(mvpActivity, ExperMoneyActivity.class).putExtra("exper", proper.getExperienceAccount()));
                }
                break;
        }
    }

    /**
     * For request 512 the result code is not checked, so any return from the message page
     * refetches user info with key "homeAcc". The initView listener treats that key as a
     * title-bar-only redraw.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 512:
                AccountHelper2.fetchUserInfo(mvpActivity, true, true, false, "homeAcc");
                break;
        }
    }

    /**
     * Created in initView and removed in onDestroy; Personal.getInfo() is called again there, so
     * both calls must reach the same shared Personal for the removal to match.
     */
    private PersonalUpdateListener infoChangeLi;

    @Override
    public void onDestroy() {
        Personal.getInfo().removeDataChangeListener(infoChangeLi);
        super.onDestroy();
    }

    /**
     * No view change is made for the no-network, error or no-data states.
     */
    @Override
    public void noNetLoading() {

    }

    @Override
    public void errorLoading() {

    }

    @Override
    public void noDataLoading() {

    }

    /**
     * Set true inside the layout callback once the guide pages are built, which stops both
     * showData and later layout passes from building them again.
     */
    boolean isDraw = false;

    /**
     * Shows the guide unless the saved guide string already contains "AccountFragment". The pages
     * are built in a global layout callback because the offsets come from getLeft, getWidth and
     * getHeight, which are only set after layout. The isDraw check inside the callback keeps later
     * layout passes from building the pages again. If the string already has the marker, nothing
     * happens and isDraw stays false, so every showData calls this again and it returns at once.
     */
    public void showGuide() {
        if (AppPrefs.getInstance(getActivity()).getShowGuide() == null || AppPrefs.getInstance(getActivity()).getShowGuide().equals("")
                || !AppPrefs.getInstance(getActivity()).getShowGuide().contains("AccountFragment")) {
            isDraw = false;
            pull_scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if(!isDraw){
                        isDraw = true;
                        final GuideHelper guideHelper = new GuideHelper(getActivity());
                        // Pages run in this order: title centre, VIP, task, rank, medal and
                        // monthly row, each advancing to the next page when tapped. Offsets are
                        // derived from the target's size or position; for example, a
                        // 400-pixel-wide VIP tile puts its tip 100 pixels in from the tile's left.
                        final GuideHelper.TipData td0 = new GuideHelper.TipData(R.mipmap.my_guide_1, new View[]{ll_top_center});
                        td0.setLocation(Gravity.BOTTOM, ll_top_center.getLeft() / 2, -ll_top_center.getHeight() / 2);
                        td0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                guideHelper.nextPage();
                            }
                        });
                        guideHelper.addPage(td0);
                        final GuideHelper.TipData td1 = new GuideHelper.TipData(R.mipmap.my_guide_1, new View[]{rl_ac_vip});
                        td1.setLocation(Gravity.BOTTOM, rl_ac_vip.getWidth() / 4, 0);
                        td1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                guideHelper.nextPage();
                            }
                        });
                        guideHelper.addPage(td1);
                        final GuideHelper.TipData td4 = new GuideHelper.TipData(R.mipmap.my_guide_2, new View[]{rl_ac_task});
                        td4.setLocation(Gravity.BOTTOM, rl_ac_task.getWidth() / 4, 0);
                        td4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                guideHelper.nextPage();
                            }
                        });
                        guideHelper.addPage(td4);
                        final GuideHelper.TipData td5 = new GuideHelper.TipData(R.mipmap.my_guide_3, new View[]{rl_ac_digg});
                        td5.setLocation(Gravity.TOP, rl_ac_digg.getWidth() / 4, 0);
                        td5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                guideHelper.nextPage();
                            }
                        });
                        guideHelper.addPage(td5);
                        final GuideHelper.TipData td7 = new GuideHelper.TipData(R.mipmap.my_guide_4, new View[]{rl_ac_medal});
                        td7.setLocation(Gravity.TOP, rl_ac_medal.getWidth() / 4, 0);
                        td7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                guideHelper.nextPage();
                            }
                        });
                        guideHelper.addPage(td7);
                        final GuideHelper.TipData td8 = new GuideHelper.TipData(R.mipmap.my_guide_5, new View[]{rl_acc_month});
                        td8.setLocation(Gravity.BOTTOM, rl_acc_month.getLeft() / 2, 0);
                        td8.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                guideHelper.nextPage();
                            }
                        });
                        guideHelper.addPage(td8);
                        // The marker is saved only when the overlay is dismissed, so if the page
                        // goes away before then, the guide can run again the next time figures are
                        // drawn.
                        guideHelper.show(false);
                        guideHelper.setOnDismissListener(new GuideHelper.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                AppPrefs.getInstance(getActivity()).appendShowGuide("AccountFragment");
                            }
                        });
                    }
                }
            });
        }
    }

}
