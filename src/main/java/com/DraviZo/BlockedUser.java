/*
 * Plain holder whose fields start as 0 and empty text.
 */
package com.DraviZo;

/**
 * One row of the blocked users list (b01): id and name.
 */
public class BlockedUser
{
	public int id = 0;
	public String name = "";
}
