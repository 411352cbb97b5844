/*
 * Draws a horizontal step indicator: count dots evenly spaced on a line, with a label row above
 * and a date row below. Dots up to and including currSelect, and the line up to it, use the
 * highlight color; the rest use the muted color. onMeasure takes the spec sizes, and measureView
 * derives the dot spacing and the selected dot's x, which setCurrSelect recomputes before
 * redrawing. init replaces the size defaults with dimension resources.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.branero.puppymoney.R;

public class DotView extends View {

    //默认的点个数
    private int count = 4;
    private String viewColor = "#f4ecec";
    private String viewSelectColor = "#fd5e5e";

    private String textColor = "#9d9fb0";
    private String textSelectColor = "#0e2642";

    //View的大小
    private float width;
    private float height;

    private Paint mPaint;
    private TextPaint mTextPaint;
    //真实坐标点
    private float StartX;
    private float StartY;
    //半径
    private float radius = 20;
    //头尾前后的距离
    private float pading = 80;
    //线高度
    private float viewHeight = 10;

    private float realityWidth;

    /**
     * Spacing between neighbouring dot centers; count must be at least 2, since count 1 divides by
     * zero and gives a non-finite spacing.
     */
    private float everyViewWidth;
    //当前点的选项  默认为0  以下坐标都以0坐标为出发点计算的
    private int currSelect =0;

    //顶部字大小
    private float topTextSize = 40;
    //底部字大小
    private float bottomTextSize = 32;
    /**
     * Labels and dates are indexed by dot, so each array needs at least count entries.
     */
    private String[] jindu = {"募集中","满标","开始计息","到期还款"};
    private String[] time = {"2016.11.09","2016.11.09","2016.11.09","2016.11.09"};
    public DotView(Context context) {
        this(context,null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        measureView();
    }

    private void measureView() {
        // The track runs from the first dot center to the last; e.g. width 600, inset 90, radius
        // 30 gives realityWidth 360 and spacing 120 for 4 dots.
        realityWidth = width - (pading+radius)*2;
        // Centers the line vertically in the view.
        StartY = (height - viewHeight)/2;
        everyViewWidth = realityWidth/(count-1);
        StartX = everyViewWidth*currSelect+pading+radius;
    }


    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the muted line and later dots first, then the highlighted line, dots and
        // marker over them, then both text rows.
        init(canvas);
        select(canvas);
        initText(canvas);

    }

    private void initText(Canvas canvas) {

        mTextPaint.setTextSize(topTextSize);  //设置字体大小，作为参考

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float descent = fontMetrics.descent; //基线到字体下沿的距离
        float ascent = fontMetrics.ascent; //基线到字体上沿的距离
        // This height, taken at the top text size, places the top row's baseline and also offsets
        // the date row.
        float textHeight = descent- ascent; //获取字体高度

        for (int i = 0; i < count; i++) { //第一行
            float textWidth = mTextPaint.measureText(jindu[i]);  //获取字符串的宽度
            if (i == currSelect){
                mTextPaint.setColor(Color.parseColor(viewSelectColor));
            }else{
                mTextPaint.setColor(Color.parseColor(textColor));
            }
            canvas.drawText(jindu[i], getViewDrawX(i) - textWidth / 2,getPaddingTop() + (textHeight),mTextPaint);
        }
        mTextPaint.setTextSize(bottomTextSize);  //设置字体大小，作为参考
        for (int i = 0; i < count; i++) { //第二行
            float textWidth = mTextPaint.measureText(time[i]);  //获取字符串的宽度
            if (i == currSelect){
                mTextPaint.setColor(Color.parseColor(textSelectColor));
            }else{
                mTextPaint.setColor(Color.parseColor(textColor));
            }

            // While the first dot is selected, an extra note is drawn on the bottom line under the
            // second dot, and the dates sit one text height above it.
            if (currSelect == 0 &&i==1){
                //预计时间
                String calTime = "(预计时间)";
                float twSize = mTextPaint.measureText(calTime);
                canvas.drawText(calTime,getViewDrawX(i)-twSize/2,getHeight()- getPaddingBottom(),mTextPaint);
            }
            canvas.drawText(time[i], getViewDrawX(i) - textWidth / 2,getHeight()-(textHeight) - getPaddingBottom(),mTextPaint);
        }
    }

    /**
     * 通过x数字下标点来获取点的x坐标
     * @param index  x数字下标点
     * @return  此值下标点的具体坐标
     */
    private float getViewDrawX(int index){
        // E.g. spacing 120 and first center 120: index 2 lies at 360.
        return everyViewWidth*index+pading+radius;
    }

    private void select(Canvas canvas) {
        //画进度线
        mPaint.setColor(Color.parseColor(viewSelectColor));
        float sX = pading +0;  //开始坐标
        // Highlighted line from the first dot's center to the selected dot's center.
        canvas.drawLine(sX+radius,StartY,StartX,StartY,mPaint);

        for (int i = 0; i <= currSelect; i++) {
            canvas.drawCircle(getViewDrawX(i),StartY,radius,mPaint);
        }
        // A translucent black dot of 2/5 the radius marks the selected dot.
        mPaint.setColor(Color.parseColor("#4c000000"));
        canvas.drawCircle(everyViewWidth*currSelect+pading+radius,StartY,radius*2/5,mPaint);
    }

    private void init(Canvas canvas) {
        mPaint.setColor(Color.parseColor(viewColor));
        // Muted line from the selected dot to the last dot; the loop below draws only the dots
        // after the selection.
        canvas.drawLine(StartX,StartY,pading+radius+realityWidth,StartY,mPaint);

        for (int i = count-1; i> currSelect; i--) {
            canvas.drawCircle(getViewDrawX(i),StartY,radius,mPaint);
        }
    }

    /**
     * Does not redraw, and the array must hold at least count entries.
     */
    public void setTime(String[] time) {
        this.time = time;
    }

    private void init() {
        radius = getResources().getDimension(R.dimen.dp10);
        pading = getResources().getDimension(R.dimen.dp30);
        topTextSize =  getResources().getDimension(R.dimen.dp18);
        bottomTextSize = getResources().getDimension(R.dimen.dp16);
        viewHeight = getResources().getDimension(R.dimen.dp5);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // The stroke width sets the line thickness; circles ignore it because the style is FILL.
        mPaint.setStrokeWidth(viewHeight);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
    }

    public void setCurrSelect(int currSelect) {
        this.currSelect = currSelect;
        // StartX must be recomputed before redrawing, since both line segments start or end there.
        measureView();
        invalidate();
    }
}
