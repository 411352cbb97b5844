/*
 * A year-and-month picker made of two wheels that onFinishInflate inflates and wires to listeners.
 * setDate fills the wheels and posts messages to a Handler, which then sets the wheel positions
 * from mYear and mMonth. When a selection ends, the listeners update mYear or mMonth and post
 * title and day updates through the same Handler. The title update does nothing, and the day
 * update only clamps mDay. getSelectTime reads the wheels' current texts. The hosting context must
 * be an Activity, because onFinishInflate casts it.
 */
package com.branero.puppymoney.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.branero.puppymoney.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WLQQTimePicker extends LinearLayout {
    /**
     * The year wheel covers 2014 to 2020 inclusive, extended to the set date's year when later; a
     * date before 2014 gives a year index outside the wheel.
     */
    private final int START_YEAR = 2014, END_YEAR = 2020;
    private WheelView mWheelYear, mWheelMonth;
    private Activity mContext;
    /**
     * mMonth is 0-based like Calendar.MONTH, and mDay is 1-based.
     */
    private int mHour, mDay, mMonth, mYear;
    /**
     * updateDay resets an out-of-range day to this index plus 1, which is day 1 while the index
     * stays 0.
     */
    private int mDefaultDayWhellIndex = 0;
    private Calendar mCalendar;
    private static final int UPDATE_TITLE_MSG = 0x111;
    private static final int UPDATE_WHEEL = 0x112;
    private static final int UPDATE_UpdateDay_MSG = 0x113;

    public static final String PICKED_TIME_EXT = "picked_time";

    public WLQQTimePicker(Context context) {
        this(context, null);
    }

    /**
     * Returns the year and month texts exactly as listed by getYearData and getMonthData. It needs
     * onFinishInflate to have run, or the wheels are null.
     */
    public String[] getSelectTime() {
        return new String[]{mWheelYear.getSelectedText(), mWheelMonth.getSelectedText()};
    }

    /**
     * Runs on the looper of the thread that created the view, so updates posted from setDate apply
     * after setDate returns, in the order they were sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TITLE_MSG:
                    updateTitle();
                    break;
                case UPDATE_WHEEL:
                    updateWheel();
                    break;
                case UPDATE_UpdateDay_MSG:
                    updateDay(mMonth);
                    break;
                default:
                    break;
            }
        }
    };

    private WheelView.OnSelectListener mYearListener = new WheelView.OnSelectListener() {


        @Override
        public void endSelect(final int id, final String text) {
            // Wheel index 0 is START_YEAR, so index 3 gives 2017.
            mYear = id + START_YEAR;
            mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        }

        @Override
        public void selecting(final int id, final String text) {

        }
    };

    private WheelView.OnSelectListener mMonthListener = new WheelView.OnSelectListener() {


        @Override
        public void endSelect(final int id, final String text) {
            // The wheel index is used directly as a 0-based month, so index 0 is January. The day
            // is then rechecked against the new month's length.
            mMonth = id;
            mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
            mHandler.sendEmptyMessage(UPDATE_UpdateDay_MSG);
        }

        @Override
        public void selecting(final int id, final String text) {

        }
    };

    private WheelView.OnSelectListener mDayListener = new WheelView.OnSelectListener() {


        @Override
        public void endSelect(final int id, final String text) {
            // Wheel index 0 is day 1.
            mDay = id + 1;
            mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        }

        @Override
        public void selecting(final int id, final String text) {

        }
    };

    private WheelView.OnSelectListener mHourListener = new WheelView.OnSelectListener() {


        @Override
        public void endSelect(final int id, final String text) {
            mHour = id;
            mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        }

        @Override
        public void selecting(final int id, final String text) {

        }
    };

    public WLQQTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Throws ClassCastException when the view is inflated with a context that is not an
        // Activity.
        mContext = (Activity) getContext();
        LayoutInflater.from(mContext).inflate(R.layout.time_picker, this);
        mWheelYear = (WheelView) findViewById(R.id.year);
        mWheelMonth = (WheelView) findViewById(R.id.month);
        mWheelYear.setOnSelectListener(mYearListener);
        mWheelMonth.setOnSelectListener(mMonthListener);
    }

    /**
     * Starts from the current date with only the month replaced, so February's length follows the
     * current year, not mYear. Example: mDay 31 with month 3 (April, 30 days) resets mDay to 1.
     */
    private void updateDay(final int month) {
        final Calendar g = Calendar.getInstance();
        g.set(Calendar.MONTH, month);
        final int days = g.getActualMaximum(Calendar.DATE);
        if (mDay > days) {
            mDay = mDefaultDayWhellIndex + 1;
        }

    }


    public void setDate(final long date) {
        // The year and month are read from the timestamp in the default time zone.
        mCalendar = Calendar.getInstance(Locale.CHINA);
        mCalendar.setTimeInMillis(date);
        mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH);
        // Built after mYear is set, so the list extends to cover a year later than END_YEAR.
        mWheelYear.setData(getYearData());
        mWheelMonth.setData(getMonthData());
        mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        // Posted after both lists are set, so setDefault runs on wheels that already hold their
        // data.
        mHandler.sendEmptyMessage(UPDATE_WHEEL);
    }


    private void updateTitle() {
    }

    private void updateWheel() {
        // Converts the year to a wheel index, so 2018 gives index 4.
        mWheelYear.setDefault(mYear - START_YEAR);
        mWheelMonth.setDefault(mMonth);
    }

    private ArrayList<String> getYearData() {
        final ArrayList<String> data = new ArrayList<>();
        // Runs to the larger of END_YEAR and mYear: 2014 to 2020 gives 7 entries, and an mYear of
        // 2023 gives 10.
        for (int i = START_YEAR; i <= Math.max(END_YEAR, mYear); i++) {
            data.add(i + "年");
        }
        return data;
    }


    private ArrayList<String> getMonthData() {
        final ArrayList<String> data = new ArrayList<>();
        // Twelve entries, where index i-1 holds month i, which matches the 0-based mMonth.
        for (int i = 1; i <= 12; i++) {
            data.add(i + "月");
        }
        return data;
    }
}
