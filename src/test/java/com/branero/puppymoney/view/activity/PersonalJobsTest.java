package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.view.activity.user.PersonCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The personal center, settings and security screens (area A13) with the demo user logged in,
 * against the backend stand-in: the user taps and types, and sees what the screens show, start
 * and what the stand-in keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.loggedIn();
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void assertStarted(Class<?> type, Intent next) {
        assertNotNull("no screen started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    @Test
    public void hotlineSheetListsTheServiceNumbersAndDialsTheTappedOne() throws Exception {
        Activity center = AppRunner.start(new Intent(app, PersonCenterActivity.class));
        AppRunner.run(1000);
        center.findViewById(R.id.rl_cen_relate).performClick();
        AppRunner.run(200);

        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("客服热线", "400-820-8820", "021-60000000", "取消"), AppRunner.texts(sheet));
        ((View) AppRunner.findText(sheet, "021-60000000").getParent()).performClick();
        Intent dial = Shadows.shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:021-60000000"), dial.getData());
    }
}
