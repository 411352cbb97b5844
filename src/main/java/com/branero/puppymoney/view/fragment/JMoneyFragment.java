/*
 * Shows a paged list of bids with pull-to-refresh and load-more, fetching pages through
 * BidListPresenter2 and drawing them with MoneyAdapter. Every request goes through bindLoadMore
 * with the current page, a page size of 10, the constant "11", orderFlag and refreshType. The
 * presenter answers through setData, noDataLoading or noNetLoading. A refreshType of 0 (first lazy
 * fetch, onRefresh, loadData) replaces the list, and 1 (onLoadMore or a footer tap) appends to it.
 * Each request method sets page, orderFlag and refreshType before it calls the presenter, and the
 * reply handlers read page to decide whether to show the "no more data" toast.
 */
package com.branero.puppymoney.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.callback.Lifecycle;
import com.branero.puppymoney.contract.QmoneyListContract;
import com.branero.puppymoney.entity.QmoneyBean;
import com.branero.puppymoney.mode.bean.NewBidInfo;
import com.branero.puppymoney.presenter.BidListPresenter2;
import com.branero.puppymoney.ui.DogLogView;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;
import com.branero.puppymoney.view.adapter.MoneyAdapter;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.fragment_all)
public class JMoneyFragment extends BaseMvpFragment<QmoneyListContract.QmoneyListView, BidListPresenter2<NewBidInfo>> implements
        OnRefreshListener, OnLoadMoreListener, QmoneyListContract.QmoneyListView {

    @ViewInjector.BindView(viewId = R.id.swipe_target)
    ListView            pullListView;
    @ViewInjector.BindView(viewId = R.id.pull_to_refresh_image)
    DogLogView          pull_to_refresh_image;
    @ViewInjector.BindView(viewId = R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Backing list shared by reference with ingAdapter, so setData changes it in place. After a
     * refresh it can hold one null entry that separates the head items from the rest.
     */
    List<NewBidInfo> ingList = new ArrayList<>();
    MoneyAdapter     ingAdapter;

    /**
     * Optional scroll animation set through setAnimationStar; while it is null, scroll state
     * changes do nothing.
     */
    public Lifecycle animationStar;

    private Handler mHandler = new Handler();

    /**
     * One-based page number, sent as a string. onLoadMore raises it before the request, and
     * onRefresh and loadData set it back to 1.
     */
    int page = 1;
    int pageSize = 10;
    int refreshType = 0; //0刷新1加载更多
    /**
     * Sort flag sent with every request. onRefresh clears it to empty, while loadData replaces it
     * so that later load-more requests keep the same order.
     */
    public String orderFlag = "";
    /**
     * Load-more footer row. It stays hidden until the first setData, and a tap on it runs
     * onLoadMore.
     */
    View foot;

    @Override
    protected void lazyFetchData() {
        // On the first call the fields still hold page 1, an empty flag and type 0, so this loads
        // a fresh first page.
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "11", orderFlag, refreshType);
    }

    @Override
    public BidListPresenter2<NewBidInfo> initPresenter() {
        return new BidListPresenter2<>(getActivity(), this);
    }

    public void setAnimationStar(Lifecycle animationStar) {
        this.animationStar = animationStar;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // Added as a footer before setAdapter is called, because older Android versions require
        // footers to be added before the adapter is set.
        foot = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        foot.setVisibility(View.GONE);
        pullListView.addFooterView(foot);
        ingAdapter = new MoneyAdapter(getActivity(), ingList);
        pullListView.setAdapter(ingAdapter);
        initListener();

    }

    private void initListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (animationStar != null) {
                    switch (scrollState) {
                        // A touch scroll starts the animation and an idle state stops it. A fling
                        // has no case, so the animation keeps running until the list is idle.
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            animationStar.start();
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            animationStar.stop();
                            break;

                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header progress is the list's Y offset times 15, cut to an int. For example,
                // a Y of 4.2 gives 63.
                pull_to_refresh_image.setProgress((int) (pullListView.getY() * 15));
            }
        });


        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null separator that setData inserts yields a null bean, and a tap on it does
                // nothing.
                NewBidInfo bean = (NewBidInfo) ingAdapter.getItem(position);
                if (null != bean) {
                    Intent intent = new Intent(getActivity(), BidDetailActivity.class);
                    intent.putExtra("bidId", "" + bean.getId());
                    startActivity(intent);
                }
            }
        });
        foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadMore();
            }
        });
    }

    @Override
    protected void onClicked(View v) {

    }

    @Override
    public void onRefresh() {
        // A pull-down always goes back to the first unsorted page, whatever sort loadData set
        // before.
        page = 1;
        orderFlag = "";
        refreshType = 0;
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "11", orderFlag, refreshType);

    }

    public void loadData(String orderFlag) {
        this.orderFlag = orderFlag;
        page = 1;
        refreshType = 0;
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "11", orderFlag, refreshType);

    }

    @Override
    public void setData(List headList, List moreList, int refreshType) {
        // Both the header image and the spinner are reset first, whatever the reply holds.
        pull_to_refresh_image.reset();
        swipeToLoadLayout.setRefreshing(false);
        // This tests the parameter, which shadows the field. For example, a refresh with 2 head
        // items and 10 others gives 13 entries: the 2 heads, a null, then the 10. With no head
        // items, no null is added.
        if (refreshType == 0) {
            ingList.clear();
            if (headList.size() != 0) {
                ingList.addAll(headList);
                ingList.add(null);
            }
            ingList.addAll(moreList);
        } else {
            // An empty page shows the toast only when page is not 1. page is not lowered here, so
            // the next load-more asks for the following page.
            if (!moreList.isEmpty()) {
                ingList.addAll(moreList);
            } else {
                if (page != 1) {
                    ToastUtil.showToast(getActivity(), "暂无更多数据");
                }
            }
        }
        ingAdapter.notifyDataSetChanged(ingList);
        // The footer is shown after the first successful reply and stays visible after that.
        if (foot.getVisibility() == View.GONE) {
            foot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setQData(List<QmoneyBean> data) {

    }

    @Override
    public void noDataLoading() {
        // Only stops the indicators. page and the list are left as they are, and no toast is
        // shown.
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();
    }

    @Override
    public void noNetLoading() {
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();
        // Only load-more attempts (page above 1) show the "no more data" toast after a network
        // failure. page is rolled back, so the next load-more asks for the same page again.
        if (page != 1) {
            ToastUtil.showToast(getActivity(), "暂无更多数据");
            page--;
        }
    }

    @Override
    public void errorLoading() {

    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, and noNetLoading lowers it again on a network
        // failure.
        page++;
        refreshType = 1;
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "11", orderFlag, refreshType);

    }


}
