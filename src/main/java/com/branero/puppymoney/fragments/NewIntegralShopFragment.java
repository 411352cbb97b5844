/*
 * Builds a shop-style screen with a header title and a rules link, a banner pager that wraps
 * around at its ends, a two-column commodity grid inside a pull-to-refresh scroll view, and
 * shortcut rows that open other screens. onCreateView injects the views once and runs init. init
 * wires the refresh listener, requests the banners, builds the grid and then requests the
 * commodity data. A pull-to-refresh reruns only the commodity request. The list field is shared by
 * the response callback and the adapter, and the wish count kept from that response is passed on
 * when the wish-tree row is clicked.
 */
package com.branero.puppymoney.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BannerPagerAdapter;
import com.branero.puppymoney.adapter.CommodityAdapter;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.HotActActivity;
import com.branero.puppymoney.activity.LifePaymentActivity;
import com.branero.puppymoney.activity.MyScoreActivity;
import com.branero.puppymoney.activity.WishTreeActivity;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.BannerInfo;
import com.branero.puppymoney.entity.CommoditysInfo;
import com.branero.puppymoney.ui.MyPullToRefreshScrollView;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_integral_shop)
public class NewIntegralShopFragment extends BaseFragment implements View.OnClickListener {
    @ViewInjector.BindView(viewId = R.id.ll_pay, onClick = true)
    private LinearLayout ll_pay;
    @ViewInjector.BindView(viewId = R.id.ll_record, onClick = true)
    private LinearLayout ll_record;
    @ViewInjector.BindView(viewId = R.id.ll_socre, onClick = true)
    private LinearLayout ll_socre;
    @ViewInjector.BindView(viewId = R.id.scrollviews)
    private MyPullToRefreshScrollView scrollviews;
    private ScrollView scrollView;
    @ViewInjector.BindView(viewId = R.id.rl_view)
    private View rl_view;
    @ViewInjector.BindView(viewId = R.id.viewpager)
    private ViewPager viewpager;
    @ViewInjector.BindView(viewId = R.id.right_tv, onClick = true)
    private TextView right_tv;
    @ViewInjector.BindView(viewId = R.id.center_tv)
    private TextView tv;
    @ViewInjector.BindView(viewId = R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView; the commodity callback calls it, so it must exist before any
     * response arrives.
     */
    private CommodityAdapter adapter;
    /**
     * Set only when a response has "wishingCount"; otherwise it keeps the earlier value, which
     * starts at 0.
     */
    private long wish;
    /**
     * The same instance is handed to the adapter and is cleared and refilled in place by initData.
     */
    private List<CommoditysInfo> list = new ArrayList<>();
    /**
     * Cached so the view tree and the init requests are built once, however often the fragment
     * view is recreated.
     */
    private View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = ViewInjector.injectFragmentViews(this);
            init();
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned; adding a still-attached view to the new container would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);
        return rootView;
    }

    private void init() {
        tv.setText("发现");
        tv.setTextColor(0xffffffff);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("规则");
        rl_view.setBackgroundResource(R.drawable.blue_grad_bg);

        scrollView = scrollviews.getRefreshableView();
        scrollView.smoothScrollTo(0, 20);

        // Keeps the nested grid from taking focus inside the scroll view.
        recyclerView.setFocusable(false);
        initscroll();
        initViewPager();
        // Must run before initData, because the commodity callback calls adapter.setItems.
        initRecyclerView();
        initData();
    }

    private void initscroll() {
        // A pull-to-refresh reloads only the commodity data; the banners are requested once, in
        // init.
        scrollviews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
        });
    }

    /**
     * Rebuilds the whole commodity list on every response, so a pull-to-refresh replaces the items
     * rather than appending; a missing key such as "newbig" throws JSONException, and the partly
     * rebuilt list is still pushed to the adapter.
     */
    private void initData() {
        SignedApiRequests.getInstance().sendSignedRequest(getActivity(), new String[]{"OPT"}, new String[]{"257"}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject json, String content, boolean isSuccess) {
                try {
                    if (json.has("wishingCount")) {
                        wish = json.getInt("wishingCount");
                    }
                    // The list is built in a fixed order that the adapter positions follow: an
                    // item from 0, a "话费充值" item with the "correspondence_img" image, the objects
                    // "newbig", "newSmall1" and "newSmall2", an item from 3, the "new" array, an
                    // item from 1, the "ditynew" array, an item from 2, and the "dityheat" array.
                    list.clear();
                    list.add(new CommoditysInfo(0));
                    list.add(new CommoditysInfo("话费充值", json.getString("correspondence_img")));
                    list.add(JsonHelper.fromJsonObject(json.getJSONObject("newbig"),CommoditysInfo.class));
                    list.add(JsonHelper.fromJsonObject(json.getJSONObject("newSmall1"),CommoditysInfo.class));
                    list.add(JsonHelper.fromJsonObject(json.getJSONObject("newSmall2"),CommoditysInfo.class));

                    list.add(new CommoditysInfo(3));

                    list.addAll(JsonHelper.fromJsonArray(json, CommoditysInfo.class, "new"));
                    list.add(new CommoditysInfo(1));
                    list.addAll(JsonHelper.fromJsonArray(json, CommoditysInfo.class, "ditynew"));
                    list.add(new CommoditysInfo(2));
                    list.addAll(JsonHelper.fromJsonArray(json, CommoditysInfo.class, "dityheat"));

                    // The adapter is given the same list instance it was built with, followed by a
                    // full rebind.
                    adapter.setItems(list);
                    adapter.notifyDataSetChanged();
                    // On a JSONException the catch below pushes the partial list and completes
                    // the pull-to-refresh indicator instead.
                    scrollviews.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.setItems(list);
                    adapter.notifyDataSetChanged();
                    scrollviews.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        adapter = new CommodityAdapter(getActivity(), list);
        // Vertical scrolling is turned off, so the outer pull-to-refresh scroll view does all the
        // scrolling.
        final GridLayoutManager lm = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions whose view type is 0 take every span and fill a full row; all others
                // take one of the two columns. For example, a type-0 item gets 2 spans and sits
                // alone on its row.
                int type = adapter.getItemViewType(position);
                return type == 0 ? lm.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化轮播图
     */
    private void initViewPager() {
        // The request carries OPT 131, typeId 53 and currPage 1, with an empty pageSize.
        SignedApiRequests.getInstance().sendSignedRequest(getActivity(),
                new String[]{"OPT", "typeId", "currPage", "pageSize"}, new String[]{"131", "53", "1", ""}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject json, String content, boolean isSuccess) {
                        try {
                            if (isSuccess) {
                                // Each banner image path is prefixed with ApiConfig.baseUrl, so an
                                // image_filename of "/a.jpg" becomes baseUrl + "/a.jpg".
                                List list = JsonHelper.fromJsonArray(json, BannerInfo.class, "list");
                                List dataList = new ArrayList();
                                for (Object info : list) {
                                    dataList.add(ApiConfig.baseUrl + ((BannerInfo) info).image_filename);
                                }
                                // Any banner tap first runs the adapter's own pagerClick and then
                                // opens HotActActivity, whatever the position.
                                viewpager.setAdapter(new BannerPagerAdapter(getActivity(), dataList) {
                                    @Override
                                    public void pagerClick(int position) {
                                        super.pagerClick(position);
                                        startActivity(IntentUtil.newIntent(getActivity(), HotActActivity.class));
                                    }
                                });
                                viewpager.setCurrentItem(0);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
        // Added at once, before the banner response has set an adapter.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs only once a swipe settles. Landing on the last page jumps without animation
                // to page 1, and landing on page 0 jumps to count - 2. With count 5, index 4 goes
                // to 1 and index 0 goes to 3.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int count = viewpager.getAdapter().getCount();
                    int nowIndex = viewpager.getCurrentItem();
                    if (nowIndex == count - 1) viewpager.setCurrentItem(1, false);
                    else if (nowIndex == 0) viewpager.setCurrentItem(count - 2, false);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the four views bound with onClick = true.
        switch (v.getId()) {
            //进入积分详情
            case R.id.ll_socre:
                startActivity(IntentUtil.newIntent(getActivity(), MyScoreActivity.class));
                break;
            //生活缴费
            case R.id.ll_pay:
                startActivity(IntentUtil.newIntent(getActivity(), LifePaymentActivity.class));
                break;
            case R.id.ll_record:
                // The wish count from the latest commodity response goes along as the long extra
                // "wishNum".
                startActivity(IntentUtil.newIntent(getActivity(), WishTreeActivity.class)
                        .putExtra("wishNum", wish));
                break;
            case R.id.right_tv:
                //规则
                startActivity(IntentUtil.newIntent(getActivity(), BannerWebViewActivity.class)
                        .putExtra("path", "https://m.app.example/#integral/integralRules")
                        .putExtra("title", "积分规则"));
                break;
        }
    }

}
