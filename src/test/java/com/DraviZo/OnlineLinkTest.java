package com.DraviZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;

/**
 * The in-game link (AdController mode 2, CommandQueue/CommandThread, g12) between two players of
 * one game on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineLinkTest
{
	private final GameServer server = new GameServer();
	private AdController first, second;

	@Before
	public void startServer() throws Exception
	{
		System.setProperty("brisca.server", "http://127.0.0.1:"+server.start(0)+"/brisca/");
	}

	@After
	public void stopServer()
	{
		if ( first != null ) first.destroy();
		if ( second != null ) second.destroy();
		server.stop();
		System.clearProperty("brisca.server");
	}

	private static <T> T waitFor(Callable<T> value) throws Exception
	{
		for ( int k = 0; k < 100; k++ ) {
			T v = value.call();
			if ( v != null && !Integer.valueOf(0).equals(v) ) return v;
			Thread.sleep(50);
		}
		return value.call();
	}

	private static InternetClient.UserInfo register(String name)
	{
		InternetClient.UserInfo user = new InternetClient.UserInfo();
		assertEquals(0, InternetClient.register(name, Crypto.encodePassword("pw"), name+"@mail", "ES", "", "BRISCA", 132, user));
		return user;
	}

	@Test
	public void framesCrossTheGameBothWays() throws Exception
	{
		InternetClient.UserInfo ana = register("ana"), bob = register("bob");
		GameInfo options = new GameInfo();
		options.timeLimit = 40;
		assertEquals(0, InternetClient.createGame(ana.sessionId, options, "STATE|1;2"));
		assertEquals(0, InternetClient.deleteGame(bob.sessionId, options.gameId));
		assertEquals(0, InternetClient.deleteGame(ana.sessionId, options.gameId));
		GameState joined = new GameState();
		assertEquals(0, InternetClient.getGameState(bob.sessionId, options.gameId, joined));
		assertEquals(2, joined.state);
		assertEquals(1, joined.player);
		assertEquals("STATE|1;2", joined.gameData);

		// As GameView starts an online game: own values first, then the link.
		first = new AdController();
		first.reset();
		first.store("INIT", "STATE|1;2");
		first.connectOnline(ana.sessionId, options.gameId, joined.clientVersion);
		second = new AdController();
		second.reset();
		second.connectOnline(bob.sessionId, options.gameId, joined.clientVersion);
		assertEquals("STATE|1;2", first.fetchValue("INIT"));

		first.report("CARD", "3");
		assertEquals("3", waitFor(() -> second.fetchValue("CARD")));
		String line = "hola|CARD|1~;/?#% ñ";
		second.report("CHAT", Crypto.escape(line));
		String chat = waitFor(() -> first.fetchValue("CHAT"));
		assertNotNull(chat);
		assertEquals(line, Crypto.decode(chat));

		// The opponent leaves: the next poll answers 106 (the opponent left).
		assertEquals(0, InternetClient.leaveGame(bob.sessionId, options.gameId));
		assertEquals(Integer.valueOf(106), waitFor(() -> first.getCachedCount()));
	}
}
