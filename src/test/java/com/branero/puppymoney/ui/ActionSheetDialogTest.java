/*
 * Starts the personal centre after a fresh install and taps the avatar row to open the bottom
 * sheet. It checks the sheet's title and items in order. Tapping an item must close the sheet, and
 * the gallery item must start an image-picking intent. AppRunner sets the app state up and tears
 * it down around each test.
 */
package com.branero.puppymoney.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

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
 * The bottom option sheet as the personal centre uses it to choose where a new avatar comes from.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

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
    public void tappedItemClosesTheSheetAndRunsThatItemsAction() throws Exception {
        Activity center = AppRunner.start(new Intent(app, PersonCenterActivity.class));
        AppRunner.click(center.findViewById(R.id.rl_cen_head));
        // The short run lets the dialog actually show before it is fetched.
        AppRunner.run(200);

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View content = sheet.getWindow().getDecorView();
        // The texts come in screen order: the title first, then the two source choices, with
        // cancel last.
        assertEquals(Arrays.asList("选择头像", "拍照", "从手机相册选择", "取消"), AppRunner.texts(content));

        // the second item picks a picture from the gallery
        AppRunner.click((View) AppRunner.findText(content, "从手机相册选择").getParent());
        AppRunner.run(200);
        assertFalse(sheet.isShowing());
        // getNextStartedActivity returns the intent the screen launched, here a GET_CONTENT
        // request limited to images.
        Intent picker = Shadows.shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
    }
}
