/*
 * Shows a pull-to-refresh list of NewsInfo rows, each with a title and a formatted time, and opens
 * BannerWebViewActivity for the tapped row. onCreateView inflates the layout, takes the hosting
 * NewsNoticeActivity from the view's context, then initView wires the list view, adapter and
 * paging. The adapter reads rows from the fragment's own list field. PageUtil.bindPagedList
 * receives the refreshable view, the adapter and a fixed set of request parameters. Each adapter
 * data change also calls AccountHelper.refreshNewMsgFlag.
 */
package com.branero.puppymoney.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.NewsNoticeActivity;
import com.branero.puppymoney.entity.NewsInfo;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.PageUtil;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {
    private PullToRefreshListView ptrl_notice;
    /**
     * Backing list passed to the adapter when it is built; getView reads each row from the list
     * the adapter hands it.
     */
    private List<NewsInfo> list = new ArrayList<NewsInfo>();
    private BaseListAdapter mAdapter;

    private NewsNoticeActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_notice, container, false);
        // The cast throws ClassCastException unless the inflated view's context is a
        // NewsNoticeActivity, so this fragment only works inside that activity.
        activity = (NewsNoticeActivity) view.getContext();
        // Must run after activity is assigned, because the adapter is constructed with it.
        initView(view);

        return view;
    }

    private void initView(View view) {
        ptrl_notice = (PullToRefreshListView) view.findViewById(R.id.ptrl_notice);

        ListView lv_notice = ptrl_notice.getRefreshableView();
        mAdapter = new BaseListAdapter<NewsInfo>(activity, list, new ListItemViewProvider() {
            /**
             * 根据convertView的缺省状况初始化convertView，并根据position填充
             *
             */
            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list, int position,
                                    View convertView, ViewGroup parent) {

                ViewHolder holder;

                // Views are recycled: a row is inflated and its holder stored with setTag only
                // when convertView is null, and reused rows recover that holder through getTag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_notice, null);
                    holder = new ViewHolder();

                    holder.ll_notices = (LinearLayout) convertView.findViewById(R.id.ll_notices);
                    holder.tv_notice_text = (TextView) convertView.findViewById(R.id.tv_notice_text);
                    holder.tv_notice_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
                    holder.msg_icon = (ImageView) convertView.findViewById(R.id.msg_icon);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The generic element is cast to NewsInfo; a null entry skips binding, so a
                // recycled row keeps whatever it showed before.
                final NewsInfo notice = (NewsInfo) list.get(position);
                if (notice != null) {
                    holder.tv_notice_text.setText(notice.title);
                    // notice.time must be non-null; its getTime() value is wrapped in DateTime and
                    // formatted as a date-time string.
                    holder.tv_notice_time.setText(new DateTime(notice.time.getTime()).toDateTimeString());
                    // The listener is replaced on every bind so a recycled row opens the item it
                    // now shows, not an earlier one.
                    holder.ll_notices.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(IntentUtil
                                    .newIntent(getActivity(),
                                            BannerWebViewActivity.class)
                                    .putExtra("title", notice.title)
                                    .putExtra("id", notice.id+""));
                        }
                    });
                }

                return convertView;
            }
        }) {
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                AccountHelper.refreshNewMsgFlag(getActivity());
            }
        };
        lv_notice.setAdapter(mAdapter);
        PageUtil<NewsInfo>
                pageUtil = new PageUtil<NewsInfo>();
        // Names and values are matched by position: OPT=131, typeId=7, currPage=1, pageSize=15;
        // only typeId differs from NoticeFragment.
        pageUtil.bindPagedList(ptrl_notice,
                mAdapter, NewsInfo.class, new String[]{"OPT",
                        "typeId", "currPage", "pageSize"}, new String[]{"131", "7", "1", "15"});
        Log.e("list>>", list.toString());
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById; msg_icon is looked up but
     * never set in getView.
     */
    public class ViewHolder {
        /**
         * 布局块
         */
        LinearLayout ll_notices;
        /**
         * 文字
         */
        TextView tv_notice_text;
        /**
         * 时间
         */
        TextView tv_notice_time;
        /**
         * 图片
         */
        ImageView msg_icon;

    }
}
