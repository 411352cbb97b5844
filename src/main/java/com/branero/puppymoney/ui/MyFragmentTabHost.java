/*
 * Lets a TabHost switch between fragments held in a separate container. setup wires the
 * FragmentManager and container id, and addTab records a TabInfo per tab. onTabChanged hides every
 * other tab's fragment and shows or creates the chosen one in a single transaction. Fragments are
 * kept between switches and, after recreation, are found again by their tab tag. An outside
 * tab-change listener is kept in a field and called after the switch.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个标签一个Fragment的TabHost。切换标签时只隐藏/显示Fragment，不销毁重建，
 * 已打开过的页面保留它的状态。
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private OnTabChangeListener onTabChangeListener;
    /**
     * The tab whose fragment is shown; onTabChanged skips the transaction when the same tab comes
     * again.
     */
    private TabInfo lastTab;

    public MyFragmentTabHost(Context context) {
        this(context, null);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 须在加标签前调用
     *
     * @param containerId 放Fragment的容器的id
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        // Runs before super.setup(), which looks up the views with the tabs and tabcontent ids.
        ensureHierarchy(context);
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // Registers itself through super, because this class's setOnTabChangedListener only stores
        // the outside listener.
        super.setOnTabChangedListener(this);
    }

    /** 布局里没有标签栏时自己建一个（TabHost要求有tabs和tabcontent） */
    private void ensureHierarchy(Context context) {
        if (findViewById(android.R.id.tabs) == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TabWidget tabWidget = new TabWidget(context);
            tabWidget.setId(android.R.id.tabs);
            tabWidget.setOrientation(TabWidget.HORIZONTAL);
            layout.addView(tabWidget, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0));
            FrameLayout content = new FrameLayout(context);
            content.setId(android.R.id.tabcontent);
            // The content frame gets zero size because the fragments go into containerId, not
            // here.
            layout.addView(content, new LinearLayout.LayoutParams(0, 0, 0));
        }
    }

    /** 加一个标签，选中时显示clss的Fragment */
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // Each tab gets an empty view as its TabHost content; what is shown comes from the
        // fragment.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // 恢复时已存在的Fragment
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (fragmentManager != null) {
            TabInfo newTab = null;
            for (TabInfo tab : tabs) {
                // There is no break, so if tags repeat, the last matching tab is used.
                if (tab.tag.equals(tabId)) {
                    newTab = tab;
                }
            }
            if (newTab != null && newTab != lastTab) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (TabInfo tab : tabs) {
                    if (tab != newTab && tab.fragment != null) {
                        ft.hide(tab.fragment);
                    }
                }
                if (newTab.fragment == null) {
                    newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                    ft.add(containerId, newTab.fragment, newTab.tag);
                } else {
                    ft.show(newTab.fragment);
                }
                // commitAllowingStateLoss lets a switch happen after the state is saved, at the
                // cost that the change may be lost on restore.
                ft.commitAllowingStateLoss();
                lastTab = newTab;
            }
        }
        // Called on every change, even when the tab did not change or setup was not done.
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }
}
