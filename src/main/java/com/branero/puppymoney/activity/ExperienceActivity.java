/*
 * Shows a trial-fund summary header above a pull-to-refresh list of trial-fund records. init
 * copies five optional numeric extras from the starting intent into header TextViews. It then adds
 * that header to the inner ListView and attaches a BaseListAdapter whose row provider draws each
 * Experience record. Finally it hands the pull-to-refresh view, the adapter and the Experience row
 * class to PageUtil, with the request parameters OPT 189, pageSize 10 and the current user id. The
 * adapter and PageUtil share the same adapter instance, so whatever PageUtil loads is rendered by
 * that provider.
 */
package com.branero.puppymoney.activity;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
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

@ViewInjector.ContentView(layoutId =R.layout.activity_experience)
public class ExperienceActivity extends BaseActivity {
    private TextView tv_ex_money;
    private TextView tv_ex_sum;
    private TextView tv_ex_year;
    private TextView tv_ex_new;
    private TextView tv_ex_shouyi;
    @ViewInjector.BindView(viewId = R.id.tb_back, onClick = true)
    private RelativeLayout tb_back;
    @ViewInjector.BindView(viewId = R.id.lv_list)
    private PullToRefreshListView lv_list;
    private ListView listView;
    private List<Experience> list = new ArrayList<>();
    private BaseListAdapter mAdapter;

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(this, "体验金");
        setTAG("体验金");
        // The header is inflated with no parent, so it gets no layout params until the ListView
        // adopts it as a header.
        View v = LayoutInflater.from(this).inflate(R.layout.view_experience, null);
        tv_ex_money = (TextView) v.findViewById(R.id.tv_ex_money);
        tv_ex_sum = (TextView) v.findViewById(R.id.tv_ex_sum);
        tv_ex_year = (TextView) v.findViewById(R.id.tv_ex_year);
        tv_ex_new = (TextView) v.findViewById(R.id.tv_ex_new);
        tv_ex_shouyi = (TextView) v.findViewById(R.id.tv_ex_shouyi);

        // Each value is written only when its extra is present. A missing extra leaves the
        // layout's default text, so the 0 fallback passed to getDoubleExtra is never shown.
        if (getIntent().hasExtra("sumBuy")) {
            String price = MoneyUtils.formatGrouped(getIntent().getDoubleExtra("sumBuy", 0), 2);
            tv_ex_money.setText(price);
        }

        if (getIntent().hasExtra("sumIncome")) {
            String price = MoneyUtils.formatGrouped(getIntent().getDoubleExtra("sumIncome", 0), 2);
            tv_ex_sum.setText(price);
        }

        // Unlike the money fields, the rate is not run through MoneyUtils. It is shown through
        // Java's double-to-string conversion, so 5.5 displays as "5.5" and a whole 6 displays as
        // "6.0".
        if (getIntent().hasExtra("currentRate")) {
            tv_ex_year.setText(getIntent().getDoubleExtra("currentRate", 0) + "");
        }

        if (getIntent().hasExtra("holdAmount")) {
            String price = MoneyUtils.formatGrouped(getIntent().getDoubleExtra("holdAmount", 0), 2);
            tv_ex_new.setText(price);
        }
        if (getIntent().hasExtra("yesterdayIncome")) {
            String price = MoneyUtils.formatGrouped(getIntent().getDoubleExtra("yesterdayIncome", 0), 2);
            tv_ex_shouyi.setText(price);
        }
        listView = lv_list.getRefreshableView();
        // The header is added before setAdapter because older Android ListViews throw
        // IllegalStateException when addHeaderView is called after an adapter is set.
        listView.addHeaderView(v);
        mAdapter = new BaseListAdapter(ExperienceActivity.this, list, new ListItemViewProvider() {
            @Override
            public View getView(LayoutInflater mInflater, List list, final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // This is the standard holder pattern. A row layout is inflated and its three
                // TextViews are looked up only for a new row. A recycled convertView brings its
                // cached holder back through its tag.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_experience, null);
                    holder = new ViewHolder();
                    holder.tv_item_money = (TextView) convertView.findViewById(R.id.tv_item_money);
                    holder.tv_item_type = (TextView) convertView.findViewById(R.id.tv_item_type);
                    holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The list argument is the adapter's data, not necessarily the activity's field,
                // so the cast to Experience depends on PageUtil filling it with that class.
                Experience l = (Experience) list.get(position);
                if (null != l) {
                    // manageType 0 shows the balance in red with a plus sign, and 1 shows it in
                    // green with a minus sign. For example, a balance of 50 with manageType 1
                    // renders "-" plus formatWithUnits(50). No other manageType value sets this
                    // text or colour.
                    if (l.manageType == 0) {
                        holder.tv_item_money.setTextColor(Color.parseColor("#f20b00"));
                        holder.tv_item_money.setText("+" + MoneyUtils.formatWithUnits(l.balance));
                    } else if (l.manageType == 1) {
                        holder.tv_item_money.setTextColor(Color.parseColor("#26af6d"));
                        holder.tv_item_money.setText("-" + MoneyUtils.formatWithUnits(l.balance));
                    }
                    holder.tv_item_type.setText(l.sourceName);
                    // endTime must be non-null here. Its millisecond value is wrapped in DateTime
                    // and shown after the "valid until" prefix.
                    DateTime dt = new DateTime(l.endTime.getTime());
                    holder.tv_item_time.setText("有效期至" + dt.toDateString());
                }
                return convertView;
            }
        });
        listView.setAdapter(mAdapter);
        PageUtil<Experience> pageUtil = new PageUtil<Experience>();
        pageUtil.bindPagedList(lv_list, mAdapter,
                Experience.class,
                new String[]{"OPT", "pageSize", "id"},
                new String[]{"189", "10", Personal.getInfo().getUserId(ExperienceActivity.this)});
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Row model named as the element class in the PageUtil call. Only manageType, balance,
     * sourceName and endTime are read by the row provider; amount is not displayed.
     */
    class Experience {
        private int manageType;
        private double amount;
        private TimeInfo endTime;
        private double balance;
        private String sourceName;
    }

    /**
     * Holds the three row TextViews so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView tv_item_money;
        TextView tv_item_type;
        TextView tv_item_time;
    }
}
