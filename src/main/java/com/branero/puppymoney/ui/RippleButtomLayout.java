/*
 * A rounded or flat button container that wraps a plain `Button` in a `MaterialRippleLayout` and
 * can lock itself for a countdown. The constructor reads styled attributes and then builds the
 * inner button and ripple layout. `setEnabled` swaps the background and enables or disables the
 * ripple layout together with itself. `startCoolDown` disables the view and lets a `Timer` count
 * down once per second, posting each text update through a `Handler` to the thread that called it,
 * then restores the text and re-enables the view at zero. Clicks are taken by the ripple layout
 * and reported as coming from this view.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.branero.puppymoney.R;
import com.branero.puppymoney.callback.ViewClickListener;
import com.branero.puppymoney.util.DisplayUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 可以点击时间的ripple
 */
public class RippleButtomLayout extends FrameLayout {
    /**
     * Set to this view's bounds, in the parent's coordinates, on every layout pass.
     */
    private RectF rect;

    private Button button;// button

    private float cardCornerRadiu;//边角
    /**
     * The button colours are the background used when the view is disabled (down) or enabled (up)
     * and the corners are square. `text_up` is the inner button's text colour.
     */
    private int button_down;
    private int button_up;
    private int text_down;
    private int text_up;
    private float textSize_float;
    private String enableColor;// button可用色
    private String startString;// 开始数字
    private String endString;// 结束数字
    private boolean is_open_ripple;
    private String text;
    private ViewClickListener onclick;
    /**
     * Set while a countdown runs, so a second `startCoolDown` call does nothing. It is cleared
     * from the timer thread when the count reaches zero.
     */
    private boolean isCoolDown = false;
    /**
     * Seconds still to show. It is written by the timer thread and read in the handler when a text
     * update is posted.
     */
    private int coolDownLeft = 0;

    private MaterialRippleLayout layout;

    public RippleButtomLayout(Context context) {
        this(context, null, 0);
    }

    public RippleButtomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleButtomLayout(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RippleButtomLayout);
        // The attributes are read by index in the `RippleButtomLayout` styleable. `initView` must
        // run after all of them are read, because it uses the text size, colours, corner radius,
        // ripple flag and text.
        textSize_float = typedArray.getDimension(1,
                12);
        cardCornerRadiu = typedArray.getDimension(
                0, 5);
        button_down = typedArray.getColor(2, -7876632);
        button_up = typedArray.getColor(3, -7876632);
        text_down = typedArray.getColor(5, -7876632);
        text_up = typedArray.getColor(4, -5515264);
        is_open_ripple = typedArray.getBoolean(6, true);
        text = typedArray.getString(7);
        typedArray.recycle();
        initView();
        // A corner radius above zero uses the rounded drawable; zero or less uses the plain
        // enabled colour.
        if (cardCornerRadiu > 0)
            setBackgroundResource(R.drawable.r_button);
        else
            setBackgroundColor(button_up);
    }

    public void setBackground(int res) {
        setBackgroundResource(res);
    }

    /**
     * Swaps the background to match the state, using the same radius rule as the constructor, and
     * turns the ripple layout on or off. The ripple layout is what receives clicks, so disabling
     * it is what stops clicks from reaching the listener.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            if (cardCornerRadiu > 0)
                setBackgroundResource(R.drawable.r_button);
            else
                setBackgroundColor(button_up);
            layout.setEnabled(true);
        } else {
            if (cardCornerRadiu > 0)
                setBackgroundResource(R.drawable.r_button_white);
            else
                setBackgroundColor(button_down);
            layout.setEnabled(false);
        }
        super.setEnabled(enabled);
    }

    public void setText(String str) {
        if (button != null)
            button.setText(str);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        rect = new RectF(left, top, right, bottom);

    }

    private void initView() {

        button = new Button(getContext());
        button.setTextColor(text_up);
        button.setBackgroundColor(Color.TRANSPARENT);
        // `getDimension` returns pixels, while `setTextSize(float)` takes sp, so the value is
        // converted first.
        button.setTextSize(DisplayUtils.pxToSp(getContext(), textSize_float));
        button.setPadding(0, 0, 0, 0);
        button.setText(text);
        button.setIncludeFontPadding(false);
        button.setFocusable(false);
        button.setFocusableInTouchMode(false);
        // The layout params are taken from the measured size at construction time.
        button.setLayoutParams(new ViewGroup.LayoutParams(getMeasuredWidth(),
                getMeasuredHeight()));
        // With the ripple on, the click gets a black ripple at 10% alpha over 200 ms, with the
        // click delayed until the ripple plays. With the ripple off, the alpha is zero, so the
        // button still sits inside a ripple layout but shows no ripple.
        if (is_open_ripple)
            layout = MaterialRippleLayout.on(button).rippleColor(Color.BLACK)
                    .rippleAlpha(0.10f).rippleDuration(200)
                    .rippleRoundedCorners((int) cardCornerRadiu)
                    .rippleDelayClick(true).rippleOverlay(true).create();
        else
            layout = MaterialRippleLayout.on(button).rippleAlpha(0f)
                    .rippleRoundedCorners((int) cardCornerRadiu).create();
        layout.setPadding(0, 0, 0, 0);
        setPadding(0, 0, 0, 0);
        addView(layout);
    }

    /**
     * 开始倒计时
     *
     * @param startString 进行中的完整内容，包括开头，如：“开始（20）点击”中，start为“开始（”
     * @param seconds     倒数数字
     * @param endString   进行中的完整内容，包括结尾，如：“开始（20）点击”中，end为“）点击”
     */
    public synchronized void startCoolDown(final String startString,
                                           final int seconds, final String endString) {
        // Checked and set inside a `synchronized` method, so two overlapping calls cannot both
        // start a timer.
        if (isCoolDown)
            return;
        isCoolDown = true;
        // Saves the current label so that message 2 can put it back when the countdown ends.
        final String normalTxt = button.getText().toString();
        // Disables the view for the whole countdown, which also disables the ripple layout and
        // swaps in the disabled background.
        this.setEnabled(false);
        coolDownLeft = seconds;// 秒数
        button.setText(startString + coolDownLeft + endString);
        // The `Handler` is bound to the calling thread's looper, so this method must be called
        // from a thread with a looper, such as the UI thread. The timer's background thread then
        // changes the button only through these messages.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        button.setText(startString + coolDownLeft + endString);
                        break;
                    case 2:
                        RippleButtomLayout.this.setEnabled(true);
                        button.setText(normalTxt);
                        break;
                }
            }
        };
        final Timer timer = new Timer();
        // First tick after 60 ms, then every 1000 ms. With `seconds` = 3, the text reads 3, then 2
        // at 60 ms, 1 at 1060 ms and 0 at 2060 ms. At 3060 ms the else branch restores the label.
        // With `seconds` = 0, the label is restored at the first tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (coolDownLeft > 0) {
                    coolDownLeft -= 1;
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                    // Cancels the timer from within its own task, so no further ticks run.
                    // `isCoolDown` is cleared afterwards, so a new countdown can start.
                    timer.cancel();
                    isCoolDown = false;
                }
            }
        }, 60, 1000);
    }

    public boolean getIsCoolDown() {
        return this.isCoolDown;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Never intercepts, so touches always reach the ripple layout, which handles the clicks.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Consumes any touch that the children did not handle, so it does not pass up to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        // The click comes from the ripple layout; the listener is told of this view, whose id the
        // screens switch on.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(RippleButtomLayout.this);
            }
        });
    }


}
