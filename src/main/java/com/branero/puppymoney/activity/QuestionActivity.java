/*
 * Lists common questions and opens the tapped one in BannerWebViewActivity. The adapter draws each
 * Question's name. ListLoader is given the pull-to-refresh list, the adapter, the item class, the
 * commonList field name and the request parameters (OPT 273).
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ListLoader;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题页面
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_question)
public class QuestionActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.pull_listview)
    private PullToRefreshListView pull_listview;
    private BaseListAdapter mAdapter;
    private ListView listView;
    private List<Question> list = new ArrayList<>();

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setupTopBar(this, "常见问题");
        setTAG("常见问题");

        // Only pulling from the top is enabled, so this screen offers no pull-up to load more.
        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView = pull_listview.getRefreshableView();
        mAdapter = new BaseListAdapter<>(this, list, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list,
                                    final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_question, null);
                }
                TextView tv = (TextView) convertView.findViewById(R.id.tv);
                final Question question = (Question) list.get(position);
                if (question != null) {
                    tv.setText(question.name);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the question's name as the title extra and its news_id as the
                            // id extra.
                            startActivity(IntentUtil.newIntent(QuestionActivity.this, BannerWebViewActivity.class)
                                    .putExtra("title", question.name)
                                    .putExtra("id", question.news_id));
                        }
                    });
                }
                return convertView;
            }
        });

        listView.setAdapter(mAdapter);
        new ListLoader<Question>().bindPullToRefresh(pull_listview, mAdapter,
                Question.class, "commonList", new String[]{"OPT"}, new String[]{"273"});
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 问题
     */
    class Question {
        /**
         * The fields are private, yet the adapter above reads them directly, which Java allows
         * within the enclosing class.
         */
        private String name;
        private String news_id;
    }
}
