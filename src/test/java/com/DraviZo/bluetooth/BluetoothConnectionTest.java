/*
 * Drives BluetoothChat and its BluetoothConnection through Robolectric shadows. The test plays the
 * remote device by connecting to the accept thread's server socket and writing into the socket's
 * input feeder. Frames are text of the form TYPE|value, closed by ~. The single test runs as one
 * sequence, so each step relies on the state the previous step left behind.
 */
package com.DraviZo.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.DraviZo.GameConnection;

import java.io.PipedOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The Bluetooth link: listening, an incoming and an outgoing connection, frames, a lost link. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectionTest
{
	/**
	 * Polls up to 200 times, 25 ms apart (about 5 s), and runs queued main-looper work before each
	 * check; it returns false on timeout, so the assert fails instead of hanging.
	 */
	private static boolean waitFor(Callable<Boolean> condition) throws Exception
	{
		for ( int k = 0; k < 200; k++ ) {
			ShadowLooper.idleMainLooper();
			if ( condition.call() ) return true;
			Thread.sleep(25);
		}
		return false;
	}

	@Test
	public void listensConnectsAndReportsTheLoss() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		final GameConnection controller = new GameConnection();
		final BluetoothChat chat = new BluetoothChat(controller);
		chat.start();
		chat.requestEnable(activity);
		final BluetoothConnection connection = chat.connection;
		assertEquals(1, connection.getState());

		// A device dials in: connected, named, enabled.
		BluetoothDevice device = chat.adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName("Rival");
		// The server socket is read by reflection; deviceConnected on its shadow returns the
		// socket the link then reads from.
		BluetoothServerSocket server = ReflectionHelpers.getField(connection.acceptThread, "serverSocket");
		BluetoothSocket socket = shadowOf(server).deviceConnected(device);
		assertTrue(waitFor(() -> controller.isEnabled() && "Rival".equals(chat.connectedDeviceName)));
		assertTrue(connection.isConnected());

		// A frame cut across two reads arrives whole.
		final PipedOutputStream feeder = shadowOf(socket).getInputStreamFeeder();
		feeder.write("CA".getBytes());
		feeder.flush();
		// The pause lets the reader take the first two bytes on their own, so the rest really
		// arrives in a separate read.
		Thread.sleep(100);
		feeder.write("RD|3~NAME|R".getBytes());
		feeder.flush();
		assertTrue(waitFor(() -> chat.hasMessageFrom("CARD")));
		assertEquals("3", chat.takeMessage("CARD"));
		// The NAME value has no closing ~ yet, so it must not be delivered.
		assertFalse(chat.hasMessageFrom("NAME"));

		// The peer goes away (its writing end dies): the link falls back to listening.
		Thread peer = new Thread(() -> { try { feeder.write("ival~".getBytes()); } catch (Exception e) { } });
		peer.start();
		peer.join();
		assertTrue(waitFor(() -> connection.getState() == 1 && !controller.isEnabled()));
		assertEquals("Rival", chat.takeMessage("NAME"));
		assertTrue(connection.acceptThread.isAlive());

		// Dialling out from the device list: connecting, then connected.
		chat.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("device_address", "00:11:22:33:44:66"));
		assertTrue(waitFor(() -> controller.isEnabled() && connection.getState() == 3));
		assertNotSame(socket, ReflectionHelpers.getField(connection.connectedThread, "socket"));
	}
}
