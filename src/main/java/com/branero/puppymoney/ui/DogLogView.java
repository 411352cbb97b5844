/*
 * Draws a logo outline whose stroke fills in as progress grows, then spins a small rounded square
 * inside a clock-face circle once progress reaches max. onMeasure sizes the view and builds two
 * outlines: topPath (left side, rounded top, right side) and centerPath (the inner clock arc),
 * plus the square for the hand. setProgress, called by code or from vertical drags in
 * onTouchEvent, picks which outline the shared PathMeasure walks and how far along it, and records
 * the stage in loadOneLine. onDraw draws the partial or whole outlines for that stage, then
 * re-posts a redraw of the square's area every 10 ms, turning it 3 degrees per frame while the
 * animation flag is set.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 首页Log
 */

public class DogLogView extends View{


    //左竖线和上六边形
    private Path topPath;
    //累计进度路径
    private Path currOnePath;
    //右竖和闹钟
    private Path centerPath;
    //累计进度
    private Path currTwoPath;

    /**
     * Shared by measureLineCir and setProgress: it is pointed at topPath or centerPath, and onDraw
     * cuts its segment from whichever path was set last.
     */
    private PathMeasure pathMeasure;

    /**
     * Stroke paint with round caps for every outline; measureLocation resets its width to one
     * thirteenth of the spec width.
     */
    private Paint mPaint;
    /**
     * Fill paint for the rotating rounded square.
     */
    private Paint mRoundPaint;

    //画路径的开始和结束标记
    private PointF startPoint;
    /**
     * startPoint is the top-left inset corner (padding plus half the stroke); endPoint holds the x
     * and y used as the outline's right and bottom coordinates.
     */
    private PointF endPoint;

    //path 进度
    private float currFps;
    /**
     * currFps is how far along the measured path to draw and fpsCount that path's full length,
     * both refreshed by setProgress.
     */
    private float fpsCount = 1;

    //当前进度
    public float progress;
    //最大进度
    private float max = 1000;
    //判断是否在画第二线
    private int loadOneLine = 0;

    private String linColor = "#7dc8f0";
    private String centerColor = "#24aaf0";
    //进度链的宽度和头尾半圆的开始点
    private int linStrokeWidth = 30;
    /**
     * Half the stroke width, used as an inset so the thick rounded stroke stays inside the view;
     * recomputed on each measure.
     */
    private int pading = linStrokeWidth/2;

    //默认初始宽高
    private int baseSize = 100;


    /**
     * Square centered on the clock face, one quarter of endPoint.x on a side, drawn rotated in
     * onDraw.
     */
    private RectF aRoundRect;
    //闹钟钟表盘
    private RectF interiorCirRect;

    //角度
    private int degrees = 45;
    //开始动画
    private boolean isOpenAnimation = false;


    public DogLogView(Context context) {
        this(context,null);
    }

    public DogLogView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor ends here; init must run before the first measure, since measureLocation
     * writes into the paint and points it creates.
     */
    public DogLogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only changes the scale; the current stage is not recomputed until the next setProgress call.
     */
    public void setMax(float max) {
        this.max = max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measureLocation must run first: it sets the stroke width, startPoint and endPoint that
        // measureLineCir builds the paths from.
        measureLocation(widthMeasureSpec, heightMeasureSpec);
        measureLineCir();
    }

    /**
     * 布局上的一些样式和坐标
     */
    private void measureLineCir() {
        // Each measure pass builds the outlines anew for its size.
        topPath.reset();
        centerPath.reset();
        //左竖线连接上端圆的一小段直线的终点位置
        topPath.moveTo(startPoint.x,endPoint.y);
        // The left edge rises from the bottom line to 5/9 of endPoint.y.
        topPath.lineTo(startPoint.x,endPoint.y*5f/9f);

        // The oval spans the full width, and its bottom at twice 5/9 of endPoint.y puts its widest
        // point near where the left line stops; arcTo without forceMoveTo joins the line to the
        // arc, so topPath stays one contour for PathMeasure.
        RectF oval = new RectF();
        oval.left = startPoint.x;
        oval.top = startPoint.y;
        oval.right = endPoint.x;
        oval.bottom = endPoint.y*5f/9f*2;
        // 从180度画 180度
        topPath.arcTo(oval,180,180);
        //右斜线画到底部
        topPath.lineTo(endPoint.x,endPoint.y);

        //内部钟表盘
        float circleRim = endPoint.y / 7;

        // The clock face is inset by endPoint.y/7 on each side and rests on the bottom line, with
        // its top taken from its width to keep it square; e.g. endPoint (240, 218) gives inset
        // about 31.1, left 41.1, right 208.9 and top about 50.3.
        interiorCirRect = new RectF();
        interiorCirRect.left = startPoint.x + circleRim;
        interiorCirRect.bottom = endPoint.y;
        interiorCirRect.right = endPoint.x - circleRim;
        interiorCirRect.top = endPoint.y - interiorCirRect.width();

        // Starts at 225 degrees (upper left) and sweeps 270 degrees counter-clockwise to 315,
        // leaving a 90-degree gap at the top; forceMoveTo starts the arc as its own contour.
        centerPath.arcTo(interiorCirRect,225,-270,true);

        //指针y轴中点的位置
        float centerY= interiorCirRect.centerY();
        //指针x轴中点的位置 和钟表盘面中点是一样的
        float centerX =interiorCirRect.centerX();

        /**
         * 画播放时的的指针
         * 计算方法是:
         * 表盘中点为指针旋转中点。需要布局指针长宽
         *
         */
        aRoundRect = new RectF();
        // 指针边长为宽度的1/4
        aRoundRect.left = centerX - endPoint.x/4/2 ;
        // With endPoint.x 240 the half-side is 30, so around centerX 125 the square spans 95 to
        // 155.
        aRoundRect.top = centerY - endPoint.x/4/2;
        aRoundRect.right = centerX + endPoint.x/4/2;
        aRoundRect.bottom = centerY + endPoint.x/4/2;

        //进度path
        pathMeasure.setPath(topPath, false);
    }

    /**
     * Chooses the measured size from the spec modes, with height 11/12 of width in each matched
     * branch, and derives the stroke width and corner points from it.
     */
    private void measureLocation(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Used only when both sides are exact, so the view fits a square of the smaller side.
        int min = Math.min(widthSize, heightSize);

        //初始化距离
        linStrokeWidth = widthSize/13;
        pading = linStrokeWidth/2;
        mPaint.setStrokeWidth(linStrokeWidth);


        startPoint.x = getPaddingLeft() + pading;
        startPoint.y = getPaddingTop() + pading;

        //宽高都不是精准的
        if (widthMode == MeasureSpec.AT_MOST &&heightMode == MeasureSpec.AT_MOST){
            // 11 / 12  是根据View的初始宽高比 (100 * 11/ 12)
            endPoint.x = baseSize - (getPaddingLeft() + getPaddingRight() + pading*2);
            endPoint.y = baseSize*11/12 - (getPaddingTop() + getPaddingBottom() + pading*2);
            // For wrap_content on both sides the size is fixed at 100 by 91 (integer 1100/12),
            // whatever room is offered.
            setMeasuredDimension(baseSize,baseSize*11/12); //自定义大小
        }else if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY){
            //宽高都是精准的
            endPoint.x = min - (getPaddingLeft() + getPaddingRight() + pading*2);
            endPoint.y = min*11/12 - (getPaddingTop() + getPaddingBottom() + pading*2);

            // E.g. an exact 260 by 300 with no padding: min 260, endPoint (240, 218), measured 260
            // by 238.
            setMeasuredDimension(min,min*11/12);
        }else{
            //有一个精准的
            // With the other side UNSPECIFIED (as in a scroll container) the exact side sets the
            // size. Both UNSPECIFIED matches no branch and keeps super's size.
            if (widthMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY){
                //以高度为准
                endPoint.x = heightSize - (getPaddingLeft() + getPaddingRight() + pading*2);
                // Reached when width is AT_MOST with height exact or unspecified, or height is
                // exact with width unspecified: the height spec's size sets both sides.
                endPoint.y = heightSize*11/12 - (getPaddingTop() + getPaddingBottom() + pading*2);

                setMeasuredDimension(heightSize,heightSize*11/12);
            }else if (heightMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY){
                //以宽度为准
                endPoint.x = widthSize - (getPaddingLeft() + getPaddingRight() + pading*2);
                // Reached when width is exact and height AT_MOST or unspecified, or width
                // unspecified with height AT_MOST: the width spec's size sets both sides.
                endPoint.y = widthSize*11/12 - (getPaddingTop() + getPaddingBottom() + pading*2);

                setMeasuredDimension(widthSize,widthSize*11/12);
            }
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The finger's y in pixels becomes the progress value directly; e.g. with max 1000, y 300
        // draws 60% of topPath. Returning true on DOWN keeps MOVE events coming.
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                 int y = (int) event.getY();  //获取当前y坐标
                 setProgress(y);
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                return false;

        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //play画布
        canvas.save();

        //画第一阶段路径
        if (loadOneLine == 0){
            // Stage 0 draws topPath up to currFps; stage 1 draws topPath whole plus centerPath up
            // to currFps; stage 2 draws both whole.
            currOnePath.reset();
            //通过进度条的进度画路径
            pathMeasure.getSegment(0,currFps,currOnePath, true);
            currOnePath.rLineTo(0, 0);
            canvas.drawPath(currOnePath, mPaint);
        }else if(loadOneLine ==1){
            currTwoPath.reset();
            //通过进度条的进度画路径
            pathMeasure.getSegment(0,currFps,currTwoPath, true);
            currTwoPath.rLineTo(0, 0);
            canvas.drawPath(topPath, mPaint);
            canvas.drawPath(currTwoPath, mPaint);
        }else{
            //2号线
            canvas.drawPath(topPath, mPaint);
            //进度画完 即可画第二线条
            canvas.drawPath(centerPath, mPaint);
        }

        //画指针  以指针中心旋转角度
        canvas.rotate(degrees,aRoundRect.centerX(),aRoundRect.centerY());

        //裁剪出来一个进行播放的位置
        canvas.clipRect(aRoundRect);
        // The canvas is rotated about the square's center before drawing; the corner radius is
        // endPoint.x/30, e.g. 8 for 240.
        canvas.drawRoundRect(aRoundRect, endPoint.x /30, endPoint.x /30, mRoundPaint);

        // Undoes the rotation and clip so the next frame's outlines are drawn upright.
        canvas.restore();

        //当前度数达到max的时候开始动画
        if (isOpenAnimation){
            // Each frame adds 3 degrees; the delayed redraw covers only the square's bounds.
            degrees += 3;
            postInvalidateDelayed(10, (int) aRoundRect.left,(int) aRoundRect.top,(int) aRoundRect.right,(int)aRoundRect.bottom);

        }else{
            // When not spinning, the square is set back to 45 degrees, and a redraw is still
            // posted every 10 ms.
            degrees = 45;
            postInvalidateDelayed(10, (int) aRoundRect.left,(int) aRoundRect.top,(int) aRoundRect.right,(int)aRoundRect.bottom);
        }
    }


    /**
     * 外部的进度设置 大于 max/2 才开始画第二线
     */
    public void setProgress(float progress){
        this.progress = progress;
        // Below half of max the progress walks topPath: with max 1000, progress 250 gives currFps
        // at half its length.
        if (progress< max/2){
            pathMeasure.setPath(topPath, false);
            loadOneLine = 0;
            fpsCount = pathMeasure.getLength();
            currFps = (progress/ (max/2))*fpsCount;
            stopAnimation();
        }else if(progress>= max){
            // At or above max, startAnimation switches to stage 2 and starts the spin; currFps
            // keeps its last value.
            startAnimation();
        }else if(progress> max/2){
            //进度画完 即可画第二线条
            pathMeasure.setPath(centerPath, false);
            // Above half of max it walks centerPath: progress 750 of 1000 gives currFps = length ×
            // 250/500, half the clock arc.
            loadOneLine = 1;
            fpsCount = pathMeasure.getLength();
            currFps = fpsCount* (progress - max/2)/ (max/2);
            stopAnimation();
        }
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * Stage 2 makes onDraw draw both outlines whole; the spin continues until stopAnimation or
     * reset clears the flag.
     */
    public void startAnimation(){
        isOpenAnimation = true;
        loadOneLine = 2;
        postInvalidate();
    }

    /**
     * Clears only the spin flag; the stage stays as it was until setProgress picks a new one.
     */
    public void stopAnimation(){
        isOpenAnimation = false;
        postInvalidate();
    }

    /**
     * Returns to stage 0 with nothing drawn; the progress field and the outlines built in
     * onMeasure are kept.
     */
    public void reset(){
        isOpenAnimation = false;
        currOnePath.reset();
        currTwoPath.reset();
        currFps = 0;
        fpsCount = 1;
        loadOneLine = 0;
        postInvalidate();
    }


    /**
     * Builds the paints, points and paths; the stroke widths set here are replaced on the first
     * measure.
     */
    private void init(){
        mPaint = new Paint();
        endPoint = new PointF();
        startPoint = new PointF();
        mPaint.setColor(Color.parseColor(linColor));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(linStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mRoundPaint = new Paint();
        mRoundPaint.setColor(Color.parseColor(centerColor));
        mRoundPaint.setAntiAlias(true);
        mRoundPaint.setStyle(Paint.Style.FILL);
        mRoundPaint.setStrokeWidth(linStrokeWidth/2);

        pathMeasure = new PathMeasure();
        topPath = new Path();
        currOnePath = new Path();
        centerPath = new Path();
        currTwoPath = new Path();
    }
}
