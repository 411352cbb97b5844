/*
 * Lists the user's tasks grouped by type, shows two counters from the server and lets the user
 * claim a task. initView records the account state from the cached Personal info and fetches the
 * task list with a signed request. It also subscribes to Personal changes so the state stays
 * current until onDestroy unsubscribes. Each response is flattened into list2 and tList for
 * TaskCenterAdapter. When the adapter reports a task id, getRefreshData sends a claim request and
 * shows the result in a dialog whose button reloads the list. Pull-to-refresh and that button both
 * replace the two lists before calling getData again.
 */
package com.branero.puppymoney.view.activity.task;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.mode.bean.TaskInfo;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.MyListView;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.adapter.TaskCenterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_task_center)
public class TaskCenterActivity extends BaseMvpActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    @ViewInjector.BindView(viewId = R.id.tv_task_bottom, onClick = true)
    private TextView tv_task_bottom;
    @ViewInjector.BindView(viewId = R.id.tv_task_no)
    private TextView tv_task_no;
    @ViewInjector.BindView(viewId = R.id.tv_task_ok)
    private TextView tv_task_ok;
    @ViewInjector.BindView(viewId = R.id.lv_task_list)
    private MyListView listView;
    @ViewInjector.BindView(viewId = R.id.pull_scrollView)
    private PullToRefreshScrollView pull_scrollView;
    /**
     * Flat list handed to the adapter: each type's header map is followed by one map per task of
     * that type.
     */
    private List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
    /**
     * Holds only the header maps; these are the same map instances that also sit in list2.
     */
    private List<Map<String, Object>> tList = new ArrayList<Map<String, Object>>();

    private TaskCenterAdapter adapter;
    /**
     * Account state computed by AccountHelper2 from the user's account flags. It stays -2 until
     * initData receives non-null Personal info. Being static, it is shared by every instance of
     * this activity.
     */
    public static int type = -2;
    private PersonalChangeListener infoChangeLi;

    @Override
    public BasePresenter initPresenter() {
        // No presenter: this screen calls the server directly through SignedApiRequests.
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "任务中心");
        pull_scrollView.getRefreshableView().smoothScrollTo(0, 20);
    }

    @Override
    protected void initView() {
        // The state is taken from the cached info first, then kept current by the listener
        // registered below.
        initData(Personal.getInfo());
        getData();
        pull_scrollView.setOnRefreshListener(this);

        tv_task_bottom.setText(CommonUtils.buildThreePartSpan(
                "去看看", " 勋章任务", "", "#888888", "#1e93ff", "",
                1, 1, 1));

        infoChangeLi = new PersonalChangeListener() {
            @Override
            public void onChange(Personal info) {
                // Any exception from recomputing the state is caught here, so it does not
                // propagate out of the listener.
                try {
                    initData(info);
                } catch (Exception e) {
                }
            }
        };
        Personal.getInfo().setOnDataChangeListener(infoChangeLi);

        // Filled lists reach the adapter through the notifyDataSetChanged(list2, tList) call in
        // getData.
        adapter = new TaskCenterAdapter(this, list2, tList);
        listView.setAdapter(adapter);

        adapter.setChangeData(new TaskCenterAdapter.RefreshData() {
            @Override
            public void onTaskId(String taskId) {
                getRefreshData(taskId);
            }
        });
    }

    private void initData(Personal info) {
        // A null info leaves type unchanged.
        if (info != null) {
            type = AccountHelper2.computeAccountState(info
                    .getIsOpenAccount(), info.getIsBindCard(), info
                    .getIsSetPassword(), info.getIsAutoInvest(), info
                    .getIsDebtAssignment());
        }
    }


    @Override
    protected void onClicked(View view) {
        // Sends a local broadcast with tab extra 0 and closes this screen.
        if (view.getId() == R.id.right_tv) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            Intent intent = new Intent("PuppyMoney.MainActivity");
            intent.putExtra("tab", 0);
            localBroadcastManager.sendBroadcast(intent);
            finish();
        } else if (view.getId() == R.id.tv_task_bottom) {
            startActivity(IntentUtil.newIntent(this, MedalActivity.class));
        }
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
        // Fresh lists are needed because getData only appends to them; reusing the old ones would
        // repeat every row after each refresh.
        list2 = new ArrayList<Map<String, Object>>();
        tList = new ArrayList<Map<String, Object>>();
        getData();
    }

    private void getData() {
        // Keys and values are paired by index: the OPT value selects the request, and signUUID
        // carries the user's id.
        String[] key = {"OPT", "signUUID"};
        String[] values = {"10020", Personal.getInfo().getUserId(this)};
        SignedApiRequests.getInstance().sendSignedRequest(TaskCenterActivity.this, key, values, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String errMsg, boolean isSucceed) {
                try {
                    // The spinner is stopped before the success check, so it also stops when the
                    // request fails.
                    if (null != pull_scrollView) {
                        if (pull_scrollView.isRefreshing()) {
                            pull_scrollView.onRefreshComplete();
                        }
                    }

                    if (!isSucceed) {
                        return;
                    }

                    if (CommonUtils.hasNonNullKey(response, "data")) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        Count count = JsonHelper.fromJsonString(jsonObject.getString("count"), Count.class);
                        if (null != count) {
                            tv_task_no.setText(count.unFinish + "");
                            tv_task_ok.setText(count.all + "");
                        }
                        // Worked example: types [{typeName "A", tasks [t1, t2]}, {typeName "B",
                        // tasks [t3]}] yield list2 = [A, t1, t2, B, t3] and tList = [A, B]. Each
                        // entry is a map whose "itemTitle" holds either the type name or the
                        // TaskInfo.
                        List<Tasks> tasks = JsonHelper.fromJsonArray(jsonObject, Tasks.class, "types");
                        // When no types come back, the adapter is not notified.
                        if (tasks.size() > 0) {
                            for (int i = 0; i < tasks.size(); i++) {
                                Map<String, Object> map2 = new HashMap<>();
                                map2.put("itemTitle", tasks.get(i).typeName);
                                tList.add(map2);
                                list2.add(map2);
                                for (int j = 0; j < tasks.get(i).tasks.size(); j++) {
                                    Map<String, Object> map1 = new HashMap<>();
                                    map1.put("itemTitle", tasks.get(i).tasks.get(j));
                                    list2.add(map1);
                                }
                            }
                            adapter.notifyDataSetChanged(list2, tList);
                        }


                    }
                } catch (Exception ex) {
                }

            }
        });
    }

    /**
     * Claims one task, identified by taskId, using the same signed-request pattern as getData with
     * one extra key.
     */
    public void getRefreshData(String taskId) {
        String[] key = {"OPT", "signUUID", "taskId"};
        String[] values = {"10021", Personal.getInfo().getUserId(this), taskId};
        SignedApiRequests.getInstance().sendSignedRequest(TaskCenterActivity.this, key, values, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String errMsg, boolean isSucceed) {
                try {
                    // The dialog appears on failure as well as success; only the title differs,
                    // and errMsg supplies the message in both cases.
                    String title = "领取失败";
                    if (isSucceed) {
                        title = "领取成功";
                    }
                    DialogUtils.showTaskResultDialog(TaskCenterActivity.this, title, errMsg, "", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog button rebuilds both lists and reloads, so the counters
                            // and rows reflect the claim.
                            list2 = new ArrayList<Map<String, Object>>();
                            tList = new ArrayList<Map<String, Object>>();
                            getData();
                        }
                    });

                } catch (Exception ex) {
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes the same listener instance registered in initView, so Personal stops calling
        // back into this destroyed screen.
        Personal.getInfo().removeDataChangeListener(infoChangeLi);
        super.onDestroy();
    }

    private void showDia(String title, String cont) {
        AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setTitle(title).setMsg(cont).setCancelOutside(false).setMidButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        dialog.show();
    }

    /**
     * Gson target for the "count" object in the response; all is shown in tv_task_ok and unFinish
     * in tv_task_no.
     */
    class Count {
        @SerializedName("all")
        public int all;
        @SerializedName("unFinish")
        public int unFinish;
    }

    /**
     * Gson target for one entry of the "types" array: a type name and its tasks, which getData
     * flattens into list2 and tList.
     */
    class Tasks {
        @SerializedName("typeName")
        public String typeName;
        @SerializedName("tasks")
        public List<TaskInfo> tasks;

        @Override
        public String toString() {
            return "Tasks{" +
                    "typeName='" + typeName + '\'' +
                    ", tasks=" + tasks +
                    '}';
        }
    }
}
