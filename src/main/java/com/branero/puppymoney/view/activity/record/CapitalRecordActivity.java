/*
 * Paged list of fund records that can be filtered by operation type through a popup grid opened
 * from the title bar's right text. loadData sends the current page, the page size of 15 and the
 * filter's operation type to CapitalRecordPresenter. A pull-down resets to page 1 and a pull-up
 * moves to the next page. The view callbacks then replace the list when the page is 1 and append
 * to it otherwise. gray_layout dims the screen while the popup is open.
 */
package com.branero.puppymoney.view.activity.record;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.CapitalRecordContract;
import com.branero.puppymoney.entity.FilterBean;
import com.branero.puppymoney.mode.bean.CapitalRecordBean;
import com.branero.puppymoney.presenter.CapitalRecordPresenter;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.adapter.CapitailRecordAdapter;
import com.branero.puppymoney.view.adapter.FilterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金记录
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_capital_record)
public class CapitalRecordActivity
        extends BaseMvpActivity<CapitalRecordContract.CapitalRecordView, CapitalRecordPresenter>
        implements CapitalRecordContract.CapitalRecordView, PullToRefreshBase.OnRefreshListener2 {
    @ViewInjector.BindView(viewId = R.id.lv_data)
    PullToRefreshListView lv_data;
    CapitailRecordAdapter adapter;
    List<CapitalRecordBean> list = new ArrayList<>();
    private PopupWindow dialog;
    GridView gv_filter;
    FilterAdapter filterAdapter;
    List<FilterBean> filterBeans = new ArrayList<>();
    FilterBean filter;
    @ViewInjector.BindView(viewId = R.id.gray_layout)
    View gray_layout;
    /**
     * 1-based page index; the callbacks also use it to decide whether results replace the list or
     * extend it.
     */
    int currPageStr = 1;
    int pageSizeStr = 15;

    @Override
    public CapitalRecordPresenter initPresenter() {
        return new CapitalRecordPresenter(this, this);
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "资金记录");
        TitleBarHelper.setRightTextSized(this, "筛选", 17, this);
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        initWindow();
        adapter = new CapitailRecordAdapter(this, list);
        lv_data.setAdapter(adapter);
        // loadData reads filter, which initWindow sets just above, so the two calls must keep this
        // order.
        loadData();

    }

    private void initWindow() {
        // A filter passed in by the caller preselects a type; otherwise the entry with an empty
        // operation type is used.
        FilterBean filterTemp = (FilterBean) getIntent().getSerializableExtra("filter");
        if (filterTemp != null) {
            filter = filterTemp;
        } else {
            filter = new FilterBean("全部", "");
        }
        // Each entry pairs a label with the operation type code sent in requests; the first entry
        // carries an empty code.
        filterBeans.add(new FilterBean("全部", ""));
        filterBeans.add(new FilterBean("充值", "1"));
        filterBeans.add(new FilterBean("出借", "5"));
        filterBeans.add(new FilterBean("回款", "4"));
        filterBeans.add(new FilterBean("转让", "6"));
        filterBeans.add(new FilterBean("提现", "2"));
        filterBeans.add(new FilterBean("奖励", "3"));
        filterBeans.add(new FilterBean("补贴", "7"));
        filterBeans.add(new FilterBean("其他", "8"));
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
        gv_filter = (GridView) view.findViewById(R.id.gv_filter);
        // FilterAdapter receives the current filter so it can mark the selected cell.
        filterAdapter = new FilterAdapter(this, filterBeans, filter);
        gv_filter.setAdapter(filterAdapter);

        dialog = new PopupWindow(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable settings lets a tap
        // outside the popup, or Back, dismiss it.
        dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOutsideTouchable(true);//设置点击部分popWinodw消失
        dialog.setTouchable(true); // 设置popupwindow可点击
        dialog.setFocusable(true);//获取焦点
        dialog.setAnimationStyle(R.style.popmenu_animation);//动画
    }

    @Override
    protected void initView() {
        lv_data.setOnRefreshListener(this);
        // A dismissal caused by an outside tap does not pass through dissWindow, so this listener
        // also hides the dim layer.
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                gray_layout.setVisibility(View.GONE);
            }
        });
        gv_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped filter, redraws the grid with the new selection, closes the
                // popup and reloads from page 1.
                filter = (FilterBean) filterAdapter.getItem(position);
                filterAdapter.setFilter(filter);
                filterAdapter.notifyDataSetChanged();
                dissWindow();
                onPullDownToRefresh(lv_data);
            }
        });
    }

    public void loadData() {
        // Values are sent as strings; for example, after two pull-ups the request carries "3", the
        // filter's type and "15".
        mPresenter.saveRecord(currPageStr + "", filter.getOperationType(), pageSizeStr + "");
    }

    @Override
    protected void onClicked(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                if (dialog != null) {
                    // The right text toggles the popup between shown and dismissed.
                    if (dialog.isShowing()) {
                        dissWindow();
                    } else {
                        showWindow(v);
                    }
                }
                break;
        }
    }

    public void showWindow(View view) {
        gray_layout.setVisibility(View.VISIBLE);
        // The popup is anchored below the tapped view.
        dialog.showAsDropDown(view);
    }

    public void dissWindow() {
        gray_layout.setVisibility(View.GONE);
        dialog.dismiss();
    }

    //下拉加载
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //刷新第一页数据
        currPageStr = 1;
        loadData();
    }

    //上拉回看
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //更新页码,加载下一页数据
        currPageStr++;
        loadData();
    }


    //请求网络回调
    @Override
    public void noDataLoading() {
        // When page 1 has no data the list is emptied; on later pages the existing rows stay.
        if (currPageStr == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        ToastUtil.showToast(this, "暂无更多数据");
        stopRefresh();
    }

    @Override
    public void noNetLoading() {
        if (currPageStr == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
        } else {
            // Steps the page back so the next pull-up asks for the failed page again: if page 3
            // fails the counter becomes 2, and the next pull-up requests 3.
            currPageStr--;
        }
        ToastUtil.showToast(this, "网络异常");
        stopRefresh();

    }

    @Override
    public void errorLoading() {
        if (currPageStr == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
        } else {
            currPageStr--;
        }
        stopRefresh();
    }

    @Override
    public void setData(List<CapitalRecordBean> data) {
        // Stops the indicator before the list is changed.
        stopRefresh();
        // Page 1 replaces the contents and later pages append to them.
        if (currPageStr == 1) {
            this.list.clear();
        }
        this.list.addAll(data);
        adapter.notifyDataSetChanged();
    }

    private void stopRefresh() {
        //停止刷新
        if (lv_data.isRefreshing()) {
            // Every view callback calls this method, so the indicator ends on success and on each
            // failure path.
            lv_data.onRefreshComplete();
        }
    }
}
