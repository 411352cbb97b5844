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
}
