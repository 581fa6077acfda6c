/*
 * Lists the open online games for the session taken from the passed UserInfo, lets the user
 * create, cancel or join one, and hands a ready game back to the caller as the activity result.
 * onCreate builds the screen and attaches listener objects, each built with this activity, to the
 * buttons, the list and two check boxes, then starts a polling thread. gameId holds the user's own
 * open game, or 0 when there is none, and it decides the action button label, what the back key
 * does and whether onDestroy leaves a game. The pause flag and poll timestamps are written only in
 * synchronized methods. updateGameList, onGameCancelled and onGameJoined take the error code of a
 * finished request and update the list, the button or the activity result.
 */
package com.dorreza.brisca.Online;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.DraviZo.Crypto;
import com.DraviZo.GameState;
import com.DraviZo.InternetClient.UserInfo;
import com.caldebex.brisca.R;
import com.dorreza.brisca.AppGlobal;
import com.dorreza.brisca.TypefaceApplier;

import java.util.ArrayList;

public class GamesActivity extends Activity {

	private final String logTag = "@@@@ Brisca";

	Context context;
	UserInfo userInfo = null;
	
	int sessionId = 0; // user session
	GamesAdapter gameAdapter;
	ListView gameListView;
	/**
	 * Backing list of the adapter; updateGameList replaces its contents in place, so the adapter
	 * keeps the same list object.
	 */
	ArrayList games;

	Button actionButton = null;
	TextView motdView;
	Typeface typeface = null;
	boolean showNames = false;

	GameState gameData = new GameState();
	ArrayList gamesBuffer;
	/**
	 * Id of the user's own open game, 0 when none; it is set from the new game screen's result and
	 * reset to 0 on cancel or when a joined game is handed over.
	 */
	public int gameId = 0;
	long lastUpdate = 0;
	private final int pollLimit = 10;

	/**
	 * Built in a field initializer, so the Handler binds to the thread that creates the activity,
	 * and its messages go to a GamesMessageHandler holding this activity.
	 */
	final Handler handler = new Handler(new GamesMessageHandler(this));

	/**
	 * These fields are only written inside synchronized methods, so they change together under the
	 * activity's lock.
	 */
	boolean paused = false;
	long pollStart = 0, pollTime = 0;
	/**
	 * Started once from onCreate and interrupted in onDestroy; onResume does not restart it but
	 * only clears paused.
	 */
	GamesPollingThread pollThread = new GamesPollingThread(this);

	/**
	 * The timestamps are set before start() so they already hold the start time when the thread
	 * begins.
	 */
	private synchronized void startPolling() {
		pollStart = pollTime = System.currentTimeMillis();
		pollThread.start();
	}

	private synchronized void markPaused() {
		paused = true;
	}

	/**
	 * Resuming restarts the poll timing from now, the same way startPolling does.
	 */
	private synchronized void markResumed() {
		pollStart = pollTime = System.currentTimeMillis();
		paused = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// A missing extra or a null UserInfo falls back to an empty UserInfo, so later reads of
		// its fields never meet null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			userInfo = extras.getParcelable("UserInfo");
		}
		if (null == userInfo)
			userInfo = new UserInfo();
		sessionId = userInfo.sessionId;

		// Both requestWindowFeature and setTheme must come before setContentView; Android throws
		// if a window feature is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			setTheme(R.style.AppTheme);
		setContentView(com.caldebex.brisca.R.layout.online_games);
		TypefaceApplier.applyTypefaceToActivity(this);
		typeface = ((AppGlobal) context.getApplicationContext()).getTypeface(context, 2);

		games = new ArrayList();

		motdView = (TextView) this.findViewById(com.caldebex.brisca.R.id.GamesMotdId);
		// Settings file shared with the login and profile screens; showNames defaults to false and
		// play chat to checked when never stored.
		SharedPreferences gameSettings = context.getSharedPreferences(
				"gamesets", MODE_PRIVATE);
		CheckBox chk = (CheckBox) this.findViewById(com.caldebex.brisca.R.id.GamesShowNamesId);
		if (null != gameSettings) {
			showNames = gameSettings.getBoolean("games_shownames", false);
			chk.setChecked(showNames);
		}
		chk.setOnCheckedChangeListener(new ShowNamesToggleListener(this));

		CheckBox chkChat = (CheckBox) this.findViewById(com.caldebex.brisca.R.id.GamesPlayChatId);
		if (null != gameSettings)
			chkChat.setChecked(gameSettings.getBoolean("games_playchat", true));
		chkChat.setOnCheckedChangeListener(new PlayChatToggleListener(this));

		// The message of the day is shown only when it is non-empty.
		if (!TextUtils.isEmpty(userInfo.motd)) {
			motdView.setTextColor(0xff40a020);
			motdView.setText(userInfo.motd);
		}

		gameAdapter = new GamesAdapter(this, this,
				android.R.layout.simple_list_item_1, games);
		gameListView = (ListView) this.findViewById(com.caldebex.brisca.R.id.ListViewId);
		gameListView.setAdapter(gameAdapter);
		gameListView.setOnItemClickListener(itemClickListener);

		actionButton = (Button) this.findViewById(com.caldebex.brisca.R.id.But1Id);
		actionButton.setOnClickListener(actionListener);
		Button btn = (Button) this.findViewById(com.caldebex.brisca.R.id.But2Id);
		btn.setOnClickListener(refreshListener);
		btn = (Button) this.findViewById(com.caldebex.brisca.R.id.But3Id);
		btn.setOnClickListener(backListener);

		// updateActionButton also calls loadGames, so this line triggers the first list load.
		updateActionButton();
		lastUpdate = System.currentTimeMillis();
		startPolling();
	}

	@Override
	public void onDestroy() {
		// The polling thread is interrupted before an own open game is left with notifyOnResult false.
		pollThread.interrupt();
		if (0 != gameId)
			leaveGame(false);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		markResumed();
		super.onResume();
	}

	@Override
	protected void onPause() {
		markPaused();
		super.onPause();
	}

	final void showExitDialog() {
		new AlertDialog.Builder(context)
				.setMessage(com.caldebex.brisca.R.string.online_question_exit_and_cancel)
				.setPositiveButton(com.caldebex.brisca.R.string.yes, exitDialogListener)
				.setNegativeButton(com.caldebex.brisca.R.string.no, exitDialogListener).show();
	}

	@Override
	public void onBackPressed() {
		// With no own open game the back key closes normally; otherwise the user must confirm,
		// because onDestroy would leave that game.
		if (0 == gameId)
			super.onBackPressed();
		else
			showExitDialog();
	}

	/**
	 * The listener fields are initialized before onCreate runs, each holding this activity.
	 */
	DialogInterface.OnClickListener exitDialogListener = new ExitDialogListener(
			this);

	private View.OnClickListener actionListener = new GameMainClickListener(this);

	private View.OnClickListener refreshListener = new RefreshGamesListener(this);

	private View.OnClickListener backListener = new BackOrCancelListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new GameItemClickListener(
			this);

	/**
	 * The label reads create when gameId is 0 and cancel otherwise. Because loadGames follows,
	 * every call after a gameId change also refreshes the list.
	 */
	public void updateActionButton() {
		actionButton
				.setText(0 == gameId ? com.caldebex.brisca.R.string.dialog_games_creategame
						: com.caldebex.brisca.R.string.dialog_games_cancelgame);
		loadGames();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request 1 is the new game screen started by createGame
		if (1 == requestCode)
			if (resultCode == RESULT_OK) {
				Bundle bun = data.getExtras();
				gameId = bun.getInt("GameId");
			}
		// The list is reloaded for every request and result code, including a cancelled new game
		// screen.
		updateActionButton();
	}

	/**
	 * Error code 0 replaces the list and notifies the adapter; any other code shows the mapped
	 * message and keeps the old list.
	 */
	synchronized void updateGameList(int errorCode,
			ArrayList gameList) {
		if (0 == errorCode) {
			games.clear();
			games.addAll(gameList);
			gameAdapter.notifyDataSetChanged();
		} else
			Crypto.showMessage(this, ErrorMessages.getErrorMessage(
					context, errorCode));
	}

	/**
	 * gameId is cleared even when the request failed, so the button returns to create whatever the
	 * error code.
	 */
	final synchronized void onGameCancelled(int errorCode) {
		gameId = 0;
		if (0 != errorCode)
			Crypto.showMessage(this, ErrorMessages.getErrorMessage(
					context, errorCode));
		updateActionButton();
	}

	/**
	 * Only error code 0 together with state 2 finishes the screen; any other state or code leaves
	 * the list open without a message.
	 */
	synchronized void onGameJoined(int errorCode, GameState gameData) {
		if (0 == errorCode) {
			// state 2: the game is ready to be played
			if (gameData.state == 2) {
				// Reset before finish so onDestroy does not call leaveGame on the game being
				// handed over. An own open game is left when another one is joined.
				if (gameId != 0 && gameId != gameData.gameId)
					leaveGame(false);
				gameId = 0;
				// The calling screen reads these extras as the result; ready is always true on
				// this path.
				Intent inte = new Intent();
				inte.putExtra("gameid", gameData.gameId);
				inte.putExtra("gamecliver", gameData.clientVersion);
				inte.putExtra("player", gameData.player);
				inte.putExtra("gamedata", gameData.gameData);
				inte.putExtra("nameopp", gameData.nameOpp);
				inte.putExtra("avataropp", gameData.avatarOpp);
				inte.putExtra("timelimit", gameData.timeLimit);
				inte.putExtra("usechat", gameData.useChat);
				inte.putExtra("ready", true);

				this.setResult(RESULT_OK, inte);
				this.finish();
			}
		}
    }

	/**
	 * Shows a progress task for the session's game list, then calls markResumed as soon as show
	 * returns, so each load restarts the poll timing.
	 */
	public synchronized void loadGames() {
		new GamesListTask(this, sessionId).show(
				this,
				getResources().getString(com.caldebex.brisca.R.string.dialog_games_loadtitle),
				getResources().getString(com.caldebex.brisca.R.string.dialog_games_loadmessage),
				com.caldebex.brisca.R.drawable.iconinetserver);
		markResumed();
	}

	/**
	 * Polling is paused while the new game screen is open; its answer arrives in onActivityResult
	 * with request code 1.
	 */
	public synchronized void createGame() {
		markPaused();
		Intent intent = new Intent(context, GameNewActivity.class);
		if (null != intent) {
			intent.putExtra("sessionid", sessionId);
			intent.putExtra("country", userInfo.country);
			this.startActivityForResult(intent, 1);
		}
	}

	public synchronized void leaveGame(boolean notifyOnResult) {
		markPaused();
		// The current gameId is passed; both internal callers pass notifyOnResult false.
		new LeaveGameTask(this, sessionId, gameId, notifyOnResult).runSilently();
	}

	/**
	 * Choosing the user's own game shows a message and returns without pausing; otherwise polling
	 * is paused around starting the join task and resumed once show returns.
	 */
	public synchronized void joinGame(int selectedGameId) {
		if (selectedGameId == gameId) {
			Crypto.showMessageResource(this, com.caldebex.brisca.R.string.online_nojoin_own);
			return;
		}
		markPaused();
		new GameStatePollTask(this, sessionId, selectedGameId).show(this, getResources()
				.getString(com.caldebex.brisca.R.string.dialog_joingame_title),
				getResources().getString(com.caldebex.brisca.R.string.dialog_joingame_message),
				com.caldebex.brisca.R.drawable.iconinetserver);
		markResumed();
	}
}
