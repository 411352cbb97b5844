/*
 * Lets the user spend points on a phone top-up. recharge() fetches the face values and an HTML
 * description (OPT 234), loads the description into the WebView, sorts the items into list1, list2
 * and list3 by mno_type, then posts message 1. The handler copies the sub-list that matches the
 * checked radio button (state) into list, which the grid shows, and clears any selection. Tapping
 * a cell stores its amount and points in moneys and scores. Submit checks the input, asks for
 * confirmation, then trade() places the order (OPT 235). A receive flag in the reply may lead to a
 * ticket dialog, whose answer uploadData sends (OPT 328) before the page closes.
 */
package com.branero.puppymoney.activity;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.ui.MyGridView;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 话费充值页面
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_call_recharge)
public class PhoneChargeActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.ptrs_scroll)
    private PullToRefreshScrollView scrollviews;

    @ViewInjector.BindView(viewId = R.id.et_phone)
    private EditText et_phone;

    @ViewInjector.BindView(viewId = R.id.gv_num)
    private MyGridView gv_num;
    @ViewInjector.BindView(viewId = R.id.submit, onClick = true)
    private BlueRippleButtonLayout submit;

    /**
     * Items shown in the grid, handed to mAdapter; the handler refills it from list1, list2 or
     * list3, which hold the fetched items with mno_type 1, 2 and 3.
     */
    private List<Recharge> list = new ArrayList<>();
    private List<Recharge> list1 = new ArrayList<>();
    private List<Recharge> list2 = new ArrayList<>();
    private List<Recharge> list3 = new ArrayList<>();

    @ViewInjector.BindView(viewId = R.id.web_detail)
    private WebView webView;

    @ViewInjector.BindView(viewId = R.id.rg_type)
    private RadioGroup rg_type;
    @ViewInjector.BindView(viewId = R.id.rb_type_1)
    private RadioButton rb_type_1;
    @ViewInjector.BindView(viewId = R.id.rb_type_2)
    private RadioButton rb_type_2;
    @ViewInjector.BindView(viewId = R.id.rb_type_3)
    private RadioButton rb_type_3;


    private BaseListAdapter mAdapter;
    /**
     * Amount and points cost of the tapped cell, sent by trade(). Both are 0 until a cell is
     * tapped and are reset to 0 whenever the shown list is rebuilt, and onClick refuses to submit
     * while moneys is 0 or less.
     */
    private int moneys;
    private int scores;
    /**
     * Grid position drawn as selected; set to -1 on each rebuild so that no cell is highlighted,
     * since valid positions start at 0.
     */
    private int selectNum;

    /**
     * Carrier type of the checked radio button (1, 2 or 3); it picks which sub-list the handler
     * shows and is sent as mno_type in trade(). It starts at 1, so the first fetch shows list1.
     */
    private int state = 1;


    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setupTopBar(this, "话费充值");
    }

    @Override
    protected void init(DisplayMetrics dm) {
        setTAG("话费充值");

        mAdapter = new BaseListAdapter<Recharge>(this, list, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list,
                                    final int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, so the highlight, text and listener below are set
                // again for every position.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_phone_num, null);
                }
                TextView tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
                final Recharge r = (Recharge) list.get(position);
                if (r != null) {
                    // Only the cell whose position equals selectNum is highlighted, so after a
                    // rebuild that sets selectNum to -1 none is.
                    if (selectNum == position) {
                        tv_nums.setSelected(true);
                    } else {
                        tv_nums.setSelected(false);
                    }
                    // First line is the amount in yuan, second line the points it consumes.
                    tv_nums.setText(CommonUtils.buildTwoPartSpan(r.money + "元\n", "消耗" + r.integrals + "积分", "", "", "", 1.0f, 0.6f));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records the tapped cell's amount and points, then redraws the grid
                            // so the highlight moves to this cell.
                            moneys = r.money;
                            scores = r.integrals;
                            selectNum = position;
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                return convertView;
            }
        });

        gv_num.setAdapter(mAdapter);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAppCacheEnabled(false);    // 不设置APP缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setLoadWithOverviewMode(true);
        ScrollView scrollView = scrollviews.getRefreshableView();

        scrollviews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 重新请求会再次填充全部三类面值，先全部清空
                list1 = new ArrayList<>();
                list2 = new ArrayList<>();
                list3 = new ArrayList<>();

                recharge();

            }
        });

        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch records the type, resets all three labels to the default color with
                // setTexts, then colors only the checked one; the reset must come first or it
                // would overwrite the highlight.
                if (checkedId == R.id.rb_type_1) {
                    state = 1;
                    setTexts();
                    rb_type_1.setTextColor(getResources().getColor(R.color.home_red));
                } else if (checkedId == R.id.rb_type_2) {
                    state = 2;
                    setTexts();
                    rb_type_2.setTextColor(getResources().getColor(R.color.home_red));
                } else if (checkedId == R.id.rb_type_3) {
                    state = 3;
                    setTexts();
                    rb_type_3.setTextColor(getResources().getColor(R.color.home_red));
                }
                // Rebuilds the shown list for the new type, which also clears the selected amount,
                // so a value picked under one type is not submitted under another.
                handler.sendEmptyMessage(1);
            }
        });

        recharge();
    }

    /**
     * 恢复默认颜色
     */
    private void setTexts() {
        rb_type_1.setTextColor(getResources().getColor(R.color.home_text));
        rb_type_2.setTextColor(getResources().getColor(R.color.home_text));
        rb_type_3.setTextColor(getResources().getColor(R.color.home_text));
    }

    /**
     * Message 1 is the only handled case: it swaps the grid contents to the sub-list for state. It
     * is posted after a successful fetch and after every type change.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    selectNum = -1;

                    moneys = 0;
                    scores = 0;
                    if (!list.isEmpty()) {
                        list.clear();
                    }
                    if (state == 1) {
                        list.addAll(list1);
                    } else if (state == 2) {
                        list.addAll(list2);
                    } else if (state == 3) {
                        list.addAll(list3);
                    }
                    // The refilled list is passed to the adapter again before it redraws.
                    mAdapter.setList(list);
                    mAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Items are appended to list1 to list3 by mno_type, so a re-fetch needs those lists emptied
     * first, as the refresh listener does.
     */
    private void recharge() {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT"},
                new String[]{"234"},
                new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject resultObject,
                                           String code, boolean isSuccess) {
                        try {
                            // Ends the pull-to-refresh spinner whether the request succeeded or
                            // not.
                            if (scrollviews != null && scrollviews.isRefreshing()) {
                                scrollviews.onRefreshComplete();
                            }

                            if (isSuccess) {

                                if (resultObject.has("page_image")
                                        && !resultObject.isNull("ex_image")) {
                                    resultObject.getString("page_image");
                                }
                                String describes = null;
                                if (resultObject.has("describes")
                                        && !resultObject.isNull("describes")) {
                                    describes = resultObject.getString("describes");
                                }
                                // The description is rendered as HTML in the WebView, with
                                // JavaScript enabled in init.
                                webView.loadDataWithBaseURL(null, describes, "text/html",
                                        "utf-8", null);
                                // 面值
                                List<Recharge> list = JsonHelper.fromJsonArray(resultObject,
                                        Recharge.class, "correList");
                                // This local list holds every correList entry and shadows the
                                // field, which stays unchanged until the posted message rebuilds
                                // it. Entries whose mno_type is not 1, 2 or 3 are dropped.
                                if (!list.isEmpty()) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).mno_type == 1) {
                                            list1.add(list.get(i));
                                        } else if (list.get(i).mno_type == 2) {
                                            list2.add(list.get(i));
                                        } else if (list.get(i).mno_type == 3) {
                                            list3.add(list.get(i));
                                        }
                                    }
                                }

                                // Posted only on success; after a failed fetch the grid stays as
                                // it was.
                                handler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the checked type, the amount, the points cost and the phone number as it reads at the
     * moment the confirm button is pressed.
     */
    private void trade() {
        String phone = et_phone.getText().toString().trim();
        SignedApiRequests.getInstance().sendSignedRequest(this,
                new String[]{"OPT", "user_id",
                        "mno_type", "money", "mobile", "integrals"},
                new String[]{"235",
                        Personal.getInfo().getUserId(PhoneChargeActivity.this), state + "", moneys + "", phone, scores + ""}, new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject resultObject, String code, boolean isSuccess) {
                        // The server message is shown whether the order succeeded or not.
                        ToastUtil.showToast(PhoneChargeActivity.this, code);
                        if (isSuccess) {
                            try {
                                int receive = resultObject.getInt("receive");
                                String img = null;
                                if (resultObject.has("activity_img") && !resultObject.isNull("activity_img")) {
                                    img = resultObject.getString("activity_img");
                                }
                                // receive 1 shows the ticket dialog, whose three buttons either
                                // close the page or report the choice through uploadData. receive
                                // 0 closes the page at once. Any other value leaves the page open.
                                if (receive == 1) {
                                    DialogUtils.showTicketDialog(PhoneChargeActivity.this, img, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }, new View.OnClickListener() { // 确认领取
                                        @Override
                                        public void onClick(View v) {
                                            uploadData("1");
                                        }
                                    }, new View.OnClickListener() { // 暂不领取
                                        @Override
                                        public void onClick(View view) {
                                            uploadData("0");
                                        }
                                    });
                                } else if (receive == 0) {
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Reports acceptance ("1") or refusal ("0") with OPT 328, then closes the page once any
     * response arrives, whatever its outcome.
     */
    private void uploadData(String num) {

        SignedApiRequests.getInstance().sendSignedRequest(PhoneChargeActivity.this,
                new String[]{"OPT", "user_id", "is_receive"},
                new String[]{"328", Personal.getInfo().getUserId(PhoneChargeActivity.this), num},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject resultObject, String msg, boolean isSuccess) {
                        finish();
                    }
                });
    }


    @Override
    public void onClick(View view) {
        String phone = et_phone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.submit: // 确认兑换
                // Repeated taps inside the throttle window are ignored.
                if (CommonUtils.isThrottled()) return;
                if (CommonUtils.isEmpty(phone) || moneys <= 0) {
                    // The amount is checked first, so with no amount and no phone number the user
                    // sees only 请选择充值面值; the phone prompt appears only once an amount is chosen.
                    if (moneys <= 0) {
                        ToastUtil.showToast(this, "请选择充值面值");
                    } else if (CommonUtils.isEmpty(phone)) {
                        ToastUtil.showToast(this, "请输入充值手机号码");
                    }
                    return;
                }
                DialogUtils.showIconConfirmDialog(this, "确认兑换", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the positive button places the order; other buttons in the dialog
                        // do nothing here.
                        if (view.getId() == R.id.btn_pos) {
                            trade();
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages, so a rebuild posted by a late fetch or a type change does not
        // run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * One face value from correList. money is the amount in yuan, integrals its points cost, and
     * mno_type (1 to 3) decides which sub-list it joins; describes is not read in this class.
     */
    class Recharge {
        public int money;
        public int integrals;
        public int mno_type;
        public String describes;
    }
}
