/*
 * Turns a finger drag across a 3×3 grid of dots into a string of their 1-based numbers.
 * onSizeChanged lays out the dot centres, and onTouchEvent feeds each touched dot through select
 * into the shared selected list. onDraw renders that list as filled dots joined by lines, plus a
 * segment to the finger while the drag lasts. On lift the digits go to CallBack.onFinish, and
 * clearRunnable wipes the trail CLEAR_DELAY ms later unless a new touch cancels it.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格。手指依次划过的点按行从左到右、从上到下记为1~9，抬手时把划出的
 * 数字串交给CallBack.onFinish。跳过中间点（如1直接到3）时中间点一并连上。
 * isVisiableLine(false)时不显示划过的轨迹。
 */
public class Lock9View extends View {
    /** 抬手后轨迹保留的时间 */
    private static final int CLEAR_DELAY = 500;

    private final float[] nodeX = new float[9];
    private final float[] nodeY = new float[9];
    private float nodeRadius;
    /**
     * Dot indexes 0..8 in the order they were reached; no index appears twice.
     */
    private final List<Integer> selected = new ArrayList<>();
    private float fingerX, fingerY;
    /**
     * True between ACTION_DOWN and lift; only then does onDraw add the segment to the finger.
     */
    private boolean drawing;
    private boolean visiableLine = true;
    private int lineColor = Color.parseColor("#1e93ff");
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBack callBack;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            selected.clear();
            invalidate();
        }
    };

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        nodePaint.setStyle(Paint.Style.STROKE);
        nodePaint.setStrokeWidth(density);
        nodePaint.setColor(Color.parseColor("#adadad"));
        selectedPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** 是否显示手势轨迹（连线和选中的点） */
    public void isVisiableLine(boolean visiable) {
        visiableLine = visiable;
        invalidate();
    }

    /**
     * 轨迹颜色
     *
     * @param colorRes 颜色资源id，0为透明
     */
    public void setVisiableLineColor(int colorRes) {
        // Zero maps to TRANSPARENT, which onDraw treats like a hidden trail.
        lineColor = colorRes == 0 ? Color.TRANSPARENT : getResources().getColor(colorRes);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 正方形，边长取宽
        int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 300px view gives 100px cells, dot centres at 50, 150 and 250 on each axis,
        // and a drawn radius of 22px.
        float cell = Math.min(w, h) / 3f;
        nodeRadius = cell * 0.22f;
        for (int i = 0; i < 9; i++) {
            nodeX[i] = (i % 3) * cell + cell / 2;
            nodeY[i] = (i / 3) * cell + cell / 2;
        }
    }

    /** 手指所在的点，不在任何点上为-1 */
    private int nodeAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            // The hit radius is 1.5 times the drawn radius (33px in a 300px view), and the lowest
            // matching index wins.
            if (Math.hypot(x - nodeX[i], y - nodeY[i]) <= nodeRadius * 1.5f) {
                return i;
            }
        }
        return -1;
    }

    private void select(int node) {
        // Ignores misses (-1) and dots already in the path, so passing back over a dot adds
        // nothing.
        if (node < 0 || selected.contains(node)) {
            return;
        }
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            // 同一行、列或对角线上隔一个点时，中间的点也连上
            if ((last + node) % 2 == 0) {
                int middle = (last + node) / 2;
                int lr = last / 3, lc = last % 3, nr = node / 3, nc = node % 3;
                if (Math.abs(lr - nr) != 1 && Math.abs(lc - nc) != 1 && !selected.contains(middle)) {
                    selected.add(middle);
                }
            }
        }
        selected.add(node);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels the pending clear from the last gesture, so it cannot wipe
                // the new path.
                removeCallbacks(clearRunnable);
                selected.clear();
                drawing = true;
                select(nodeAt(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_MOVE:
                select(nodeAt(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // A gesture that touched no dot reports nothing. Otherwise, dot indexes 0, 1, 2, 4
                // become "1235".
                if (!selected.isEmpty()) {
                    StringBuilder password = new StringBuilder();
                    for (int node : selected) {
                        password.append(node + 1);
                    }
                    if (callBack != null) {
                        callBack.onFinish(password.toString());
                    }
                    postDelayed(clearRunnable, CLEAR_DELAY);
                }
                break;
        }
        invalidate();
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the trail hidden, every dot is drawn as an outline and no lines are drawn, though
        // the selection is still tracked and reported.
        boolean showTrail = visiableLine && lineColor != Color.TRANSPARENT;
        selectedPaint.setColor(lineColor);
        linePaint.setColor(lineColor);
        for (int i = 0; i < 9; i++) {
            if (showTrail && selected.contains(i)) {
                canvas.drawCircle(nodeX[i], nodeY[i], nodeRadius, selectedPaint);
            } else {
                canvas.drawCircle(nodeX[i], nodeY[i], nodeRadius, nodePaint);
            }
        }
        if (!showTrail || selected.isEmpty()) {
            return;
        }
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(nodeX[from], nodeY[from], nodeX[to], nodeY[to], linePaint);
        }
        if (drawing) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(nodeX[last], nodeY[last], fingerX, fingerY, linePaint);
        }
    }

    public interface CallBack {
        /**
         * 抬手时
         *
         * @param password 划过的点，如"1235"
         */
        void onFinish(String password);
    }
}
