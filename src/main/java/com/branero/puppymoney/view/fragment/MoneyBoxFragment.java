/*
 * Shows a paged list of bids with pull-to-refresh and load-more. Requests go through
 * BidListPresenter2.bindLoadMore with the constant "10", page, a page size of 10, orderFlag and
 * refreshType. Replies arrive through setData, noDataLoading or noNetLoading. A refreshType of 0
 * (lazy fetch, onRefresh, loadData) rebuilds the list from head items, a null separator and the
 * rest, and 1 (onLoadMore or a footer tap) appends. An empty append or a no-data reply on a later
 * page shows the "no more data" toast. A network failure during load-more lowers page so that the
 * same page is asked for again.
 */
package com.branero.puppymoney.view.fragment;

import android.content.Intent;
import android.os.Bundle;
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
public class MoneyBoxFragment extends BaseMvpFragment<QmoneyListContract.QmoneyListView, BidListPresenter2<NewBidInfo>> implements OnRefreshListener, OnLoadMoreListener, QmoneyListContract.QmoneyListView {
    @ViewInjector.BindView(viewId = R.id.swipe_target)
    ListView            pullListView;
    @ViewInjector.BindView(viewId = R.id.pull_to_refresh_image)
    DogLogView          pull_to_refresh_image;
    @ViewInjector.BindView(viewId = R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Backing list shared with ingAdapter and changed in place. After a refresh with head items it
     * holds one null separator.
     */
    List<NewBidInfo> ingList = new ArrayList<>();
    MoneyAdapter     ingAdapter;

    /**
     * Optional. While it is null, scroll state changes do nothing.
     */
    public Lifecycle animationStar;

    /**
     * One-based page. onLoadMore raises it, and onRefresh and loadData set it back to 1.
     */
    int page = 1;
    int pageSize = 10;
    int refreshType = 0;//0刷新1加载
    /**
     * Sent with every request. onRefresh clears it, and loadData sets it so that later pages keep
     * that order.
     */
    private String orderFlag = "";
    /**
     * Footer row that stays hidden until the first setData. A tap on it runs onLoadMore.
     */
    View foot;

    @Override
    protected void lazyFetchData() {
        // The first fetch uses the starting values: page 1, an empty flag and type 0.
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "10", orderFlag, refreshType);
    }

    @Override
    public BidListPresenter2<NewBidInfo> initPresenter() {
        return new BidListPresenter2<>(mvpActivity, this);
    }

    public void setAnimationStar(Lifecycle animationStar) {
        this.animationStar = animationStar;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // Added before setAdapter is called, which older Android versions require for footer
        // views.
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
                        // A touch scroll starts the animation and an idle state stops it, while a
                        // fling leaves it as it is.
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
                // Progress is the list's Y offset times 15, cut to an int. For example, a Y of 2.5
                // gives 37.
                pull_to_refresh_image.setProgress((int) (pullListView.getY() * 15));
            }
        });


        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null separator gives a null bean, so a tap on it does nothing.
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
        // Always reloads the first page without any sort flag.
        page = 1;
        orderFlag = "";
        refreshType = 0;
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "10", orderFlag, refreshType);
    }

    /**
     * Like onRefresh, but keeps the given sort for later load-more requests.
     */
    public void loadData(String orderFlag) {
        this.orderFlag = orderFlag;
        page = 1;
        refreshType = 0;
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "10", orderFlag, refreshType);
    }


    @Override
    public void setData(List headList, List moreList, int refreshType) {
        pull_to_refresh_image.reset();
        swipeToLoadLayout.setRefreshing(false);
        // Tests the parameter, not the field. A refresh with 3 head items and 10 others gives 14
        // entries: the 3 heads, a null, then the 10.
        if (refreshType == 0) {
            ingList.clear();
            if (headList.size() != 0) {
                ingList.addAll(headList);
                ingList.add(null);
            }
            ingList.addAll(moreList);
        } else {
            // Any empty append shows the toast, whatever page is. page is not lowered here.
            if (moreList.isEmpty()) {
                ToastUtil.showToast(getActivity(), "暂无更多数据");
            } else {
                ingList.addAll(moreList);
            }
        }
        // Passes the same list instance back to the adapter.
        ingAdapter.notifyDataSetChanged(ingList);
        // The footer becomes visible on the first reply and stays visible.
        if (foot.getVisibility() == View.GONE) {
            foot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setQData(List<QmoneyBean> data) {

    }

    @Override
    public void noDataLoading() {
        // Stops the spinner and resets the header before the toast check.
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();
        // The toast shows only after a request past the first page. page keeps its raised value.
        if (page != 1) {
            ToastUtil.showToast(getActivity(), "暂无更多数据");
        }
    }

    @Override
    public void noNetLoading() {
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();
        // Only a failed load-more lowers page. For example, a failure while asking for page 3 sets
        // page back to 2, so the next load-more asks for 3 again. A failed refresh leaves page at
        // 1.
        if (refreshType == 1 && page > 1) {
            page--;
        }
    }

    @Override
    public void errorLoading() {

    }

    @Override
    public void onLoadMore() {
        // page is raised before the request; it is rolled back only when the network is unavailable.
        page++;
        // Marks the request as an append, so setData adds to the list and noNetLoading may lower
        // page.
        refreshType = 1;
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "10", orderFlag, refreshType);
    }


}
