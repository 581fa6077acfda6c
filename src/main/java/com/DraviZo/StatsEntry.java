/*
 * Plain holder; every field starts at 0 or empty text.
 */
package com.DraviZo;

/**
 * One row of the online stats ranking (s01).
 */
public class StatsEntry
{
	public int rank = 0;
	public int id = 0;
	public String country = "";
	public String name = "";
	public int played = 0;
	public int won = 0;
	public int tied = 0;
	public int lost = 0;
	public int ratio = 0;
	public int points = 0;
	public int myRank = 0;
	public int rankTotal = 0;
	public int rank2 = 0;
	public int rank3 = 0;
}
