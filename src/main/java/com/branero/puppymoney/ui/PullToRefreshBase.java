/*
 * Wraps a scrollable view built by the subclass. The user can drag it past its top, or past its
 * bottom in BOTH mode, to reveal a header or footer laid out just outside the visible area.
 * Touches are taken over only once a vertical move passes the touch slop while the subclass
 * reports the content at that end. The drag then scrolls this frame by half the finger distance,
 * and the header text follows State. Releasing after pulling at least the header height enters
 * REFRESHING, keeps the header in view and calls the registered listener; otherwise the frame
 * animates back. During a refresh, touches go to the content until onRefreshComplete.
 */
package com.branero.puppymoney.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载的基类。包着一个可滚动的View（getRefreshableView），在它滚到顶部时下拉
 * （按Mode也可在底部上拉）露出提示头，拉过提示头高度松手即进入刷新状态并通知监听；
 * 数据加载完后调用onRefreshComplete()收起。
 *
 * @param <T> 被包着的可滚动View
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** 拉动距离与提示头位移之比 */
    private static final float FRICTION = 2.0f;
    /**
     * Length in milliseconds of every settle animation in smoothScrollTo.
     */
    private static final int SCROLL_DURATION = 200;

    public enum Mode {
        /** 不能拉动 */
        DISABLED,
        /** 只能在顶部下拉 */
        PULL_FROM_START,
        /** 顶部下拉刷新、底部上拉加载都可以 */
        BOTH
    }

    private enum State {
        /**
         * RESET and PULL_TO_REFRESH show the first label, RELEASE_TO_REFRESH the second, and
         * REFRESHING the third along with the spinner.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    private T refreshableView;
    private LoadingView headerView;
    private LoadingView footerView;
    /**
     * This is the 60dp height of the header and footer. It is also the scroll distance, after
     * friction, that arms a refresh.
     */
    private int loadingHeight;
    private Mode mode;
    private State state = State.RESET;
    /** 当前这次拉动是否从顶部开始 */
    private boolean pullFromStart;
    private boolean beingDragged;
    /**
     * initialY anchors the pull distance. lastX and lastY hold the previous touch point used to
     * measure each move.
     */
    private float initialY, lastX, lastY;
    private final int touchSlop;
    private ValueAnimator scrollAnimator;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs, Mode defaultMode) {
        super(context, attrs);
        mode = defaultMode;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        // 外层的内边距交给里面的可滚动View
        setPadding(0, 0, 0, 0);
        refreshableView = createRefreshableView(context, attrs);
        // super.addView is used because this class's addView sends children into the refreshable
        // view.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        headerView = new LoadingView(context, "下拉刷新", "松开立即刷新", "正在刷新...");
        footerView = new LoadingView(context, "上拉加载更多", "松开加载更多", "正在加载...");
        // Header and footer come after the content in child order.
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
    }

    /** 生成被包着的可滚动View；attrs是本控件在布局中的属性 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可滚动View是否已在顶部，可以开始下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 可滚动View是否已在底部，可以开始上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** 布局里写在本控件下的子View放进可滚动View（它须是ViewGroup） */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Setting one kind of listener clears the other, so at most one is active.
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** 刷新/加载结束，收起提示头 */
    public final void onRefreshComplete() {
        // Does nothing unless a refresh is in progress.
        if (isRefreshing()) {
            setState(State.RESET);
            smoothScrollTo(0);
        }
    }

    /** 提示头放在内容上方，提示尾放在内容下方，拉动时通过scrollTo露出 */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // The header fills loadingHeight pixels above the top edge and the footer the same below
        // the bottom. A negative scrollY reveals the header and a positive one the footer.
        headerView.layout(0, -loadingHeight, width, 0);
        footerView.layout(0, height, width, height + loadingHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false during a refresh lets the content scroll normally.
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every down event so a previous gesture can't carry into this one.
                initialY = lastY = event.getY();
                lastX = event.getX();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent.
        return beingDragged;
    }

    /** 竖向移动超过touchSlop、且可滚动View已在那一端时开始拉动 */
    private void checkStartDrag(MotionEvent event) {
        float dy = event.getY() - lastY;
        float dx = event.getX() - lastX;
        // The move must exceed the slop and be more vertical than horizontal. With a slop of 16,
        // dy 20 and dx 5 starts a drag, but dy 20 and dx 25 does not. Downward pulls work in any
        // enabled mode, and upward pulls only in BOTH.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            if (dy > 0 && isReadyForPullStart()) {
                startDrag(event, true);
            } else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
                startDrag(event, false);
            }
        }
    }

    private void startDrag(MotionEvent event, boolean fromStart) {
        beingDragged = true;
        pullFromStart = fromStart;
        // Re-anchors at the point where the drag began, so the slop distance itself doesn't move
        // the content.
        initialY = lastY = event.getY();
        lastX = event.getX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture only when the content is at an end; otherwise the event goes
                // back to the parent.
                if (isReadyForPullStart() || (mode == Mode.BOTH && isReadyForPullEnd())) {
                    initialY = lastY = event.getY();
                    lastX = event.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(event);
                }
                // checkStartDrag may have just set beingDragged, so this same move is applied at
                // once.
                if (beingDragged) {
                    lastY = event.getY();
                    lastX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // With no listener, a pull past the threshold still springs back.
                    if (state == State.RELEASE_TO_REFRESH
                            && (onRefreshListener != null || onRefreshListener2 != null)) {
                        startRefreshing();
                    } else {
                        setState(State.RESET);
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /** 按拉动距离移动内容，并在拉过提示头高度时切换到"松开刷新" */
    private void pullEvent() {
        int scroll;
        if (pullFromStart) {
            // A pull from the start gives a scroll of 0 or less, and a pull from the end gives 0
            // or more. Moving back past the start point clamps to 0. Example: a finger 150px down
            // gives -75, which is beyond a 60px header at density 1, so the state becomes
            // RELEASE_TO_REFRESH.
            scroll = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
        } else {
            scroll = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
        }
        scrollTo(0, scroll);
        // At zero the state stays as it was last set.
        if (scroll != 0) {
            setState(Math.abs(scroll) >= loadingHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void startRefreshing() {
        setState(State.REFRESHING);
        // Keeps the header, or the footer, fully in view while the listener works.
        smoothScrollTo(pullFromStart ? -loadingHeight : loadingHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (pullFromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void setState(State newState) {
        state = newState;
        // The view is chosen by the last drag's direction, so a later RESET updates the same view.
        LoadingView view = pullFromStart ? headerView : footerView;
        switch (newState) {
            case RESET:
            case PULL_TO_REFRESH:
                view.show(0);
                break;
            case RELEASE_TO_REFRESH:
                view.show(1);
                break;
            case REFRESHING:
                view.show(2);
                break;
        }
    }

    private void smoothScrollTo(int y) {
        // Cancelling the earlier animation stops two animators from fighting over the scroll
        // position.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // Starts from the current scroll, so it settles from any pull depth.
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    /**
     * 提示头/尾：一个转圈和一行文字，文字按状态取 拉动/松开/刷新中 三句之一
     */
    private static class LoadingView extends LinearLayout {
        private final String[] labels;
        private final TextView textView;
        private final ProgressBar progressBar;

        /**
         * labels needs three strings, because show indexes 0 to 2.
         */
        LoadingView(Context context, String... labels) {
            super(context);
            this.labels = labels;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            progressBar = new ProgressBar(context);
            addView(progressBar, new LayoutParams(size, size));
            textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(size / 2, 0, 0, 0);
            addView(textView);
            show(0);
        }

        void show(int index) {
            textView.setText(labels[index]);
            // The spinner is shown only in the refreshing state.
            progressBar.setVisibility(index == 2 ? VISIBLE : GONE);
        }
    }

    /** 单个刷新监听：顶部下拉（及底部上拉）都调onRefresh */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 分开的刷新监听：顶部下拉调onPullDownToRefresh，底部上拉调onPullUpToRefresh */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 内容滚动的监听（PullToRefreshScrollView.setScrollViewListener） */
    public interface ScrollViewListener {
        void onScrollChanged(PullToRefreshBase scrollView, int x, int y, int oldx, int oldy);
    }
}
