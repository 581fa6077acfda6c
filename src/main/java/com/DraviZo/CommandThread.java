/*
 * Background worker that exchanges game commands with the server through InternetClient. Commands
 * added by enqueue are taken in first-in, first-out order by pollCommand. Server replies are
 * parsed with Crypto: NOP and TIME values are stored, and MOVES data goes to the CommandQueue's
 * addCommands. Getters read results under the lock, while paused, the ids and mode are plain
 * fields set by the caller. setConfig must supply non-zero game and session ids before any network
 * call runs.
 */
package com.DraviZo;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Every 75 ms, while not paused and both ids are non-zero, sends any requested scores. It then talks
 * to the server in turns mode (mode > 0) or realtime mode.
 */
class CommandThread extends Thread
{
	private CommandQueue queue;
	final CommandQueue owner;
	
	private boolean paused = false;
	private int gameId = 0;
	private int sessionId = 0;
	private int mode = 0;
	/**
	 * Time in ms of the last completed history or info poll; the starting 0 makes the first poll
	 * run at once.
	 */
	private long lastPollTime = 0;
	private int lastResult = 0;
	private int timeValue = 0;
	private int nopValue = 0;
	private ArrayList pendingCommands = new ArrayList();
	private final Object lock = new Object();
	
	private boolean scoresPending = false;
	private int score1 = 0;
	private int score2 = 0;
	private boolean statusPending = false;
	
	CommandThread(CommandQueue owner, CommandQueue queue)
	{
		super();
		
		this.owner = owner;
		this.queue = queue;
	}
	
	public void pause()
	{
		paused = true;
	}
	
	public void unpause()
	{
		paused = false;
	}
	
	public void setConfig(final int gameId, final int sessionId, final int turnType)
	{
		this.gameId = gameId;
		this.sessionId = sessionId;
		this.mode = turnType;
	}
	
	public void enqueue(final String command)
	{
		synchronized ( lock ) {
			pendingCommands.add(command);
		}
	}
	
	public int getResult()
	{
		synchronized ( lock ) {
			return lastResult;
		}
	}
	
	public int getTime()
	{
		synchronized ( lock ) {
			return timeValue;
		}
	}
	
	public int getNopCount()
	{
		synchronized ( lock ) {
			return nopValue;
		}
	}
	
	public void requestScores(final int score1, final int score2)
	{
		synchronized ( lock ) {
			scoresPending = true;
			this.score1 = score1;
			this.score2 = score2;
		}
	}
	
	private String pollCommand()
	{
		synchronized ( lock ) {
			String command = null;
			
			if ( pendingCommands.size() > 0 ) {
				command = new String((String)pendingCommands.get(0));
				pendingCommands.remove(0);
			}
			
			return command;
		}
	}
	
	private void forwardMoves(final String moveData)
	{
		queue.addCommands(moveData);
	}
	
	@Override
	public void run()
	{
		try {
			while ( !isInterrupted() ) {
				// The 75 ms sleep paces the loop; an interrupt during the sleep ends run through
				// the InterruptedException catch.
				sleep(75);

				if ( (paused == false) && (gameId != 0) && (sessionId != 0) ) {
					if ( scoresPending == true ) {
						// Cleared before the call, so the scores are sent once even if the call
						// fails.
						scoresPending = false;
						lastResult = InternetClient.setGameScores(sessionId, gameId,
								score1, score2);
						if ( isInterrupted() ) return;
					}
					
					if ( statusPending == true ) {
						statusPending = false;
						lastResult = InternetClient.leaveGame(sessionId, gameId);
						if ( isInterrupted() ) return;
					}
					
					if ( mode > 0 ) {
						// in turns mode
						String command = pollCommand();
						long currentTime = System.currentTimeMillis();
						
						// With no outgoing command, the server is asked at most once every 850 ms,
						// while a queued command is sent at once with the history request. For
						// example, with the last poll at 1000 ms, now at 1500 ms and nothing
						// queued, the request is skipped until 1850 ms.
						if ( (command == null) && (currentTime - lastPollTime < 850) ) {
							continue;
						}
						
						StringBuffer output = new StringBuffer("");
						lastResult = InternetClient.getGameHistory(sessionId, gameId, command, output);
		
						nopValue = Crypto.getInt(output.toString(), "NOP=");
						timeValue = Crypto.getInt(output.toString(), "TIME=");
						String s = Crypto.getData(output.toString(), "MOVES=");
						if ( TextUtils.isEmpty(s) == false )
							forwardMoves(s);
						
						lastPollTime = System.currentTimeMillis();
					} else {
						// in realtime mode
						for ( ; ; ) {
							String command = null;
							
							command = pollCommand();
							if ( command == null ) {
								break;
							}
							
							// TIME reads 0 while commands are being sent, until the next info poll
							// refills it.
							timeValue = 0;
							lastResult = InternetClient.sendGameMessage(sessionId, gameId, command);
							// Each send is followed by another 75 ms, and the loop stops on
							// interrupt, pause or a cleared id, leaving the remaining commands for
							// a later round.
							sleep(75);
							
							if ( isInterrupted() ) {
								break;
							}
							if ( paused == true ) {
								break;
							}
							if ( (gameId == 0) || (sessionId == 0) ) {
								break;
							}
						}
						
						// poll timer has expired?
						long currentTime = System.currentTimeMillis();
						
						// This poll runs only after the send loop above stops, so a steady stream
						// of commands can delay it past 850 ms.
						if ( currentTime - lastPollTime >= 850 ) {
							StringBuffer output = new StringBuffer("");
							lastResult = InternetClient.getGameInfo(sessionId, gameId, output);
							
							timeValue = Crypto.getInt(output.toString(), "TIME=");
							String s = Crypto.getData(output.toString(), "MOVES=");
							if ( TextUtils.isEmpty(s) == false )
								forwardMoves(s);
							
							lastPollTime = System.currentTimeMillis();
						}
					}
				}
			}
		} catch (final InterruptedException e) {
		} catch (final Exception e) {
		}
	}
	
}
