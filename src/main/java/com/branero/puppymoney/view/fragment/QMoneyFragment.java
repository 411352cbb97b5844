/*
 * Shows a paged list of QmoneyBean items loaded through BidListPresenter2, which reports back
 * through setQData, noDataLoading and noNetLoading. The page counter is shared by all of these.
 * onRefresh resets it to 1, onLoadMore raises it before the request, and the callbacks roll it
 * back when a later page fails or comes back empty. List scroll states are forwarded to the
 * parent's Lifecycle. Changes to Personal data trigger a refresh, and that listener is removed in
 * onDestroy.
 */
package com.branero.puppymoney.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.callback.Lifecycle;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.contract.QmoneyListContract;
import com.branero.puppymoney.entity.QmoneyBean;
import com.branero.puppymoney.mode.bean.NewBidInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.presenter.BidListPresenter2;
import com.branero.puppymoney.ui.DogLogView;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.invest.QMoneyDetailActivity;
import com.branero.puppymoney.view.adapter.QMoneyAdapter;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.fragment_all)
public class QMoneyFragment extends BaseMvpFragment<QmoneyListContract.QmoneyListView, BidListPresenter2<NewBidInfo>> implements OnLoadMoreListener,OnRefreshListener,QmoneyListContract.QmoneyListView {

    @ViewInjector.BindView(viewId = R.id.swipe_target)
    ListView pullListView;
    @ViewInjector.BindView(viewId = R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @ViewInjector.BindView(viewId = R.id.pull_to_refresh_image)
    DogLogView pull_to_refresh_image;

    View foot;
    QMoneyAdapter ingAdapter;
    /**
     * The adapter holds this same list object. It is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    List<QmoneyBean> ingList = new ArrayList<>();

    private Handler mHandler = new Handler();
    /**
     * The page is 1-based and is sent to the presenter as a string.
     */
    int page = 1;
    int pageSize = 10;
    int refreshType = 0;
    public String orderFlag = "";
    private PersonalChangeListener personalChangeListener;



    @Override
    protected void lazyFetchData() {
        // The first load asks for the current page with pageSize items, using the same arguments
        // as onRefresh.
        mPresenter.bindRefresh(swipeToLoadLayout, QmoneyBean.class, "" + page, "" + pageSize, "888");
    }

    @Override
    public BidListPresenter2<NewBidInfo> initPresenter() {
        return new BidListPresenter2<>(getActivity(), this);
    }


    /**
     * Set by the parent before scrolling starts. The null check in the scroll listener allows it
     * to stay unset.
     */
    public Lifecycle animationStar;

    public void setAnimationStar(Lifecycle animationStar) {
        this.animationStar = animationStar;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        foot = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        // The footer stays hidden until the first non-empty result arrives, and tapping it calls
        // onLoadMore.
        foot.setVisibility(View.GONE);
        pullListView.addFooterView(foot);
        ingAdapter = new QMoneyAdapter(getActivity(), ingList);
        pullListView.setAdapter(ingAdapter);

        initListener();
    }

    private void initListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling changes nothing here, so the start() from a touch scroll holds until the
                // list goes idle.
                if (animationStar != null) {
                    switch (scrollState){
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
                // Progress comes from the list's Y position in its parent, not from the scroll
                // offset. For example, a getY of 4.0 gives progress 60.
                pull_to_refresh_image.setProgress((int) (pullListView.getY() * 15));
            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QmoneyBean bean = (QmoneyBean) ingAdapter.getItem(position);
                if (bean != null) {
                    Intent intent = new Intent(getActivity(), QMoneyDetailActivity.class);
                    // The period is sent as a string, while configId and title are passed as
                    // returned by the bean.
                    intent.putExtra("period", "" + bean.getPeriod());
                    intent.putExtra("configId", bean.getId());
                    intent.putExtra("title", bean.getTitle());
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
        personalChangeListener = new PersonalChangeListener() {
            @Override
            public void onChange(Personal personalBean) {
                // Any exception thrown by onRefresh is caught and discarded, so a data change
                // notification never fails back into Personal.
                try {
                    onRefresh();
                } catch (Exception e) {}
            }
        };
        Personal.getInfo().setOnDataChangeListener(personalChangeListener);
    }

    @Override
    protected void onClicked(View v) {

    }

    @Override
    public void onRefresh() {
        // Resetting page before the request makes setQData treat the result as page 1 and replace
        // the list instead of appending.
        page = 1;
        mPresenter.bindRefresh(swipeToLoadLayout, QmoneyBean.class, "" + page, "" + pageSize, "888");
    }

    @Override
    public void onResume() {
        super.onResume();
        pull_to_refresh_image.reset();
    }

    @Override
    public void setData(List lstData, List lstBanner, int totlePage) {

    }

    @Override
    public void setQData(List<QmoneyBean> lstData) {
        // Example: loading more from page 2 raises page to 3. If page 3 comes back empty, the
        // toast shows and page returns to 2, so the next load-more asks for page 3 again.
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();
        // An empty result on page 1 means no data at all; on later pages it means no more, and
        // page goes back to the last loaded page.
        if (lstData == null || lstData.size() == 0) {
            if (page == 1) {
                ToastUtil.showToast(mActivity, "暂无数据");
            } else {
                ToastUtil.showToast(mActivity, "暂无更多数据");
                page--;
            }
        } else {
            if (page == 1) {
                ingList.clear();
                ingList.addAll(lstData);
                ingAdapter.notifyDataSetChanged();
            } else {
                ingList.addAll(lstData);
                ingAdapter.notifyDataSetChanged();
            }
            // Once any page has data the footer is shown, and the code here never hides it again.
            if (foot.getVisibility() == View.GONE) {
                foot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void noDataLoading() {
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();
    }

    @Override
    public void noNetLoading() {
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();
        // A network failure on page 1 leaves page at 1. On later pages the counter steps back, for
        // example from 3 to 2.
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
        // page is advanced before the request and is rolled back when the request fails or
        // returns nothing.
        page++;
        // The page string reflects the value just incremented above.
        mPresenter.bindRefresh(swipeToLoadLayout, QmoneyBean.class, "" + page, "" + pageSize, "888");
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in initListener. Without it, Personal would keep calling
        // onRefresh on a destroyed fragment.
        Personal.getInfo().removeDataChangeListener(personalChangeListener);
        super.onDestroy();
    }
}
