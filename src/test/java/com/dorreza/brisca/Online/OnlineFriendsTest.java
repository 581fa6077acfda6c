/*
 * Checks the friends and blocked-players screens: each is built with a logged-in user, loads its
 * list from the server, and updates its rows and counter text after adds and deletes. addFriend
 * drives the first button's input dialog, deleteFirstRow plays the long-press delete on row 0 with
 * its confirmation, and await covers the screens' replies arriving after the click.
 */
package com.dorreza.brisca.Online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;

import com.DraviZo.GameInfo;
import com.DraviZo.InternetClient;
import com.DraviZo.InternetClient.UserInfo;
import com.caldebex.brisca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Friends and blocked players (issue 7), from their screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineFriendsTest extends OnlineServerTestBase {

	/** Types a name in the add-friend dialog that the screen's first button opens, and presses add. */
	static void addFriend(FriendsActivity friends, String name) {
		click(friends, R.id.But1Id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The long-press menu's delete on row 0, then yes in its confirmation. */
	static void deleteFirstRow(Activity activity) {
		// Item id 1 is the delete entry; the anonymous subclass supplies the
		// AdapterContextMenuInfo for position 0 that a real long press would attach.
		activity.onContextItemSelected(new RoboMenuItem(1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		// The delete waits for the confirmation dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void friendAddedAppearsOnlineAndDeletedGoes() {
		UserInfo amy = register("amy01", "pass01");
		register("ben01", "pass01");
		FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class,
				new Intent().putExtra("UserInfo", amy)).setup().get();
		String none = friends.getString(R.string.dialog_friends_nofriends);
		// An empty list shows the no-friends text in the counter, so waiting for it means the
		// first load is done.
		await(() -> none.equals(text(friends, R.id.CounterId)));

		// The name is given with spaces around it; the row's title shows it trimmed.
		addFriend(friends, " ben01 ");
		await(() -> rows(friends) == 1);
		assertEquals("ben01", rowTitle(friends, 0));
		// With one friend both counts read 1, in the form label : 1 (label : 1 ).
		assertEquals(friends.getString(R.string.dialog_friends_counter1) + " : 1 ("
				+ friends.getString(R.string.dialog_friends_counter2) + " : 1 )", text(friends, R.id.CounterId));

		deleteFirstRow(friends);
		await(() -> rows(friends) == 0 && none.equals(text(friends, R.id.CounterId)));
	}

	@Test
	public void addChecksTheNameAndShowsTheServerRefusals() {
		UserInfo amy = register("amy01", "pass01");
		FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class,
				new Intent().putExtra("UserInfo", amy)).setup().get();
		addFriend(friends, "a b");
		// A name with a space is refused before any request, so the toast is there at once without
		// waiting.
		assertEquals(friends.getString(R.string.dialog_err_chkusername), toast());

		addFriend(friends, "nobody1");
		// An unregistered name reaches the server and comes back as code 108's message, leaving
		// the list empty.
		await(() -> ErrorMessages.getErrorMessage(friends, 108).equals(toast()));
		assertEquals(0, rows(friends));
	}

	@Test
	public void playerBlockedInAGameIsListedAndUnblocked() {
		UserInfo amy = register("amy01", "pass01");
		UserInfo ben = register("ben01", "pass01");
		GameInfo options = new GameInfo();
		assertEquals(0, InternetClient.createGame(amy.sessionId, options, "DATA"));
		assertEquals(0, InternetClient.joinGame(ben.sessionId, options.gameId));
		assertEquals(0, InternetClient.joinGame(amy.sessionId, options.gameId));
		// Both players join the game one of them created, and the creator then blocks the other
		// through that game, which puts the name in the blocks list.
		assertEquals(0, InternetClient.blockUser(amy.sessionId, options.gameId));

		BlocksActivity blocks = Robolectric.buildActivity(BlocksActivity.class,
				new Intent().putExtra("UserInfo", amy)).setup().get();
		await(() -> rows(blocks) == 1);
		assertEquals("ben01", rowTitle(blocks, 0));
		// The blocks counter has a single count.
		assertEquals(blocks.getString(R.string.dialog_blocks_counter1) + " : 1", text(blocks, R.id.CounterId));

		deleteFirstRow(blocks);
		String none = blocks.getString(R.string.dialog_blocks_nocounter);
		// After unblocking, the counter switches to the no-blocks text.
		await(() -> rows(blocks) == 0 && none.equals(text(blocks, R.id.CounterId)));
	}
}
