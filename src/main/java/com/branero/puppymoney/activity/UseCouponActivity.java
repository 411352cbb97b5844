/*
 * Shows the coupons used on one investment as a list. baseInit reads the investId extra and takes
 * the ListView out of the injected pull-to-refresh view. init depends on both: it attaches an
 * adapter that renders each UseCoupon row, then has a ListLoader fetch the "couponList" data with
 * OPT 302 and that id. The loader's listener swaps the list for a HintPage with an image and a "no
 * used coupons" text when there is no data.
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
import com.branero.puppymoney.callback.ListModeListener;
import com.branero.puppymoney.entity.UseCoupon;
import com.branero.puppymoney.ui.HintPage;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.ListLoader;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_hot_act)
public class UseCouponActivity extends BaseActivity {
    // 初始化
    @Override
    protected void baseInit() {
        super.baseInit();

        TitleBarHelper.setupTopBar(this,"优惠券");
        //投资id
        if (getIntent().hasExtra("investId")) {
            investID = getIntent().getStringExtra("investId");
        }

        // Pull gestures are turned off, so the rows come only from the ListLoader binding made in
        // init.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Kept in a field because init sets the adapter on it, so baseInit has to run before init.
        listview = pullListView.getRefreshableView();
    }

    private List<UseCoupon> list = new ArrayList<>();
    private String investID;
    @ViewInjector.BindView(viewId = R.id.lv_main)
    private PullToRefreshListView pullListView;
    private ListView listview;
    private BaseListAdapter mAdapter;

    @Override
    protected void init(DisplayMetrics dm) {
        // Rows are recycled: item_use_coupon is inflated only when no convertView is offered, so
        // every text and visibility a row shows must be set again for each bean.
        mAdapter = new BaseListAdapter<UseCoupon>(this, list, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list, int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_use_coupon, null);
                }
                TextView tv_use_num = (TextView) convertView.findViewById(R.id.tv_use_num);
                TextView tv_use_jixi = (TextView) convertView.findViewById(R.id.tv_use_jixi);
                TextView tv_use_day = (TextView) convertView.findViewById(R.id.tv_use_day);
                TextView tv_use_time = (TextView) convertView.findViewById(R.id.tv_use_time);
                TextView tv_use_type = (TextView) convertView.findViewById(R.id.tv_use_type);

                UseCoupon bean = (UseCoupon) list.get(position);
                // A null bean returns the row unchanged, so a recycled row keeps the previous
                // coupon's texts.
                if (bean != null) {
                    // Splits the value text before its last character so that character is drawn
                    // at 0.6 of the number's size; "12.5X" becomes "12.5" and "X". The text needs
                    // at least one character, since substring(0, -1) throws.
                    tv_use_num.setText(CommonUtils.buildTwoPartSpan(
                            bean.getCoupon_value_str().substring(0, bean.getCoupon_value_str().length() - 1),
                            bean.getCoupon_value_str().substring(bean.getCoupon_value_str().length() - 1, bean.getCoupon_value_str().length())
                            , "", "", "", 1.0f, 0.6f));
                    // Type 5 shows both the lock-period start day and the extra-interest day
                    // count, type 1 shows only the day count, and any other type hides both.
                    if (bean.getCoupon_type() == 5) {
                        tv_use_jixi.setText("锁定期后第" + bean.getInvest_least_period() + "天可生效");
                        tv_use_day.setText("加息" + bean.getCalc_period() + "天");
                        tv_use_jixi.setVisibility(View.VISIBLE);
                        tv_use_day.setVisibility(View.VISIBLE);
                    } else if (bean.getCoupon_type() == 1) {
                        tv_use_day.setVisibility(View.VISIBLE);
                        tv_use_day.setText("加息" + bean.getCalc_period() + "天");
                        tv_use_jixi.setVisibility(View.GONE);
                    } else {
                        tv_use_jixi.setVisibility(View.GONE);
                        // tv_use_day is set back to VISIBLE in the type 1 and type 5 branches,
                        // so a recycled row that first showed another type shows it again.
                        tv_use_day.setVisibility(View.GONE);
                    }
                    // The use time's getTime() value is rendered by DateTime as a date string
                    // followed by "使用".
                    tv_use_time.setText(new DateTime(bean.getUse_time().getTime()).toDateString() + "使用");
                    tv_use_type.setText(bean.getCoupon_type_str());
                }

                return convertView;
            }
        });
        listview.setAdapter(mAdapter);

        // The loader is a local: the bind call below hands it the pull view, the adapter,
        // UseCoupon.class, the "couponList" key and two parallel arrays whose keys and values pair
        // by index.
        ListLoader<UseCoupon> shelpListLoader = new ListLoader<>();
        shelpListLoader.setEmptyListener(new ListModeListener() {
            @Override
            public void isList(boolean isList) {
                // isList true hides the hint page; false shows it with the data image and the
                // "未使用优惠券" text.
                if (isList ) {
                    new HintPage(UseCouponActivity.this).setVisite(false);
                } else {
                    new HintPage(UseCouponActivity.this).setVisite(true).setImages(R.mipmap.img_data).setTexts("未使用优惠券");
                }
            }
        }, true);

        // 调用上拉下拉加载
        shelpListLoader.bindPullToRefresh(pullListView, mAdapter, UseCoupon.class, "couponList",
                new String[]{"OPT", "investId"},
                new String[]{"302", investID});

    }

    @Override
    public void onClick(View v) {
    }
}
