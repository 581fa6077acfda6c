package com.DraviZo;

import java.util.ArrayList;

public class OnlineStats
{
	public StatsQuery period = new StatsQuery();
	
	public int limit;
	public int count;
	public int amount;
	public int unit;
	public int bonus;
	public ArrayList history = new ArrayList();

	public void reset()
	{
		history.clear();
		
		limit = 0;
		count = 0;
		amount = 0;
		unit = 0;
		bonus = 0;
	}
	
	/**
	 * Shallow copy: history shares its element objects with src. period is copied field by field,
	 * and reset leaves it untouched.
	 */
	public void copyFrom(OnlineStats src)
	{
		reset();

		period.copyFrom(src.period);
		limit = src.limit;
		count = src.count;
		amount = src.amount;
		unit = src.unit;
		bonus = src.bonus;

		history.addAll(src.history);
	}
}
