/*
 * Shows the user's score history as a paged pull-to-refresh list. PageUtil is bound to the list
 * and the adapter with request keys and values that pair by index. It fetches pages of Record
 * items and reports through isList whether any rows exist, so an empty-state hint can be shown or
 * hidden. The item provider draws each Record through a reused ViewHolder, and the strat flag sets
 * the colour and sign of its score.
 */
package com.branero.puppymoney.activity;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.callback.ListModeListener;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.HintPage;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.PageUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_exchange)
public class ScoreRecordActivity extends BaseActivity {
        @ViewInjector.BindView(viewId = R.id.listView)
        private PullToRefreshListView ptrl_notice;
        private BaseListAdapter mAdapter;
        /**
         * The adapter is built on this list, and rows come from whatever PageUtil loads into the
         * adapter.
         */
        private List<Record> list = new ArrayList<>();
        @Override
        protected void baseInit() {
                super.baseInit();
                TitleBarHelper.setTitle(this, "积分明细");
        }


        @Override
        protected void init(DisplayMetrics dm) {
                ListView listView = ptrl_notice.getRefreshableView();
                mAdapter = new BaseListAdapter<Record>(this, list, new ListItemViewProvider() {
                        @Override
                        public <T> View getView(LayoutInflater inflater, List<T> list, int position, View view, ViewGroup parent) {
                                ViewHolder holder;
                                // A view is inflated only when none is recycled, and a recycled
                                // view already carries its holder as its tag.
                                if (view == null) {
                                        view = inflater.inflate(R.layout.item_my_score, null);
                                        holder = new ViewHolder();
                                        holder.tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
                                        holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
                                        holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                                        view.setTag(holder);
                                } else {
                                        holder = (ViewHolder) view.getTag();
                                }
                                Record record = (Record) list.get(position);
                                // A null entry leaves the recycled row showing its previous
                                // values.
                                if (record != null) {
                                        holder.tv_shop_name.setText(record.action);
                                        holder.tv_time.setText(new DateTime(record.time.getTime()).toDateTimeString());
                                        // When strat is false the score is red, with "+" before
                                        // positive amounts; when strat is true it is green, with
                                        // "-" before them. So 50 shows as "+50" or "-50", while
                                        // zero and negative values print unchanged, so -20 shows
                                        // "-20" either way.
                                        if (!record.strat) {
                                                holder.tv_score.setTextColor(Color.parseColor("#f20b00"));
                                                if (record.integrals > 0) {
                                                        holder.tv_score.setText("+" + record.integrals);
                                                } else {
                                                        holder.tv_score.setText(String.valueOf(record.integrals));
                                                }
                                        }else{
                                                holder.tv_score.setTextColor(Color.parseColor("#26af6d"));
                                                if (record.integrals > 0) {
                                                        holder.tv_score.setText("-" + record.integrals);
                                                } else {
                                                        holder.tv_score.setText(String.valueOf(record.integrals));
                                                }
                                        }

                                }

                                return view;
                        }
                });
                listView.setAdapter(mAdapter);
                PageUtil pageUtil = new PageUtil<Record>();
                pageUtil.setListStateListener(new ListModeListener() {
                        @Override
                        public void isList(boolean isList) {
                                // Each call makes a new HintPage for this activity. true hides the
                                // hint, and false shows the image with the no-data text.
                                if (isList) {
                                        new HintPage(ScoreRecordActivity.this).setVisite(false);
                                } else {
                                        new HintPage(ScoreRecordActivity.this).setVisite(true).setImages(R.mipmap.img_data).setTexts("暂无积分明细");
                                }
                        }
                }, true);
                // Names the request parameter that carries the page number.
                pageUtil.setPageKey("curPage");
                // Keys and values pair by position: OPT is "223", id is the current user's id and
                // pageSize is "15", so each page asks for up to 15 records.
                pageUtil.bindPagedList(ptrl_notice, mAdapter, Record.class,
                        new String[]{"OPT", "id", "type", "pageSize"}, new String[]{"223", Personal.getInfo().getUserId(this), "", "15"});

        }

        @Override
        public void onClick(View v) {
        }


        public class ViewHolder {
                TextView tv_shop_name;
                TextView tv_score;
                TextView tv_time;
        }

        /**
         * These fields are never assigned in this file. PageUtil receives Record.class to build
         * the items, and time is turned into the DateTime text shown on each row.
         */
        class Record {
                private int id;
                private TimeInfo time;
                private long integrals;
                private String action;
                private boolean strat;
        }

}
