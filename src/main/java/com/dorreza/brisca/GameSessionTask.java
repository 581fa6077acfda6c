package com.dorreza.brisca;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

/**
 * Sends an add-friend request for the given session code and key, then hands the response code to
 * the game.
 */
class GameSessionTask extends ProgressTaskRunner {
	final GameActivity game;
	int sessionCode;
	String sessionKey;
	
	GameSessionTask(GameActivity game, int sessionCode, String sessionKey) {
		this.game = game;
		this.sessionCode = sessionCode;
		this.sessionKey = sessionKey;
	}
	
	@Override
	public int doWork() {
		int resp = InternetClient.addFriend(sessionCode, sessionKey);
		return resp;
	}
	
	@Override
	public void onFinished(int resp) {
		game.onAddFriendResult(resp);
	}
}
