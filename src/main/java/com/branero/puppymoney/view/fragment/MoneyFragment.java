/*
 * Shows a two-page pager under a tab strip, with QMoneyFragment on page 0 and JMoneyFragment on
 * page 1, and a flipper above it that cycles through recent investments fetched once by a signed
 * request. initView builds the child fragments, the adapter and the tab styling, wires the
 * listeners, starts the ticker request and registers a local broadcast receiver that switches
 * pages. Both children get this fragment as their Lifecycle, so their list scroll states call
 * start and stop here. Amounts delivered through loadData are forwarded to the second page only.
 * onDestroy unregisters the receiver and clears the handler queue.
 */
package com.branero.puppymoney.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.DataLoadCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.Lifecycle;
import com.branero.puppymoney.mode.bean.GuangGaoBean;
import com.branero.puppymoney.ui.BidFloatDialogUtil;
import com.branero.puppymoney.ui.PagerSlidingTabStrip;
import com.branero.puppymoney.ui.WordFlow;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.invest.BidActivity;
import com.branero.puppymoney.view.adapter.MyPageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.fragment_money)
public class MoneyFragment extends BaseMvpFragment implements Lifecycle, DataLoadCallback{

    @ViewInjector.BindView(viewId = R.id.tabs)
    PagerSlidingTabStrip tabs;
    @ViewInjector.BindView(viewId = R.id.pager)
    ViewPager pager;
    @ViewInjector.BindView(viewId = R.id.ll_menu)
    LinearLayout ll_menu;
    @ViewInjector.BindView(viewId = R.id.rl_view)
    View rl_view;
    @ViewInjector.BindView(viewId = R.id.tb_back)
    RelativeLayout tb_back;

    @ViewInjector.BindView(viewId = R.id.iv_guagua ,onClick = true)
    private ImageButton iv_guagua;
    @ViewInjector.BindView(viewId = R.id.top_gongao ,onClick = true)
    ViewFlipper top_gongao;
    @ViewInjector.BindView(viewId = R.id.iv_menu)
    ImageView iv_menu;
    @ViewInjector.BindView(viewId = R.id.iv_top)
    ImageView iv_top;

    BidFloatDialogUtil floatDialogUtil;

    WordFlow tv;

    MyPageAdapter pageAdapter;
    /**
     * titles and list are handed to MyPageAdapter together, so titles[i] lines up with
     * list.get(i).
     */
    private String[] titles = new String[]{"钱钱智投", "金鹅宝"};

    QMoneyFragment qMoneyFragment;
    JMoneyFragment jMoneyFragment;

    /**
     * Order sets page positions: 0 is qMoneyFragment and 1 is jMoneyFragment, which top() and
     * loadData rely on through tabs.getCurrentPosition().
     */
    List<Fragment> list =new ArrayList<>();

    /**
     * Reads the int extra "tabs" and jumps to that page. The -1 default means an intent without
     * the extra falls through to default and leaves the page unchanged.
     */
    private BroadcastReceiver receiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent mIntent) {
            int type =mIntent.getIntExtra("tabs", -1);
            switch (type){
                case 0:
                    pager.setCurrentItem(0);
                    break;
                case 1:
                    pager.setCurrentItem(1);
                    break;
                case 2:
                    pager.setCurrentItem(2);
                    break;
                default:
                    break;
            }
        }
    };



    @Override
    protected void initView(View view, Bundle bundle) {
        TitleBarHelper.setupTopBarView(view, "产品");
        rl_view.setBackgroundResource(R.drawable.blue_grad_bg);
        tb_back.setVisibility(View.GONE);

        // The children must exist before initListener runs, because it calls setAnimationStar on
        // both.
        qMoneyFragment =new QMoneyFragment();
        jMoneyFragment =new JMoneyFragment();
        list.add(qMoneyFragment);
        list.add(jMoneyFragment);

        pageAdapter=new MyPageAdapter(getChildFragmentManager(), titles,list);
        pager.setAdapter(pageAdapter);
        // A limit of 2 is more than the one other page, so neither child is destroyed while
        // swiping and both keep their list views.
        pager.setOffscreenPageLimit(2);
        tabs.setViewPager(pager);
        setTabsValue();

        // Passes this fragment, which implements both Lifecycle and DataLoadCallback, to the
        // dialog helper.
        floatDialogUtil=new BidFloatDialogUtil(getActivity() ,this);

        initListener();
        getGuanGao();

        // The action string must match the sender's intent exactly. The receiver is registered on
        // mvpActivity's manager, and onDestroy unregisters it from the same instance.
        IntentFilter mfilter = new IntentFilter("PuppyMoney.MoneyFragment");
        LocalBroadcastManager.getInstance(mvpActivity).registerReceiver(receiver,mfilter);
    }

    private void addMenuButton(){

    }

    private void initListener(){
        qMoneyFragment.setAnimationStar(this);
        jMoneyFragment.setAnimationStar(this);

        iv_menu.setOnClickListener(this);
        iv_top.setOnClickListener(this);

        // The listener is attached to the tab strip rather than the pager. ll_menu is hidden on
        // page 0 and shown on any other page, and only once a page change fires.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    ll_menu.setVisibility(View.GONE);
                }else{
                    ll_menu.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onClicked(View v) {
        switch (v.getId()){
            case R.id.iv_menu:
                // isThrottled guards against a quick double tap opening the dialog twice.
                if(!CommonUtils.isThrottled()){
                    floatDialogUtil.showDialog();
                }
                break;
            case R.id.iv_top:
                top();
                break;
            case R.id.iv_guagua:
                // BidActivity is opened only when redirectToLogin returns false; otherwise the
                // helper handles the redirect.
                if(!AccountHelper2.redirectToLogin(getActivity(), 1)){
                    startActivity(new Intent(getActivity(), BidActivity.class));
                }
                break;
        }
    }


    private void top(){
        // Scrolls the visible page's list to the top. The child-count check skips the scroll when
        // the list has no child views.
        switch (tabs.getCurrentPosition()){
            case 0:
                if(qMoneyFragment.pullListView.getChildCount()!=0)qMoneyFragment.pullListView.smoothScrollToPosition(0);
                break;
            case 1:
                if(jMoneyFragment.pullListView.getChildCount()!=0)jMoneyFragment.pullListView.smoothScrollToPosition(0);
                break;
        }
    }



    @Override
    protected void lazyFetchData() {
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Converts dp and sp sizes to pixels using the screen metrics. For example, at density 2.0 the
     * 2.5dp indicator becomes 5px, and at scaled density 2.0 the 16sp text becomes 32px after the
     * int cast.
     */
    private void setTabsValue() {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        tabs.setIndicatorHeight(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));

        tabs.setIndicatorColorResource(R.color.bg_blue);
        tabs.setIndicatorinFollowerTv(true);
        tabs.setMsgToastPager(true);

        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setSelectedTextColorResource(R.color.bg_blue);
        tabs.setUnderlineHeight(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setTabPaddingLeftRight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 15, dm));

        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);
        // The scroll offset comes from a dimension resource, and getDimension already returns
        // pixels.
        tabs.setScrollOffset((int) getResources().getDimension(R.dimen.dp200));
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
    }

    // 1 slides the floating button aside and fades it, 2 brings it back
    private Handler handler = new Handler() {
        // Each message builds a fresh AnimatorSet and runs translation and alpha together for 300
        // ms. The offset is read from R.dimen.dp88 both times, so the two cases move between the
        // same two points.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    final AnimatorSet animatorSet = new AnimatorSet();
                    final ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_guagua, "translationX",  new float[] { 0f,getResources().getDimension(R.dimen.dp88)});
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv_guagua, "alpha", new float[] { 1f, 0.3f});
                    animatorSet.play(animator1).with(animator2);
                    animatorSet.setDuration(300);
                    animatorSet.start();

                    break;
                case 2:
                    final AnimatorSet animatorSet2 = new AnimatorSet();
                    ObjectAnimator animator1_1 = ObjectAnimator.ofFloat(iv_guagua, "translationX", new float[] {getResources().getDimension(R.dimen.dp88) ,0f});
                    ObjectAnimator animator2_1 = ObjectAnimator.ofFloat(iv_guagua, "alpha", new float[] { 0.3f, 1f });
                    animatorSet2.play(animator1_1).with(animator2_1);
                    animatorSet2.setDuration(300);
                    animatorSet2.start();
                    break;
                default:
                    break;
            }

        }

        ;
    };


    /**
     * On success, parses the "latest10Invests" array into beans and adds one text view per bean to
     * the flipper, then flips every 6000 ms. When boo is false nothing is added. A JSONException
     * is only printed, and the flipper is left unchanged.
     */
    public void getGuanGao() {

        SignedApiRequests.getInstance().sendSignedRequest(getActivity(), new String[]{"OPT"}, new String[]{"172"}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean boo) {
                if (boo) {
                    try {
                        List<GuangGaoBean> list = JsonHelper.fromJsonArray(jsonObject, GuangGaoBean.class, "latest10Invests");

                        top_gongao.setFlipInterval(6000);
                        for (GuangGaoBean ui : list) {
                            StringBuffer stringBuffer = new StringBuffer();
                            // Each ticker line starts with seven spaces.
                            stringBuffer.append(" "+" "+" "+" "+" "+" "+" ");
                            // Example: time T, user "abcdefghij", title X and amount 100 give
                            // "T，abc****hij投资X 100元". The user "abcde" gives "abc****" because
                            // nothing is past index 7.
                            stringBuffer.append(ui.investTime.getDateTime() + "，");
                            // only the first 3 and the characters from index 7 of the user name are shown
                            stringBuffer.append(ui.userName.substring(0, Math.min(3, ui.userName.length())) + "****" + (ui.userName.length() > 7 ? ui.userName.substring(7, ui.userName.length()) : "") + "投资");
                            stringBuffer.append(ui.title + " " + ui.amount + "元");

                            // getTv overwrites the tv field on each call, so after the loop tv
                            // points only to the last line added, and onResume selects only that
                            // one.
                            top_gongao.addView(getTv(stringBuffer.toString()));


                        }
                        top_gongao.startFlipping();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * The view is single-line with marquee ellipsizing. A TextView marquee only scrolls while the
     * view is selected, which onResume sets.
     */
    private View getTv(String value) {
        tv=new WordFlow(getActivity());
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setSingleLine();
        tv.setTextColor(Color.parseColor("#555555"));
        tv.setText(value);

        return tv;
    }

    @Override
    public void loadData(String money) {
        // Only position 1 receives the amount; on any other page the value is dropped.
        switch (tabs.getCurrentPosition()){
            case 1:
                jMoneyFragment.loadData(money);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tv != null) {
            tv.setSelected(true);
            tv.requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        // Drops queued animation messages so none run against the view after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(mvpActivity).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
