/*
 * Robolectric tests for a local match against the device, driven through GameActivity and through
 * GameState and GameView directly. Whole-game tests start the activity, then alternate drawn
 * frames with synthetic taps until a state condition holds, and compare the result with the rules
 * worked out in the test itself. Rule tests build a bare GameState, set its fields, and check
 * beats, points, phases, exchange, claims, match end and save/restore. In hands, tricks and
 * points, index 0 is the device and index 1 is the touch player. Turns and winners use 1 and 2 for
 * those same two.
 */
package com.dorreza.brisca;

import static org.junit.Assert.*;
import static com.dorreza.brisca.GameScreen.*;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameMatchTest {
	Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void fastGame() {
		// Runs before every test and stores speed "60" in the "gamesets" preferences that the game
		// reads; every test uses that value.
		ctx.getSharedPreferences("gamesets", 0).edit().putString("speed", "60").commit();
	}

	/** Brisca's order within a suit: As, 3, Rey, Caballo, Sota, 7, 6, 5, 4, 2. */
	static int strength(Card c) {
		// Returns the rank's position in this comma-separated order, so only comparisons between
		// results mean anything. The commas on both sides keep ",1," from matching inside ",10,".
		// Examples: rank 2 gives 0, rank 12 gives 16, rank 3 gives 19 and rank 1 gives 21. A rank
		// not in the list gives -1.
		return ",2,4,5,6,7,10,11,12,3,1,".indexOf("," + c.rank + ",");
	}

	@Test
	public void newGameFromMenu_cardPlayedByTouch_deviceAnswers_trickToItsWinner() throws Exception {
		GameActivity a = start(new Intent());
		final GameState s = a.board.state;
		// Waits for the opening deal to finish with this player (turn 2) to act. The test reads
		// stage 2 as the device having already led.
		frames(a.board, () -> (s.stage == 1 || s.stage == 2) && s.turn == 2 && a.board.slots[3].faceUp);
		boolean deviceLed = s.stage == 2;
		// The first card of this player's hand, noted before the tap plays it.
		Card mine = s.tableCards[1][0];
		tap(a, card(a, 0));
		// Slots are 1-based, and 0 means no card chosen yet.
		assertEquals(1, s.selectedSlots[1]);
		frames(a.board, () -> s.selectedSlots[0] != 0);
		// Waits for the device to choose, then converts its 1-based slot into an array index.
		Card device = s.tableCards[0][s.selectedSlots[0] - 1];
		Card lead = deviceLed ? device : mine, reply = deviceLed ? mine : device;
		int trump = s.trumpCard.suit;
		// Same suit: the stronger card by strength wins. Different suits: the reply wins only with
		// a trump.
		boolean replyWins = reply.suit == lead.suit ? strength(reply) > strength(lead) : reply.suit == trump;
		// Maps the two booleans to a trick-pile index. If the device led and the reply (this
		// player's card) wins, then true == true gives 1, this player's pile.
		int winner = (replyWins != deviceLed) ? 0 : 1;
		// Stage 0 or 1 means the trick has been collected and the next one is waiting.
		frames(a.board, () -> s.stage == 0 || s.stage == 1);
		assertTrue(s.tricks[winner].contains(mine) && s.tricks[winner].contains(device));
		// turn is 1-based, so the trick's winner plays next.
		assertEquals(winner + 1, s.turn);
	}

	/** A match in progress as GameState.serialize writes it: turn 2 (this device) to lead. */
	static String saved(String trump, String hand0, String hand1, String deck, boolean change72, boolean win1312) {
		// Builds the positional, pipe-separated record that deserialize reads. Only the trump, the
		// deck, both hands and the two option flags (as 1 or 0) change between callers. Cards are
		// written suit:rank and end with ";".
		return "2|2|1|0|2|" + trump + "|0|" + deck + "|" + hand0 + "|" + hand1 + "|||0;0;|0|0;0;|0;0;|2|10|0|"
				+ (change72 ? 1 : 0) + "|" + (win1312 ? 1 : 0) + "|2|";
	}

	GameActivity continueGame(String savedGame) throws Exception {
		// A "savedgame" extra makes the activity resume the given record instead of dealing.
		GameActivity a = start(new Intent().putExtra("savedgame", savedGame));
		// Slot 3 gets a position once the board is laid out, so taps after this land on drawn
		// areas.
		frames(a.board, () -> a.board.slots[3].position != null);
		return a;
	}

	static Card c(int suit, int rank) {
		return new Card(suit, rank);
	}

	@Test
	public void trickWinner_andDrawingFromTheStock() {
		// A GameState on a bare GameView, with no activity, so rules are tested without drawing.
		GameState s = new GameState(new GameView());
		s.trumpCard = c(1, 5);
		assertTrue(s.beats(c(1, 1), c(1, 3), 2));   // both trumps: more points
		assertFalse(s.beats(c(1, 7), c(1, 12), 1));
		assertTrue(s.beats(c(1, 7), c(1, 2), 2));   // equal points: higher rank
		assertTrue(s.beats(c(1, 2), c(2, 1), 2));   // a trump beats any other suit
		assertFalse(s.beats(c(2, 1), c(1, 2), 1));
		assertTrue(s.beats(c(3, 3), c(3, 12), 2));  // same suit
		assertTrue(s.beats(c(2, 2), c(3, 1), 1));   // other suits: the leader's card
		assertFalse(s.beats(c(2, 2), c(3, 1), 2));
		// The trick's winner draws the last card of the stock, the other player the trump.
		s.tableCards[0] = new Card[] { c(2, 4), c(3, 5), c(4, 6) };
		s.tableCards[1] = new Card[] { c(2, 3), c(3, 6), c(4, 7) };
		s.deck.add(c(4, 11));
		// Slot 1 of each hand is the card on the table, and stage 2 with leader 1 makes the next
		// advancePhase settle the trick.
		s.selectedSlots = new int[] { 1, 1 };
		s.leader = 1;
		s.stage = 2;
		s.advancePhase();
		// trickWinner is 1-based: 2 is the player at index 1, who gets the 10 points of the 3. The
		// 4 scores nothing.
		assertEquals(2, s.trickWinner);
		assertEquals(10, s.getPoints(1));
		// The second advance draws. The winner gets the only stock card, 4:11, and the loser gets
		// the face-up trump 1:5, each into the emptied slot 0.
		s.advancePhase();
		assertEquals(2, s.turn);
		assertEquals("4:11", s.tableCards[1][0].toString());
		assertEquals("1:5", s.tableCards[0][0].toString());
	}

	@Test
	public void napoletaneAndOldSpanishDecks_haveTheirOwnFaceForEveryCard() {
		CardBitmaps faces = new CardBitmaps(new GameView());
		// Cards 1 to 48 in both face sets map to resources named with a two-digit card number, "i"
		// for one set and "o" for the other.
		for (int card = 1; card <= 48; card++) {
			String number = String.format("%02d", card);
			assertEquals("i" + number, ctx.getResources().getResourceEntryName(faces.napoletaneCardId(card)));
			assertEquals("o" + number, ctx.getResources().getResourceEntryName(faces.spaoldCardId(card)));
		}
	}

	@Test
	public void aLoadedGame_takesEveryHandSlot() {
		GameState s = new GameState(new GameView());
		// deserialize returns 0 when the record is accepted. The first record is a normal one with
		// full hands and two stock cards.
		assertEquals(0, s.deserialize(saved("1:12", "2:4;3:4;4:4;", "2:5;1:7;3:2;", "2:6;3:6;", false, false)));
		// Late in a round, over the full hands: the empty slots at the end are empty too.
		assertEquals(0, s.deserialize(saved("1:12", "2:4;;;", ";1:7;;", "", false, false)));
		assertEquals("2:4", s.tableCards[0][0].toString());
		assertNull(s.tableCards[0][1]);
		assertNull(s.tableCards[0][2]);
		assertNull(s.tableCards[1][0]);
		assertEquals("1:7", s.tableCards[1][1].toString());
		assertNull(s.tableCards[1][2]);
	}

	@Test
	public void pointsAndRoundOutcome() {
		GameState s = new GameState(new GameView());
		// Points: As 11 + Rey 4 = 15 for index 0, and 3 gives 10 + Caballo 3 + 7 gives 0 = 13 for
		// index 1.
		s.tricks[0].add(c(1, 1));
		s.tricks[0].add(c(2, 12));
		s.tricks[1].add(c(3, 3));
		s.tricks[1].add(c(3, 11));
		s.tricks[1].add(c(3, 7));
		assertEquals(15, s.getPoints(0));
		assertEquals(13, s.getPoints(1));
		// Outcome 3 when index 0 has more points, 2 on equal points, 1 when index 1 has more.
		// Adding a Sota (2 points) makes 15-15, and a second Sota makes 15-17.
		assertEquals(3, s.getRoundOutcome());   // the device wins
		s.tricks[1].add(c(3, 10));
		assertEquals(2, s.getRoundOutcome());   // 15 - 15 draw
		s.tricks[1].add(c(4, 10));
		assertEquals(1, s.getRoundOutcome());
		int all = 0;
		// Summing points over all 48 card indices must give 120, the total that a claim later
		// awards.
		for (int i = 1; i <= 48; i++)
			all += Card.fromIndex(i).points();
		assertEquals(120, all);
	}

	@Test
	public void trumpExchange_onlyWithTheRightCardBeforePlaying() throws Exception {
		GameView v = new GameView();
		GameState s = v.state = new GameState(v);
		// Sets every precondition of an exchange: option on, stage 1, this player's turn, no card
		// played, and a card left in the stock.
		s.change72 = true;
		s.stage = 1;
		s.turn = 2;
		s.deck.add(c(2, 4));
		s.tableCards[1] = new Card[] { c(2, 5), c(1, 7), c(1, 2) };
		s.trumpCard = c(1, 12);
		// The return value is 0 when no exchange is allowed and not 0 otherwise. The values
		// asserted here are the ones the code gives for slot 2 (the trump 7) and for the trump 2.
		assertEquals(2, v.findExchangeSlot(2));     // the 7 takes a Rey
		s.trumpCard = c(1, 3);
		assertEquals(2, v.findExchangeSlot(2));     // ... or a 3
		s.trumpCard = c(1, 6);
		assertEquals(12, v.findExchangeSlot(2));    // the 2 takes ranks 4 to 7
		assertEquals(0, v.findExchangeSlot(1));     // not on the other's turn
		s.selectedSlots[1] = 2;
		assertEquals(0, v.findExchangeSlot(2));     // not after playing
		s.selectedSlots[1] = 0;
		s.deck.clear();
		assertEquals(0, v.findExchangeSlot(2));     // not with an empty stock
		s.deck.add(c(2, 4));
		s.change72 = false;
		assertEquals(0, v.findExchangeSlot(2));     // not without the option

		// By touch: the 7 and the trump change places.
		GameActivity a = continueGame(saved("1:12", "2:4;3:4;4:4;", "2:5;1:7;3:2;", "2:6;3:6;", true, false));
		GameState g = a.board.state;
		tap(a, a.board.layout.scoreRect);
		// Waits for the frames to apply the exchange: the 7 becomes the trump and the Rey goes
		// into the hand.
		frames(a.board, () -> g.trumpCard.rank == 7);
		assertEquals("1:12", g.tableCards[1][1].toString());
	}

	@Test
	public void claim1312_endsTheRoundWithAllThePoints() throws Exception {
		GameView v = new GameView();
		GameState s = v.state = new GameState(v);
		s.stage = 1;
		s.turn = 2;
		s.trumpCard = c(2, 6);
		// As, 3 and Rey, all of the trump suit, in this player's hand.
		s.tableCards[1] = new Card[] { c(2, 12), c(2, 1), c(2, 3) };
		assertEquals(0, v.checkTrumpSet(2));        // only with the option
		s.win1312 = true;
		assertEquals(1, v.checkTrumpSet(2));
		assertEquals(0, v.checkTrumpSet(1));
		// A Caballo in place of the Rey breaks the set, so the claim is refused again.
		s.tableCards[1][0] = c(2, 11);
		assertEquals(0, v.checkTrumpSet(2));

		// Same hand in a loaded game with the win1312 option on. Tapping the score area claims at
		// once, so no frames are needed before the asserts.
		GameActivity a = continueGame(saved("2:6", "1:4;3:4;4:4;", "2:12;2:1;2:3;", "1:6;3:6;", false, true));
		GameState g = a.board.state;
		tap(a, a.board.layout.scoreRect);
		// Stage 6 is the finished round: all 120 points go to the claimer, the round counts as
		// won, and "G_won" in "gamestats" is incremented.
		assertEquals(6, g.stage);
		assertEquals(120, g.getPoints(1));
		assertEquals(0, g.getPoints(0));
		assertEquals(1, g.winCounts[1]);
		assertEquals(1, ctx.getSharedPreferences("gamestats", 0).getInt("G_won", 0));
		// After the tap on the status area, the round count is kept. 33 stock cards match a
		// 40-card deck less two hands of three and the face-up trump.
		tap(a, a.board.layout.statusRect);   // new round
		frames(a.board, () -> g.stage == 1);
		assertEquals(1, g.winCounts[1]);
		assertEquals(33, g.deck.size());
	}

	@Test
	public void matchEnd_byRoundsWonAndByPoints() {
		GameState s = new GameState(new GameView());
		// getWinner checks the round limit first. It returns 2 when index 1 reaches winLimit, 3
		// when both do, and 0 when neither does.
		s.inProgress = true;
		s.winLimit = 2;
		s.winCounts = new int[] { 1, 1 };
		assertEquals(0, s.getWinner());
		s.winCounts[1] = 2;
		assertEquals(2, s.getWinner());
		s.winCounts[0] = 2;
		assertEquals(3, s.getWinner());
		// With no round limit, scoreLimit decides. 210 against 190 gives 1, for index 0. Equal
		// scores past the limit, or no limits at all, give 0.
		s.winLimit = 0;
		s.scoreLimit = 200;
		s.scores = new int[] { 210, 190 };
		assertEquals(1, s.getWinner());
		s.scores[1] = 210;
		assertEquals(0, s.getWinner());            // a tie at the limit decides nothing
		s.scoreLimit = 0;
		assertEquals(0, s.getWinner());            // no limits
	}

	@Test
	public void leftMatch_continuesFromTheMenu_andAWonMatchIsCleared() throws Exception {
		ActivityController<GameActivity> first =
				Robolectric.buildActivity(GameActivity.class, new Intent(ctx, GameActivity.class)).setup();
		GameState s = first.get().board.state;
		// Waits until the deal is over so that the saved record describes a game in progress.
		frames(first.get().board, () -> s.stage == 1 && first.get().board.slots[3].faceUp);
		String state = s.serialize();
		// Leaving the activity writes GameState.serialize to "G_continuedata" in "gamestats", and
		// the text must be identical to the record taken just before.
		first.pause().stop().destroy();
		String saved = ctx.getSharedPreferences("gamestats", 0).getString("G_continuedata", null);
		assertEquals(state, saved);

		ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class,
				new Intent(ctx, GameActivity.class).putExtra("savedgame", saved)).setup();
		GameView board = second.get().board;
		frames(board, () -> board.slots[3].position != null);
		assertEquals(state, board.state.serialize());
		// With index 1 at the round limit, the match counts as decided, and pausing then stores an
		// empty string in place of the saved match.
		board.state.winCounts[1] = board.state.winLimit;
		second.pause();
		assertEquals("", ctx.getSharedPreferences("gamestats", 0).getString("G_continuedata", null));
	}
}
