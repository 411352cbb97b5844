/*
 * Shows a task centre list in which section title rows and task rows are mixed. Both kinds live in
 * list as maps under the key "itemTitle". A row counts as a title when its map is also in tList;
 * its value is then a String, and otherwise a TaskInfo. getView inflates a new row and ViewHolder
 * on every call, and the task button is styled by status. A click goes through onPage, which opens
 * a screen, broadcasts a tab switch and closes the activity, or reports the task id to the
 * RefreshData callback.
 */
package com.branero.puppymoney.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BankUpdateActivity;
import com.branero.puppymoney.activity.WishTreeActivity;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.mode.bean.TaskInfo;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.view.activity.login.RegistActivity;
import com.branero.puppymoney.view.activity.task.TaskCenterActivity;

import java.util.List;
import java.util.Map;

public class TaskCenterAdapter extends BaseAdapter {
    /**
     * Held as an Activity because onPage calls finish() on it.
     */
    private Activity context;
    private List<Map<String, Object>> list;
    /**
     * Holds the subset of list's maps that are section titles. Membership is tested with contains,
     * which uses Map.equals.
     */
    private List<Map<String, Object>> tList;
    /**
     * Set only through setChangeData. It must be set before a status-2 task is clicked.
     */
    private RefreshData refreshData;

    public TaskCenterAdapter(Activity mainActivity2, List<Map<String, Object>> mList, List<Map<String, Object>> tList) {
        context = mainActivity2;
        list = mList;
        this.tList = tList;
    }

    public void setChangeData(RefreshData refreshData) {
        this.refreshData = refreshData;
    }

    /**
     * Swaps both lists and notifies. The notification issued after the swap is the one that makes
     * the list view read the new data.
     */
    public void notifyDataSetChanged(List<Map<String, Object>> mList, List<Map<String, Object>> tList) {
        super.notifyDataSetChanged();
        this.list = mList;
        this.tList = tList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Titles are already entries of list, so they are not counted separately.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        // Because contains compares map contents, a task map equal to a title map would be drawn
        // as a title.
        if (tList.contains(list.get(position))) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_task_title, null);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_task_center, null);
        }
        // A fresh holder is built on every call. On a title layout the task views come back null,
        // and the reverse holds for task layouts, so each branch touches only its own layout's
        // views.
        ViewHolder viewHolder = new ViewHolder(rootView);
        if (list != null && !list.isEmpty()) {
            if (tList.contains(list.get(position))) {
                // The separator is hidden for a title at position 0 and shown for every later
                // title.
                if (position == 0) {
                    viewHolder.view_task_bootom.setVisibility(View.GONE);
                } else {
                    viewHolder.view_task_bootom.setVisibility(View.VISIBLE);
                }
                viewHolder.tv_task_title.setText((String) list.get(position).get("itemTitle"));
            } else {
                // Task rows keep their TaskInfo under the same "itemTitle" key. A null value
                // returns the inflated row unfilled.
                final TaskInfo info = (TaskInfo) list.get(position).get("itemTitle");
                if (info == null) return rootView;

                ImageLoader2.with(context).load(ApiConfig.baseUrl + info.getIcon()).placeholder(R.mipmap.default_touxiang).into(viewHolder.iv_task_icon);
                viewHolder.tv_task_name.setText(info.getTaskName());
                viewHolder.tv_task_content.setText(info.getContent());
                // Status 1 hides the time. Statuses 2 and 3 show the finish date. Any other status
                // leaves the layout's default visibility.
                if (info.getStatus() == 1) {
                    viewHolder.tv_task_time.setVisibility(View.GONE);
                } else if (info.getStatus() == 2 || info.getStatus() == 3) {
                    viewHolder.tv_task_time.setText("完成日期:" + info.getFinishTime().getStringTime());
                    viewHolder.tv_task_time.setVisibility(View.VISIBLE);
                }
                setButtonBg(info.getStatus(), viewHolder.tv_task_state);

                // The listener captures this row's final info, so each button acts on its own
                // task.
                viewHolder.tv_task_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPage(info);
                    }
                });
            }
        }
        return rootView;
    }

    /**
     * 任务跳转
     */
    private void onPage(TaskInfo info) {
        // Only status 1 (navigate by jumpType) and status 2 (claim the reward through the
        // callback) act. Status 3 and all other statuses do nothing.
        if (info.getStatus() == 1) {
            if (info.getJumpType() == 1) {
                context.startActivity(IntentUtil.newIntent(context, RegistActivity.class));
            } else if (info.getJumpType() == 2) {
                // Jump type 2 opens the bank screen only when the static TaskCenterActivity.type
                // is not -1.
                if (TaskCenterActivity.type != -1) {
                    context.startActivity(IntentUtil.newIntent(context, BankUpdateActivity.class));
                }
            } else if (info.getJumpType() == 3) {
                // Jump types 3 and 4 send a local broadcast carrying tab 1 or 2, then finish this
                // activity.
                LocalBroadcastManager.getInstance(context).sendBroadcast((new Intent("PuppyMoney.MainActivity")).putExtra("tab", 1));
                context.finish();
            } else if (info.getJumpType() == 4) {
                LocalBroadcastManager.getInstance(context).sendBroadcast((new Intent("PuppyMoney.MainActivity")).putExtra("tab", 2));
                context.finish();
            } else if (info.getJumpType() == 5) {
                context.startActivity(IntentUtil.newIntent(context, WishTreeActivity.class));
            }
        } else if (info.getStatus() == 2) {
            // Status 2 passes the task id to the callback. Calling this without setChangeData
            // throws a NullPointerException.
            refreshData.onTaskId(info.getTaskId());
        }
    }

    /**
     * 设置按钮状态
     */
    private void setButtonBg(int status, TextView tvTaskState) {
        // Status 1 gives the outlined blue "去完成" button, status 2 the filled blue "领取奖励" button,
        // and status 3 the plain "已完成" button. Other values keep the layout's styling.
        if (status == 1) {
            tvTaskState.setText("去完成");
            tvTaskState.setTextColor(context.getResources().getColor(R.color.bg_blue));
            tvTaskState.setBackgroundResource(R.drawable.blue_stroke_white_btn);
        } else if (status == 2) {
            tvTaskState.setText("领取奖励");
            tvTaskState.setTextColor(context.getResources().getColor(R.color.base_w));
            tvTaskState.setBackgroundResource(R.drawable.blue_btn_bg);
        } else if (status == 3) {
            tvTaskState.setText("已完成");
            tvTaskState.setTextColor(context.getResources().getColor(R.color.home_text));
            // Here the background is a color resource used as the drawable, not a shaped button.
            tvTaskState.setBackgroundResource(R.color.base_w);
        }
    }


    class ViewHolder {
        TextView tv_task_title;
        TextView tv_task_name;
        TextView tv_task_content;
        TextView tv_task_time;
        View view_task_bootom;
        TextView tv_task_state;
        ImageView iv_task_icon;

        public ViewHolder(View rootView) {
            tv_task_title = (TextView) rootView.findViewById(R.id.tv_task_title);
            tv_task_name = (TextView) rootView.findViewById(R.id.tv_task_name);
            tv_task_content = (TextView) rootView.findViewById(R.id.tv_task_content);
            tv_task_time = (TextView) rootView.findViewById(R.id.tv_task_time);
            view_task_bootom = rootView.findViewById(R.id.view_task_bootom);
            tv_task_state = (TextView) rootView.findViewById(R.id.tv_task_state);
            iv_task_icon = (ImageView) rootView.findViewById(R.id.iv_task_icon);
        }
    }

    /**
     * Implemented by the host to act on a reward claim, receiving the id of the clicked status-2
     * task.
     */
    public interface RefreshData {
        void onTaskId(String taskId);
    }


}
