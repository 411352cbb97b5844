/*
 * Shows the transfer history for one investment. getData sends a signed request with the user id
 * and the "billId" and "investId" extras, and the JSON "list" is parsed into ClaimRecord objects.
 * Each record becomes a heading row with its date and amount, followed by one row per entry in its
 * debt list. Headings go into both titleList and displayList, and the adapter receives both lists.
 * The right title-bar text returns to MainActivity's first tab, and only pull-down refresh is
 * enabled.
 */
package com.branero.puppymoney.view.activity.record;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.adapter.ClaimRecordAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 债权转让记录界面
 */
@ViewInjector.ContentView(layoutId=R.layout.activity_listview_bar)
public class ClaimRecordActivity extends BaseMvpActivity implements PullToRefreshBase.OnRefreshListener2 {
    @ViewInjector.BindView(viewId = R.id.lv_list)
    private PullToRefreshListView lv_main;
    private ListView listView;
    private ClaimRecordAdapter claimRecordAdapter;
    private String investId;
    private String billId;
    private List<Map<String,Object>> displayList = new ArrayList<Map<String,Object>>();
    private List<Map<String,Object>> titleList = new ArrayList<Map<String,Object>>();

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();
        // A missing extra leaves that id null.
        if(getIntent().hasExtra("investId")){
            investId = getIntent().getStringExtra("investId");
        }
        if(getIntent().hasExtra("billId")){
            billId = getIntent().getStringExtra("billId");
        }
        TitleBarHelper.setTitle(this,"债权转让记录");
        getData();
    }

    @Override
    protected void initView() {
        lv_main.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_main.setOnRefreshListener(this);
        listView = lv_main.getRefreshableView();
        View view = getLayoutInflater().inflate(R.layout.empty_view, null);
        // The empty view is shown while the adapter has no rows.
        listView.setEmptyView(view);
        claimRecordAdapter = new ClaimRecordAdapter(this,displayList,titleList);
        listView.setAdapter(claimRecordAdapter);
    }

    @Override
    protected void onClicked(View v) {
        switch (v.getId()){
            case R.id.right_tv:
                // Opens MainActivity in a new task, then broadcasts "PuppyMoney.MainActivity"
                // locally with tab 0, and finally closes this screen.
                startActivity(IntentUtil.newTaskIntent(ClaimRecordActivity.this, MainActivity.class));
                LocalBroadcastManager.getInstance(ClaimRecordActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 0));
                ClaimRecordActivity.this.finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down starts a fresh display list before reloading.
        displayList = new ArrayList<Map<String ,Object>>();
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    private void getData(){
        // Keys and values are matched by position: OPT gets "421", id gets the user id, and billId
        // and investId get the two extras.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "id","billId","investId"}, new String[]{"421", Personal.getInfo().getUserId(this),billId,investId},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject json, String errorCode, boolean success) {
                        //停止下拉刷新
                        if (lv_main.isRefreshing()) {
                            // The indicator is stopped before parsing starts, so it ends even when
                            // parsing throws.
                            lv_main.onRefreshComplete();
                        }
                        try {
                            if (success){
                                // Only a present, non-null "list" key updates the rows; otherwise
                                // they are left as they were.
                                if (CommonUtils.hasNonNullKey(json,"list")){
                                    List<ClaimRecord> recordsDetail = JsonHelper.fromJsonArray(json, ClaimRecord.class, "list");
                                   for (int i = 0;i<recordsDetail.size();i++){
                                       Map<String,Object> map  = new HashMap<String,Object>();
                                       // The heading joins the record's date, the transfer-request
                                       // text and the amount followed by the currency sign, so an
                                       // amount of "500" ends in "500元".
                                       map.put("itemTitle",recordsDetail.get(i).creatDate.getStringTime()+"，申请转让"+recordsDetail.get(i).amount+"元");
                                       titleList.add(map);
                                       displayList.add(map);
                                       // Debt rows follow their heading in displayList. For
                                       // example, two records with 1 and 3 debts give displayList
                                       // 6 rows and titleList 2.
                                       for (int j = 0;j<recordsDetail.get(i).deList.size();j++){
                                           Map<String,Object> map1  = new HashMap<String,Object>();
                                           // The value stored for the row is the DebtList object
                                           // itself, not text.
                                           map1.put("itemTitle",recordsDetail.get(i).deList.get(j));
                                           displayList.add(map1);
                                       }
                                   }
                                    // Both lists are passed to the adapter, which after a
                                    // pull-down is how it receives the new displayList instance.
                                    claimRecordAdapter.notifyDataSetChanged(displayList,titleList);
                                }
                            }
                        }catch (Exception e) {
                            // Any exception during parsing is printed, and the list keeps the rows
                            // it already had.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Gson model of one transfer request in "list"; the JSON key debtList is mapped to deList.
     */
    public class ClaimRecord {
        @SerializedName("id") private String id;
        @SerializedName("amount") private String amount;
        @SerializedName("creatDate") private TimeInfo creatDate;
        @SerializedName("debtList") public List<DebtList> deList;

        @Override
        public String toString() {
            return "ClaimRecord{" +
                    "id='" + id + '\'' +
                    ", amount='" + amount + '\'' +
                    ", creatDate=" + creatDate +
                    ", deList=" + deList +
                    '}';
        }
    }

    /**
     * Gson model of one debt entry inside a transfer request.
     */
    public class DebtList {
        @SerializedName("debtId") public String debtId;
        @SerializedName("title") public String title;
        @SerializedName("finishDate") public String finishDate;
        @SerializedName("amount") public String amount;
    }
}
