/*
 * Attaches a hidden, full-size vertical layout with an image and a grey text to the activity's
 * content frame. A tag on that layout lets later instances find it and reach its image and text by
 * child position. setVisite shows or hides it, and before showing it moves its top below the title
 * bar found in the view tree. The image and text setters can be called in any order.
 */
package com.branero.puppymoney.ui;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;

/**
 * 列表无数据时的提示页：标题栏下方居中显示一张图和一行字。提示页挂在页面内容上，
 * 同一页面里每次new HintPage(activity)操作的都是同一个提示页。提示页不拦截触摸，
 * 下面的列表仍可下拉刷新。
 */
public class HintPage {
    /**
     * The reuse path finds the layout by this tag and assumes child 0 is the image and child 1 is
     * the text.
     */
    private static final String TAG = "HintPage";

    private final LinearLayout layout;
    private final ImageView imageView;
    private final TextView textView;

    public HintPage(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        LinearLayout existing = (LinearLayout) content.findViewWithTag(TAG);
        if (existing != null) {
            layout = existing;
            imageView = (ImageView) layout.getChildAt(0);
            textView = (TextView) layout.getChildAt(1);
            return;
        }
        layout = new LinearLayout(activity);
        layout.setTag(TAG);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Starts hidden; nothing shows until setVisite(true).
        layout.setVisibility(View.GONE);
        imageView = new ImageView(activity);
        layout.addView(imageView);
        textView = new TextView(activity);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setText("暂无数据");
        layout.addView(textView);
        // Added last, so it is drawn above the content children added before it.
        content.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** 让提示页从标题栏下面开始（显示时算，此时页面已布局） */
    private void placeBelowTopBar() {
        View content = (View) layout.getParent();
        // The bar is looked up from the root view, so it is found even when it lies outside the
        // content frame.
        View topBar = content.getRootView().findViewById(R.id.rl_topbar);
        int top = 0;
        if (topBar != null && topBar.getVisibility() == View.VISIBLE) {
            int[] barLocation = new int[2];
            int[] contentLocation = new int[2];
            topBar.getLocationInWindow(barLocation);
            content.getLocationInWindow(contentLocation);
            // The offset is the bar's bottom measured from the content top. For example, a bar at
            // y 50, content at y 0 and a bar height of 48 give 98. A negative result becomes 0.
            top = Math.max(0, barLocation[1] - contentLocation[1] + topBar.getHeight());
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        // setLayoutParams, which requests a new layout, runs only when the margin actually
        // changes.
        if (params.topMargin != top) {
            params.topMargin = top;
            layout.setLayoutParams(params);
        }
    }

    /** 显示或隐藏提示页 */
    public HintPage setVisite(boolean visible) {
        if (visible) {
            // Measured only when showing, because window positions are valid only after layout.
            placeBelowTopBar();
        }
        layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** 提示图 */
    public HintPage setImages(int resId) {
        imageView.setImageResource(resId);
        return this;
    }

    /** 提示文字 */
    public void setTexts(String text) {
        textView.setText(text);
    }
}
