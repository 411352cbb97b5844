/*
 * Checks CommonUtils' mobile-number rule and its one-second guard against repeated taps.
 */
package com.branero.puppymoney.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The checks the forms and buttons rest on: a mobile number, a repeated tap.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void mobileNumberIsElevenDigitsStartingWithOne() {
        assertTrue(CommonUtils.isMobileNumber("13800138000"));
        assertFalse(CommonUtils.isMobileNumber("23800138000"));
        assertFalse(CommonUtils.isMobileNumber("1380013800"));
        assertFalse(CommonUtils.isMobileNumber("138001380001"));
        assertFalse(CommonUtils.isMobileNumber("138 0013 800"));
        // Null is reported as not a number rather than throwing.
        assertFalse(CommonUtils.isMobileNumber(null));
    }

    @Test
    public void secondTapWithinASecondIsIgnored() throws InterruptedException {
        // isThrottled keeps state between calls, so waiting past a second first clears any tap
        // made by earlier code.
        Thread.sleep(1100);
        assertFalse(CommonUtils.isThrottled());
        // A call straight after the first falls inside the second and is throttled.
        assertTrue(CommonUtils.isThrottled());
        Thread.sleep(1100);
        assertFalse(CommonUtils.isThrottled());
    }
}
