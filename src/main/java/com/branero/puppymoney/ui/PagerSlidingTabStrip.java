/*
 * Draws a horizontally scrolling row of tabs for a ViewPager, one for each adapter page. Below the
 * tabs it draws an indicator under the current tab, a full-width underline and vertical dividers
 * between tabs. setViewPager must come first: it registers a page listener and builds the tabs in
 * notifyDataSetChanged, which calls the overridable getTabTitle, createTab and updateTab hooks.
 * While the pager scrolls, the listener stores the page and offset that onDraw uses to slide the
 * indicator, and it scrolls the strip to follow. Selecting a page restyles every tab, and each
 * callback is then passed to the listener set through setOnPageChangeListener.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的标签栏：每页一个标签（标题取自adapter的getPageTitle），点标签翻到那页，
 * 下面画一条跟着翻页滑动的指示条、一条底线，标签之间可画竖线。标签多时可横向滚动，
 * 当前标签保持在离左边scrollOffset处。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Child i of this layout is the tab for page i, in adapter order.
     */
    private final LinearLayout tabsContainer;
    /**
     * Both lists are filled alongside tabsContainer by finding each tab's children by type.
     * updateTabStyles reads them by tab index, so createTab is expected to put exactly one
     * TextView and one ImageView in each tab.
     */
    private final List<TextView> tabTexts = new ArrayList<>();
    private final List<ImageView> tabIcons = new ArrayList<>();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * These hold the page the indicator starts from and the fraction, 0 to 1, it has moved toward
     * the next page. Both are updated on every scroll callback.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * This is the page whose title gets selectedTextColor. It changes only when a page is
     * selected, not during a drag.
     */
    private int selectedPosition;

    private int indicatorColor = 0xff666666;
    private int underlineColor = 0x1a000000;
    private int dividerColor = 0x1a000000;
    private float indicatorHeight;
    private float underlineHeight;
    private int dividerPadding;
    private int dividerWidth;
    private int tabPadding;
    private int scrollOffset;
    /**
     * Remembers the last scroll applied so repeated callbacks with the same target skip scrollTo.
     */
    private int lastScrollX;
    private int textSize;
    private int textColor = 0xff666666;
    private int selectedTextColor = 0xff666666;
    private int tabBackgroundResId;
    private boolean shouldExpand;
    /** 指示条只有标题文字那么宽（否则为整个标签宽） */
    private boolean indicatorinFollowerTv;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets a few expanded tabs stretch across the whole width.
        // setWillNotDraw(false) is needed because this ScrollView draws the indicator itself in
        // onDraw.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        dividerWidth = dp(1);
        tabPadding = dp(24);
        scrollOffset = dp(52);
        // The size is kept in pixels and applied with COMPLEX_UNIT_PX in updateTabStyles, which is
        // why setTextSize also takes pixels.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    /**
     * Converts dp to pixels and truncates to int. At density 2, dp(2) gives 4 and dp(52) gives
     * 104.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter must be set on the pager before this call. Each call also adds one more page
        // listener to the pager.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        // The indicator starts at rest on the pager's current page, and that page's title is
        // highlighted.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        notifyDataSetChanged();
    }

    /** 按adapter重建标签 */
    public void notifyDataSetChanged() {
        // Views and both lookup lists are cleared together so their indices match the new adapter
        // count.
        tabsContainer.removeAllViews();
        tabTexts.clear();
        tabIcons.clear();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = getTabTitle(i);
            LinearLayout tab = createTab(title);
            for (int j = 0; j < tab.getChildCount(); j++) {
                View child = tab.getChildAt(j);
                if (child instanceof TextView) {
                    tabTexts.add((TextView) child);
                } else if (child instanceof ImageView) {
                    tabIcons.add((ImageView) child);
                }
            }
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        // Styling runs only after every tab exists, because updateTabStyles walks all children.
        updateTabStyles();
    }

    /** 第position个标签的标题 */
    protected CharSequence getTabTitle(int position) {
        return pager.getAdapter().getPageTitle(position);
    }

    /** 一个标签：标题，后面跟一个平时隐藏的小图标（setImageIcon） */
    protected LinearLayout createTab(CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setSingleLine();
        text.setGravity(Gravity.CENTER);
        tab.addView(text);
        ImageView icon = new ImageView(getContext());
        icon.setVisibility(GONE);
        icon.setPadding(dp(4), 0, 0, 0);
        tab.addView(icon);
        return tab;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // With shouldExpand, each tab gets width 0 and weight 1, so all tabs share the width
            // equally. Otherwise each tab is as wide as its content plus tabPadding on both sides.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // A resource id of 0 clears the background.
            tab.setBackgroundResource(tabBackgroundResId);
            TextView text = tabTexts.get(i);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            text.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            // The hook runs after the default color, so a subclass can restyle on top of it.
            updateTab(i, text, tabIcons.get(i), i == selectedPosition);
        }
        invalidate();
    }

    /** 子类按选中与否再改标签 */
    protected void updateTab(int position, TextView text, ImageView icon, boolean selected) {
    }

    /**
     * Scrolls so the given tab, moved on by offset pixels, sits scrollOffset from the left edge.
     * The first tab at offset 0 is not shifted, so the strip rests at 0. Example: a tab with left
     * 300, offset 50 and scrollOffset 104 gives a scroll of 246.
     */
    private void scrollToChild(int position, int offset) {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /** 标签里指示条的左右边界 */
    private float[] indicatorBounds(int position) {
        // Results are in tabsContainer coordinates. A title's left and right are relative to its
        // own tab, so the tab's left is added.
        View tab = tabsContainer.getChildAt(position);
        if (indicatorinFollowerTv) {
            TextView text = tabTexts.get(position);
            return new float[]{tab.getLeft() + text.getLeft(), tab.getLeft() + text.getRight()};
        }
        return new float[]{tab.getLeft(), tab.getRight()};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();
        // 指示条：当前标签与下一个标签之间按翻页进度插值
        float[] bounds = indicatorBounds(currentPosition);
        float left = bounds[0];
        float right = bounds[1];
        // Blends linearly toward the next tab when one exists. With offset 0.25, a tab spanning
        // 0..200 and a next tab spanning 200..400 give left 50 and right 250.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            float[] next = indicatorBounds(currentPosition + 1);
            left = currentPositionOffset * next[0] + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next[1] + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        // 底线
        paint.setColor(underlineColor);
        // It spans the container's full width, which can exceed the visible width when the tabs
        // scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        // 标签间的竖线
        paint.setColor(dividerColor);
        paint.setStrokeWidth(dividerWidth);
        // No divider is drawn after the last tab, and each line is inset dividerPadding from the
        // top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (tabsContainer.getChildCount() > position) {
                // The page fraction becomes pixels of the current tab's width, so the strip
                // scrolls smoothly between tabs. The scroll is skipped when no tab exists yet for
                // that page.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager comes to rest, the strip snaps to the settled page with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Title colors and icons change only here, while the indicator moves during the drag.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /** 翻页监听（标签栏自己要听ViewPager，别的监听从这里设） */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This listener receives each callback after the strip has handled it.
        delegatePageListener = listener;
    }

    /** 当前选中的页 */
    public int getCurrentPosition() {
        // Returns the selected page, not currentPosition, which changes while dragging.
        return selectedPosition;
    }

    /**
     * 标签标题后的小图标
     *
     * @param light 亮（选中）或暗
     */
    public void setImageIcon(int position, boolean light, int resId) {
        // Positions without a built tab are ignored, so calls made before setViewPager do nothing.
        // An unlit icon is dimmed to 40% opacity.
        if (position < tabIcons.size()) {
            ImageView icon = tabIcons.get(position);
            icon.setImageResource(resId);
            icon.setAlpha(light ? 1f : 0.4f);
            icon.setVisibility(VISIBLE);
        }
    }

    /** 点标签标题后的小图标时调用 */
    public void setImageClick(int position, OnClickListener listener) {
        // Positions without a built tab are ignored here as well.
        if (position < tabIcons.size()) {
            tabIcons.get(position).setOnClickListener(listener);
        }
    }

    public void setIndicatorHeight(float px) {
        // The drawing setters only redraw, while setters that change tab views restyle all tabs.
        indicatorHeight = px;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setIndicatorinFollowerTv(boolean follow) {
        indicatorinFollowerTv = follow;
        invalidate();
    }

    /** 是否显示提示文字：本标签栏没有提示文字，不做事 */
    public void setMsgToastPager(boolean msgToastPager) {
    }

    public void setUnderlineHeight(float px) {
        underlineHeight = px;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        setDividerColor(getResources().getColor(resId));
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerPadding(int px) {
        dividerPadding = px;
        invalidate();
    }

    /** 标题字号（像素） */
    public void setTextSize(int px) {
        textSize = px;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        setSelectedTextColor(getResources().getColor(resId));
    }

    /** 标签背景，0为无背景 */
    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    /** 标签平分整个宽度 */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    /** 标签左右的内边距（像素） */
    public void setTabPaddingLeftRight(int px) {
        tabPadding = px;
        updateTabStyles();
    }

    /** 滚动时当前标签离左边的距离（像素） */
    public void setScrollOffset(int px) {
        // Takes effect on the next scroll, because no scroll happens here.
        scrollOffset = px;
    }
}
