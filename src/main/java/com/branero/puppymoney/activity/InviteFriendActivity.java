/*
 * Shows the friends the user has invited in a pull-to-refresh list. init wires a row renderer into
 * BaseListAdapter and hands loading to PageUtil.bindPagedList with OPT 29, page size 10 and the
 * user id. loadData makes a separate single request for page 1 with page size 12 and replaces the
 * adapter's list with the result.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.PageUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：InviteFriendActivity.java<br> 功能：邀请好友列表<br>
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_invite_friend)
public class InviteFriendActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.listview)
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private BaseListAdapter adapter;

    private List<InviteInfo> list = new ArrayList<>();

    @Override
    protected void init(DisplayMetrics metrics) {
        TitleBarHelper.setupTopBar(this, "邀请好友");
        setTAG("邀请好友");
        listView = pullToRefreshListView.getRefreshableView();
        // Each row shows the masked name, the award, and two dates that read "未投资" when missing.
        adapter = new BaseListAdapter<>(this, list, new ListItemViewProvider() {

            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list, int position, View convertView,
                    ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_invite_friend, null);
                }
                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                TextView tv_investTime = (TextView) convertView.findViewById(R.id.tv_investTime);
                TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                InviteInfo info = (InviteInfo) list.get(position);
                if (info != null) {
                    // Keeps the first 3 characters and everything from index 7. For example, the
                    // 11-character "13812345678" is shown as "138****5678".
                    tv_name.setText(info.name.substring(0, 3) + "****" + info.name.substring(7, info.name.length()));
                    if (info.investTime == null) {
                        tv_investTime.setText("未投资");
                    } else {
                        tv_investTime
                                .setText("投资时间   " + new DateTime(info.investTime.getTime()).toSimpleString());
                    }
                    // The award is shown with a leading "+" and no unit.
                    tv_money.setText("+" + info.cps_award);
                    // time is null-checked separately from investTime, and a missing time also
                    // shows "未投资".
                    if (info.time == null) {
                        tv_time.setText("未投资");
                    } else {
                        tv_time.setText("奖励获得时间   " + new DateTime(info.time.getTime()).toSimpleString());
                    }
                }
                return convertView;
            }
        });
        listView.setAdapter(adapter);
        new PageUtil<InviteInfo>().bindPagedList(pullToRefreshListView, adapter, InviteInfo.class,
                new String[] {"OPT", "pageSize", "id"}, new String[] {"29", "10", Personal.getInfo().getUserId(this)});
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Ends the refresh indicator before parsing, so it stops even if the "list" array cannot be
     * read; on a JSONException the adapter keeps its old rows.
     */
    public void loadData() {
        SignedApiRequests.getInstance().sendSignedRequest(this,
                new String[] {"OPT", "currPage", "pageSize", "id"},
                new String[] {"29", "1", "12", Personal.getInfo().getUserId(this)}, new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject dat, String msg, boolean isSuccess) {
                        if (pullToRefreshListView.isRefreshing()) {
                            pullToRefreshListView.onRefreshComplete();
                        }
                        try {
                            List<InviteInfo> infos = JsonHelper.fromJsonArray(dat, InviteInfo.class, "list");
                            adapter.setList(infos);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {

                        }
                    }
                });
    }

    /**
     * A row of the invite list parsed from the "list" array; investTime and time may be null and
     * are checked before formatting.
     */
    class InviteInfo {
        public String name;
        public TimeInfo investTime;
        public double cps_award;
        public TimeInfo time;

    }

}
