/*
 * Shows the user's invite income records in a pull-to-refresh list. init builds a BaseListAdapter
 * whose rows cache their views in a ViewHolder, then PageUtil.bindPagedList loads pages with OPT
 * 96, page size 8 and the user id. Each row shows the award, invite time, name, amount and period
 * of one Invite.
 */
package com.branero.puppymoney.activity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.entity.Invite;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.PageUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 成功邀请
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_invite_income)
public class InviteIncomeActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.listView)
    private PullToRefreshListView pullListView;
    private Activity activity;
    private BaseListAdapter adapter;
    private ListView listView;
    List<Invite> list = new ArrayList<>();

    @Override
    protected void init(DisplayMetrics metrics) {
        activity = this;
        TitleBarHelper.setupTopBar(this, "我的邀请收入");
        setTAG("成功邀请");
        listView = pullListView.getRefreshableView();
        adapter = new BaseListAdapter<>(this, list, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list, int position, View convertView, ViewGroup parent) {
                // Views are looked up once when a row is inflated and stored in its tag, so a
                // recycled row reuses the holder instead of calling findViewById again.
                ViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_invite_income, null);
                    holder = new ViewHolder();
                    holder.tv_get_money = (TextView) convertView.findViewById(R.id.tv_get_money);
                    holder.tv_invite_time = (TextView) convertView.findViewById(R.id.tv_invite_time);
                    holder.tv_invite_name = (TextView) convertView.findViewById(R.id.tv_invite_name);
                    holder.tv_invite_moneys = (TextView) convertView.findViewById(R.id.tv_invite_moneys);
                    holder.tv_invite_day = (TextView) convertView.findViewById(R.id.tv_invite_day);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Invite invite = (Invite) list.get(position);
                // The award gets a "￥" prefix, the amount a "元" suffix and the period a "天"
                // suffix.
                holder.tv_get_money.setText("￥" + invite.getCps_award());
                StringBuilder sb = new StringBuilder();
                String time = sb.append(invite.getTime().getYear()).append("-").append(invite.getTime().getDay()).append("-")
                        .append(invite.getTime().getDate()).append("\t").append(invite.getTime().getHours()).append(":").append(invite.getTime().getMinutes()).toString();
                // The displayed time comes from getTime().getTime() formatted as "yyyy-MM-dd
                // HH:mm"; the string built just above is not displayed.
                DateTime dateTime = new DateTime(invite.getTime().getTime());
                holder.tv_invite_time.setText(dateTime.toDateTimeString("yyyy-MM-dd HH:mm"));
                holder.tv_invite_name.setText(invite.getName());
                holder.tv_invite_moneys.setText(invite.getAmount() + "元");
                holder.tv_invite_day.setText(invite.getPeriod() + "天");
                return convertView;
            }
        });
        listView.setAdapter(adapter);
        PageUtil<Invite> pageUtil = new PageUtil<>();
        pageUtil.bindPagedList(pullListView, adapter, Invite.class, new String[]{"OPT", "pageSize", "id"},
                new String[]{"96", "8", Personal.getInfo().getUserId(this)});
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the five text views of one row so they are found only when the row is first inflated.
     */
    private static class ViewHolder {
        TextView tv_get_money;//邀请的钱数
        TextView tv_invite_day;//邀请的天数
        TextView tv_invite_moneys;//邀请的金额
        TextView tv_invite_name;//邀请的手机号
        TextView tv_invite_time;//邀请的时间
    }
}
