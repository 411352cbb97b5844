/*
 * Shows a full-screen dialog whose one layout draws a dark mask with rounded holes over target
 * views, and places a hint image beside the first target of each TipData. Pages are TipData arrays
 * added with addPage before show. show starts at page 0, and nextPage swaps the layout's tips,
 * dismissing the dialog after the last page. The dialog's dismiss listener forwards to
 * OnDismissListener on every dismissal, including the back key when cancelable. Targets are
 * measured on screen during layout and draw, so a target that is not laid out yet gives an empty
 * hole.
 */
package com.branero.puppymoney.ui.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：盖在页面上的半透明层，把每页要介绍的View挖空露出来，旁边放提示图。
 * addPage加一页（一页可有几处提示），show显示第一页，nextPage翻到下一页，翻完即关闭并通知
 * OnDismissListener。
 */
public class GuideHelper {
    private final Activity activity;
    /**
     * Each entry is one page; the arrays are stored as given.
     */
    private final List<TipData[]> pages = new ArrayList<>();
    private int pageIndex;
    /**
     * Set by show and cleared when nextPage runs past the last page; while it is null, nextPage
     * does nothing.
     */
    private Dialog dialog;
    private GuideLayout layout;
    private OnDismissListener onDismissListener;

    public GuideHelper(Activity activity) {
        this.activity = activity;
    }

    public void addPage(TipData... tips) {
        pages.add(tips);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    /**
     * 显示第一页；没有页时什么也不做
     *
     * @param cancelable 能否用返回键关掉引导
     */
    public void show(boolean cancelable) {
        // Nothing is shown when there are no pages or the activity is finishing.
        if (pages.isEmpty() || activity.isFinishing()) {
            return;
        }
        layout = new GuideLayout(activity);
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent, full-size window, so the layout covers the whole screen and its mask
            // is the only dimming.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(cancelable);
        // Fires both for the dismiss in nextPage and for a back-key cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.dismiss();
                }
            }
        });
        // Every show starts again from the first page.
        pageIndex = 0;
        layout.setTips(pages.get(0));
        dialog.show();
    }

    /** 下一页；已是最后一页时关闭引导 */
    public void nextPage() {
        if (dialog == null) {
            return;
        }
        // With two pages, the first call shows page 1 and the second closes the dialog.
        pageIndex++;
        if (pageIndex < pages.size()) {
            layout.setTips(pages.get(pageIndex));
        } else {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 一处提示：提示图和它介绍的View
     */
    public static class TipData {
        final int imageRes;
        final View[] views;
        /**
         * By default the image sits below the target, left-aligned, with no offset.
         */
        int gravity = Gravity.BOTTOM;
        int offsetX;
        int offsetY;
        View.OnClickListener onClickListener;

        /**
         * views may be empty or hold nulls: null views get no hole, and without a first view the
         * image is placed from the layout's top-left corner.
         */
        public TipData(int imageRes, View... views) {
            this.imageRes = imageRes;
            this.views = views;
        }

        /**
         * 提示图相对于所介绍View的位置
         *
         * @param gravity Gravity.TOP：在View上方（图底对齐View顶），Gravity.BOTTOM：在View下方；
         *                再加LEFT/RIGHT时左/右边对齐View的左/右边，否则左边对齐
         * @param x       再横向移动的像素
         * @param y       再竖向移动的像素
         */
        public void setLocation(int gravity, int x, int y) {
            this.gravity = gravity;
            this.offsetX = x;
            this.offsetY = y;
        }

        /** 点提示图时调用（通常翻到下一页） */
        public void setOnClickListener(View.OnClickListener listener) {
            onClickListener = listener;
        }
    }

    public interface OnDismissListener {
        void dismiss();
    }

    /** 画半透明遮罩并把所介绍的View挖空，按TipData摆放提示图 */
    private static class GuideLayout extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private TipData[] tips = new TipData[0];

        GuideLayout(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; this turns the mask drawing on.
            setWillNotDraw(false);
            paint.setColor(0xb3000000);
            // 点遮罩本身不做事，也不让点击穿到下面的页面
            setClickable(true);
        }

        void setTips(TipData[] tips) {
            this.tips = tips;
            // Children are rebuilt so that child i belongs to tips[i], which onLayout relies on.
            removeAllViews();
            for (TipData tip : tips) {
                ImageView image = new ImageView(getContext());
                image.setImageResource(tip.imageRes);
                image.setOnClickListener(tip.onClickListener);
                addView(image, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            requestLayout();
            invalidate();
        }

        /** View在本层里的位置 */
        private Rect rectOf(View view) {
            // Subtracting the two screen positions gives coordinates inside this layout: with the
            // layout at (0,50) and the view at (20,300), the result starts at (20,250).
            int[] self = new int[2];
            int[] other = new int[2];
            getLocationOnScreen(self);
            view.getLocationOnScreen(other);
            int left = other[0] - self[0];
            int top = other[1] - self[1];
            return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            for (int i = 0; i < tips.length && i < getChildCount(); i++) {
                TipData tip = tips[i];
                View image = getChildAt(i);
                // Only the first view positions the image; the other views only get holes.
                Rect target = tip.views.length > 0 && tip.views[0] != null ? rectOf(tip.views[0]) : new Rect();
                int w = image.getMeasuredWidth();
                int h = image.getMeasuredHeight();
                int horizontal = tip.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                // Example: target (20,250,220,330), image 150x80, gravity TOP|RIGHT. left is
                // 220-150=70 and top is 250-80=170, before the offsets are added.
                int left = horizontal == Gravity.RIGHT ? target.right - w : target.left;
                int top = (tip.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? target.top - h : target.bottom;
                left += tip.offsetX;
                top += tip.offsetY;
                image.layout(left, top, left + w, top + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            // Under EVEN_ODD, an area covered by the full rect plus one hole is left unfilled, so
            // the page shows through. Where two holes overlap, that area is masked again.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (TipData tip : tips) {
                for (View view : tip.views) {
                    if (view != null) {
                        // Each hole has 8 px rounded corners.
                        path.addRoundRect(new RectF(rectOf(view)), 8, 8, Path.Direction.CW);
                    }
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
