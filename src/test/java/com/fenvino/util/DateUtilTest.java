/*
 * Checks DateUtil against fixed values: how stored date text converts to and from Date, the
 * ParseException for text in another format, the voucher expiry edge at this day's midnight, and
 * three-day shifts with dateAfterDay.
 */
package com.fenvino.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	/**
	 * The pattern is fixed-width with the largest unit first, so for four-digit years string order
	 * equals time order; the voucher test relies on this when it compares dates with compareTo.
	 */
	private static final SimpleDateFormat BMOB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Test
	public void storedDatesShowAsDaysAndCreatedAtToTheMinute() throws ParseException {
		Date end = DateUtil.string2Date("2015-06-30 18:20:05");
		assertEquals("2015年06月30日", DateUtil.ymd2String(end));
		assertEquals("2015.06.30", DateUtil.date2StringDay(end));
		// Only minutes are kept: 18:20:05 comes back as 18:20.
		assertEquals("2015-06-30 18:20", DateUtil.format2t(DateUtil.string2DateMD("2015-06-30 18:20:05")));
		assertEquals("06-30", DateUtil.getCurMonthAndDay("2015-06-30 18:20:05"));
		// Text that is not a date, such as 刚刚, comes back unchanged.
		assertEquals("刚刚", DateUtil.getCurMonthAndDay("刚刚"));
	}

	@Test(expected = ParseException.class)
	public void unreadableDateThrowsForTheCallersToCatch() throws ParseException {
		// Slashes do not fit the dashed pattern, so the exception reaches the caller.
		DateUtil.string2Date("2015/06/30");
	}

	@Test
	public void voucherEndingTodayStaysValidAndOneEndingYesterdayIsExpired() throws ParseException {
		Calendar today = Calendar.getInstance();
		String now = DateUtil.date2String(today.getTime());
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// The voucher queries keep end >= this day's midnight.
		assertEquals(today.getTime(), new SimpleDateFormat("yyyy-MM-dd").parse(now));
		// MineVouchersAdapter stamps 已过期 when end.compareTo(now) < 0.
		assertTrue(BMOB.format(today.getTime()).compareTo(now) >= 0);
		// One second before midnight is yesterday 23:59:59, whose text sorts before now, so a
		// voucher ending then counts as expired.
		today.add(Calendar.SECOND, -1);
		assertTrue(BMOB.format(today.getTime()).compareTo(now) < 0);
	}

	@Test
	public void zhongChouExtensionAddsThreeDaysAtTheSameTime() throws ParseException {
		assertEquals("2015-06-13 18:00:00", BMOB.format(DateUtil.dateAfterDay(DateUtil.string2Date("2015-06-10 18:00:00"), 3)));
		// June has 30 days, so 29 June plus three days crosses into 2 July, with the time of day
		// kept.
		assertEquals("2015-07-02 09:30:00", BMOB.format(DateUtil.dateAfterDay(DateUtil.string2Date("2015-06-29 09:30:00"), 3)));
	}
}
