/*
 * Draws a 3x3 grid of circles, filling those whose digits appear in the string given to setNode
 * and outlining the rest. onMeasure makes the view square. onLayout computes a centered square for
 * each of the nine positions. onDraw paints one circle per position from those squares, so layout
 * must run before the first draw. setCallBack only stores the listener.
 */
package com.branero.puppymoney.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.branero.puppymoney.R;

import java.util.Arrays;

public class SmallView extends ViewGroup {
    private int nodeOnAnim;
    private Drawable nodeSrc, nodeOnSrc;
    private float nodeSize;
    private float spacing;
    private float padding;
    private float nodeAreaExpand;

    private int lineColor = Color.parseColor("#d5d5d5");
    private float lineWidth;
    private Paint paint;
    private Paint paint1;
    private char[] nodeId;
    private int viewHeight;
    private int viewWidth;
    private StringBuilder passwordBuilder = new StringBuilder();
    private boolean autoLink;
    private boolean enableVibrate;
    private Vibrator vibrator;
    private int vibrateTime;
    private CallBack callBack;
    /**
     * One rectangle per grid position in row-major order, with index 0 at the top left and 8 at
     * the bottom right. onLayout fills them, and until it runs every entry is null.
     */
    private Rect[] rectFs = new Rect[9];

    public SmallView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public SmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public SmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmallView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The integer division happens before the float cast, so a 301-pixel width gives 100-pixel
        // cells. Each nodeSize square is centered in its cell. Example: i=5 is row 1, column 2,
        // and with cellSize 100 and nodeSize 40 its rectangle is left 230, top 130, right 270,
        // bottom 170.
        float     cellSize = (float) ((r - l) / 3);
        for (int i = 0; i < 9; i++) {
            rectFs[i] = new Rect();
            int w = i / 3;
            int cl = (int) (i % 3 * cellSize + (cellSize - nodeSize) / 2);
            int ct = (int) (w * cellSize + (cellSize - nodeSize) / 2);
            int cr = (int) (cl + nodeSize);
            int cb = (int) (ct + nodeSize);
            rectFs[i].set(cl, ct, cr, cb);
        }
    }
    /**
     * Stores the sorted characters of the string; onDraw later reads each one as a digit naming a
     * cell. A repeated digit only marks the same cell again.
     */
    public void setNode(String s) {
        char[] chars = s.toCharArray();
        Arrays.sort(chars);
        nodeId=chars;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The array is recycled without reading any value, so XML attributes don't change the
        // view's fields.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.Lock9View, defStyleAttr, defStyleRes);
        array.recycle();

        if (enableVibrate) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0F);
        paint.setColor(Color.parseColor("#adadad"));
        paint.setAntiAlias(true);

        paint1  = new Paint(Paint.DITHER_FLAG);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(Color.parseColor("#1e93ff"));
        paint1.setAntiAlias(true);
        // ViewGroup skips onDraw by default; clearing this flag makes onDraw run.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides use the width spec, so the view is always square with the width as its side,
        // while viewHeight still comes from the height spec.
        int size = measureSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
        viewWidth = size / 3;
        viewHeight = measureSize(heightMeasureSpec) / 3;
    }

    /**
     * Returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so a parent that
     * measures width as UNSPECIFIED gets a 0-by-0 view.
     */
    private int measureSize(int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        final int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                return 0;
        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The label lets a matching node skip the outline: after drawing the filled circle,
        // continue A moves straight to the next cell.
        A: for (int i = 0; i < 9; i++) {
            if (nodeId!=null){
                for (int j=0;j<nodeId.length;j++){
                    // Node digits are 1-based, so '1' maps to cell 0 and '9' to cell 8. A '0'
                    // gives -1 and matches no cell. Any non-digit makes Integer.parseInt throw
                    // NumberFormatException during drawing.
                    int index=Integer.parseInt(String.valueOf(nodeId[j]))-1;
                    if (index==i){
                        // The radius is always the dp9 dimension, independent of the node
                        // rectangle's size, and the circle is centered on the rectangle's
                        // midpoint.
                        canvas.drawCircle(rectFs[index].left+rectFs[index].width()/2,rectFs[index].top+rectFs[index].height()/2,getResources().getDimension(R.dimen.dp9),paint1);
                        continue A;
                    }
                }
            }
            canvas.drawCircle(rectFs[i].left+rectFs[i].width()/2,rectFs[i].top+rectFs[i].height()/2,getResources().getDimension(R.dimen.dp9),paint);
        }
    }




    /**
     * Listener stored by setCallBack. It takes the finished password string.
     */
    public interface CallBack {
        void onFinish(String password);
    }
}
