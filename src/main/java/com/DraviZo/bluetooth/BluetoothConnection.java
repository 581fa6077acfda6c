/*
 * The link moves through start (listen), connect (dial) and connected (hand the open socket to the
 * reader). Every method that swaps threads is synchronized on this object, so at most one thread
 * of each kind exists at a time. The worker threads report back through the package-private
 * connected, connectionFailed and connectionLost, and each state change reaches the handler
 * through setState.
 */
package com.DraviZo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.DraviZo.AppIds;

import java.util.UUID;

/**
 * Runs the RFCOMM link with its three threads: AcceptThread listens, ConnectThread dials a device,
 * ConnectedThread reads and writes. States 0 none, 1 listen, 2 connecting, 3 connected; every
 * change goes to the handler as code 1, the connected device's name as code 4.
 */
public class BluetoothConnection {

    /**
     * Both devices must use the same UUID for the dialing side to find the listening service.
     */
    public static UUID uuid = AppIds.APP_UUID;

    BluetoothAdapter adapter;
    Handler handler;
    int state;

    AcceptThread acceptThread;
    ConnectThread connectThread;
    ConnectedThread connectedThread;

    public BluetoothConnection(Handler handler) {
        // The default adapter is null on a device without Bluetooth.
        adapter = BluetoothAdapter.getDefaultAdapter();
        state = 0;
        this.handler = handler;
    }

    private synchronized void setState(int state) {
        this.state = state;
        // arg1 carries the new state; arg2 is -1.
        handler.obtainMessage(1, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return state;
    }

    public boolean isConnected() {
        return getState() == 3;
    }

    // Drops any link and listens for an incoming one. The state is set first: AcceptThread stops
    // at once while it still reads 3 (a link just lost).
    public synchronized void start() {
        if (connectThread != null) { connectThread.cancel(); connectThread = null; }
        if (connectedThread != null) { connectedThread.cancel(); connectedThread = null; }

        setState(1);
        if (acceptThread == null) {
            acceptThread = new AcceptThread(this);
            acceptThread.start();
        }
    }

    public synchronized void connect(BluetoothDevice device) {
        // An earlier dial is dropped, but the accept thread keeps running, so the device still
        // listens while it dials.
        if (state == 2 && connectThread != null) { connectThread.cancel(); connectThread = null; }
        if (connectedThread != null) { connectedThread.cancel(); connectedThread = null; }

        connectThread = new ConnectThread(this, device);
        connectThread.start();
        setState(2);
    }

    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        if (connectThread != null) { connectThread.cancel(); connectThread = null; }
        if (connectedThread != null) { connectedThread.cancel(); connectedThread = null; }
        // The listener goes too, so only one link exists at a time.
        if (acceptThread != null) { acceptThread.cancel(); acceptThread = null; }

        connectedThread = new ConnectedThread(this, socket);
        connectedThread.start();

        // The device name is posted before the state 3 message, so the handler knows it by the
        // time it sees the connection.
        Message msg = handler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);

        setState(3);
    }

    public synchronized void stop() {
        if (connectThread != null) { connectThread.cancel(); connectThread = null; }
        if (connectedThread != null) { connectedThread.cancel(); connectedThread = null; }
        if (acceptThread != null) { acceptThread.cancel(); acceptThread = null; }
        setState(0);
    }

    public void write(byte[] out) {
        ConnectedThread thread;
        // Only the reference is taken under the lock; the write itself runs outside it, so a slow
        // write does not block state changes. When not connected the bytes are dropped.
        synchronized (this) {
            if (state != 3) return;
            thread = connectedThread;
        }
        thread.write(out);
    }

    // ConnectThread starts listening again itself
    synchronized void connectionFailed() {
        setState(1);
    }

    // A lost link goes back to listening; a thread already cancelled (stop, a new link) changes nothing
    synchronized void connectionLost() {
        // start also cancels the current connected thread, which is the calling thread itself.
        if (Thread.currentThread() == connectedThread) start();
    }
}
