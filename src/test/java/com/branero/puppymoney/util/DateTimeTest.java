package com.branero.puppymoney.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/**
 * The time formats of the lists and records, and the Beijing time every request is signed with.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimeTest {

    /** 2016-06-30 23:59:59 in Beijing */
    private static final long LAST_SECOND_OF_JUNE = 1467302399000L;

    /**
     * Read when the instance is built, before any test sets a zone, so restoreZone puts back the
     * JVM-wide default that other tests in the run read.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void screensShowTheDevicesTimeRequestsCarryBeijingTime() {
        // The formatters use the default zone set at the moment they are called, so each group of
        // assertions sets its zone first.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        DateTime time = new DateTime(LAST_SECOND_OF_JUNE);
        assertEquals("2016-06-30 23:59:59", time.toDateTimeString());
        assertEquals("2016-06-30", time.toDateString());
        assertEquals("23:59:59", time.toHmsString());
        assertEquals("2016.06.30", time.toSimpleString());
        assertEquals("2016-06-30 23:59", DateTime.toUnixTimeString2(LAST_SECOND_OF_JUNE));

        // a device set to another zone shows its own time, but signs requests in Beijing time
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The same instant in UTC: 23:59:59 at +08:00 is eight hours earlier, 15:59:59.
        assertEquals("2016-06-30 15:59:59", time.toDateTimeString());
        assertEquals("2016-06-30 23:59:59", time.getBeiJingTime());
    }
}
