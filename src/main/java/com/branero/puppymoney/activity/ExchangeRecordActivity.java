/*
 * Shows the user's points exchange history as a pull-to-refresh list. PageUtil requests pages with
 * OPT 255, the user id and a page size of 15, and reads the records from integralList. It feeds
 * them to mAdapter and reports whether any rows exist, so the empty-state hint can be shown or
 * hidden. Each Record is drawn by the row provider in init, which reuses recycled rows through
 * ViewHolder.
 */
package com.branero.puppymoney.activity;

import android.graphics.Color;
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
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.HintPage;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.PageUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：兑换明细
 */
@ContentView(layoutId = R.layout.activity_list)
public class ExchangeRecordActivity extends BaseActivity {

    @BindView(viewId = R.id.lv_main)
    private PullToRefreshListView ptrl_notice;


    /**
     * Backing list for mAdapter; every row drawn is read from it by position.
     */
    private List<Record> list = new ArrayList<>();

    private BaseListAdapter mAdapter;

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setTitle(this,"兑换明细");
    }

    @Override
    protected void init(DisplayMetrics dm) {

        ListView refreshableView = ptrl_notice.getRefreshableView();

        mAdapter = new BaseListAdapter<Record>(this, list, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list, int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // A new row is inflated, with its text views cached in a ViewHolder tag, only when
                // convertView is null; otherwise the cached holder is reused.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_rechange_record, null);
                    viewHolder = new ViewHolder();
                    viewHolder.tv_re_state = (TextView) convertView.findViewById(R.id.tv_re_state);
                    viewHolder.tv_re_name = (TextView) convertView.findViewById(R.id.tv_re_name);
                    viewHolder.tv_re_remark = (TextView) convertView.findViewById(R.id.tv_re_remark);
                    viewHolder.tv_re_num = (TextView) convertView.findViewById(R.id.tv_re_num);
                    viewHolder.tv_re_jifen = (TextView) convertView.findViewById(R.id.tv_re_jifen);
                    viewHolder.tv_re_time = (TextView) convertView.findViewById(R.id.tv_re_time);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // Casts the generic item back to Record, matching the BaseListAdapter<Record> the
                // provider was built for.
                Record mInfo = (Record) list.get(position);

                if (mInfo != null) {
                    viewHolder.tv_re_name.setText(mInfo.commodity);

                    // An orderId of -1 puts 充值号码 in front of the remark; any other value shows the
                    // remark as it is.
                    if (mInfo.orderId==-1) {
                        viewHolder.tv_re_remark.setText(CommonUtils.buildTwoPartSpan("备注：", "充值号码"+mInfo.remarks, "", "", "#777777", 1.0F,
                                0.9f));
                    } else {
                        viewHolder.tv_re_remark.setText(CommonUtils.buildTwoPartSpan("备注：", mInfo.remarks, "", "", "#777777", 1.0F, 0.9f));
                    }


                    // state true shows 已处理 and false shows 未处理.
                    if (mInfo.state) {
                        viewHolder.tv_re_state.setText("已处理");
                    } else {
                        viewHolder.tv_re_state.setText("未处理");
                    }

                    viewHolder.tv_re_num.setText("数量："+mInfo.ex_number);
                    viewHolder.tv_re_jifen.setTextColor(Color.parseColor("#26af6d"));
                    // Positive points get a minus sign, so 200 shows as -200. Zero or negative
                    // values print unchanged.
                    if (mInfo.reduceIntegral>0) {
                        viewHolder.tv_re_jifen.setText("-" + mInfo.reduceIntegral);
                    } else {
                        viewHolder.tv_re_jifen.setText(String.valueOf(mInfo.reduceIntegral));
                    }
                    // The record time is shown to the minute in yyyy-MM-dd HH:mm form.
                    viewHolder.tv_re_time.setText(new DateTime(mInfo.time.getTime()).toDateTimeString("yyyy-MM-dd HH:mm"));
                }

                return convertView;
            }
        });

        refreshableView.setAdapter(mAdapter);

        PageUtil pageUtil = new PageUtil();
        // The page number is sent as curPage, and records are read from the integralList array.
        pageUtil.setPageKey("curPage");
        pageUtil.setListKey("integralList");
        pageUtil.setListStateListener(new ListModeListener() {
            @Override
            public void isList(boolean tag) {
                // true hides the empty-state hint; false shows it with the no-data image and
                // 暂无兑换明细.
                if (tag) {
                    new HintPage(ExchangeRecordActivity.this).setVisite(false);
                } else {
                    new HintPage(ExchangeRecordActivity.this).setVisite(true).setImages(R.mipmap.img_data).setTexts("暂无兑换明细");
                }
            }
        }, true);
        // Binds paging to the list view with a page size of 15; Record.class tells the loader
        // which item type to build.
        pageUtil.bindPagedList(ptrl_notice, mAdapter, Record.class, new String[]{"OPT", "id", "pageSize"}, new String[]{"255", Personal.getInfo().getUserId(this), "15"});

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the six row text views, so a recycled row skips findViewById.
     */
    public class ViewHolder {
        TextView tv_re_name;
        TextView tv_re_num;
        TextView tv_re_remark;
        TextView tv_re_state;
        TextView tv_re_jifen;
        TextView tv_re_time;
    }

    /**
     * One exchange entry. The row provider reads its fields directly; id is never displayed.
     */
    class Record {
        private int id;
        private String remarks; //备注
        private String commodity; //商品名称
        private TimeInfo time;//兑换时间
        private int ex_number; //兑换数量
        private boolean state;//是否处理
        private long reduceIntegral; //使用积分
        /**
         * Used only in a comparison with -1, which chooses how the remark is labelled.
         */
        private int orderId;
    }
}
