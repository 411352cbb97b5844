/*
 * Shows the user's growth value: four summary figures, three monthly figures with a point-line
 * chart, and a list of change records. GrowPresenter does the loading, and the GrowView callbacks
 * growView and growRecordView render its results. baseView and the pull-to-refresh handler both
 * request records and summary together. Records live in the list field that backs a
 * BaseListAdapter, and each refresh starts a new list and empties the chart before reloading. Taps
 * lead to the record tabs, the investment list, the main screen or a rules page.
 */
package com.branero.puppymoney.view.activity.vip;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.GrowContract;
import com.branero.puppymoney.mode.bean.GrowRecord;
import com.branero.puppymoney.mode.bean.GrowValue;
import com.branero.puppymoney.presenter.GrowPresenter;
import com.branero.puppymoney.ui.MyListView;
import com.branero.puppymoney.ui.PointLineView;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.record.MyInvestActivity;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_growth_value)
public class GrowthValueActivity extends BaseMvpActivity<GrowContract.GrowView, GrowPresenter>
        implements GrowContract.GrowView, PullToRefreshBase.OnRefreshListener<ScrollView> {
    /**
     * These three views are bound with onClick = true; onClicked tells them apart by id.
     */
    @ViewInjector.BindView(viewId = R.id.tv_growth_more, onClick = true)
    private TextView tv_growth_more;//更多
    @ViewInjector.BindView(viewId = R.id.tv_growth_myinvest, onClick = true)
    private TextView tv_growth_myinvest;//我的投资
    @ViewInjector.BindView(viewId = R.id.tv_growth_invest, onClick = true)
    private TextView tv_growth_invest;//投资赚成长值
    @ViewInjector.BindView(viewId = R.id.tv_growth_one)
    private TextView tv_growth_one;//当前成长值
    @ViewInjector.BindView(viewId = R.id.tv_growth_two)
    private TextView tv_growth_two;//成长值上限
    @ViewInjector.BindView(viewId = R.id.tv_growth_three)
    private TextView tv_growth_three;//可点石成金成长值
    @ViewInjector.BindView(viewId = R.id.tv_growth_four)
    private TextView tv_growth_four;//成长值抵扣金额
    @ViewInjector.BindView(viewId = R.id.lineView)
    private LinearLayout lineView;//折线图
    @ViewInjector.BindView(viewId = R.id.pull_scrollView)
    private PullToRefreshScrollView pull_scrollView;
    @ViewInjector.BindView(viewId = R.id.tv_growth_month_one)
    private TextView tv_growth_month_one;//最近第一月
    @ViewInjector.BindView(viewId = R.id.tv_growth_month_two)
    private TextView tv_growth_month_two;//最近第二月
    @ViewInjector.BindView(viewId = R.id.tv_growth_month_three)
    private TextView tv_growth_month_three;//最近第三月
    @ViewInjector.BindView(viewId = R.id.tv_growth_num_one)
    private TextView tv_growth_num_one;//最近第一月成长值
    @ViewInjector.BindView(viewId = R.id.tv_growth_num_two)
    private TextView tv_growth_num_two;//最近第二月成长值
    @ViewInjector.BindView(viewId = R.id.tv_growth_num_three)
    private TextView tv_growth_num_three;//最近第三月成长值
    @ViewInjector.BindView(viewId = R.id.lv_growth_score)
    private MyListView lv_growth_score;//成长值列表
    /**
     * Adapter over the records list. growRecordView hands it the list again on every load because
     * onRefresh replaces the list field with a new instance.
     */
    private BaseListAdapter adapter;
    private List<GrowRecord> list = new ArrayList<>();

    @Override
    public GrowPresenter initPresenter() {
        return new GrowPresenter(this, this);
    }

    @Override
    protected void initView() {
        pull_scrollView.setOnRefreshListener(this);
        adapter = new BaseListAdapter(this, this.list, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater layoutInflater, List<T> list, int i, View view, ViewGroup viewGroup) {
                // Rows are recycled: a row is inflated only when no old one is passed in. Its
                // three text views are looked up again on every call.
                if (view == null) {
                    view = layoutInflater.inflate(R.layout.item_grow_record, null);
                }
                TextView tv_grow_name = (TextView) view.findViewById(R.id.tv_grow_name);
                TextView tv_grow_money = (TextView) view.findViewById(R.id.tv_grow_money);
                TextView tv_grow_time = (TextView) view.findViewById(R.id.tv_grow_time);
                GrowRecord record = (GrowRecord) list.get(i);
                if (record != null) {
                    tv_grow_name.setText(record.getDescription());
                    // Sign and colour follow isIncrease, not the amount's own sign. An increase of
                    // 10 shows "+10" and a decrease of 10 shows "-10", each in its own colour.
                    if (record.isIncrease()) {
                        tv_grow_money.setText("+" + record.getChangeAmount());
                        tv_grow_money.setTextColor(Color.parseColor("#fd6868"));
                    } else {
                        tv_grow_money.setText("-" + record.getChangeAmount());
                        tv_grow_money.setTextColor(Color.parseColor("#4fc462"));
                    }
                    tv_grow_time.setText(new DateTime(record.getCreateTime()).toHmsString());
                }
                return view;
            }
        });
        lv_growth_score.setAdapter(adapter);
    }

    @Override
    protected void onClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_growth_more:
                startActivity(IntentUtil.newIntent(this, GrowthRecordActivity.class));
                break;
            case R.id.tv_growth_myinvest:
                startActivity(IntentUtil.newIntent(this, MyInvestActivity.class));
                break;
            case R.id.tv_growth_invest:
                // Sends a local broadcast on the "PuppyMoney.MainActivity" action carrying tab 1.
                // It then opens MainActivity in a new task and finishes this screen, so Back does
                // not return here.
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
                startActivity(IntentUtil.newTaskIntent(this, MainActivity.class));
                finish();
                break;
            // right_tv is the title bar's right-hand text. setRightTextSized in baseView registers
            // this activity as its listener, so its taps land here and open the rules page in
            // BannerWebViewActivity.
            case R.id.right_tv:
                startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("path", "https://m.finance.example/#user/adolesceRule")
                        .putExtra("title", "成长值规则"));
                break;
        }
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "成长值");
        TitleBarHelper.setRightTextSized(this, "规则", 17, this);
        // Records and summary are requested together on first display; onRefresh repeats the same
        // two calls.
        mPresenter.loadGrowthRecord();
        mPresenter.refreshGrowth();
    }

    /**
     * These three states show nothing, so the screen keeps whatever it already displays.
     */
    @Override
    public void noNetLoading() {

    }

    @Override
    public void noDataLoading() {

    }

    @Override
    public void errorLoading() {

    }

    @Override
    public void growView(GrowValue growValue) {
        // A null result leaves every field and the chart unchanged.
        if (null != growValue) {
            // Labels use formatTwoDecimals for display text, while the chart below receives
            // roundToTwoDecimals values of the same amounts.
            tv_growth_one.setText(MoneyUtils.formatTwoDecimals(growValue.getCurrentAmount()));
            tv_growth_two.setText(MoneyUtils.formatTwoDecimals(growValue.getUpperLimit()));
            tv_growth_three.setText(MoneyUtils.formatTwoDecimals(growValue.getPreviousValue()));
            tv_growth_four.setText(MoneyUtils.formatTwoDecimals(growValue.getDiscount()));
            tv_growth_month_one.setText(growValue.getLastMonth());
            tv_growth_month_two.setText(growValue.getPreviousMonth());
            // The third month column shows the current month with getCurrentAmount, the same
            // figure as tv_growth_one.
            tv_growth_month_three.setText(growValue.getCurrentMonth());
            tv_growth_num_one.setText(MoneyUtils.formatTwoDecimals(growValue.getLastValue()));
            tv_growth_num_two.setText(MoneyUtils.formatTwoDecimals(growValue.getPreviousValue()));
            tv_growth_num_three.setText(MoneyUtils.formatTwoDecimals(growValue.getCurrentAmount()));
            // A new chart view is added on every call, plotting last, previous and current values
            // in that order. Repeated calls without a refresh in between would stack charts inside
            // lineView.
            PointLineView pointLineView = new PointLineView(this,
                    MoneyUtils.roundToTwoDecimals(growValue.getLastValue()),
                    MoneyUtils.roundToTwoDecimals(growValue.getPreviousValue()),
                    MoneyUtils.roundToTwoDecimals(growValue.getCurrentAmount()));
            lineView.addView(pointLineView);
        }
    }

    @Override
    public void growRecordView(List<GrowRecord> list) {
        // The pull spinner stops as soon as records arrive, whether or not any came back.
        if (null != pull_scrollView && pull_scrollView.isRefreshing()) {
            pull_scrollView.onRefreshComplete();
        }
        // Records are appended, not replaced, so a reload shows each row once only because
        // onRefresh starts from a fresh list. An empty result leaves the adapter untouched.
        if (!CommonUtils.isListEmpty(list)) {
            this.list.addAll(list);
            adapter.setList(this.list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新
     *
     * @param pullToRefreshBase
     */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        // The old list is not cleared; a new one is created instead. The adapter keeps its old
        // reference until growRecordView passes it this one.
        list = new ArrayList<>();
        // The chart is emptied here so that the chart growView adds next replaces the old one.
        if (null != lineView)
            lineView.removeAllViews();
        mPresenter.loadGrowthRecord();
        mPresenter.refreshGrowth();
    }
}
