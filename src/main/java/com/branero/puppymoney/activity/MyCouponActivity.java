/*
 * Shows the signed-in user's coupons in a pull-to-refresh list that pages from the server, with a
 * drop-down filter under the title. init builds the row adapter, wires pull-down (back to page 1)
 * and pull-up (next page) to load, fires the first load and then builds the filter popup. load
 * sends the page number and the filter index, copies the response's shared endDate into every row
 * and appends the rows to list, which the adapter renders. The fields types, pages and list are
 * shared by load, the refresh listener and the popup rows, and each pull-down or filter change
 * resets pages and list before loading.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ItemViewProvider;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.HintPage;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_my_coupon)
public class MyCouponActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.listView)
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private HintPage hintPage;
    @ViewInjector.BindView(viewId = R.id.iv_center)
    private ImageView iv_jiantou;
    private BaseListAdapter adapter;
    @ViewInjector.BindView(viewId = R.id.ll_top_center, onClick = true)
    private LinearLayout topbar_center_rl;
    private PopupWindow popupWindow;
    /**
     * Index of the chosen filter row, 0 to 5 in the order of the popup labels; it is sent as
     * "condition" and also picks the ticked popup row and the screen title.
     */
    private int types = 0;
    /**
     * One-based page number sent as "currPage"; it is reset to 1 whenever list is replaced and
     * incremented by pull-up.
     */
    private int pages = 1;
    /**
     * Rows gathered across pages; it is replaced rather than cleared on refresh or filter change,
     * so load re-points the adapter to it with setList.
     */
    private List<Info> list = new ArrayList<>();

    @Override
    protected void init(DisplayMetrics displayMetrics) {
        TitleBarHelper.setTitle(this, "我的优惠");
        TitleBarHelper.setRightTextSized(this, "去投资", 17, this);
        hintPage = new HintPage(this);
        // Rows keep a ViewHolder in the view tag, so findViewById runs only when a row is first
        // inflated and recycled rows reuse the lookups.
        adapter = new BaseListAdapter<>(this, list, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflate, List<T> ts, int i, View view, ViewGroup viewGroup) {
                ViewHolder holder;
                if (view == null) {
                    view = inflate.inflate(R.layout.item_coupon, null);
                    holder = new ViewHolder();
                    holder.title = (TextView) view.findViewById(R.id.text_1);
                    holder.amount = (TextView) view.findViewById(R.id.textView9);
                    holder.tv_laiyuan = (TextView) view.findViewById(R.id.tv_laiyuan);
                    holder.tv_limit = (TextView) view.findViewById(R.id.tv_limit);
                    holder.tv_xianzhi = (TextView) view.findViewById(R.id.text_2);
                    holder.tv_max = (TextView) view.findViewById(R.id.text_3);
                    holder.tv_suodin = (TextView) view.findViewById(R.id.text_6);
                    holder.time = (TextView) view.findViewById(R.id.time);
                    holder.item_right_iv = (ImageView) view.findViewById(R.id.item_right_iv);
                    holder.iv_choosable = (ImageView) view.findViewById(R.id.iv_choosable);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                Info info = (Info) ts.get(i);
                if (info != null) {
                    holder.title.setText(info.typename);
                    holder.tv_limit.setText(info.limitTip);
                    holder.tv_limit.setVisibility(View.VISIBLE);
                    // type_id picks the amount format: 1 and 5 show the raw value with "%", 4
                    // shows the raw value with a multiplier suffix when use_type is 2 and
                    // otherwise a MoneyUtils-formatted value with "元", and any other type the
                    // MoneyUtils-formatted value with "元". For example value 8.0 with type_id 1
                    // displays "8.0%".
                    switch (info.type_id) {
                        case 1:
                            holder.amount.setText(CommonUtils.buildTwoPartSpan(String.valueOf(info.value), "%", "", "", "", 1F, 0.6F));
                            break;
                        case 4:
                            holder.tv_xianzhi.setVisibility(View.GONE);
                            if (info.use_type == 2)
                                holder.amount.setText(CommonUtils.buildTwoPartSpan(String.valueOf(info.value), "倍", "", "", "", 1F, 0.6F));
                            else
                                holder.amount.setText(CommonUtils.buildTwoPartSpan(MoneyUtils.formatTwoDecimals(info.value), "元", "", "", "", 1F, 0.6F));
                            break;
                        case 5:
                            holder.amount.setText(CommonUtils.buildTwoPartSpan(String.valueOf(info.value), "%", "", "", "", 1F, 0.6F));
                            break;
                        default:
                            holder.amount.setText(CommonUtils.buildTwoPartSpan(MoneyUtils.formatTwoDecimals(info.value), "元", "", "", "", 1F, 0.6F));
                            break;
                    }
                    holder.tv_laiyuan.setText(info.useTypeStr);
                    holder.time.setText(new DateTime(info.end_date.getTime()).toDateString() + "到期");
                    if (info.is_get == 0) {//未领取的显示为已过期
                        holder.title.setTextColor(Color.parseColor("#888888"));
                        holder.amount.setTextColor(Color.parseColor("#888888"));
                        holder.item_right_iv.setImageResource(R.mipmap.yiguoqi);
                        holder.iv_choosable.setVisibility(View.GONE);
                        holder.tv_laiyuan.setTextColor(Color.parseColor("#888888"));

                    } else {
                        // Dates are compared with endDate, a reference time the server sends once
                        // per response and load copies into each row. An end_date time of 0 counts
                        // as no expiry, so such a coupon is never greyed as expired here. Example:
                        // end_date 1000 against endDate 2000 gives the grey expired style, while
                        // end_date 3000 on a claimed, unused coupon gives the highlighted style.
                        if (info.end_date.getTime() != 0 && info.end_date.getTime() < info.endDate.getTime()) { //已过期
                            holder.title.setTextColor(Color.parseColor("#888888"));
                            holder.amount.setTextColor(Color.parseColor("#888888"));
                            holder.item_right_iv.setImageResource(R.mipmap.yiguoqi);
                            holder.iv_choosable.setVisibility(View.GONE);
                            holder.tv_laiyuan.setTextColor(Color.parseColor("#888888"));
                        } else if (info.is_used == 0 && info.is_get == 1 && info.end_date.getTime() == 0L || (info.is_used == 0 && info.is_get == 1 && info.end_date.getTime() > info.endDate.getTime())) {
                            holder.title.setTextColor(Color.parseColor("#eb613d"));
                            holder.amount.setTextColor(Color.parseColor("#eb613d"));
                            holder.item_right_iv.setImageResource(R.mipmap.weishiyong);
                            holder.iv_choosable.setVisibility(View.VISIBLE);
                            holder.tv_laiyuan.setTextColor(Color.parseColor("#555555"));
                        } else if (info.is_used == 1 && info.end_date.getTime() > info.endDate.getTime()) {
                            holder.title.setTextColor(Color.parseColor("#888888"));
                            holder.amount.setTextColor(Color.parseColor("#888888"));
                            holder.item_right_iv.setImageResource(R.mipmap.yishiyong);
                            holder.iv_choosable.setVisibility(View.GONE);
                            holder.tv_laiyuan.setTextColor(Color.parseColor("#888888"));

                        }
                    }
                }
                return view;
            }
        });
        // The adapter goes on the inner ListView that the pull-to-refresh wrapper returns.
        listView = pullToRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A new empty list makes load's size check start again from 0, so the first page
                // is appended fresh.
                list = new ArrayList<>();
                pages = 1;
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up only advances the page number, and load appends the new rows to the
                // existing list.
                pages++;
                load();
            }
        });
        // setPopwindow has to run before the title bar is tapped, because onClick uses popupWindow
        // without a null check.
        load();
        setPopwindow();
    }

    private void load() {
        // Parameters go as parallel arrays of keys and values: OPT, the current page, the user id
        // and the filter index, all as strings.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "currPage", "id", "condition"},
                new String[]{"151", pages + "", Personal.getInfo().getUserId(this), types + ""}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject res, String text, boolean success) {
                        try {
                            // getJSONObject throws JSONException when a key is missing, and the
                            // rest of this handler is then skipped.
                            BigInfo bigInfo = JsonHelper.fromJsonObject(res.getJSONObject("activityVolumes"), BigInfo.class);
                            bigInfo.endDate = JsonHelper.fromJsonObject(res.getJSONObject("endDate"), TimeInfo.class);
                            // Every row gets the response's endDate so that getView can compare
                            // each coupon's end_date with it.
                            for (Info info : bigInfo.page) {
                                info.endDate = bigInfo.endDate;
                            }
                            // Rows are appended only while fewer than totalCount are held. With
                            // totalCount 25 and 20 rows held, the next page is added. With 25
                            // held, the last-page toast shows instead. An empty page below that
                            // count shows the empty hint.
                            if (list.size() < bigInfo.totalCount) {
                                if (!bigInfo.page.isEmpty()) {
                                    hintPage.setVisite(false);
                                    list.addAll(bigInfo.page);
                                } else {
                                    hintPage.setVisite(true).setImages(R.mipmap.img_data).setTexts("暂无优惠券");
                                }
                            } else if (bigInfo.totalCount != 0) {
                                ToastUtil.showToast(MyCouponActivity.this, "已经是最后一页了");
                            } else if (bigInfo.totalCount == 0) {
                                hintPage.setVisite(true).setImages(R.mipmap.img_data).setTexts("暂无优惠券");
                            }
                            // setList is needed because list may be a different object from the
                            // one the adapter was built with.
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                            // The pull indicator is ended only when a pull started this load; the
                            // first load and filter loads do not start one.
                            if (pullToRefreshListView.isRefreshing()) {
                                pullToRefreshListView.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                        }

                    }
                });

    }

    /**
     * Builds the filter popup and the arrow icon once. Tapping a row sets types and reloads, and
     * closing the popup turns the arrow back and retitles the screen.
     */
    private void setPopwindow() {
        View view = getLayoutInflater().inflate(R.layout.item_list, null);
        // The arrow's layout params are cast to LinearLayout's, so the arrow must sit inside a
        // LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_jiantou.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.dp20);
        params.height = (int) getResources().getDimension(R.dimen.dp19);
        iv_jiantou.setLayoutParams(params);
        iv_jiantou.setImageResource(R.mipmap.sanjiao_xia);
        iv_jiantou.setVisibility(View.VISIBLE);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        // Label positions equal the types index sent to the server, so reordering this list
        // changes which filter each row requests.
        List<String> data = new ArrayList<>();
        data.add("全部");
        data.add("加息券");
        data.add("返现券");
        data.add("红包");
        data.add("体验金");
        data.add("按天加息券");
        // Tapping the shaded area closes the popup.
        view.findViewById(R.id.shaw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listview.setAdapter(new BaseListAdapter(this, data, new ItemViewProvider() {
            @Override
            public View getView(LayoutInflater inflate, final int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflate.inflate(R.layout.item_trading_record_title, null);
                }
                TextView pop_type = (TextView) view.findViewById(R.id.pop_type);
                ImageView pop_select = (ImageView) view.findViewById(R.id.pop_select);
                pop_type.setText(data.get(i));
                // The row matching the current filter gets the tick and selected state, read from
                // types each time the row is bound.
                if (i == types) {
                    pop_select.setVisibility(View.VISIBLE);
                    pop_type.setSelected(true);
                } else {
                    pop_select.setVisibility(View.GONE);
                    pop_type.setSelected(false);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing a row resets paging and swaps in a new list before loading, so
                        // no rows from the previous filter are kept.
                        types = i;
                        pages = 1;
                        list = new ArrayList<Info>();
                        load();
                        popupWindow.dismiss();
                    }
                });
                return view;
            }
        }));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup has a background drawable and is focusable, so outside taps and the back key
        // can close it, and each close runs onDismiss.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the arrow from 180 to 360 degrees about its centre, undoing the 0 to 180
                // turn made on opening; fillAfter holds the final angle.
                RotateAnimation mAnimotion = new RotateAnimation(180f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimotion.setDuration(500);
                mAnimotion.setFillAfter(true);
                iv_jiantou.clearAnimation();
                iv_jiantou.startAnimation(mAnimotion);
                // Filter 0 brings back the default title, and any other filter shows its own
                // label.
                if (types == 0)
                    TitleBarHelper.setTitle(MyCouponActivity.this, "我的优惠");
                else
                    TitleBarHelper.setTitle(MyCouponActivity.this, data.get(types));
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_tv://去投资
                // Sends a local broadcast to the main screen with tab 1, then closes this screen.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
                finish();
                break;
            case R.id.ll_top_center:
                // The same title tap opens or closes the popup; the arrow turn on closing comes
                // from the dismiss listener.
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                else {
                    popupWindow.showAsDropDown(view);
                    RotateAnimation mAnimotion = new RotateAnimation(0f, 180f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    mAnimotion.setDuration(500);
                    mAnimotion.setFillAfter(true);
                    iv_jiantou.startAnimation(mAnimotion);
                }
                break;
        }
    }

    /**
     * Holds one row's views, looked up once per inflated row.
     */
    private static class ViewHolder {
        private TextView title, amount, tv_laiyuan, tv_limit, tv_xianzhi, tv_max, tv_suodin, time;
        private ImageView item_right_iv, iv_choosable;
    }

    /**
     * Response shape read by JsonHelper: one page of rows, the shared endDate and the total count
     * across all pages.
     */
    private class BigInfo {
        private List<Info> page;
        private TimeInfo endDate;
        private int totalCount;
    }

    /**
     * One coupon row. Rows with is_get 0 always show as expired, and load fills endDate from
     * BigInfo.
     */
    private class Info {
        private int is_get;
        private String typename;
        private String useTypeStr;
        private int type_id;
        private String limitTip;
        private double value;
        private TimeInfo end_date;//到期时间
        private int is_used;//是否使用，0-未使用，1-已使用
        private int use_type;
        private int maximum_period;
        private TimeInfo endDate;
        private int min_num;
        private int incrInterestDays;
        private int least_period;
    }


}
