/*
 * Thread-safe inbox of text commands, plus a front for the background CommandThread. Move data
 * coming back from the worker is split on '~' into entries by addCommands. Callers remove the
 * entries addressed to them with takeCommand, which matches a 'name|' prefix. Outgoing commands go
 * through sendCommand to the worker's own list. start, pause, resume and stop control the worker,
 * and the getters read the values it last stored.
 */
package com.DraviZo;

import java.util.ArrayList;

public class CommandQueue
{
	//construction cycle
	private CommandThread worker = new CommandThread(this, this);
	
	private final Object lock = new Object();
	private ArrayList commands = new ArrayList();
	
	public void addCommands(final String data)
	{
		if ( data == null ) {
			return;
		}
		
		synchronized ( lock ) {
			// Empty pieces from leading or doubled '~' are skipped below, so 'a|1~~b|2~' adds two
			// entries.
			String[] s = data.split("~");
			
			if ( s == null ) {
				return;
			}
			
			for ( int k = 0; k < s.length; k++ ) {
				if ( s[k] == null ) {
					continue;
				}
				
				if ( s[k].length() <= 0 ) {
					continue;
				}
				
				commands.add(s[k]);
			}
		}
	}
	
	public void clear()
	{
		synchronized ( lock ) {
			commands.clear();
		}
	}
	
	public boolean hasCommands()
	{
		synchronized ( lock ) {
			return commands.size() > 0;
		}
	}
	
	public String takeCommand(final String name)
	{
		synchronized ( lock ) {
			if ( commands.size() == 0 ) {
				return null;
			}

			String s = null;
			int len = name.length();
			
			for ( int k = 0; k < commands.size(); k++ ) {
				// Only the first match in insertion order is taken. For example, name 'p1' and
				// entry 'p1|move 3' returns 'move 3'. A name that is a prefix of a longer name,
				// such as 'p' against 'p1|x', does not match, because '|' must follow directly.
				if ( ((String)commands.get(k)).startsWith(name+"|") ) {
					s = new String(((String)commands.get(k)).substring(1+len));
					commands.remove(k);
					break;
				}
			}
			
			return s;
		}
	}

	/**
	 * Tells whether a queued command is addressed to the given name, without removing it.
	 */
	public boolean hasCommandFor(final String name)
	{
		boolean found = false;

		synchronized ( lock ) {
			if ( commands.size() == 0 ) {
				return false;
			}

			for ( int k = 0; k < commands.size(); k++ ) {
				if ( ((String)commands.get(k)).startsWith(name+"|") ) {
					found = true;
					break;
				}
			}
		}

		return found;
	}
	
	public void sendCommand(final String command)
	{
		if ( command.length() > 0 ) {
			String cmd = command + "~";
			worker.enqueue(cmd);
		}
	}
	
	public void stop()
	{
		worker.pause();
		worker.interrupt();
	}
	
	public void start()
	{
		worker.start();
	}
	
	public void pause()
	{
		worker.pause();
	}
	
	public void resume()
	{
		worker.unpause();
	}
	
	public int getResult()
	{
		return worker.getResult();
	}
	
	public int getTime()
	{
		return worker.getTime();
	}
	
	public int getNopCount()
	{
		return worker.getNopCount();
	}
	
	public void setConfig(final int gameId, final int sessionId, final int turnType)
	{
		worker.setConfig(gameId, sessionId, turnType);
	}
	
	public void requestScores(final int score1, final int score2)
	{
		worker.requestScores(score1, score2);
	}
}
