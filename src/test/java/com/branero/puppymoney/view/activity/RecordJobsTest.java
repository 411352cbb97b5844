package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.view.activity.record.CapitalRecordActivity;
import com.branero.puppymoney.view.activity.record.MyIntegralActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The records: capital flow (OPT 10051) with its filter and repayment detail, points and
 * exchanges (OPT 223, 255, 278).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.loggedIn();
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    @Test
    public void capitalRecordsListFilterAndShowTheRepaymentDetail() throws Exception {
        Activity records = AppRunner.start(new Intent(app, CapitalRecordActivity.class));
        AppRunner.run(1000);
        ListView list = AccountJobsTest.list(records, R.id.lv_data);
        List<String> rows = AccountJobsTest.rows(list);
        assertEquals(rows.toString(), 8, list.getAdapter().getCount());
        assertTrue(rows.toString(), rows.indexOf("出借-零存宝 LC-001") < rows.indexOf("充值"));
        assertTrue(rows.toString(), rows.contains("-1042.00") && rows.contains("+20000.00"));

        AppRunner.findText(records.getWindow().getDecorView(), "筛选").performClick();
        PopupWindow filter = shadowOf(app).getLatestPopupWindow();
        GridView types = filter.getContentView().findViewById(R.id.gv_filter);
        types.performItemClick(null, 3, 3);
        AppRunner.run(1000);
        assertEquals(1, list.getAdapter().getCount());
        AccountJobsTest.row(list, "回款-散标 SP-001").findViewById(R.id.iv_detail).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("2000.00元", ((TextView) detail.findViewById(R.id.tv_receiveCorpus)).getText().toString());
        assertEquals("30.00元", ((TextView) detail.findViewById(R.id.tv_receiveInterest)).getText().toString());
    }

    @Test
    public void pointsAndExchangeRecordsOpenFromMyPoints() throws Exception {
        Activity mine = AppRunner.start(new Intent(app, MyIntegralActivity.class));
        mine.findViewById(R.id.right_tv).performClick();
        Activity records = AppRunner.start(AppRunner.waitForNext(mine, 1000));
        AppRunner.run(1000);
        List<String> points = AccountJobsTest.rows(records.findViewById(R.id.list_score));
        assertTrue(points.toString(), points.contains("兑换10元话费") && points.contains("-300") && points.contains("+1000"));
        assertTrue(AccountJobsTest.rows(records.findViewById(R.id.list_rechage)).contains("10元话费"));

        records.findViewById(R.id.tv_all_score).performClick();
        Activity score = AppRunner.start(AppRunner.waitForNext(records, 1000));
        AppRunner.run(1000);
        points = AccountJobsTest.rows(AccountJobsTest.list(score, R.id.listView));
        assertTrue(points.toString(), points.indexOf("兑换10元话费") < points.indexOf("注册奖励") && points.contains("+300"));

        records.findViewById(R.id.tv_all_rechage).performClick();
        Activity exchanges = AppRunner.start(AppRunner.waitForNext(records, 1000));
        AppRunner.run(1000);
        List<String> rows = AccountJobsTest.rows(AccountJobsTest.list(exchanges, R.id.lv_main));
        assertTrue(rows.toString(), rows.contains("10元话费") && rows.contains("已处理") && rows.contains("数量：1") && rows.contains("-300"));
    }
}
