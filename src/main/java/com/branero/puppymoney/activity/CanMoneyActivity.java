/*
 * Shows interest details in two swipeable tabs under a header whose totals come from UserInfo.
 * init builds both pages with getView, each holding a pull-to-refresh list backed by its own list
 * field and adapter. Every getView call and every pull-down runs getLixi, whose single OPT 252
 * response fills list1 from "pendingHis" and list2 from "gotHis". Tab clicks and page swipes share
 * one highlight scheme: resetView greys both labels, then the selected one gets white text on the
 * home_red background.
 */
package com.branero.puppymoney.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.adapter.ListPagerAdapter;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_can_money)
@Deprecated
public class CanMoneyActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewInjector.BindView(viewId = R.id.tv_left_1, onClick = true)
    private TextView tv_left_1;
    @ViewInjector.BindView(viewId = R.id.tv_left_2, onClick = true)
    private TextView tv_left_2;
    @ViewInjector.BindView(viewId = R.id.vp_fund)
    private ViewPager vp_fund;
    @ViewInjector.BindView(viewId = R.id.tv_sum_money)
    private TextView tv_sum_money;
    /**
     * Reassigned by each getView call and by each pull-down, so it points at the list whose
     * refresh state is completed in getLixi.
     */
    private PullToRefreshListView pullListView;
    private List<LixiRecord> list1 = new ArrayList<LixiRecord>();
    private List<LixiRecord> list2 = new ArrayList<LixiRecord>();
    private BaseListAdapter mAdapter1;
    private BaseListAdapter mAdapter2;

    @Override
    protected void init(DisplayMetrics outMetrics) {
        TitleBarHelper.setTitle(this, "待收利息");
        // Page 0 is built with state 1 and shows the pendingHis records, and page 1 with state 2
        // shows the gotHis records; both use the same activity_listview layout, so state alone
        // selects the list and adapter.
        List<View> listItem = new ArrayList<View>();
        listItem.add(getView(1, R.layout.activity_listview));
        listItem.add(getView(2, R.layout.activity_listview));
        vp_fund.setAdapter(new ListPagerAdapter<View>(this, listItem));
        vp_fund.setOffscreenPageLimit(0);
        vp_fund.setCurrentItem(0);
        vp_fund.addOnPageChangeListener(this);
        // The two amounts are added before formatting, so the total is formatted once from the raw
        // sum rather than built from two formatted parts.
        tv_sum_money.setText(MoneyUtils.formatTwoDecimals(UserInfo.getInfo().getWaitForProfit()+
                UserInfo.getInfo().getSumSubsidy()) + "元");
        tv_left_1.setText("待收利息\n" + MoneyUtils.formatTwoDecimals(UserInfo.getInfo().getWaitForProfit()) + "元");
        tv_left_2.setText("利息补贴\n" + MoneyUtils.formatTwoDecimals(UserInfo.getInfo().getSumSubsidy()) + "元");
    }

    @Override
    public void onClick(View v) {
        // The highlight is set here as well as in onPageSelected because setCurrentItem does not
        // report a selection when the tapped tab's page is already current.
        if (v.getId() == R.id.tv_left_1) {
                resetView();
                tv_left_1.setTextColor(getResources().getColor(R.color.base_w));
                tv_left_1.setBackgroundColor(getResources().getColor(R.color.home_red));
                vp_fund.setCurrentItem(0);
        } else if (v.getId() == R.id.tv_left_2) {
                resetView();
                tv_left_2.setTextColor(getResources().getColor(R.color.base_w));
                tv_left_2.setBackgroundColor(getResources().getColor(R.color.home_red));
                vp_fund.setCurrentItem(1);
        }
    }

    /**
     * 设置viewPager初始状态
     */
    private View getView(final int state, int id) {
        View view = getLayoutInflater().inflate(id, null);
        // Points pullListView at this page's list; after init it names page 1's list, the last one
        // built.
        pullListView = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        ListView listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down swaps in a fresh list for its own page, so the adapter still holds
                // the old object until getLixi hands over the new one with setList.
                if (state == 1) {
                    list1 = new ArrayList<LixiRecord>();
                } else if (state == 2) {
                    list2 = new ArrayList<LixiRecord>();
                }
                // Retargets the shared field so the response stops the spinner of the list the
                // user actually pulled.
                pullListView = (PullToRefreshListView) refreshView;
                getLixi();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        if (state == 1) {
            // The adapter receives list1 as it is now; later reassignments of list1 reach the
            // adapter only through setList in getLixi.
            mAdapter1 = new BaseListAdapter<LixiRecord>(this, list1, new ListItemViewProvider() {
                @Override
                public <T> View getView(LayoutInflater inflater, List<T> items, int index, View convertView, ViewGroup parent) {
                    View retView;
                    ViewHolder holder;
                    if (convertView == null) {
                        retView = inflater.inflate(R.layout.item_can_money, null);
                        holder = new ViewHolder();
                        holder.tv_can_title1 = (TextView) retView.findViewById(R.id.tv_can_title);
                        holder.tv_can_time1 = (TextView) retView.findViewById(R.id.tv_can_time);
                        holder.tv_can_money1 = (TextView) retView.findViewById(R.id.tv_can_money);
                        retView.setTag(holder);
                    } else {
                        retView = convertView;
                        holder = (ViewHolder) retView.getTag();
                    }
                    // Null entries are skipped, which leaves a recycled row showing its previous
                    // text.
                    LixiRecord record = (LixiRecord) items.get(index);
                    if (record != null) {
                        holder.tv_can_title1.setText(record.bidTitle);
                        // The amount is shown with String.valueOf, so 12.5 appears as "12.5"
                        // without the two-decimal formatting used in the header.
                        holder.tv_can_money1.setText(String.valueOf(record.subsidyAmount));
                        // DateTime turns investTime's getTime value into a date-only string.
                        holder.tv_can_time1.setText(""+new DateTime(record.investTime.getTime()).toDateString());
                    }
                    return retView;
                }
            });
            listView.setAdapter(mAdapter1);
        } else if (state == 2) {
            // Uses the same row layout and binding as page 0, but fills the *2 holder fields and
            // is backed by list2.
            mAdapter2 = new BaseListAdapter<LixiRecord>(this, list2, new ListItemViewProvider() {
                @Override
                public <T> View getView(LayoutInflater inflater, List<T> items, int index, View convertView, ViewGroup parent) {
                    View retView;
                    ViewHolder holder;
                    if (convertView == null) {
                        retView = inflater.inflate(R.layout.item_can_money, null);
                        holder = new ViewHolder();
                        holder.tv_can_title2 = (TextView) retView.findViewById(R.id.tv_can_title);
                        holder.tv_can_time2 = (TextView) retView.findViewById(R.id.tv_can_time);
                        holder.tv_can_money2 = (TextView) retView.findViewById(R.id.tv_can_money);
                        retView.setTag(holder);
                    } else {
                        retView = convertView;
                        holder = (ViewHolder) retView.getTag();
                    }
                    LixiRecord record = (LixiRecord) items.get(index);
                    if (record != null) {
                        holder.tv_can_title2.setText(record.bidTitle);
                        holder.tv_can_money2.setText(String.valueOf(record.subsidyAmount));
                        holder.tv_can_time2.setText(""+new DateTime(record.investTime.getTime()).toDateString());
                    }
                    return retView;
                }
            });
            listView.setAdapter(mAdapter2);
        }
        // Runs once per page, so opening the screen sends two requests, and each one refreshes
        // both lists.
        getLixi();
        return view;
    }


    /**
     * 获取数据
     */
    private void getLixi(){
        // The request carries only the user id, so one response serves both tabs.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "id"},
                new String[]{"252", Personal.getInfo().getUserId(this)}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject json, String respCode, boolean success) {
                        // Stops the spinner of the list that was pulled, whether or not the
                        // request succeeded.
                        if (pullListView.isRefreshing()) {
                            pullListView.onRefreshComplete();
                        }
                        // On failure both lists stay as they were and only the spinner is stopped.
                        if (success) {
                            try {
                                List<LixiRecord> numList = JsonHelper.fromJsonArray(json,LixiRecord.class,"pendingHis");
                                // Clearing before addAll keeps repeated responses from duplicating
                                // rows; a null or empty pendingHis leaves page 0 empty.
                                if (!list1.isEmpty()) {
                                    list1.clear();
                                }
                                if (numList != null && !numList.isEmpty()) {
                                    list1.addAll(numList);
                                }
                                // Needed because a pull-down may have replaced list1 with a new
                                // object the adapter does not yet hold.
                                mAdapter1.setList(list1);
                                mAdapter1.notifyDataSetChanged();

                                // Read only after page 0 is updated, so a parse error here leaves
                                // page 0 refreshed and page 1 unchanged.
                                List<LixiRecord> numList1 = JsonHelper.fromJsonArray(json, LixiRecord.class, "gotHis");
                                if (!list2.isEmpty()) {
                                    list2.clear();
                                }
                                if (numList1 != null && !numList1.isEmpty()) {
                                    list2.addAll(numList1);
                                }
                                mAdapter2.setList(list2);
                                mAdapter2.notifyDataSetChanged();
                                }catch (Exception e){
                                e.printStackTrace();
                                }

                        }
                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping reaches here without a click, so the tab highlight follows the visible page.
        if (position == 0) {
            resetView();
            tv_left_1.setTextColor(getResources().getColor(R.color.base_w));
            tv_left_1.setBackgroundColor(getResources().getColor(R.color.home_red));
        } else if (position == 1) {
            resetView();
            tv_left_2.setTextColor(getResources().getColor(R.color.base_w));
            tv_left_2.setBackgroundColor(getResources().getColor(R.color.home_red));
        }
    }

    /**
     * 重置
     */
    private void resetView() {
        // Both labels return to grey text on base_w before the caller highlights exactly one,
        // which keeps a single tab marked.
        tv_left_1.setTextColor(Color.parseColor("#777777"));
        tv_left_1.setBackgroundColor(getResources().getColor(R.color.base_w));
        tv_left_2.setTextColor(Color.parseColor("#777777"));
        tv_left_2.setBackgroundColor(getResources().getColor(R.color.base_w));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds one interest row; nothing here assigns its fields, so they are filled only through
     * JsonHelper.fromJsonArray.
     */
    class LixiRecord{
        private String bidTitle;
        private TimeInfo investTime;
        private double subsidyAmount;
    }

    /**
     * Each page's rows use only their own set of three fields (the 1 fields on page 0, the 2
     * fields on page 1); the other set stays null.
     */
    public class ViewHolder {
        TextView tv_can_money1;
        TextView tv_can_time1;
        TextView tv_can_title1;
        TextView tv_can_title2;
        TextView tv_can_time2;
        TextView tv_can_money2;
    }
}
