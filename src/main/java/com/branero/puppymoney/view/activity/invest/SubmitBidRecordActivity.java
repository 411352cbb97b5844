/*
 * Shows a paged list of bid records for the bid id passed in as "ID". Each page is fetched with a
 * signed API request of ten rows. A pull-down starts again from page 1, and a pull-up asks for the
 * next page. Parsed rows are appended to the list field and then given to the adapter with
 * setList.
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

/***
 * 投标记录
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_investment_record_list)
public class SubmitBidRecordActivity extends BaseMvpActivity implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * initView reads the inner ListView from this pull-to-refresh wrapper. The wrapper also
     * reports both refresh directions to this activity.
     */
    @ViewInjector.BindView(viewId = R.id.lv_main)
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;

    @ViewInjector.BindView(viewId = R.id.tv_invest_name)
    private TextView tv_invest_name;

    @ViewInjector.BindView(viewId = R.id.tv_invest_name2)
    private TextView tv_invest_name2;
    @ViewInjector.BindView(viewId = R.id.tv_invest_name3)
    private TextView tv_invest_name3;

    @ViewInjector.BindView(viewId = R.id.tv_invest_money)
    private TextView tv_invest_money;

    @ViewInjector.BindView(viewId = R.id.tv_invest_money2)
    private TextView tv_invest_money2;

    @ViewInjector.BindView(viewId = R.id.tv_invest_money3)
    private TextView tv_invest_money3;

    @ViewInjector.BindView(viewId = R.id.ll_invest_title)
    private LinearLayout ll_invest_title;

    /**
     * The adapter is handed the current list through setList after each non-empty page.
     */
    private BaseListAdapter adapter;

    /**
     * bidId stays null if the intent has no "ID" extra, and it is then sent as null.
     */
    private String bidId;

    private List<BidRecordInfo> list = new ArrayList<>();

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setupTopBar(this, "投标记录");
        if (getIntent().hasExtra("ID")) {
            bidId = getIntent().getStringExtra("ID");
        }

        // The first page is requested as soon as the base view is set up.
        getRecored(1);

    }

    @Override
    protected void initView() {
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();

        // Rows are built by a provider that caches a ViewHolder in each row's tag, so recycled
        // rows skip the view lookups.
        adapter = new BaseListAdapter<BidRecordInfo>(this, list,
                new ListItemViewProvider() {
                    @Override
                    public <T> View getView(LayoutInflater inflater, List<T> items, int position, View conView, ViewGroup parent) {
                        ViewHolder holder = null;
                        View rowView = conView;
                        // A null convertView means a new row must be inflated and given its
                        // holder. Otherwise the holder is read back from the tag.
                        if (rowView == null) {
                            rowView = inflater.inflate(R.layout.item_investment_list, null);
                            holder = new ViewHolder();
                            holder.cellphone = (TextView) rowView.findViewById(R.id.cellphone);
                            holder.date = (TextView) rowView.findViewById(R.id.date);
                            holder.amount = (TextView) rowView.findViewById(R.id.amount);
                            rowView.setTag(holder);
                        } else {
                            holder = (ViewHolder) rowView.getTag();
                        }
                        BidRecordInfo info = (BidRecordInfo) items.get(position);
                        if (info != null) {
                            holder.cellphone.setText(info.reality_name);
                            // The left padding is set again on every bind, so recycled rows keep
                            // the same indent.
                            holder.cellphone.setPadding((int) getResources().getDimension(R.dimen.dp20), 0, 0, 0);

                            holder.amount.setText(info.amount + "元");
                            // create_time is turned into epoch time with getTime and then
                            // formatted by DateTime.toHmsString.
                            holder.date.setText(new DateTime(info.create_time.getTime()).toHmsString());
                        }

                        return rowView;
                    }
                });
        listView.setAdapter(adapter);

    }

    @Override
    protected void onClicked(View v) {

    }

    /***
     * 请求投资记录
     */
    private void getRecored(final int cur) {
        // The key and value arrays pair up by position: OPT to "414", bidId, currPage to cur, and
        // pageSize to "10".
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "bidId", "currPage", "pageSize"}, new String[]{"414", bidId, cur + "", "10"}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean success) {
                // The refresh spinner is stopped before the result is checked, so it also ends on
                // failure.
                if (pullToRefreshListView != null && pullToRefreshListView.isRefreshing()) {
                    pullToRefreshListView.onRefreshComplete();
                }
                if (success) {
                    try {
                        // The rows are in a "page" array inside a "page" object. If the inner key
                        // is missing or null, nothing is added.
                        JSONObject jsonObj = response.getJSONObject("page");
                        if (CommonUtils.hasNonNullKey(jsonObj, "page")) {
                            List<BidRecordInfo> tmplist = JsonHelper.fromJsonArray(jsonObj, BidRecordInfo.class, "page");
                            // On page 1, an empty result leaves the adapter as it was. On later
                            // pages, an empty result shows a "no more data" toast and nothing is
                            // appended.
                            if (cur == 1) {
                                if (tmplist.size() > 0) {
                                    list.addAll(tmplist);
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                if (tmplist.size() == 0) {
                                    ToastUtil.showToast(SubmitBidRecordActivity.this, "暂无更多数据");
                                } else {
                                    list.addAll(tmplist);
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }


                        }

                    } catch (Exception e) {
                        // Parse errors are only printed, and the list keeps what it already had.
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A new list instance is created and the page count goes back to 1. The adapter sees the
        // new list only after setList runs on a non-empty first page.
        list = new ArrayList<>();
        cur = 1;
        getRecored(cur);

    }

    /**
     * The current page number. It starts at 1, is reset by a pull-down, and goes up by one on each
     * pull-up.
     */
    int cur = 1;

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The counter goes up before the request, so the first pull-up asks for page 2.
        cur++;
        getRecored(cur);
    }

    private static class ViewHolder {
        private TextView cellphone;
        private TextView date;
        private TextView amount;
    }

    /**
     * Gson fills these fields by their serialized names. Amount is shown with the currency suffix
     * "元", and create_time is shown as a time string.
     */
    class BidRecordInfo {

        @SerializedName("amount")
        private String amount;

        @SerializedName("create_time")
        private TimeInfo create_time;

        @SerializedName("reality_name")
        private String reality_name;

    }
}
