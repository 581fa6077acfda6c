/*
 * Runs a GameServer inside the test process for each online test. Before each test it binds a free
 * loopback port and sets the brisca.server property to that address; after the test it clears the
 * property and closes the server. Tests drive the activities that Robolectric builds through the
 * view helpers here. They call await whenever a step waits on a server reply, because the main
 * looper must be run by hand before those results reach the activities.
 */
package com.dorreza.brisca.Online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.DraviZo.Crypto;
import com.DraviZo.InternetClient;
import com.DraviZo.InternetClient.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** The stand-in game server in this process, and the small steps the online tests share. */
public abstract class OnlineServerTestBase {

	/**
	 * JUnit makes a new test instance for each test method, so each test gets a server with none
	 * of the users, sessions or games of earlier tests.
	 */
	protected final GameServer server = new GameServer();
	protected int port;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port. The port that start returns is the one the
		// property must name.
		port = server.start(0);
		System.setProperty("brisca.server", "http://127.0.0.1:" + port + "/brisca/");
	}

	@After
	public void stopServer() {
		System.clearProperty("brisca.server");
		server.stop();
	}

	/** Runs the main looper until the condition holds (server calls run on AsyncTask threads). */
	protected static void await(BooleanSupplier condition) {
		// The 15-second deadline is checked before each pass, so a condition that never holds
		// fails the test instead of hanging it.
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

	/** A user made on the server as registration makes it, still logged in. */
	protected static UserInfo register(String name, String password) {
		UserInfo user = new UserInfo();
		assertEquals(0, InternetClient.register(name, Crypto.encodePassword(password), name + "@example.com", "ES", "A01",
				"BRISCA", 1, user));
		return user;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static CharSequence error(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getError();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static int rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(com.caldebex.brisca.R.id.ListViewId);
		return list.getAdapter().getCount();
	}

	/** The first-line text of list row i, as the adapter draws it. */
	protected static String rowTitle(Activity activity, int i) {
		ListView list = (ListView) activity.findViewById(com.caldebex.brisca.R.id.ListViewId);
		// A null convertView makes the adapter build a new row, so the text can be read even for
		// rows the list has not laid out.
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(com.caldebex.brisca.R.id.titulo1)).getText().toString();
	}

	static String toast() {
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	static SharedPreferences gamesets() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gamesets", Context.MODE_PRIVATE);
	}
}
