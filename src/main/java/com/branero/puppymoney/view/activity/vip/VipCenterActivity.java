/*
 * Runs the membership center screen: the user's photo and name, a level badge, growth value and
 * progress text, and a six-cell grid of perks whose taps open explanation dialogs or a lottery web
 * page. baseView calls loadFlop on the presenter. The callbacks gradeldData, flopData and
 * vipPowerData store the level, extra rate, lit flag and VipWeal in fields. setMenu then refills
 * the grid's label list, redraws the grid and arms a one-time guide overlay. The grid's click
 * handlers read those fields when tapped, so they reflect the most recent callback.
 * Pull-to-refresh and returning from the lottery page (request 101) both reload through loadFlop.
 */
package com.branero.puppymoney.view.activity.vip;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ItemViewProvider;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.VipContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.mode.bean.VipWeal;
import com.branero.puppymoney.presenter.VipPresenter;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.MyGridView;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.guide.GuideHelper;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP中心
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_vip_center)
public class VipCenterActivity extends BaseMvpActivity<VipContract.VipView, VipPresenter> implements VipContract.VipView, PullToRefreshBase.OnRefreshListener {
    @ViewInjector.BindView(viewId = R.id.iv_vip_num)
    private ImageView iv_vip_num;
    @ViewInjector.BindView(viewId = R.id.iv_vip_head)
    private SimpleDraweeView iv_vip_head;
    @ViewInjector.BindView(viewId = R.id.tv_vip_name)
    private TextView tv_vip_name;
    @ViewInjector.BindView(viewId = R.id.tv_vip_grow)
    private TextView tv_vip_grow;
    @ViewInjector.BindView(viewId = R.id.rl_vip_grow, onClick = true)
    private RelativeLayout rl_vip_grow;
    @ViewInjector.BindView(viewId = R.id.pull_scrollView)
    private PullToRefreshScrollView pull_scrollView;
    @ViewInjector.BindView(viewId = R.id.tv_vip_no)
    private TextView tv_vip_no;
    @ViewInjector.BindView(viewId = R.id.tv_vip_point)
    private TextView tv_vip_point;
    @ViewInjector.BindView(viewId = R.id.gv_vip)
    private MyGridView gridView;
    @ViewInjector.BindView(viewId = R.id.rl_topbar)
    private RelativeLayout rl_topbar;
    @ViewInjector.BindView(viewId = R.id.right_tv)
    private TextView right_tv;
    @ViewInjector.BindView(viewId = R.id.rl_view)
    private View rl_view;
    /**
     * Created in showMenu, which runs from initView. setMenu dereferences it, so no data callback
     * may reach setMenu before initView has run.
     */
    private BaseListAdapter mAdapter;
    /**
     * Lit icons, indexed by grid position. getView reads them for position 0, for position 1 when
     * isLight is set, and for positions 3 to 5.
     */
    private int[] iconResId = {R.mipmap.grow_menu_1, R.mipmap.grow_menu_2, R.mipmap.grow_menu_3, R.mipmap.grow_menu_4,
            R.mipmap.grow_menu_5, R.mipmap.grow_menu_6};
    /**
     * Dimmed icons. getView only reads index 1, when isLight is false, and index 2, which is
     * always dimmed.
     */
    private int[] iconResId1 = {R.mipmap.grow_menu_01, R.mipmap.grow_menu_02, R.mipmap.grow_menu_03, R.mipmap.grow_menu_04,
            R.mipmap.grow_menu_05, R.mipmap.grow_menu_06};
    /**
     * Titles of the six grid cells. Their order is the position used by getView, the click switch
     * and both icon arrays, so all three arrays must keep the same order and length.
     */
    private String[] resName = {"专属加息", "升级翻牌特权", "积分兑换", "迎财神红包特权", "周年礼包特权", "生日礼包特权"};
    /**
     * Backing list shared with the adapter. It stays empty, so the grid shows no cells, until
     * setMenu fills it.
     */
    private List<String> listStr = new ArrayList<>();
    /**
     * Set by gradeldData and vipPowerData. Read only when a cell is tapped, so dialogs show the
     * latest values rather than those at bind time.
     */
    private int gradeId;
    private double addApr;
    private boolean isLight;
    /**
     * Starts as a fresh VipWeal instead of null, and vipPowerData only replaces it with a non-null
     * value. This lets getView and the click handlers call its getters before any data arrives.
     */
    private VipWeal wea = new VipWeal();
    /**
     * Guards the layout listener in showGuide. Layout passes fire repeatedly, and this makes sure
     * the guide pages are built and shown only once per registration.
     */
    private boolean isDraw = false;
    /**
     * The view bound to grid position 1, captured in getView. The third guide page anchors to it,
     * so it must be set before the guide's layout callback runs.
     */
    View rl_item;

    @Override
    public VipPresenter initPresenter() {
        return new VipPresenter(this, this);
    }

    @Override
    protected void baseView() {
        super.baseView();
        // Passing this as the listener sends taps on the right "规则" text to onClicked.
        TitleBarHelper.setupTopBar(this, "会员中心");
        TitleBarHelper.setRightTextSized(this, "规则", 17, this);
        rl_view.setBackgroundColor(Color.parseColor("#444a59"));
        rl_topbar.setBackgroundColor(Color.parseColor("#444a59"));
        pull_scrollView.setOnRefreshListener(this);
        // First data request; the results come back through the view callbacks below.
        mPresenter.loadFlop();
    }

    /**
     * Shows a three-page tip overlay anchored to the rules button, the growth row and grid cell 1.
     * It is skipped once the stored guide string contains "VipCenterActivity".
     */
    private void showGuide() {
        AppPrefs.getInstance(this);
        // The null and empty checks come before contains, so a missing preference counts as "not
        // yet shown" and does not throw.
        if (AppPrefs.getShowGuide() == null || AppPrefs.getShowGuide().equals("")
                || !AppPrefs.getShowGuide().contains("VipCenterActivity")) {
            isDraw = false;
            // Waits for the grid's layout so the anchor views have real widths and positions when
            // the tips are placed.
            gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!isDraw) {
                        isDraw = true;
                        final GuideHelper guideHelper = new GuideHelper(VipCenterActivity.this);
                        GuideHelper.TipData data = new GuideHelper.TipData(R.mipmap.vip_guide_1, new View[] {right_tv});
                        data.setLocation(Gravity.BOTTOM, 0, 0);
                        data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                guideHelper.nextPage();
                            }
                        });
                        guideHelper.addPage(new GuideHelper.TipData[] {data});
                        GuideHelper.TipData data3 = new GuideHelper.TipData(R.mipmap.vip_guide_2, new View[] {rl_vip_grow});
                        // Shifts the tip right by a quarter of the growth row's width. For
                        // example, an 800 px row gives a 200 px offset.
                        data3.setLocation(Gravity.BOTTOM, (rl_vip_grow.getWidth())/4, 0);
                        data3.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                guideHelper.nextPage();
                            }
                        });
                        guideHelper.addPage(new GuideHelper.TipData[] {data3});
                        GuideHelper.TipData data6 = new GuideHelper.TipData(R.mipmap.vip_guide_3, new View[] {rl_item});
                        // Offsets the tip by cell 1's left edge within the grid. This relies on
                        // the adapter having already bound position 1.
                        data6.setLocation(Gravity.BOTTOM, rl_item.getLeft(), 0);
                        data6.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                guideHelper.nextPage();
                            }
                        });
                        guideHelper.addPage(new GuideHelper.TipData[] {data6});
                        guideHelper.show(false);
                        // Dismissal appends the marker to the stored guide string, so the check at
                        // the top of showGuide skips the guide on later visits.
                        guideHelper.setOnDismissListener(new GuideHelper.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                AppPrefs.getInstance(VipCenterActivity.this);
                                AppPrefs.appendShowGuide("VipCenterActivity");
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void initView() {
        // With no personal info cached, the photo and name keep their layout defaults.
        if (Personal.getInfo() != null) {
            iv_vip_head.setImageURI(ApiConfig.baseUrl + Personal.getInfo().getPhoto());
            // An empty real name shows the "未认证" (unverified) label instead of a name.
            if (TextUtils.isEmpty(Personal.getInfo().getRealName())) {
                tv_vip_name.setText("未认证");
            } else {
                tv_vip_name.setText(Personal.getInfo().getRealsName());
            }
        }
        // Must run here so that mAdapter exists before any data callback calls setMenu.
        showMenu();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh repeats the same load as the first open. The spinner is stopped in
        // flopData or vipPowerData.
        mPresenter.loadFlop();
    }

    @Override
    public void gradeldData(int gradeId, long growthValue, double addApr, long nextNeedGrowth, int nextGrade) {
        this.gradeId = gradeId;
        this.addApr = addApr;
        if (this.gradeId > 0 && this.gradeId < 8) {
            iv_vip_num.setVisibility(View.VISIBLE);
            if (this.gradeId == 1) {
                iv_vip_num.setImageResource(R.mipmap.vip_v1);
            } else if (this.gradeId == 2) {
                iv_vip_num.setImageResource(R.mipmap.vip_v2);
            } else if (this.gradeId == 3) {
                iv_vip_num.setImageResource(R.mipmap.vip_v3);
            } else if (this.gradeId == 4) {
                iv_vip_num.setImageResource(R.mipmap.vip_v4);
            } else if (this.gradeId == 5) {
                iv_vip_num.setImageResource(R.mipmap.vip_v5);
            } else if (this.gradeId == 6) {
                iv_vip_num.setImageResource(R.mipmap.vip_v6);
            } else if (this.gradeId == 7) {
                iv_vip_num.setImageResource(R.mipmap.vip_v7);
            }
        } else {
            iv_vip_num.setVisibility(View.GONE);
        }
        tv_vip_grow.setText(growthValue + "");
        // Zero for either the gap or the next grade means the top level. Otherwise nextNeedGrowth
        // 150 and nextGrade 4 produce "还需150成长值即可升级V4".
        if (nextNeedGrowth == 0 || nextGrade == 0) {
            tv_vip_point.setText("您已经达到满级");
        } else {
            tv_vip_point.setText("还需" + nextNeedGrowth + "成长值即可升级V" + nextGrade);
        }
    }

    @Override
    public void flopData(boolean isLight) {
        // Ends the pull-to-refresh animation only if one is running. A load started from baseView
        // or onActivityResult leaves it alone.
        if (pull_scrollView != null && pull_scrollView.isRefreshing()) {
            pull_scrollView.onRefreshComplete();
        }
        this.isLight = isLight;
        // Rebinding the grid applies the new isLight value to cell 1's icon and count.
        setMenu();
    }

    @Override
    public void vipPowerData(VipWeal wea) {
        if (pull_scrollView != null && pull_scrollView.isRefreshing()) {
            pull_scrollView.onRefreshComplete();
        }
        // A null result only stops the spinner; every field and view keeps its previous value.
        if (wea != null) {
            this.wea = wea;
            this.gradeId = wea.getGradeId();
            this.addApr = wea.getAddApr();
            // Any nonzero count lights cell 1. For example, getAvailableTimes() of 2 sets isLight
            // to true, and getView then shows "2" on that cell.
            this.isLight = wea.getAvailableTimes() != 0;
            if (this.gradeId > 0 && this.gradeId < 8) {
                iv_vip_num.setVisibility(View.VISIBLE);
                if (this.gradeId == 1) {
                    iv_vip_num.setImageResource(R.mipmap.vip_v1);
                } else if (this.gradeId == 2) {
                    iv_vip_num.setImageResource(R.mipmap.vip_v2);
                } else if (this.gradeId == 3) {
                    iv_vip_num.setImageResource(R.mipmap.vip_v3);
                } else if (this.gradeId == 4) {
                    iv_vip_num.setImageResource(R.mipmap.vip_v4);
                } else if (this.gradeId == 5) {
                    iv_vip_num.setImageResource(R.mipmap.vip_v5);
                } else if (this.gradeId == 6) {
                    iv_vip_num.setImageResource(R.mipmap.vip_v6);
                } else if (this.gradeId == 7) {
                    iv_vip_num.setImageResource(R.mipmap.vip_v7);
                }
            } else {
                iv_vip_num.setVisibility(View.GONE);
            }
            // Shown with two decimals here, whereas gradeldData prints the growth value as a plain
            // whole number.
            tv_vip_grow.setText(MoneyUtils.formatTwoDecimals(wea.getGrowthValue()));
            if (wea.getGapGrowth() == 0 || wea.getNextGrade() == 0) {
                tv_vip_point.setText("您已经达到满级");
            } else {
                // The cast to long drops any fractional part of the gap before it is shown in the
                // text.
                tv_vip_point.setText("还需" + (long) wea.getGapGrowth() + "成长值即可升级V" + wea.getNextGrade());
            }
            setMenu();
        }
    }

    /**
     * Builds the grid adapter once. The binding code decides each cell's icon, enabled state and
     * tap action from its position and the current field values.
     */
    private void showMenu() {
        mAdapter = new BaseListAdapter<>(this, listStr, new ItemViewProvider() {
            @Override
            public View getView(LayoutInflater inflater, final int position, View rl_item, ViewGroup parent) {
                // Reuses a recycled cell when one is given. The parameter shadows the rl_item
                // field, which is only written explicitly below.
                if (rl_item == null) {
                    rl_item = inflater.inflate(R.layout.item_vip_menu, null);
                }
                final ImageView iv_menu_icon = (ImageView) rl_item.findViewById(R.id.iv_menu_icon);
                TextView tv_menu_name = (TextView) rl_item.findViewById(R.id.tv_menu_name);
                final TextView tv_menu_num = (TextView) rl_item.findViewById(R.id.tv_menu_num);
                tv_menu_name.setText(listStr.get(position));
                // Position 0 is always enabled with the lit icon. Position 2 is always disabled
                // and dimmed. Positions 3 to 5 are enabled and lit.
                if (position == 0) {
                    rl_item.setEnabled(true);
                    iv_menu_icon.setImageResource(iconResId[0]);
                    tv_menu_num.setVisibility(View.GONE);
                } else if (position == 1) {
                    // Captures cell 1 for the guide's third page. Its icon and count badge follow
                    // isLight.
                    VipCenterActivity.this.rl_item = rl_item;
                    if (isLight) {
                        tv_menu_num.setText(wea.getAvailableTimes() + "");
                        tv_menu_num.setVisibility(View.VISIBLE);
                        iv_menu_icon.setImageResource(iconResId[1]);
                    } else {
                        tv_menu_num.setVisibility(View.GONE);
                        iv_menu_icon.setImageResource(iconResId1[1]);
                    }
                } else if (position == 2) {
                    rl_item.setEnabled(false);
                    tv_menu_num.setVisibility(View.GONE);
                    iv_menu_icon.setImageResource(iconResId1[2]);
                } else {
                    tv_menu_num.setVisibility(View.GONE);
                    rl_item.setEnabled(true);
                    iv_menu_icon.setImageResource(iconResId[position]);
                }
                // The listener is set again on every bind, so a recycled view always acts for its
                // current position.
                rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 2 has no case and falls through to default; its cell is also
                        // disabled, so taps do nothing.
                        switch (position) {
                            case 0:
                                String title = resName[0];
                                String msg = "";
                                // A positive rate is included in the message. For example, gradeId
                                // 3 and addApr 0.5 produce "V3" and "0.5%"; otherwise the message
                                // only encourages investing.
                                if (addApr > 0) {
                                    msg = "您当前等级为：V" + gradeId + "，享有专属加息：" + addApr + "%（投资商票时等级自带加息无需用券，可叠加使用其他优惠券），继续投资享更高特权哦~";
                                } else {
                                    msg = "您当前等级为：V" + gradeId + "，特权在向您招手，继续投资可获得专享加息";
                                }
                                new AlertDialog(VipCenterActivity.this).builder().setTitle(title).setMsg(msg)
                                        .setCancelOutside(true).setMidButton("投资升级", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each upgrade button sends this same broadcast with tab
                                        // 1, then brings MainActivity forward as single-top and
                                        // clear-top, and closes this screen.
                                        LocalBroadcastManager.getInstance(VipCenterActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
                                        startActivity(IntentUtil.newSingleTopClearTopIntent(VipCenterActivity.this, MainActivity.class));
                                        finish();
                                    }
                                }).show();
                                break;
                            case 1:
                                if (isLight) {
                                    DialogUtils.showLotteryDialog(VipCenterActivity.this, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Request code 101 is the one onActivityResult checks
                                            // to reload data after the lottery page closes.
                                            startActivityForResult(IntentUtil.newIntent(VipCenterActivity.this, BannerWebViewActivity.class)
                                                    .putExtra("path", "https://m.vipapp.example/#vip/upgradeTurntable"), 101);
                                        }
                                    });
                                } else {
                                    // Without display content the tap does nothing, because no
                                    // dialog is shown.
                                    if (!CommonUtils.isEmpty(wea.getDisplayContent())) {
                                        new AlertDialog(VipCenterActivity.this).builder().setTitle(resName[1])
                                                .setMsg(wea.getDisplayContent()).setCancelOutside(true)
                                                .setMidButton("投资升级", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        LocalBroadcastManager.getInstance(VipCenterActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
                                                        startActivity(IntentUtil.newSingleTopClearTopIntent(VipCenterActivity.this, MainActivity.class));
                                                        finish();
                                                    }
                                                }).show();
                                    }
                                }
                                break;
                            case 3:
                                // Both descriptions are required. They are joined with a blank
                                // line into one message, and cases 4 and 5 follow the same rule.
                                if (!CommonUtils.isEmpty(wea.getGodShowDesc()) && !CommonUtils.isEmpty(wea.getGodUpgradeDesc())) {
                                    new AlertDialog(VipCenterActivity.this).builder().setTitle(resName[3])
                                            .setMsg(wea.getGodShowDesc() + "\n\n" + wea.getGodUpgradeDesc()).setCancelOutside(true)
                                            .setMidButton("投资升级", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    LocalBroadcastManager.getInstance(VipCenterActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
                                                    startActivity(IntentUtil.newSingleTopClearTopIntent(VipCenterActivity.this, MainActivity.class));
                                                    finish();
                                                }
                                            }).show();
                                }
                                break;
                            case 4:
                                if (!CommonUtils.isEmpty(wea.getAnniShowDesc()) && !CommonUtils.isEmpty(wea.getAnniUpgradeDesc())) {
                                    new AlertDialog(VipCenterActivity.this).builder().setTitle(resName[4])
                                            .setMsg(wea.getAnniShowDesc() + "\n\n" + wea.getAnniUpgradeDesc()).setCancelOutside(true)
                                            .setMidButton("投资升级", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    LocalBroadcastManager.getInstance(VipCenterActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
                                                    startActivity(IntentUtil.newSingleTopClearTopIntent(VipCenterActivity.this, MainActivity.class));
                                                    finish();
                                                }
                                            }).show();
                                }
                                break;
                            case 5:
                                if (!CommonUtils.isEmpty(wea.getBirShowDesc()) && !CommonUtils.isEmpty(wea.getBirUpgradeDesc())) {
                                    new AlertDialog(VipCenterActivity.this).builder().setTitle(resName[5])
                                            .setMsg(wea.getBirShowDesc() + "\n\n" + wea.getBirUpgradeDesc()).setCancelOutside(true)
                                            .setMidButton("投资升级", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    LocalBroadcastManager.getInstance(VipCenterActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
                                                    startActivity(IntentUtil.newSingleTopClearTopIntent(VipCenterActivity.this, MainActivity.class));
                                                    finish();
                                                }
                                            }).show();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                return rl_item;
            }
        });
        gridView.setAdapter(mAdapter);
    }

    /**
     * Always refills the list with the six fixed titles. Clearing first keeps repeated callbacks
     * from stacking duplicate cells.
     */
    private void setMenu() {
        if (listStr.size() > 0) {
            listStr.clear();
        }
        for (int i = 0; i < resName.length; i++) {
            listStr.add(resName[i]);
        }
        // Needs mAdapter from showMenu; passing the same list back keeps the adapter and this
        // field pointing at one list.
        mAdapter.setList(listStr);
        mAdapter.notifyDataSetChanged();
        // Runs after every data refresh. showGuide's stored-marker check is what keeps the overlay
        // from reappearing after it has been dismissed.
        showGuide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 marks the return from the lottery page. Reloading updates the remaining draw count
        // and cell 1's icon.
        if (requestCode == 101) {
            mPresenter.loadFlop();
        }
    }

    @Override
    protected void onClicked(View v) {
        // right_tv taps reach here through TitleBarHelper, and rl_vip_grow taps through its
        // onClick = true binding. Other ids are ignored.
        switch (v.getId()) {
            case R.id.right_tv:
                startActivity(IntentUtil.newIntent(VipCenterActivity.this, BannerWebViewActivity.class).putExtra("path", "https://m.vipapp.example/#user/adolesceRule")
                        .putExtra("title", "成长值规则"));
                break;
            case R.id.rl_vip_grow:
                startActivity(IntentUtil.newIntent(VipCenterActivity.this, GrowthValueActivity.class));
                break;
        }
    }

    /**
     * These loading-state callbacks do nothing, so the screen keeps whatever it last showed.
     */
    @Override
    public void noDataLoading() {
    }

    @Override
    public void noNetLoading() {
    }

    @Override
    public void errorLoading() {
    }
}
