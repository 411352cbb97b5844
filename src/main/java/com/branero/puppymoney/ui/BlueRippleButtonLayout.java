/*
 * Wraps a transparent Button in a MaterialRippleLayout to make a styled button, reading its
 * colours, text size, corner radius, text and ripple switch from XML attributes in the
 * constructor. initView builds the button and ripple wrapper and adds the wrapper as this layout's
 * child. setEnabled swaps the background and toggles the wrapper. startCoolDown disables the view
 * and counts down on a Timer thread, passing text changes to a Handler, then puts the original
 * text back and re-enables the view. Clicks reach the caller through the ripple wrapper.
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
 * ClassName: [BlueRippleButtonLayout]
 * Description: 自定义带点击效果的蓝色按钮
 */
public class BlueRippleButtonLayout extends FrameLayout {
    private Button button;
    private RectF rect;
    private ViewClickListener onclick;
    private MaterialRippleLayout layout;
    private boolean isCoolDown = false;// 当前按钮是否在倒计时
    private int coolDownCount = 0; // 冷却剩余的秒数
    private String enableColor, startString, endString;

    private float button_textSize;
    private float button_corner_radius;
    private int button_down_color;
    private int button_up_color;
    private int button_text_down_color;
    private int button_text_up_color;
    private boolean button_is_open_ripple;
    private String button_text;

    public BlueRippleButtonLayout(Context context) {
        this(context, null);
    }

    public BlueRippleButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlueRippleButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position in the styleable: dimensions come back in pixels, and
        // the text colours take index 5 for down and 4 for up.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BlueRippleButtonLayout);
        button_textSize = a.getDimension(0, 12);
        button_corner_radius = a.getDimension(1, 5);
        button_down_color = a.getColor(2, 0xff87cfe8);
        button_up_color = a.getColor(3, 0xff87cfe8);
        button_text_down_color = a.getColor(5, 0xff87cfe8);
        button_text_up_color = a.getColor(4, 0xffabd800);
        button_is_open_ripple = a.getBoolean(6, true);
        button_text = a.getString(7);
        a.recycle();

        // The button must exist before the background is set, since the rest of the class reaches
        // it through the button and layout fields.
        initView();

        setBackgroundResource(R.drawable.blue_round_button);
    }

    /**
     * Overloads the platform setBackground(Drawable) with a resource-id form that just forwards to
     * setBackgroundResource.
     */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Rounded buttons (radius above 0) switch between drawable resources; square ones use the
        // up colour when enabled and the down colour when disabled.
        if (enabled) {
            if (button_corner_radius > 0) {
                setBackgroundResource(R.drawable.blue_round_button);
            } else {
                setBackgroundColor(button_up_color);// 设置背景固定颜色
            }
            layout.setEnabled(true);
        } else {
            if (button_corner_radius > 0) {
                setBackgroundResource(R.drawable.r_button_gray);
            } else {
                setBackgroundColor(button_down_color);// 设置背景固定颜色
            }
            layout.setEnabled(false);
        }
        // Called last so the view's own enabled flag matches the background and ripple state just
        // set.
        super.setEnabled(enabled);
    }

    public void setText(String str) {
        if (button != null) {
            button.setText(str);
        }
    }

    public void setTextColor(int textColor) {
        if (button != null) {
            button.setTextColor(textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Holds the bounds in the parent's coordinates, as onLayout gives them.
        rect = new RectF(left, top, right, bottom);
    }

    private void initView() {
        button = new Button(getContext());
        button.setTextColor(button_text_up_color);
        button.setBackgroundColor(Color.TRANSPARENT);

        // setTextSize(float) treats its value as sp, so the pixel dimension read from attributes
        // is turned back into sp to keep the intended size.
        button.setTextSize(DisplayUtils.pxToSp(getContext(), button_textSize));


        button.setPadding(0, 0, 0, 0);
        button.setText(button_text);
        button.setIncludeFontPadding(false);
        button.setFocusable(false);
        button.setFocusableInTouchMode(false);
        button.setLayoutParams(new ViewGroup.LayoutParams(getMeasuredWidth(), getMeasuredHeight()));

        // layout is assigned in both branches because the lines below and setEnabled and
        // setOnClickListener use it unconditionally; with the ripple off it draws nothing.
        if (button_is_open_ripple) {
            layout = MaterialRippleLayout.on(button)
                    .rippleColor(0xff000000)
                    .rippleAlpha(0.1f)
                    .rippleDuration(200)
                    .rippleRoundedCorners((int) button_corner_radius)
                    .rippleDelayClick(true)
                    .rippleOverlay(true)
                    .create();
        } else {
            layout = MaterialRippleLayout.on(button)
                    .rippleAlpha(0f)
                    .rippleRoundedCorners((int) button_corner_radius)
                    .rippleDelayClick(false)
                    .create();
        }

        layout.setPadding(0, 0, 0, 0);
        setPadding(0, 0, 0, 0);
        addView(layout);
    }

    /**
     * Being synchronized and checking isCoolDown together mean a call made while a countdown is
     * running does nothing. Example with time 3: the text shows 3 at once; ticks at about 60, 1060
     * and 2060 ms show 2, 1 and 0; the tick at about 3060 ms sees 0, restores the view and stops
     * the timer.
     */
    public synchronized void startCoolDown(String startString, int time, String endString) {
        if (!isCoolDown) {
            isCoolDown = true;
            // The current label is kept before it is replaced, so message 2 can put it back.
            final String normalTxt = button.getText().toString();
            setEnabled(false);
            coolDownCount = time;
            // startString and endString here are the parameters, which hide the fields of the same
            // name.
            button.setText(startString + coolDownCount + endString);
            // TimerTask.run runs on the Timer's own thread, and views may only be changed on the
            // thread that owns them. The Handler is built on the calling thread, so messages are
            // handled there: what 1 redraws the count, and what 2 ends the countdown.
            final Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            button.setText(startString + coolDownCount + endString);
                            break;
                        case 2:
                            setEnabled(true);
                            button.setText(normalTxt);
                            break;
                        default:
                            break;
                    }
                }
            };
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (coolDownCount > 0) {
                        coolDownCount--;
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                        timer.cancel();
                        // The flag is cleared on the timer thread once the count reaches 0.
                        isCoolDown = false;
                    }
                }
            }, 60, 1000);
        }
    }

    public boolean getIsCoolDown() {
        return isCoolDown;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting lets every touch reach the ripple wrapper and its button first.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes any touch that reaches this view itself, so it is never passed up to the
        // parent.
        return true;
    }

    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        // The listener goes on the ripple layout, so with rippleDelayClick the click fires after
        // the ripple animation; it is told of this view, whose id the screens switch on.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(BlueRippleButtonLayout.this);
            }
        });
    }
}
