/*
 * Plain data holder with public fields; each starts at 0, false or empty text until filled.
 */
package com.DraviZo;

/**
 * One row of the online games list (g01), and the options of a game to create (g02).
 */
public class GameInfo
{
	public int gameId = 0;
	public int visibility = 0;
	public String name = "";
	public String hiddenName = "";
	public String description = "";
	public boolean change72 = false;
	public boolean win1312 = false;
	public boolean useChat = false;
	public int timeLimit = 0;
	public int version = 0;
	public String avatar = "";
	public String friendsName = "";
	public String country = "";
	/**
	 * The old game id of a rematch, sent as OLDGID.
	 */
	public int oldGameId = 0;
}
