/*
 * Plain holder of one game's status.
 */
package com.DraviZo;

/**
 * Status of one online game (g04): READY 0 created, 1 joined, 2 confirmed by both; the rest is set
 * once it is 2.
 */
public class GameState
{
	public int gameId;
	public int state;
	public int player;
	public String nameOpp;
	public String avatarOpp;
	public int timeLimit;
	public boolean useChat;
	public int clientVersion;
	public String gameData;

	public GameState()
	{
		// The constructor reuses reset, so a new object and a reset one hold the same values and
		// one object can serve game after game.
		reset();
	}

	public void reset()
	{
		gameId = 0;
		state = 0;
		player = 0;
		nameOpp = "";
		avatarOpp = "";
		timeLimit = 0;
		useChat = false;
		clientVersion = 0;
		gameData = "";
	}
}
