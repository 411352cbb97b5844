/*
 * Drives the home screen as the view half of an MVP pair: initView wires listeners and asks
 * HomePresenter for banners, notices, featured bids, the bid list and the dock data. The presenter
 * answers through the HomeContract.HomeView callbacks, and each callback replaces the fragment's
 * own list copy and rebuilds the matching widget. Scrolling fades the top bar in and redraws the
 * unread badge, whose count comes from the shared Personal object and is refreshed through a
 * PersonalUpdateListener. A floating dock button runs a two-stage animation driven by Handler
 * messages 1 and 2: a falling sweep first, then an endless wobble at the right edge, with the
 * first stage held back until the one-time guide has been dismissed. Lifecycle methods start and
 * stop banner autoplay, cancel the animations, and detach the listener and any pending messages.
 */
package com.branero.puppymoney.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.adapter.ListPagerAdapter;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.MyCouponActivity;
import com.branero.puppymoney.activity.MyInvestmentActivity;
import com.branero.puppymoney.activity.NewsNoticeActivity;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.contract.HomeContract;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.callback.PersonalUpdateListener;
import com.branero.puppymoney.entity.BannerInfo;
import com.branero.puppymoney.entity.HomeBidInfo;
import com.branero.puppymoney.entity.NewsInfo;
import com.branero.puppymoney.mode.bean.DockInfo;
import com.branero.puppymoney.mode.bean.NewBidInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.presenter.HomePresenter;
import com.branero.puppymoney.ui.FloatDialog;
import com.branero.puppymoney.ui.MyListView;
import com.branero.puppymoney.ui.MyViewPager;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.WordFlow;
import com.branero.puppymoney.ui.dialog.NoticeToast;
import com.branero.puppymoney.ui.guide.GuideHelper;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.BidTags;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DeviceInfo;
import com.branero.puppymoney.util.DisplayUtils;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.PicassoHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.home.PublishActivity;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.record.MyInvitesActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.frag_home)
public class HomeFragment extends BaseMvpFragment<HomeContract.HomeView,HomePresenter> implements ViewPager.OnPageChangeListener,HomeContract.HomeView, PullToRefreshBase.OnRefreshListener,PullToRefreshBase.ScrollViewListener{

    //轮播图
    private String[] bidType = {"5", "11", "2"};
    private int[] bannerImageIds = {R.mipmap.ban_img_1, R.mipmap.ban_img_2};
    /**
     * Entries behind the first banner; listener1 indexes this list by the clicked position, so it
     * must stay in the same order as the image list given to the banner. bannerData clears and
     * refills it.
     */
    private List<BannerInfo> bList = new ArrayList<>();
    /**
     * Entries behind banner2, kept in step with its image list in the same way and read by
     * listener2.
     */
    private List<BannerInfo> bList2 = new ArrayList<>();
    private ListPagerAdapter adapter;
    /**
     * Backing list of mAdapter; bidListData clears and refills this same instance rather than
     * replacing it, so the adapter keeps seeing the current rows.
     */
    private List<NewBidInfo> bidsList = new ArrayList<>();
    /**
     * Created in initBidData, which must run before any bidListData callback because that callback
     * calls setList on it.
     */
    private BaseListAdapter mAdapter;

    //控件
    @ViewInjector.BindView(viewId = R.id.banner)
    private Banner banner;
    @ViewInjector.BindView(viewId = R.id.iv_home_news,onClick = true)
    private ImageView iv_home_news;//新闻按钮
    @ViewInjector.BindView(viewId = R.id.iv_home_vip,onClick = true)
    private ImageView iv_home_vip;//vip按钮
    @ViewInjector.BindView(viewId = R.id.ll_home_one,onClick = true)
    private LinearLayout ll_home_one;//首页左边按钮
    @ViewInjector.BindView(viewId = R.id.ll_home_two,onClick = true)
    private LinearLayout ll_home_two;//首页中间按钮
    @ViewInjector.BindView(viewId = R.id.ll_home_three,onClick = true)
    private LinearLayout ll_home_three;//首页右边按钮
    @ViewInjector.BindView(viewId = R.id.flipper)
    private ViewFlipper flipper;//新闻滚动条
    @ViewInjector.BindView(viewId = R.id.iv_more,onClick = true)
    private ImageView iv_more;
    @ViewInjector.BindView(viewId = R.id.iv_t_1)
    private ImageView iv_t_1;
    @ViewInjector.BindView(viewId = R.id.iv_t_2)
    private ImageView iv_t_2;
    @ViewInjector.BindView(viewId = R.id.iv_t_3)
    private ImageView iv_t_3;
    @ViewInjector.BindView(viewId = R.id.vp_main)
    private MyViewPager viewPager;
    @ViewInjector.BindView(viewId = R.id.banner2)
    private Banner banner2;
    @ViewInjector.BindView(viewId = R.id.ll_dot)
    private LinearLayout ll_dot;//小圆点
    @ViewInjector.BindView(viewId = R.id.xiaoxi,onClick = true)
    private ImageView xiaoxi;
    @ViewInjector.BindView(viewId = R.id.lv_home)
    private MyListView lv_home;//标的列表
    @ViewInjector.BindView(viewId = R.id.ll_top_center)
    private LinearLayout ll_top_center;
    @ViewInjector.BindView(viewId = R.id.center_tv,onClick = true)
    private TextView center_tv;
    @ViewInjector.BindView(viewId = R.id.rl_topbar)
    private RelativeLayout rl_topbar;
    @ViewInjector.BindView(viewId = R.id.rl_right,onClick = true)
    private RelativeLayout rl_right;
    @ViewInjector.BindView(viewId = R.id.right_iv)
    private ImageView right_iv;
    @ViewInjector.BindView(viewId = R.id.tb_back)
    private RelativeLayout tb_back;
    @ViewInjector.BindView(viewId = R.id.rl_view)
    private View rl_view;
    @ViewInjector.BindView(viewId = R.id.ll_btm_all)
    private LinearLayout ll_btm_all;//底部按钮区域
    @ViewInjector.BindView(viewId = R.id.ll_btm_left,onClick = true)
    private LinearLayout ll_btm_left;//关于我们按钮
    @ViewInjector.BindView(viewId = R.id.ll_btm_right,onClick = true)
    private LinearLayout ll_btm_right;//发布数据按钮
    @ViewInjector.BindView(viewId = R.id.scroll_main)
    private PullToRefreshScrollView scroll_main;
    @ViewInjector.BindView(viewId = R.id.rl_home_dock,onClick = true)
    private RelativeLayout rl_home_dock;//浮动按钮
    @ViewInjector.BindView(viewId = R.id.iv_home_dock)
    private ImageView iv_home_dock;//浮动按钮图片
    @ViewInjector.BindView(viewId = R.id.tv_home_num)
    private TextView tv_home_num;//浮动按钮未读条数
    @ViewInjector.BindView(viewId = R.id.ll_home_old)
    private LinearLayout ll_home_old;

    /**
     * Icon set used when AppPrefs.getMainMenu() returns 1; iconId below is used for 0, and any
     * other value leaves the images from the layout.
     */
    private int[] iconNewId = {R.mipmap.top_icon_1,R.mipmap.top_icon_2,R.mipmap.top_icon_3};
    private int[] iconId = {R.mipmap.home_icon_1,R.mipmap.home_icon_2,R.mipmap.home_icon_3};

    private int COUNTS = 5;
    private WordFlow wordFlow;
    /**
     * One inflated page per featured bid, rebuilt by initShowBid and handed to a new
     * ListPagerAdapter each time.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Featured bids; index i in this list matches page i in views and dot i in ll_dot.
     */
    private List<HomeBidInfo> tList = new ArrayList<>();

    /**
     * Set once the scroll enters the fading range; onScrollChanged uses it so the badge is redrawn
     * only once when the scroll leaves that range in either direction.
     */
    private boolean isVisite = false;//消息标志
    private String dockUrl;//浮动按钮跳转路径
    private int status;//浮动按钮status
    /**
     * animator1 is the falling sweep built in fallAnim; animator2 is the endless wobble built in
     * rotAnim.
     */
    private com.nineoldandroids.animation.ObjectAnimator animator1,animator2;//浮动按钮动画
    /**
     * The badge currently attached to rl_right; setMsgImg removes it before adding a new one, so
     * at most one badge is attached at a time.
     */
    private TextView msgBadge;//消息数量
    private PersonalUpdateListener personalListener;
    public static HomeFragment homeFragment;
    /**
     * Set in dockData; fallAnim runs the falling sweep only when this is true and otherwise goes
     * straight to the wobble.
     */
    private boolean isAnim;//是否执行下落动画
    /**
     * Sum of expiring investments, unread letters and coupons, computed in getNotice and read by
     * setMsgImg.
     */
    private int sums;//未读消息

    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The static field always holds the most recently initialized instance.
        homeFragment = this;

        // The top bar starts transparent with the right-hand button shown, the same state
        // onScrollChanged restores for scrollY <= 0.
        rl_topbar.setBackgroundColor(Color.TRANSPARENT);
        tb_back.setVisibility(View.GONE);
        rl_right.setVisibility(View.VISIBLE);
        right_iv.setImageResource(R.mipmap.more_bg);
        scroll_main.setScrollViewListener(this);
        // AppPrefs.getInstance is called before each group of static AppPrefs reads and writes
        // here and throughout the class.
        AppPrefs.getInstance(getActivity());
        int mainMenu = AppPrefs.getMainMenu();
        if(mainMenu == 1){
            iv_t_1.setImageResource(iconNewId[0]);
            iv_t_2.setImageResource(iconNewId[1]);
            iv_t_3.setImageResource(iconNewId[2]);
        }else if(mainMenu == 0){
            iv_t_1.setImageResource(iconId[0]);
            iv_t_2.setImageResource(iconId[1]);
            iv_t_3.setImageResource(iconId[2]);
        }

        // A negative top margin of dp150 places the dock above its normal position; the
        // translationY of the fall animation then carries it down across the screen.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_home_dock.getLayoutParams();
        int height = (int) getResources().getDimension(R.dimen.dp150);
        params.setMargins(0, -height, 0, 0);
        rl_home_dock.setLayoutParams(params);

        scroll_main.setOnRefreshListener(this);
        viewPager.addOnPageChangeListener(this);
        lv_home.setFocusable(false);
        // Draws the badge from the counts already cached in Personal before any fetch completes.
        getNotice(Personal.getInfo());
        // Must precede mPresenter.loadBids, because bidListData calls setList on mAdapter.
        initBidData();

        // Results arrive later through the HomeView callbacks; onRefresh repeats the first four of
        // these requests but not loadBids.
        mPresenter.loadBanners();
        mPresenter.loadNotices();
        mPresenter.loadAllHome();
        mPresenter.loadSelectedHome(bidType);
        mPresenter.loadBids();

        // Reacts only to successful updates tagged home, all or homeAcc; onRefresh fetches with
        // the home tag and onActivityResult with homeAcc, so their results land here. Any
        // exception from getNotice is swallowed, so a failed redraw never reaches the caller of
        // onChange.
        personalListener = new PersonalUpdateListener() {
            @Override
            public void onChange(Personal personal, boolean isSuccess, String type) {
                if (isSuccess && !TextUtils.isEmpty(type) && (type.equals("home")
                        || type.equals("all") || type.equals("homeAcc"))) {
                    try {
                        getNotice(personal);
                    } catch (Exception e) {
                    }
                }
            }
        };
        // Registered on the shared Personal instance; onDestroy removes the same listener.
        Personal.getInfo().setOnDataChangeListener(personalListener);
        // Passing true also registers the guide with MainActivity when that activity's static
        // reference is set.
        showGuide(true);
    }

    /**
     * Shows the guide only when the saved guide string is null, empty or lacks the HomeFragment
     * marker. Dismissing it appends the marker, so the guide appears once, and posts message 1 to
     * start fallAnim 500 ms later. dockData posts the same message only when the marker is already
     * saved, so on a first launch the dock animation waits until the guide is closed.
     */
    public void showGuide(boolean isAddToMain) {
        AppPrefs.getInstance(getActivity());
        if (AppPrefs.getShowGuide() == null || AppPrefs.getShowGuide().equals("") ||
                !AppPrefs.getShowGuide().contains("HomeFragment")) {
            isDraw = false;
            GuideHelper guideHelper = new GuideHelper(getActivity());
            if (isAddToMain && MainActivity.mainActivity != null) {
                MainActivity.mainActivity.addGuide(guideHelper);
            }
            guideHelper.setOnDismissListener(new GuideHelper.OnDismissListener() {
                @Override
                public void dismiss() {
                    AppPrefs.getInstance(getActivity());
                    AppPrefs.appendShowGuide("HomeFragment");
                    handler.sendEmptyMessageDelayed(1, 500);
                }
            });
            guideHelper.show(false);
        }
    }

    boolean isShow = false;
    boolean isDraw = false;

    @Override
    public HomePresenter initPresenter() {
        // The presenter receives the hosting activity and this fragment as its view.
        return new HomePresenter(mvpActivity,this);
    }

    //初始化小圆点
    private void initShowBid() {
        // Both the dots and the pages are cleared first, so a repeated showBidData replaces the
        // pager contents instead of adding to them.
        if (ll_dot != null) {
            ll_dot.removeAllViews();
        }
        if (!CommonUtils.isListEmpty(views)) {
            views.clear();
        }


        // Every bid gets a page, but dots are added only when there are two or more; with a single
        // bid ll_dot stays empty and setImageBackground finds no children to recolor.
        int count = tList.size();
        // 设置圆点大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp8),
                (int) getResources().getDimension(R.dimen.dp8));
        for (int i = 0; i < count; i++) {
            if (count > 1) {
                ImageView img = new ImageView(getActivity());

                if (i == 0) {
                    img.setBackgroundResource(R.drawable.blue_circle_bg);
                } else {
                    img.setBackgroundResource(R.drawable.grey_circle_bg);
                }
                // The same LayoutParams object is given to every dot, and the margins are raw
                // pixel values rather than dimension resources.
                params.setMargins(10, 0, 10, 15);

                img.setLayoutParams(params);
                ll_dot.setGravity(Gravity.CENTER_HORIZONTAL);
                ll_dot.addView(img);
            }
            // Builds the page for tList entry i, so page order follows tList order.
            View view = (View) getViews(R.layout.item_home_bid, tList.get(i));
            views.add(view);
        }

        // A new adapter is created on every rebuild instead of notifying the old one.
        adapter = new ListPagerAdapter<>(mvpActivity, views);
        viewPager.setAdapter(adapter);
    }

    /**
     * Does nothing for a null Personal. Otherwise it shows ll_home_old, reloads the notices and
     * adds the three counters; for example 2 expiring investments, 3 unread letters and 0 coupons
     * give sums = 5, which setMsgImg(false) draws in the small-icon style whatever the current
     * scroll position.
     */
    public void getNotice(Personal personal) {
        if (personal != null) {
            ll_home_old.setVisibility(View.VISIBLE);
            mPresenter.loadNotices();
            sums = personal.getRecentExpireInvests()
                    + personal.getUnreadLetters() + personal.getCoupons();//未读消息
            setMsgImg(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // User info is fetched only when Personal is not null for this activity; the home tag
        // routes the result back through personalListener. The pull-to-refresh spinner is closed
        // by bidListData, noNetLoading or errorLoading.
        if (!Personal.getInfo().isNull(mvpActivity)) {
            AccountHelper2.fetchUserInfo(mvpActivity, true, true, false, "home");
        }
        mPresenter.loadBanners();
        mPresenter.loadNotices();
        mPresenter.loadAllHome();
        mPresenter.loadSelectedHome(bidType);
    }

    //设置消息
    private void setMsgImg(boolean isSelect) {

        // Any positive sum builds a fresh badge. With isSelect true it is a numbered badge: above
        // 99, say 150, a dp30 by dp18 pill reading 99+; otherwise, say 42, a dp23 circle showing
        // 42. With isSelect false it is a dp12 icon without text. A sum of 0 only hides an
        // existing badge.
        if (sums > 0) {
            if (msgBadge != null) {
                rl_right.removeView(msgBadge);
            }
            msgBadge = new TextView(getActivity());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);

            if (isSelect) {

                if (sums > 99) {
                    params.setMargins(0, (int) getResources().getDimension(R.dimen.dp8),
                            (int) getResources().getDimension(R.dimen.dp8), 0);
                    params.width = (int) getActivity().getResources().getDimension(R.dimen.dp30);
                    params.height = (int) getActivity().getResources().getDimension(R.dimen.dp18);
                    msgBadge.setBackgroundResource(R.drawable.r_button_red);
                    msgBadge.setTextSize(9);
                    msgBadge.setText("99+");
                } else {
                    params.setMargins(0, (int) getResources().getDimension(R.dimen.dp6),
                            (int) getResources().getDimension(R.dimen.dp12), 0);
                    params.width = (int) getActivity().getResources().getDimension(R.dimen.dp23);
                    params.height = (int) getActivity().getResources().getDimension(R.dimen.dp23);
                    msgBadge.setBackgroundResource(R.drawable.red_circle_bg);
                    msgBadge.setTextSize(9);
                    msgBadge.setText(sums + "");
                }
                msgBadge.setTextColor(getResources().getColor(R.color.base_w));
                msgBadge.setGravity(Gravity.CENTER);

            } else {
                params.setMargins(0, (int) getResources().getDimension(R.dimen.dp16),
                        (int) getResources().getDimension(R.dimen.dp18), 0);
                params.width = (int) getActivity().getResources().getDimension(R.dimen.dp12);
                params.height = (int) getActivity().getResources().getDimension(R.dimen.dp12);
                msgBadge.setBackgroundResource(R.mipmap.msg_icon);

            }

            // Every badge style is pinned to the right edge of rl_right, with its margins setting
            // the offset from the top and right.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            msgBadge.setLayoutParams(params);
            rl_right.addView(msgBadge);
        } else {
            if (msgBadge != null) {
                msgBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bannerData(List<BannerInfo> bannerInfo) {
        if(!CommonUtils.isListEmpty(bList)){
            bList.clear();
        }
        bList.addAll(bannerInfo);
        List<String> images = new ArrayList<>();
        for (int i = 0; i < bannerInfo.size(); i++) {
            images.add(bannerInfo.get(i).getImage_filename());
        }
        setBanner(1,banner,images);
    }

    @Override
    public void banner2Data(List<BannerInfo> banner2Info) {
        if(!CommonUtils.isListEmpty(bList2)){
            bList2.clear();
        }
        // An empty or null result hides banner2 and leaves bList2 empty, so listener2 then ignores
        // clicks.
        if (CommonUtils.isListEmpty(banner2Info)) {
            banner2.setVisibility(View.GONE);
        } else {
            banner2.setVisibility(View.VISIBLE);
            bList2.addAll(banner2Info);
            List<String> images = new ArrayList<>();
            for (int i = 0; i < banner2Info.size(); i++) {
                images.add(banner2Info.get(i).getImage_filename());
            }
            setBanner(2,banner2,images);
        }
    }

    @Override
    public void noticeData(List<NewsInfo> newsInfo) {
        if(!CommonUtils.isListEmpty(newsInfo)){
            flipper.setFlipInterval(6000);
            int count = newsInfo.size()>5?5:newsInfo.size();
            // The notices of an earlier load are replaced, not appended to.
            flipper.removeAllViews();
            for(int i = 0;i<count;i++){
                // The numeric notice id is turned into a string because getTv passes it as a
                // string intent extra.
                flipper.addView(getTv(newsInfo.get(i).getTitle(),String.valueOf(newsInfo.get(i).getId())));
            }
            flipper.startFlipping();
        }
    }

    @Override
    public void showBidData(List<HomeBidInfo> homeBidInfo) {
        if(!CommonUtils.isListEmpty(tList)){
            tList.clear();
        }
        if(!CommonUtils.isListEmpty(homeBidInfo)){
            tList.addAll(homeBidInfo);
            initShowBid();
        }
    }

    @Override
    public void dockData(DockInfo dockInfo) {
        if (dockInfo != null) {
            // The image path is relative and is prefixed with ApiConfig.baseUrl.
            ImageLoader2.with(mvpActivity).load(ApiConfig.baseUrl + dockInfo.getImgUrl()).into(iv_home_dock);
            dockUrl = dockInfo.getContentUrl();
            status = dockInfo.getStatus();
            // Only status 1 shows the dock; fallAnim also checks status == 1 before animating
            // anything.
            if (status == 1) {
                rl_home_dock.setVisibility(View.VISIBLE);
            } else {
                rl_home_dock.setVisibility(View.GONE);
            }
            // The count label is hidden at 0, though its text is still set below.
            if (dockInfo.getNumbers() == 0) {
                tv_home_num.setVisibility(View.GONE);
            } else {
                tv_home_num.setVisibility(View.VISIBLE);
            }

            tv_home_num.setText(dockInfo.getNumbers() + "");

            // The falling sweep is enabled only when DeviceInfo reports a version code equal to
            // 58.
            if (DeviceInfo.getInstance(mvpActivity).getVersionCode() == 58) {
                isAnim = true;
            } else {
                isAnim = false;
            }
            AppPrefs.getInstance(getActivity());
            // Starts the dock animation 500 ms later, but only once the guide marker is saved;
            // otherwise the guide's dismiss listener posts this message instead.
            if (AppPrefs.getShowGuide() != null && !AppPrefs.getShowGuide().equals("") && AppPrefs.getShowGuide().contains("HomeFragment")) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    @Override
    public void bidListData(List<NewBidInfo> bidList) {
        if (scroll_main != null && scroll_main.isRefreshing()) {
            scroll_main.onRefreshComplete();
        }
        if(!CommonUtils.isListEmpty(bidsList)){
            bidsList.clear();
        }
        bidsList.addAll(bidList);
        mAdapter.setList(bidsList);
        mAdapter.notifyDataSetChanged();

        if(ll_btm_all.getVisibility() == View.GONE){
            ll_btm_all.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A click looks up bList at the clicked position. A network URL in outUrl opens the web page
     * by path; anything else opens it by entry id. Both variants request the share icon in the
     * right-hand slot.
     */
    OnBannerListener listener1 = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            if (!CommonUtils.isListEmpty(bList)) {

                if (URLUtil.isNetworkUrl(bList.get(position).getOutUrl())) {
                    startActivity(IntentUtil.newIntent(mvpActivity, BannerWebViewActivity.class)
                            .putExtra("path", bList.get(position).getOutUrl())
                            .putExtra("title", bList.get(position).getTitle())
                            .putExtra("rightIcon", 1)
                            .putExtra("rightImg", R.mipmap.right_share));
                } else {
                    startActivity(IntentUtil.newIntent(mvpActivity, BannerWebViewActivity.class)
                            .putExtra("id", bList.get(position).getId())
                            .putExtra("title", bList.get(position).getTitle())
                            .putExtra("rightIcon", 1)
                            .putExtra("rightImg", R.mipmap.right_share));
                }
            }
        }
    };

    /**
     * Same handling as listener1, but reading bList2 for the second banner.
     */
    OnBannerListener listener2 = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            if (!CommonUtils.isListEmpty(bList2)) {
                if (URLUtil.isNetworkUrl(bList2.get(position).getOutUrl())) {
                    startActivity(IntentUtil.newIntent(mvpActivity, BannerWebViewActivity.class)
                            .putExtra("path", bList2.get(position).getOutUrl())
                            .putExtra("title", bList2.get(position).getTitle())
                            .putExtra("rightIcon", 1)
                            .putExtra("rightImg", R.mipmap.right_share));
                } else {
                    startActivity(IntentUtil.newIntent(mvpActivity, BannerWebViewActivity.class)
                            .putExtra("id", bList2.get(position).getId())
                            .putExtra("title", bList2.get(position).getTitle())
                            .putExtra("rightIcon", 1)
                            .putExtra("rightImg", R.mipmap.right_share));
                }
            }
        }
    };

    /**
     * Type 1 gets PicassoImageLoader, listener1, a 2500 ms delay and the Accordion transition;
     * type 2 gets PicassoImageLoader2, listener2, 3000 ms and Stack. Any other type sets only the
     * shared options. The image list is set before autoplay and start.
     */
    private void setBanner(int bannerType, Banner banner1, List<?> list) {
        //设置banner样式
        banner1.setBannerStyle(1);
        //设置图片加载器
        if(bannerType == 1){
            banner1.setImageLoader(new PicassoImageLoader());
            banner1.setOnBannerListener(listener1);
            banner1.setDelayTime(2500);
            banner1.setBannerAnimation(Transformer.Accordion);
        }else if(bannerType == 2) {
            banner1.setImageLoader(new PicassoImageLoader2());

            banner1.setOnBannerListener(listener2);
            banner1.setDelayTime(3000);
            banner1.setBannerAnimation(Transformer.Stack);
        }
        banner1.setImages(list);
        //设置自动轮播
        banner1.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner1.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner1.start();
    }

    /**
     * Turns a relative image path from bannerData into a full URL by prefixing ApiConfig.baseUrl,
     * showing pic_normal_light at the given level while it loads.
     */
    public class PicassoImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            PicassoHelper.getInstance(context).loadImageWithLevel(ApiConfig.baseUrl + path, imageView, R.mipmap.pic_normal_light);

        }
    }

    /**
     * Behaves the same as PicassoImageLoader; it is used for banner2.
     */
    public class PicassoImageLoader2 extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            PicassoHelper.getInstance(context).loadImageWithLevel(ApiConfig.baseUrl + path, imageView, R.mipmap.pic_normal_light);
        }
    }

    /**
     * 开始轮播
     */
    private void startBanner(Banner banner) {
        // Paired with stopBanner: onStart resumes both banners and onStop pauses them.
        banner.startAutoPlay();
    }

    /**
     * 停止轮播
     */
    private void stopBanner(Banner banner) {
        banner.stopAutoPlay();
    }


    /**
     * Worked example, with a banner 600 px tall (half is 300) and dp40 at 80 px: scrollY 50
     * matches no branch, so nothing changes; scrollY 150 gives scale 0.5 and alpha 127, a
     * half-opaque blue bar with the title shown and the badge hidden; scrollY 350 switches to the
     * gradient drawable.
     */
    @Override
    public void onScrollChanged(PullToRefreshBase scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //顶栏随滚动距离渐变，超过banner一半高度后固定
        int bannerHeight = banner.getHeight() / 2;
        int viewPagerHeight = (int) getResources().getDimension(R.dimen.dp40);
        // At the top the title is cleared and the small-icon badge is redrawn, but only when the
        // fading range was visited since the last redraw.
        if (scrollY <= 0) {
            center_tv.setText("");
            rl_view.setBackgroundColor(Color.TRANSPARENT);
            rl_topbar.setBackgroundColor(Color.TRANSPARENT);
            rl_right.setVisibility(View.VISIBLE);
            right_iv.setImageResource(R.mipmap.more_bg);
            if (isVisite) {
                setMsgImg(false);
                isVisite = false;
            }
        } else if (scrollY > viewPagerHeight && scrollY <= bannerHeight) {
            float scale = (float) scrollY / bannerHeight;
            float alpha = 255 * scale;
            center_tv.setTypeface(Typeface.SERIF);
            center_tv.setText(getString(R.string.app_names));
            rl_view.setBackgroundColor(Color.argb((int) alpha, 36, 170, 240));
            rl_topbar.setBackgroundColor(Color.argb((int) alpha, 36, 170, 240));
            rl_right.setVisibility(View.GONE);
            isVisite = true;
        } else if (scrollY > bannerHeight) {
            rl_view.setBackgroundResource(R.drawable.blue_grad_bg);
            rl_topbar.setBackgroundResource(R.drawable.blue_grad_bg);
            rl_right.setVisibility(View.VISIBLE);
            right_iv.setImageResource(R.mipmap.more);
            if (isVisite) {
                setMsgImg(true);
                isVisite = false;
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    protected void onClicked(View v) {
        // Each login-gated case goes on only when the redirect helper returns false.
        switch (v.getId()) {
            case R.id.iv_more://全部新闻
                startActivity(IntentUtil.newIntent(mvpActivity, NewsNoticeActivity.class));
                break;
            case R.id.ll_home_one://首页左边按钮--签到
                if (!AccountHelper2.redirectToLoginIfNeeded(mvpActivity)) {
                    startActivity(IntentUtil.newIntent(mvpActivity, BannerWebViewActivity.class)
                            .putExtra("path", "https://m.app.example/#signin/view").putExtra("rightText", "规则")
                            .putExtra("rightType", 1));
                }
                break;
            case R.id.ll_home_two://首页中间按钮
                // This case uses redirectToLogin with the extra argument 2 instead of
                // redirectToLoginIfNeeded; when it allows, a local broadcast carrying tab 2 is
                // sent with the action string used for MainActivity.
                if (!AccountHelper2.redirectToLogin(mvpActivity, 2)) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(
                            "PuppyMoney.MainActivity").putExtra("tab", 2));
                }
                break;

            case R.id.ll_home_three://首页右边按钮--邀请好友
                if (!AccountHelper2.redirectToLoginIfNeeded(mvpActivity)) {
                    startActivity(IntentUtil.newIntent(mvpActivity, MyInvitesActivity.class));
                }
                break;

            case R.id.ll_btm_left://关于我们
                // The about page is loaded by the fixed entry id 127 instead of by a path.
                startActivity(IntentUtil.newIntent(mvpActivity,BannerWebViewActivity.class).putExtra("title","关于我们").putExtra("id","127"));
                break;
            case R.id.ll_btm_right://发布的数据
                startActivity(IntentUtil.newIntent(mvpActivity,PublishActivity.class));
                break;
            case R.id.rl_home_dock:
                // Cancelling first also clears the saved animation flag, so the falling sweep will
                // not run again. Request code 513 makes onActivityResult reload the bid list on
                // return.
                cancelAni(1);
                if (!AccountHelper2.redirectToLoginIfNeeded(mvpActivity)) {
                    startActivityForResult(IntentUtil.newIntent(getActivity(), BannerWebViewActivity.class)
                            .putExtra("path", dockUrl), 513);
                }
                break;
            case R.id.rl_right:
                // The dialog offers three actions: investments with type 1, the messages page
                // under request code 512 (which re-fetches user info tagged homeAcc on return),
                // and coupons. After it is shown, its views 1, 2 and 3 receive the same three
                // counters that getNotice adds into sums.
                FloatDialog floatDialog = new FloatDialog(getActivity());
                if (!AccountHelper2.redirectToLoginIfNeeded(mvpActivity)) {
                    floatDialog.setClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(IntentUtil.newIntent(mvpActivity, MyInvestmentActivity.class).putExtra("type", 1));
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivityForResult(IntentUtil.newIntent(mvpActivity, BannerWebViewActivity.class)
                                    .putExtra("path", "https://m.app.example/#user/message")
                                    .putExtra("title", "我的消息"), 512);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(IntentUtil.newIntent(mvpActivity, MyCouponActivity.class));
                        }
                    }).show();

                    View view1 = floatDialog.getViews(1);
                    floatDialog.showView(view1, Personal.getInfo().getRecentExpireInvests());
                    View view2 = floatDialog.getViews(2);
                    floatDialog.showView(view2, Personal.getInfo().getUnreadLetters());
                    View view3 = floatDialog.getViews(3);
                    floatDialog.showView(view3, Personal.getInfo().getCoupons());
                }
                break;
        }
    }

    /**
     * Builds one single-line marquee text per notice. The wordFlow field ends up pointing at the
     * last one built, which onResume selects so its marquee can scroll. Tapping a notice opens the
     * web page by its id and title.
     */
    private View getTv(final String title, final String id) {
        wordFlow = new WordFlow(getActivity());
        wordFlow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        wordFlow.setGravity(Gravity.CENTER_VERTICAL);
        wordFlow.setEllipsize(TextUtils.TruncateAt.MARQUEE);// 跑马灯
        wordFlow.setSingleLine();
        wordFlow.setTextColor(Color.parseColor("#555555"));
        wordFlow.setTextSize(14);
        wordFlow.setText(title);
        wordFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentUtil.newIntent(getActivity(), BannerWebViewActivity.class)
                        .putExtra("id", id).putExtra("title", title));
            }
        });
        return wordFlow;
    }

    //动画
    private void fallAnim() {
        // Runs from handler message 1. Nothing happens unless status is 1. With the saved
        // animation flag set and isAnim true it plays the falling sweep; in every other status-1
        // case it posts message 2 at once, going straight to the wobble.
        AppPrefs.getInstance(mvpActivity);
        if (AppPrefs.isAnim()) {
            if (status == 1) {
                if (isAnim) {
                    // A sweep that is still running is cancelled before a new one is built, so two
                    // fall animators never drive the dock together.
                    if (animator1 != null && animator1.isStarted()) {
                        cancelAni(1);
                    }
                    //配置一个动画(整体移动)
                    PropertyValuesHolder animation4 = PropertyValuesHolder.ofFloat("translationY",
                            new float[]{0,
                            (int) getResources().getDimension(R.dimen.dp110) + DisplayUtils.getScreenHeight()});

                    //水平方向
                    PropertyValuesHolder animation5 = PropertyValuesHolder.ofFloat("translationX"
                            , new float[]{0,
                            DisplayUtils.getScreenWidth() / 6,
                            -DisplayUtils.getScreenWidth() / 5,
                            DisplayUtils.getScreenWidth() / 4,
                            -DisplayUtils.getScreenWidth() / 6,
                            0});
                    //设置动画,动画时长
                    animator1 = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(rl_home_dock, new PropertyValuesHolder[]{animation4, animation5});
                    // The sweep lasts 18 s: translationY goes from 0 to dp110 plus the screen
                    // height, while translationX passes through keyframes of width/6, -width/5,
                    // width/4, -width/6 and 0 using integer division. For a 1080 px wide screen
                    // that is 180, -216, 270, -180 and 0.
                    animator1.setDuration(18000);
                    animator1.setInterpolator(new DecelerateInterpolator());
                    animator1.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {


                        }

                        // Clears the saved flag so later calls skip the sweep, then posts message
                        // 2 for the wobble. Under the Animator contract, cancelling a running
                        // animator also reaches onAnimationEnd, so cancelAni(1) during the sweep
                        // leads into the wobble as well.
                        @Override
                        public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                            AppPrefs.getInstance(mvpActivity);
                            AppPrefs.setAnim(false);
                            handler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                        }
                    });
                    animator1.start();
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        } else {
            if (status == 1) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Cancels any running wobble, then moves the dock to the right edge and just below mid-screen;
     * for example, a 1080 px wide screen and a 120 px wide dock give x = 960. Rotation swings
     * between -20 and 20 degrees while the scale goes from 0.85 up to 1.0 and back, in 3.5 s
     * cycles, until cancelAni(2) stops it in onDestroy.
     */
    private void rotAnim() {
        if (animator2 != null && animator2.isStarted()) {
            cancelAni(2);
        }
        rl_home_dock.setX(DisplayUtils.getScreenWidth() - rl_home_dock.getWidth());
        rl_home_dock.setY(DisplayUtils.getScreenHeight() / 2 + (int) mvpActivity.getResources().getDimension(R.dimen.dp35));
        PropertyValuesHolder animation1 = PropertyValuesHolder.ofFloat("Rotation",
                new float[]{0, -20, 20, -20, 20, 0});
        PropertyValuesHolder animation2 = PropertyValuesHolder.ofFloat("ScaleX",
                new float[]{0.85f, 0.9f, 1.0f, 0.9f, 0.85f});
        PropertyValuesHolder animation3 = PropertyValuesHolder.ofFloat("ScaleY",
                new float[]{0.85f, 0.9f, 1.0f, 0.9f, 0.85f});

        //设置动画,动画时长
        animator2 = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(rl_home_dock, new PropertyValuesHolder[]{animation1, animation2, animation3});
        animator2.setDuration(3500);
        //执行的次数永远执行
        animator2.setRepeatCount(-1);
        animator2.start();
    }


    /**
     * Code 1 clears the saved animation flag and then cancels the fall, but only if the fall
     * animator was ever built; code 2 cancels the wobble. Any other code does nothing.
     */
    private void cancelAni(int i) {
        if (i == 1) {
            if (animator1 != null) {
                AppPrefs.getInstance(mvpActivity);
                AppPrefs.setAnim(false);
                animator1.cancel();
            }
        } else if (i == 2) {
            if (animator2 != null) {
                animator2.cancel();
            }
        }

    }

    /**
     * Inflates a featured-bid page without a parent. Product type 888 gets the authorize-style
     * labels, icons and button; type 10 gets the lend-style ones. The rate reads as min%~max%, for
     * example a min of 6.5 and a max of 9.5 show 6.5%~9.5%, with the numbers at dp30, the percent
     * signs at dp18 and the tilde at dp19.
     */
    private View getViews(int layoutId, final HomeBidInfo homeBid) {
        View view = mvpActivity.getLayoutInflater().inflate(layoutId, null);
        ImageView iv_item_title = (ImageView) view.findViewById(R.id.iv_item_title);
        ImageView iv_item_add = (ImageView) view.findViewById(R.id.iv_item_add);
        TextView tv_item_nianhua = (TextView) view.findViewById(R.id.tv_item_nianhua);
        TextView tv_item_money = (TextView) view.findViewById(R.id.tv_item_money);
        TextView tv_item_day = (TextView) view.findViewById(R.id.tv_item_day);
        View view_line = view.findViewById(R.id.view_line);
        TextView tv_item_qitou = (TextView) view.findViewById(R.id.tv_item_qitou);
        TextView tv_item_rate = (TextView) view.findViewById(R.id.tv_item_rate);
        ImageView iv_item_one = (ImageView) view.findViewById(R.id.iv_item_one);
        ImageView iv_item_two = (ImageView) view.findViewById(R.id.iv_item_two);
        ImageView iv_item_three = (ImageView) view.findViewById(R.id.iv_item_three);
        Button btn_item_bid = (Button) view.findViewById(R.id.btn_item_bid);
        // A null bid returns the bare inflated layout with nothing bound.
        if (homeBid != null) {
            view_line.setVisibility(View.VISIBLE);
            SpannableStringBuilder richText = new SpannableStringBuilder();
            tv_item_rate.setText("参考年化");
            if (homeBid.getProductType().equals("888")) {
                tv_item_day.setText("续投再加息");
                iv_item_add.setVisibility(View.VISIBLE);
                iv_item_one.setImageResource(R.mipmap.zhitou_one_icon);
                iv_item_two.setImageResource(R.mipmap.zhitou_two_icon);
                iv_item_three.setImageResource(R.mipmap.zhitou_three_icon);
                iv_item_title.setImageResource(R.mipmap.bid_title_icon_1);
                tv_item_qitou.setText("授权金额");
                btn_item_bid.setBackgroundResource(R.mipmap.authorize_icon);
            } else if (homeBid.getProductType().equals("10")) {
                iv_item_title.setImageResource(R.mipmap.bid_title_icon_2);
                tv_item_qitou.setText("起投金额");
                btn_item_bid.setBackgroundResource(R.mipmap.lend_icon);
            }
            richText.append(MoneyUtils.absoluteSizeText("" + homeBid.getMinApr(), (int) getResources().getDimension(R.dimen.dp30)));
            richText.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
            richText.append(MoneyUtils.absoluteSizeText("~", (int) getResources().getDimension(R.dimen.dp19)));
            richText.append(MoneyUtils.absoluteSizeText("" + homeBid.getMaxApr(), (int) getResources().getDimension(R.dimen.dp30)));
            richText.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
            tv_item_nianhua.setTextColor(ContextCompat.getColor(mvpActivity, R.color.bg_red));
            tv_item_nianhua.setText(richText);
            tv_item_money.setText(CommonUtils.buildThreePartSpan("" + homeBid.getMinAmount(), "元", "", "#666666", "#666666", "#666666", 1.5f, 1.0f, 1.0f));
            // For type 888 the button sends a local broadcast carrying tab 1 with the MainActivity
            // action string.
            btn_item_bid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mvpActivity);
                    if (homeBid.getProductType().equals("888")) {
                        manager.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
                    } else if (homeBid.getProductType().equals("10")) {
                    }
                }
            });
        }
        return view;
    }


    /**
     * Builds the adapter for lv_home from NewBidInfo rows. Row views are reused through
     * convertView, so each product branch sets the visibility of the views it controls. Product
     * ids 5, 7, 2 and 11 have their own branches; any other id touches none of the branch-specific
     * views, and only the shared fields below are set.
     */
    private void initBidData() {
        mAdapter = new BaseListAdapter<NewBidInfo>(getActivity(), bidsList,
                new ListItemViewProvider() {

                    @Override
                    public <T> View getView(LayoutInflater inflater, final List<T> list,
                                            final int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            convertView = inflater.inflate(R.layout.item_home_bidlist, null);
                        }
                        TextView title = (TextView) convertView.findViewById(R.id.tv_home_title);
                        TextView point = (TextView) convertView.findViewById(R.id.tv_home_point);
                        TextView nianhua = (TextView) convertView.findViewById(R.id.tv_home_nianhua);
                        TextView day = (TextView) convertView.findViewById(R.id.tv_home_day);
                        TextView money = (TextView) convertView.findViewById(R.id.tv_home_money);
                        TextView tv_qixian = (TextView) convertView.findViewById(R.id.tv_qixian);
                        TextView can = (TextView) convertView.findViewById(R.id.tv_home_can);
                        RelativeLayout rl_home_main = (RelativeLayout) convertView.findViewById(R.id.rl_home_main);
                        LinearLayout ll_home_tag = (LinearLayout) convertView.findViewById(R.id.ll_home_tag);
                        LinearLayout ll_home_add = (LinearLayout) convertView.findViewById(R.id.ll_home_add);
                        ImageView iv_home_icon = (ImageView) convertView.findViewById(R.id.iv_home_icon);
                        ImageView iv_home_news = (ImageView) convertView.findViewById(R.id.iv_home_news);
                        ImageView iv_home_add = (ImageView) convertView.findViewById(R.id.iv_add_msg);
                        ImageView iv_home_finish = (ImageView) convertView.findViewById(R.id.iv_home_finish);
                        ImageView iv_home_notice = (ImageView) convertView.findViewById(R.id.iv_home_notice);
                        TextView tv_home_add = (TextView) convertView.findViewById(R.id.tv_home_add);

                        final NewBidInfo bid = (NewBidInfo) list.get(position);
                        if (bid != null) {
                            String colors;
                            SpannableStringBuilder richText1 = new SpannableStringBuilder();
                            // Product 5 shows the period in days and a single rate at dp32 with
                            // the reserve image, and it hides the extra-rate row, the notice icon
                            // and the rule text. Its icons switch to grey when nothing is left to
                            // invest.
                            if (bid.getProduct_id() == 5) {
                                if (bid.getInvest_amount() > 0) {
                                    iv_home_icon.setImageResource(R.mipmap.news_iocn);
                                    iv_home_news.setImageResource(R.mipmap.news_reserve);
                                } else {
                                    iv_home_icon.setImageResource(R.mipmap.news_icon_gray);
                                    iv_home_news.setImageResource(R.mipmap.news_reserve_gray);
                                }
                                ll_home_add.setVisibility(View.GONE);
                                iv_home_notice.setVisibility(View.GONE);
                                iv_home_news.setVisibility(View.VISIBLE);
                                point.setVisibility(View.GONE);
                                tv_qixian.setText("投资期限");
                                day.setText(CommonUtils.buildThreePartSpan(bid.getPeriod() + "", "天", "", "#666666", "#666666", "#666666", 1.5f, 1.0f, 1.0f));
                                richText1.append(MoneyUtils.absoluteSizeText(bid.getApr() + "", (int) getResources().getDimension(R.dimen.dp32)));
                                richText1.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
                            } else if (bid.getProduct_id() == 7) {
                                if (bid.getInvest_amount() > 0) {
                                    iv_home_icon.setImageResource(R.mipmap.icon_qqz);
                                } else {
                                    iv_home_icon.setImageResource(R.mipmap.icon_qqz_gray);
                                }
                                ll_home_add.setVisibility(View.GONE);
                                iv_home_notice.setVisibility(View.GONE);
                                iv_home_news.setVisibility(View.GONE);
                                point.setVisibility(View.VISIBLE);
                                tv_qixian.setText("锁定期");
                                day.setText(CommonUtils.buildThreePartSpan(bid.getLockPeriod() + "", "天", "", "#666666", "#666666", "#666666", 1.5f, 1.0f, 1.0f));

                                richText1.append(MoneyUtils.absoluteSizeText(bid.getBaseApr() + "", (int) getResources().getDimension(R.dimen.dp30)));
                                richText1.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
                                richText1.append(MoneyUtils.absoluteSizeText("~", (int) getResources().getDimension(R.dimen.dp19)));
                                richText1.append(MoneyUtils.absoluteSizeText(bid.getTopApr() + "", (int) getResources().getDimension(R.dimen.dp30)));
                                richText1.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
                            } else if (bid.getProduct_id() == 2 || bid.getProduct_id() == 11) {
                                if (bid.getProduct_id() == 2) {
                                    if (bid.getInvest_amount() > 0) {
                                        iv_home_icon.setImageResource(R.mipmap.icon_sp);
                                    } else {
                                        iv_home_icon.setImageResource(R.mipmap.icon_sp_gray);
                                    }
                                } else if (bid.getProduct_id() == 11) {
                                    if (bid.getInvest_amount() > 0) {
                                        iv_home_icon.setImageResource(R.mipmap.icon_jeb);
                                    } else {
                                        iv_home_icon.setImageResource(R.mipmap.icon_jeb_gray);
                                    }
                                }
                                // The notice icon opens a NoticeToast that breaks the rate into
                                // its basic, added and VIP parts.
                                iv_home_notice.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        NoticeToast noticeToast = new NoticeToast(mvpActivity);
                                        noticeToast.showWindow(view, 1, bid.getBillBasicApr(), bid.getAddapr(), bid.getVipPlusRate());
                                    }
                                });
                                iv_home_news.setVisibility(View.GONE);
                                point.setVisibility(View.VISIBLE);
                                tv_qixian.setText("投资期限");
                                day.setText(CommonUtils.buildThreePartSpan(bid.getPeriod() + "", "天", "", "#666666", "#666666", "#666666", 1.5f, 1.0f, 1.0f));

                                if (bid.getInvest_amount() > 0) {
                                    // The extra rate is the VIP rate plus the added rate. For
                                    // example apr 10, addapr 1 and vipPlusRate 0.5 give addApr
                                    // 1.5; the main figure is then 10 - 1 = 9, and 1.5 goes on the
                                    // plus line, each passed through formatTwoDecimals.
                                    double addApr = bid.getVipPlusRate() + bid.getAddapr();
                                    if (addApr > 0) {
                                        ll_home_add.setVisibility(View.VISIBLE);
                                        iv_home_notice.setVisibility(View.VISIBLE);
                                        richText1.append(MoneyUtils.absoluteSizeText(MoneyUtils.formatTwoDecimals(bid.getApr() - bid.getAddapr()) + "", (int) getResources().getDimension(R.dimen.dp30)));
                                        richText1.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
                                        tv_home_add.setText("+\t" + MoneyUtils.formatTwoDecimals(addApr) + "%");
                                    } else {
                                        ll_home_add.setVisibility(View.GONE);
                                        iv_home_notice.setVisibility(View.GONE);
                                        richText1.append(MoneyUtils.absoluteSizeText(bid.getApr() + "", (int) getResources().getDimension(R.dimen.dp30)));
                                        richText1.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
                                    }
                                } else {
                                    ll_home_add.setVisibility(View.GONE);
                                    iv_home_notice.setVisibility(View.GONE);
                                    richText1.append(MoneyUtils.absoluteSizeText(bid.getApr() + "", (int) getResources().getDimension(R.dimen.dp30)));
                                    richText1.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));

                                }
                            }
                            // A positive remaining amount uses the active colors and a blue
                            // amount; zero or less shows the finished stamp and greys out the rate
                            // and the amount.
                            if (bid.getInvest_amount() > 0) {
                                iv_home_finish.setVisibility(View.GONE);
                                nianhua.setTextColor(ContextCompat.getColor(mvpActivity, R.color.home_red));
                                tv_home_add.setTextColor(ContextCompat.getColor(mvpActivity, R.color.home_red));
                                colors = "#1e93ff";
                            } else {
                                iv_home_finish.setVisibility(View.VISIBLE);
                                nianhua.setTextColor(ContextCompat.getColor(mvpActivity, R.color.home_button_text));
                                tv_home_add.setTextColor(ContextCompat.getColor(mvpActivity, R.color.home_button_text));
                                colors = "#888888";
                            }
                            nianhua.setText(richText1);

                            BidTags.showNewBidTags(mvpActivity,bid,ll_home_tag);
                            point.setText(bid.getRule());
                            money.setText(CommonUtils.buildThreePartSpan(bid.getMin_invest_amount() + "", "元", "", "#666666", "#666666", "#666666", 1.5f, 1.0f, 1.0f));
                            // The remaining amount, formatted by formatWithUnits, sits in the
                            // middle part of the span in the color chosen above.
                            can.setText(CommonUtils.buildThreePartSpan(
                                    "剩余",
                                    "" + MoneyUtils.formatWithUnits(bid.getInvest_amount()),
                                    "元可投",
                                    "#888888",
                                    colors,
                                    "#888888", 1.0f, 1.0f, 1.0f));
                            title.setText(bid.getTitle());
                            // The row opens the bid detail page, passing the bid id as a string.
                            rl_home_main.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(IntentUtil.newIntent(getActivity(), BidDetailActivity.class).putExtra("bidId", bid.getId() + ""));
                                }
                            });
                        }
                        return convertView;
                    }
                });

        lv_home.setAdapter(mAdapter);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        // With no featured bids the page change is ignored, which also avoids a modulo by zero.
        // Otherwise, for example, 3 bids and page 4 select dot 1.
        int size = tList.size();
        if (size == 0) {
            return;
        }
        int ids = i % size;
        setImageBackground(ids);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Colors the dot at the selected index blue and every other dot grey; an index beyond the dot
     * count leaves them all grey.
     */
    private void setImageBackground(int selectItems) {
        int count = ll_dot.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == selectItems) {
                ll_dot.getChildAt(i).setBackgroundResource(R.drawable.blue_circle_bg);
            } else {
                ll_dot.getChildAt(i).setBackgroundResource(R.drawable.grey_circle_bg);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 512 and 513 are the ones passed to startActivityForResult in onClicked.
        if (requestCode == 512) {// 从我的消息页面返回
            AccountHelper2.fetchUserInfo(mvpActivity, true,true, false, "homeAcc");
        } else if (requestCode == 513) {// 从浮动按钮页面返回
            mPresenter.loadBids();
        }
    }

    //Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 runs fallAnim and message 2 runs rotAnim. The handler is created with the
            // fragment, so these run on the thread that created it; other message codes are
            // ignored.
            switch (msg.what) {
                case 1:
                    fallAnim();
                    break;
                case 2:
                    rotAnim();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A marquee only scrolls while its view is selected, so the last notice view is reselected
        // on every resume.
        if (wordFlow != null) {
            wordFlow.setSelected(true);
            wordFlow.requestFocus();
        }
        // When no user is logged in, the ll_home_old area that getNotice shows is hidden again and
        // the notices are reloaded.
        if (!AccountHelper2.isUserLoggedIn((Context) mvpActivity)) {
            ll_home_old.setVisibility(View.GONE);
            mPresenter.loadNotices();
        }
    }

    public void updataGuide() {
        // Shows the guide only while isShow is false and the fragment is visible to the user; this
        // path does not register the guide with MainActivity.
        if (!isShow && getUserVisibleHint()) {
            showGuide(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only while the fragment is started; onStop pauses both banners.
        startBanner(banner);
        startBanner(banner2);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopBanner(banner);
        stopBanner(banner2);
        // Stopping cancels the fall and clears its saved flag, so the sweep is not replayed after
        // the fragment returns.
        cancelAni(1);
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed first, so fallAnim or rotAnim cannot run on a destroyed
        // fragment; then the wobble is cancelled and personalListener is detached from the shared
        // Personal.
        handler.removeCallbacksAndMessages(null);
        cancelAni(2);
        Personal.getInfo().removeDataChangeListener(personalListener);
        super.onDestroy();
    }

    @Override
    public void noNetLoading() {
        // Closes the refresh spinner when loading fails for lack of network; errorLoading does the
        // same on an error, while noDataLoading leaves the spinner as it is.
        if (scroll_main != null && scroll_main.isRefreshing()) {
            scroll_main.onRefreshComplete();
        }
    }

    @Override
    public void noDataLoading() {
    }

    @Override
    public void errorLoading() {
        if (scroll_main != null && scroll_main.isRefreshing()) {
            scroll_main.onRefreshComplete();
        }
    }
}
