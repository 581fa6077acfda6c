/*
 * One page of ranking results together with the query that fetched it. reset clears the counts and
 * the entries but keeps the query, so paging settings survive a reload. copyFrom takes a snapshot
 * of another result.
 */
package com.DraviZo;

import java.util.ArrayList;

public class OnlineStats
{
	public StatsQuery query = new StatsQuery();
	
	public int limit;
	public int total;
	public int position;
	public int pageSize;
	public int maxLimit;
	public ArrayList entries = new ArrayList();

	public void reset()
	{
		entries.clear();
		
		limit = 0;
		total = 0;
		position = 0;
		pageSize = 0;
		maxLimit = 0;
	}
	
	/**
	 * Shallow copy: entries share their element objects with src. query is copied field by field,
	 * and reset leaves it untouched.
	 */
	public void copyFrom(OnlineStats src)
	{
		reset();

		query.copyFrom(src.query);
		limit = src.limit;
		total = src.total;
		position = src.position;
		pageSize = src.pageSize;
		maxLimit = src.maxLimit;

		entries.addAll(src.entries);
	}
}
