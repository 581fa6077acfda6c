package com.DraviZo.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

class ConnectThread extends Thread {

	final BluetoothConnection connection;
	
    private final BluetoothSocket socket;
    private final BluetoothDevice device;

    public ConnectThread(BluetoothConnection connection, BluetoothDevice device) {
        this.connection = connection;
    	this.device = device;
        BluetoothSocket tmp = null;

        // Get a BluetoothSocket for a connection with the
        // given BluetoothDevice
        try {
        	tmp = device.createRfcommSocketToServiceRecord(BluetoothConnection.uuid);
        } catch (IOException e) {
        }
        socket = tmp;
    }

    @Override
    public void run() {
        setName("ConnectThread");

        // Cancel discovery before connecting
        connection.adapter.cancelDiscovery();

        // Make a connection to the BluetoothSocket
        try {
            // A socket that could not be made fails as a connect does
            if (socket == null) throw new IOException("no socket");
            socket.connect();
        } catch (IOException e) {
            // The failure is reported before the socket is closed and start() is called. This
            // thread then ends without handing anything on.
            connection.connectionFailed();
            // Close the socket
            try {
                if (socket != null) socket.close();
            } catch (IOException e2) {
            }
            // Start the connection over
            connection.start();
            return;
        }

        // Reset the ConnectThread because we're done
        synchronized (connection) {
            // Cleared under the same lock AcceptThread takes, and before the hand-off to
            // connected.
            connection.connectThread = null;
        }

        // Start the connected thread
        connection.connected(socket, device);
    }

    /**
     * Closing the socket makes a blocked connect() throw, which runs the failure path in run().
     */
    public void cancel() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
        }
    }
}
