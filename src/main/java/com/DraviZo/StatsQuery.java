/*
 * Holds the parameters of a ranking request and pages through the results with the page size of
 * the last OnlineStats. date follows mode: 1 yyyy, 2 yyyymm, 3 yyyy plus week number, 4 yyyymmdd;
 * setMode converts the date between these forms, and shiftDate, describeDate and the server rely
 * on it matching mode. date stays 0 until reset or setMode sets it.
 */
package com.DraviZo;

import android.text.format.Time;

public class StatsQuery
{
	public int what = 1;
	public int mode = 4;
	public String country = "";
	
	public int date = 0;
	public int pageStart = 0;
	
	public boolean hasPreviousPage()
	{
		return pageStart > 0;
	}
	
	public boolean hasNextPage(OnlineStats stats)
	{
		// Strict comparison: pageStart 10, pageSize 5, limit 15 gives false.
		return pageStart+stats.pageSize < stats.limit;
	}
	
	public void previousPage(OnlineStats stats)
	{
		// There is no floor: pageStart 3 and pageSize 5 give -2, which hasPreviousPage then
		// reports as no earlier page.
		pageStart -= stats.pageSize;
	}
	
	public void nextPage(OnlineStats stats)
	{
		pageStart += stats.pageSize;
	}
	
	public void goToPosition(OnlineStats stats)
	{
		// Nothing changes while pageSize or position is 0.
		if ( stats.pageSize > 0 && stats.position > 0 ) {
			// The page start (0-based) of the 1-based position: position 17, pageSize 5 gives 15; position 10, pageSize 10 gives 0.
			pageStart = ((stats.position-1)/stats.pageSize)*stats.pageSize;
		}
	}

	public void copyFrom(StatsQuery src)
	{		
		what = src.what;
		mode = src.mode;
		country = src.country;

		date = src.date;
		pageStart = src.pageStart;
	}

	public void reset()
	{
		what = 1;
		mode = 4;
		country = "";
		date = Crypto.currentDate();

		pageStart = 0;
	}

	/**
	 * Example: mode 4, date 20170315, then setMode(2) turns the date into 20170315, the time 15
	 * March 2017 and finally 201703.
	 */
	public void setMode(final int mode)
	{
		Time time;

		try {
			int oldDate = 0;

			time = new Time(Time.getCurrentTimezone());
			time.setToNow();

			// Widens the stored date to year*10000 + month*100 + day, filling missing parts from
			// today. Week 201714 gives month 4, since 14/4.3333 is 3, plus one.
			switch ( this.mode ) {
			case 1: oldDate = date*10000      + (1+time.month)*100  + time.monthDay; break; /* year */
			// Today's day of month fills in the day, so 201702 on the 30th gives 20170230, which
			// dateToTime rejects, and today is used instead.
			case 2: oldDate = date*100        + time.monthDay; break; /* month */
			case 3: oldDate = date/100*10000  + ((int)(date%100/4.3333)+1)*100  + time.monthDay; break; /* week */
			case 4: oldDate = date; break;
			}

			// An unknown mode leaves 0 and keeps today's time, and so does any exception.
			if ( oldDate != 0 ) {
				time = Crypto.dateToTime(oldDate);
			}
		} catch ( Exception e ) {
			time = null;
		}

		// failsafe block
		if ( time == null ) {
			time = new Time(Time.getCurrentTimezone());
			time.setToNow();
		} // end of failsafe block

		// The mode changes only after the conversion above, which reads the old mode.
		this.mode = mode;

		switch ( this.mode ) {
		case 1: date = time.year; break;
		case 2: date = time.year*100        + (1+time.month); break;
		// getWeekNumber gives the ISO 8601 week number of the day.
		case 3: date = time.year*100        + time.getWeekNumber(); break;
		case 4: date = Crypto.timeToDate(time); break;
		}
	}

	public void shiftDate(int delta)
	{
		switch ( mode ) {
		case 1: date += delta; break;
		case 2:
			int year = date/100;
			int month = (date%100)+delta;

			// A month that leaves 1..12 wraps to 12 of the previous year or 1 of the next.
			if ( month < 1 ) { year--; month = 12; }
			if ( month > 12 ) { year++; month = 1; }

			date = year*100 + month;
			break;
		case 3:
			year = date/100;
			month = (date%100)+delta;

			// A week that leaves 1..last week of the year (that of 28 December) wraps.
			if ( month < 1 ) { year--; month = Crypto.dateToTime(year*10000+1228).getWeekNumber(); }
			if ( month > Crypto.dateToTime(year*10000+1228).getWeekNumber() ) { year++; month = 1; }

			date = year*100 + month;
			break;
		case 4:
			// A day step crosses month and year ends through normalize: 20171231 plus 1 gives
			// 20180101.
			int r = Crypto.addToDate(date, delta, 0, 0);
			// A zero result leaves date unchanged.
			if ( r != 0 ) date = r;
			break;
		}
	}

	public String describeDate()
	{
		String s = null;
		Time time;

		switch ( mode ) {
		case 1: s = date+""; break;
		case 2:
			// Adds day 01, so 201705 becomes 20170501.
			time = Crypto.dateToTime(date*100+1);
			if ( time != null ) {
				// Abbreviated month name and year, such as "Mar 2017".
				s = time.format("%b %Y");
			}
			break;
		// Week 14 of 2017 shows as "2017 . 14".
		case 3: s = date/100+" . "+date%100; break;
		case 4:
			time = Crypto.dateToTime(date);
			if ( time != null ) {
				// Such as "15 Mar 2017".
				s = time.format("%d %b %Y");
			}
			break;
		}

		if ( s == null ) {
			// Falls back to something like "2:0" when the date cannot be formatted.
			s = mode+":"+date;
		}

		return s;
	}
}
