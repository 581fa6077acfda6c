package com.DraviZo.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

class ConnectedThread extends Thread {

	final BluetoothConnection connection;
    private final BluetoothSocket socket;
	
    private final InputStream inputStream;
    private final OutputStream outputStream;

    public ConnectedThread(BluetoothConnection connection, BluetoothSocket socket) {
    	this.connection = connection;
    	this.socket = socket;

        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        // Get the BluetoothSocket input and output streams
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
        }

        inputStream = tmpIn;
        outputStream = tmpOut;
    }

    @Override
    public void run() {
        // One 1024-byte buffer is reused for every read. Only whole "~"-ended texts go to the
        // handler, as a copy with its byte count as arg1 and code 2; the rest waits for the next read.
        byte[] buffer = new byte[1024];
        byte[] pending = new byte[0];
        int bytes;

        // Listen for incoming messages while connected
        while (true) {
            try {
            	bytes = inputStream.read(buffer);
            	byte[] data = Arrays.copyOf(pending, pending.length + bytes);
            	System.arraycopy(buffer, 0, data, pending.length, bytes);
            	int end = data.length;
            	while (end > 0 && data[end - 1] != '~') end--;
            	pending = Arrays.copyOfRange(data, end, data.length);
            	// Pass the bytes read to the handler
            	if (end > 0) connection.handler.obtainMessage(2, end, -1, Arrays.copyOf(data, end)).sendToTarget();

            } catch (IOException e) {
            	// Any read error counts as a lost connection and ends the thread. cancel() closing
            	// the socket also leads here.
            	connection.connectionLost();
                break;
            }
        }
    }

    /**
     * Write to the connected OutStream.
     * @param buffer  The bytes to write
     */
    public void write(byte[] buffer) {
        try {
        	// Write failures are ignored silently, and no code 3 message is sent for them.
        	outputStream.write(buffer);

        	// Share the sent message back through the handler
        	connection.handler.obtainMessage(3, -1, -1, buffer).sendToTarget();
        } catch (IOException e) {
        }
    }

    public void cancel() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
    

}
