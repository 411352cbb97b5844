/*
 * Lists the banks the server reports as supported, with an icon, a name and three limit figures
 * for each bank, plus a note shown above the list. init sets up pull-down refresh, binds a
 * BaseListAdapter whose row provider fills recycled item views, and loads data through getData. A
 * pull-down swaps in an empty list and reloads. The getData callback stops the refresh indicator,
 * shows the note and appends the parsed banks to the list, which it then hands to the adapter.
 */
package com.branero.puppymoney.activity;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持银行列表
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_support_bank)
@Deprecated
public class SupportBankActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.pullListview)
    private PullToRefreshListView lv_list;
    @ViewInjector.BindView(viewId = R.id.tv_point)
    private TextView tv_point;
    /**
     * The ListView inside the pull-to-refresh wrapper; the adapter is set on this view, not on the
     * wrapper.
     */
    private ListView listView;
    private BaseListAdapter mAdapter;
    /**
     * Backing rows; the refresh listener replaces this reference, so the adapter only sees the new
     * list after setList.
     */
    private List<SupportBank> list = new ArrayList<>();

    @Override
    protected void init(DisplayMetrics metric) {
        TitleBarHelper.setTitle(this, "");
        setTAG("");
        // Only pull-down is enabled, which is why onPullUpToRefresh does nothing.
        lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = lv_list.getRefreshableView();
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A fresh list keeps the reload from appending to old rows; the adapter still
                // shows the old ones until getData calls setList.
                list = new ArrayList<SupportBank>();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mAdapter = new BaseListAdapter<SupportBank>(this, list, new ListItemViewProvider() {

            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list, int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // Rows are inflated once and their child views cached in a ViewHolder tag, then
                // reused when the ListView recycles convertView.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_support_bank, null);
                    holder = new ViewHolder();

                    holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_max_net = (TextView) convertView.findViewById(R.id.tv_max_net);
                    holder.tv_max_single = (TextView) convertView.findViewById(R.id.tv_max_single);
                    holder.tv_max_day = (TextView) convertView.findViewById(R.id.tv_max_day);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                SupportBank info = (SupportBank)list.get(position);
                Log.e("", info.toString());
                if (info != null) {
                    // The icon path from the server is appended to ApiConfig.baseUrl; the
                    // placeholder shows until the image loads.
                    ImageLoader2.with(SupportBankActivity.this).load(ApiConfig.baseUrl + info.bank_Image).placeholder(R.mipmap.default_touxiang).into(holder.iv_icon);
                    holder.tv_name.setText(info.bank_name);
                    holder.tv_max_net.setText(info.net_silver_line + ")");
                    holder.tv_max_single.setText(info.single_line + "");
                    holder.tv_max_day.setText(info.daily_limit + "");
                }
                return convertView;
            }
        });
        listView.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT"}, new String[]{"195"}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String msg, boolean suc) {
                Log.e("object:>>", response.toString());
                try {
                    // Ends the spinner before checking suc, so a failed request still stops the
                    // refresh.
                    if (lv_list.isRefreshing()) lv_list.onRefreshComplete();
                    if (suc) {
                        // getString throws JSONException when "explain" is absent, which also
                        // skips parsing the bank list; an empty note leaves the previous text in
                        // place.
                        String explain=response.getString("explain");
                        if(!TextUtils.isEmpty(explain))
                        tv_point.setText(explain);
                        List<SupportBank> temp = JsonHelper.fromJsonArray(response, SupportBank.class, "supportbank");
                        // An empty result leaves the adapter untouched, so after a pull-down the
                        // earlier rows stay on screen.
                        if (!temp.isEmpty()) {
                            list.addAll(temp);
                            mAdapter.setList(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    Log.e("",e.toString());
                }
            }


        });
    }

    @Override
    public void onClick(View v) {

    }

    public class ViewHolder {
        ImageView iv_icon;
        TextView tv_name, tv_max_net, tv_max_single, tv_max_day;
        TextView tv_point;
    }

    /**
     * Filled by JsonHelper.fromJsonArray from the "supportbank" array; the row provider reads
     * these fields directly and shows the limits as the stored strings.
     */
    class SupportBank {
        private String bank_Id;
        private String bank_name;
        private String single_line;
        private String daily_limit;
        private String net_silver_line;
        private String bank_Image;
    }
}
