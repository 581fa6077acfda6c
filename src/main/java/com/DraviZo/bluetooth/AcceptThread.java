package com.DraviZo.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

class AcceptThread extends Thread {
	final BluetoothConnection connection;
    // The local server socket
    private final BluetoothServerSocket serverSocket;
    
    public AcceptThread(BluetoothConnection connection) {
        this.connection = connection;
        BluetoothServerSocket tmp = null;

        // Create a new listening server socket
        try {
            // The uuid must match the one ConnectThread uses on the other device. If this fails,
            // serverSocket stays null.
            tmp = connection.adapter.listenUsingRfcommWithServiceRecord("JDPChat", BluetoothConnection.uuid);
        } catch (IOException e) {
        }
        serverSocket = tmp;
    }
    
    @Override
    public void run() {
        setName("AcceptThread");
    	BluetoothSocket socket = null;
    	
        // Listen to the server socket while not connected (state 3); with no socket there is
        // nothing to listen to
        while (connection.state != 3 && serverSocket != null) {
            try {
            	// This is a blocking call and will only return on a
                // successful connection or an exception
            	socket = serverSocket.accept();
            } catch (IOException e) {
                break;
            }
            
            // If a connection was accepted
            if (socket != null) {
                // Holding the connection's lock keeps the state check and the hand-off or close
                // together, relative to other code that locks it.
                synchronized (connection) {
                    switch (this.connection.state) {
                    case 1:
                    case 2:
                        // Situation normal. Start the connected thread.
                    	connection.connected(socket, socket.getRemoteDevice());
                        break;
                    case 0:
                    case 3:
                        // Either not ready or already connected. Terminate new socket.
                        try {
                            socket.close();
                        } catch (IOException e) {
                        }
                        break;
                    }
                }
            }
        }
        
    }
    
    public void cancel() {
        try {
        	if (serverSocket != null) serverSocket.close();
        } catch (IOException e) { }
    }

}
