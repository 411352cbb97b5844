package com.branero.puppymoney.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Amounts as the product and account screens show them, and the expected interest of a lending.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyUtilsTest {

    @Test
    public void amountsAreShownInWanAndYiGroupedOrToTwoPlaces() {
        // From 10000 up the amount is divided and rounded to two places: 123456 / 10000 = 12.3456,
        // shown 12.35万; 150000000 / 100000000 = 1.50亿. Below 10000 the plain double text is shown.
        assertEquals("12.35万", MoneyUtils.formatWithUnits(123456));
        assertEquals("1.50亿", MoneyUtils.formatWithUnits(150000000));
        assertEquals("9999.0", MoneyUtils.formatWithUnits(9999));
        assertEquals("1,234,567.89", MoneyUtils.formatGrouped(1234567.891, 2));
        assertEquals("1,234,568", MoneyUtils.formatGrouped(1234567.891, 0));
        assertEquals("0.50", MoneyUtils.formatTwoDecimals(0.5));
        assertEquals(10.13, MoneyUtils.roundToTwoDecimals(10.126), 0);
    }

    @Test
    public void interestIsOnA365DayYearWithTheCappedExtraRateForItsDaysOnly() {
        // 36500 × 5% × 10 / 365 = 50.
        assertEquals(50.0, MoneyUtils.calcSimpleInterest(36500, 5, 10), 0);
        // 90 days at 5% plus 1% extra for the first 30 days: 450 + 30
        assertEquals(480.0, MoneyUtils.calcInterestWithCap(36500, 5, 90, 1, 30), 0);
        // no day limit: the extra rate runs the whole 90 days
        assertEquals(540.0, MoneyUtils.calcInterestWithCap(36500, 5, 90, 1, 0), 0);
        // an amount must be a whole multiple of the step
        assertTrue(MoneyUtils.isDivisible(300, 100));
        assertFalse(MoneyUtils.isDivisible(350, 100));
        // Zero is not counted as a multiple, so an empty amount fails the step check.
        assertFalse(MoneyUtils.isDivisible(0, 100));
        // a lending shorter than its fixed and stepped days earns those days only: 30 days at 5%
        // and 1 day at 6%, nothing at the 8% top
        assertEquals(156.0, MoneyUtils.calcTotalEarnings(36500, 5, 8, 1, 31, 30, 31, 0, 0), 0);
    }
}
