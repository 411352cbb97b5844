/*
 * A two-page flow for requesting a bid. The first page takes an amount. The second page lists rate
 * tiers as radio buttons, and the send button posts the chosen tier and the amount. getData fills
 * list from the server, and setViews turns it into buttons whose ids it records in listInt in the
 * same order. onCheckedChanged maps a checked id back to an index in list to set perID and
 * isChecks, and submitData sends perID. A separate dialog calculator uses getLilv on the same list
 * to pick the rate for a typed number of days.
 */
package com.branero.puppymoney.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.ListPagerAdapter;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.CustomViewPager;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 名称：InviteBidActivity.java<br> 功能：约标页面<br>
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_invite_bid)
@Deprecated
public class InviteBidActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Views bound by ViewInjector from activity_invite_bid; right_tv is the only one flagged
     * onClick = true, and onClick handles its id to open the record list.
     */
    @ViewInjector.BindView(viewId = R.id.viewPager)
    private CustomViewPager viewPager;
    @ViewInjector.BindView(viewId = R.id.tv_left)
    private TextView tv_left;
    @ViewInjector.BindView(viewId = R.id.tv_right)
    private TextView tv_right;
    @ViewInjector.BindView(viewId = R.id.right_tv, onClick = true)
    private TextView right_tv;

    /**
     * These page views are looked up from the two pages inflated in init, so they are null until
     * init has run.
     */
    private EditText et_money;
    private RippleButtomLayout btn_next;
    private TextView tv_btm_left;
    private TextView tv_shouyi_count;
    private RippleButtomLayout btn_send;
    /**
     * Rate tiers from the last successful getData response; index i here matches index i of
     * listInt and the i-th radio button.
     */
    private List<BidInfos> list = new ArrayList<>();
    /**
     * Smallest amount the first page accepts; btn_next rejects anything below it.
     */
    private static final int MONEYNUM = 100000;
    private RadioGroup rg_invite;
    /**
     * Id of the tier whose radio button was last checked; it is sent as periodAprId by submitData.
     */
    private int perID;
    /**
     * Set true on the first check of any tier; btn_send refuses to submit while it is false.
     */
    private boolean isChecks;
    /**
     * Radio button ids in the same order as list, so onCheckedChanged can turn a checked id into a
     * list index.
     */
    private List<Integer> listInt = new ArrayList<>();

    /**
     * Last day count and amount typed in the calculator dialog; kept as fields so each text
     * watcher sees the value the other one last stored.
     */
    private int inDay;
    private int et_mon;
    private double lilv;

    @Override
    protected void init(DisplayMetrics metrics) {
        TitleBarHelper.setupTopBar(this, "约标");
        setTAG("约标");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("记录");
        tv_left.setEnabled(true);
        tv_right.setEnabled(false);
        viewPager.setScanScroll(false);
        // 进入页面的时候获取投资利率区间
        getData();
        // 初始化填写金额页面
        List<View> listview = new ArrayList<>();
        // Page 1 holds the amount entry and btn_next; page 2 holds the tier radio group, btn_send
        // and the calculator link.
        View page1 = getLayoutInflater().inflate(R.layout.item_invite_left, null);
        et_money = (EditText) page1.findViewById(R.id.et_money);
        btn_next = (RippleButtomLayout) page1.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        View page2 = getLayoutInflater().inflate(R.layout.item_invite_right, null);
        tv_btm_left = (TextView) page2.findViewById(R.id.tv_btm_left);
        tv_shouyi_count = (TextView) page2.findViewById(R.id.tv_shouyi_count);
        btn_send = (RippleButtomLayout) page2.findViewById(R.id.btn_send);
        rg_invite = (RadioGroup) page2.findViewById(R.id.rg_invite);

        btn_send.setOnClickListener(this);
        tv_shouyi_count.setOnClickListener(this);
        rg_invite.setOnCheckedChangeListener(this);

        listview.add(page1);
        listview.add(page2);
        // Pages are added in this order, so item 0 is amount entry and item 1 is the tier page
        // that onClick moves to.
        viewPager.setAdapter(new ListPagerAdapter<>(this, listview));
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * 根据利率区间动态生成单选按钮
     */
    private void setViews(List<BidInfos> r_choice) {
        // Clearing the buttons and listInt first keeps a repeated response from adding a second
        // set of buttons and ids.
        if (rg_invite != null) {
            rg_invite.removeAllViews();
        }
        if (listInt != null && !listInt.isEmpty()) {
            listInt.clear();
        }
        int appcount = r_choice.size();
        String lingao = "";
        for (int i = 0; i < appcount; i++) {
            RadioButton radio = new RadioButton(this);
            radio.setBackgroundResource(R.drawable.select_btn_red);
            radio.setButtonDrawable(R.color.transparent);
            radio.setGravity(Gravity.CENTER);
            radio.setSingleLine(true);
            radio.setTextColor(getResources().getColorStateList(R.color.text_check_white));
            radio.setTextSize(16f);
            // Ids start at the tier count. With 3 tiers they are 3, 4 and 5, stored in listInt so
            // a checked id can be traced back to its tier.
            radio.setId(appcount + i);
            listInt.add(appcount + i);
            RadioGroup.LayoutParams params =
                    new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                            (int) getResources().getDimension(R.dimen.dp60));
            params.setMargins(0, (int) getResources().getDimension(R.dimen.dp15), 0, 0);
            radio.setLayoutParams(params);
            if (r_choice.get(i).place == 1) {
                lingao = r_choice.get(i).max_period + "天以下" + "\t" + "预期年化率";
            } else if (r_choice.get(i).place == 2) {
                lingao = r_choice.get(i).min_period + "天~" + r_choice.get(i).max_period + "天(含)" + "\t" + "预期年化率";
            } else if (r_choice.get(i).place == 3) {
                lingao = r_choice.get(i).min_period + "天以上" + "\t" + "预期年化率";
            }
            radio.setText(lingao + r_choice.get(i).apr + "%");
            rg_invite.addView(radio);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < listInt.size(); i++) {
            if (checkedId == listInt.get(i)) {
                perID = list.get(i).id;
                isChecks = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        String usermon = et_money.getText().toString().trim();
        if (v.getId() == R.id.right_tv) {
            startActivity(IntentUtil.newIntent(this, YueBiaoJiLuActivity.class));
        } else if (v.getId() == R.id.btn_next) {
            // A：当金额输入正确的时候跳转到下一页的点击事件
            if (CommonUtils.isEmpty(usermon)) {// 约标金额空判断
                ToastUtil.showToast(this, "约标金额不能为空");
            } else {
                // Amounts under 100000 are rejected first. Then MoneyUtils.isDivisible with 1000
                // decides whether the second page is reached. Only then does the step indicator
                // switch from tv_left to tv_right and the amount show in tv_btm_left.
                int moneytom = Integer.parseInt(usermon);
                if (moneytom < MONEYNUM) {// 约标金额小于起始的十万，Toast提示
                    ToastUtil.showToast(this, "约标金额不足十万");
                } else if (!MoneyUtils.isDivisible(moneytom, 1000)) {// 标金额与1000不能被整除
                    ToastUtil.showToast(this, "约标金额不是1000整数倍");
                } else {// 条件都成立viewpager滑向第二页
                    viewPager.setCurrentItem(1);
                    tv_left.setEnabled(false);
                    tv_left.setTextColor(Color.parseColor("#9B9B9B"));
                    tv_right.setEnabled(true);
                    tv_right.setTextColor(Color.parseColor("#ffffff"));
                    tv_btm_left.setText("约标金额:" + MoneyUtils.formatWithUnits(Double.parseDouble(usermon)));
                }
            }
        } else if (v.getId() == R.id.tv_shouyi_count) {
            showDia();
        } else if (v.getId() == R.id.btn_send) {
            // B：未选择档位时提示
            if (!isChecks) {
                ToastUtil.showToast(this, "请选择约标档位");
                return;
            }
            // C：防止错误操作过快判断操作
            if (!CommonUtils.isThrottled()) {
                submitData();
            }
        }
    }

    /**
     * 利率和投资天数的接口
     */
    private void getData() {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[] {"OPT"}, new String[] {"264"},
                new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject dat, String msg, boolean isSuccess) {
                        try {
                            Log.e("dat>>>", dat.toString());
                            if (isSuccess) {
                                List<BidInfos> lstData = JsonHelper.fromJsonArray(dat, BidInfos.class, "periodApr");
                                // The list is cleared before the new entries are added. A null or
                                // empty array therefore leaves list empty, and setViews then
                                // removes every button.
                                if (!list.isEmpty()) {
                                    list.clear();
                                }
                                if (lstData != null && !lstData.isEmpty()) {
                                    list.addAll(lstData);
                                }

                                setViews(list);
                            }
                        } catch (Exception e) {
                        }
                    }

                });

    }

    /**
     * 提交数据
     * 
     * userId 用户ID periodAprId 投资期限与利率ID amount 金额
     */
    private void submitData() {
        String salesT = et_money.getText().toString().trim();
        int id = perID;
        SignedApiRequests.getInstance().sendSignedRequest(this,
                new String[] {"OPT", "userId", "periodAprId", "amount"},
                new String[] {"266", UserInfo.getInfo().getId(), String.valueOf(id), salesT},

                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject dat, String msg, boolean isSuccess) {
                        try {
                            ToastUtil.showToast(InviteBidActivity.this, msg);
                            if (isSuccess) {
                                finish();
                            }
                        } catch (Exception e) {
                        }
                    }

                });

    }

    // 收益计算器
    private void showDia() {
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding((int) getResources().getDimension(R.dimen.dp23), 0,
                (int) getResources().getDimension(R.dimen.dp23), 0);
        WindowManager.LayoutParams layparams = window.getAttributes();
        layparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layparams);
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_computer, null);
        // This local et_money shadows the field of the same name, so the calculator's amount is
        // separate from the amount typed on page 1.
        final EditText et_money = (EditText) ll.findViewById(R.id.et_money);
        final EditText dia_day = (EditText) ll.findViewById(R.id.dia_day);
        final TextView tv_get_money = (TextView) ll.findViewById(R.id.tv_get_money);
        LinearLayout ll_delete = (LinearLayout) ll.findViewById(R.id.ll_delete);
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // 判断输入的金额
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty amount field sets et_mon to 0, and the result is still recomputed with
                // 0.
                if (s.length() > 0) {
                    et_mon = Integer.parseInt(et_money.getText().toString().trim());
                } else {
                    et_mon = 0;
                    ToastUtil.showToast(InviteBidActivity.this, "起投金额不能为空");
                }
                if (inDay == 0) {
                    ToastUtil.showToast(InviteBidActivity.this, "投资天数不能为空");
                }
                // 得到收益
                double mon = MoneyUtils.calcSimpleInterest(et_mon, getLilv(list, inDay), inDay);
                tv_get_money.setText(MoneyUtils.formatWithUnits(mon) + "元");
            }
        });
        dia_day.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // An empty day field sets inDay to 0, and the amount watcher then warns that
                    // the day count is missing.
                    inDay = Integer.valueOf(dia_day.getText().toString().trim());
                } else {
                    inDay = 0;
                    ToastUtil.showToast(InviteBidActivity.this, "投资天数不能为空");
                }
                if (et_mon == 0) {
                    ToastUtil.showToast(InviteBidActivity.this, "起投金额不能为空");
                }

                // 得到收益
                double mon = MoneyUtils.calcSimpleInterest(et_mon, getLilv(list, inDay), inDay);

                tv_get_money.setText(MoneyUtils.formatWithUnits(mon) + "元");
            }
        });
        // The back key closes the dialog but a touch outside it does not; ll_delete also closes
        // it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();

    }

    // 外部调用接口得到利率和时间
    class BidInfos {
        public int place;
        public int min_period;
        public int max_period;
        public double apr;
        public int id;
    }

    /**
     * Scans every tier, and the last one whose rule matches day wins; with no match or an empty
     * list it returns 0.0. Take tiers place 1 max 30 apr 6, place 2 min 30 max 90 apr 8, and place
     * 3 min 90 apr 10. Day 30 gives 6, day 90 gives 8 because 90 <= 90 and 90 > 30, and day 91
     * gives 10.
     */
    private double getLilv(List<BidInfos> list, int day) {
        double lilv = 0.0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).place == 1) {// 如果最后一层
                if (day <= list.get(i).max_period) {
                    lilv = list.get(i).apr;
                }
            } else if (list.get(i).place == 2) {// 中间层
                int max = list.get(i).max_period;
                int min = list.get(i).min_period;
                if (day <= max && day > min) {
                    lilv = list.get(i).apr;
                }
            } else if (list.get(i).place == 3) {// 顶层
                int min = list.get(i).min_period;
                if (day > min) {
                    lilv = list.get(i).apr;
                }
            }
        }
        Log.e("lilv....>>", lilv + "");
        return lilv;
    }
}
