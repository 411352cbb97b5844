package com.branero.puppymoney.view.activity.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.InvestmentRecordActivity;
import com.branero.puppymoney.view.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.util.List;

import backend.BackendServer;

/**
 * The product tab (A03): the 金鹅宝 list, a bid's detail and buying it against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.loggedIn();
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    /** The detail screen of a bid, as the list starts it. */
    private Activity detail(String bidId) throws Exception {
        Activity detail = AppRunner.start(new Intent(app, BidDetailActivity.class).putExtra("bidId", bidId));
        AppRunner.until(() -> !((TextView) detail.findViewById(R.id.center_tv)).getText().toString().isEmpty(), 5000);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown dialog that holds a view with this id. */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static JsonObject row(JsonObject state, String key, int index) {
        return state.getAsJsonArray(key).get(index).getAsJsonObject();
    }

    @Test
    public void jebListOpensTheTappedBid() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1000);
        View bar = main.findViewById(R.id.mainTabBar);
        ((View) AppRunner.findText(bar, "出借").getParent()).performClick();
        AppRunner.run(300);
        Fragment money = main.getSupportFragmentManager().findFragmentByTag("出借");
        ((ViewPager) money.getView().findViewById(R.id.pager)).setCurrentItem(1);
        AppRunner.run(1500);
        ListView list = null;
        for (Fragment page : money.getChildFragmentManager().getFragments()) {
            if (page.getClass().getSimpleName().equals("JMoneyFragment")) {
                list = page.getView().findViewById(R.id.swipe_target);
            }
        }
        ListView bids = list;
        AppRunner.until(() -> bids.getAdapter().getCount() > 3, 5000);
        // The open bid, the end row, the sold-out bid, the footer.
        assertEquals(4, bids.getAdapter().getCount());
        bids.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        bids.layout(0, 0, 720, 4000);
        List<String> shown = AppRunner.texts(bids);
        assertTrue(shown.toString(), shown.contains("金鹅宝 JEB-001") && shown.contains("金鹅宝 JEB-000"));

        bids.performItemClick(bids.getChildAt(0), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BidDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11001", next.getStringExtra("bidId"));
    }

    @Test
    public void buyingABidTakesTheBalanceAndShowsTheSuccessPage() throws Exception {
        Activity detail = detail("11001");
        assertEquals("金鹅宝 JEB-001", text(detail, R.id.center_tv));
        assertEquals("立即出借", AppRunner.texts(detail.findViewById(R.id.login)).get(0));

        ((EditText) detail.findViewById(R.id.et_money)).setText("1000");
        AppRunner.run(1500);
        assertEquals("加息1.0%", text(detail, R.id.tv_jiaxiquan));
        AppRunner.tap(detail.findViewById(R.id.login));
        AppRunner.until(() -> dialogWith(R.id.btn_pos) != null, 5000);
        Dialog pay = dialogWith(R.id.btn_pos);
        assertNotNull(ShadowToast.getTextOfLatestToast(), pay);
        pay.findViewById(R.id.btn_pos).performClick();
        Intent next = AppRunner.waitForNext(detail, 5000);

        assertEquals(InvestmentRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("出借成功", ShadowToast.getTextOfLatestToast());
        JsonObject state = BackendServer.store().json();
        assertEquals(9000.0, row(state, "users", 0).get("balance").getAsDouble(), 0.001);
        assertEquals(199000.0, row(state, "bids", 2).get("invest_amount").getAsDouble(), 0.001);
        assertEquals(1, row(state, "volumes", 0).get("used").getAsInt());
        JsonObject buy = row(state, "invests", 3);
        assertEquals("1001", buy.get("userId").getAsString());
        assertEquals(1000.0, buy.get("amount").getAsDouble(), 0.001);
    }
}
