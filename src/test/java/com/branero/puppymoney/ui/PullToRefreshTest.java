package com.branero.puppymoney.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.NewsNoticeActivity;
import com.branero.puppymoney.view.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Pull-to-refresh as the screens use it, pulled with a finger's touch events: the home page (a
 * PullToRefreshScrollView, pull at the top only) and the notice list (a PullToRefreshListView,
 * both ends).
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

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
    public void homePullAtTopReloadsAndCompletesPullAtBottomDoesNothing() throws Exception {
        Activity main = AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1000);
        PullToRefreshScrollView home = main.findViewById(R.id.scroll_main);

        drag(home, 0, 300);
        assertTrue(home.isRefreshing());
        assertTrue(AppRunner.texts(home).contains("正在刷新..."));

        // the home page's loads answer and end the refresh; the header goes back up
        AppRunner.run(3000);
        assertFalse(home.isRefreshing());
        assertEquals(0, home.getScrollY());
        assertTrue(AppRunner.texts(home).contains("下拉刷新"));

        // at the bottom of the page a pull up only scrolls: this view pulls from the top only
        ScrollView inner = home.getRefreshableView();
        inner.scrollTo(0, inner.getChildAt(0).getHeight());
        drag(home, home.getHeight() - 10, home.getHeight() - 310);
        assertFalse(home.isRefreshing());
        assertEquals(0, home.getScrollY());
    }

    @Test
    public void noticeListPullAtBottomAsksForTheNextPage() throws Exception {
        Activity news = AppRunner.start(new Intent(app, NewsNoticeActivity.class));
        AppRunner.run(1000);
        PullToRefreshListView notices = news.findViewById(R.id.ptrl_notice);
        assertEquals(3, notices.getRefreshableView().getCount());

        // the rows do not all fit: a first swipe scrolls the list to its end, the next one pulls
        drag(notices, notices.getHeight() - 10, notices.getHeight() - 310);
        AppRunner.run(500);
        assertFalse(notices.isRefreshing());
        drag(notices, notices.getHeight() - 10, notices.getHeight() - 310);
        assertTrue(notices.isRefreshing());
        assertTrue(AppRunner.texts(notices).contains("正在加载..."));

        // page 2 is asked for: the stand-in has only the 3 notices of page 1
        AppRunner.run(2000);
        assertFalse(notices.isRefreshing());
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        assertEquals(3, notices.getRefreshableView().getCount());
    }

    /** The bid lists' pull image, measured again at another size, draws only the outline of that size. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pullImageMeasuredAgainDrawsOnlyItsNewOutline() {
        DogLogView remeasured = new DogLogView(app);
        int small = View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY);
        remeasured.measure(small, small);
        assertTrue(drawn(remeasured).sameAs(drawn(new DogLogView(app))));
    }

    @Test
    public void pullImageInAScrollingParentTakesItsSizeFromTheExactSide() {
        DogLogView inScroll = new DogLogView(app);
        inScroll.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(220, inScroll.getMeasuredHeight());
    }

    /** The image measured and laid out at 240 wide, its progress at 400 of 1000 (part of the first outline), drawn. */
    private static Bitmap drawn(DogLogView view) {
        int size = View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setProgress(400);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A finger down at fromY, moved in small steps to toY and lifted, in the middle of the view. */
    private static void drag(View view, float fromY, float toY) {
        float x = view.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        AppRunner.touch(view, down, MotionEvent.ACTION_DOWN, x, fromY);
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            AppRunner.touch(view, down, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / steps);
        }
        AppRunner.touch(view, down, MotionEvent.ACTION_UP, x, toY);
    }
}
