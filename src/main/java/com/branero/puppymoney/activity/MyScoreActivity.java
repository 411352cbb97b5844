/*
 * Shows the user's point balance and two lists, point details and exchange records, inside a
 * pull-to-refresh scroll view. getData sends a signed request with OPT 278 and the user id. The
 * response gives the balance under "user", the details under "detailed" and the exchanges under
 * "integralList". Each list is parsed into Record1 or Record2 and appended to list1 or list2,
 * which are then handed to the two adapters. A pull refresh swaps in new empty lists before
 * calling getData again. Two text views open the full history screens.
 */
package com.branero.puppymoney.activity;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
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

@ViewInjector.ContentView(layoutId = R.layout.activity_my_score)
public class MyScoreActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.tv_all_score, onClick = true)
    private TextView tv_all_score;
    @ViewInjector.BindView(viewId = R.id.tv_all_rechage, onClick = true)
    private TextView tv_all_rechage;
    @ViewInjector.BindView(viewId = R.id.list_score)
    private MyListView list_score;
    @ViewInjector.BindView(viewId = R.id.list_rechage)
    private MyListView list_rechage;
    @ViewInjector.BindView(viewId = R.id.tv_score)
    private TextView tv_score;
    @ViewInjector.BindView(viewId = R.id.scrollviews)
    private PullToRefreshScrollView scrollviews;

    /**
     * Rows for the detail list; a refresh replaces this reference, so the callback passes the
     * current list to the adapter with setList.
     */
    private List<Record1> list1 = new ArrayList<>();
    private List<Record2> list2 = new ArrayList<>();
    private BaseListAdapter<Record1> mAdapter1;
    private BaseListAdapter<Record2> mAdapter2;
    /**
     * Balance shown in tv_score; it keeps its last value when the response has no usable "user"
     * object.
     */
    private long score = 0l;

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(this, "我的积分");
        setTAG("我的积分");
        getData();

        //刷新
        scrollviews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // New empty lists are made so the response is appended to them rather than added
                // after the rows already shown.
                list1 = new ArrayList<Record1>();
                list2 = new ArrayList<Record2>();
                getData();
            }
        });

        mAdapter1 = new BaseListAdapter<>(this, list1, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater layoutInflater, List<T> list, int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_my_score, null);
                    holder = new ViewHolder();
                    holder.tv_shop_name1 = (TextView) convertView.findViewById(R.id.tv_shop_name);
                    holder.tv_score1 = (TextView) convertView.findViewById(R.id.tv_score);
                    holder.tv_time1 = (TextView) convertView.findViewById(R.id.tv_time);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The cast matches the List<Record1> this adapter was built with.
                Record1 bean = (Record1) list.get(position);
                if (bean != null) {
                    holder.tv_shop_name1.setText(bean.action);
                    // The record's TimeInfo is turned into milliseconds and formatted with
                    // DateTime.
                    holder.tv_time1.setText(new DateTime(bean.time.getTime()).toDateTimeString());
                    // When strat is false the score is red: a positive value gets "+" (5 gives
                    // "+5"), and zero or a negative value is shown as is (-3 gives "-3"). When
                    // strat is true it is green with "-" in front (5 gives "-5").
                    if (!bean.strat) {
                        holder.tv_score1.setTextColor(Color.parseColor("#f20b00"));
                        if (bean.integrals > 0) {
                            holder.tv_score1.setText("+" + bean.integrals);
                        } else {
                            holder.tv_score1.setText(String.valueOf(bean.integrals));
                        }
                    } else {
                        holder.tv_score1.setTextColor(Color.parseColor("#26af6d"));
                        holder.tv_score1.setText("-" + bean.integrals);
                    }
                }
                return convertView;
            }
        });
        list_score.setAdapter(mAdapter1);

        mAdapter2 = new BaseListAdapter<>(this, list2, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater layoutInflater, List<T> list, int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    // Uses the same ViewHolder class as the detail list, but only name, num and
                    // time are written here.
                    convertView = layoutInflater.inflate(R.layout.item_exchange_record, null);
                    holder = new ViewHolder();
                    holder.rl_record = (RelativeLayout) convertView.findViewById(R.id.rl_record);
                    holder.ll_qm = (LinearLayout) convertView.findViewById(R.id.ll_qm);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                    holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.tv_qm = (TextView) convertView.findViewById(R.id.tv_qm);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Record2 bean = (Record2) list.get(position);
                if (bean != null) {
                    holder.tv_name.setText(bean.commodity);
                    holder.tv_num.setTextColor(Color.parseColor("#26af6d"));
                    // A positive deduction is shown with "-" (10 gives "-10"); zero or below is
                    // shown as is.
                    if (bean.reduceIntegral > 0) {
                        holder.tv_num.setText("-" + bean.reduceIntegral);
                    } else {
                        holder.tv_num.setText(String.valueOf(bean.reduceIntegral));
                    }
                    holder.tv_time.setText(new DateTime(bean.time.getTime()).toDateTimeString());
                }
                return convertView;
            }
        });
        list_rechage.setAdapter(mAdapter2);
    }

    /**
     * 获取数据
     */
    private void getData() {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "id"}, new String[]{"278", Personal.getInfo().getUserId(this)}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject result, String resultMsg, boolean isSuccess) {
                try {
                    // The refresh indicator is ended before any parsing, so an exception below
                    // cannot leave it spinning.
                    if (scrollviews != null && scrollviews.isRefreshing()) {
                        scrollviews.onRefreshComplete();
                    }
                    if (isSuccess) {
                        // Without a non-null "user" object the previous score stays, but the text
                        // is set either way.
                        if (result.has("user") && !result.isNull("user"))
                            score = result.getJSONObject("user").getInt("integral");
                        tv_score.setText(String.valueOf(score));
                        // Both lists come from the "page" array inside their own object; a missing
                        // object throws, and the empty catch skips the rest of the callback, so
                        // neither list changes.
                        List<Record1> Record1 = JsonHelper.fromJsonArray(result.getJSONObject("detailed"), Record1.class, "page");
                        List<Record2> task = JsonHelper.fromJsonArray(result.getJSONObject("integralList"), Record2.class, "page");
                        if (Record1 != null && !Record1.isEmpty()) {
                            list1.addAll(Record1);
                            // setList points the adapter at the current list1, which a refresh may
                            // have replaced since the adapter was built.
                            mAdapter1.setList(list1);
                            mAdapter1.notifyDataSetChanged();
                        }
                        if (task != null && !task.isEmpty()) {
                            list2.addAll(task);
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
     * Both buttons open the full history screens, since this screen shows only what the one
     * response returns.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_all_score) {
            startActivity(IntentUtil.newIntent(this, ScoreRecordActivity.class));
        } else if (view.getId() == R.id.tv_all_rechage) {
            startActivity(IntentUtil.newIntent(this, ExchangeRecordActivity.class));
        }
    }

    /**
     * One point-detail entry parsed from "detailed"; only action, time, integrals and strat are
     * shown here.
     */
    class Record1 {
        private String action;
        private TimeInfo time;
        private long integrals;
        private boolean strat;
        private int id;
    }

    /**
     * One exchange entry parsed from "integralList"; only commodity, reduceIntegral and time are
     * shown here.
     */
    class Record2 {
        private long reduceIntegral;
        private TimeInfo time;
        private int id;
        private int orderId;
        private boolean state;
        private String remarks;
        private String commodity;
    }

    /**
     * Holds the views for both row layouts; each provider sets and reads only its own fields.
     */
    public class ViewHolder {
        TextView tv_shop_name1,tv_score1,tv_time1,tv_name, tv_num, tv_code, tv_time, tv_qm ;
        LinearLayout ll_qm ;
        RelativeLayout rl_record ;
    }
}
