package com.DraviZo;

/**
 * One row of the friends list (f01): id, name and status, above 0 while the friend is online.
 */
public class Friend
{
	public int id = 0;
	public String name = "";
	public int status = 0;
}
