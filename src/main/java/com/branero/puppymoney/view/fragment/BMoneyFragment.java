/*
 * Shows a paged bid list like AllMoneyFragment, but every request passes "8" as the fifth argument
 * to BidListPresenter2.bindLoadMore. State is kept in page, refreshType and orderFlag: refresh and
 * loadData restart at page 1 with type 0, and onLoadMore moves to the next page with type 1.
 * setData rebuilds or extends the list according to the refresh flag it is given. Scroll events
 * drive the optional animationStar and the pull image, and a row tap opens BidDetailActivity with
 * the bid id. initView must run first because it creates the footer and adapter that the other
 * methods use.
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
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;
import com.branero.puppymoney.view.adapter.MoneyAdapter;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.fragment_all)
@Deprecated
public class BMoneyFragment extends BaseMvpFragment<QmoneyListContract.QmoneyListView, BidListPresenter2<NewBidInfo>>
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
     * Rows shown by ingAdapter, changed in place; a first-page result can add one null separator
     * row.
     */
    List<NewBidInfo> ingList = new ArrayList<>();
    private Handler mHandler = new Handler();
    public Lifecycle animationStar;

    /**
     * Requested page number, starting at 1 and sent as text.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * 0 marks a first-page load and 1 a load-more; noNetLoading rolls page back only for 1.
     */
    int refreshType = 0;
    /**
     * Sort key sent with every request; only loadData sets it, and onRefresh empties it.
     */
    private String orderFlag = "";

    @Override
    protected void lazyFetchData() {
        // All requests here pass "8" as the fifth argument, together with the current page, size
        // "10", order and type.
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "8", orderFlag, refreshType);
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
        foot = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        // Hidden until the first result so the load-more row does not show on an empty list.
        foot.setVisibility(View.GONE);
        // Added before setAdapter, as older ListView versions require.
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
                // No animationStar means scrolling does nothing to animation; fling state is not
                // handled and leaves it running or stopped as it was.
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
                // Progress comes from the list view's Y position scaled by 15 and truncated, for
                // example 2.5 gives 37.
                int y = (int) (pullListView.getY() * 15);
                pull_to_refresh_image.setProgress(y);
            }
        });
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null entries are the separator rows from setData, so tapping one does nothing.
                NewBidInfo bidInfo = (NewBidInfo) ingAdapter.getItem(position);
                if (bidInfo != null) {
                    Intent intent = new Intent(getActivity(), BidDetailActivity.class);
                    intent.putExtra("bidId", bidInfo.getId() + "");
                    startActivity(intent);
                }
            }
        });
        // The footer acts as a button for the same load-more path as a swipe-up.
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
        // Refreshing discards any order set through loadData.
        orderFlag = "";
        refreshType = 0;
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "8", orderFlag, refreshType);
    }

    public void loadData(String order) {
        // Restarts paging from page 1 with the new order; the result replaces the list.
        orderFlag = order;
        page = 1;
        refreshType = 0;
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "8", orderFlag, refreshType);
    }

    @Override
    public void setData(List data2, List data, int refresh) {
        // Indicators are reset first, on every result.
        pull_to_refresh_image.reset();
        swipeToLoadLayout.setRefreshing(false);

        // For type 0 the list is rebuilt as data2, a null separator if data2 is not empty, then
        // data; for example 3 and 10 items give 14 rows with null at index 3. For type 1 only data
        // is appended.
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
        // Shown once the first result arrives and left visible after that.
        if (foot.getVisibility() == View.GONE) {
            foot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setQData(List<QmoneyBean> data2) {

    }

    @Override
    public void noDataLoading() {
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();
        // The no-more-data toast appears for any page above 1; page itself is not lowered here.
        if (page != 1) ToastUtil.showToast(getActivity(), "暂无更多数据");
    }

    @Override
    public void noNetLoading() {
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();
        // Undoes the increment made by onLoadMore; for example failing on page 4 leaves page at 3,
        // so the next attempt asks for page 4 again.
        if (refreshType == 1 && page > 1) page--;
    }

    @Override
    public void errorLoading() {
    }

    @Override
    public void onLoadMore() {
        // page is raised before the call; noNetLoading lowers it again if the request fails
        // for lack of network.
        page++;
        refreshType = 1;
        mPresenter.bindLoadMore(swipeToLoadLayout, NewBidInfo.class, page + "", pageSize + "", "8", orderFlag, refreshType);
    }

}
