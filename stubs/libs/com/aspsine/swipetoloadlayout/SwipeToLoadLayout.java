// Stands in for SwipeToLoadLayout (com.github.Aspsine:SwipeToLoadLayout, not served): a small
// pull-to-refresh / pull-to-load-more layout. Its children are found by their ids
// swipe_refresh_header, swipe_target and swipe_load_more_footer; header and footer are optional.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Moves the target, header and footer at once with no scroll animation, calls onRefresh inside
 * setRefreshing(true), and never calls back into the header or footer views; the library animates
 * these moves and drives header and footer through its trigger interfaces.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private View headerView;
    private View targetView;
    private View footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    /** Vertical shift of the target: above 0 it uncovers the header, below 0 the footer. */
    private int offset;
    private float downY;
    private final int touchSlop;
    /** Pull distance that starts a refresh or load-more when the header/footer has no height. */
    private final int defaultTrigger;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTrigger = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String name = idName(child);
            if ("swipe_refresh_header".equals(name)) {
                headerView = child;
            } else if ("swipe_load_more_footer".equals(name)) {
                footerView = child;
            } else if ("swipe_target".equals(name) || targetView == null) {
                targetView = child;
            }
        }
    }

    private String idName(View child) {
        if (child.getId() == View.NO_ID) {
            return "";
        }
        try {
            return getResources().getResourceEntryName(child.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true shows the header and calls onRefresh; false hides the header. The app's screens end a
     * load-more with setRefreshing(false) as well, so false also hides the footer.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (this.refreshing) {
                return;
            }
            this.refreshing = true;
            setOffset(triggerOf(headerView));
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            this.refreshing = false;
            this.loadingMore = false;
            setOffset(0);
        }
    }

    /** Shows the footer and calls onLoadMore; setRefreshing(false) hides it again. */
    private void loadMore() {
        loadingMore = true;
        setOffset(-triggerOf(footerView));
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private int triggerOf(View view) {
        return view != null && view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : defaultTrigger;
    }

    private void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    private boolean canPullDown() {
        return refreshListener != null && !refreshing && !loadingMore
                && (targetView == null || !targetView.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return loadMoreListener != null && !refreshing && !loadingMore
                && (targetView == null || !targetView.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                return (dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) ((ev.getY() - downY) / 2);
                if ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp())) {
                    setOffset(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshing || loadingMore) {
                    return true;
                }
                int pulled = offset;
                setOffset(0);
                if (pulled >= triggerOf(headerView)) {
                    setRefreshing(true);
                } else if (-pulled >= triggerOf(footerView)) {
                    loadMore();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (targetView != null) {
            targetView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        for (View view : new View[]{headerView, footerView}) {
            if (view != null) {
                measureChild(view, MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        int bottom = getMeasuredHeight() - getPaddingBottom() + offset;
        if (targetView != null) {
            targetView.layout(left, top, left + targetView.getMeasuredWidth(), bottom);
        }
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(),
                    left + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            footerView.layout(left, bottom, left + footerView.getMeasuredWidth(),
                    bottom + footerView.getMeasuredHeight());
        }
    }
}
