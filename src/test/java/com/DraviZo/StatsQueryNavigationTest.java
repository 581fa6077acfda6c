/*
 * Checks StatsQuery on its own: shift sets a mode and a date, steps the date once and returns it,
 * and the paging test drives one query against a reply of fixed size.
 */
package com.DraviZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The online stats query's date and page navigation (MenuView's prev/next and paging). */
@RunWith(RobolectricTestRunner.class)
public class StatsQueryNavigationTest
{
	private static int shift(int mode, int date, int delta)
	{
		StatsQuery p = new StatsQuery();
		p.mode = mode;
		p.date = date;
		p.shiftDate(delta);
		return p.date;
	}

	@Test
	public void eachPeriodMovesForwardAndBack()
	{
		// The asserted values show the date format for each mode: 1 holds a year, 2 year and
		// month, 3 year and ISO week, 4 year, month and day, and each case crosses a month or year
		// boundary.
		assertEquals(2024, shift(1, 2023, 1));
		assertEquals(202401, shift(2, 202312, 1));
		assertEquals(202312, shift(2, 202401, -1));
		assertEquals(202306, shift(2, 202305, 1));
		// Weeks run to the last ISO week of the year: 53 in 2020, 52 in 2023.
		assertEquals(202053, shift(3, 202052, 1));
		assertEquals(202101, shift(3, 202053, 1));
		assertEquals(202053, shift(3, 202101, -1));
		assertEquals(202401, shift(3, 202352, 1));
		assertEquals(20240229, shift(4, 20240228, 1));
		assertEquals(20240101, shift(4, 20231231, 1));
	}

	@Test
	public void pagesFollowTheReply()
	{
		OnlineStats reply = new OnlineStats();
		reply.pageSize = 10;
		reply.limit = 25;
		reply.position = 23;
		StatsQuery p = new StatsQuery();
		assertFalse(p.hasPreviousPage());
		assertTrue(p.hasNextPage(reply));
		// With 25 rows and 10 per page, starting at 0, the next pages start at 10 and then 20; a
		// page after 20 would start at 30, past 25, so no next page follows.
		p.nextPage(reply);
		p.nextPage(reply);
		assertEquals(20, p.pageStart);
		assertFalse(p.hasNextPage(reply));
		p.previousPage(reply);
		assertEquals(10, p.pageStart);
		assertTrue(p.hasPreviousPage());
		// goToPosition jumps to the page holding the reply's rank; rank 23 with 10-row pages lies
		// on the page starting at 20.
		p.goToPosition(reply);
		assertEquals(20, p.pageStart);
		// Rank 10 (1-based) is the last row of the first page
		reply.position = 10;
		p.goToPosition(reply);
		assertEquals(0, p.pageStart);
	}
}
