/*
 * Shows two short lists on one pull-to-refresh screen, the user's points changes and their points
 * exchanges, both filled by a single signed request. initView builds a BaseListAdapter for each
 * list with an inline row provider and then calls getData. The request callback parses the
 * "detailed" and "integralList" objects into Record1 and Record2 lists and appends them to list1
 * and list2. Pulling to refresh starts new lists and fetches again, and the two header links open
 * the full score and exchange record screens.
 */
package com.branero.puppymoney.view.activity.record;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.activity.ExchangeRecordActivity;
import com.branero.puppymoney.activity.ScoreRecordActivity;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.MyListView;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_integral_record)
public class IntegralRecordActivity extends BaseMvpActivity implements
        PullToRefreshBase.OnRefreshListener {

    @ViewInjector.BindView(viewId = R.id.scrollviews)
    private PullToRefreshScrollView scrollviews;
    @ViewInjector.BindView(viewId = R.id.list_score)
    private MyListView list_score;
    @ViewInjector.BindView(viewId = R.id.list_rechage)
    private MyListView list_rechage;
    @ViewInjector.BindView(viewId = R.id.tv_all_score, onClick = true)
    private TextView tv_all_score;
    @ViewInjector.BindView(viewId = R.id.tv_all_rechage, onClick = true)
    private TextView tv_all_rechage;

    /**
     * Backing lists that getData appends to; onRefresh swaps in new empty lists, which reach the
     * adapters only when a response brings data and setList is called.
     */
    private List<Record1> list1 = new ArrayList<>();
    private List<Record2> list2 = new ArrayList<>();
    private BaseListAdapter mAdapter1;
    private BaseListAdapter mAdapter2;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();

        TitleBarHelper.setTitle(this, "记录");
        scrollviews.setOnRefreshListener(this);
    }

    @Override
    protected void initView() {
        // The first adapter draws points changes from item_my_score, tagging each new row with a
        // ViewHolder so findViewById runs only when a row is inflated, not when it is recycled.
        mAdapter1 = new BaseListAdapter(this, list1,
                new ListItemViewProvider() {
                    @Override
                    public <T> View getView(LayoutInflater inflater,
                                            List<T> list, int position, View convertView,
                                            ViewGroup parent) {
                        ViewHolder holder;
                        if (convertView == null) {
                            convertView = inflater.inflate(
                                    R.layout.item_my_score, null);
                            holder = new ViewHolder();
                            holder.tv_shop_name1 = (TextView) convertView
                                    .findViewById(R.id.tv_shop_name);
                            holder.tv_score1 = (TextView) convertView
                                    .findViewById(R.id.tv_score);
                            holder.tv_time1 = (TextView) convertView
                                    .findViewById(R.id.tv_time);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        // The generic list is cast back to Record1, so the adapter must only ever
                        // hold Record1 items.
                        Record1 record = (Record1) list
                                .get(position);
                        if (record != null) {
                            holder.tv_shop_name1.setText(record.action);
                            // Needs record.time to be non-null, since getTime is called on it
                            // before formatting.
                            holder.tv_time1.setText(new DateTime(record.time
                                    .getTime()).toDateTimeString());
                            // When strat is false the points show in red, with "+" added to
                            // positive values (50 shows "+50", 0 or -20 print as they are); when
                            // true they show green with "-" prefixed, so 30 shows "-30".
                            if (!record.strat) {
                                holder.tv_score1.setTextColor(Color.parseColor("#f20b00"));
                                if (record.integrals > 0){
                                    holder.tv_score1.setText("+"+record.integrals);
                                }else {
                                    holder.tv_score1.setText(String.valueOf(record.integrals));
                                }
                            }else {
                                holder.tv_score1.setTextColor(Color.parseColor("#26af6d"));
                                holder.tv_score1.setText("-"+record.integrals);
                            }
                        }
                        return convertView;
                    }
                });
        list_score.setAdapter(mAdapter1);
        // The second adapter draws exchanges from item_exchange_record; it looks up seven views
        // per row but sets only name, amount and time.
        mAdapter2 = new BaseListAdapter(this, list2,
                new ListItemViewProvider() {
                    @Override
                    public <T> View getView(LayoutInflater inflater,
                                            List<T> list, int position, View convertView,
                                            ViewGroup parent) {
                        ViewHolder holder;
                        if (convertView == null) {
                            convertView = inflater.inflate(
                                    R.layout.item_exchange_record, null);
                            holder = new ViewHolder();
                            holder.rl_record = (RelativeLayout) convertView
                                    .findViewById(R.id.rl_record);
                            holder.ll_qm = (LinearLayout) convertView
                                    .findViewById(R.id.ll_qm);
                            holder.tv_name = (TextView) convertView
                                    .findViewById(R.id.tv_name);
                            holder.tv_num = (TextView) convertView
                                    .findViewById(R.id.tv_num);
                            holder.tv_code = (TextView) convertView
                                    .findViewById(R.id.tv_code);
                            holder.tv_time = (TextView) convertView
                                    .findViewById(R.id.tv_time);
                            holder.tv_qm = (TextView) convertView
                                    .findViewById(R.id.tv_qm);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        Record2 record = (Record2) list.get(position);
                        if (record != null) {
                            holder.tv_name.setText(record.commodity);
                            holder.tv_num.setTextColor(Color.parseColor("#26af6d"));
                            // Exchange amounts are always green; a positive reduceIntegral gets a
                            // "-" prefix (200 shows "-200"), and zero or negative values print
                            // unchanged.
                            if (record.reduceIntegral > 0){
                                holder.tv_num.setText("-"+record.reduceIntegral);
                            }else {
                                holder.tv_num.setText(String.valueOf(record.reduceIntegral));
                            }
                            holder.tv_time.setText(new DateTime(record.time
                                    .getTime()).toDateTimeString());
                        }
                        return convertView;
                    }
                });
        list_rechage.setAdapter(mAdapter2);
        // Loaded only after both adapters exist, because the callback calls setList and
        // notifyDataSetChanged on them.
        getData();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // New lists are created so the refreshed response is not appended to rows already loaded.
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        getData();
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.tv_all_score) {
            // The two header links open the complete score history and exchange history screens.
            startActivity(IntentUtil.newIntent(this,
                    ScoreRecordActivity.class));
        } else if (v.getId() == R.id.tv_all_rechage) {
            startActivity(IntentUtil.newIntent(this,
                    ExchangeRecordActivity.class));
        }

    }

    private void getData() {
        // Sends the OPT and id parameter pair, with the id taken from the stored user, and
        // receives the parsed JSON in getRespons.
        SignedApiRequests.getInstance().sendSignedRequest(this,
                new String[]{"OPT", "id"},
                new String[]{"278",
                        Personal.getInfo().getUserId(this)},
                new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject json, String msg,
                                           boolean isSuccess) {

                        try {
                            // The refresh indicator is cleared first, whether or not the request
                            // succeeded, so a failed fetch does not leave it spinning.
                            if (scrollviews != null
                                    && scrollviews.isRefreshing()) {
                                scrollviews.onRefreshComplete();
                            }
                            if (isSuccess) {
                                List<Record1> recordList1;
                                List<Record2> recordList2;

                                // Each list is read from its own object using the "page" key,
                                // Record1 from "detailed" and Record2 from "integralList".
                                recordList1 = JsonHelper.fromJsonArray(
                                        json.getJSONObject("detailed"),
                                        Record1.class, "page");
                                recordList2 = JsonHelper.fromJsonArray(
                                        json.getJSONObject("integralList"),
                                        Record2.class, "page");

                                // A null or empty result leaves that list and its adapter as they
                                // were; otherwise rows are appended and the adapter is pointed at
                                // the current list, which matters after onRefresh has replaced it.
                                if (recordList1 != null
                                        && !recordList1.isEmpty()) {
                                    list1.addAll(recordList1);
                                    mAdapter1.setList(list1);
                                    mAdapter1.notifyDataSetChanged();
                                }
                                if (recordList2 != null
                                        && !recordList2.isEmpty()) {
                                    list2.addAll(recordList2);
                                    mAdapter2.setList(list2);
                                    mAdapter2.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                });
    }

    /**
     * Gson model of one points change; the strat flag selects the green minus display in the first
     * adapter.
     */
    class Record1 {
        @SerializedName("id")
        int id;
        @SerializedName("integrals")
        long integrals;
        @SerializedName("time")
        TimeInfo time;
        @SerializedName("action")
        String action;
        @SerializedName("strat")
        boolean strat;
    }

    /**
     * Gson model of one points exchange; the second adapter reads commodity, reduceIntegral and
     * time.
     */
    class Record2 {
        @SerializedName("time")
        TimeInfo time;
        @SerializedName("remarks")
        String remarks;
        @SerializedName("id")
        int id;
        @SerializedName("orderId")
        int orderId;
        @SerializedName("commodity")
        String commodity;
        @SerializedName("reduceIntegral")
        long reduceIntegral;
        @SerializedName("state")
        boolean state;
    }

    /**
     * Shared by both adapters: the first fills the fields ending in 1, and the second fills the
     * rest.
     */
    public class ViewHolder {
        TextView tv_shop_name1;
        TextView tv_score1;
        TextView tv_time1;
        RelativeLayout rl_record;
        TextView tv_name;
        TextView tv_qm;
        TextView tv_num;
        TextView tv_code;
        TextView tv_time;
        LinearLayout ll_qm;
    }
}
