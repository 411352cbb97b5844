/*
 * Builds a bottom navigation bar: a weighted fragment container on top, a one-pixel divider, and a
 * 50dp row of equal-width icon-and-text tabs. Each addTab stores a ViewHolder keyed by the tab's
 * title. Tapping a tab goes through selectTab, which either hands the holder to the listener or
 * calls showFragment directly. showFragment does the actual switch in one transaction and updates
 * every tab's icon and text colour to match the shown fragment.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页底部导航：上面是放Fragment的容器，下面一排标签。addTab(Fragment类, TabParam)加一个标签，
 * 点中标签时交给OnTabSelectedListener（没有监听时直接showFragment），showFragment显示该标签的
 * Fragment并把标签标成选中。第一个标签加上时即显示。
 */
public class NavigateTabBar extends LinearLayout {
    private static final int TEXT_COLOR = Color.parseColor("#999999");
    private static final int TEXT_SELECTED_COLOR = Color.parseColor("#24aaf0");

    private final FrameLayout container;
    private final LinearLayout tabRow;
    private final List<ViewHolder> holders = new ArrayList<>();
    private OnTabSelectedListener tabSelectListener;

    public NavigateTabBar(Context context) {
        this(context, null);
    }

    public NavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        // The fixed id lets showFragment add fragments into this container by id.
        container.setId(R.id.navigate_tab_container);
        // Height 0 with weight 1 gives the container all the height left after the divider and tab
        // row.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 加一个标签
     *
     * @return 标签的View（图标+文字）
     */
    public LinearLayout addTab(Class<? extends Fragment> fragmentClass, TabParam tabParam) {
        LinearLayout tabView = new LinearLayout(getContext());
        tabView.setOrientation(VERTICAL);
        tabView.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        tabView.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setText(tabParam.title);
        tabView.addView(title);
        tabRow.addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        final ViewHolder holder = new ViewHolder();
        // The title doubles as the fragment tag, so two tabs with the same title would share one
        // fragment.
        holder.tag = tabParam.title;
        holder.fragmentClass = fragmentClass;
        holder.tabParam = tabParam;
        holder.tabIcon = icon;
        holder.tabTitle = title;
        holders.add(holder);
        // New tabs start unselected; the first one is then restyled by showFragment.
        setSelected(holder, false);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(holder);
            }
        });
        // The first tab is shown at once, bypassing the listener; later tabs wait for a tap or
        // setCurrentSelectedTab.
        if (holders.size() == 1) {
            showFragment(holder);
        }
        return tabView;
    }

    public void setTabSelectListener(OnTabSelectedListener listener) {
        tabSelectListener = listener;
    }

    /** 同点中第index个标签 */
    public void setCurrentSelectedTab(int index) {
        // Out-of-range indexes are ignored.
        if (index >= 0 && index < holders.size()) {
            selectTab(holders.get(index));
        }
    }

    private void selectTab(ViewHolder holder) {
        // With a listener set, the switch happens only if the listener calls showFragment, so it
        // can refuse a tab by not calling it.
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(holder);
        } else {
            showFragment(holder);
        }
    }

    /** 显示标签的Fragment（首次显示时创建），隐藏其它的，并改标签的选中样式 */
    public void showFragment(ViewHolder holder) {
        // The context must be a FragmentActivity, or this cast fails.
        FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (ViewHolder h : holders) {
            // Looks fragments up by tag instead of holding them, so fragments restored after
            // recreation are reused.
            Fragment fragment = manager.findFragmentByTag(h.tag.toString());
            if (h == holder) {
                if (fragment == null) {
                    // Created without arguments, the first time its tab is shown.
                    fragment = Fragment.instantiate(getContext(), h.fragmentClass.getName());
                    transaction.add(container.getId(), fragment, h.tag.toString());
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            setSelected(h, h == holder);
        }
        // Allows a switch after the activity's state is saved, though such a change may not
        // survive a restore.
        transaction.commitAllowingStateLoss();
    }

    private void setSelected(ViewHolder holder, boolean selected) {
        // Both resource ids are used as given; the unselected one is set when the tab is added.
        holder.tabIcon.setImageResource(selected ? holder.tabParam.iconSelectedResId : holder.tabParam.iconResId);
        holder.tabTitle.setTextColor(selected ? TEXT_SELECTED_COLOR : TEXT_COLOR);
    }

    /** 一个标签的图标（未选中/选中）和文字 */
    public static class TabParam {
        public int iconResId;
        public int iconSelectedResId;
        public String title;

        public TabParam(int iconResId, int iconSelectedResId, String title) {
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.title = title;
        }
    }

    /** 一个标签：tag是它的文字，也是它的Fragment的tag */
    public static class ViewHolder {
        /**
         * Holds the tab title; showFragment calls toString on it to get the fragment tag.
         */
        public Object tag;
        public Class<? extends Fragment> fragmentClass;
        public TabParam tabParam;
        public ImageView tabIcon;
        public TextView tabTitle;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(ViewHolder holder);
    }
}
