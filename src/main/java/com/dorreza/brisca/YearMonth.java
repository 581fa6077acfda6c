package com.dorreza.brisca;

/**
 * A year and month pair, serialised as "year:month". indexOf maps it to a 1-based running month
 * count.
 */
public class YearMonth {
	int year = 0;
	int month = 0;
	
	YearMonth (int year, int month) {
		this.year = year;
		this.month = month;
	}
	
	/**
	 * Null input or anything other than two fields leaves both values at 0. A non-numeric field
	 * throws NumberFormatException.
	 */
	YearMonth (String format) {
		if (format != null) {
			String[] fields = format.split(":");
			if (fields.length == 2) {
				this.year = Integer.parseInt(fields[0]);
				this.month = Integer.parseInt(fields[1]);
			}
		}
	}
	
	@Override
	public String toString () {
		return new String(this.year+":"+this.month);
	}
	
	public int index () {
		return YearMonth.indexOf(this);
	}
	
	/**
	 * Only months 1, 3, 10, 11 and 12 carry points, worth 11, 10, 2, 3 and 4; all others give 0.
	 */
	public int points() {
		return 	(this.month==1) ? 11:
						(this.month==3) ? 10:
						(this.month==10)? 2:
						(this.month==11)? 3:
						(this.month==12)? 4:
						0;
	}
	
	public int pointsFor (int year) {
		return 	(this.points()) +
						((year == this.year)  ? 4   :  0);
	}
	
	public int penaltyFor (int year) {
		return 	(this.points()) +
						((year == this.year)  ? -3   :  0);
	}
	
	/**
	 * Scores only when the year matches trump with condition true, or differs from trump with
	 * condition false. Points above challenge give 0, and 10 or more gain 10, so month 1 gives 21.
	 * Anything else gives the month number, so month 12 gives 12.
	 */
	public int scoreFor (boolean condition, int trump, int challenge) {
		int value = 0;
		
		if ((condition && (this.year==trump)) || (!condition && (this.year!=trump))) {
			value=this.points();
			if (value > challenge)
				value = 0;
			else if (value>=10)
				value = value + 10;
			else
				value = this.month;
		}
		
		return value;
	}
	
	/**
	 * Same as scoreFor, except that points below challenge give 0.
	 */
	public int scoreAtLeast (int trump, int challenge) {
		int value = 0;
		
		if (this.year==trump) {
			value=this.points();
			if (value < challenge)
				value = 0;
			else if (value>=10)
				value = value + 10;
			else
				value = this.month;
		}
		
		return value;
	}
	

	/**
	 * Year 2, month 3 gives 15, and fromIndex(15) returns year 2, month 3.
	 */
	public static int indexOf(YearMonth ym) {
		return 	(ym.year - 1) * 12 + ym.month;
	}
	
	public static YearMonth fromIndex(int ym) {
		return 	new YearMonth((ym - 1) / 12 + 1, (ym - 1) % 12 + 1);
	}
}
