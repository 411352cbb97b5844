package com.branero.puppymoney.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.LockActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.mode.bean.Personal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gesture-password grid on the screen that sets the password (LockActivity, pass 2), drawn
 * with a finger's touch events.
 */
@RunWith(RobolectricTestRunner.class)
public class Lock9ViewTest {

    private Application app;

    @Before
    public void clearState() {
        app = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance(app).getEditor().clear().commit();
        Personal.clearInfo(app);
        AppRunner.deviceCrypto();
    }

    @After
    public void destroyScreens() {
        AppRunner.destroyAll();
    }

    @Test
    public void drawnPatternIsReportedWithTheSkippedDots() throws Exception {
        Activity lock = AppRunner.start(new Intent(app, LockActivity.class).putExtra("pass", 2));
        Lock9View grid = lock.findViewById(R.id.lock_9_view);
        TextView point = lock.findViewById(R.id.tv_point);

        // 1 to 3 passes over 2: three dots are too few
        draw(grid, 1, 3);
        // After this rejection the screen stays on pass 2 and waits for a new drawing.
        assertEquals("至少连接4个点，请重新绘制", point.getText().toString());

        // 1 -> 9 takes 5 on the diagonal, 9 -> 7 takes 8, 7 -> 3 crosses 5 again, already taken
        draw(grid, 1, 9, 7, 3);
        assertEquals("再次绘制图案进行确认", point.getText().toString());
        // The saved pattern lists dots in the order they were taken, with each skipped dot placed
        // between its neighbours: 1,5,9,8,7,3. The second crossing of 5 adds nothing.
        assertEquals("159873", AppPrefs.getPass(lock));
    }

    /** A finger down on the first dot (1..9, row by row), straight to each next dot, and up on the last. */
    public static void draw(Lock9View grid, int... dots) {
        // Width alone sets the cell size for both axes, so the grid is taken as square.
        float cell = grid.getWidth() / 3f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dot n lies in column (n-1)%3 and row (n-1)/3, at the cell's centre. Dot 6 is column
            // 2, row 1, at (2.5, 1.5) cells.
            float x = ((dots[i] - 1) % 3 + 0.5f) * cell;
            float y = ((dots[i] - 1) / 3 + 0.5f) * cell;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Every event carries the same down time, so together they form one gesture.
            AppRunner.touch(grid, down, action, x, y);
            if (i == dots.length - 1) {
                // The lift is on the last dot's point, after the move that reaches it.
                AppRunner.touch(grid, down, MotionEvent.ACTION_UP, x, y);
            }
        }
    }
}
