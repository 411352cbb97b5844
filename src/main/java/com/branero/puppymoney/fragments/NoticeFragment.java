/*
 * Lists NewsInfo entries in a pull-to-refresh list and, when a row is tapped, opens
 * BannerWebViewActivity with that entry's title and id. It follows the same flow as NewsFragment:
 * onCreateView inflates frag_notice, stores the host NewsNoticeActivity and calls initView.
 * initView then builds an adapter over the list field and binds it through PageUtil with the same
 * OPT and paging values but a different typeId. Every notifyDataSetChanged on the adapter also
 * refreshes the account's new-message flag.
 */
package com.branero.puppymoney.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class NoticeFragment extends Fragment {
    private PullToRefreshListView ptrl_notice;
    /**
     * Shared with the adapter by reference; rows shown are whatever this list holds when the
     * adapter redraws.
     */
    private List<NewsInfo> list = new ArrayList<NewsInfo>();
    private BaseListAdapter mAdapter;

    private NewsNoticeActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_notice, container, false);
        // Fails with ClassCastException unless the host context is a NewsNoticeActivity; initView
        // below relies on activity being set.
        activity = (NewsNoticeActivity) view.getContext();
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

                // Inflate and cache a ViewHolder only for a fresh row; a recycled convertView
                // already carries its holder as its tag.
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

                // Elements are cast to NewsInfo; for a null element nothing is rebound and a
                // recycled row keeps its earlier text and click target.
                final NewsInfo notice = (NewsInfo) list.get(position);
                if (notice != null) {
                    holder.tv_notice_text.setText(notice.title);
                    // Requires notice.time to be non-null; its getTime() value is passed to
                    // DateTime for display.
                    holder.tv_notice_time.setText(new DateTime(notice.time.getTime()).toDateTimeString());
                    // Set on each bind so a recycled row always opens the item currently bound to
                    // it.
                    holder.ll_notices.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(IntentUtil
                                    .newIntent(getActivity(),
                                            BannerWebViewActivity.class)
                                    .putExtra("title", notice.title)
                                    .putExtra("id", notice.id + ""));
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
        // Parallel arrays matched by index: OPT=131, typeId=9, currPage=1, pageSize=15.
        pageUtil.bindPagedList(ptrl_notice,
                mAdapter, NewsInfo.class, new String[]{"OPT",
                        "typeId", "currPage", "pageSize"}, new String[]{"131", "9", "1", "15"});
    }

    /**
     * Caches the child views of one item_notice row for reuse by getView.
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
