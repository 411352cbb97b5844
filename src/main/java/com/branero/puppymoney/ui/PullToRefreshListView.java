/*
 * Puts a ListView inside the pull-to-refresh frame, with pulls at both ends enabled. It tells the
 * frame when the list is at its top or bottom by checking the first or last visible row against
 * the list's padding. An empty list counts as being at both ends.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载下一页的ListView（默认两端都可拉）
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, Mode.BOTH);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // 布局里的分割线、选择器等属性给里面的ListView
        ListView listView = new ListView(context, attrs);
        // The standard list id lets code and layouts find this ListView by android.R.id.list.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        if (listView.getCount() == 0) {
            return true;
        }
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        // Top is reached only when row 0 is showing and its top isn't above the top padding.
        // Before any child is laid out, this returns false.
        return first != null && first.getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int count = listView.getCount();
        if (count == 0) {
            return true;
        }
        if (listView.getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // The last row must be showing with its bottom inside the bottom padding. A list that
        // isn't laid out yet returns false.
        return last != null && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
