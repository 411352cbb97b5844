/*
 * Runs a pull-to-refresh, load-more bid list whose requests go through BidListPresenter2 with the
 * category argument "7". page, refreshType and orderFlag hold the request state: lazy fetch,
 * refresh and loadData reset it to the first page, and onLoadMore advances it. setData rebuilds
 * the list for type 0 and appends otherwise, then notifies MoneyAdapter and reveals the footer.
 * The scroll listener feeds the DogLogView progress and the optional Lifecycle animation, and item
 * taps open BidDetailActivity with the bid id.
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
public class ZMoneyFragment extends BaseMvpFragment<QmoneyListContract.QmoneyListView, BidListPresenter2<NewBidInfo>> implements OnRefreshListener,OnLoadMoreListener,QmoneyListContract.QmoneyListView {
    @ViewInjector.BindView(viewId = R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @ViewInjector.BindView(viewId = R.id.pull_to_refresh_image)
    DogLogView pull_to_refresh_image;

    @ViewInjector.BindView(viewId = R.id.swipe_target)
    ListView pullListView;

    MoneyAdapter ingAdapter;
    /**
     * Shared with the adapter; a null entry may split the newlist items from the regular list.
     */
    List<NewBidInfo> ingList=new ArrayList<>();
    View foot;
    public Lifecycle animationStar;
    private Handler mHandler = new Handler();
    //加载更多的次数,每次加10条
    int page=1;
    // 每页显示10条
    int pageSize=10;

    /**
     * Set to 0 for first-page loads and 1 for load-more; noNetLoading reads it to decide whether
     * to roll back page.
     */
    int refreshType=0;
    /**
     * Private, so callers change the sort only through loadData; an empty string means no sort.
     */
    private String orderFlag="";//排序
    @Override
    protected void lazyFetchData() {
        // Uses whatever state is current, which on the first call is page 1, type 0 and no sort.
        mPresenter.bindLoadMore(swipeToLoadLayout,NewBidInfo.class,page+"",pageSize+"","7",orderFlag,refreshType);
    }

    @Override
    public BidListPresenter2<NewBidInfo> initPresenter() {
        // The presenter is given this fragment as its view.
        return new BidListPresenter2<>(getActivity(),this);
    }
    /**
     * Optional; when it is unset, scrolling only updates the dog image.
     */
    public void setAnimationStar(Lifecycle animationStar){
        this.animationStar=animationStar;
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Starts hidden so the load-more footer does not appear over an empty list.
        foot = getActivity().getLayoutInflater().inflate(R.layout.load_more,null);
        foot.setVisibility(View.GONE);


        // Added before setAdapter, the order older Android releases require for footer views.
        pullListView.addFooterView(foot);

        ingAdapter=new MoneyAdapter(getActivity(),ingList);
        pullListView.setAdapter(ingAdapter);
        initListener();

    }
    private void initListener(){
        //设置不同状态下监听事件
        swipeToLoadLayout.setOnRefreshListener(ZMoneyFragment.this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        //进行滚动时候的监听
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动事件改变状态的刷新
                if(animationStar!=null){
                    // Idle stops and touch-scroll starts the animation; fling and any other state
                    // change nothing.
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            animationStar.stop();
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            animationStar.start();
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //计算 pullListView 滚动事件进行变化弹夹变化
                pull_to_refresh_image.setProgress((int) (pullListView.getY()*15));
            }
        });
        //进行条目的点击
        pullListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the null separator so it opens no detail screen.
                NewBidInfo bin= (NewBidInfo) ingAdapter.getItem(position);
                if(bin!=null){
                    Intent intent=new Intent(getActivity(), BidDetailActivity.class);
                    intent.putExtra("bidId",bin.getId()+"");
                    startActivity(intent);
                }

            }
        });
        //点击加载更多
        foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Reuses onLoadMore, so a footer tap and a swipe-up load the same next page.
               onLoadMore();
            }
        });
    }
    @Override
    protected void onClicked(View view) {

    }

    @Override
    public void onRefresh() {
        page=1;
        // Refreshing resets the sort as well as the page.
        orderFlag="";
        refreshType=0;
        mPresenter.bindLoadMore(swipeToLoadLayout,NewBidInfo.class,page+"",pageSize+"","7",orderFlag,refreshType);
    }
    public void loadData(String orderFlag){
        // Stores the new sort first so this request and later load-more pages both use it.
        this.orderFlag=orderFlag;
        page=1;
        refreshType=0;
        mPresenter.bindLoadMore(swipeToLoadLayout,NewBidInfo.class,page+"",pageSize+"","7",orderFlag,refreshType);
    }
    @Override
    public void setData(List newlist, List list,int type) {
        // Reset runs before the list changes, for both replace and append results.
        pull_to_refresh_image.reset();
        swipeToLoadLayout.setRefreshing(false);
        // Type 0 clears the list first; for example, 1 new item and 4 regular ones give 6 entries,
        // with null at index 1.
        if(type==0){
            ingList.clear();
            if(newlist.size()!=0){
                ingList.addAll(newlist);
                ingList.add(null);
            }

            ingList.addAll(list);
        }else{
            ingList.addAll(list);
        }

        ingAdapter.notifyDataSetChanged(ingList);
        // Stays visible after the first result; nothing here hides it again.
        if(foot.getVisibility()== View.GONE) {
            foot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setQData(List<QmoneyBean> list) {

    }

    @Override
    public void noDataLoading() {
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();
        // The toast shows only for pages after the first, and page is not decremented here, so it
        // stays at the requested number.
        if(page!=1){
            ToastUtil.showToast(getActivity(),"暂无更多数据");
        }
    }

    @Override
    public void noNetLoading() {
        swipeToLoadLayout.setRefreshing(false);
        pull_to_refresh_image.reset();
        // Only a load-more request is rolled back: page 4 returns to 3, so a retry asks for 4
        // again.
        if(refreshType==1){
            page--;
        }
    }

    @Override
    public void errorLoading() {

    }

    @Override
    public void onLoadMore() {
        // Keeps orderFlag, so the next page uses the current sort.
        page++;
        refreshType=1;
        mPresenter.bindLoadMore(swipeToLoadLayout,NewBidInfo.class,page+"",pageSize+"","7",orderFlag,refreshType);
    }
}
