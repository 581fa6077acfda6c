package com.dorreza.brisca;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DraviZo.Crypto;
import com.DraviZo.InternetClient;
import com.DraviZo.PolicyDialog;
import com.DraviZo.StatusBarHelper;
import com.dorreza.brisca.Online.ErrorMessages;
import com.caldebex.brisca.R;

import java.util.ArrayList;
import java.util.Random;

/*
 * Main View for the game, manages connections, display, and input.
 */
public class GameView {
	
	private final String title = "@@@@ BRISCA @@@@";
	
	public final int playerCount = 2; // number of players
	
	// dealing orders, indexed by the deal step
	public final int[] interleavedSlotOrder = { 0, 3, 1, 4, 2, 5, 6, 7 };
	/**
	 * Like interleavedSlotOrder with the seats exchanged, so the second seat gets the first card.
	 */
	public final int[] interleavedSwappedSlotOrder = { 3, 0, 4, 1, 5, 2, 6, 7 };
	
	public final int[] slotOrder = { 0, 1, 2, 3, 4, 5, 6, 7 };
		
	/**
	 * Like slotOrder with the seats exchanged: the second seat's three cards are dealt first.
	 */
	public final int[] swappedSlotOrder = { 3, 4, 5, 0, 1, 2, 6, 7 };
	
	public final int firstSlot = 0; // start of the first seat's cards
	public final int secondOffset = 3; // start of the second seat's cards
	public final int trumpSlot = 6; // trump card
	public final int deckSlot = 7; // deck of cards
	public final int slotTotal = 8; // number of slots
	
	private final Object slotLock = new Object(); // lock for synchronizing slots
	private final Object touchLock = new Object(); // lock for synchronizing touches
	
	public CardSlot[] slots = new CardSlot [slotTotal]; // board slots and their contents
	
	public GameActivity activity; // current game activity
	public Context context; // current application context
	
	public BoardLayout layout; // layout manager
	public GameSettings settings; // game settings
	public GameState state; // state of the game
	
	public int[] drawOrder = new int [slotTotal]; // drawing order, last drawn are drawn on top
	
	public CardBitmaps bitmaps = new CardBitmaps(this); // manager for card images
	
	public Random random = new Random(); // random number generator
	
	private int animSide = 0; // deal animation settings
	private boolean animSwapped = false;
	private int animStep = 0;
	
	public InternetClient.UserInfo userInfo; // user info for online play
	
	private long lastSyncTime = 0; // last time the online connection was checked
	
	private boolean opponentAbsent = false; // opponent is no longer in the game
	boolean reportSent = false, blockSent = false; // user already reported or blocked
	 
	private boolean rematchRequested = false, rematchReceived = false; // rematch flags
	int rematchValue = 0;
	
	private boolean resultSent = false; // result sending flag (submitted to server)
	
	private int disconnectReason = 0; // reason for disconnection (1 or 2, the seat that left)
	
	private boolean chatSoundOn = true; // chat alert sound settings
	
	private boolean namesHidden = false; // opponent name is hidden
	
	public boolean needsInit = true, remoteReady = false; 
	
	public String pendingName = ""; // saved state to continue a Bluetooth game
	
	private com.DraviZo.TimerSet timers; // timers for animations and transitions
	
	private boolean chatOpen = false; 
	private int touchMode = 0; // 0 = no touch, 1 - 3 = cards 1 - 3, 9 = buttons, 10 - 12 = chat panel buttons
	
	PointF touchPoint = new PointF(); // coordinates of the point selected by touch
	
	com.DraviZo.GameConnection connection;
	
	String leftName = new String(); // name of the first player
	String rightName = new String(); // name of the second player
	String leftImageKey = null; // avatar key of the first player
	
	/* user images */
	Bitmap leftAvatar = null;
	Bitmap rightAvatar = null;
	
	public ArrayList<Card> [] trickPiles = null; // point cards won by each player (shown when the game is over)
	
	private Bitmap flipBitmap = null; // bitmap to create the effect of a card flipping
	private Point flipSize = new Point(0, 0); // size of flipBitmap (for reuse)
	private Paint flipPaint; // paint for card flipping
	
	private boolean turnWarningShown = false; // whether the turn warning was already played
	private long lastWarningTime = 0; // when the warning was played (avoid being too frequent)
	private RectF shadowRect = new RectF(); // rectangle reused for drawing card shadows
	private Paint 
		backgroundPaint,
		cardPaint, 
		shadowPaint, 
		dimPaint, 
		boardPaint, 
		selectionPaint, 
		panelPaint, 
		panelStrokePaint, 
		buttonTextPaint, 
		buttonBorderPaint, 
		textPaint, 
		labelPaint, 
		smallTextPaint,
		timerPaint; // paints for game drawing
	long lastPollTime = 0; // last time the network was polled for chat and rematch updates
	int lastHoverIndex = -1; // last card hovered when displaying trick piles
	
	final Object chatLock = new Object(); // lock for synchronizing chat
	LinearLayout chatLayout = null; // chat view
	TextView chatView = null; // chat text view
	private int flashCount = 0; // remaining flashes of the chat button
	private long flashStart = 0; // last flash start time
	
	
	DialogInterface.OnClickListener
	reportListener = new ReportConfirmListener(this), // report online user question
	confirmListener = new ReportUserListener(this),
	blockListener = new BlockConfirmListener(this), // block online user question
	optionListener = new BlockUserListener(this);
	
	
	float lastTouchY = 0.0f; // last position for scrolling
	
	DialogInterface.OnClickListener quitListener = new ExitListener(this);
	
	public synchronized void reconnect(int result, com.DraviZo.GameState gameInfo) {
		// Replaces the connection and resets stage and inProgress, so the Bluetooth start sequence
		// in updateGame runs again for the new game id. Any exception is swallowed.
		try {
			connection.destroy();
			connection = new com.DraviZo.GameConnection();
			if (connection != null)
				connection.attach(activity);
			userInfo.myGameId = gameInfo.gameId;
			this.state.stage = 0;
			this.state.inProgress = false;
			startGame(gameInfo.gameData, false, true, true);
		} catch (Exception e) { }
	}
	
	
	public void handleRematch(int errorCount, int value) {
		try {
			// On success the notice is shown and the value sent; otherwise only the error text is
			// shown.
			if (errorCount == 0) {
				showMessage(context.getString(R.string.game_user_rematchsent), false);
				connection.report("REMATCH", "" + value);
				rematchValue = value;
			}
			else
				Crypto.showToast(activity, ErrorMessages.getErrorMessage(context, errorCount));	
		} catch (Exception e) { }
	}
	
	public void requestRematch() {
		// With player 0 a new game is created on the server from a fresh initial state;
		// otherwise "*" is sent to the other side.
		if (userInfo.player == 0) {
			String serialized = GameState.createInitialState(true, state.change72, 
					state.win1312, state);
			ServerRequestTask task = new ServerRequestTask(this, 
					userInfo.sessionId, userInfo.myGameId, 
					serialized);
			task.show(activity, context.getResources().getString(R.string.dialog_creatinggame_title),
					context.getResources().getString(R.string.dialog_creatinggame_message), 
				    R.drawable.iconinetserver);
		} else {
			showMessage(context.getString(R.string.game_user_rematchsent), false);
			connection.report("REMATCH", "*");
		}
	}
	
	/* rotates a bitmap around the y axis */
	public Bitmap flipBitmap(Bitmap src, int width, int height, float phi) {
		// Returns a shared buffer that is reused and erased on each call, or null when src is null
		// or drawing throws. The buffer is 1.5 times the card size so the near edge fits while it
		// turns: a 100 x 150 card gives a 150 x 225 buffer.
		Bitmap result = null;
		try {
			if (src != null) {
				int effectWidth = width + width / 2;
				int effectHeight = height + height / 2;
				int overlap = width / 2;
				// The buffer is allocated again only when the size changes; otherwise the previous
				// frame is cleared.
				if (flipBitmap == null || flipSize.x != effectWidth || flipSize.y != effectHeight) {
					try {
						flipBitmap = AppGlobal.createBitmap(effectWidth, effectHeight, Bitmap.Config.ARGB_8888);	
					} catch (OutOfMemoryError e) {
						// One retry after requesting a collection.
						System.gc();
						flipBitmap = AppGlobal.createBitmap(effectWidth, effectHeight, Bitmap.Config.ARGB_8888);
					}
					flipSize.x = effectWidth; flipSize.y = effectHeight;
				} else {
					flipBitmap.eraseColor(Color.TRANSPARENT);
				}
				Canvas c = new Canvas(flipBitmap);
				Camera camera = new Camera();
				camera.rotateY(phi);
				Matrix matrix = new Matrix();
				camera.getMatrix(matrix);
				// Shifting by overlap (half the width) before the camera matrix and back after it
				// makes the card turn about its vertical centre line. For width 100 the axis is at
				// x = 50.
				matrix.preTranslate(-overlap, -0);
				matrix.postTranslate(overlap, 0);
				c.setMatrix(matrix);
				c.drawBitmap(src, 0, 0, flipPaint);
				result = flipBitmap;
			} else
				result = null;
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	/* play a game sound, if sounds are on */
	private void playSound(int sound) {
		// Sound codes: 1 picks one of ids 1-4 and 2 one of 6-9. 3 is always 5 and 4 always 10,
		// since nextInt(1) is always 0. 5 is 11 and 6 is 12. Any other code, such as the 0
		// startMatch passes, plays nothing but still loads the sound manager. Loading happens on
		// first use and only while sounds are on.
		if (settings.sounds) {
			if (!SoundManager.isInitialized()) {
				SoundManager.getInstance();
				SoundManager.init(context);
				SoundManager.loadSounds();
			}
			int soundId = 0;
			if (sound == 1)
				soundId = random.nextInt(4) + 1;
			else if (sound == 2)
				soundId = random.nextInt(4) + 6;
			else if (sound == 3)
				soundId = random.nextInt(1) + 5;
			else if (sound == 4)
				soundId = random.nextInt(1) + 10;
			else if (sound == 5)
				soundId = 11;
			else if (sound == 6)
				soundId = 12;
			if (soundId > 0)
				SoundManager.play(soundId, 0.8f);
		}
	}
	
	/* turn warning, at most once every 10s */
	void playTurnWarning() {
		// Playing the warning needs both a cleared flag and 10 s since the last warning.
		// clearTurnWarning clears the flag after this device sends its card.
		if (!turnWarningShown) {
			long now = System.currentTimeMillis();
			if (now - lastWarningTime > 10000) { // 10s
				lastWarningTime = now;
				playSound(6); 
				turnWarningShown = true;
			}
		}
	}
	
	/* clear turn warning, for future calls to playTurnWarning */
	void clearTurnWarning() {
		turnWarningShown = false;
	}
	
	/**
	 * value is the elapsed fraction count / flags, clamped to 1; for example, count 30 of 60 gives
	 * 0.5 and a half circle. For any direction other than 1 or 2, or a zero count or limit, value
	 * stays 0 and the arc is empty.
	 */
	public void drawTimer(Canvas c, int direction, float x, float y, float size) {
		float value = 0.0f; // elapsed fraction of the turn time
		if (direction == 1 || direction == 2) {
			int count = connection.getTime();
			int limit = userInfo.timeLimit;
			if (count > 0 && limit > 0) {
				value = (float)count / limit;
				if (value >= 1.0f)
					value = 1.0f;
			}
		}
		// Three colour bands: up to 0.45, up to 0.7, and beyond. Past 0.7 the turn warning is also
		// requested.
		if (value <= 0.45f)
			timerPaint.setColor(-1442775263);
		else if (value <= 0.7f)
			timerPaint.setColor(-1426073600);
		else
			timerPaint.setColor(-1429405696);
		if (value > 0.7f)
			playTurnWarning();
		timerPaint.setStrokeWidth(3.0f);
		timerPaint.setStyle(Paint.Style.STROKE);
		RectF timerRect = new RectF(x, y, x + size, y + size);
		c.drawCircle(timerRect.centerX(), timerRect.centerY(), timerRect.width() / 2, timerPaint);
		timerPaint.setStrokeWidth(1.0f);
		timerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The arc starts at -90 degrees (the top) and sweeps clockwise 360 * value degrees. It is
		// filled first, then outlined with the same sweep.
		c.drawArc(timerRect, -90, 360 * value, true, timerPaint);
		timerPaint.setColor(-1442577404);
		timerPaint.setStrokeWidth(1.0f);
		timerPaint.setStyle(Paint.Style.STROKE);
		c.drawArc(timerRect, -90, 360 * value, true, timerPaint);
		c.drawCircle(timerRect.centerX(), timerRect.centerY(), timerRect.width() / 2, timerPaint);
	}
	
	/* display a short message */
	void showMessage(String message, boolean addToChat) {
		// A toast is always shown. With addToChat the message is also prepended to the chat in
		// brackets, with the same sound and a short flash.
		ensureChatView();
		synchronized (chatLock) {
			Crypto.showToast(activity, message);
			if (addToChat && chatView != null) {
				try { 
					if (chatSoundOn)
						playSound(5);
					String logMessage = " [ " + message + " ]\n" + chatView.getText().toString();
					chatView.setText(logMessage);
					scrollChatToTop();
					if (chatSoundOn)
						startFlash(2);
				} catch (Exception e) { }
			}
		}
	}
	
	public boolean supportsChatDialog() {
		// The keyboard is opened from the dialog's show listener only on FROYO or later.
		return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO);
	}
	
	public void showChatDialog() {
		ensureChatView();
		final EditText text = new EditText(activity);
		// Chat messages are limited to 80 characters.
		text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(80) });
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).
				setView(text).
				setPositiveButton(R.string.game_chatsendsend, new ChatSendListener(this, text)).
				setNegativeButton(R.string.game_chatsendcancel, new DismissListener(this));
		AlertDialog dialog = builder.create();
		if (supportsChatDialog())
			dialog.setOnShowListener(new ShowKeyboardListener(this, text));
		dialog.show();
	}
	
	public void showReportDialog() {
		new AlertDialog.Builder(context)
		.setMessage(R.string.game_user_reportquestion)
		.setPositiveButton(R.string.yes, reportListener)
		.setNegativeButton(R.string.no, reportListener)
		.show();
	}
	
	public void showBlockDialog() {
		new AlertDialog.Builder(context)
		.setMessage(R.string.game_user_blockquestion)
		.setPositiveButton(R.string.yes, blockListener)
		.setNegativeButton(R.string.no, blockListener)
		.show(); 
	}	
	
	/* draw a game button; effect: 1 = disabled, 3 = normal, 4 = pressed */
	public void drawButton(Canvas c, RectF slot, int key, int effect) {
		// effect 3 draws a 2 px drop shadow under the button. 4 moves the button itself onto that
		// shadow so it looks pressed. 1 draws neither and uses dim colours. Keys 201 and 202 get
		// no box and are drawn as underlined, left-aligned text.
		int borderColor, textColor;
		RectF button = new RectF(slot);
		if (settings.theme == 1) {
			borderColor = -12070884;
			textColor = -251658241;
			if (effect == 1) {
				borderColor = -15724528;
				textColor = -260013952;
			}
		} else if (settings.theme == 2) {
			borderColor = -8355712;
			textColor = -251658241;
			if (effect == 1) {
				borderColor = -15724528;
				textColor = -260013952;
			}
		} else {
			borderColor = -8355712;
			textColor = -251658241;
			if (effect == 1) {
				borderColor = -15724528;
				textColor = -260013952;
			}
		}
		
		if (settings.theme == 1)
			panelPaint.setColor(effect == 1 ? 1620086928 : -1438679225);
		else
			panelPaint.setColor(effect == 1 ? 1625329808 : -1438629808);
		panelStrokePaint.setColor(borderColor);
		
		if (key != 201 && key != 202) { // report and block are drawn as links
			float r = layout.cornerRadius * 0.75f;
			RectF button2 = new RectF(button);
			button2.offset(2f, 2f);
			if (effect != 4 && effect != 1)
				c.drawRoundRect(button2, r, r, buttonBorderPaint);
			if (effect == 4)
				button.offset(2f, 2f);
			c.drawRoundRect(button, r, r, panelPaint);
			c.drawRoundRect(button, r, r, panelStrokePaint);
		} else if (effect == 4)
			button.offset(2f, 2f);
		
		int textId = 0;
		switch (key) {
		case 0: 
			if (state.getWinner() > 0) {
				textId = R.string.game_finished;
				break;
			}
			if (state.online) {
				textId = R.string.game_rematch;
				break;
			}
			textId = R.string.game_newround;
			break;
		case 1:
			textId = R.string.game_change7;
			break;
		case 2:
			textId = R.string.game_change2;
			break;
		case 3:
			textId = R.string.game_claim1312;
			break;
		case 5: 
			textId = R.string.game_exit;
			break;
		case 100: 
			textId = R.string.BT_enable;
			break;
		case 101: 
			textId = R.string.BT_visible;
			break;
		case 102: 
			textId = R.string.BT_connect;
			break;
		case 103: 
			textId = R.string.BT_help;
			break;
		case 200:
			textId = R.string.game_chatsend;
			break;
		case 201:
			textId = R.string.game_chatreport;
			break;
		case 202:
			textId = R.string.game_chatblockuser;
			break;
		default:
			break;
		}
		
		String text;
		if (textId > 0)
			text = context.getResources().getString(textId);
		else
			text = "";
		float textLeft = button.centerX();
		// Vertical centring: ascent is negative, so with ascent -20 and descent 5 the baseline
		// sits 7.5 px below the centre.
		float textTop = button.centerY() - (buttonTextPaint.descent() + buttonTextPaint.ascent()) / 2;
		
		// buttonTextPaint is shared by all buttons, so the alignment, underline and size changed
		// for links are put back at the end.
		if (key == 201 || key == 202) {
			textLeft = button.left + button.width() * 0.10f;
			textTop = button.bottom - button.height() * 0.10f;
			buttonTextPaint.setTextAlign(Paint.Align.LEFT);
			buttonTextPaint.setUnderlineText(true);
			buttonTextPaint.setTextSize(layout.textSize * 0.85f);
			textColor = (effect == 1) ? -520115557 : -3355444;
		}
		
		// shadow
		if (effect != 1) {
			buttonTextPaint.setColor(-534765536);
			c.drawText(text, textLeft, textTop, buttonTextPaint); 
		}
		buttonTextPaint.setColor(textColor);
		// The text is drawn 1 px up and left of its shadow copy.
		c.drawText(text, textLeft - 1, textTop - 1, buttonTextPaint);
		
		if (key == 201 || key == 202) {
			buttonTextPaint.setTextAlign(Paint.Align.CENTER);
			buttonTextPaint.setUnderlineText(false);
			buttonTextPaint.setTextSize(layout.textSize * 1.0f);
		}
		
	}
	
	/* draws the entire screen */
	public void drawFrame(Canvas c) {
		updateGame(); // check if there are online changes or timer updates
		drawBoard(c); // draw the game contents
	}
	
	/* check the online connection, and mark the player that left */
	public void handleDisconnect() {
		// Every non-zero code shows its message. Codes 106 and 107 also mark the seat that left:
		// 107 marks seat 2 (right name) and 106 seat 1 (left name), and the round ends with its
		// points given to the seat that stayed. Cards are taken off the board, and trickPiles is
		// dropped so it is rebuilt.
		int code = connection.getResult();
		if (code != 0) {
			trickPiles = null;
			Crypto.showErrorToast(activity, ErrorMessages.getErrorMessage(context, code));
			if (code == 106 || code == 107) {
				int reason;
				synchronized(slotLock) {
					for (int i = 0; i < slotTotal; ++i) {
						if (slots[i] != null)
							slots[i].position = null;
					}
					reason = code == 107 ? 2 : 1;
				}
				disconnectReason = reason;
				state.giveAllTricksWithRound(disconnectReason == 1);
				if (disconnectReason == 1)
					leftName = leftName + " *** " + context.getString(R.string.disconnected);
				else
					rightName = rightName + " *** " + context.getString(R.string.disconnected);
			}
		}
	}
	
	/* check if there are online updates and advance the animations */
	public void updateGame() {
		
		/* check UI updates (chat, rematch) */
		if (connection.isEnabled()) {
			long now = System.currentTimeMillis();
			// Network values are polled at most every 50 ms, not on every frame.
			if (now - lastPollTime > 50) { // 50ms tick
				lastPollTime = now;
				
				String shownChatMessage = connection.fetchValue("CHAT");
				// Chat is shown only when the layout has a side panel; otherwise the fetched
				// message is dropped.
				if (shownChatMessage != null && shownChatMessage.length() > 0 && layout.showPremiumTabs) {
					appendChatMessage(Crypto.decode(shownChatMessage));
				}
				
				// check for rematch requests
				String receivedRematchValue = connection.fetchValue("REMATCH");
				if (receivedRematchValue != null && receivedRematchValue.length() > 0) {
					// The number is read only when player is 1. With any other player, or text
					// that is not a number, rematchValue keeps the value handleRematch stored.
					if (userInfo.player == 1) {
						try {
							rematchValue = Integer.parseInt(receivedRematchValue);
						} catch (Exception e) { }
					}
					rematchReceived = true;
					showMessage(context.getString(R.string.game_user_rematchreceived), false);
				}
				
				// check if the other player is still online
				if (connection.getNopCount() > 0 && !opponentAbsent) {
					opponentAbsent = true;
					showMessage(context.getString(R.string.game_user_nop), true);
				}
				
			}
		}
		
		/* start a new game after both players asked for a rematch */
		if (rematchReceived && rematchRequested && rematchValue > 0) {
			// The new game starts only after both sides asked, a positive rematch value is known,
			// and the opponent is still there. Timer 14 gives 3 s to show the notice. The flags
			// are cleared before the join is posted to the UI thread, so it runs once.
			if (!opponentAbsent) {
				if (!timers.contains(14)) {
					showMessage(context.getString(R.string.game_user_newgame), true);
					timers.startTimer(14, 3f);
				} else if (timers.isFinished(14)) {
					rematchReceived = false;
					rematchRequested = false;
					timers.remove(14);
					activity.runOnUiThread(new JoinGameRunnable(this));
				}
			}
		}
		
		synchronized(slotLock) {
			/* starting a new game with Bluetooth */
			if (!state.inProgress && state.bluetooth &&
					connection.isEnabled()) { // start of game 
				// Timer 3 waits 2.5 (scaled) when a local game is not connected yet, and 0.1
				// otherwise.
				if (!timers.contains(3)) {
					timers.startScaled(3, !connection.isConnected() && !state.online ?
							2.5f : 0.1f);
				} else if (timers.isFinished(3)) {
					// An empty deck means this device has not set up a round yet.
					if (state.deck.size() == 0) {
						boolean proceed = false; // this side sends the game settings
						boolean sender = false; // the game continues from a loaded state
						if (!state.online) {
							// Offline, a connected side sends the settings. While needsInit is set
							// it sends only if remoteReady is false. It never sends while an INIT
							// from the other side is already waiting, so the two devices do not
							// both send, in the first round or a later one.
							proceed = connection.isConnected();
							if (needsInit) {
								proceed = !remoteReady;
							}
							if (proceed && connection.hasValue("INIT"))
								proceed = false;
						}
						if (proceed) {
							connection.report("NAME", getPlayerNameToSend());
							boolean wasLoaded = false;
							// A first start continues from the saved state in pendingName when
							// there is one, and otherwise starts from the settings. Later rounds
							// keep the limits and options already in state.
							if (needsInit && !TextUtils.isEmpty(pendingName)) {
								state.deserialize(pendingName);
								state.bluetooth = true;
								wasLoaded = true;
							} else if (needsInit) {
								state.startRound(-1, false, 
										settings.totalRounds, settings.totalPoints, 
										settings.change72, settings.win1312);
							} else { // data is already set
								state.startRound(-1, false, 
										state.winLimit, state.scoreLimit, 
										state.change72, state.win1312);
							}
							/* send game settings */
							connection.report("INIT", state.serialize());
							// Only a game loaded here skips the deal and is laid out directly.
							sender = wasLoaded;
						} else if (connection.isAvailable()) {
							/* receive game settings */
							String newName = connection.fetchValue("NAME");
							// Online, a NAME or INIT received here also runs the disconnect check.
							if (newName != null && state.online)
								handleDisconnect();
							if (newName != null && !state.online)
								applyRemoteName(newName);
							String receivedData = connection.fetchValue("INIT");
							if (receivedData != null && state.online)
								handleDisconnect();
							if (receivedData != null) {
								connection.report("NAME", getPlayerNameToSend());
								state.deserialize(receivedData);
								// The receiver swaps the seats of the received state (offline, or
								// online with player 1), so each device has its own player in
								// the second seat, where touch input plays.
								if (!state.online || (state.online &&
										userInfo.player == 1))
									state.swapPlayers();
								// A non-zero stage means the received game is already under way,
								// so it is laid out instead of dealt.
								sender = (state.stage != 0);
								proceed = true;
							}
						}
						if (proceed) {
							needsInit = false;
							timers.remove(3);
							// Timer 5 lays out a game in progress; timer 4 starts the opening
							// deal.
							timers.startScaled(sender ? 5 : 4, 0.1f);
							// Slots are rebuilt from the state just sent or received.
							slots[firstSlot + 0] = new CardSlot(this, null, state.tableCards[0][0]);
							slots[firstSlot + 1] = new CardSlot(this, null, state.tableCards[0][1]);
							slots[firstSlot + 2] = new CardSlot(this, null, state.tableCards[0][2]);
							slots[secondOffset + 0] = new CardSlot(this, null, state.tableCards[1][0]);
							slots[secondOffset + 1] = new CardSlot(this, null, state.tableCards[1][1]);
							slots[secondOffset + 2] = new CardSlot(this, null, state.tableCards[1][2]);
							slots[trumpSlot] = new CardSlot(this, null, state.trumpCard);
							slots[deckSlot] = new CardSlot(this, null, null, true); // hidden = true
						}
					}
				}
			}
			
			/* animate cards */
			if (animStep > 0) { // a new card has started to be dealt out
				animateCards();
			}
			
			/* end of the card flip, show the face */
			if (timers.isFinished(7)) {
				// End of a flip: every card flipped with timer 7 now shows its face.
				timers.remove(7);
				for (int i = 0; i < slotTotal; ++i) {
					if (slots[i] != null) {
						if (slots[i].flipping) {
							slots[i].flipping = false;
							slots[i].faceUp = true;
						}
					}
				}
			}
			
			/* animate starting deal */
			if (!state.inProgress) {
				if (timers.isFinished(4)) {
					timers.remove(4);
					// The opening deal uses the interleaved orders.
					startAnimation(state.turn, true);
				}
			}
			
			/* exchange the trump card */
			if (timers.contains(6)) {
				if (timers.isFinished(6)) {
					// findExchangeSlot returns 1-3 for a 7 and 10-12 for a 2. Subtracting 9 turns
					// both into a 1-based hand position; for example, 11 becomes 2.
					int slot = findExchangeSlot(state.turn);
					if (slot >= 10)
						slot -= 9;
					if (slot >= 1 && slot <= 3) {
						// move on top
						bringSlotToFront(slotTotal - 1);
						// Together with the deck line above, drawOrder ends as 6, 7, 0, 1, 2, 3,
						// 4, 5. The trump goes to the bottom and both hands are drawn over the
						// deck; firstSlot + 3 to + 5 are the second seat's slots.
						bringSlotToFront(firstSlot + 0);
						bringSlotToFront(firstSlot + 1);
						bringSlotToFront(firstSlot + 2);
						bringSlotToFront(firstSlot + 3);
						bringSlotToFront(firstSlot + 4);
						bringSlotToFront(firstSlot + 5);
						int slotOffset = (state.turn == 1 ? 0 : secondOffset);
						// The state swap comes first, so the rank copied into the hand slot and
						// the trump's new rank come from the exchanged cards.
						state.swapCards(state.turn - 1, slot - 1);
						slots[slotOffset + slot - 1].card.rank = state.tableCards[state.turn - 1][slot - 1].rank;
						slots[slotOffset + slot - 1].position.x = state.turn == 1 ? layout.topCardPositions[slot - 1].x : layout.bottomCardPositions[slot - 1].x;
						slots[slotOffset + slot - 1].position.y = state.turn == 1 ? layout.topCardPositions[slot - 1].y : layout.bottomCardPositions[slot - 1].y;
						// Only seat 2's new hand card ends face up; seat 1's goes back face down.
						slots[slotOffset + slot - 1].faceUp = state.turn == 1 ? false : true;
						slots[slotOffset + slot - 1].angle = 0;
						slots[trumpSlot].card.rank = state.trumpCard.rank;
						slots[trumpSlot].position.x = layout.trumpPosition.x;
						slots[trumpSlot].position.y = layout.trumpPosition.y;
						slots[trumpSlot].faceUp = true;
						// The trump is snapped to layout.trumpPosition lying at 90 degrees, the same
						// place layoutSlots gives it.
						slots[trumpSlot].angle = 90;
					}					
					timers.remove(6);
				} else { // in progress
					// While timer 6 runs, both cards travel in opposite directions and turn. The
					// hand card moves from its slot to the trump's place while turning from 0 to
					// 90 degrees, and the trump does the reverse. At progress 0.5 both are halfway
					// and at 45 degrees.
					int slot = findExchangeSlot(state.turn);
					if (slot >= 10)
						slot -= 9;
					float value = timers.getProgress(6);
					int slotOffset = (state.turn == 1 ? 0 : secondOffset);
					if (slot >= 1 && slot <= 3) {
						float trumpX = layout.trumpPosition.x, trumpY = layout.trumpPosition.y;
						float tableX = (state.turn == 1 ? layout.topCardPositions[slot - 1].x : layout.bottomCardPositions[slot - 1].x);
						float tableY = (state.turn == 1 ? layout.topCardPositions[slot - 1].y : layout.bottomCardPositions[slot - 1].y);
						float cardX = (tableX + (trumpX - tableX) * value);
						float cardY = (tableY + (trumpY - tableY) * value);
						slots[slotOffset + slot - 1].position.x = cardX;
						slots[slotOffset + slot - 1].position.y = cardY;
						slots[slotOffset + slot - 1].faceUp = true;
						slots[slotOffset + slot - 1].angle = (int) (90 * value);
					}
					if (slot >= 1 && slot <= 3) {
						float tablePointX = (state.turn == 1 ? layout.topCardPositions[slot - 1].x : layout.bottomCardPositions[slot - 1].x);
						float tablePointY = (state.turn == 1 ? layout.topCardPositions[slot - 1].y : layout.bottomCardPositions[slot - 1].y);
						float trumpX = layout.trumpPosition.x, trumpY = layout.trumpPosition.y;
						float cardX = trumpX + (tablePointX - trumpX) * value;
						float cardY = trumpY + (tablePointY - trumpY) * value;
						slots[trumpSlot].position.x = cardX;
						slots[trumpSlot].position.y = cardY;
						slots[trumpSlot].faceUp = true;
						slots[trumpSlot].angle = (int) (90 * (1 - value));
					}
				}
			}
			
			/* rearrange all cards */
			if (timers.isFinished(5)) {
				// After layoutSlots, stage 0 starts dealing, stage 3 resumes collecting the trick,
				// and stages 1 and 2 restore the cards already played. The first seat's card goes
				// to centerArea.left + 20 and the second's to + 80, the same offsets timers 9 and
				// 10 use.
				timers.remove(5);
				layoutSlots();
				if (state.stage == 0) {
					startAnimation(state.turn, false);
				} else if (state.stage != 1 && state.stage != 2) {
					if (state.stage == 3)
						timers.addCompleted(11);
				} else if (state.turn == 1) {
					if (state.stage == 2) { // second card already on the table
						int index = state.selectedSlots[1];
						bringSlotToFront(secondOffset + index - 1);
						float x = layout.centerArea.left + 80f;
						float y = layout.centerArea.top;
						slots[secondOffset + index - 1].faceUp = true;
						slots[secondOffset + index - 1].position.x = x;
						slots[secondOffset + index - 1].position.y = y;
					}
					if (state.selectedSlots[0] != 0) {
						int index = state.selectedSlots[0];
						bringSlotToFront(firstSlot + index - 1);
						// The flip (timer 7, 0.4) runs before the move: timer 8 fires at 0.5 and
						// starts timer 9, so the card is face up before it leaves the hand.
						timers.startScaled(7, 0.4f);
						timers.startScaled(8, 0.5f);
						slots[firstSlot + index - 1].flipping = true;
					}
				} else if (state.turn == 2) {
					if (state.stage == 2) { // first card already on the table
						int index = state.selectedSlots[0];
						bringSlotToFront(firstSlot + index - 1);
						float x = layout.centerArea.left + 20f;
						float y = layout.centerArea.top;
						slots[firstSlot + index - 1].faceUp = true;
						slots[firstSlot + index - 1].position.x = x;
						slots[firstSlot + index - 1].position.y = y;
					}
					if (state.selectedSlots[1] != 0) {
						bringSlotToFront(secondOffset + state.selectedSlots[1] - 1);
						playSound(2);
						timers.startScaled(10, 0.7f);
					}
				}
			}
			
			if (state.stage == 1 || state.stage == 2) {
				
				// update player names if Bluetooth is active
				if (state.bluetooth && connection.isAvailable()) {
					String newName = connection.fetchValue("NAME");
					if (newName != null)
						applyRemoteName(newName);
				}
				
				/* play selected card or move on */
				if (state.turn == 1) {
					
					if (state.bluetooth) {
						// Remote moves are taken only when no deal is running and the remote seat
						// has not chosen a card yet.
						if (animStep == 0 && state.selectedSlots[0] == 0 &&
								connection.isAvailable()) {
							
							String shownChangeMessage = connection.fetchValue("CHANGE");
							if (shownChangeMessage != null && state.online)
								handleDisconnect();
							if (shownChangeMessage != null)
								startTrumpExchange();
							
							String shownVictoryMessage = connection.fetchValue("VICTORY");
							if (shownVictoryMessage != null && state.online)
								handleDisconnect();
							if (shownVictoryMessage != null)
								resetSlots(0);
							
							// No card is taken while a trump exchange is animating; it is fetched
							// on a later tick.
							if (!timers.contains(6)) {
								String receivedCard = connection.fetchValue("CARD");
								// CARDTC is read only when clientVersion is at least 123, the same
								// limit under which this device sends it.
								if (receivedCard == null &&
										(userInfo != null && userInfo.clientVersion >= 123))
									receivedCard = connection.fetchValue("CARDTC");
								if (receivedCard != null && state.online)
									handleDisconnect();
								if (receivedCard != null) {
									int index = 0;
									try {
										index = Integer.parseInt(receivedCard.trim());
									} catch (NumberFormatException e) { }
									// An index that fails to parse becomes 0 and is ignored, like
									// any index outside 1-3 or one pointing at an empty hand
									// position.
									if (index >= 1 && index <= 3 && state.tableCards[0][index - 1] != null) {
										state.setLeadSlot(index);
										bringSlotToFront(firstSlot + index - 1);
										timers.startScaled(7, 0.4f);
										timers.startScaled(8, 0.5f);
										slots[firstSlot + index - 1].flipping = true;
									}
								}
							}
						
						}
						
						// periodically check if the other side is still playing
						if (state.online) {
							long now = System.currentTimeMillis();
							// While waiting for the remote move online, the connection is checked
							// every 200 ms.
							if (now - lastSyncTime > 200) {
								lastSyncTime = now;
								handleDisconnect();
							}
						}
						
					}
					
					else {
						
						// Computer turn. If it can exchange the trump, it starts the exchange and
						// waits 2.5 before playing. If it holds the trump set, resetSlots(0) hands
						// out the remaining tricks. Otherwise it waits 0.4 before choosing.
						if (!timers.contains(12) && state.selectedSlots[0] == 0) {
							if (findExchangeSlot(1) > 0) {
								timers.startScaled(12, 2.5f); // allow time to change trump
								startTrumpExchange();
							} else if (checkTrumpSet(1) > 0) {
								resetSlots(0);
							} else 
								timers.startScaled(12, 0.4f);
						}
						// selectedSlots[0] is checked again so a card chosen meanwhile is not
						// replaced.
						if (timers.isFinished(12) && state.selectedSlots[0] == 0) {
							timers.remove(12);
							int index = state.chooseMove();
							state.setLeadSlot(index);
							bringSlotToFront(firstSlot + index - 1);
							timers.startScaled(7, 0.4f);
							timers.startScaled(8, 0.5f);
							slots[firstSlot + index - 1].flipping = true;
						}
						
					}
					
					if (timers.isFinished(8)) {
						timers.remove(8);
						playSound(2);
						timers.startScaled(9, 0.7f);
					}
				
				}
				
				/* first card moves to the table */
				if (timers.contains(9)) {
					// selectedSlots values are 1-based and 0 means none, so an index of -1 means
					// no card has been chosen yet.
					int index = state.selectedSlots[0] - 1;
					if (index >= 0) {
						float cardX = layout.topCardPositions[index].x;
						float cardY = layout.topCardPositions[index].y;
						float tableX = layout.centerArea.left + 20f;
						float tableY = layout.centerArea.top;
						// Linear move from the hand slot to centerArea.left + 20; at progress 0.5
						// the card is halfway.
						float value = timers.getProgress(9);
						cardX += (tableX - cardX) * value;
						cardY += (tableY - cardY) * value;
						slots[firstSlot + index].faceUp = true;
						if (slots[firstSlot + index].position != null) {
							slots[firstSlot + index].position.x = cardX;
							slots[firstSlot + index].position.y = cardY;
						}
					}
				}
				
				if (timers.isFinished(9)) {
					timers.remove(9);
					state.advancePhase();
					
					if (state.stage == 6) {
						trickPiles = null;
					}
					
				}
				
				/* second card moves to the table */
				if (timers.contains(10)) {
					int index = state.selectedSlots[1] - 1;
					if (index >= 0) {
						float cardX = layout.bottomCardPositions[index].x;
						float cardY = layout.bottomCardPositions[index].y;
						// The second card lands at centerArea.left + 80, beside the first.
						float tableX = layout.centerArea.left + 80f;
						float tableY = layout.centerArea.top;
						float value = timers.getProgress(10);
						cardX += (tableX - cardX) * value;
						cardY += (tableY - cardY) * value;
						slots[secondOffset + index].faceUp = true;
						if (slots[secondOffset + index].position != null) {
							slots[secondOffset + index].position.x = cardX;
							slots[secondOffset + index].position.y = cardY;
						}
					}
				}
				
				if (timers.isFinished(10)) {
					timers.remove(10);
					state.advancePhase();

					if (state.stage == 6) {
						trickPiles = null;
					}
					
				}
				
				/* short wait after the trick is decided */
				if (state.trickWinner != 0) {
					// Timer 13 holds the played cards on the table for 0.8 before stage 3 collects
					// them.
					timers.startScaled(13, 0.8f);
				}
				
				
			}
			
			/* collect the trick and deal again */
			if (state.stage == 3) {
				if (timers.isFinished(13)) {
					timers.remove(13);
					timers.startScaled(11, 1.0f);
					// Timer 1 (1.3) shows the trick's points only when showPoints is 2 or higher.
					if (settings.showPoints >= 2)
						timers.startScaled(1, 1.3f);
				}
				if (timers.contains(11)) {
					float deckX = layout.screenWidth / 2f - layout.cardWidth / 2f;
					// Cards leave past the top edge when seat 1 wins the trick and past the bottom
					// edge otherwise, one card height beyond the screen.
					float deckY = (state.trickWinner == 1 ? 0f - layout.cardHeight : layout.screenHeight + layout.cardHeight);
					for (int i = 0; i < 2; ++i) {
						int index = state.selectedSlots[i] - 1;
						float tableX = (i > 0 ? 80f : 20f) + layout.centerArea.left;
						float tableY = layout.centerArea.top;
						float value = timers.getProgress(11);
						float cardX = tableX + (deckX - tableX) * value;
						float cardY = tableY + (deckY - tableY) * value;
						slots[(i == 0 ? firstSlot : secondOffset) + index].position.x = cardX;
						slots[(i == 0 ? firstSlot : secondOffset) + index].position.y = cardY;
					}
				}
				if (timers.isFinished(11)) {
					timers.remove(11);
					slots[firstSlot + state.selectedSlots[0] - 1].position = null;
					slots[firstSlot + state.selectedSlots[0] - 1].faceUp = false;
					slots[secondOffset + state.selectedSlots[1] - 1].position = null;
					slots[secondOffset + state.selectedSlots[1] - 1].faceUp = false;
					// The winner is read before advancePhase, so the next deal starts with that
					// seat.
					int nextTurn = state.trickWinner;
					state.advancePhase();
					if (state.stage == 6) {
						trickPiles = null;
						// report the final points of an online game
						if (state.bluetooth && state.online)
							connection.sendScores(state.getPoints(0), state.getPoints(1));
					}
					// Once the deck is empty the deck slot is removed, and the trump slot too
					// unless trumpVisible keeps it shown dimmed.
					if (state.deck.size() == 0) {
						slots[deckSlot] = null; // remove the deck card
						if (!settings.trumpVisible)
							slots[trumpSlot] = null; // remove the trump card
					}
					// Slots keep their places but take the new hand cards from the state before
					// they are dealt in.
					slots[firstSlot + 0].card = state.tableCards[0][0];
					slots[firstSlot + 1].card = state.tableCards[0][1];
					slots[firstSlot + 2].card = state.tableCards[0][2];
					slots[secondOffset + 0].card = state.tableCards[1][0];
					slots[secondOffset + 1].card = state.tableCards[1][1];
					slots[secondOffset + 2].card = state.tableCards[1][2];
					// A plain (not interleaved) deal from the deck. Only the two slots cleared
					// above have no position, so animateCards deals just those.
					startAnimation(nextTurn, false);
				}
			}
			
		}
	}
	
	/* screen to show the current game */
	public void drawBoard(Canvas c) {
		
		/* background */
		if (settings.solidBack) {
			backgroundPaint.setColor(StatusBarHelper.colorFor(settings.theme, 30));
			c.drawRect(0, 0, bitmaps.background.getWidth(), bitmaps.background.getHeight(), backgroundPaint);
		} else
			c.drawBitmap(bitmaps.background, 0f, 0f, null);
		
		// In portrait the player panels are drawn under the cards; in landscape they are drawn
		// last, over everything.
		if (!layout.landscape)
			drawPlayerPanels(c);
		
		/* Bluetooth options */
		if (!state.inProgress && state.bluetooth && !connection.isEnabled() && !state.online) {
			int touchEffect = 0;
			synchronized(touchLock) {
				if (getTouchMode() == 9) {
					PointF p = getTouchPoint();
					if (layout.scoreRect.contains(p.x, p.y)) touchEffect = 1;
					if (layout.roundsRect.contains(p.x, p.y)) touchEffect = 2;
					if (layout.trumpsRect.contains(p.x, p.y)) touchEffect = 3;
					if (layout.extraRect.contains(p.x, p.y)) touchEffect = 4;
				}
			}
			// Button 1 is disabled while the adapter is on, buttons 2 and 3 while it is off;
			// button 4 is always enabled.
			drawButton(c, layout.scoreRect, 100, connection.isAdapterEnabled() ? 1 :
				(touchEffect == 1 ? 4 : 3));
			drawButton(c, layout.roundsRect, 101, connection.isAdapterEnabled() ? 
				(touchEffect == 2 ? 4 : 3) : 1);
			drawButton(c, layout.trumpsRect, 102, connection.isAdapterEnabled() ? 
				(touchEffect == 3 ? 4 : 3) : 1);
			drawButton(c, layout.extraRect, 103, touchEffect == 4 ? 4 : 3);
		}
		
		if (state.stage != 6) {
			/* highlight of the touched card */
			synchronized(touchLock) {
				if (getTouchMode() >= 1 && getTouchMode() <= 3) {
					RectF slotRect = new RectF();
					slotRect.left = layout.bottomCardPositions[getTouchMode() - 1].x;
					slotRect.top = layout.bottomCardPositions[getTouchMode() - 1].y;
					slotRect.right = slotRect.left + layout.cardWidth;
					slotRect.bottom = slotRect.top + layout.cardHeight;
					PointF p = getTouchPoint();
					// The highlight shows only while the finger is still over the card it pressed.
					if (slotRect.contains(p.x, p.y)) {
						slotRect.left -= 4f; slotRect.right += 4f; slotRect.top -= 4f; slotRect.bottom += 4f;
						c.drawRoundRect(slotRect, 3f, 3f, selectionPaint);
					}
				}
			}
		}
	
		if (settings.showPoints >= 2) { // points of the last trick
			
			if (timers.isRunning(1)) {
				float value = timers.getProgress(1);
				textPaint.setTextAlign(Paint.Align.LEFT);
				// The "+N" label slides from the bar centre toward the right edge as timer 1 runs.
				float topTextX = layout.topArea.centerX() + value * (layout.topArea.width() / 2 - 15f);
				
				int turnPoints0 = state.lastTrickPoints(0), turnPoints1 = state.lastTrickPoints(1);
				int backgroundColor = Color.BLACK;
				if (settings.theme == 2)
					backgroundColor = -14671840;
				textPaint.setTextSize(layout.textSize * 1.3f);
				if (state.trickWinner == 1) {
					// A trick worth 0 is drawn in the background colour, so nothing shows.
					if (turnPoints0 == 0)
						textPaint.setColor(backgroundColor);
					else
						textPaint.setColor(0xff00ff21);
					c.drawText("+" + turnPoints0, topTextX, layout.topArea.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
				}
				if (state.trickWinner == 2) {
					if (turnPoints1 == 0)
						textPaint.setColor(backgroundColor);
					else
						textPaint.setColor(0xff00ff21);
					c.drawText("+" + turnPoints1, topTextX, layout.bottomArea.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
				}
				textPaint.setTextSize(layout.textSize * 1.0f);
			}
			
			if (timers.isFinished(1)) {
				timers.remove(1);
			}
		}
	
		/* draw */
		
		synchronized(slotLock) {
			for (int i = 0; i < slotTotal; ++i) {
				int slotIndex = drawOrder[i];
				// Skips any drawOrder entry outside the slot array.
				if (slotIndex >= 0 && slotIndex < slots.length) {
					CardSlot slot = slots[slotIndex];
					if (slot != null &&
						slot.position != null && (slot.hidden || slot.card != null)) {
						if (slot.flipping) { // flipping a card
							Bitmap card;
							// The flip spans 0 to 180 degrees over timer 7. The back turns to its
							// edge in the first half, then the face turns back flat. At progress
							// 0.25 phi is 45 and the back is drawn at -45; at 0.75 phi is 135 and
							// the face is drawn at 180 - 135 = 45.
							float phi = 180 * timers.getProgress(7); 
							if (phi < 90)
								card = bitmaps.cardBack;
							else
								card = bitmaps.loadCardBitmap(slot.card.index());
							// flipBitmap returns one shared buffer, so it must be drawn before
							// another flipping card asks for it.
							Bitmap overlay = flipBitmap(card, card.getWidth(), card.getHeight(), phi < 90 ? -phi : 180 - phi);
							if (overlay != null)
								c.drawBitmap(overlay, slot.position.x, slot.position.y, cardPaint);
						} else if (slot.hidden) { /* draw the deck */
							if (slot.position != null) {
								int c2 = state.deck.size();
								// Number of layered backs drawn for the deck. For 0 or 1 cards it
								// equals the card count; otherwise it is size / 8 + 2, so 20 cards
								// give 4 layers and 33 give 6.
								if (c2 >= 2)
									c2 = c2 / 8 + 2;
								// cutX starts at -c2 and grows by 2 per layer. With 4 layers the
								// backs are drawn at offsets +2, 0, -2 and -4, each 2 px up and
								// left of the one below. Only the bottom layer gets a shadow.
								float cutX = c2 - c2 * 2;
								for (int j = 0; j < c2; ++j) {
									cutX += 2;
									if (j == 0 && settings.shadows)
										drawSlotShadow(c, slot.position.x - cutX + layout.padding, slot.position.y - cutX + layout.padding);
									c.drawBitmap(bitmaps.cardBack, slot.position.x - cutX, slot.position.y - cutX, cardPaint);
								}
								// The count shown includes the face-up trump, so a deck of 10
								// shows 11.
								int total = state.deck.size() + 1; // trump card in deck
								if (total > 0 && settings.remaining) {
									smallTextPaint.setTextSize(layout.textSize * 1.1f);
									smallTextPaint.setTextAlign(Paint.Align.CENTER);
									float textX = slot.position.x + layout.cardWidth * 0.75f, textY = slot.position.y + layout.cardHeight/6f;
									smallTextPaint.setColor(-1428102944);
									c.drawText("" + total, textX, textY, smallTextPaint);
									smallTextPaint.setColor(0xff202020); 
									c.drawText("" + total, textX + 2f, textY + 2f, smallTextPaint);
								}
							}
						} else if (slot.card != null && slot.position != null) { // show regular card
							// Once the deck is gone, a trump still lying sideways is drawn dimmed
							// when trumpVisible is on. At stage 6 it is not drawn at all.
							if (settings.trumpVisible && slotIndex == trumpSlot && 
									state.deck.size() == 0 && 
									slot.angle == 90 &&
									(slots[deckSlot] == null || slots[deckSlot].position == null)) {
								/* deck is empty, the trump card is shown dimmed */
								if (state.stage != 6)
									drawCard(c, slot.position.x, slot.position.y, (slot.faceUp ? slot.card : null), slot.angle, dimPaint);
							} else
								drawCard(c, slot.position.x, slot.position.y, (slot.faceUp ? slot.card : null), slot.angle, cardPaint);
						}						
					}
				}
					
			}
		}
		
		if (state.stage != 6) {
			int exchangeSlot = findExchangeSlot(2);
			// The exchange button is for the local seat (2) and is hidden while an exchange
			// animates. Key 2 labels an exchange with the 2, key 1 with the 7.
			if (exchangeSlot > 0 && !timers.contains(6)) {
				int touchEffect = 3;
				synchronized(touchLock) {
					if (getTouchMode() == 9) {
						PointF p = getTouchPoint();
						if (layout.scoreRect.contains(p.x, p.y)) touchEffect = 4;
					}
				}
				drawButton(c, layout.scoreRect, exchangeSlot >= 10 ? 2 : 1, touchEffect);
			}
			// The trump-set button is offered only when no exchange is possible.
			if (exchangeSlot == 0) {
				if (checkTrumpSet(2) > 0) {
					int touchEffect = 3;
					synchronized(touchLock) {
						if (getTouchMode() == 9) {
							PointF p = getTouchPoint();
							if (layout.scoreRect.contains(p.x, p.y)) touchEffect = 4;
						}
					}
					drawButton(c, layout.scoreRect, 3, touchEffect);
				}
			}
		}
		
		if (state.stage == 6) {
			// Built once per finished game. Setting trickPiles to null elsewhere forces a rebuild
			// from the state's tricks.
			if (trickPiles == null) {
				trickPiles = new ArrayList [playerCount];
				trickPiles[0] = new ArrayList<>();
				trickPiles[1] = new ArrayList<>();
				fillTrickPiles();
			}
			// Called on each frame until resultSent is set. Offline it does nothing, and the flag
			// stays unset.
			if (!resultSent)
				sendGameResult();
			float cardSpace;
			for (int i = 0; i < playerCount; ++i) { // draw point cards of each player
				synchronized(touchLock) {
					// Only touch modes 1-3 mark a hovered card.
					PointF p = (getTouchMode() >= 1 && getTouchMode() <= 3) ? getTouchPoint() : null;
					if (trickPiles[i].size() > 0) {
						// Cards are fanned across the hand area. With a width of 500, a card width
						// of 100 and 9 cards the step is 50; max keeps a single card from dividing
						// by 0.
						cardSpace = (layout.topCardsArea.width() - layout.cardWidth) / Math.max(1, trickPiles[i].size() - 1);
						float trickTop = (i == 0 ? layout.topCardsArea.centerY() : layout.bottomCardsArea.centerY()) - layout.cardHeight / 2;
						int drawIndex = -1;
						for (int j = 0; j < trickPiles[i].size(); ++j) {
							if (p != null && new RectF(layout.topCardsArea.left + j * cardSpace, trickTop, layout.cardWidth + layout.topCardsArea.left + j * cardSpace, trickTop + layout.cardHeight).contains(p.x, p.y))
								drawIndex = j;
							drawCard(c, layout.topCardsArea.left + j * cardSpace, trickTop, trickPiles[i].get(j), 0, cardPaint);
						}
						// The card under the finger is drawn again on top of the fan. The sound
						// plays only when a different card is reached.
						if (drawIndex >= 0) {
							drawCard(c, layout.topCardsArea.left + drawIndex * cardSpace, trickTop, trickPiles[i].get(drawIndex), 0, cardPaint);
							if (drawIndex != lastHoverIndex)
								playSound(4);
							lastHoverIndex = drawIndex;
						}
					}
				}
			}
			
			/* points */
			textPaint.setTextAlign(Paint.Align.RIGHT);
			textPaint.setColor(-3188);
			c.drawText("" + state.getPoints(0), layout.topArea.right - 4f, layout.topArea.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
			c.drawText("" + state.getPoints(1), layout.bottomArea.right - 4f, layout.bottomArea.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
			
			/* statistics */
			smallTextPaint.setTextAlign(Paint.Align.CENTER);
			smallTextPaint.setTextSize(layout.textSize * 1.4f);
			float lineHeight = (smallTextPaint.descent() - smallTextPaint.ascent()) * 0.8f;
			int textColor = -1593835521, shadowColor = -1604967425;
			int nameColor = -8355670, headerColor = -6229872, countColor = -6250241;
			if (settings.theme == 2) {
				textColor = -1608507360;
				shadowColor = -5591126;
				nameColor = -1426133249;
				headerColor = -1426133249;
				countColor = -1434418945;
			} else if (settings.theme == 3) {
				textColor = -1593835521;
				shadowColor = -1604967425;
				nameColor = -1440735200;
				headerColor = -1440735200;
				countColor = -1440734977;
			} else if (settings.theme == 5) {
				textColor = -14671840;
				shadowColor = -5591126;
				nameColor = -1118209;
				headerColor = -69889;
				countColor = -5206;
			} else if (settings.theme == 6) {
				textColor = -1593835521;
				shadowColor = -11131905;
				nameColor = -1118209;
				headerColor = -9352911;
				countColor = -10734234;
			}
			float start = layout.topCardsArea.bottom + lineHeight;
			int highLine = state.getWinner();
			int drawLine = state.getRoundOutcome(); // 2 - draw, 3 - first player, otherwise second player
			
			// When the match is over, its winner replaces the round outcome: 3 (both) shows the
			// draw line, 1 the left name, and 2 the right name.
			if (highLine > 0) {
				// match over: the match winner decides the message
				if (highLine == 3)
					drawLine = 2;
				else if (highLine == 1)
					drawLine = 3;
				else if (highLine == 2)
					drawLine = 1;
				String endGame = context.getResources().getString(R.string.msg_endgame);
				smallTextPaint.setColor(textColor);
				c.drawText(endGame, layout.screenWidth / 2f, start - 1.5f * lineHeight, smallTextPaint);
				smallTextPaint.setColor(shadowColor);
				c.drawText(endGame, layout.screenWidth / 2f - 2f, start - 1.5f * lineHeight - 2f, smallTextPaint);
			}
			String message = null;
			// drawLine 2 is a draw, 3 names the left player, and any other value names the right
			// player.
			if (drawLine == 2)
				message = "" + context.getResources().getString(R.string.game_draw);
			else
				message = (drawLine == 3 ? ("" + leftName) : ("" + rightName)) + " " + context.getResources().getString(R.string.game_wins);
			if (message != null) {
				smallTextPaint.setColor(textColor);
				c.drawText(message, layout.screenWidth / 2f, start, smallTextPaint);
				smallTextPaint.setColor(shadowColor);
				c.drawText(message, layout.screenWidth / 2f - 2f, start - 2f, smallTextPaint);
			}
			start += lineHeight * 0.80f;
			lineHeight = (smallTextPaint.descent() - smallTextPaint.ascent()) * 0.8f;
			
			smallTextPaint.setTextSize(layout.textSize * 0.60f);
			smallTextPaint.setTextAlign(Paint.Align.RIGHT);
			smallTextPaint.setColor(headerColor);
			smallTextPaint.setUnderlineText(true);
			float startf = layout.screenWidth * 0.74f, endf = layout.screenWidth * 0.98f;
			String messageLeft = "", messageRight = "";
			if (highLine > 0) {
				// A tick marks the match winner; both players get one when getWinner returns 3.
				messageLeft = (highLine == 1 || highLine == 3) ? " (\u2714)" : "";
				messageRight = (highLine == 2 || highLine == 3) ? " (\u2714)" : "";
			}
			// Limits are shown only when set above 0.
			String leftLimit = state.winLimit > 0 ? " (" + state.winLimit + ")" : "";
			String rightLimit = state.scoreLimit > 0 ? " (" + state.scoreLimit + ")" : "";
			c.drawText(context.getResources().getString(R.string.game_roundswon) + leftLimit, startf, start, smallTextPaint);
			c.drawText(context.getResources().getString(R.string.game_points) + rightLimit, endf, start, smallTextPaint);
			
			start += lineHeight;
			smallTextPaint.setUnderlineText(false);
			smallTextPaint.setTextSize(layout.textSize * 0.90f);
			smallTextPaint.setTextAlign(Paint.Align.LEFT);
			smallTextPaint.setColor(nameColor);
			c.drawText(leftName + messageLeft, layout.screenWidth * 0.05f, start, smallTextPaint);
			c.drawText(rightName + messageRight, layout.screenWidth * 0.05f, start + lineHeight, smallTextPaint);
			smallTextPaint.setTextAlign(Paint.Align.RIGHT);
			smallTextPaint.setColor(countColor);
			c.drawText("" + state.winCounts[0], layout.screenWidth * 0.71f, start, smallTextPaint);
			c.drawText("" + state.scores[0], layout.screenWidth * 0.97f, start, smallTextPaint);
			c.drawText("" + state.winCounts[1], layout.screenWidth * 0.71f, start + lineHeight, smallTextPaint);
			c.drawText("" + state.scores[1], layout.screenWidth * 0.97f, start + lineHeight, smallTextPaint);
			
			/* buttons */
			int touchEffect = 3;
			synchronized(touchLock) {
				if (getTouchMode() > 0) {
					PointF p = getTouchPoint();
					if (layout.statusRect.contains(p.x, p.y)) touchEffect = 4;
				}
			}
			// The first button is disabled once the match has a winner, and online also after the
			// opponent left or a rematch was already asked.
			if (state.getWinner() > 0)
				touchEffect = 1;
			else if (state.online && (opponentAbsent || rematchRequested)) /* opponent absent or rematch already asked */
				touchEffect = 1;
			drawButton(c, layout.statusRect, 0, touchEffect);
			// statusSideRect is optional in the layout; when present, it exits.
			if (layout.statusSideRect != null) {
				touchEffect = 3;
				synchronized(touchLock) {
					if (getTouchMode() > 0) {
						PointF p = getTouchPoint();
						if (layout.statusSideRect.contains(p.x, p.y)) touchEffect = 4;
					}
				}
				drawButton(c, layout.statusSideRect, 5, touchEffect);
			}
		}
		
		if (layout.landscape)
			drawPlayerPanels(c);
		if (layout.showPremiumTabs)
			drawChatPanel(c);
		
	}
	
	void startFlash(int total) { // start a new flash for the chat button
		flashCount = total;
		flashStart = System.currentTimeMillis();
	}
	
	void scrollChatToTop() {
		if (chatView != null)
			chatView.scrollTo(0, 0);
	}
	
	void ensureChatView() {
		if (layout.showPremiumTabs) {
			synchronized(chatLock) {
				if (chatLayout == null) {
					// Built once, sized to the info panel minus a corner radius on each side. It
					// is measured and laid out by hand because drawChatPanel draws it straight
					// onto the canvas.
					int width = (int) (layout.premiumPanel.width()) - (int) (layout.cornerRadius * 2f);
					int height = (int) (layout.premiumPanel.height()) - (int) (layout.cornerRadius * 2f);
					chatLayout = new LinearLayout(context);
					chatView = new TextView(context);
					chatView.setVisibility(View.VISIBLE);
					chatView.setText("");
					chatView.setTextColor(Color.WHITE);
					chatView.layout((int) layout.premiumPanel.left, (int) layout.premiumPanel.top, 
							(int) layout.premiumPanel.right, (int) layout.premiumPanel.bottom);
					chatView.setHeight(height);
					chatView.setWidth(width);
					chatLayout.addView(chatView);
					chatLayout.measure(width, height);
					chatLayout.layout(0, 0, width, height);
				}
			}
		}
	}
	
	/* chat panel and its button */
	private void drawChatPanel(Canvas c) {
		
		if (chatOpen) { // chat messages panel
			ensureChatView();
			float r = layout.cornerRadius;
			if (settings.theme == 1)
				boardPaint.setColor(-1151311776);
			else
				boardPaint.setColor(-1151311776);
			c.drawRoundRect(layout.premiumPanel, r, r, boardPaint);
			c.drawRoundRect(layout.premiumPanel, r, r, buttonBorderPaint);
			float x = layout.premiumPanel.left + layout.cornerRadius;
			float y = layout.premiumPanel.top + layout.cornerRadius;
			// The canvas is moved to the panel's inner corner for chatLayout.draw and moved back
			// so later drawing is not shifted.
			c.translate(x, y);
			chatLayout.draw(c);
			c.translate(-x, -y);
			
			/* buttons */
			int effect = 3;
			int effect2 = 3;
			int effect3 = 3;
			synchronized(touchLock) {
				if (getTouchMode() == 10) {
					PointF p = getTouchPoint();
					if (layout.premiumReportButton.contains(p.x, p.y)) effect = 4;
				} else if (getTouchMode() == 11) {
					PointF p = getTouchPoint();
					if (layout.premiumSendButton.contains(p.x, p.y)) effect2 = 4;
				} else if (getTouchMode() == 12) {
					PointF p = getTouchPoint();
					if (layout.premiumBlockButton.contains(p.x, p.y)) effect3 = 4;
				}
			}
			
			if (reportSent) effect = 1;
			if (blockSent) effect3 = 1;
			// Report and block are shown only online or in devMode.
			if (state.online || InternetClient.devMode) {
				drawButton(c, layout.premiumReportButton, 201, effect);
				drawButton(c, layout.premiumBlockButton, 202, effect3);
			}
			
			buttonTextPaint.setColor(0xffffffff);
			buttonTextPaint.setTextAlign(Paint.Align.CENTER);
			float shift = layout.premiumReportButton.height() / 2f;
			c.drawText("x", layout.premiumPanel.right - shift, layout.premiumPanel.top + shift, buttonTextPaint);
			buttonTextPaint.setTextAlign(Paint.Align.CENTER);
			// The badge bitmap shows whether chat sounds are on.
			Bitmap bitmap = (chatSoundOn ? bitmaps.chatSoundOnIcon : 
				bitmaps.chatSoundOffIcon);
			c.drawBitmap(bitmap, layout.premiumSoundButton.left, layout.premiumSoundButton.top, cardPaint);
			drawButton(c, layout.premiumSendButton, 200, effect2);
		}
		
		boolean highFlash = false;
		// flashCount drops by one every 900 ms, and odd counts show the highlighted button.
		// startFlash(8) gives four highlights over about 7.2 s, startFlash(2) a single highlight
		// in the second 0.9 s, and startFlash(0) stops flashing.
		if (flashCount > 0) {
			long now = System.currentTimeMillis();
			if (now - flashStart > 900) {
				flashStart = now; flashCount -= 1;
			}
			highFlash = flashCount % 2 == 1;
		}
		c.drawBitmap(highFlash ? bitmaps.chatButtonFlash : bitmaps.chatButton, layout.premiumChatButton.left, layout.premiumChatButton.top, cardPaint);
		
	}
	
	/* add a received chat message */
	private void appendChatMessage(String message) {
		ensureChatView();
		synchronized(chatLock) {
			if (chatSoundOn)
				playSound(5);
			// Messages are prepended, so the newest is first and the view is scrolled back to the
			// top. The sender shown is userInfo.nameOpp when userInfo is set, else leftName.
			String newText = (userInfo == null ? 
					leftName : userInfo.nameOpp) + ": " + 
					message + "\n" + chatView.getText().toString();
			if (chatView != null)
				chatView.setText(newText);
			scrollChatToTop();
			// A closed panel flashes longer (8) than an open one (2).
			if (chatSoundOn)
				startFlash(chatOpen ? 2 : 8);
		}
	}
	
	/* handle touch input, returns true if the event was used */
	public boolean handleTouch(MotionEvent me) {

		/* open the chat panel */
		if (layout.showPremiumTabs  &&
				me.getAction() == MotionEvent.ACTION_DOWN &&
				layout.premiumLabel.contains(me.getX(), me.getY())) {
			// the panel is toggled on release
		} else if (layout.showPremiumTabs && 
				me.getAction() == MotionEvent.ACTION_UP &&
				layout.premiumLabel.contains(me.getX(), me.getY())) {
			// The chat button acts on release; the press on it is consumed above so the board does
			// not react.
			chatOpen = !chatOpen; // toggle chat panel visibility
			if (chatOpen) {
				scrollChatToTop();
				startFlash(0);
			}
		} else if (layout.showPremiumTabs && chatOpen &&
				layout.premiumPanel.contains(me.getX(), me.getY())) {
			// Each panel control stores its own touch mode on press and acts only if the release
			// comes over it with that same mode.
			if (layout.premiumSendButton.contains(me.getX(), me.getY())) {
				if (me.getAction() == MotionEvent.ACTION_DOWN) {
					setTouch(11, me.getX(), me.getY());
				} else if (me.getAction() == MotionEvent.ACTION_UP && getTouchMode() == 11) {
					resetTouchMode();
					showChatDialog();
				}							
			} else if (layout.premiumReportButton.contains(me.getX(), me.getY()) && !reportSent) {
				if (me.getAction() == MotionEvent.ACTION_DOWN) {
					setTouch(10, me.getX(), me.getY());
				} else if (me.getAction() == MotionEvent.ACTION_UP && getTouchMode() == 10) {
					resetTouchMode();
					showReportDialog();
				}
			} else if (layout.premiumBlockButton.contains(me.getX(), me.getY()) && !blockSent) {
				if (me.getAction() == MotionEvent.ACTION_DOWN) {
					setTouch(12, me.getX(), me.getY());
				} else if (me.getAction() == MotionEvent.ACTION_UP && getTouchMode() == 12) {
					resetTouchMode();
					showBlockDialog();
				}
			} else if (layout.premiumSoundButton.contains(me.getX(), me.getY())) {
				if (me.getAction() == MotionEvent.ACTION_DOWN) {
					setTouch(12, me.getX(), me.getY());
				} else if (me.getAction() == MotionEvent.ACTION_UP && getTouchMode() == 12) {
					resetTouchMode();
					chatSoundOn = !chatSoundOn;
					Crypto.showToastResource(activity, chatSoundOn ? 
							R.string.online_option_chatsound_on : R.string.online_option_chatsound_off);
				}
			} else {
				// Any other touch in the open panel scrolls the chat by 70 % of the drag: dragging
				// up 100 px scrolls 70 px down the text.
				resetTouchMode();
				if (me.getAction() == MotionEvent.ACTION_DOWN) {
					lastTouchY = me.getY();
				} else if (me.getAction() == MotionEvent.ACTION_MOVE) {
					if (chatView != null)
						chatView.scrollBy(0, (int) (0.7f * (lastTouchY - me.getY())));
					lastTouchY = me.getY();
				}
			}
		} else {
			/* options menu */
			if (layout.showBarModeButton &&
					layout.barModeButton != null && !chatOpen) {
				float x = me.getX(), y = me.getY();
				if (layout.barModeButton.contains(x, y)) {
					activity.showOptionsMenu();
				}
			}
			/* game finished */
			if (state.stage == 6) { 
				// After the game, a press or move sets mode 1 so drawBoard can show the card under
				// the finger.
				if (me.getAction() == MotionEvent.ACTION_DOWN || me.getAction() == MotionEvent.ACTION_MOVE) {
					setTouch(1, me.getX(), me.getY());
					return true;
				}
				if (me.getAction() == MotionEvent.ACTION_UP) {
					resetTouchMode();
					if ((layout.statusRect != null && layout.statusRect.contains(me.getX(), me.getY())) ||
							(layout.statusSideRect != null && layout.statusSideRect.contains(me.getX(), me.getY()))) {
						// Either end-of-game button may show an interstitial before acting.
						activity.showInterstitial(false);
					}			
					if (layout.statusRect.contains(me.getX(), me.getY()) && state.getWinner() <= 0) {
						if (state.bluetooth) {
							if (state.online) {
								// Online, the rematch is asked only once and not after the
								// opponent left. A Bluetooth game that is not online clears
								// inProgress, so the start sequence in updateGame runs again.
								if (!opponentAbsent && !rematchRequested) {
									rematchRequested = true;
									requestRematch();
								}
								return true;
							}
							state.inProgress = false;
							return true;
						}
						// A local game starts a new round at once.
						startGame(null, false, state.bluetooth, state.online);
						return true;
					}
					if (layout.statusSideRect != null && layout.statusSideRect.contains(me.getX(), me.getY())) {
						activity.finish();
					}
					return true;
				}
			}
			/* Bluetooth options */
			if (!state.inProgress && state.bluetooth &&
					!connection.isEnabled()) {
				if (me.getAction() == MotionEvent.ACTION_DOWN || me.getAction() == MotionEvent.ACTION_MOVE) {
					float x = me.getX(), y = me.getY();
					if (	layout.scoreRect.contains(x, y) ||
							layout.roundsRect.contains(x, y) ||
							layout.trumpsRect.contains(x, y) ||
							layout.extraRect.contains(x, y)) {
						setTouch(9, me.getX(), me.getY());
						return true;
					}
					resetTouchMode();
				}
				if (me.getAction() == MotionEvent.ACTION_UP) {
					float x = me.getX(), y = me.getY();
					// The action depends only on the button under the release, not on the one that
					// was pressed.
					int temp1 = 0;
					if (layout.scoreRect.contains(x, y))
						temp1 = 1;
					if (layout.roundsRect.contains(x, y))
						temp1 = 2;
					if (layout.trumpsRect.contains(x, y))
						temp1 = 3;
					if (layout.extraRect.contains(x, y))
						temp1 = 4;
					resetTouchMode();
					if (temp1 == 1)
						connection.startLocal(activity);
					if (temp1 == 2) 
						connection.makeDiscoverable(activity);
					if (temp1 == 3)
						connection.showDeviceList(activity, DeviceListActivity.class);
					if (temp1 == 4)
						new PolicyDialog(context, R.raw.helpbt,
								R.string.BT_help_title, R.string.changelog_ok_button).create().show();
					return true;
				}
			}
			/* exchange the trump card */
			if (findExchangeSlot(2) > 0) {
				if (me.getAction() == MotionEvent.ACTION_DOWN && layout.scoreRect.contains(me.getX(), me.getY())) {
					setTouch(9, me.getX(), me.getY());
					return true;
				}
				// The exchange starts on release over the button and never during an exchange.
				// Over Bluetooth the other device is told with CHANGE.
				if (me.getAction() == MotionEvent.ACTION_UP && layout.scoreRect.contains(me.getX(), me.getY()) &&
						!timers.contains(6)) {
					startTrumpExchange();
					if (state.bluetooth)
						connection.report("CHANGE", "*");
					return true;
				}
			}
			else if (checkTrumpSet(2) > 0) {
				if (me.getAction() == MotionEvent.ACTION_DOWN && layout.scoreRect.contains(me.getX(), me.getY())) {
					setTouch(9, me.getX(), me.getY());
					return true;
				}
				// Claiming with the trump set gives the remaining tricks through resetSlots(1) and
				// tells the other device with VICTORY.
				if (me.getAction() == MotionEvent.ACTION_UP && layout.scoreRect.contains(me.getX(), me.getY())) {
					resetSlots(1);
					if (state.bluetooth)
						connection.report("VICTORY", "*");
					return true;
				}
			}
			
			/* put down a card */
			if ((state.stage == 1 || state.stage == 2) && state.turn == 2 && state.selectedSlots[1] == 0) {
				// The local player's cards are seat 2 (slots 3-5), drawn at layout.bottomCardPositions.
				// Only one card can be played per trick.
				if (me.getAction() == MotionEvent.ACTION_DOWN) {
					float x = me.getX(), y = me.getY();
					RectF slotRect = new RectF();
					for (int i = 0; i < 3; ++i) {
						if (state.tableCards[1][i] != null) {
							slotRect.left = layout.bottomCardPositions[i].x;
							slotRect.top = layout.bottomCardPositions[i].y;
							slotRect.right = slotRect.left + layout.cardWidth;
							slotRect.bottom = slotRect.top + layout.cardHeight;
							if (slotRect.contains(x, y)) {
								setTouch(i + 1, x, y); 
								return true;
							}
						}
					}
				}
				if (me.getAction() == MotionEvent.ACTION_MOVE) {
					synchronized(touchLock) {
						if (getTouchMode() >= 1 && getTouchMode() <= 3) {
							PointF p = getTouchPoint();
							p.x = me.getX();
							p.y = me.getY();
							return true;
						}
					}
				}
				// The card is played only if the finger is released over the same card it pressed;
				// otherwise the touch is just cancelled.
				if (me.getAction() == MotionEvent.ACTION_UP && !timers.contains(6)) { 
					synchronized(touchLock) {
						int index = getTouchMode();
						if (index >= 1 && index <= 3) {
							float x = me.getX(), y = me.getY();
							RectF slotRect = new RectF();
							slotRect.left = layout.bottomCardPositions[index - 1].x;
							slotRect.top = layout.bottomCardPositions[index - 1].y;
							slotRect.right = slotRect.left + layout.cardWidth;
							slotRect.bottom = slotRect.top + layout.cardHeight;
							if (slotRect.contains(x, y)) { // release inside area
								state.setReplySlot(index);
								bringSlotToFront(secondOffset + index - 1);
								playSound(2);
								timers.startScaled(10, 0.7f);
								if (state.bluetooth) {
									// CARDTC is sent instead of CARD when clientVersion is at least
									// 123 and either the stage is 1 or state.beats holds for the
									// lead card, the reply card and state.leader.
									int flag = 0;
									if (userInfo != null &&
											userInfo.clientVersion >= 123) {
										if (state.stage == 1)
											flag = 1;
										else if (state.stage == 2) {
											Card leadCard = state.tableCards[0][state.selectedSlots[0] - 1];
											Card replyCard = state.tableCards[1][state.selectedSlots[1] - 1];
											if (state.beats(leadCard, replyCard, state.leader))
												flag = 1;
										}
									}
									connection.report(flag != 0 ? "CARDTC" : "CARD", "" + index); 
									clearTurnWarning();
								}
							} 
						}
						resetTouchMode();
						return true;
					}
				}
			}
			return false;
		}
		return true;
		
	}
	
	/* draw status bars */
	public void drawPlayerPanels(Canvas c) {
		
		float r = layout.cornerRadius;
		
		if (settings.theme == 1)
			boardPaint.setColor(-1438679225);
		else
			boardPaint.setColor(-1438629808);
		c.drawRoundRect(layout.topArea, r, r, boardPaint);
		c.drawRoundRect(layout.bottomArea, r, r, boardPaint);
		
		/* draw turn icons */
		if (state.inProgress && state.stage != 6) {
			// Online games show a countdown circle on the bar of the player to move; other games
			// show a static icon.
			if (state.online) {
				if (state.turn == 1)
					drawTimer(c, 1, 4f, layout.topArea.top + 2f, bitmaps.turnIcon.getHeight() - 2f);
				if (state.turn == 2)
					drawTimer(c, 2, 4f, layout.bottomArea.top + 2f, bitmaps.turnIcon.getHeight() - 2f);
			} else {
				if (state.turn == 1)
					c.drawBitmap(bitmaps.turnIcon, 5f, layout.topArea.top + 1f, cardPaint);
				if (state.turn == 2)
					c.drawBitmap(bitmaps.turnIcon, 5f, layout.bottomArea.top + 1f, cardPaint);
			}
		}
		
		/* draw player names */
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(Color.WHITE);
		float offset = 0f;
		// With avatars on, the name moves right by one more bar height plus 4 px to make room for
		// the image.
		if (settings.showAvatars)
			offset = layout.topArea.height() + 4f;
		c.drawText(leftName, layout.topArea.left + offset + layout.topArea.height() + 4f, layout.topArea.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint); // player 1
		c.drawText(rightName, layout.bottomArea.left + offset + layout.topArea.height() + 4f, layout.bottomArea.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint); // player 2
		
		/* draw player images */
		if (settings.showAvatars) {
			if (leftAvatar != null)
				c.drawBitmap(leftAvatar, layout.topArea.left + offset, layout.topArea.top, cardPaint);
			if (rightAvatar != null)
				c.drawBitmap(rightAvatar, offset + layout.topArea.left, layout.bottomArea.top, cardPaint);
		}
		
		/* draw points */
		if (state.inProgress && settings.showPoints == 3 && state.stage != 6) {
			textPaint.setTextAlign(Paint.Align.RIGHT);
			textPaint.setColor(-3188);
			int turnPoints0 = 0, turnPoints1 = 0;
			// While the trick is collected (stage 3) and while timer 1 runs, the last trick's points
			// are left out, so the total changes only after the "+N" label, also once it is removed.
			if (state.stage == 3 || timers.isRunning(1)) {
				turnPoints0 = state.lastTrickPoints(0); turnPoints1 = state.lastTrickPoints(1);
			}
			c.drawText("" + (state.getPoints(0) - turnPoints0), layout.topArea.right - 4f, layout.topArea.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
			c.drawText("" + (state.getPoints(1) - turnPoints1), layout.bottomArea.right - 4f, layout.bottomArea.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
		
		/* Options icon */
		if (layout.showBarModeButton) {
			if (!chatOpen) {
				c.drawBitmap(bitmaps.menuIcon, layout.barModeButton.left, layout.barModeButton.top, cardPaint); 
			}
		}
		
		
	}
	
	/* draw a rotated card */
	private void drawRotatedBitmap(Canvas c, Bitmap bitmap, float x, float y, int degrees, Paint paint) {
		c.save();
		// Rotation is about the bitmap's centre, and save and restore keep it from affecting later
		// drawing. The shadow is drawn inside the rotation so it turns with the card.
		c.rotate(degrees, bitmap.getWidth() / 2 + x, bitmap.getHeight() / 2 + y);
		if (settings.shadows)
			drawSlotShadow(c, x + layout.padding, y - layout.padding);
		c.drawBitmap(bitmap, x, y, paint);
		c.restore();
	}
	
	/* draw shadows for card slots */
	public void drawSlotShadow(Canvas c, float x, float y) {
		shadowRect.set(layout.padding + x, layout.padding + y, layout.cardWidth + x, layout.cardHeight + y);
		// The shadow rectangle is reused rather than allocated per card. Its corner radius is
		// cardWidth / 13, for example 10 for a width of 130.
		float r = layout.cardWidth / 13f;
		c.drawRoundRect(shadowRect, r, r, shadowPaint);
	}
	
	/* draw a card, face down when face is null */
	public void drawCard(Canvas c, float x, float y, Card face, int degrees, Paint paint) {
		Bitmap card;
		if (face == null)
			card = bitmaps.cardBack;
		else
			card = bitmaps.loadCardBitmap(face.index());
		// Any positive rotation takes the rotated path; 0 and below are drawn straight.
		if (degrees > 0)
			drawRotatedBitmap(c, card, x, y, degrees, paint);
		else {
			if (settings.shadows)
				drawSlotShadow(c, x + layout.padding, y + layout.padding);
			c.drawBitmap(card, x, y, paint);
		}
	}
	
	/* start dealing the cards */
	public void startAnimation(int turn, boolean swapped) {
		animSide = turn;
		animSwapped = swapped;
		animStep = 1;
	}
	
	/* set board positions of all slots */
	public void layoutSlots() {
		// Requires all eight slots to be non-null. The trump sits at layout.trumpPosition turned 90
		// degrees and face up, and the deck at layout.deckPosition face down. Slots 0-2 go to
		// topCardPositions and keep their face flag; slots 3-5 go face up to bottomCardPositions.
		// When the deck is empty, the deck and a hidden trump get no position and are not drawn.
		synchronized(slotLock) {
			for (int i = 0; i < slotTotal; ++i) {
				float x = 0f, y = 0f;
				if (i == trumpSlot) { // trump card
					x = layout.trumpPosition.x; y = layout.trumpPosition.y;
					slots[i].faceUp = true;
					slots[i].angle = 90; // drawn sideways
				} else if (i == deckSlot) { // deck
					x = layout.deckPosition.x; y = layout.deckPosition.y;
					slots[i].faceUp = false;
				} else {
					boolean isMe = (i == 0 || i == 1 || i == 2);
					int slotIndex = (isMe ? i : i - 3);
					x = isMe ? layout.topCardPositions[slotIndex].x : layout.bottomCardPositions[slotIndex].x;
					y = isMe ? layout.topCardPositions[slotIndex].y : layout.bottomCardPositions[slotIndex].y;
					if (!isMe)
						slots[i].faceUp = true;
				}
				slots[i].position = new PointF(x, y);
				if ((i == trumpSlot && !settings.trumpVisible) || 
					i == deckSlot) {
					if (state.deck.size() == 0)
						slots[i].position = null;
				}		
			}
		}
	}
	
	/* animate dealing the cards, one slot per step */
	public void animateCards() {
		synchronized(slotLock) {
			// animStep runs from 1 to slotTotal while dealing, and 0 means no deal is running, so
			// phase is the 0-based index into the order, 0 to 7.
			int phase = (animStep - 1); // current position
			// Picks the slot dealt at this step. animSwapped (the opening deal) uses the
			// interleaved orders, which alternate seats one card at a time; otherwise all three
			// cards of one seat go first. animSide 1 starts with the first seat (slots 0-2), any
			// other value with the second seat (slots 3-5). Every order ends with the trump slot 6
			// and then the deck slot 7; for example, interleavedSwappedSlotOrder deals 3, 0, 4, 1,
			// 5, 2, 6, 7.
			int slotIndex = (animSwapped ? (animSide == 1 ? interleavedSlotOrder : interleavedSwappedSlotOrder) : (animSide == 1 ? slotOrder : swappedSlotOrder)) [phase];
			boolean nextStep = false;
			if (timers.contains(2)) {
				// If the card's position was cleared in flight, as resetSlots and handleDisconnect
				// do, the step stops here and writes nothing.
				if (slots[slotIndex].position == null)
					return;
				float value = timers.getProgress(2);
				float deckX, deckY; // start point of the card
				float tableX, tableY; // destination where card stops
				if (slotIndex == trumpSlot) { // trump
					deckX = -layout.cardWidth; deckY = layout.screenHeight / 2f - layout.cardHeight / 2f;
					tableX = layout.trumpPosition.x; tableY = layout.trumpPosition.y;
					// The trump turns from 0 to 90 degrees during its flight. angle is passed to
					// drawCard as the rotation in degrees, and it is set to exactly 90 on landing.
					slots[slotIndex].angle = (int)(90f * value);
					slots[slotIndex].faceUp = true;
				} else if (slotIndex == deckSlot) { // deck
					deckX = -layout.cardWidth; deckY = layout.screenHeight / 2f - layout.cardHeight / 2f;
					tableX = layout.deckPosition.x; tableY = layout.deckPosition.y;
				} else { // play card
					boolean isMe = (slotIndex == 0 || slotIndex == 1 || slotIndex == 2);
					int slot = (isMe ? slotIndex : slotIndex - secondOffset);
					if (animSwapped) {
						deckX = -layout.cardWidth; deckY = layout.screenHeight / 2f - layout.cardHeight / 2f; // off of left screen
					} else {
						deckX = layout.deckPosition.x; deckY = layout.deckPosition.y; // from the deck
					}
					tableX = isMe ? layout.topCardPositions[slot].x : layout.bottomCardPositions[slot].x;
					tableY = isMe ? layout.topCardPositions[slot].y : layout.bottomCardPositions[slot].y;
				}
				slots[slotIndex].position.x = (deckX + (tableX - deckX) * value);
				slots[slotIndex].position.y = (deckY + (tableY - deckY) * value);
				if (timers.isFinished(2)) {
					timers.remove(2);
					slots[slotIndex].position.x = tableX;
					slots[slotIndex].position.y = tableY;
					if (slotIndex == trumpSlot) { // trump
						slots[trumpSlot].angle = 90;
					}
					// Only the second seat's cards turn face up after landing. The flipping flag
					// makes drawBoard run the flip on timer 7, and when the flip ends updateGame
					// turns flipping into faceUp.
					if (slotIndex == secondOffset + 0 ||
						slotIndex == secondOffset + 1 ||
						slotIndex == secondOffset + 2) { // second seat's cards are turned over
						timers.startScaled(7, 0.4f);
						slots[slotIndex].flipping = true;
					}
					nextStep = true;
				}
			} else if (slots[slotIndex] != null && 
					slots[slotIndex].position == null) { // card not dealt yet
				if (slotIndex != trumpSlot && 
					slotIndex != deckSlot && 
					slots[slotIndex].card != null) {
					playSound(1);
				}
				// A non-null placeholder far off the board marks the card as in flight, so the
				// next tick takes the timer branch instead of starting it again. The first
				// interpolated position overwrites it.
				slots[slotIndex].position = new PointF(-5000f, -5000f);
				// A slot with no card (card null, such as the deck slot or an empty hand position
				// at the end of the round) passes in 0.1 instead of 0.8, so it costs almost no
				// time.
				timers.startScaled(2, slots[slotIndex].card != null ? 0.8f : 0.1f);
			} else {
				// A null slot, or one already on the board, is skipped without a timer. After the
				// deck is used up the deck slot is null and lands here.
				nextStep = true;
			}
			if (nextStep) {
				// The phase advances only once, after all eight slots, so advancePhase always sees
				// a complete deal.
				if (animStep == slotTotal) { // last step
					animStep = 0;
					state.advancePhase();
					if (state.stage == 6) {
						trickPiles = null;
					}
				}
				else                    
					animStep++;
			}
		}
	}
	
	/* start exchanging the trump card with the 7 or the 2 in hand */
	public void startTrumpExchange() {
		synchronized(slotLock) {
			// Ignored while an exchange is already animating.
			if (!timers.contains(6)) {
				playSound(3);
				timers.startScaled(6, 1.9f);
				int slot = findExchangeSlot(state.turn);
				if (slot >= 10)
					slot -= 9;
				// The hand card, the deck and the trump are brought forward in that order, so the
				// trump is drawn on top.
				bringSlotToFront((state.turn == 1 ? firstSlot : secondOffset) + slot - 1);
				bringSlotToFront(deckSlot);
				bringSlotToFront(trumpSlot);
			}
		}
	}
	
	/* remove cards off the board when the remaining tricks are given to a player */
	public void resetSlots(int turn) { 
		// The state hands out the remaining tricks first; clearing every position then empties the
		// board.
		synchronized(slotLock) {
			state.giveAllTricks(turn);
			for (int i = 0; i < slotTotal; ++i) {
				if (slots[i] != null)
					slots[i].position = null;
			}
		}
	}
	
	/* check if the player holds the 1, 3 and 12 of trumps */
	public int checkTrumpSet(int turn) { // returns non-zero for action that can be taken
		// Works only with the option held in win1312, in stage 1 or 2, and on this player's
		// turn. Returns 1 only when the hand holds ranks 1, 3 and 12 of the trump's suit, which
		// means all three hand cards. Empty hand positions are skipped.
		if (!state.win1312)
			return 0;
		if (state.stage != 1 && state.stage != 2)
			return 0; // wrong state
		if (state.turn != turn)
			return 0; // not your turn
		int turnSlot = state.turn - 1, tally = 0;
		for (int j = 0; j < 3; ++j) {
			if (state.tableCards[turnSlot][j] == null)
				continue;
			if (state.tableCards[turnSlot][j].suit == state.trumpCard.suit) {
				if (state.tableCards[turnSlot][j].rank == 1 ||
						state.tableCards[turnSlot][j].rank == 3 ||
						state.tableCards[turnSlot][j].rank == 12)
					tally++;
			}
		}
		return (tally == 3 ? 1 : 0);
	}
	
	/* find a card that can be exchanged for the trump card */
	public int findExchangeSlot(int turn) { // 0 - none, 1 - 3 slot of the 7, 10 - 12 slot of the 2 (plus 9)
		// Returns 0 unless the exchange option (change72) is on, a trump exists, the deck
		// still holds a card, the stage is 1 or 2, it is this player's turn, and they have not put
		// a card down. A 7 of the trump's suit can take a trump of rank 1, 3 or 8 and up; a 2 can
		// take a trump of rank 4 to 7. Returns j + 1 for the 7 and 10 + j for the 2, so a 2 in
		// the third hand position gives 12.
		if (state == null)
			return 0; // not initialized
		if (!state.change72 ||
			state.trumpCard == null)
			return 0;
		if (state.deck.size() < 1)
			return 0;
		if (state.stage != 1 && state.stage != 2)
			return 0;
		if (state.turn != turn)
			return 0; // not your turn
		int turnSlot = state.turn - 1;
		if (state.selectedSlots[turnSlot] == 0) { // check only if you haven't put a card down
			if (state.trumpCard.rank >= 8 || state.trumpCard.rank == 1 || state.trumpCard.rank == 3) {
				for (int j = 0; j < 3; ++j) {
					if (state.tableCards[turnSlot][j] == null)
						continue;
					if (state.tableCards[turnSlot][j].suit == state.trumpCard.suit &&
						state.tableCards[turnSlot][j].rank == 7)
						return j + 1;
				}
			}
			if (state.trumpCard.rank == 7 || state.trumpCard.rank == 6 || state.trumpCard.rank == 5 || state.trumpCard.rank == 4) {
				for (int j = 0; j < 3; ++j) {
					if (state.tableCards[turnSlot][j] == null)
						continue;
					if (state.tableCards[turnSlot][j].suit == state.trumpCard.suit &&
						state.tableCards[turnSlot][j].rank == 2)
						return 10 + j;
				}
			}
		}
		return 0;
	}
	
	/* create the paints */
	public void createPaints() {
		
		/* card drawing */
		AppGlobal app = (AppGlobal) activity.getApplicationContext();
		flipPaint = new Paint(Paint.DITHER_FLAG);
		
		backgroundPaint = new Paint(Paint.DITHER_FLAG);
		backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		cardPaint.setDither(true);


		shadowPaint = new Paint(Paint.DITHER_FLAG);
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setColor(-1826940133);
		
		dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dimPaint.setDither(true);
		dimPaint.setAlpha(80);

		boardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		boardPaint.setDither(true);
		boardPaint.setColor(-1438679225);
		
		selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectionPaint.setDither(true);
		selectionPaint.setColor(-12070884);
		
		panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		panelPaint.setDither(true);
		panelPaint.setColor(-1438679225);
		
		panelStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		panelStrokePaint.setDither(true);
		panelStrokePaint.setStyle(Paint.Style.STROKE);
		
		buttonBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		buttonBorderPaint.setDither(true);
		buttonBorderPaint.setStyle(Paint.Style.STROKE);
		buttonBorderPaint.setColor(-1440735200);
		buttonBorderPaint.setStrokeWidth(layout.strokeSize);
		
		Typeface font = app.getTypeface(context, 4);
		buttonTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		buttonTextPaint.setDither(true);
		buttonTextPaint.setColor(0xffffffff);
		buttonTextPaint.setTextSize(layout.textSize * 1.0f);
		buttonTextPaint.setTextAlign(Paint.Align.CENTER);
		buttonTextPaint.setTypeface(font);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setDither(true);
		textPaint.setColor(0xffffffff);
		textPaint.setTextSize(layout.textSize * 1.0f);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTypeface(font);
		
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setDither(true);
		labelPaint.setColor(Color.BLACK);
		labelPaint.setTextSize(layout.textSize * 0.80f);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTypeface(font);
		
		smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		smallTextPaint.setDither(true);
		smallTextPaint.setColor(Color.BLACK);
		smallTextPaint.setTextSize(layout.textSize * 0.80f);
		smallTextPaint.setTextAlign(Paint.Align.CENTER);
		smallTextPaint.setTypeface(font);
		
		timerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		timerPaint.setDither(true);
		
	}
	
	/* recompute layout, images and paints for a new surface size */
	public void resize(int w, int h) {
		
		// The screen size is stored only when positive and changed. Paints are created last
		// because their text sizes and stroke width come from the new layout.
		AppGlobal app = (AppGlobal) activity.getApplicationContext();
		if (w > 0 && h > 0 && (app.screenWidth != w || app.screenHeight != h))
			app.setScreenSize(activity, w, h);

		layout.layout(w, h);
		
		bitmaps.loadImages();
		
		/* avatar images */
		reloadAvatars();

		createPaints();
		
	}
	
	
	/* save the game to continue later, or clear it when the match is over */
	public void saveGame() {
		
		// Only offline games in progress are saved. An undecided match is kept to continue, and a
		// won one is cleared.
		if (state.inProgress && !state.online) {
			int winner = state.getWinner();
			GameStats stats = new GameStats();
			if (winner <= 0)
				stats.saveContinue(context, state.serialize(), state.bluetooth);
			else
				stats.clearContinue(context, state.bluetooth);
		}
		
	}
	

	/* handle option changes */
	public void onPreferenceChanged(SharedPreferences preferences, String key) {
		settings.onPreferenceChanged(context, preferences, key);
		applyOptions();
		reloadAvatars();
		// Images are reloaded only for the reverse and theme keys.
		if (key.equals("reverse") || key.equals("theme"))
			bitmaps.loadImages();
		
		if (key.equals("theme"))
			Achievements.incrementProgress(context, "cnftheme");
		if (key.equals("deck"))
			Achievements.incrementProgress(context, "cnfcards");
	}

	/* handle activity result */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (state.bluetooth)
			connection.handleResult(requestCode, resultCode, data);
	}
	
	/* handle call to onPause */
	public void onPause() {
		
		// The Bluetooth connection is dropped on pause.
		if (state.bluetooth)
			connection.destroy();
		
		if (SoundManager.isInitialized())
			SoundManager.release();
		
	}
	
	/* confirm before quitting game being played */
	public boolean confirmQuit() {
		
		boolean shouldQuit = false;
		
		// Quits at once for a game that is not Bluetooth, a won match, or a finished online game;
		// online also tells the server. Otherwise it asks, returns false, and leaves the answer to
		// quitListener.
		if (!state.bluetooth || 
				state.getWinner() > 0 ||
				(state.stage == 6 &&
				state.online)) {
			
			shouldQuit = true;
			
			if (state.online)
				new ExitGameTask(this, userInfo.sessionId, userInfo.myGameId).runSilently();
			
		} else {
			
			// ask if the user wants to quit the game in progress
			new AlertDialog.Builder(context)
			.setMessage(state.online ? 
					R.string.quitquestiononl : 
					R.string.quitquestion)
			.setPositiveButton(R.string.yes, quitListener)
			.setNegativeButton(R.string.no, quitListener)
			.show();
		}
		
		return shouldQuit;
	}
	
	/**
	 * drawOrder holds each slot index once. The slot is removed from its place and appended, so it
	 * is drawn last, on top: 0..7 with slot 2 brought forward becomes 0, 1, 3, 4, 5, 6, 7, 2.
	 */
	void bringSlotToFront(int slot) {
		int drawingIndex = 0;
		for (int i = 0; i < slotTotal; ++i) {
			if (drawOrder[i] == slot) {
				drawingIndex = i;
				break;
			}
		}
		
		for (int i = drawingIndex; i < slotTotal - 1; ++i) {
			drawOrder[i] = drawOrder[i + 1];
		}
		drawOrder[slotTotal - 1] = slot;
	}
	
	
	private int getTouchMode() {
		return touchMode;
	}
	
	private void resetTouchMode() {
		touchMode = 0;
	}
	
	private PointF getTouchPoint() {
		return touchPoint;
	}
	
	private void setTouch(int mode, float x, float y) {
		synchronized(touchLock) {
			this.touchMode = mode; 
			this.touchPoint.x = x;
			this.touchPoint.y = y;
		}
	}
	
	String getPlayerNameToSend() {
		String result = rightName;
		if (state.bluetooth && !state.online) {
			// Offline Bluetooth sends "name||avatar", with "0" when no avatar is set, for example
			// "Name||0". Other modes send the name only.
			result += "||" + (!TextUtils.isEmpty(settings.avatar) ? settings.avatar : "0");
		}
		return result;
	}
	
	void applyRemoteName(String newName) {
		if (!TextUtils.isEmpty(newName) && 
				!namesHidden) {
			if (state.bluetooth && !state.online) {
				// Splits at the last "||": "Name||0" gives the name "Name" and the avatar key "0".
				// A separator at the very start leaves the whole text as the name. Names are left
				// unchanged while namesHidden is set.
				int index = newName.lastIndexOf("||");
				if (index > 0 && 
						index < newName.length() - 1) {
					this.leftName = newName.substring(0, index);
					leftImageKey = newName.substring(index + 2);
					leftAvatar = ((AppGlobal) activity.getApplicationContext()).
							loadAvatar(activity, leftImageKey, (int) layout.topArea.height());
				} else
					this.leftName = newName; 
			} else
				this.leftName = newName; 
		}
	}
	
	private void fillTrickPiles() {
		for (int i = 0; i < 2; ++i) {
			for (int j = 0; j < state.tricks[i].size(); ++j) {
				Card d = (Card) state.tricks[i].get(j);
				// Only cards worth points are kept for the end-of-game display.
				if (d.points() > 0) // only cards worth points
					trickPiles[i].add(d); 
			}
		}
	}
	
	public void startNetwork() {
		if (state.bluetooth && state.online ) {
			connection.resume();
		}
	}
	
	public void stopNetwork() {
		if (state.bluetooth && state.online) {
			connection.pause();
		}
	}
	
	/* apply current settings to game state */
	public void applyOptions() {
		// Also sends the new name to a connected offline Bluetooth peer.
		timers.setScale(settings.animationSpeed);
		rightName = settings.playerName; 
		if (state.bluetooth && !state.online) {
			if (connection != null && connection.isEnabled())
				connection.report("NAME", getPlayerNameToSend());
		}
	}
	
	public void reloadAvatars() {
		AppGlobal app = (AppGlobal) activity.getApplicationContext();
		String left = null, right = null;
		// An empty avatar key becomes "0". The computer opponent uses "@ia" followed by its level.
		if (state.online) {
			left = userInfo.avatarOpp;
			right = userInfo.avatar;
		} else if (state.bluetooth) {
			left = this.leftImageKey;
			right = settings.avatar;
		} else {
			left = "@ia" + state.level;
			right = settings.avatar;
		}
		if (TextUtils.isEmpty(left))
			left = "0";
		if (TextUtils.isEmpty(right))
			right = "0";
		leftAvatar = app.loadAvatar(activity, left, 
				(int) layout.topArea.height());
		rightAvatar = app.loadAvatar(activity, right, 
				(int) layout.topArea.height());
	}
	
	public synchronized void startGame(String serializedState, boolean isNew, boolean hasBluetooth, boolean isOnline) {
		
		boolean rearrange = true; // a saved game is shown as it was
		
		state.bluetooth = hasBluetooth;
		state.online = isOnline;
		
		// A new TimerSet drops every running timer and animation of the previous game.
		timers = new com.DraviZo.TimerSet();
		
		// Bluetooth and online games clear the board and wait for the start sequence in updateGame
		// to build the slots.
		if (hasBluetooth) {
			leftName = " ... " + context.getResources().getString(R.string.game_waiting) + " ... ";
			rightName = context.getResources().getString(R.string.game_player);
			synchronized(slotLock) {
				for (int i = 0; i < slotTotal; ++i) {
					slots[i] = null;
					drawOrder[i] = i;
				}
			}
			animStep = 0;
			applyOptions();
			// Online resets the per-game flags and queues this side's NAME and INIT before
			// connecting.
			if (isOnline) {
				lastSyncTime = 0;
				opponentAbsent = false;
				reportSent = false;
				rematchRequested = false;
				rematchReceived = false;
				rematchValue = 0;
				resultSent = false;
				disconnectReason = 0;
				leftName = userInfo.nameOpp;
				rightName = userInfo.name;
				connection.reset();
				connection.store("NAME", userInfo.name);
				connection.store("INIT", serializedState);
				connection.connectOnline(userInfo.sessionId, userInfo.myGameId, userInfo.clientVersion);
				// Unless the preference shows names, the opponent is shown as a label plus the
				// hash of nameOpp plus 1001, and namesHidden blocks later name updates.
				if (!context.getSharedPreferences("gamesets", 0).getBoolean("games_shownames", false)) {
					leftName = context.getResources().getString(R.string.game_player)
							+ (Crypto.hash(userInfo.nameOpp) + 1001);
					namesHidden = true;
				}
			} else if (!connection.isEnabled() && connection.hasAdapter()) {
				// A local Bluetooth session starts here only when the connection is not yet
				// enabled and an adapter exists.
				connection.startLocal(activity);
			}
		} else {
			int loadResult; // non-zero when no saved game could be used
		
			/* restore state on resume */
			if (serializedState != null) {
				loadResult = state.deserialize(serializedState);
				// A non-zero result means the saved text could not be used, so a new round is set
				// up and dealt.
				if (loadResult != 0)
					rearrange = false;
				// Saves below load version 2 take the exchange and trump-set options from the
				// current settings.
				if (!hasBluetooth && rearrange && state.getLoadVersion() < 2) {
					state.change72 = settings.change72;
					state.win1312 = settings.win1312;
				}
			} else {
				loadResult = 1;
				rearrange = false;
			}
			
			if (loadResult != 0) {
				state.startRound(settings.aiLevel, isNew, 
						settings.totalRounds, settings.totalPoints, 
						isNew ? settings.change72 : state.change72, 
						isNew ? settings.win1312 : state.win1312);
			}
			
			synchronized(slotLock) {
				for (int i = 0; i < slotTotal; ++i) { // setup slots
					slots[i] = null;
					drawOrder[i] = i; // start in order
				}
			}

			if (settings.aiLevel == 4)
				leftName = context.getResources().getString(R.string.game_ai4);
			else if (settings.aiLevel == 3)
				leftName = context.getResources().getString(R.string.game_ai3);
			else if (settings.aiLevel == 2)
				leftName = context.getResources().getString(R.string.game_ai2);
			else
				leftName = context.getResources().getString(R.string.game_ai1);
			rightName = context.getResources().getString(R.string.game_player);
		
			applyOptions();
			
			animStep = 0;
			// A restored game is laid out with timer 5; a new round is dealt with timer 4.
			if (rearrange) {
				// place the cards of the saved game
				timers.startScaled(5, 0.1f);
			}
			
			else {
				// deal a new round
				timers.startScaled(4, 0.1f);
			}
			
			synchronized(slotLock) {
				slots[firstSlot + 0] = new CardSlot(this, null, state.tableCards[0][0]);
				slots[firstSlot + 1] = new CardSlot(this, null, state.tableCards[0][1]);
				slots[firstSlot + 2] = new CardSlot(this, null, state.tableCards[0][2]);
				slots[secondOffset + 0] = new CardSlot(this, null, state.tableCards[1][0]);
				slots[secondOffset + 1] = new CardSlot(this, null, state.tableCards[1][1]);
				slots[secondOffset + 2] = new CardSlot(this, null, state.tableCards[1][2]);
				slots[trumpSlot] = new CardSlot(this, null, state.trumpCard);
				slots[deckSlot] = new CardSlot(this, null, null, true); // hidden = true
			}
		}
		
	}
	
	public void startMatch(GameActivity activity, 
			Thread earlyThread, 
			String serializedState, 
			boolean hasBluetooth, 
			InternetClient.UserInfo userInfo) {
		this.activity = activity;
		this.context = activity;
		this.userInfo = userInfo;
		this.settings = new GameSettings();
		this.settings.loadPreferences(context);
		this.layout = new BoardLayout(this);
		this.state = new GameState(this);
		this.connection = new com.DraviZo.GameConnection(); // networking
		if (this.connection != null) {
			this.connection.attach(activity); 
		}
		if (settings.sounds) {
			playSound(0);
		}
		// The game is online only with Bluetooth set and both session and game ids positive. A
		// null saved state means a new game.
		startGame(serializedState, 
				serializedState == null, 
				hasBluetooth,
				hasBluetooth && 
					userInfo != null && 
					userInfo.sessionId > 0 && 
					userInfo.myGameId > 0);
	}
	
	/* send the final points of an online game once */
	private void sendGameResult() {
		if (state.bluetooth && state.online) {
			// resultSent is set before the thread starts, so the next frame does not send again.
			resultSent = true;
			new SendResultThread(this, userInfo.sessionId, userInfo.myGameId, state.getPoints(0), state.getPoints(1)).start();
		}
	}

}
