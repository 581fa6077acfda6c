package com.dorreza.brisca;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

/**
 * Sends an add-friend request for the given session and name, then hands the response code to
 * the game.
 */
class AddFriendTask extends ProgressTaskRunner {
	final GameActivity game;
	int sessionId;
	String playerName;
	
	AddFriendTask(GameActivity game, int sessionId, String playerName) {
		this.game = game;
		this.sessionId = sessionId;
		this.playerName = playerName;
	}
	
	@Override
	public int doWork() {
		return InternetClient.addFriend(sessionId, playerName);
	}
	
	@Override
	public void onFinished(int resp) {
		game.onAddFriendResult(resp);
	}
}
