package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.record.MyInvestActivity;
import com.branero.puppymoney.view.activity.user.TotalProfitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The account tab (OPT 205, 10030, 2313) and my investments (OPT 177, 204, 250, 421, 423): each
 * job as the user runs it against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.loggedIn();
        StartSupport.earlierRun(app);
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    /** The main screen with the account tab shown. */
    private FragmentActivity accountTab() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1500);
        MainScreenTest.tapTab(main, "账户");
        AppRunner.run(1500);
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the account menu's entry with this name and starts the screen it asks for. */
    private Activity menu(FragmentActivity main, String name) throws Exception {
        GridView grid = main.findViewById(R.id.gv_account);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppRunner.texts(grid.getChildAt(i)).contains(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return AppRunner.start(AppRunner.waitForNext(main, 2000));
    }

    @Test
    public void accountTabShowsTheAssets() throws Exception {
        FragmentActivity main = accountTab();

        assertEquals("19,143.29", text(main, R.id.tv_acc_sums));
        assertEquals("10,000.00", text(main, R.id.tv_acc_yue));
        assertEquals("9,143.29", text(main, R.id.tv_acc_sum_duein));
        assertEquals("143.29", text(main, R.id.tv_acc_duein));
        assertEquals("131.10", text(main, R.id.tv_acc_lucre));
        assertEquals("8,888.00", text(main, R.id.tv_acc_gold));
        assertTrue(text(main, R.id.tv_acc_next_money), text(main, R.id.tv_acc_next_money).startsWith("月度有奖冲档还差10000"));
    }
}
