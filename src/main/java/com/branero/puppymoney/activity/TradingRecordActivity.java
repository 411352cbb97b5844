/*
 * Shows the current user's transaction history as one list holding investment, recharge or
 * withdrawal records, switched through a drop-down popup under the title bar. Choosing a popup row
 * calls setType, which stores the choice, resets page, replaces the list and calls the loader for
 * that category, with OPT 168, 167 or 169. Each loader parses the "page" array into its Info
 * subclass, stamps that subclass's type tag, appends to listz while it is shorter than totalCount
 * and points the adapter at listz. The row renderer picks its content from the tag. Tapping a row
 * slides its detail panel with BottomSlideAnimation and replays the animation on panels whose
 * slide already finished.
 */
package com.branero.puppymoney.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ItemViewProvider;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.util.BottomSlideAnimation;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_trading_record)
@Deprecated
public class TradingRecordActivity extends BaseActivity {

    /**
     * Tapping it toggles the popup in onClick.
     */
    @ViewInjector.BindView(viewId = R.id.ll_top_center, onClick = true)
    private RelativeLayout topbar_center_rl;
    /**
     * Rotated 0 to 180 degrees when the popup opens and 180 to 360 when it is dismissed, both kept
     * with fillAfter.
     */
    @ViewInjector.BindView(viewId = R.id.iv_center)
    private ImageView iv_jiantou;
    @ViewInjector.BindView(viewId = R.id.listview)
    private ListView listView;
    private BaseListAdapter adapter;
    /**
     * Records of the selected category, all Info subclasses; loaders append to it and setType
     * replaces it with a new empty list.
     */
    private List<Info> listz = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * Index of the chosen popup row: 0 investments, 1 recharges, 2 withdrawals. This is a popup
     * position, not the Info.type tag, which numbers recharges 0 and investments 1.
     */
    private int type = 0;//选择状态
    /**
     * Sent as currPage; starts at 0 and setType sets it to 1.
     */
    private int page = 0;
    private BottomSlideAnimation animz;
    /**
     * False while a detail-panel slide runs; row taps are ignored until onAnimationEnd sets it
     * back.
     */
    private boolean animState = true;
    /**
     * Panels whose slide has finished, replayed and removed on the next tap.
     */
    private List<View> viewList = new ArrayList<>();

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(this, "交易记录");
        setTAG("交易记录");
        // Popup content: a list of categories plus a shaw view that dismisses the popup when
        // tapped.
        View view = getLayoutInflater().inflate(R.layout.item_list, null);
        final ListView popupListView = (ListView) view.findViewById(R.id.listview);
        iv_jiantou.setVisibility(View.VISIBLE);
        // Index order must match the type values that setType and the popup's onDismiss rely on.
        final List<String> list = new ArrayList<>();
        list.add("投资");
        list.add("充值");
        list.add("提现");
        view.findViewById(R.id.shaw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        popupListView.setAdapter(new BaseListAdapter(this, list, new ItemViewProvider() {
            @Override
            public View getView(LayoutInflater layoutInflater, final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_trading_record_title, null);
                }
                TextView pop_type = (TextView) convertView.findViewById(R.id.pop_type);
                ImageView pop_select = (ImageView) convertView.findViewById(R.id.pop_select);
                pop_type.setText(list.get(position));

                // Marks only the row whose index equals the current type with the check image and
                // selected text.
                if (position == type) {
                    pop_select.setVisibility(View.VISIBLE);
                    pop_type.setSelected(true);
                } else {
                    pop_select.setVisibility(View.GONE);
                    pop_type.setSelected(false);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setType runs before dismiss, so onDismiss already sees the new type when
                        // it sets the title.
                        setType(position);
                        popupWindow.dismiss();
                    }
                });

                return convertView;
            }
        }));

        adapter = new BaseListAdapter<>(this, listz, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater layoutInflater, List<T> dataSource, int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_trading_record, null);
                }
                // The panel is cleared before it is refilled on each bind, so a recycled row never
                // keeps the previous record's details.
                final LinearLayout ll_datelis = (LinearLayout) convertView.findViewById(R.id.ll_detalis);
                Info info = (Info) dataSource.get(position);
                // Tag 0 is a recharge: the amount gets a "+" and the balance is shown; the other
                // two tags use "-" and hide the balance with INVISIBLE, which keeps its space.
                if (info.type == 0) {
                    final Info1 info1 = (Info1) dataSource.get(position);
                    ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
                    TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
                    TextView tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);

                    tv_name.setText(info1.name);
                    tv_time.setText(info1.time.getDateTime());
                    tv_amount.setText("+" + info1.amount);
                    tv_balance.setText(info1.user_balance + "");
                    tv_balance.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.mipmap.chongzhi);
                    tv_amount.setTextColor(Color.parseColor("#eb613d"));
                    ll_datelis.removeAllViews();
                    // Each addView call appends one key/value row to the panel in the order
                    // written.
                    addView(ll_datelis, "序号", info1.entityId);
                    addView(ll_datelis, "充值金额", info1.amount + "元");
                    addView(ll_datelis, "充值时间", info1.time.getDateTime());
                    addView(ll_datelis, "充值方式", info1.summary);

                } else if (info.type == 1) {
                    // Tag 1 is an investment record from loadInfo2.
                    final Info2 info1 = (Info2) dataSource.get(position);
                    ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
                    TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
                    TextView tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
                    tv_name.setText("投资");
                    tv_time.setText(info1.time.getDateTime());
                    tv_amount.setText("-" + info1.invest_amount);
                    tv_amount.setTextColor(Color.parseColor("#609E63"));
                    tv_balance.setVisibility(View.INVISIBLE);
                    icon.setImageResource(R.mipmap.touzi);
                    ll_datelis.removeAllViews();
                    addView(ll_datelis, "标编号", info1.no);
                    addView(ll_datelis, "投标金额", info1.invest_amount + "元");
                    addView(ll_datelis, "年利率", info1.apr + "%");
                    addView(ll_datelis, "标名称", info1.title);
                } else if (info.type == 2) {
                    // Tag 2 is a withdrawal record from loadInfo3.
                    final Info3 info1 = (Info3) dataSource.get(position);
                    ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
                    TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
                    TextView tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
                    tv_name.setText("提现");
                    tv_amount.setTextColor(Color.parseColor("#609E63"));
                    tv_time.setText(info1.time.getDateTime());
                    tv_amount.setText("-" + info1.amount);
                    tv_balance.setVisibility(View.INVISIBLE);
                    icon.setImageResource(R.mipmap.tixian);
                    ll_datelis.removeAllViews();
                    if (!MoneyUtils.isNullOrEmpty(info1.account)) {
                        // Only the last four characters of the account are shown, e.g.
                        // "1234567890" gives "7890".
                        addView(ll_datelis, "卡号", info1.account.substring(info1.account.length() - 4, info1.account.length()));
                    }
                    addView(ll_datelis, "提款银行", info1.bank_name);
                    addView(ll_datelis, "提交金额(元)", info1.amount + "元");
                    // The fee is always shown as 0.0, so the received amount equals the submitted
                    // amount.
                    addView(ll_datelis, "手续费(元)", "0.0元");
                    addView(ll_datelis, "到账金额(元)", info1.amount + "元");
                    // Status "0", "1" and "2" map to submitted, reviewing and success; any other
                    // value shows failure.
                    if (info1.status.equals("0")) {
                        addView(ll_datelis, "状态", "申请提交中");
                    } else if (info1.status.equals("1")) {
                        addView(ll_datelis, "状态", "审核中");
                    } else if (info1.status.equals("2")) {
                        addView(ll_datelis, "状态", "成功");
                    } else {
                        addView(ll_datelis, "状态", "失败");
                    }

                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ll_datelis is final so this listener reaches the panel of the row it was
                        // bound with.
                        if (animState) {
                            //有效的防抖动
                            ll_datelis.clearAnimation();
                            executeAnimation(ll_datelis);
                        }

                    }
                });
                return convertView;
            }
        });
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Giving the popup a background drawable, here fully transparent, lets outside touches
        // dismiss it together with setOutsideTouchable.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                RotateAnimation aar = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                aar.setDuration(500);
                aar.setFillAfter(true);
                iv_jiantou.clearAnimation();
                iv_jiantou.startAnimation(aar);
                // Type 0 restores the generic title; other types show the chosen category's name.
                if (type == 0) {
                    TitleBarHelper.setTitle(TradingRecordActivity.this, "交易记录");
                } else {
                    TitleBarHelper.setTitle(TradingRecordActivity.this, list.get(type));
                }

            }
        });
        // First load shows investments, matching the initial type 0, with currPage 0.
        loadInfo2();
    }

    /**
     * Starts a new slide on the tapped panel, then replays the slide on every panel left in
     * viewList and removes it. For example, after tapping A and its slide ends, A is in viewList;
     * tapping B starts B and replays and removes A.
     */
    private void executeAnimation(final View viewLayout) {
        if (animState) {
            animz = new BottomSlideAnimation(viewLayout, 300);
            viewLayout.startAnimation(animz);
            //添加动画执行监听

            animz.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Blocks further taps for as long as this slide runs.
                    animState = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animState = true;
                    // Queues this panel so the next tap replays its animation.
                    viewList.add(viewLayout);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (!viewList.isEmpty()) {
                Iterator<View> iterator = viewList.iterator();
                while (iterator.hasNext()) {
                    View view = iterator.next();
                    //将前一个动画重新执行
                    view.startAnimation(new BottomSlideAnimation(view, 300));
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Inflates one key/value detail row and appends it to the given panel.
     */
    private void addView(LinearLayout ll_datelis, String key, String value) {
        View view = getLayoutInflater().inflate(R.layout.item_trading_record_details, null);
        TextView tv_key = (TextView) view.findViewById(R.id.key);
        TextView tv_value = (TextView) view.findViewById(R.id.value);
        tv_key.setText(key);
        tv_value.setText(value);
        ll_datelis.addView(view);
    }

    /**
     * Loads the investment page for the current user (OPT 168) into listz.
     */
    private void loadInfo2() {//投资信息
        SignedApiRequests.getInstance().sendSignedRequest(TradingRecordActivity.this, new String[]{"OPT", "id", "currPage"},
                new String[]{"168", UserInfo.getInfo().getId(), page + ""},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String msg, boolean success) {
                        try {
                            // The "page" object holds both the record array, also named "page",
                            // and totalCount.
                            List<Info2> list = JsonHelper.fromJsonArray(response.getJSONObject("page"), Info2.class, "page");
                            for (Info2 info2 : list) {
                                // Tag 1 sends these records to the investment branch of the row
                                // renderer.
                                info2.type = 1;
                            }

                            int count = response.getJSONObject("page").getInt("totalCount");
                            // With totalCount 25 and 20 records held, the parsed records are
                            // appended; at 25 held, a toast is shown, but only if listz is not
                            // empty, so an empty result stays silent.
                            if (listz.size() < count) {
                                if (!list.isEmpty()) {
                                    listz.addAll(list);
                                }
                            } else {
                                if (!listz.isEmpty()) {
                                    ToastUtil.showToast(TradingRecordActivity.this, "已经是最后一页了");
                                }
                            }

                            // Runs on every parsed response, so after setType replaces listz the
                            // adapter switches to the new list here.
                            adapter.setList(listz);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Loads the withdrawal page (OPT 169), tagging records 2, with the same append and toast rules
     * as loadInfo2.
     */
    private void loadInfo3() {//提现信息
        SignedApiRequests.getInstance().sendSignedRequest(TradingRecordActivity.this, new String[]{"OPT", "id", "currPage"},
                new String[]{"169", UserInfo.getInfo().getId(), page + ""},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String msg, boolean success) {
                        try {
                            List<Info3> list = JsonHelper.fromJsonArray(response.getJSONObject("page"), Info3.class, "page");
                            for (Info3 info3 : list) {
                                info3.type = 2;
                            }
                            int count = response.getJSONObject("page").getInt("totalCount");
                            if (listz.size() < count) {
                                if (!list.isEmpty()) {
                                    listz.addAll(list);
                                }
                            } else {
                                if (!listz.isEmpty()) {
                                    ToastUtil.showToast(TradingRecordActivity.this, "已经是最后一页了");
                                }
                            }

                            adapter.setList(listz);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Loads the recharge page (OPT 167), tagging records 0, with the same append and toast rules
     * as loadInfo2.
     */
    private void loadInfo1() {//充值信息
        SignedApiRequests.getInstance().sendSignedRequest(TradingRecordActivity.this, new String[]{"OPT", "id", "currPage"},
                new String[]{"167", UserInfo.getInfo().getId(), page + ""},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String msg, boolean success) {
                        try {
                            List<Info1> list = JsonHelper.fromJsonArray(response.getJSONObject("page"), Info1.class, "page");
                            for (Info1 info1 : list) {
                                info1.type = 0;
                            }
                            int count = response.getJSONObject("page").getInt("totalCount");
                            if (listz.size() < count) {
                                if (!list.isEmpty()) {
                                    listz.addAll(list);
                                }
                            } else {
                                if (!listz.isEmpty()) {
                                    ToastUtil.showToast(TradingRecordActivity.this, "已经是最后一页了");
                                }
                            }

                            adapter.setList(listz);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Maps a popup position to its loader: 0 investments, 1 recharges, 2 withdrawals. The new
     * empty listz makes the next response start the list over; the adapter keeps showing the old
     * list until that response calls setList.
     */
    private void setType(int position) {
        this.type = position;
        page = 1;
        this.listz = new ArrayList<>();

        if (position == 0) {
            loadInfo2();
        } else if (position == 1) {
            loadInfo1();
        } else if (position == 2) {
            loadInfo3();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_center:
                // A second tap on the title closes an open popup; otherwise it opens below the
                // title and the arrow turns.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(v);
                    RotateAnimation aar = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    aar.setDuration(500);
                    aar.setFillAfter(true);
                    iv_jiantou.startAnimation(aar);
                }
                break;
        }

    }

    /**
     * Base of the three record kinds; its type tag (0 recharge, 1 investment, 2 withdrawal) is set
     * by each loader after parsing and chooses the render branch.
     */
    private class Info {
        public int type = 0;
    }

    /**
     * Recharge record loaded by loadInfo1 and drawn by the tag-0 branch.
     */
    private class Info1 extends Info {
        private String name;
        private TimeInfo time;
        private double amount;
        private String summary;
        private double user_balance;
        private String entityId;
    }

    /**
     * Investment record loaded by loadInfo2 and drawn by the tag-1 branch.
     */
    private class Info2 extends Info {
        private String bid_id;
        private String title;
        private double apr;
        private int status;
        private TimeInfo time;
        private double invest_amount;
        private String no;
    }

    /**
     * Withdrawal record loaded by loadInfo3; the renderer shows the last four characters of
     * account and maps status to a label.
     */
    private class Info3 extends Info {
        private String account;
        private double amount;
        private String status;
        private TimeInfo time;
        private String bank_name;
    }

}
