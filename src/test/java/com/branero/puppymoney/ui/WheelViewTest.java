package com.branero.puppymoney.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.AddressActivity;
import com.branero.puppymoney.view.activity.mind.LookPastActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The wheels as the screens use them, turned with a finger's touch events: the period filter of
 * the past-debts screen (LookPastActivity's SingleSelectDialog) and the linked province, city and
 * county wheels (ScrollerNumberPicker) of the address screen's region dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.freshInstall();
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    @Test
    public void periodWheelStopsOnTheRowInTheMiddleAfterADragOrAFlick() throws Exception {
        Activity past = AppRunner.start(new Intent(app, LookPastActivity.class)
                .putExtra("period", 5).putExtra("appointId", "1"));
        AppRunner.click(past.findViewById(R.id.right_tv));
        Dialog filter = ShadowDialog.getLatestDialog();
        WheelView wheel = filter.findViewById(R.id.whellView);
        AppRunner.run(200);
        assertEquals("钱钱智投第1期", wheel.getSelectedText());

        // 1.6 rows up and let go slowly: the wheel settles on the row nearest the middle, the third
        turn(wheel, 1.6f);
        frames(filter.getWindow().getDecorView(), 500);
        assertEquals("钱钱智投第3期", wheel.getSelectedText());

        // a quick flick of half a row: the wheel runs on past the finger and stops on the last row
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, app.getResources().getDisplayMetrics());
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(wheel, down, MotionEvent.ACTION_DOWN, x, y, 10);
        touch(wheel, down, MotionEvent.ACTION_MOVE, x, y - row / 4, 10);
        touch(wheel, down, MotionEvent.ACTION_UP, x, y - row / 2, 0);
        assertEquals("钱钱智投第3期", wheel.getSelectedText());
        frames(filter.getWindow().getDecorView(), 1000);
        assertEquals("钱钱智投第5期", wheel.getSelectedText());

        AppRunner.click(filter.findViewById(R.id.confirm));
        assertFalse(filter.isShowing());
    }

    @Test
    public void regionWheelsFollowTheChosenProvinceAndCityAndFillTheAddress() throws Exception {
        Activity address = AppRunner.start(new Intent(app, AddressActivity.class));
        AppRunner.click(address.findViewById(R.id.rl_address));
        Dialog regions = ShadowDialog.getLatestDialog();
        AppRunner.run(200);
        WheelView province = regions.findViewById(R.id.province);
        WheelView city = regions.findViewById(R.id.city);
        WheelView county = regions.findViewById(R.id.couny);

        // two provinces on: the city and county wheels show that province's once it has stopped
        turn(province, 2);
        frames(regions.getWindow().getDecorView(), 500);
        assertEquals("浙江省", province.getSelectedText());
        assertEquals("杭州市", city.getSelectedText());
        assertEquals("上城区", county.getSelectedText());

        turn(city, 1);
        frames(regions.getWindow().getDecorView(), 500);
        assertEquals("宁波市", city.getSelectedText());
        assertEquals("海曙区", county.getSelectedText());

        AppRunner.click(regions.findViewById(R.id.confirm));
        assertEquals("浙江省\t宁波市\t海曙区", ((TextView) address.findViewById(R.id.tv_address)).getText().toString());

        // opened again and cancelled: the region chosen before stays
        AppRunner.click(address.findViewById(R.id.rl_address));
        AppRunner.run(200);
        AppRunner.click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertEquals("浙江省\t宁波市\t海曙区", ((TextView) address.findViewById(R.id.tv_address)).getText().toString());
    }

    /** A finger moves the wheel up by the given rows, slowly, and lets go without a flick. */
    private static void turn(WheelView wheel, float rows) {
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, wheel.getResources().getDisplayMetrics());
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        int steps = Math.round(rows * 10);
        touch(wheel, down, MotionEvent.ACTION_DOWN, x, y, 50);
        for (int i = 1; i <= steps; i++) {
            touch(wheel, down, MotionEvent.ACTION_MOVE, x, y - row * i / 10, i < steps ? 50 : 500);
        }
        touch(wheel, down, MotionEvent.ACTION_UP, x, y - row * rows, 0);
    }

    /** Lets time pass frame by frame and draws the window at each, as the screen would (Robolectric draws none). */
    private static void frames(View root, long millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /** One touch event at the current time, then the given time passes. */
    private static void touch(WheelView wheel, long down, int action, float x, float y, long thenMillis) {
        AppRunner.touch(wheel, down, action, x, y);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(thenMillis, TimeUnit.MILLISECONDS);
    }
}
