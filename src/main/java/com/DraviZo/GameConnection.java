/*
 * Keeps one Bluetooth chat and one command queue and forwards each call to whichever the current
 * mode selects. The queries share the synchronized enabled and mode flags; report, resume and
 * pause read mode without locking. startLocal or startRemote (or reset followed by connectOnline)
 * must run before any traffic flows, and destroy stops both transports.
 */
package com.DraviZo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.DraviZo.bluetooth.BluetoothChat;

/**
 * Routes requests to Bluetooth (mode 1, set by startLocal) or to CommandQueue (mode 2, set by
 * startRemote). Mode 0 means neither has started.
 */
public class GameConnection
{
	/**
	 * Only startRemote sets this. After startLocal it stays false until setEnabled(true), so the
	 * queries answer false or null.
	 */
	private boolean enabled = false;
	/**
	 * 0 none, 1 Bluetooth, 2 command queue; nothing here sets it back to 0.
	 */
	private int mode = 0;
	private boolean started = false;
	
	// Implementation
	private BluetoothChat bluetooth = new BluetoothChat (this);
	private CommandQueue storage = new CommandQueue ();
	
	public void attach (Activity activity)
	{
		bluetooth.setActivity (activity);
	}

	/**
	 * Asks the system adapter directly, while isAdapterEnabled asks the chat's own adapter field.
	 */
	public synchronized boolean isBluetoothEnabled ()
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter ();
		return adapter != null && adapter.isEnabled ();
	}
	
	public synchronized boolean hasAdapter ()
	{
		return BluetoothAdapter.getDefaultAdapter () != null;
	}
	
	public synchronized boolean isAdapterEnabled ()
	{
		return bluetooth.adapter != null ? bluetooth.adapter.isEnabled () : false;
	}

	public synchronized boolean isEnabled ()
	{
		return enabled;
	}

	public synchronized void setEnabled (boolean enabled)
	{
		this.enabled = enabled;
	}

	public synchronized boolean isConnected()
	{
		// Read as (enabled && mode != 2 && connection != null) ? isConnected() : false.
		return enabled && mode != 2 && bluetooth.connection != null ? bluetooth.connection.isConnected () : false;
	}

	public synchronized boolean isAvailable()
	{
		boolean ok = false;
		// Mode 1 without a connection and mode 0 both report nothing available.
		if (enabled) {
			if (mode == 1 && bluetooth.connection != null)
				ok = bluetooth.hasMessages ();
			else if (mode == 2)
				ok = storage.hasCommands ();
		}
		return ok;
	}

	public synchronized boolean hasValue(String key) {
		boolean ok = false;
		if (enabled) {
			if (mode == 1 && bluetooth.connection != null)
				ok = bluetooth.hasMessageFrom (key);
			else if (mode == 2)
				ok = storage.hasCommandFor (key);
		}
		return ok;
	}

	/**
	 * Returns null when disabled, when no mode has started, or in mode 1 without a connection.
	 */
	public synchronized String fetchValue(String key) {
		String ok = null;
		if (enabled) {
			if (mode == 1 && bluetooth.connection != null)
				ok = bluetooth.takeMessage (key);
			else if (mode == 2)
				ok = storage.takeCommand (key);
		}
		return ok;
	}

	/**
	 * Stores "id|value". The call is ignored unless enabled and in mode 2.
	 */
	public synchronized void store(String id, String value)
	{
		// Mode 1 values are not stored; local games send through report instead.
		if (enabled)
			if (mode == 2)
				storage.addCommands (id + "|" + value);
	}

	
	public void resume ()
	{
		// Only the command queue has a pause and resume cycle; in mode 1 these calls do nothing.
		if (mode == 2)
			storage.resume ();
	}
	
	public void pause ()
	{
		if (mode == 2)
			storage.pause ();		
	}
	
	/**
	 * enabled is left unchanged, so the queries answer false or null until setEnabled(true); the
	 * result is always 0.
	 */
	public int startLocal (Activity activity)
	{
		mode = 1; // LOCAL
		bluetooth.start ();
		bluetooth.requestEnable (activity);
		return 0;
	}

	/**
	 * Returns 0 once the launch is made with the adapter on, 1 otherwise.
	 */
	public int makeDiscoverable (Activity activity)
	{
		int ok = 1;
		// Launching needs the adapter on; the caller gets 1 and can ask the user to enable
		// Bluetooth first.
		if (isAdapterEnabled ()) {
			bluetooth.launch (activity, 2, null);
			ok = 0;
		}
		return ok;
	}
	
	public int showDeviceList (Activity activity, Class <?> cls)
	{
		int ok = 1;
		if (isAdapterEnabled ()) {
			bluetooth.launch(activity, 1, cls);
			ok = 0;
		}
		return ok;
	}


	/**
	 * Must be called from the activity's onActivityResult, so the chat sees the answers to the
	 * enable request and device list it launched.
	 */
	public void handleResult (int requestCode, int resultCode, Intent data)
	{
		if (bluetooth != null)
			bluetooth.onActivityResult (requestCode, resultCode, data);		
	}

	public void destroy ()
	{
		// Disabled first, so the synchronized queries answer false or null while bluetooth and
		// storage stop.
		setEnabled (false);
		if (bluetooth != null)
			bluetooth.stop();
		if (storage != null)
			storage.stop();
	}
	
	
	/**
	 * Unlike the queries, this ignores enabled. In mode 0 the message is dropped.
	 */
	public void report (String id, String message) {
		if (mode == 1)
			bluetooth.sendMessage (id + "|" + message);
		else if (mode == 2)
			storage.sendCommand (id + "|" + message);	
}

	/**
	 * The queue starts before enabled is set, so the first query finds it running.
	 */
	public int startRemote ()
	{
		int ok = 0;
		mode = 2; // Storage
		storage.start ();
		setEnabled (true);
		started = true;
		return ok;
	}

	/**
	 * Readies mode 2 with empty queues, so that store queues the game's own values before
	 * connectOnline starts the link.
	 */
	public synchronized void reset ()
	{
		mode = 2;
		setEnabled (true);
		bluetooth.clearMessages ();
		storage.clear ();
	}

	public int connectOnline (int sessionId, int gameId, int clientVersion)
	{
		// setConfig takes gameId first, so the first two arguments swap places here, and
		// clientVersion goes in as setConfig's third value; config is set before startRemote so
		// the queue starts with it.
		setConfig (gameId, sessionId, clientVersion);
		return startRemote ();
	}

	public void setConfig (int gameId, int sessionId, int turnType)
	{
		storage.setConfig (gameId, sessionId, turnType);		
	}

	/**
	 * These pass straight to the command queue whatever the mode or enabled state.
	 */
	public int getResult ()
	{
		return storage.getResult();
	}

	public int getTime ()
	{ 
		return storage.getTime();
	}

	public int getNopCount ()
	{
		return storage.getNopCount();
	}

	public void sendScores (int score1, int score2)
	{
		storage.requestScores (score1, score2);
	}
	
	}
