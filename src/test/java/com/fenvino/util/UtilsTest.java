/*
 * Checks Utils' text and number helpers against fixed inputs: the like-count abbreviations, the
 * unread-badge icon choice, price formatting, phone checks and masking, and the star-to-weight
 * mapping.
 */
package com.fenvino.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvino.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void likeCounterShortensThousandsAndTenThousands() {
		assertEquals("1000", Utils.getThousandAndWan(1000));
		// 1000 stays in full, but 1999 gives 1K and 25999 gives 2万, so the value is cut down
		// rather than rounded.
		assertEquals("1K", Utils.getThousandAndWan(1999));
		assertEquals("2万", Utils.getThousandAndWan(25999));
	}

	@Test
	public void unreadBadgePicksTheCountsIconAndOneForTenOrMore() {
		assertEquals(R.drawable.message, Utils.getHomeMessageNum(0));
		assertEquals(R.drawable.message9, Utils.getHomeMessageNum(9));
		assertEquals(R.drawable.messagemore, Utils.getHomeMessageNum(10));
		// A negative count falls through to the same icon as ten or more.
		assertEquals(R.drawable.messagemore, Utils.getHomeMessageNum(-1));
	}

	@Test
	public void pricesDropTrailingZerosAndBadTextStaysThePattern() {
		assertEquals("12.5", Utils.formatPrice("12.50"));
		assertEquals("3.46", Utils.doubleFormatValue(3.456));
		// Unparsable text gives back the format pattern itself rather than failing, and a null
		// value gives an empty string.
		assertEquals("#.##", Utils.formatPrice("abc"));
		assertEquals("", Utils.doubleFormatValue(null));
	}

	@Test
	public void phoneChecksAndMasking() {
		assertTrue(Utils.isMobile("13800138000"));
		assertTrue(Utils.isPhone("0571-8888888"));
		assertFalse(Utils.isPhone("0123456"));
		// The number, and null as well, are masked down to three characters, so no digit after the
		// first shows.
		assertEquals("1**", Utils.getEntropyPhoneNumber("13800138000"));
		assertEquals("***", Utils.getEntropyPhoneNumber(null));
	}

	@Test
	public void starValueMapsToItsWeightStep() {
		assertEquals(25, Utils.PowerValue(2.0));
		// 1.9 gives 15 and 2.0 gives 25, so weights change in steps and are not scaled in
		// proportion.
		assertEquals(15, Utils.PowerValue(1.9));
		assertEquals(0, Utils.PowerValue(0.2));
	}
}
