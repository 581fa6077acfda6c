/*
 * Drives a whole login and logoff against the local server. A registered user signs in through the
 * LoginActivity that menu button 30 starts, and the result is passed back to the menu by hand. The
 * test checks both the drawn connected line and, with getFriends, that the server still accepts
 * the session. A second tap must then end that session on the server.
 */
package com.dorreza.brisca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.DraviZo.InternetClient;
import com.caldebex.brisca.R;
import com.dorreza.brisca.Online.LoginActivity;
import com.dorreza.brisca.Online.OnlineServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Issue 6: log in from menu page 6 (button 30), and log off with the same button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OnlineLogInOffTest extends OnlineServerTestBase {

	@Test
	public void logInShowsConnectedThenLogOffEndsTheSession() {
		register("ana01", "secret1");
		MenuActivity menu = MenuScreen.launch().get();
		MenuView view = menu.controller.game;
		MenuScreen.tap(menu, 3);
		String connected = menu.getString(R.string.online_connected) + " : ana01";
		assertFalse(MenuScreen.drawsTextContaining(menu, connected));

		MenuScreen.tap(menu, 30);
		Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.username, "ana01");
		type(login, R.id.password, "secret1");
		click(login, R.id.But1Id);
		// Login talks to the server off the main thread, so the test waits for LoginActivity to
		// finish before it reads the result.
		await(login::isFinishing);
		// The menu and the login activity are built apart, so Robolectric does not pass the result
		// on; it is handed to the menu here.
		shadowOf(menu).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertTrue(MenuScreen.drawsTextContaining(menu, connected));
		int session = view.userInfo.sessionId;
		assertEquals(0, InternetClient.getFriends(session, new ArrayList()));

		MenuScreen.tap(menu, 30);
		Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
		// 102 is the server's answer to an unknown session id, so this shows the logoff removed
		// the session on the server itself.
		assertEquals(102, InternetClient.getFriends(session, new ArrayList()));
		assertTrue(MenuScreen.drawsTextContaining(menu, menu.getString(R.string.online_notconnected)));
	}
}
