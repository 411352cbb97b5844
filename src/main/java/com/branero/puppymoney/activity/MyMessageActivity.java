/*
 * Shows the user's messages in a pull-to-refresh list, with paging and an edit mode for deleting
 * several messages at once. load sends a signed request with OPT 81, the user id and the current
 * page. It turns each returned MsgInfo into a map row with "content" and a "flag" string and hands
 * the rows in list to the adapter. Pull-down resets page to 1 and replaces the rows; pull-up
 * advances page and appends. In edit mode the title-bar button shows the bottom bar, where flags
 * drive select-all and a delete request with OPT 84, followed by a reload.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.MessageAdapter;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.MsgInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_my_message)
public class MyMessageActivity extends BaseActivity implements MessageAdapter.OnAdapterClickListener {

    /**
     * Static, so its value is shared by every instance and outlives any one screen; onDestroy sets
     * it back to false so the next opening starts outside edit mode.
     */
    public static boolean isEdit = false;
    @ViewInjector.BindView(viewId = R.id.right_tv, onClick = true)
    private TextView right_tv;
    @ViewInjector.BindView(viewId = R.id.pullListview)
    private PullToRefreshListView pullListview;
    private MessageAdapter adapter;
    private ListView listView;
    @ViewInjector.BindView(viewId = R.id.ll_bottom)
    private LinearLayout ll_bottom;
    @ViewInjector.BindView(viewId = R.id.tv_choose, onClick = true)
    private TextView tv_choose;
    @ViewInjector.BindView(viewId = R.id.tv_del, onClick = true)
    private TextView tv_del;
    /**
     * Holder of the row last clicked, read from the clicked view's tag in onAdpterClick.
     */
    private MessageAdapter.MessageViewHolder holder;
    /**
     * Holds only the latest response's entities: both load branches clear it before adding, so
     * list indexes into it match the new entities.
     */
    private List<MsgInfo> listIn = new ArrayList<>();
    /**
     * Backing rows for the adapter; each map has "content" (a MsgInfo) and "flag", the string
     * "true" or "false", which the delete path compares with equals("true").
     */
    private List<HashMap<String, Object>> list = new ArrayList<>();
    /**
     * One-based page number sent as currPage; pull-down resets it to 1, and pull-up increments it
     * before loading.
     */
    private int page = 1 ;
    /**
     * Number of flagged rows, shown in the delete button label by dataChanged.
     */
    private int checkNum;

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setTitle(this, "我的消息");
    }

    @Override
    protected void init(DisplayMetrics dm) {
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("编辑");
        right_tv.setTextSize(17);
        listView = pullListview.getRefreshableView();
        listView.setSelector(R.color.transparent);
        adapter = new MessageAdapter(this, list);
        listView.setAdapter(adapter);
        adapter.setListener(this);

        // The first load uses state 2, the replace path, with page 1.
        load(2);
        pullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1 ;
                load(2);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++ ;
                load(1);
            }
        });
    }

    /**
     * 加载消息列表数据
     */
    private void load(final int state) {
        // State 1 appends (pull-up) and state 2 replaces (pull-down and after a delete); any other
        // state only ends the refresh indicator. Page is sent as a string.
        SignedApiRequests.getInstance().sendSignedRequest(MyMessageActivity.this, new String[]{"OPT", "id", "currPage"}, new String[]{"81", Personal.getInfo().getUserId(MyMessageActivity.this), "" + page},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject result, String resultMsg, boolean isSuccess) {
                        try {
                            // Entities come from the "page" array inside the "page" object; a
                            // missing key throws JSONException, which the catch handles by showing
                            // resultMsg and ending the refresh.
                            List<MsgInfo> entities = JsonHelper.fromJsonArray(result.getJSONObject("page"), MsgInfo.class, "page");
                            if (state == 1) {//上拉
                                int total = result.getInt("totalNum");
                                // Appends only while fewer rows are shown than the server's
                                // totalNum: with 20 rows and a total of 25 the new rows are added,
                                // but with 25 of 25 the last-page toast is shown instead.
                                if (list.size() < total) {
                                    if (!entities.isEmpty()) {
                                        if (listIn != null && !listIn.isEmpty()) {
                                            listIn.clear();
                                        }
                                        listIn.addAll(entities);
                                        // listIn was just refilled from entities, so index j in
                                        // listIn is entity j; each new row starts unselected.
                                        for (int j = 0; j < entities.size(); j++) {
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("content", listIn.get(j));
                                            map.put("flag", "false");
                                            list.add(map);
                                        }
                                        adapter.updateData(list);
                                    }
                                } else {
                                    ToastUtil.showToast(MyMessageActivity.this, "已经是最后一页了");
                                }
                            } else if (state == 2) {//下拉

                                if (!entities.isEmpty()) {
                                    if (listIn != null && !listIn.isEmpty()) {
                                        listIn.clear();
                                    }
                                    listIn.addAll(entities);
                                }
                                // Rows are cleared even when the response is empty, so an empty
                                // first page empties the list.
                                if (list != null && !list.isEmpty()) {
                                    list.clear();
                                }
                                for (int i = 0; i < entities.size(); i++) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("content", listIn.get(i));
                                    map.put("flag", "false");
                                    list.add(map);
                                }
                                adapter.updateData(list);
                            }
                            // Ends the pull animation after either branch so the spinner does not
                            // stay visible.
                            if (pullListview.isRefreshing()) {
                                pullListview.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            ToastUtil.showToast(MyMessageActivity.this, resultMsg);
                            if (pullListview.isRefreshing()) {
                                pullListview.onRefreshComplete();
                            }
                        }
                    }
                });
    }

    /**
     * Sends OPT 84 with the user id and the id string; the server message is toasted whatever the
     * outcome, and only on success is the list reloaded through the replace path with the current
     * page value.
     */
    private void delData(String ids) {
        SignedApiRequests.getInstance().sendSignedRequest(MyMessageActivity.this, new String[]{"OPT", "id", "ids"}, new String[]{"84", Personal.getInfo().getUserId(MyMessageActivity.this), ids},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject result, String resultMsg, boolean isSuccess) {
                        ToastUtil.showToast(MyMessageActivity.this, resultMsg);
                        if (isSuccess) {
                            load(2);
                        }
                    }
                });
    }

    @Override
    public void onAdpterClick(View v, int id, int position) {
        // Relies on the clicked view's tag being the MessageViewHolder the adapter set on it.
        holder = (MessageAdapter.MessageViewHolder) v.getTag();
        switch (id) {
            case R.id.item_cb:
                holder.checkBox.toggle();
                if (holder.checkBox.isChecked()) {
                    list.get(position).put("flag", "false");
                    checkNum--;
                } else {
                    list.get(position).put("flag", "true");
                    checkNum++;
                }
                // Redraws the rows and relabels the delete button with the new count.
                dataChanged(checkNum);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_tv) {
            // Leaving edit mode hides the bottom bar and clears every selection through
            // dataCancel, while entering only shows the bar; the redraw that follows lets the rows
            // reflect the new isEdit.
            if (isEdit) {
                ll_bottom.setVisibility(View.GONE);
                right_tv.setText("编辑");
                isEdit = false;
                dataCancel();
            } else {
                ll_bottom.setVisibility(View.VISIBLE);
                right_tv.setText("取消");
                isEdit = true;
            }
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_choose) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).put("flag", "true");
            }
            // Every row is now flagged, so the count equals the row count.
            checkNum = list.size();
            dataChanged(checkNum);
        } else if (v.getId() == R.id.tv_del) {
            // Builds each flagged row's MsgInfo id followed by a comma, e.g. ids 3 and 7 give
            // "3,7,".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get("flag").equals("true")) {
                    sb.append(((MsgInfo) list.get(i).get("content")).getId() + ",");
                }
            }
            delData(sb.toString());
            // The count is reset at once, before the server answers; after a successful delete,
            // the reload refreshes the rows.
            checkNum = 0;
            dataChanged(checkNum);
        }
    }

    /**
     * Unflags every row and zeroes the count; called when edit mode is left.
     */
    public void dataCancel() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("flag", "false");
        }
        checkNum = 0;
        dataChanged(checkNum);
    }

    /**
     * The parameter shadows the field; the label reads "删除(n)" when n > 0 and plain "删除"
     * otherwise.
     */
    public void dataChanged(int checkNum) {
        adapter.notifyDataSetChanged();
        if (checkNum > 0) {
            tv_del.setText("删除(" + checkNum + ")");
        } else {
            tv_del.setText("删除");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isEdit = false;
    }
}
