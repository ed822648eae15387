/*
 * Pins the text TimeUtil produces for timestamps relative to the real current clock and calendar
 * year, and how its click debounce relates to ClickUtils. Inputs are built from the current time
 * and year, so the expected strings hold on any day the tests run.
 */
package com.ixvivel.libs.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    /**
     * Milliseconds for a moment the given number of seconds before now. Callers add 10 seconds so
     * each value sits past a unit boundary: 5 * 60 + 10 seconds must read as "5分钟前".
     */
    private static long ago(long seconds) {
        return System.currentTimeMillis() - seconds * 1000;
    }

    /**
     * Unix seconds, as a decimal string, for a local date in the current year plus yearOffset.
     * month is 1-based here and made 0-based for Calendar. The milliseconds left over from
     * getInstance are dropped by the division.
     */
    private static String seconds(int yearOffset, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR) + yearOffset, month - 1, day, hour, minute, 0);
        return String.valueOf(c.getTimeInMillis() / 1000);
    }

    @Test
    public void relativeDescriptions() {
        assertEquals("刚刚", TimeUtil.getDescriptionTimeFromTimestamp(ago(30)));
        assertEquals("5分钟前", TimeUtil.getDescriptionTimeFromTimestamp(ago(5 * 60 + 10)));
        assertEquals("3小时前", TimeUtil.getDescriptionTimeFromTimestamp(ago(3 * 3600 + 10)));
        assertEquals("2天前", TimeUtil.getDescriptionTimeFromTimestamp(ago(2 * 86400 + 10)));
        // 400 days is more than a year, so the largest unit applies and the count is 1.
        assertEquals("1年前", TimeUtil.getDescriptionTimeFromTimestamp(ago(400L * 86400)));
    }

    @Test
    public void dateFormatsAddTheYearOnlyForOtherYears() {
        assertEquals("01月05日 上午 09:30", TimeUtil.getTimeWithAmOrPm(seconds(0, 1, 5, 9, 30)));
        String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        assertEquals(lastYear + ".03.05 下午 14:20", TimeUtil.getTimeWithAmOrPm(seconds(-1, 3, 5, 14, 20)));
        // getFormatTimeFromTimestamp takes milliseconds, unlike the second strings used elsewhere,
        // so the parsed seconds are scaled by 1000.
        long thisYear = Long.parseLong(seconds(0, 7, 8, 10, 5)) * 1000;
        assertEquals("07月08日 10:05", TimeUtil.getFormatTimeFromTimestamp(thisYear, ""));
        assertEquals("07.08", TimeUtil.getFormatDateFromTimestamp(seconds(0, 7, 8, 10, 5)));
        assertEquals("", TimeUtil.getDateStringFromTime("not a number"));
    }

    @Test
    public void clickDebounceRejectsRepeatsWithinTheInterval() {
        // A zero interval is never rejected. A 60-second interval right after counts as a repeat,
        // ClickUtils then also reports a fast click, and a zero interval is accepted again.
        assertFalse(TimeUtil.invalidClickInterval(0));
        assertTrue(TimeUtil.invalidClickInterval(60000));
        assertTrue(ClickUtils.isFastClick());
        assertFalse(TimeUtil.invalidClickInterval(0));
    }
}
