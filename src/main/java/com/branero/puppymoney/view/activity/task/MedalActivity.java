/*
 * Shows the user's medals in two grids, one for medals already earned and one for medals not yet
 * earned, with data loaded through MedalPresenter. initView attaches an adapter to each grid, asks
 * the presenter for the page and installs a pull-to-refresh that repeats the same request. The
 * presenter answers through the PageListView callbacks: setData fills both grids and the two
 * header texts, while the no-data and no-network callbacks stop the refresh spinner, and the
 * no-network one also shows a toast. Tapping a medal in either grid opens the one shared
 * MedalDialog for that medal.
 */
package com.branero.puppymoney.view.activity.task;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.PageListContract;
import com.branero.puppymoney.mode.bean.MedalInfo;
import com.branero.puppymoney.presenter.MedalPresenter;
import com.branero.puppymoney.ui.MedalDialog;
import com.branero.puppymoney.ui.MyGridView;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.adapter.MedalAdapter;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_medal)
public class MedalActivity extends BaseMvpActivity<PageListContract.PageListView, MedalPresenter> implements PageListContract.PageListView {

    @ViewInjector.BindView(viewId = R.id.sv)
    PullToRefreshScrollView sv;
    @ViewInjector.BindView(viewId = R.id.tv_count)
    TextView tv_count;
    @ViewInjector.BindView(viewId = R.id.gv_get)
    MyGridView gv_get;
    @ViewInjector.BindView(viewId = R.id.gv_unget)
    MyGridView gv_unget;
    @ViewInjector.BindView(viewId = R.id.textView6)
    TextView textView6;
    /**
     * Starting lists for the two adapters; both are empty, so the grids show nothing until setData
     * supplies the presenter's lists.
     */
    List<MedalInfo> get_List = new ArrayList<>();
    List<MedalInfo> un_get_List = new ArrayList<>();
    MedalAdapter adapter;
    MedalAdapter unAdapter;
    /**
     * Built once in initView; both grids' click handlers use this instance.
     */
    MedalDialog dialog;

    @Override
    public MedalPresenter initPresenter() {
        return new MedalPresenter(this, this);
    }

    @Override
    protected void initView() {
        TitleBarHelper.setTitle(this, "勋章墙");
        adapter = new MedalAdapter(this, get_List);
        gv_get.setAdapter(adapter);
        unAdapter = new MedalAdapter(this, un_get_List);
        gv_unget.setAdapter(unAdapter);
        // Requested only after both adapters exist, so setData can use them.
        mPresenter.openPage(MedalInfo.class);
        dialog = new MedalDialog(this).builder();

        gv_get.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Looks the medal up in the adapter at the tapped position, and uses the same
                // dialog for earned and unearned medals.
                MedalInfo info = (MedalInfo) adapter.getItem(i);
                dialog.show(info);
            }
        });
        gv_unget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MedalInfo info = (MedalInfo) unAdapter.getItem(i);
                dialog.show(info);
            }
        });

        // Pull-to-refresh repeats the first page request. The spinner is stopped by whichever of
        // setData, noDataLoading or noNetLoading the presenter calls back.
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPresenter.openPage(MedalInfo.class);
            }
        });
    }

    @Override
    protected void onClicked(View v) {

    }

    @Override
    public void setData(List unGetList, List getList, String countText, String titleText) {
        if (sv != null) {
            if (sv.isRefreshing()) {
                sv.onRefreshComplete();
            }
        }

        tv_count.setText(countText);

        textView6.setText(titleText);

        // A grid is shown only when its list is non-null and non-empty. For example, with 3 earned
        // medals and 0 unearned ones, the earned grid is filled and the unearned grid is set to
        // GONE without touching its adapter.
        if (null != getList && 0 != getList.size()) {
            gv_get.setVisibility(View.VISIBLE);
            adapter.setList(getList);
            adapter.notifyDataSetChanged();
        } else {
            gv_get.setVisibility(View.GONE);
        }
        if (null != unGetList && 0 != unGetList.size()) {
            gv_unget.setVisibility(View.VISIBLE);
            unAdapter.setList(unGetList);
            unAdapter.notifyDataSetChanged();
        } else {
            gv_unget.setVisibility(View.GONE);
        }
    }

    /**
     * Only stops a running refresh; both grids keep what they showed before.
     */
    @Override
    public void noDataLoading() {
        if (sv != null) {
            if (sv.isRefreshing()) {
                sv.onRefreshComplete();
            }
        }
    }

    @Override
    public void noNetLoading() {
        if (sv != null) {
            if (sv.isRefreshing()) {
                sv.onRefreshComplete();
            }
        }
        ToastUtil.showToast(this, "网络异常");
    }

    @Override
    public void errorLoading() {

    }

}
