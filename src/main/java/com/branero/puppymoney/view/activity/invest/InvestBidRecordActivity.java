/*
 * Shows the investment records for one pool, using the "bid" extra as the pool id. One request
 * fills a top-three summary of names and amounts, and another pages through individual records
 * into a pull-to-refresh list. Both requests run on start. Pulling down resets the page counter
 * and reloads both; pulling up asks for the next page and appends it. The record list is shared by
 * the adapter, the paging callback and both refresh handlers.
 */
package com.branero.puppymoney.view.activity.invest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_investment_record_list)
public class InvestBidRecordActivity extends BaseMvpActivity implements PullToRefreshBase.OnRefreshListener2 {

    @ViewInjector.BindView(viewId = R.id.lv_main)
    private PullToRefreshListView pullToRefreshListView;
    /**
     * The three money/name pairs show the first, second and third entries of the summary response
     * (keys prefixed one, two and three).
     */
    @ViewInjector.BindView(viewId = R.id.tv_invest_money)
    private TextView tv_invest_money;
    @ViewInjector.BindView(viewId = R.id.tv_invest_money2)
    private TextView tv_invest_money2;
    @ViewInjector.BindView(viewId = R.id.tv_invest_money3)
    private TextView tv_invest_money3;
    @ViewInjector.BindView(viewId = R.id.tv_invest_name)
    private TextView tv_invest_name;
    @ViewInjector.BindView(viewId = R.id.tv_invest_name2)
    private TextView tv_invest_name2;
    @ViewInjector.BindView(viewId = R.id.tv_invest_name3)
    private TextView tv_invest_name3;
    /**
     * Becomes visible after the first successful summary response and is never hidden again here.
     */
    @ViewInjector.BindView(viewId = R.id.ll_invest_title)
    private LinearLayout ll_invest_title;

    private ListView listView;
    private BaseListAdapter adapter;
    /**
     * Stays null when the Intent has no "bid" extra, and is sent as-is as poolId in both requests.
     */
    private String bidId;
    /**
     * Backing list for the adapter. It is passed to the adapter at construction, replaced on
     * pull-down, and passed again through setList after each append.
     */
    private List<BidRecordInfo> list = new ArrayList<>();


    @Override
    protected void baseView() {
        super.baseView();
        // Both requests are started independently, so their responses may arrive in either order.
        // Each one updates separate views.
        TitleBarHelper.setupTopBar(this, "投资记录");
        if (getIntent().hasExtra("bid")) {
            bidId = getIntent().getStringExtra("bid");
        }
        getData();
        getRecored(1);
    }

    /**
     * No click handling is needed on this screen.
     */
    @Override
    protected void onClicked(View v) {

    }

    @Override
    protected void initView() {
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new BaseListAdapter<BidRecordInfo>(InvestBidRecordActivity.this, list, new ListItemViewProvider() {

            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list, int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_investment_list, null);
                    holder = new ViewHolder();
                    holder.cellphone = (TextView) convertView.findViewById(R.id.cellphone);
                    holder.date = (TextView) convertView.findViewById(R.id.date);
                    holder.amount = (TextView) convertView.findViewById(R.id.amount);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // A null entry leaves the recycled row showing whatever it displayed before.
                BidRecordInfo info = (BidRecordInfo) list.get(position);
                if (info != null) {
                    holder.cellphone.setText(info.reality_name);
                    // The left padding is reapplied on every bind from the dp20 dimension.
                    holder.cellphone.setPadding((int) getResources().getDimension(R.dimen.dp20),0,0,0);
                    holder.amount.setText(info.amount + "元");
                    // create_time is turned into a DateTime through TimeInfo.getTime() and shown
                    // in toHmsString() form.
                    holder.date.setText(new DateTime(info.create_time.getTime()).toHmsString());
                }
                return convertView;
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * The 1-based number of the last page requested. It is reset to 1 on pull-down and advanced
     * before each pull-up request, so it counts pages asked for, not pages received.
     */
    int cur = 1;

    /**
     * Requests page i of the records with OPT "416" and a fixed page size of 10. For example i = 3
     * sends currPage "3" and pageSize "10".
     */
    private void getRecored(int i) {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "poolId", "currPage", "pageSize"},
                new String[]{"416", bidId, i + "", 10 + ""}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject beanJson, String err, boolean isSuc) {
                        // The refresh indicator is closed on every response, success or failure,
                        // so both pull directions finish.
                        if (pullToRefreshListView != null) {
                            if (pullToRefreshListView.isRefreshing()) {
                                pullToRefreshListView.onRefreshComplete();
                            }
                        }
                        if (isSuc) {
                            try {
                                // The records sit in a "page" array inside a "page" object. If the
                                // inner key is missing the list is left alone; if the outer object
                                // is missing, getJSONObject throws and the exception is only
                                // printed.
                                JSONObject json = beanJson.getJSONObject("page");
                                if (CommonUtils.hasNonNullKey(json, "page")) {
                                    List beans = JsonHelper.fromJsonArray(json, BidRecordInfo.class, "page");
                                    // An empty first page changes nothing silently. An empty later
                                    // page shows a toast (暂无更多数据, "no more data") and leaves the
                                    // list unchanged.
                                    if (i == 1) {
                                        if (beans.size() > 0) {
                                            // Records are always appended, never replaced. After a
                                            // pull-down, page 1 lands in the fresh list created in
                                            // onPullDownToRefresh.
                                            list.addAll(beans);
                                            adapter.setList(list);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        if (beans.size() == 0) {
                                            ToastUtil.showToast(InvestBidRecordActivity.this, "暂无更多数据");
                                        } else {
                                            list.addAll(beans);
                                            adapter.setList(list);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Sends OPT "417" for the summary. Each of the six values defaults to an empty string, so a
     * missing or null key shows a blank name or amount instead of failing.
     */
    private void getData() {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "poolId"}, new String[]{"417", bidId}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject beanJson, String err, boolean isSuc) {
                if (isSuc) {
                    try {
                        String oneAmount = "", twoAmount = "", threeAmount = "";
                        String oneName = "", twoName = "", threeName = "";
                        if (CommonUtils.hasNonNullKey(beanJson, "oneAmount")) {
                            oneAmount = beanJson.getString("oneAmount");
                        }
                        if (CommonUtils.hasNonNullKey(beanJson, "twoAmount")) {
                            twoAmount = beanJson.getString("twoAmount");
                        }
                        if (CommonUtils.hasNonNullKey(beanJson, "threeAmount")) {
                            threeAmount = beanJson.getString("threeAmount");
                        }
                        if (CommonUtils.hasNonNullKey(beanJson, "oneReality_name")) {
                            oneName = beanJson.getString("oneReality_name");
                        }
                        if (CommonUtils.hasNonNullKey(beanJson, "twoReality_name")) {
                            twoName = beanJson.getString("twoReality_name");
                        }
                        if (CommonUtils.hasNonNullKey(beanJson, "threeReality_name")) {
                            threeName = beanJson.getString("threeReality_name");
                        }
                        tv_invest_name.setText(oneName);
                        tv_invest_name2.setText(twoName);
                        tv_invest_name3.setText(threeName);
                        tv_invest_money.setText(oneAmount);
                        tv_invest_money2.setText(twoAmount);
                        tv_invest_money3.setText(threeAmount);
                        if (ll_invest_title.getVisibility() == View.GONE) {
                            ll_invest_title.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The old records are dropped by creating a new list rather than clearing the old one. The
        // adapter receives the new list through setList when page 1 returns records.
        list = new ArrayList<BidRecordInfo>();
        cur = 1;
        getData();
        getRecored(cur);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances to the next page and appends whatever it returns to the current list.
        cur++;
        getRecored(cur);
    }

    /**
     * Gson maps each element of the records array onto this class by the SerializedName keys.
     * create_time is read as a TimeInfo object.
     */
    class BidRecordInfo {
        @SerializedName("reality_name")
        private String reality_name;
        @SerializedName("amount")
        private String amount;
        @SerializedName("create_time")
        private TimeInfo create_time;
    }

    /**
     * Caches the three text views of a row. Note that cellphone shows the record's reality_name.
     */
    private static class ViewHolder {
        private TextView cellphone;
        private TextView amount;
        private TextView date;
    }
}
