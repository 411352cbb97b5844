/*
 * Shows a pull-to-refresh list of BidInfo entries filtered by a type and a status taken from the
 * launching intent. init reads the extras, titles the screen from the type, builds an adapter that
 * draws each entry into a recycled row, and passes the list view, adapter and request parameters
 * to PageUtil.bindPagedList. loadList is a separate loader that appends one page of results to the
 * shared list field and refreshes the adapter. Both paths send the same OPT, orderType and
 * pageSize values.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.BidInfo;
import com.branero.puppymoney.ui.DogProgressBar;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.PageUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity:银两/商票
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_taels_details)
@Deprecated
public class TaelsDetailsActivity extends BaseActivity {

    /**
     * Bound from lv_main by ViewInjector; init takes its inner ListView to hold the adapter.
     */
    @ViewInjector.BindView(viewId = R.id.lv_main)
    private PullToRefreshListView pullListView;
    private BaseListAdapter adapter;
    /**
     * Backing data shared by the adapter and loadList; loadList only ever appends to it.
     */
    private List<BidInfo> list = new ArrayList<BidInfo>();
    /**
     * Total reported by the server as totalNum; loadList compares the list length against it to
     * decide whether to append.
     */
    private int size;
    /**
     * Sent as currPage by loadList, starting at 1.
     */
    private int page = 1;
    private ListView listView;
    private final String COUNT = "8";
    /**
     * Sent as loanType and also chooses the screen title.
     */
    private String type = "1";
    private String status = "0";

    @Override
    protected void init(DisplayMetrics dm) {
        // Missing extras keep the "1" and "0" defaults.
        try {
            // An exception while reading the intent is swallowed, so it also leaves the defaults
            // in place.
            type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : type;
            status = getIntent().getStringExtra("status") != null ? getIntent().getStringExtra("status") : status;
        } catch (Exception e) {
        }
        // Any value other than "1" or "2" leaves the title unchanged.
        if (type.equals("1")) {
            TitleBarHelper.setTitle(this, "银票");
        } else if (type.equals("2")) {
            TitleBarHelper.setTitle(this, "商票");
        }
        // The adapter goes on the inner ListView from getRefreshableView, not on the
        // pull-to-refresh wrapper.
        listView = pullListView.getRefreshableView();

        adapter = new BaseListAdapter(this, list, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflater, List<T> dataSource, int position, View convertView, ViewGroup parent) {
                // A row is inflated and its child views cached in a ViewHolder tag only when
                // convertView is null; otherwise the cached holder is reused, so each value shown
                // must be set again on every call.
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_taels_new, null);
                    holder = new ViewHolder();
                    holder.dogProgressBar = (DogProgressBar) convertView.findViewById(R.id.progress);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_interest = (TextView) convertView.findViewById(R.id.tv_interest);
                    holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                    holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
                    holder.tv_progressbar = (TextView) convertView.findViewById(R.id.tv_progressbar);
                    holder.is_xinshoubiao = (ImageView) convertView.findViewById(R.id.is_xinshoubiao);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                BidInfo info = (BidInfo) dataSource.get(position);
                // Loan_schedule is truncated to int for both the bar and its label, e.g. 66.7
                // shows as 66 and "66%".
                holder.dogProgressBar.setProgress((int) info.getLoan_schedule());
                holder.tv_progressbar.setText((int) info.getLoan_schedule() + "%");
                holder.tv_title.setText(info.getTitle());
                holder.tv_interest.setText(info.getApr() + "");
                holder.tv_day.setText(info.getPeriod() + "");
                String product_id = info.getProduct_id();
                // Product ids "1" and "5" show 50 and id "2" shows 1000; only "5" shows the
                // is_xinshoubiao image. Any other id leaves the amount and image as a recycled row
                // last had them.
                if ("1".equals(product_id)) {
                    holder.tv_money.setText("50");
                    holder.is_xinshoubiao.setVisibility(View.GONE);
                } else if ("2".equals(product_id)) {
                    holder.tv_money.setText("1000");
                    holder.is_xinshoubiao.setVisibility(View.GONE);
                } else if ("5".equals(product_id)) {
                    holder.tv_money.setText("50");
                    holder.is_xinshoubiao.setVisibility(View.VISIBLE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return convertView;
            }
        });

        listView.setAdapter(adapter);


        PageUtil<BidInfo> pageUtil = new PageUtil<>();
        // Names and values pair up by index, so status and type land under "status" and
        // "loanType"; unlike loadList, no currPage is passed here.
        pageUtil.bindPagedList(pullListView, adapter, BidInfo.class, new String[]{"OPT", "orderType", "pageSize", "status", "loanType"}, new String[]{"10", "4", "8", status, type});

    }

    /**
     * Requests the page held in page and, only when the response reports success, appends the
     * parsed entries while fewer than totalNum are held. A JSONException is swallowed, leaving the
     * list unchanged.
     */
    private void loadList() {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "orderType", "currPage", "pageSize", "status", "loanType"},
                new String[]{"10", "4", "" + page, "8", status, type},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String msg, boolean success) {
                        try {
                            if (success) {
                                size = response.getInt("totalNum");
                                // For totalNum 20 with 16 entries held, the page is parsed and
                                // appended; with 20 held, the last-page toast is shown instead.
                                if (list.size() < size) {
                                    List<BidInfo> tempList = JsonHelper.fromJsonArray(response, BidInfo.class, "list");
                                    // An empty page leaves the list and adapter untouched.
                                    if (!tempList.isEmpty()) {
                                        list.addAll(tempList);
                                        adapter.setList(list);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ToastUtil.showToast(TaelsDetailsActivity.this, "已经是最后一页了");
                                }
                                // Ends the pull animation only when a refresh is running, whether
                                // or not a page was appended.
                                if (pullListView.isRefreshing()) {
                                    pullListView.onRefreshComplete();
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    private static class ViewHolder {
        ImageView is_xinshoubiao;
        TextView tv_title;
        TextView tv_interest;
        TextView tv_money;
        TextView tv_day;
        DogProgressBar dogProgressBar;
        TextView tv_progressbar;
    }

    @Override
    public void onClick(View v) {

    }

}
