/*
 * Plays a two-player game over Bluetooth with Robolectric, with the test acting as the other
 * device. It dials in through the listening server socket, writes frames into the socket's input
 * feeder and reads what the game sent from its output sink. Frames are TYPE|value closed by ~, and
 * GameScreen's frames helper keeps drawing until a condition holds. The tests cover a host that
 * accepts and deals, a joiner that picks a device and waits for the host's INIT, and a continued
 * game where only one side deals the next round.
 */
package com.dorreza.brisca;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.dorreza.brisca.GameScreen.*;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caldebex.brisca.R;

import com.DraviZo.bluetooth.BluetoothChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.Collections;

/** Two players over Bluetooth; the test plays the other device through the socket's streams. */
@RunWith(RobolectricTestRunner.class)
public class GameBluetoothTest {
	Context ctx = RuntimeEnvironment.getApplication();
	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	BluetoothDevice rival = adapter.getRemoteDevice("00:11:22:33:44:55");

	@Before
	public void fastGame() {
		// A fixed speed and player name make the NAME frame predictable; the name is the first
		// part of the NAME values asserted below.
		ctx.getSharedPreferences("gamesets", 0).edit().putString("speed", "60").putString("name", "Ana").commit();
		shadowOf(rival).setName("Rival");
	}

	/** The other device dials in to the listening game. */
	BluetoothSocket dialIn(GameActivity a) throws Exception {
		// The chat, its connection, the accept thread and its server socket are reached by
		// reflection one field at a time; dialIn returns once the game's connection reports
		// enabled.
		BluetoothChat chat = ReflectionHelpers.getField(a.board.connection, "bluetooth");
		Object accept = ReflectionHelpers.getField(chat.connection, "acceptThread");
		BluetoothServerSocket server = ReflectionHelpers.getField(accept, "serverSocket");
		BluetoothSocket socket = shadowOf(server).deviceConnected(rival);
		frames(a.board, () -> a.board.connection.isEnabled());
		return socket;
	}

	/** Frames sent to the other device so far, waiting for the one with this type. */
	String sent(GameActivity a, BluetoothSocket socket, String type, StringBuilder out) throws Exception {
		// Bytes read from the sink are kept in out, so later calls with the same builder still see
		// frames read earlier.
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		frames(a.board, () -> {
			while (sink.available() > 0)
				out.append((char) sink.read());
			return out.indexOf(type + "|") >= 0;
		});
		// The value is the text between TYPE| and the next ~; if several frames of that type were
		// sent, the first one is used.
		String rest = out.substring(out.indexOf(type + "|") + type.length() + 1);
		return rest.substring(0, rest.indexOf('~'));
	}

	void send(BluetoothSocket socket, String frames) throws Exception {
		shadowOf(socket).getInputStreamFeeder().write(frames.getBytes());
		shadowOf(socket).getInputStreamFeeder().flush();
	}

	void playFirstCard(GameActivity a, BluetoothSocket socket, StringBuilder out) throws Exception {
		tap(a, card(a, 0));
		// The card at screen index 0 goes out as 1, so card values on the wire are one-based, as
		// the peer's CARD|2 below also assumes.
		assertEquals("1", sent(a, socket, "CARD", out));
	}

	@Test
	public void host_switchesOnAndIsVisible_sendsNameAndInit_playsTheCardThatComesIn() throws Exception {
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
				new Intent(ctx, GameActivity.class).putExtra("twoplayers", true)).setup();
		GameActivity a = game.get();
		ShadowActivity shadow = shadowOf(a);
		// Starting with the twoplayers extra asks for Bluetooth to be enabled with request code 2;
		// the shadow then reports enabled and the result is fed back.
		ShadowActivity.IntentForResult enable = shadow.getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
		assertEquals(2, enable.requestCode);
		shadowOf(adapter).setEnabled(true);
		shadow.receiveResult(enable.intent, Activity.RESULT_OK, null);
		tap(a, a.board.layout.roundsRect);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadow.getNextStartedActivity().getAction());
		tap(a, a.board.layout.extraRect);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		game.pause().resume();   // a system dialog over the game: it keeps listening

		BluetoothSocket socket = dialIn(a);
		StringBuilder out = new StringBuilder();
		assertEquals("Ana||F01", sent(a, socket, "NAME", out));
		GameState theirs = new GameState(new GameView());
		// The INIT value is loaded into a separate GameState, so its cards can be compared with
		// the host's.
		assertEquals(0, theirs.deserialize(sent(a, socket, "INIT", out)));
		send(socket, "NAME|Rival||0~");
		GameState s = a.board.state;
		frames(a.board, () -> s.inProgress && "Rival".equals(a.board.leftName));
		frames(a.board, () -> a.board.slots[3].faceUp);
		// The deal decides who leads, so both orders are handled: the host plays first when turn
		// is 2, otherwise after the peer's card.
		boolean hostLeads = s.turn == 2;
		if (hostLeads)
			playFirstCard(a, socket, out);
		Card card = s.tableCards[0][1];
		assertEquals(theirs.tableCards[0][1].toString(), card.toString());
		// CARD|2 plays the peer's second card, index 1, which on the host is player 0; once the
		// trick is done that card must be in one of the trick piles.
		send(socket, "CARD|2~");
		frames(a.board, () -> s.stage >= 3 || s.stage == 2 && s.turn == 2);
		if (!hostLeads)
			playFirstCard(a, socket, out);
		frames(a.board, () -> s.stage >= 3);
		assertTrue(s.tricks[0].contains(card) || s.tricks[1].contains(card));
	}

	/**
	 * Joins a player's three hand cards with ; so whole hands compare as a single string.
	 */
	String hand(GameState s, int player) {
		return s.tableCards[player][0] + ";" + s.tableCards[player][1] + ";" + s.tableCards[player][2];
	}

	void loseLink(BluetoothSocket socket) throws Exception {
		// The other device goes away: the writing end of the stream dies.
		Thread peer = new Thread(() -> { try { send(socket, "~"); } catch (Exception e) { } });
		peer.start();
		peer.join();
	}

	@Test
	public void joiner_picksTheHost_waitsForItsInit_andALostLinkBringsBackTheButtons() throws Exception {
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(Collections.singleton(rival));
		GameActivity a = start(new Intent().putExtra("twoplayers", true).putExtra("twoplayersjoin", true));
		// For a joiner, the trumps rectangle opens the device picker with request code 1.
		tap(a, a.board.layout.trumpsRect);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);

		// The device list: paired devices, a scan, a pick.
		ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup();
		DeviceListActivity d = list.get();
		assertEquals("Rival\n00:11:22:33:44:55", ((ListView) d.findViewById(R.id.paired_devices)).getAdapter().getItem(0));
		// Scanning hides the scan button and starts discovery; the found broadcast then puts the
		// other device in the new-devices list.
		d.findViewById(R.id.button_scan1).performClick();
		assertEquals(View.GONE, d.findViewById(R.id.button_scan).getVisibility());
		assertTrue(adapter.isDiscovering());
		BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:66");
		shadowOf(other).setName("Other");
		d.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
		d.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		ShadowLooper.idleMainLooper();
		assertEquals(d.getString(R.string.BT_select_device), d.getTitle());
		shadowOf((ListView) d.findViewById(R.id.new_devices)).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		Intent picked = shadowOf(d).getResultIntent();
		assertEquals("00:11:22:33:44:66", picked.getStringExtra(DeviceListActivity.EXTRA_ADDRESS));
		// Destroying the list must unregister its receiver, which the ACTION_FOUND check confirms.
		list.destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(BluetoothDevice.ACTION_FOUND)));

		// Connected, the joiner sends nothing until the host's INIT comes.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		frames(a.board, () -> a.board.connection.isEnabled());
		BluetoothChat chat = ReflectionHelpers.getField(a.board.connection, "bluetooth");
		BluetoothSocket socket = ReflectionHelpers.getField(ReflectionHelpers.getField(chat.connection, "connectedThread"), "socket");
		// Frames keep being drawn for half a second, and an empty output sink afterwards shows
		// that nothing was sent.
		long until = System.currentTimeMillis() + 500;
		frames(a.board, () -> System.currentTimeMillis() > until);
		assertEquals(0, shadowOf(socket).getOutputStreamSink().available());

		// The link is lost: the buttons work again, and the game listens again.
		loseLink(socket);
		frames(a.board, () -> !a.board.connection.isEnabled());
		tap(a, a.board.layout.trumpsRect);
		assertEquals(1, shadowOf(a).getNextStartedActivityForResult().requestCode);

		// The host dials in; its INIT starts the joiner's game from the other side.
		socket = dialIn(a);
		GameState host = new GameState(new GameView());
		host.deserialize(GameState.createInitialState(true, true, false, null));
		send(socket, "NAME|Host||0~INIT|" + host.serialize() + "~");
		StringBuilder out = new StringBuilder();
		assertEquals("Ana||F01", sent(a, socket, "NAME", out));
		// The two sides see the players swapped: the host's player 0 is this device's player 1.
		assertEquals(hand(host, 0), hand(a.board.state, 1));
		assertEquals(hand(host, 1), hand(a.board.state, 0));
		assertEquals("Host", a.board.leftName);
		// The joiner answers with NAME only and sends no INIT of its own.
		assertEquals(-1, out.indexOf("INIT|"));
	}

	@Test
	public void continuedGame_changeAndVictoryFrames_thenOnlyOneDeviceDeals() throws Exception {
		shadowOf(adapter).setEnabled(true);
		String saved = "1|1|1|0|2|1:12|0|2:6;3:6;|1:7;3:4;4:4;|2:5;2:4;3:2;|||0;0;|0|0;0;|0;0;|1|10|0|1|0|2|";
		GameActivity a = start(new Intent().putExtra("twoplayers", true).putExtra("savedgame", saved));
		BluetoothSocket socket = dialIn(a);
		StringBuilder out = new StringBuilder();
		// The restored game is sent unchanged as the host's INIT.
		assertEquals(saved, sent(a, socket, "INIT", out));
		GameState s = a.board.state;
		frames(a.board, () -> a.board.slots[3].position != null);

		// Both frames carry * as their value; the peer's CHANGE swaps the trump so that its rank
		// becomes 7.
		send(socket, "CHANGE|*~");
		frames(a.board, () -> s.trumpCard.rank == 7);
		assertEquals("1:12", s.tableCards[0][0].toString());
		send(socket, "VICTORY|*~");
		frames(a.board, () -> s.stage == 6);
		assertEquals(120, s.getPoints(0));

		// The other device asked for the next round first and dealt it: this one takes that deal.
		GameState next = new GameState(new GameView());
		next.deserialize(GameState.createInitialState(false, true, false, null));
		send(socket, "INIT|" + next.serialize() + "~");
		// The next round's INIT is held until the round-end tap, then used in place of a fresh
		// deal.
		frames(a.board, () -> a.board.connection.hasValue("INIT"));
		tap(a, a.board.layout.statusRect);
		StringBuilder after = new StringBuilder();
		sent(a, socket, "NAME", after);
		// A non-empty deck marks the new round as started; the hands match the peer's deal with
		// the sides swapped, and no INIT goes out from this device.
		frames(a.board, () -> s.deck.size() > 0);
		assertEquals(hand(next, 0), hand(s, 1));
		assertEquals(-1, after.indexOf("INIT|"));
	}
}
