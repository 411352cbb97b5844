/*
 * Shows growth records, ten per page, for the timeType given in the fragment arguments. Pull-down
 * resets currPage to 1 and pull-up increments it, and each sends a request for that page to the
 * presenter. setData replaces the list when refreshType is 1 and appends otherwise, showing a
 * toast when a page comes back empty.
 */
package com.branero.puppymoney.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.contract.PagedListContract;
import com.branero.puppymoney.mode.bean.GrowRecord;
import com.branero.puppymoney.presenter.GrowthPresenter;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.adapter.GrowthRecordAdapter;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.fragment_growth)
public class GrowthFragment extends BaseMvpFragment<PagedListContract.PagedListView, GrowthPresenter> implements PagedListContract.PagedListView {
    @ViewInjector.BindView(viewId = R.id.lv_data)
    PullToRefreshListView pull;
    ListView lv_data;
    GrowthRecordAdapter adapter;
    List<GrowRecord> list = new ArrayList<>();
    /**
     * 1-based page number, sent to the presenter as a string along with a page size of "10".
     */
    int currPage = 1;
    String timeType = "";


    @Override
    protected void lazyFetchData() {
        // Expects arguments that contain timeType. The value is kept and reused by both pull
        // directions.
        timeType = getArguments().getString("timeType");
        mPresenter.openDetail(GrowRecord.class, currPage+"", "10", timeType);
    }

    @Override
    public GrowthPresenter initPresenter() {
        return new GrowthPresenter(getActivity(), this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lv_data = pull.getRefreshableView();
        adapter = new GrowthRecordAdapter(getActivity(), list);
        lv_data.setAdapter(adapter);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currPage = 1;
                mPresenter.openDetail(GrowRecord.class, currPage + "", "10", timeType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after page 1 has loaded, pull-up requests page 2. currPage is not
                // lowered when a page comes back empty, so the next pull-up requests page 3.
                currPage = currPage + 1;
                mPresenter.openDetail(GrowRecord.class, currPage + "", "10", timeType);
            }

        });
    }

    @Override
    protected void onClicked(View view) {

    }

    @Override
    public void noDataLoading() {
        ToastUtil.showToast(getActivity(), "暂无数据");
    }

    @Override
    public void noNetLoading() {

    }

    @Override
    public void errorLoading() {

    }

    @Override
    public void setData(List data, int refreshType) {
        // Stops the indicator first for every result, including empty ones.
        pull.onRefreshComplete();
        // A refreshType of 1 is treated as a first-page load that replaces the rows. Any other
        // value appends.
        if (refreshType == 1) {
            if (data.size() == 0) {
                // When the first page comes back empty, the old rows stay and the "no data" toast
                // is shown.
                noDataLoading();
            } else {
                list.clear();
                list.addAll(data);
                adapter.notifyDataSetChanged(list);
            }
        } else {
            if (data.size() == 0) {
                ToastUtil.showToast(getActivity(), "暂无更多数据");
            } else {
                list.addAll(data);
                adapter.notifyDataSetChanged(list);
            }
        }


    }
}
