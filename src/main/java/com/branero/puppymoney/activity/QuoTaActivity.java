/*
 * Shows bank limit information in a pull-to-refresh list, in one of two modes chosen by the
 * integer extra "titles". baseInit reads the mode and sets the title bar and hint text.
 * init(DisplayMetrics) then wires the list, attaches the adapter for that mode and sends the first
 * request. Mode 1 loads a flat SupportBank list into SupportBankAdapter. Mode 2 loads two groups
 * of banks, flattens them into header rows and bank rows, and hands them to BankAdapter. A
 * pull-down reruns the current mode's request, and each response stops the refresh spinner before
 * doing anything else.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BankAdapter;
import com.branero.puppymoney.adapter.SupportBankAdapter;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.SupportBank;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_quo_ta)
public class QuoTaActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.pullListview)
    private PullToRefreshListView lv_list;
    private ListView listView;
    private SupportBankAdapter mAdapter;
    /**
     * Display mode from the "titles" extra, 1 or 2. It stays 0 when the extra is absent, and then
     * no title, adapter, request or refresh action is set up.
     */
    private int title;
    @ViewInjector.BindView(viewId = R.id.tv_point)
    private TextView tv_point;
    /**
     * Mode 1 data; each successful response replaces it with a new list instead of appending to
     * it.
     */
    private List<SupportBank> list = new ArrayList<>();
    /**
     * Mode 2 rows; each map has one "itemTitle" key, holding either a String header or a
     * SupportBank.
     */
    private List<Map<String, Object>> list2 = new ArrayList<>();
    /**
     * Mode 2 header rows only: the same map objects that are also in list2, passed to BankAdapter
     * as a separate list.
     */
    private List<Map<String, Object>> tList = new ArrayList<>();
    private BankAdapter bAdapter;

    @Override
    protected void baseInit() {
        super.baseInit();
        if (getIntent().hasExtra("titles")) {
            title = getIntent().getIntExtra("titles", 0);
        }
        if (title == 1) {
            TitleBarHelper.setTitle(this, "限额说明");
            tv_point.setText(getString(R.string.limit_point));
        } else if (title == 2) {
            TitleBarHelper.setTitle(this, "支持银行及限额");
            tv_point.setText(getString(R.string.supper_point));
        }
    }

    @Override
    protected void init(DisplayMetrics displayMetrics) {
        // Must run before addAction, because addAction calls setAdapter on listView, and listView
        // is only assigned here.
        init();
        if (title == 1) {
            // The adapter is created before the request is sent, so the callback's call on
            // mAdapter or bAdapter has a target.
            addAction(1);
            getData();
        } else if (title == 2) {
            addAction(2);
            getData2();
        }
    }

    private void init() {
        // Only pull-down is enabled, which is why the pull-up handler below is empty.
        lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = lv_list.getRefreshableView();
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (title == 1) {
                    // A fresh list is assigned before refetching. In mode 1 the response replaces
                    // list again; in mode 2 the new rows are appended into this new list2.
                    list = new ArrayList<SupportBank>();
                    getData();
                } else if (title == 2) {
                    list2 = new ArrayList<Map<String, Object>>();
                    getData2();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    private void addAction(int type) {
        if (type == 1) {
            mAdapter = new SupportBankAdapter(this, list);
            listView.setAdapter(mAdapter);
        } else if (type == 2) {
            bAdapter = new BankAdapter(this, list2, tList);
            listView.setAdapter(bAdapter);
        }

    }

    @Override
    public void onClick(View v) {
    }


    /**
     * 获取限额
     */
    private void getData() {
        SignedApiRequests.getInstance().sendSignedRequest(QuoTaActivity.this, new String[]{"OPT"}, new String[]{"195"}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String error, boolean success) {
                try {
                    // Ends a pull-down refresh whether or not the request succeeded. On failure
                    // the list keeps its previous rows and no message is shown.
                    if (lv_list.isRefreshing()) {
                        lv_list.onRefreshComplete();
                    }
                    if (success) {
                        // A parse failure falls into the empty catch, so the adapter keeps its old
                        // data.
                        list = JsonHelper.fromJsonArray(response, SupportBank.class, "supportbank");
                        mAdapter.notifyDataSetChanged(list);
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * 获取分类限额
     */
    private void getData2() {
        SignedApiRequests.getInstance().sendSignedRequest(QuoTaActivity.this, new String[]{"OPT", "classify"}, new String[]{"195", "true"}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String error, boolean success) {
                try {
                    if (lv_list.isRefreshing()) {
                        lv_list.onRefreshComplete();
                    }
                    Log.e("object:>>", response.toString());
                    if (success) {
                        // Both groups are arrays inside the "classified" object: "supportAll" and
                        // "supportBindAndWithdraw".
                        JSONObject jsonObject = response.getJSONObject("classified");
                        List<SupportBank> all = JsonHelper.fromJsonArray(jsonObject, SupportBank.class, "supportAll");
                        List<SupportBank> bAndA = JsonHelper.fromJsonArray(jsonObject, SupportBank.class, "supportBindAndWithdraw");
                        // Builds one flat row list in this order: header, first-group banks,
                        // second header, second-group banks. For example, 3 and 2 banks give 7
                        // rows in list2 and 2 entries in tList.
                        Map<String, Object> map_title = new HashMap<String, Object>();
                        map_title.put("itemTitle", "以下银行支持绑卡、充值和提现");
                        list2.add(map_title);
                        tList.add(map_title);
                        for (int i = 0; i < all.size(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("itemTitle", all.get(i));
                            list2.add(map);
                        }
                        Map<String, Object> map_title2 = new HashMap<String, Object>();
                        map_title2.put("itemTitle", "以下银行仅支持绑卡和提现");
                        list2.add(map_title2);
                        tList.add(map_title2);
                        for (int i = 0; i < bAndA.size(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("itemTitle", bAndA.get(i));
                            list2.add(map);
                        }

                        bAdapter.update(list2, tList);
                    }
                } catch (Exception e) {
                    Log.e("error:>>", e.toString());
                }
            }
        });
    }
}
