/*
 * Runs the account screens that the online menu page opens, each built with Robolectric and driven
 * through its views, against the server run by OnlineServerTestBase. The inherited helpers type
 * into fields, click views, register accounts, read toasts and field errors and await conditions,
 * because the screens talk to the server off the main thread and finish or toast only once its
 * reply is back. Each test then checks the screen's result intent, the saved preferences, or the
 * server's own data through direct InternetClient calls with Crypto.encodePassword.
 */
package com.dorreza.brisca.Online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.Spinner;

import com.DraviZo.Crypto;
import com.DraviZo.InternetClient;
import com.DraviZo.InternetClient.UserInfo;
import com.caldebex.brisca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs of menu page 6 (issue 6), each from the screen the menu starts, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineAccountTest extends OnlineServerTestBase {

	@Test
	public void registerWithAnAvatarThenLogInWithTheSamePassword() {
		UserNewActivity reg = Robolectric.buildActivity(UserNewActivity.class, new Intent()).setup().get();
		click(reg, R.id.ButAvatarId);
		// The avatar screen is started for a result; building it from that intent and passing its
		// result code and intent back through receiveResult replays the framework's round trip.
		ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
		AvatarsActivity avatars = Robolectric.buildActivity(AvatarsActivity.class, pick.intent).setup().get();
		GridView grid = (GridView) avatars.findViewById(R.id.GridViewId);
		// Clicking grid position 2 picks an avatar and sets the avatar screen's result; the login
		// later reports it as A01.
		grid.performItemClick(null, 2, 0);
		shadowOf(reg).receiveResult(pick.intent, shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());
		type(reg, R.id.username, "ana01");
		type(reg, R.id.password, "secret1");
		type(reg, R.id.email, "ana@example.com");
		click(reg, R.id.But1Id);
		// Registration finishes only after the server's reply, hence the wait before reading the
		// result.
		await(reg::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		UserInfo registered = shadowOf(reg).getResultIntent().getParcelableExtra("UserInfo");
		assertTrue(registered.isLoggedIn());
		// The new name is remembered in the gamesets preferences, from which the login screen
		// fills its name field.
		assertEquals("ana01", gamesets().getString("login_nick", ""));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		assertEquals("ana01", text(login, R.id.username));
		type(login, R.id.password, "secret1");
		click(login, R.id.But1Id);
		await(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		UserInfo user = shadowOf(login).getResultIntent().getParcelableExtra("UserInfo");
		assertTrue(user.isLoggedIn());
		assertEquals("ana01", user.name);
		assertEquals("A01", user.avatar);
		// The country comes back as US though the registration form never set one.
		assertEquals("US", user.country);
	}

	@Test
	public void profileChangeIsSeenAtTheNextLogin() {
		UserInfo bob = register("bob01", "pass01");
		Intent intent = new Intent().putExtra("UserInfo", bob);
		OnlineUserEditActivity edit = Robolectric.buildActivity(OnlineUserEditActivity.class, intent).setup().get();
		assertEquals("bob01@example.com", text(edit, R.id.email));
		type(edit, R.id.email, "bob@example.org");
		Spinner country = (Spinner) edit.findViewById(R.id.country);
		for (int i = 0; i < country.getCount(); i++)
			if (country.getItemAtPosition(i).toString().endsWith("(PT)"))
				country.setSelection(i);
		click(edit, R.id.But1Id);
		await(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		UserInfo again = new UserInfo();
		// Logging in directly with the encoded password reads the profile as the server now holds
		// it.
		assertEquals(0, InternetClient.login("bob01", Crypto.encodePassword("pass01"), "BRISCA", 1, again));
		assertEquals("bob@example.org", again.email);
		assertEquals("PT", again.country);
	}

	@Test
	public void passwordChangeThenTheRememberedLoginUsesTheNewOne() {
		UserInfo cid = register("cid01", "oldpw1");
		// The remembered login keeps the password as registration returned it, so it is the old
		// one until the change updates it.
		gamesets().edit().putString("login_nick", "cid01").putString("login_pass", cid.password).commit();
		Intent intent = new Intent().putExtra("UserInfo", cid);
		OnlineUserEditActivity edit = Robolectric.buildActivity(OnlineUserEditActivity.class, intent).setup().get();
		click(edit, R.id.But3Id);
		// The edit screen's third button only reports CHANGEPASS in its result, so the password
		// screen is built here from the same intent.
		assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("CHANGEPASS", false));

		UserPassEditActivity pass = Robolectric.buildActivity(UserPassEditActivity.class, intent).setup().get();
		type(pass, R.id.password1, "oldpw1");
		type(pass, R.id.password2, "newpw2");
		type(pass, R.id.password3, "newpw2");
		click(pass, R.id.But1Id);
		await(pass::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pass).getResultCode());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		// Nothing is typed: the login succeeds only if the remembered password was replaced with
		// the new one.
		click(login, R.id.But1Id);
		await(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void forgottenPasswordIsAskedByNameOrEmail() {
		register("dan01", "pass01");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		// The name field holds an email here; the third button sends the forgotten-password
		// request.
		type(login, R.id.username, "dan01@example.com");
		click(login, R.id.But3Id);
		await(login::isFinishing);
		assertEquals(login.getString(R.string.dialog_loginpassword_sent), toast());
	}

	@Test
	public void formChecksSendNothing() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		type(login, R.id.username, "ab");
		type(login, R.id.password, "no!");
		// A two-letter name and a password with ! each set an error on their field, and the login
		// button sends nothing.
		click(login, R.id.But1Id);
		assertNotNull(error(login, R.id.username));
		assertNotNull(error(login, R.id.password));
		type(login, R.id.username, "ab@");
		// A name ending in @ is refused by the forgotten-password check as well.
		click(login, R.id.But3Id);
		assertNotNull(error(login, R.id.username));

		UserNewActivity reg = Robolectric.buildActivity(UserNewActivity.class, new Intent()).setup().get();
		type(reg, R.id.username, "eve01");
		type(reg, R.id.password, "pass01");
		type(reg, R.id.email, "eve.example.com");
		click(reg, R.id.But1Id);
		assertNull(error(reg, R.id.username));
		// A name and password that pass, but an email without @, mark only the email field.
		assertNotNull(error(reg, R.id.email));

		Intent intent = new Intent().putExtra("UserInfo", new UserInfo());
		UserPassEditActivity pass = Robolectric.buildActivity(UserPassEditActivity.class, intent).setup().get();
		type(pass, R.id.password1, "oldpw1");
		type(pass, R.id.password2, "newpw2");
		type(pass, R.id.password3, "newpw3");
		click(pass, R.id.But1Id);
		// Differing new and repeated passwords are caught before any request, with a toast.
		assertEquals(pass.getString(R.string.dialog_userpassedit_notmatch), toast());

		assertFalse(login.isFinishing() || reg.isFinishing() || pass.isFinishing());
		// A login for the account the form would have made returns 302 and not 0, so the refused
		// registration never reached the server.
		assertEquals(302, InternetClient.login("eve01", Crypto.encodePassword("pass01"), "BRISCA", 1, new UserInfo()));
	}

	@Test
	public void serverRefusalsAreShownThroughErrorMessages() {
		register("fay01", "pass01");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		type(login, R.id.username, "fay01");
		type(login, R.id.password, "wrong1");
		click(login, R.id.But1Id);
		// The expected toast is built from the same error table the screen uses, here for code 303
		// after a wrong password.
		String refused = ErrorMessages.getErrorMessage(login, 303);
		await(() -> refused.equals(toast()));
		assertFalse(login.isFinishing());

		UserNewActivity reg = Robolectric.buildActivity(UserNewActivity.class, new Intent()).setup().get();
		type(reg, R.id.username, "fay01");
		type(reg, R.id.password, "pass02");
		type(reg, R.id.email, "other@example.com");
		click(reg, R.id.But1Id);
		// Registering a name already taken gives code 304's message, and the screen stays open.
		String taken = ErrorMessages.getErrorMessage(reg, 304);
		await(() -> taken.equals(toast()));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void loginCancelledFromItsProgressDialogSaysSo() {
		// With the server stopped the login cannot complete, so its progress dialog is still up
		// when it is cancelled.
		server.stop();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		type(login, R.id.username, "gus01");
		type(login, R.id.password, "pass01");
		click(login, R.id.But1Id);
		ShadowDialog.getLatestDialog().cancel();
		// Cancelling shows code -6's message, and the screen stays open.
		String cancelled = ErrorMessages.getErrorMessage(login, -6);
		await(() -> cancelled.equals(toast()));
		assertFalse(login.isFinishing());
	}
}
