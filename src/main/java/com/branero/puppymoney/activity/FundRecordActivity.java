/*
 * Shows the user's fund records as six swipeable list pages, one per tab, with a TabLayout and a
 * ViewPager kept in step through a listener on each. baseInit reads the starting index from the
 * launching intent and adds the six tab labels. init depends on those tabs already existing,
 * because it selects one by index. It builds one pull-to-refresh list page per tab and shows the
 * starting one. Each page gets its own adapter and list and passes them to PageUtil.bindPagedList
 * with request parameters whose operationType is the page number minus one.
 */
package com.branero.puppymoney.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.adapter.ListPagerAdapter;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.PageUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金记录
 *
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_funds_record)
public class FundRecordActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.vp_fund)
    private ViewPager vp_fund;
    @ViewInjector.BindView(viewId = R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Holds the list of the page most recently built. Each list adapter gets its own new list.
     */
    private List<FundRecord> list = new ArrayList<>();

    /**
     * Tab labels in page order; the six entries match the six pages built in init, so label index
     * i is pager index i and request type "i".
     */
    private String[] names = {"全部", "充值", "提现", "返现", "回款",
            "邀请"};

    /**
     * Index of the tab and page shown first, 0 unless the "recorde" extra is present; it must be 0
     * to 5, or getTabAt in init finds no tab to select.
     */
    private int states =0;

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setTitle(this, "资金记录");
        if (getIntent().hasExtra("recorde")){
            states = getIntent().getIntExtra("recorde",0);
        }
        for (String name : names) {
            tabLayout.addTab(tabLayout.newTab().setText(name));
        }

    }

    @Override
    protected void init(DisplayMetrics metrics) {
        // getView numbers its pages 1 to 6, while tab and ViewPager positions run 0 to 5.
        List<View> viewList = new ArrayList<>();
        viewList.add(getView(1, R.layout.activity_listview));
        viewList.add(getView(2, R.layout.activity_listview));
        viewList.add(getView(3, R.layout.activity_listview));
        viewList.add(getView(4, R.layout.activity_listview));
        viewList.add(getView(5, R.layout.activity_listview));
        viewList.add(getView(6, R.layout.activity_listview));
        vp_fund.setAdapter(new ListPagerAdapter<>(this, viewList));

        // A limit of six keeps all six pages alive, so rows a page has loaded survive being swiped
        // away from.
        vp_fund.setOffscreenPageLimit(6);
        // The starting page and tab are set before either listener is registered, so this initial
        // selection triggers neither listener.
        vp_fund.setCurrentItem(states);
        tabLayout.getTabAt(states).select();
        // Swipes move the tab indicator, and the tab listener below moves the pager, so either
        // control drives the other.
        vp_fund.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_fund.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 各资金流条目对应的View
     *
     * @param position 资金类型序号（1-6）
     * @param layoutId 页面布局
     * @return 该类型的列表页面
     */
    private View getView(int position, int layoutId) {
        // Each call builds a separate page with its own inflated layout, list, adapter and paging
        // request.
        View myView = getLayoutInflater().inflate(layoutId,null);
        PullToRefreshListView lv_list = (PullToRefreshListView) myView.findViewById(R.id.lv_list);
        ListView listView = lv_list.getRefreshableView();
        listView.setSelector(R.color.transparent);
        list = new ArrayList<>();
        BaseListAdapter adapterList = new BaseListAdapter(this, list, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list, int position, View convertView, ViewGroup parent) {
                View view = convertView;
                ViewHolder holder = null;
                if (view == null) {
                    view = inflater.inflate(R.layout.item_fund_record, null);
                    holder = new ViewHolder();
                    holder.ll_fund_title = (LinearLayout)view.findViewById(R.id.ll_fund_title);
                    holder.tv_fun_type = (TextView) view.findViewById(R.id.tv_fun_type);
                    holder.tv_fun_amount = (TextView) view.findViewById(R.id.tv_fun_amount);
                    holder.tv_fun_time = (TextView) view.findViewById(R.id.tv_fun_time);
                    holder.tv_fun_state = (TextView) view.findViewById(R.id.tv_fun_state);
                    holder.tv_fun_remark = (TextView) view.findViewById(R.id.tv_fun_remark);

                    view.setTag(holder);
                }else {
                    holder =(ViewHolder)view.getTag();

                }

                FundRecord data = (FundRecord) list.get(position);
                if (data != null) {
                    // The title strip appears only above the first row, acting as a header for the
                    // list; the other rows set it GONE so a recycled view does not keep it.
                    if (position == 0){
                        holder.ll_fund_title.setVisibility(View.VISIBLE);
                    }else{
                        holder.ll_fund_title.setVisibility(View.GONE);
                    }
                    // Status text starts empty. Withdrawals (type 2) show the record's cash_start,
                    // and types 1, 3, 4 and 5 show the fixed success text. For a type outside 1 to
                    // 5 no branch runs, so the status is empty and a recycled row keeps the
                    // previous record's label, amount and colour.
                    String str = "";
                    if (data.operationType  == 1){
                        holder.tv_fun_type.setText("充值");
                        // Incoming types get a "+" prefix and withdrawals a "-"; every amount goes
                        // through MoneyUtils.formatTwoDecimals.
                        holder.tv_fun_amount.setText("+"+ MoneyUtils.formatTwoDecimals(data.amount));
                        holder.tv_fun_amount.setTextColor(Color.parseColor("#fd5555"));
                        str = "成功";
                    }else if (data.operationType == 2){
                        holder.tv_fun_type.setText("提现");
                        holder.tv_fun_amount.setText("-"+MoneyUtils.formatTwoDecimals(data.amount));
                        holder.tv_fun_amount.setTextColor(Color.parseColor("#48c25c"));
                        str = data.cash_start;
                    }else if (data.operationType == 3){
                        holder.tv_fun_type.setText("返现");
                        holder.tv_fun_amount.setText("+"+MoneyUtils.formatTwoDecimals(data.amount));
                        holder.tv_fun_amount.setTextColor(Color.parseColor("#fd5555"));
                        str = "成功";
                    } else if (data.operationType == 4){
                        holder.tv_fun_type.setText("回款");
                        holder.tv_fun_amount.setText("+"+ MoneyUtils.formatTwoDecimals(data.amount));
                        holder.tv_fun_amount.setTextColor(Color.parseColor("#fd5555"));
                        str = "成功";
                    }else if (data.operationType == 5){
                        holder.tv_fun_type.setText("邀请");
                        holder.tv_fun_amount.setText("+"+ MoneyUtils.formatTwoDecimals(data.amount));
                        holder.tv_fun_amount.setTextColor(Color.parseColor("#fd5555"));
                        str = "成功";
                    }

                    holder.tv_fun_time.setText(new DateTime(data.time.getTime()).toSimpleString());
                    holder.tv_fun_state.setText(str);
                    holder.tv_fun_remark.setText(data.tempSummary);
                }
                return view;
            }
        });
        listView.setAdapter(adapterList);
        PageUtil page_util = new PageUtil();
        // The request type is the page number minus one: page 1, the first tab, sends "0", and
        // page 4 sends "3". Any other position leaves the type empty.
        String type ="";
        if (position == 1){
            type ="0";
        }else if (position == 2){
            type ="1";
        }else if (position == 3){
            type ="2";
        }else if (position == 4){
            type ="3";
        }else if (position == 5){
            type ="4";
        }else if (position == 6){
            type ="5";
        }
        // Keys and values are paired by index; the page size is 10 and the id is the current
        // user's id from Personal.
        page_util.bindPagedList(lv_list, adapterList, FundRecord.class, new String[]{
                        "OPT",
                        "pageSize",
                        "id",
                        "operationType"
                },
                new String[]{
                        "178",
                        "10",
                        Personal.getInfo().getUserId(this),
                        type
                });
        return myView;
    }

    /**
     * One fund record as displayed by a row; operationType picks its label, sign, colour and
     * status text.
     */
    class FundRecord{
        /*
            amount	到帐金额
            flowNO	流水号
            time	交易时间
            counter_fee	手续费
         */
        private String cash_start;
        private double amount;
        private String flowNO;
        private TimeInfo time;
        private double counter_fee;
        private int operationType;
        private String tempSummary;
    }

    /**
     * Row view references stored on the row with setTag, so a recycled view skips the findViewById
     * calls.
     */
    public class ViewHolder {
        LinearLayout ll_fund_title;
        TextView tv_fun_type;
        TextView tv_fun_amount;
        TextView tv_fun_time;
        TextView tv_fun_state;
        TextView tv_fun_remark;
    }
}
