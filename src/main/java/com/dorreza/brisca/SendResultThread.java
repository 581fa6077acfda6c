/*
 * Stores the session, the game and both players' points at construction, then reports them in a
 * single setGameScores call when the thread runs; whatever that call returns is dropped, so the
 * caller learns no outcome.
 */
package com.dorreza.brisca;

import com.DraviZo.InternetClient;

/**
 * Sends the final points of an online game to the server (g20) off the UI thread.
 */
class SendResultThread extends Thread {
	int sessionId;
	int gameId;
	int points0;
	int points1;

	SendResultThread(GameView context, int sessionId, int gameId, int points0, int points1) {
		this.sessionId = sessionId;
		this.gameId = gameId;
		this.points0 = points0;
		this.points1 = points1;
	}

	@Override
	public void run() {
		InternetClient.setGameScores(sessionId, gameId, points0, points1);
	}
}
