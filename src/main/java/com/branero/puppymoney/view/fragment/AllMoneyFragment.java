/*
 * Shows a paged list of bids in a ListView wrapped by a SwipeToLoadLayout, asking
 * BidListPresenter2 for each page and taking results back through the QmoneyListView callbacks.
 * The fields page, refreshType and orderFlag are the shared paging state: onRefresh and loadData
 * reset to page 1 with type 0, and onLoadMore raises page with type 1. setData then replaces or
 * appends rows according to the flag it receives. initView creates the footer and adapter that
 * setData and the listeners touch, so it has to run before any of them. Scrolling drives the
 * optional animationStar and the pull image, and tapping a row opens BidDetailActivity with that
 * bid's id.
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
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;
import com.branero.puppymoney.view.adapter.MoneyAdapter;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.fragment_all)
@Deprecated
public class AllMoneyFragment extends BaseMvpFragment<QmoneyListContract.QmoneyListView, BidListPresenter2<NewBidInfo>>
        implements OnRefreshListener, OnLoadMoreListener,
        QmoneyListContract.QmoneyListView {
    @ViewInjector.BindView(viewId = R.id.swipe_target)
    ListView pullListView;
    @ViewInjector.BindView(viewId = R.id.pull_to_refresh_image)
    com.branero.puppymoney.ui.DogLogView pull_to_refresh_image;
    @ViewInjector.BindView(viewId = R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    View foot;
    MoneyAdapter ingAdapter;
    /**
     * Backing list of the adapter, changed in place by setData; it can hold a null entry placed
     * between the two groups of a first-page result, which the item click skips.
     */
    List<NewBidInfo> ingList = new ArrayList<>();
    public Lifecycle animationStar;

    /**
     * One-based page number, sent to the presenter as a string together with pageSize.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * 0 is sent for first-page loads and 1 for next-page loads; noNetLoading only rolls page back
     * when this is 1.
     */
    int refreshType = 0;
    /**
     * Sort key forwarded on every request; loadData sets it and onRefresh clears it back to empty.
     */
    public String orderFlag = "";

    @Override
    protected void lazyFetchData() {
        // The first fetch sends whatever the paging fields hold at that moment, initially page
        // "1", size "10" and type 0; the fifth argument is left empty here.
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "", orderFlag, refreshType);
    }

    @Override
    public BidListPresenter2<NewBidInfo> initPresenter() {
        return new BidListPresenter2<NewBidInfo>(getActivity(), this);
    }

    public void setAnimationStar(Lifecycle animationStar) {
        this.animationStar = animationStar;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The footer is inflated without a parent and kept hidden, so the list shows no load-more
        // row until setData has run once.
        foot = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        foot.setVisibility(View.GONE);
        // The footer is added before setAdapter is called, which older ListView versions require.
        pullListView.addFooterView(foot);
        ingAdapter = new MoneyAdapter(getActivity(), ingList);
        pullListView.setAdapter(ingAdapter);
        initListener();
    }

    /**
     * 监听
     */
    private void initListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With no animationStar set, scrolling leaves animation alone; only idle and
                // touch-scroll states are handled, so a fling leaves it in its current state.
                if (animationStar != null) {
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            animationStar.stop();
                            break;
                        case SCROLL_STATE_TOUCH_SCROLL:
                            animationStar.start();
                            break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Progress is the list view's own Y position times 15, truncated to int; for
                // example a Y of 4.2 gives 63.
                int y = (int) (pullListView.getY() * 15);
                pull_to_refresh_image.setProgress(y);
            }
        });
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null entry is the separator row inserted by setData, so clicks on it open
                // nothing.
                NewBidInfo bidInfo = (NewBidInfo) ingAdapter.getItem(position);
                if (bidInfo != null) {
                    Intent intent = new Intent(getActivity(), BidDetailActivity.class);
                    intent.putExtra("bidId", bidInfo.getId() + "");
                    startActivity(intent);
                }
            }
        });
        // Tapping the footer runs the same path as a swipe-up load-more.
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
        page = 1;
        // A pull-down refresh also drops any sort order chosen through loadData.
        orderFlag = "";
        refreshType = 0;
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "", orderFlag, refreshType);
    }

    @Override
    public void setData(List data2, List data, int refresh) {
        // The spinner and pull image are reset before the list changes, for every result.
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();

        // Type 0 replaces the list: data2 first, then a null separator only if data2 has entries,
        // then data. For example 2 items in data2 and 10 in data give 13 rows, with null at index
        // 2. Type 1 appends data only and ignores data2.
        if (refresh == 0) {
            ingList.clear();
            if (data2.size() != 0) {
                ingList.addAll(data2);
                ingList.add(null);
            }

            ingList.addAll(data);
        } else {
            ingList.addAll(data);
        }
        ingAdapter.notifyDataSetChanged(ingList);
        // The footer becomes visible after the first result and is never hidden again.
        if (foot.getVisibility() == View.GONE) {
            foot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setQData(List<QmoneyBean> data2) {

    }

    @Override
    public void noDataLoading() {
        // Only stops the indicators; page keeps the value onLoadMore raised.
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();
    }

    @Override
    public void noNetLoading() {
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();
        // The toast shows for any page other than 1, whether the request was a load-more or a
        // first-page load.
        if (page != 1) ToastUtil.showToast(getActivity(), "暂无更多数据");
        // Only a load-more is rolled back; for example a failed request for page 3 sets page to 2,
        // so the next load-more asks for page 3 again.
        if (refreshType == 1 && page > 1) page--;
    }

    @Override
    public void errorLoading() {

    }

    @Override
    public void onLoadMore() {
        // page is raised before the request; noNetLoading lowers it again if the request fails
        // for lack of network.
        page++;
        refreshType = 1;
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "", orderFlag, refreshType);
    }

    /**
     * 更新数据
     */
    public void loadData(String order) {
        // Applies a sort order and restarts from the first page, replacing the list when the
        // result arrives.
        orderFlag = order;
        page = 1;
        refreshType = 0;
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "", orderFlag, refreshType);
    }
}
