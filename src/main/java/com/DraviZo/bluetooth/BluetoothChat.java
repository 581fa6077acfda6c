package com.DraviZo.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;

import com.DraviZo.GameConnection;

import java.util.ArrayList;

/**
 * Messages travel as "type|payload" followed by "~". Received text is split on "~" into a queue
 * that callers poll by type.
 */
public class BluetoothChat {

	GameConnection owner;
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	/**
	 * Called from the handler thread. Empty pieces, such as those between consecutive "~", are
	 * dropped.
	 */
	final synchronized void enqueueMessages(String text) {
		if (text == null) return;
		
		String parts[] = text.split("~");
		if (parts == null) return;

		for (int i = 0; i < parts.length; i++)
			if (parts[i] != null && parts[i].length() > 0)
				messages.add(parts[i]);
	}
	
	/**
	 * The handler field binds to the Looper of the thread running this constructor, so construct
	 * this on a thread that has one.
	 */
	public BluetoothChat(GameConnection owner) {

		this.owner = owner;
	}
	
	
    // Names of the connected device
    String connectedDeviceName = null;

    private ArrayList messages = new ArrayList();

    // Local Bluetooth adapter
    public BluetoothAdapter adapter = null;
    // Member object for the chat services
    public BluetoothConnection connection = null;
    
    // Receives messages from the connection threads
    private final Handler handler = new MessageHandler(this);
      
    Activity activity = null;
    
    // Clears the message queue
    public synchronized void clearMessages()
    {
    	messages.clear();
    }
    
    // Checks for pending messages
    public synchronized boolean hasMessages()
    {
    	return (messages.size() > 0);
    }
    
    // Takes a matching message
    public synchronized String takeMessage(String messageType)
    {
    	if (messages.size() == 0) return null;
    	
    	
    	// messageType must be non-null whenever the queue is non-empty. Only the first, oldest
    	// match is removed. Example: type "MOVE" and entry "MOVE|3,4" give pos 4 and return "3,4".
    	int pos = messageType.length();

    	for (int i = 0; i < messages.size(); i++)
    	{
    		// Comparar el inicio del mensaje con el tipo buscado
    		if (((String)messages.get(i)).startsWith(messageType + "|"))
    		{
    			// Extraer info pasando el |
    			String result = new String(((String)messages.get(i)).substring(pos + 1));
    			
    			// Quitarlo de la lista
    			messages.remove(i);
    			return result;
    		}
    	}
    	
		// Tipo de mensaje no encontrado
		return null;
    }

    // Checks for a matching message without extracting it
    public synchronized boolean hasMessageFrom(String messageType)
    {
    	// Uses the same prefix rule as takeMessage but leaves the queue unchanged.
    	if (messages.size() == 0) return false;

    	for (int i = 0; i < messages.size(); i++)
    		// Comparar el inicio del mensaje con el tipo buscado
    		if (((String)messages.get(i)).startsWith(messageType + "|"))
    		{
    			// Localizado
    			return true;
    		}
    	
    	// Tipo de mensaje no encontrado
    	return false;
    }

    
	/**
	 * Posts the toast to the UI thread, because callers may run on other threads. While activity
	 * is null, nothing is shown.
	 */
	private void showError(int code)
	{
		String msg = "ERROR";
		if (code == 1) msg = "Bluetooth no encontrado";
		if (code == 2) msg = "Bluetooth sin conexión";
		if (code == 3) msg = "Bluetooth no disponible";
		
		if (activity != null)
			activity.runOnUiThread(new ToastRunnable(this, msg));
	}
	
	// Cuando el Bluetooth no está disponible
	private void onUnavailable()
	{
	}
	
	/**
	 * Must run first, because requestEnable returns early while adapter is null.
	 */
	public void start()
	{
		// Get local Bluetooth adapter
    	adapter = BluetoothAdapter.getDefaultAdapter();
  
        clearMessages();

    	// If the adapter is null, then Bluetooth is not supported
    	if (adapter == null) {
    		showError(1);
    		onUnavailable();
    	}
	}
	
	/**
	 * If Bluetooth is already on, the connection is created here, once. Otherwise it is created
	 * when the enable request returns RESULT_OK.
	 */
	public void requestEnable(Activity activity)
	{
    	if (adapter == null) return;
    	
    	// If BT is not on, request that it be enabled.
    	if (!adapter.isEnabled()) {
    		try
    		{
    			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    			// The host activity must forward its onActivityResult to this object, or the
    			// connection is never created.
    			activity.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
    		}
    		catch (Exception e)
    		{
        		showError(1);
        	}

    	} else {
    		if (connection == null) createConnection();
    		else if (connection.getState() == 0) connection.start();
    	}
	}
	
	public void stop()
	{
        // Stop the Bluetooth chat services
        if (connection != null) connection.stop();
	}
	
	
	private void createConnection()
	{
    	connection = new BluetoothConnection(handler);
    	connection.start();
	}
	
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	
	
	private void requestDiscoverable(Activity activity)
	{
		if (adapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
		{
			Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			// Asks for 300 seconds of discoverability. The request is skipped when the device is
			// already connectable and discoverable.
			discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
			activity.startActivity(discoverableIntent);
		}
	}

	
	
	
	
    /**
     * The appended "~" is the terminator enqueueMessages splits on, so "MOVE|3,4" goes out as
     * "MOVE|3,4~". Both sides use the platform default charset. Empty messages are not sent.
     */
    public void sendMessage(String message) {
        // Check that we're actually connected (state 3) before trying anything; with Bluetooth
        // never switched on there is no connection at all
        if (connection == null || connection.getState() != 3) {
        	showError(2);
            return;
        }

        // Check that there's actually something to send
        if (message.length() > 0) {
            // Get the message bytes and tell the connection to write

            byte[] send = (message + "~").getBytes();
            connection.write(send);
        }
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data)  {
    	switch (requestCode) {
    	// The list activity must return the address in the "device_address" extra. Nothing
    	// connects unless a connection object already exists.
    	case REQUEST_CONNECT_DEVICE:
    		// When the device list returns with a device to connect
    		if (resultCode == Activity.RESULT_OK) {
    			// Get the device MAC address
    			String address = data.getExtras()
    			.getString("device_address");
    			// Get the BluetoothDevice object
    			BluetoothDevice device = adapter.getRemoteDevice(address);
    			// Attempt to connect to the device
    			if (device != null && connection != null)
    				connection.connect(device);
    		}
    		break;

    	case REQUEST_ENABLE_BT:
    		// When the request to enable Bluetooth returns
    		if (resultCode == Activity.RESULT_OK) {
    			createConnection();

    		} else {
    			// User did not enable Bluetooth or an error occurred
        		showError(3);
        		onUnavailable();
    		}
    	
    	}
    }

	// Launcher
	public void launch(Activity activity, int mode, Class listClass)
	{
		// Any mode other than 1 or 2 does nothing.
		switch (mode)
		{
		case 1: activity.startActivityForResult(new Intent(activity, listClass), REQUEST_CONNECT_DEVICE); break;
		case 2: requestDiscoverable(activity); break;
		}
	}
	


		
		
}
