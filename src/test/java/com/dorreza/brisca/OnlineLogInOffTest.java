package com.dorreza.brisca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.DraviZo.Crypto;
import com.DraviZo.InternetClient;
import com.DraviZo.InternetClient.UserInfo;
import com.caldebex.brisca.R;
import com.dorreza.brisca.Online.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** Issue 6: log in from menu page 6 (button 30), and log off with the same button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OnlineLogInOffTest {

	private final GameServer server = new GameServer();

	@Before
	public void startServer() throws Exception {
		System.setProperty("brisca.server", "http://127.0.0.1:" + server.start(0) + "/brisca/");
	}

	@After
	public void stopServer() {
		System.clearProperty("brisca.server");
		server.stop();
	}

	private static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Test
	public void logInShowsConnectedThenLogOffEndsTheSession() {
		assertEquals(0, InternetClient.register("ana01", Crypto.encodePassword("secret1"), "ana@example.com", "ES", "A01",
				"BRISCA", 1, new UserInfo()));
		MenuActivity menu = MenuScreen.launch().get();
		MenuView view = menu.controller.game;
		MenuScreen.tap(menu, 3);
		String connected = menu.getString(R.string.online_connected) + " : ana01";
		assertFalse(MenuScreen.drawsTextContaining(menu, connected));

		MenuScreen.tap(menu, 30);
		Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("ana01");
		((EditText) login.findViewById(R.id.password)).setText("secret1");
		login.findViewById(R.id.But1Id).performClick();
		await(login::isFinishing);
		shadowOf(menu).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertTrue(MenuScreen.drawsTextContaining(menu, connected));
		int session = view.userInfo.sessionId;
		assertEquals(0, InternetClient.getPlayers(session, new ArrayList()));

		MenuScreen.tap(menu, 30);
		Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
		assertEquals(102, InternetClient.getPlayers(session, new ArrayList()));
		assertTrue(MenuScreen.drawsTextContaining(menu, menu.getString(R.string.online_notconnected)));
	}
}
