package com.DraviZo;

/**
 * Plain holder for one ranked entry: rank, name and score.
 */
public class ReplyData
{
	public int rank = 0;
	public String name = "";
	public int score = 0;
}
