/*
 * Runs under Robolectric so that DateUtils can read the app's string resources through a real
 * application context. Every date is built relative to today with getTodayAfterToString, so the
 * expectations hold on whatever day the tests run.
 */
package com.brirotra.hzj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirotra.hzj.R;
import com.brirotra.hzj.alipay.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The date and payment rules the purchase and sign-up screens check before and after a request. */
@RunWith(RobolectricTestRunner.class)
public class DateAndPayResultRulesTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void useDayMustLieAtLeastPreDayAhead() throws Exception {
        // A use day exactly two days out meets a lead of 2, so the boundary day itself passes,
        // while one day out falls short.
        assertTrue(DateUtils.timeIsTrue(mContext, DateUtils.getTodayAfterToString(2), 2));
        assertFalse(DateUtils.timeIsTrue(mContext, DateUtils.getTodayAfterToString(1), 2));
        // an unpaid order stays payable through its use day, not after it
        assertTrue(DateUtils.timeIsTrue(mContext, DateUtils.getTodayAfterToString(0) + "T00:00:00", 0));
        // With a lead of 0, yesterday is rejected although today passes.
        assertFalse(DateUtils.timeIsTrue(mContext, DateUtils.getTodayAfterToString(-1), 0));
        // The day after a given date comes back in the same format as getTodayAfterToString, so
        // today plus one equals tomorrow.
        assertEquals(DateUtils.getTodayAfterToString(1), DateUtils.getSpecifiedDayAfterToString(DateUtils.getTodayAfterToString(0)));
    }

    @Test
    public void deadlinesTellTimeLeftOrExpired() throws Exception {
        String expired = mContext.getString(R.string.expired);
        // A fixed past timestamp gives the expired text, and a timestamp three days ahead gives
        // something else.
        assertEquals(expired, DateUtils.getTimeDifference(mContext, "2000-01-01 00:00:00"));
        assertNotEquals(expired, DateUtils.getTimeDifference(mContext, DateUtils.getTodayAfterToString(3) + " 00:00:00"));
        // the last day itself still counts
        assertNotEquals(expired, DateUtils.getTimeDifferenceAddDay(mContext, DateUtils.getTodayAfterToString(0)));
        // This date-only form treats yesterday as expired.
        assertEquals(expired, DateUtils.getTimeDifferenceAddDay(mContext, DateUtils.getTodayAfterToString(-1)));
    }

    @Test
    public void alipayResultStatusIsParsed() {
        // The status is the text inside the braces after resultStatus=.
        assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"12\"}").getResultStatus());
        assertEquals("6001", new PayResult("resultStatus={6001};memo={用户取消};result={}").getResultStatus());
        // Empty input yields a null status rather than an empty string.
        assertNull(new PayResult("").getResultStatus());
    }
}
