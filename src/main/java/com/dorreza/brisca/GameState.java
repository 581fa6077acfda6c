package com.dorreza.brisca;

import android.content.Context;
import android.util.Log;

import com.caldebex.brisca.R;

import java.util.ArrayList;

public class GameState {
	
	public final int numPlayers;
	
	// flag for current game being Bluetooth or AI
	public boolean bluetooth;
	public boolean online;
	public boolean inProgress;
	public int startingPlayer;
	
	// global round attributes
	public int leader;
	public int turn;
	/**
	 * Runs from 0 to 6 within a round, as stepped by advancePhase().
	 */
	public int stage; 
	public int deckMode;
	public int level;
	public ArrayList deck;
	public Card trumpCard;
	/**
	 * A null entry is an empty hand slot.
	 */
	public Card tableCards[][];
	public ArrayList tricks[];
	/**
	 * Player number 1 or 2 of the last trick's winner, or 0 when none is pending.
	 */
	public int trickWinner;
	/**
	 * Slots are numbered 1 to 3, and 0 means no card chosen yet.
	 */
	public int selectedSlots[];
	
	// overall match stats
	int roundsPlayed;
	public int winCounts[];
	public int scores[];
	int winLimit;
	int scoreLimit;
	public boolean change72;
	public boolean win1312;
	
	private int loadVersion;
	private GameView game;
	
	GameState( GameView gameView ){
		// Fixed at 2, and much of the class uses indices 0 and 1 directly.
		numPlayers = 2;
		bluetooth = false;
		online = false;
		inProgress = false;
		startingPlayer = 0;
		leader = 0;
		turn = 0;
		stage = 0;
		deckMode = 0;
		level = 0;
		deck = new ArrayList();
		trumpCard = null;
		tableCards = new Card[numPlayers][3];
		tricks = new ArrayList[numPlayers];
		trickWinner = 0;
		selectedSlots = new int[numPlayers];
		roundsPlayed = 0;
		winCounts = new int[numPlayers];
		scores = new int[numPlayers];
		winLimit = 0;
		scoreLimit = 0;
		change72 = false;
		win1312 = false;
		loadVersion = 0;
		game = gameView;
		
		for(int i=0; i<numPlayers; i++){
			tableCards[i][0] = null;
			tableCards[i][1] = null;
			tableCards[i][2] = null;
			tricks[i] = new ArrayList();
		}
	}

	
	
	// ******************** ACCESSORS ********************
	
	// returns 0 while no limit is reached, 1 or 2 for the player (index + 1) who reached a limit,
	// and 3 when both players reached one
	synchronized public int getWinner(){
		int result = 3;
		if( inProgress ) {
			
			int effWinLimit = winLimit;
			if( online && ( game.userInfo.clientVersion <= 131 ) ){
				// against these online versions a single round decides the match
				effWinLimit = 1;
			}
			
			if( ( effWinLimit == 0 ) && ( scoreLimit == 0 ) ){
				// no limit set
				result = 0;
				
			} else {
				int player1Hits = 0;
				int player2Hits = 0;

				// count the limits each player has reached
				if( effWinLimit > 0 ){
					// A win limit counts even if the other player has as many wins. For example, a
					// limit of 2 with win counts of 2 and 1 gives 1.
					player1Hits = ( winCounts[0] >= effWinLimit ) ? 1 : 0;
					player2Hits = ( winCounts[1] >= effWinLimit ) ? 1 : 0;
				}
				if( scoreLimit > 0 ){
					// A score limit counts only for the player strictly ahead, so a tie at or over
					// the limit counts for neither.
					if( ( scores[0] >= scoreLimit ) && ( scores[0] > scores[1] ) ){
						player1Hits++;
					}
					if( ( scores[1] >= scoreLimit ) && ( scores[1] > scores[0] ) ){
						player2Hits++;
					}
				}
				
				// When both players reach a limit, result keeps its initial 3.
				if( player1Hits > 0 ){
					if( player2Hits <= 0 ){
						result = 1;
					}
				} else if( player2Hits > 0 ){
					result = 2;
				} else {
					// neither limit reached
					result = 0;
				}
			}
		} else {
			result = 0;
		}
		
		return( result );
	}
	
	// calculate the number of points the given player's last trick is worth
	// only the last trick winner's pile is looked at
	// note player index is player number - 1
	synchronized public int lastTrickPoints( int player ){
		int result = 0;
		// resolveTrick() resets trickWinner to 0, so this is nonzero only between collecting a
		// trick and resolving it.
		if( trickWinner != 0 ){
		
			if( tricks[player].size() >= 2 ){
				if( player + 1 == trickWinner ){
					result = ( (Card)tricks[player].get( tricks[player].size() - 1 ) ).points();
					result += ( (Card)tricks[player].get( tricks[player].size() - 2 ) ).points();
				}
			}
		}
		
		return( result );
	}
	
	// calculate the number of points the given player has collected
	synchronized public int getPoints( int player ){
		int result = 0;
		
		// check for the case where the total belongs totally to one player
		// (a round ended by handing over three cards)
		if( stage == 6 ){
			if( ( tricks[0].size() == 0 && tricks[1].size() == 3 ) || 
					( tricks[0].size() == 3 && tricks[1].size() == 0 ) ){
				if( tricks[0].size() == 3 ){
					result = ( player == 0 ? 120 : 0 );
				} else {
					result = ( player == 1 ? 120 : 0 );
				}
			} else {
				for(int i=0; i < tricks[player].size(); i++){
					result += ( (Card)tricks[player].get( i ) ).points();
				}
			}
			
		} else {
			for(int i=0; i < tricks[player].size(); i++){
				result += ( (Card)tricks[player].get( i ) ).points();
			}
		}
		return( result );
	}
	
	// figure out who won the round. uses player indices, not player numbers
	// return 1 for human winner, 2 for tie, 3 for AI winner
	synchronized public int getRoundOutcome(){
		int result = 0;
		int ai_score = getPoints( 0 );
		int human_score = getPoints( 1 );
		if( human_score > ai_score ){
			result = 1;
		} else if( human_score == ai_score ){
			result = 2;
		} else if( ai_score > human_score ){
			result = 3;
		}
		return( result );
	}
	
	// ******************** MUTATORS ********************
	
	private synchronized void shuffleDeck(){
		
		// clear whatever is on the table
		deck.clear();
		trumpCard = null;
		
		for(int i=0; i<numPlayers; i++){
			tableCards[i][0] = null;
			tableCards[i][1] = null;
			tableCards[i][2] = null;
			tricks[i].clear();
		}
				
		// stock a temporary deck with all 48 cards
		ArrayList stockDeck = new ArrayList();
		// In deck mode 0, every card of rank 8 or 9 is left out.
		for(int i = 1; i <= 48; i++){
			Card card = Card.fromIndex( i );
			// deck mode 0 leaves out the 8s and 9s
			boolean addCard = true;
			if( deckMode == 0 ){
				if( ( card.rank == 8 ) || ( card.rank == 9 ) ){
					addCard = false;
				}
			}
			if( addCard ){
				stockDeck.add( card );
			}
		}
		
		// now pop cards randomly from it onto the deck to implement shuffling
		while( ! stockDeck.isEmpty() ){
			int index = game.random.nextInt( stockDeck.size() );
			deck.add( stockDeck.get( index ) );
			stockDeck.remove( index );
		}
	}
	
	// return null if no cards to draw
	synchronized public Card drawCard(){
		Card result = null;
		if( ! deck.isEmpty() ){
			result = (Card)deck.get( 0 );
			deck.remove( 0 );
		}
		return( result );
	}
	
	// advancing phase: figures out the next phase based on the current one
	synchronized public void advancePhase(){
		inProgress = true;
		if( stage == 1 ){
			if( turn == 1 ){
				turn = 2;
			} else {
				turn = 1;
			}
		}
		stage++;
		
		// both cards are chosen, so take the trick
		if( stage == 3 ){
			collectTrick();
		}
		
		// end the round when no cards are left, otherwise deal replacements
		if( stage == 4 ){
			if( deck.isEmpty() && ( tableCards[0][0] == null ) && ( tableCards[0][1] == null ) && 
					( tableCards[0][2] == null ) && ( tableCards[1][0] == null ) && 
					( tableCards[1][1] == null ) && ( tableCards[1][2] == null ) ){
				stage = 5;
			} else {
				resolveTrick();
			}
		}
		
		// round finished: update match stats
		if( stage == 6 ){
			int roundOutcome = getRoundOutcome();
			roundsPlayed++;
			// A tie adds a win to neither player, but both scores still grow.
			winCounts[0] += ( roundOutcome == 3 ? 1 : 0 );
			winCounts[1] += ( roundOutcome == 1 ? 1 : 0 );
			scores[0] += getPoints( 0 );
			scores[1] += getPoints( 1 );
			
			if( ! bluetooth ){
				// only report stats from games controlled by this device
				reportResult();
			}
			
			if( roundOutcome == 1 ){
				// win -- also count it when all 120 points were taken
				if( getPoints(1) == 120 ){
					Achievements.incrementProgress( game.context, "win1312" );
				}
				if( bluetooth && ! online ){
					Achievements.incrementProgress( game.context, "bluetooth" );
				}
				if( bluetooth && online ){
					Achievements.incrementProgress( game.context, "online" );
				}
			}
			
			AppGlobal app = (AppGlobal)game.activity.getApplicationContext();
			if( roundOutcome == 1 ){
				app.resultCounter.recordGood();
			} else if( roundOutcome == 3 ){
				app.resultCounter.recordBad();
			}
		}
	}
	
	// assumes trickWinner is already calculated
	synchronized public void resolveTrick(){
		turn = trickWinner;
		
		// draw replacement cards
		if( deck.size() > 0 ){
			Card leaderDraw;
			Card replyerDraw;
			// The trick winner gets the last deck card and the other player gets the face-up trump
			// card.
			if( deck.size() == 1 ){
				// the trick winner takes the last deck card, the other player takes the trump card
				if( turn == 1 ){
					leaderDraw = drawCard();
					replyerDraw = trumpCard;
				} else {
					replyerDraw = drawCard();
					leaderDraw = trumpCard;
				}
			} else {
				// the trick winner draws first
				if( turn == 1 ){
					leaderDraw = drawCard();
					replyerDraw = drawCard();
				} else {
					replyerDraw = drawCard();
					leaderDraw = drawCard();
				}
			}
			// leaderDraw always goes to player index 0 and replyerDraw to index 1, each into the
			// slot collectTrick() emptied. Both selectedSlots must therefore be 1 to 3 while the
			// deck is not empty.
			tableCards[0][selectedSlots[0] - 1] = leaderDraw;
			tableCards[1][selectedSlots[1] - 1] = replyerDraw;
		}
		
		// reset for the next trick
		selectedSlots[0] = 0;
		selectedSlots[1] = 0;
		stage = 0;
		leader = turn;
		trickWinner = 0;
	}
	
	// does card1 beat card2; cardWinner decides between two different non-trump suits (card1 wins when it is 1)
	public boolean beats( Card card1, Card card2, int cardWinner ){
		boolean result = true;
		
		if( ( card1 != null ) && ( card2 != null ) && ( trumpCard != null ) ){
			int c1pts = card1.points();
			int c2pts = card2.points();
			if( ( card1.suit == trumpCard.suit ) && ( card2.suit == trumpCard.suit ) ){
				// both trumps: higher points win, equal points go by rank
				if( c1pts == c2pts ){
					result = ( card1.rank > card2.rank );
				} else {
					result = ( c1pts > c2pts );
				}
				
			} else {
				if( ( card1.suit == trumpCard.suit ) && ( card2.suit != trumpCard.suit ) ){
					result = true;
				} else if( ( card1.suit != trumpCard.suit ) && ( card2.suit == trumpCard.suit ) ){
					result = false;
				} else {
					// like suits
					if( card1.suit == card2.suit ){
						if( c1pts == c2pts ){
							result = ( card1.rank > card2.rank );
						} else {
							result = ( c1pts > c2pts );
						}
					} else {
						// cards are of different non-trump suits
						result = ( cardWinner == 1 );
					}
				}
			}
		} else {
			result = false;
		}
		
		return( result );
	}
	
	/**
	 * Sums the ranks in player index 0's hand and is used only as a tie-break seed.
	 */
	private int getTableValue(){
		int result = 0;
		int value;
		if( tableCards[0][0] != null ){
			value = tableCards[0][0].rank;
			result += value;
		}
		if( tableCards[0][1] != null ){
			value = tableCards[0][1].rank;
			result += value;
		}
		if( tableCards[0][2] != null ){
			value = tableCards[0][2].rank;
			result += value;
		}
		return( result );
	}
	
	// return index from 1 to 3 of the lowest (low set) or highest value
	private int	pickBestIndex( boolean low, int tab1, int tab2, int tab3 ){
		int result = 0;
		int best;
		if( low ){
			best = Math.min( Math.min( tab1, tab2 ), tab3 );
		} else {
			best = Math.max( Math.max( tab1, tab2 ), tab3 );
		}
		
		// the sum of the ranks in hand decides which slot is checked first on ties
		int seed = getTableValue();
		if( ( seed % 3 ) == 0 ){
			if( tab1 == best){
				result = 1;
			} else if( tab2 == best){
				result = 2;
			} else if( tab3 == best){
				result = 3;
			}
		} else if( ( seed % 3 ) == 1 ){
			if( tab2 == best){
				result = 2;
			} else if( tab3 == best){
				result = 3;
			} else if( tab1 == best){
				result = 1;
			}
		} else if( ( seed % 3 ) == 2 ){
			if( tab3 == best){
				result = 3;
			} else if( tab1 == best){
				result = 1;
			} else if( tab2 == best){
				result = 2;
			}
		}
		
		if( result == 0 ){
			result = 1;
		}
		
		return( result );
	}
	
	private int chooseFirstIndex(){
		int tab1, tab2, tab3;
		
		// Empty slots get 999 so they are never the lowest.
		tab1 = ( tableCards[0][0] == null ) ? 999 : tableCards[0][0].points();
		tab2 = ( tableCards[0][1] == null ) ? 999 : tableCards[0][1].points();
		tab3 = ( tableCards[0][2] == null ) ? 999 : tableCards[0][2].points();
		return( pickBestIndex( true, tab1, tab2, tab3 ) );
	}
	
	// pick which card will beat the leader's card, or if more than one the one taking most points
	private int	chooseReplyIndex(){
		int result = 0;
		int tab1 = -1;
		int tab2 = -1;
		int tab3 = -1;
		Card leaderCard = tableCards[1][selectedSlots[1] - 1];
		int leaderPoints = leaderCard.points();
		int effLeaderPoints = leaderPoints;
		
		if( this.beats( tableCards[0][0], leaderCard, 2 ) ){
			tab1 = tableCards[0][0].points() + effLeaderPoints;
		}
		if( this.beats( tableCards[0][1], leaderCard, 2 ) ){
			tab2 = tableCards[0][1].points() + effLeaderPoints;
		}
		if( this.beats( tableCards[0][2], leaderCard, 2 ) ){
			tab3 = tableCards[0][2].points() + effLeaderPoints;
		}
		
		// A winning card only counts when card plus lead points is above 0. Beating a 0-point lead
		// with a 0-point card gives 0, which is treated as no winning card.
		if( ( tab1 <= 0 ) && ( tab2 <= 0 ) && ( tab3 <= 0 ) ){
			result = 0;
		} else {
			result = pickBestIndex( false, tab1, tab2, tab3 );
		}
		
		return( result );
	}
	
	
	private int chooseTrumpFirstIndex(){
		int tab1, tab2, tab3;
		
		tab1 = ( tableCards[0][0] == null ) ? 999 : tableCards[0][0].pointsFor( trumpCard.suit );
		tab2 = ( tableCards[0][1] == null ) ? 999 : tableCards[0][1].pointsFor( trumpCard.suit );
		tab3 = ( tableCards[0][2] == null ) ? 999 : tableCards[0][2].pointsFor( trumpCard.suit );
		return( pickBestIndex( true, tab1, tab2, tab3 ) );
	}
	
	private int chooseTrumpReplyIndex(){
		int result = 0;
		int tab1 = -1;
		int tab2 = -1;
		int tab3 = -1;
		Card leaderCard = tableCards[1][selectedSlots[1] - 1];
		int leaderPoints = leaderCard.points();
		int effLeaderPoints = leaderPoints;
		
		if( this.beats( tableCards[0][0], leaderCard, 2 ) ){
			tab1 = tableCards[0][0].penaltyFor( trumpCard.suit ) + effLeaderPoints;
		}
		if( this.beats( tableCards[0][1], leaderCard, 2 ) ){
			tab2 = tableCards[0][1].penaltyFor( trumpCard.suit ) + effLeaderPoints;
		}
		if( this.beats( tableCards[0][2], leaderCard, 2 ) ){
			tab3 = tableCards[0][2].penaltyFor( trumpCard.suit ) + effLeaderPoints;
		}
		
		if( ( tab1 <= 0 ) && ( tab2 <= 0 ) && ( tab3 <= 0 ) ){
			result = 0;
		} else {
			result = pickBestIndex( false, tab1, tab2, tab3 );
		}
		
		return( result );
	}
	
	// like pickBestIndex(), but returns 0 when all values are 0
	// and ignores zero values when looking for the lowest
	private int	pickIndexByValue( boolean low, int tab1, int tab2, int tab3 ){
		int result = 0;
		
		if( ( tab1 == 0 ) && ( tab2 == 0 ) && ( tab3 == 0 ) ){
			result = 0;
		} else {
			
			if( low ){
				if( tab1 == 0 ){
					tab1 = 99;
				}
				if( tab2 == 0 ){
					tab2 = 99;
				}
				if( tab3 == 0 ){
					tab3 = 99;
				}
			}
			
			int best;
			if( low ){
				best = Math.min( Math.min( tab1, tab2 ), tab3 );
			} else {
				best = Math.max( Math.max( tab1, tab2 ), tab3 );
			}
			
			// the sum of the ranks in hand decides which slot is checked first on ties
			int seed = getTableValue();
			if( ( seed % 3 ) == 0 ){
				if( tab1 == best){
					result = 1;
				} else if( tab2 == best){
					result = 2;
				} else if( tab3 == best){
					result = 3;
				}
			} else if( ( seed % 3 ) == 1 ){
				if( tab2 == best){
					result = 2;
				} else if( tab3 == best){
					result = 3;
				} else if( tab1 == best){
					result = 1;
				}
			} else if( ( seed % 3 ) == 2 ){
				if( tab3 == best){
					result = 3;
				} else if( tab1 == best){
					result = 1;
				} else if( tab2 == best){
					result = 2;
				}
			}
			
			if( result == 0 ){
				result = 1;
			}
		}
		
		return( result );
	}

	private int evaluateTable( boolean low, int setNumber ){
		int result = 0;
		
		int setValue = trumpCard.suit;
		int value1, value2, value3;
		value1 = ( tableCards[0][0] == null ) ? 0 : tableCards[0][0].scoreFor( low, setValue, setNumber );
		value2 = ( tableCards[0][1] == null ) ? 0 : tableCards[0][1].scoreFor( low, setValue, setNumber );
		value3 = ( tableCards[0][2] == null ) ? 0 : tableCards[0][2].scoreFor( low, setValue, setNumber );
		
		// This always takes the lowest nonzero score; low only reaches scoreFor().
		result = pickIndexByValue( true, value1, value2, value3 );
		
		return( result );
	}
	
	private int evaluateWithSuit( int suit, int setNumber ){
		int result = 0;
		
		int value1, value2, value3;
		value1 = ( tableCards[0][0] == null ) ? 0 : tableCards[0][0].scoreAtLeast( suit, setNumber );
		value2 = ( tableCards[0][1] == null ) ? 0 : tableCards[0][1].scoreAtLeast( suit, setNumber );
		value3 = ( tableCards[0][2] == null ) ? 0 : tableCards[0][2].scoreAtLeast( suit, setNumber );
		
		result = pickIndexByValue( false, value1, value2, value3 );
		
		return( result );
	}
	
	// look for exact card in a particular suit
	private int findCardIndex( int suit, int rank ){
		int result = 0;
		
		if( ( tableCards[0][0] != null ) && ( tableCards[0][0].suit == suit) && ( tableCards[0][0].rank == rank ) ){
			result = 1;
		} else if( ( tableCards[0][1] != null ) && ( tableCards[0][1].suit == suit) && ( tableCards[0][1].rank == rank ) ){
			result = 2;
		} else if( ( tableCards[0][2] != null ) && ( tableCards[0][2].suit == suit) && ( tableCards[0][2].rank == rank ) ){
			result = 3;
		} else {
			result = 0;
		}
		
		return( result );
	}
	
	/**
	 * Sets 2, 4 and 11 are tried in turn, each high then low; the first nonzero pick wins.
	 */
	private int	pickByRank(){
		int result = 0;
		
		result = evaluateTable( false, 2 );
		
		if( result == 0 ){
			result = evaluateTable( true, 2 );
		}
		if( result == 0 ){
			result = evaluateTable( false, 4 );
		}
		if( result == 0 ){
			result = evaluateTable( true, 4 );
		}
		if( result == 0 ){
			result = evaluateTable( false, 11 );
		}
		if( result == 0 ){
			result = evaluateTable( true, 11 );
		}
		
		return( result );
	}
	
	// find a card that beats the human's card, trying candidates in a fixed order
	private int	pickBestReplyIndex(){
		int result = 0;
		
		int suit = trumpCard.suit;
		Card humanCard = tableCards[1][selectedSlots[1] - 1];
		int humanPoints = humanCard.points();
		
		if( humanCard.suit != suit ){
			result = evaluateWithSuit( humanCard.suit, humanPoints );
		}
		if( ( result > 0 ) && ( ! beats( tableCards[0][result - 1], humanCard, 2 ) ) ){
			result = 0;
		}
		
		if( result == 0 ){
			result = findCardIndex( suit, 12 );
		}
		if( ( result > 0 ) && ( ! beats( tableCards[0][result - 1], humanCard, 2 ) ) ){
			result = 0;
		}
		
		if( result == 0 ){
			result = findCardIndex( suit, 11 );
		}
		if( ( result > 0 ) && ( ! beats( tableCards[0][result - 1], humanCard, 2 ) ) ){
			result = 0;
		}
		
		if( result == 0 ){
			result = findCardIndex( suit, 10 );
		}
		if( ( result > 0 ) && ( ! beats( tableCards[0][result - 1], humanCard, 2 ) ) ){
			result = 0;
		}
		
		if( result == 0 ){
			result = evaluateTable( true, 11 );
		}
		if( ( result > 0 ) && ( ! beats( tableCards[0][result - 1], humanCard, 2 ) ) ){
			result = 0;
		}
		
		if( result == 0 ){
			result = findCardIndex( suit, 3 );
		}
		if( ( result > 0 ) && ( ! beats( tableCards[0][result - 1], humanCard, 2 ) ) ){
			result = 0;
		}
		
		if( result == 0 ){
			result = findCardIndex( suit, 1 );
		}
		if( ( result > 0 ) && ( ! beats( tableCards[0][result - 1], humanCard, 2 ) ) ){
			result = 0;
		}
		
		return( result );
	}
	
	
	private int		pickIndexForValue( boolean low, int setNumber ){
		int result = 0;
		int value1, value2, value3;
		
		int suit = trumpCard.suit;
		Card humanCard = tableCards[1][selectedSlots[1] - 1];
		int humanPoints = humanCard.points();
		
		value1 = ( tableCards[0][0] == null ) ? 0 : tableCards[0][0].scoreFor( low, suit, setNumber );
		value2 = ( tableCards[0][1] == null ) ? 0 : tableCards[0][1].scoreFor( low, suit, setNumber );
		value3 = ( tableCards[0][2] == null ) ? 0 : tableCards[0][2].scoreFor( low, suit, setNumber );
		
		// filter out cards that beat humanCard
		if( ( value1 > 0 ) && ( beats( tableCards[0][0], humanCard, 2 ) ) ){
			value1 = 0;
		}
		if( ( value2 > 0 ) && ( beats( tableCards[0][1], humanCard, 2 ) ) ){
			value2 = 0;
		}
		if( ( value3 > 0 ) && ( beats( tableCards[0][2], humanCard, 2 ) ) ){
			value3 = 0;
		}
		
		result = pickIndexByValue( false, value1, value2, value3 );
		
		return( result );
	}
	
	/**
	 * Losing cards are tried first, by high then low scores. A winning card is searched for only
	 * when no losing card scores.
	 */
	private int pickDefaultIndex(){
		int result = 0;
		
		int suit = trumpCard.suit;
		Card humanCard = tableCards[1][selectedSlots[1] - 1];
		int humanPoints = humanCard.points();
		
		result = pickIndexForValue( false, 0 );
		
    	if( result == 0 ){
    		result = pickIndexForValue( false, 2 );
    	}

    	if( result == 0 ){
    		result = pickIndexForValue( false, 3 );
    	}
		
		if( result == 0 ){
			result = pickIndexForValue( false, 4 );
		}
		
		if( result == 0 ){
			result = pickIndexForValue( true, 0 );
		}
		
		if( result == 0 ){
			result = pickIndexForValue( true, 2 );
		}
		
		if( result == 0 ){
			result = pickIndexForValue( true, 3 );
		}
		
		if( result == 0 ){
			result = pickIndexForValue( true, 4 );
		}
		
		if( result == 0 ){
			result = pickBestReplyIndex();
		}
		
		return( result );
	}
	
	private int	pickFollowIndex(){
		int result = 0;
		
		int suit = trumpCard.suit;
		Card humanCard = tableCards[1][selectedSlots[1] - 1];
		int humanPoints = humanCard.points();
		
		// A trump lead of rank 3 is answered with trump rank 1 when held, and a trump lead of
		// rank 1 goes by rank.
		if( humanCard.suit == suit ){
			if ( humanCard.rank == 3 ){
				result = findCardIndex( suit, 1 );
			}
			
			if( result == 0 ){
				if ( humanCard.rank == 1 ){
					result = pickByRank();
				}
			}
			
		} else {
			if( humanPoints == 0 ){
				result = evaluateWithSuit( humanCard.suit, 4 );
			} else {
				int replyIndex = 0;
				if( humanPoints >= 10 ){
					replyIndex = pickBestReplyIndex();
				}
				
				if( replyIndex == 0 ){
					// only keep a same-suit card that is worth more than the human's card
					result = evaluateWithSuit( humanCard.suit, 3 );
					// The same-suit card is kept only if it is worth more than the human's card;
					// otherwise result becomes replyIndex, which is 0 here.
					if( ( result <= 0 ) || ( tableCards[0][result - 1].points() <= humanPoints ) ){
						result = replyIndex;
					}
				} else {
					result = replyIndex;
				}
			}
		}
		
		// now do defaultStrategy
		if( result == 0 ){
			result = pickDefaultIndex();
		}
		
		return( result );
	}
	
	// AI replying: take the trick if that brings its points over 60
	public int findBonusIndex(){
		int result = 0;
		
		int aiScore = getPoints( 0 );
		
		// The trick must lift the AI strictly above 60. For example 45 in hand, a 10-point lead
		// and an 11-point reply gives 66, so the reply is played. A total of exactly 60 is
		// refused.
		if( aiScore >= 39 ){
			
			// get human card points
			int oneMoreTrickScore = tableCards[1][selectedSlots[1] - 1].points();
			
			// see if the AI can win to reach a round win
			result = chooseReplyIndex();
			if( result > 0 ){
				oneMoreTrickScore += tableCards[0][result - 1].points();
				
				if( aiScore + oneMoreTrickScore <= 60 ){
					result = 0;
				}
			}
		}
		
		return( result );
	}
	
	/**
	 * Returns the slot of player index 0's only card, or 0 when the hand holds more or fewer
	 * cards.
	 */
	private int findSingleCardIndex(){
		int card1 = 0;
		int card2 = 0;
		int bareIndex = 0;
		
		if( tableCards[0][0] != null ){
			card1++;
			bareIndex = 1;
		}
		if( tableCards[0][1] != null ){
			card1++;
			bareIndex = 2;
		}
		if( tableCards[0][2] != null ){
			card1++;
			bareIndex = 3;
		}
		
		if( card1 == 1 ){
			card2 = bareIndex;
		}
		
		return( card2 );
	}
	
	// return the table slot (1 to 3) to play
	public int	chooseMove(){
		int result = 0;
		
		// only one card left in hand
		result = findSingleCardIndex();
		
		if( result <= 0 ){
			
			// skill level defines which strategy to use, then the leader position determines which subroutine to call
			if ( level == 1 ){
				if ( leader == 1 ){
					result = chooseFirstIndex();
				} else if ( leader == 2 ){
					result = chooseReplyIndex();
					
				} 
			} else if ( level == 2 ){
				if ( leader == 1 ){
					result = chooseTrumpFirstIndex();
				} else if ( leader == 2 ){
					result = chooseTrumpReplyIndex();
				}
			} else if ( level == 3 ){
				if ( leader == 1 ){
					result = pickByRank();
					if( result == 0 ){
						result = chooseTrumpFirstIndex();
					}
				} else if ( leader == 2 ){
					result = pickFollowIndex();
					if( result == 0 ){
						result = chooseTrumpReplyIndex();
					}
				}
			} else {
				if ( leader == 1 ){
					result = pickByRank();
					if( result == 0 ){
						result = chooseTrumpFirstIndex();
					}
				} else if ( leader == 2 ){
					result = findBonusIndex();
					if( result == 0 ){
						result = pickFollowIndex();
					}
					if( result == 0 ){
						result = chooseTrumpReplyIndex();
					}
				}
			}
		}
		
		// Fallback to the lowest-point card, so the result is always a slot from 1 to 3.
		if( result == 0 ){
			result = chooseFirstIndex();
		}
		
		return( result );
	}
	
	synchronized public void setLeadSlot( int index ){
		 selectedSlots[0] = index;
	}
	
	synchronized public void setReplySlot( int index ){
		selectedSlots[1] = index;
	}
	
	/**
	 * Player index 0's card is always passed first, and leader settles the different non-trump
	 * suits case, so there the card of whoever led wins. trickWinner becomes a player number, 1 or
	 * 2. If either chosen slot is empty, nothing changes and trickWinner keeps its old value.
	 */
	synchronized public void collectTrick(){
		Card leaderCard = tableCards[0][selectedSlots[0] - 1];
		Card replyCard = tableCards[1][selectedSlots[1] - 1];
		if( ( leaderCard != null ) && ( replyCard != null ) ){
			int leaderPoints = leaderCard.points();
			int replyPoints = replyCard.points();
			
			// now resolve the winner
			trickWinner = ( beats( leaderCard, replyCard, leader ) ) ? 1 : 2;
			
			// award the winner these cards
			tricks[trickWinner-1].add( leaderCard );
			tricks[trickWinner-1].add( replyCard );
			
			// now take the cards off the table
			tableCards[0][selectedSlots[0] - 1] = null;
			tableCards[1][selectedSlots[1] - 1] = null;	
		}
	}

	/**
	 * Only the ranks are swapped, so both cards keep their suit. Both the trump card and the hand
	 * card are changed in place, and both must be non-null.
	 */
	synchronized public void swapCards( int player, int index ){
		int swapRank = trumpCard.rank;
		trumpCard.rank = tableCards[player][index].rank;
		tableCards[player][index].rank = swapRank;
	}
	
	// to end the round immediately and award all cards to the given player
	synchronized public void giveAllTricks( int player ){
		
		// clear whatever is on the table
		deck.clear();
		
		for(int i=0; i<numPlayers; i++){
			tableCards[i][0] = null;
			tableCards[i][1] = null;
			tableCards[i][2] = null;
			tricks[i].clear();
		}
				
		// give the player three trump cards
		Card card = new Card( trumpCard.suit, 12 );
		tricks[player].add( card );
		card = new Card( trumpCard.suit, 3 );
		tricks[player].add( card );
		card = new Card( trumpCard.suit, 1 );
		tricks[player].add( card );
		
		// force immediate phase change to the end of the round
		stage = 5;
		advancePhase();
	}
	
	/**
	 * toUs gives the pile to player index 1, otherwise to index 0.
	 */
	synchronized public void giveAllTricksWithRound( boolean toUs ){
		
		// clear whatever is on the table
		deck.clear();
		
		for(int i=0; i<numPlayers; i++){
			tableCards[i][0] = null;
			tableCards[i][1] = null;
			tableCards[i][2] = null;
			tricks[i].clear();
		}
				
		// give three cards of the trump suit (suit 1 when no trump card is set)
		int trumpSuit = 1;
		if( trumpCard != null ){
			trumpSuit = trumpCard.suit;
		}
		Card card = new Card( trumpSuit, 12 );
		if( toUs ){
			tricks[1].add( card );
		} else {
			tricks[0].add( card );
		}
		card = new Card( trumpSuit, 3 );
		if( toUs ){
			tricks[1].add( card );
		} else {
			tricks[0].add( card );
		}
		card = new Card( trumpSuit, 1 );
		if( toUs ){
			tricks[1].add( card );
		} else {
			tricks[0].add( card );
		}
		
		// force immediate phase change to the end of the round
		stage = 5;
		advancePhase();
	}
	
	// shuffles and deals a new round; negative level or limits keep the current values
	synchronized public void startRound( int lev, boolean newGame, int winL, int scoreL, boolean change72, boolean win1312 ){
		
		this.change72 = change72;
		this.win1312 = win1312;
		inProgress = false;
		
		// clear whatever is on the table
		for(int i=0; i<numPlayers; i++){
			tableCards[i][0] = null;
			tableCards[i][1] = null;
			tableCards[i][2] = null;
			// New lists replace the piles here, and shuffleDeck() clears them again.
			tricks[i] = new ArrayList();
		}
		trickWinner = 0;

		deckMode = 0;
		if( lev >= 0 ){		level = lev; }
		if( winL >= 0 ){
			winLimit = winL;
		}
		if( scoreL >= 0 ){
			scoreLimit = scoreL;
		}
		for(int i=0; i<numPlayers; i++){
			selectedSlots[i] = 0;
		}
		// shuffle the deck
		shuffleDeck();
		
		// alternate starting player within a game, pick one at random for a new game
		if( ( ! newGame ) && ( startingPlayer != 0 ) ){
			if ( startingPlayer == 1 ){
				startingPlayer = 2;
			} else {
				startingPlayer = 1;
			}
		} else {
			startingPlayer = game.random.nextInt( 2 ) + 1;
		}
		turn  = startingPlayer;
		leader = turn;
		stage = 0; 
		
		// put the trump card down on the table
		trumpCard = drawCard();
		
		// deal the hands from the top
		for(int i=0; i<numPlayers; i++){
			tableCards[i][0] = drawCard();
			tableCards[i][1] = drawCard();
			tableCards[i][2] = drawCard();
		}
		
		if( newGame ){
			// clear out stats since this is all a new game
			roundsPlayed = 0;
			for(int i=0; i<numPlayers; i++){
				winCounts[i] = 0;
				scores[i] = 0;
			}
		}
		
		if( ! bluetooth ){
			reportPending();
		}
	}
	
	/**
	 * Fields are split on '|' and lists on ';', so card text must contain neither. Empty hand
	 * slots are written as empty list entries. The closing 2 is what deserialize() reads back as
	 * the load version.
	 */
	synchronized public String serialize(){
		String result = "";
		
		result += "" + leader + "|";
		result += "" + turn + "|";
		result += "" + stage + "|";
		result += "" + deckMode + "|";
		result += "" + level + "|";
		result += "" + ( ( trumpCard == null ) ? "" : trumpCard.toString() ) + "|";
		result += "" + trickWinner + "|";
		
		for(int i = 0; i < deck.size(); i++){
			result += "" + ( (Card)deck.get( i ) ).toString() + ";";
		}
		result += "|";
		
		for(int i = 0; i < 3; i++){
			Card card = tableCards[0][i];
			result += "" + ( ( card == null ) ? "" : card.toString() ) + ";";
		}
		result += "|";

		for(int i = 0; i < 3; i++){
			Card card = tableCards[1][i];
			result += "" + ( ( card == null ) ? "" : card.toString() ) + ";";
		}
		result += "|";
		
		for(int i = 0; i < tricks[0].size(); i++){
			result += "" + ( (Card)tricks[0].get( i ) ).toString() + ";";
		}
		result += "|";
		for(int i = 0; i < tricks[1].size(); i++){
			result += "" + ( (Card)tricks[1].get( i ) ).toString() + ";";
		}
		result += "|";
		
		for( int i = 0; i < numPlayers; i++ ){
			result += "" + selectedSlots[i] + ";";
		}
		result += "|";
		
		result += "" + roundsPlayed;
		result += "|";
		for( int i = 0; i < numPlayers; i++ ){
			result += winCounts[i] + ";";
		}
		result += "|";
		for( int i = 0; i < numPlayers; i++ ){
			result += scores[i] + ";";
		}
		result += "|";
		
		result += "" + startingPlayer + "|";
		result += "" + winLimit + "|";
		result += "" + scoreLimit + "|";
		result += "" + ( change72 ? 1 : 0 ) + "|";
		result += "" + ( win1312 ? 1 : 0 ) + "|";
		result += "2|";
		
		return( result );
	}
	
	public int getLoadVersion(){
		return( loadVersion );
	}
	
	/**
	 * Returns 0 on success, -1 for null, -2 for fewer than 12 fields and -3 when any field fails
	 * to parse. Fields read before a failure keep their new values. Field indices must match the
	 * order serialize() writes.
	 */
	synchronized public int deserialize( String content ){
		int result = 0;
		
		inProgress = false;
		loadVersion = 0;
		
		if( content == null ){
			result = -1;
			
		} else {
		
			try {
				String[] bits = content.split( "\\|" );
				if( bits.length < 12 ){
					result = -2;
	
				} else {
					
					try {
						// A missing or unreadable version field leaves loadVersion at 0.
						if( bits.length >= 22 ){
							loadVersion = Integer.parseInt( bits[21] );
						}
					} catch( Exception e ){ }
					
					leader = Integer.parseInt( bits[0] );
					turn = Integer.parseInt( bits[1] );
					stage = Integer.parseInt( bits[2] );
					if( stage > 0 ){
						inProgress = true;
					}
					deckMode = Integer.parseInt( bits[3] );
					level = Integer.parseInt( bits[4] );
					
					trumpCard = null;
					if( ( bits[5] != null ) && ( bits[5].length() > 0 ) ){
						trumpCard = new Card( bits[5] );
					}
					trickWinner = Integer.parseInt( bits[6] );
					
					String[] deckcards = bits[7].split( ";" );
					deck.clear();
					if( deckcards != null ){
						for(int i = 0; i < deckcards.length; i++){
							if( ( deckcards[i] != null ) && ( deckcards[i].length() > 0 ) ){
								deck.add( new Card( deckcards[i] ) );
							}
						}
					}
	
					String[] tablecard1 = bits[8].split( ";" );
					if( tablecard1 != null ){
						for(int i = 0; i < 3; i++){ // every slot: split drops the empty ones at the end
							tableCards[0][i] = ( ( i >= tablecard1.length ) || ( tablecard1[i].length() == 0 ) ) ? null :  new Card( tablecard1[i] );
						}
					}
	
					String[] tablecard2 = bits[9].split( ";" );
					if( tablecard2 != null ){
						for(int i = 0; i < 3; i++){ // every slot: split drops the empty ones at the end
							tableCards[1][i] = ( ( i >= tablecard2.length ) || ( tablecard2[i].length() == 0 ) ) ? null : new Card( tablecard2[i] );
						}
					}
	
					String[] trick1 = bits[10].split( ";" );
					tricks[0].clear();
					if( trick1 != null ){
						for(int i = 0; i < trick1.length; i++){
							if( ( trick1[i] != null ) && ( trick1[i].length() > 0 ) ){
								tricks[0].add( new Card( trick1[i] ) );
							}
						}
					}
					
					String[] trick2 = bits[11].split( ";" );
					tricks[1].clear();
					if( trick2 != null ){
						for(int i = 0; i < trick2.length; i++){
							if( ( trick2[i] != null ) && ( trick2[i].length() > 0 ) ){
								tricks[1].add( new Card( trick2[i] ) );
							}
						}
					}
					
					String[] slots = bits[12].split( ";" );
					for(int i = 0; i < 2; i++){
						selectedSlots[i] = ( ( slots == null ) || ( i >= slots.length ) ) ? 0 : Integer.parseInt( slots[i] );
					}
					
					roundsPlayed = Integer.parseInt( bits[13] );
					
					String[] wins = bits[14].split( ";" );
					for(int i = 0; i < 2; i++){
						winCounts[i] = ( ( wins == null ) || ( i >= wins.length ) ) ? 0 : Integer.parseInt( wins[i] );
					}
	
					String[] scoress = bits[15].split( ";" );
					for(int i = 0; i < 2; i++){
						scores[i] = ( ( scoress == null ) || ( i >= scoress.length ) ) ? 0 : Integer.parseInt( scoress[i] );
					}
					
					// Strings with fewer fields keep the current values of these settings.
					if ( bits.length > 16 ) {
						startingPlayer = Integer.parseInt( bits[16] );
					}
					
					if ( bits.length > 17 ) {
						winLimit = Integer.parseInt( bits[17] );
					}
					
					if ( bits.length > 18 ) {
						scoreLimit = Integer.parseInt( bits[18] );
					}
					if ( bits.length > 19 ) {
						change72 = ( ( Integer.parseInt( bits[19] ) == 1 ) ? true : false );
					}
					if ( bits.length > 20 ) {
						win1312 = ( ( Integer.parseInt( bits[20] ) == 1 ) ? true : false );
					}
				}
			} catch( Throwable t ){
				Log.d("@@@@ BRISCA", "Load err :" + t.toString() + " | " + t.getLocalizedMessage() );
				result = -3;
			}
		}
		
		return( result );
	}
	
	//
	// swap players so the state can be used from the other player's side.
	// this is specific to those game attributes that explicitly store information under player number descriptors
	//
	synchronized public int swapPlayers(){
		int result = 0;
		
		int tmpi;
		int tmps;
		Card tmpym[];
		
		if ( startingPlayer == 1 ){
			startingPlayer = 2;
		} else if ( startingPlayer == 2 ){
			startingPlayer = 1;
		}
		
		// reverse leader player
		if ( leader == 1 ){
			leader = 2;
		} else if ( leader == 2 ){
			leader = 1;
		}
		
		// reverse turn player
		if ( turn == 1 ){
			turn = 2;
		} else if ( turn == 2 ){
			turn = 1;
		}
		
		// reverse chosen cards
		tmpi = selectedSlots[0];
		selectedSlots[0] = selectedSlots[1];
		selectedSlots[1] = tmpi;
		
		// reverse cards on the table
		tmpym = new Card[3];
		tmpym[0] = tableCards[0][0];
		tmpym[1] = tableCards[0][1];
		tmpym[2] = tableCards[0][2];
		tableCards[0][0] = tableCards[1][0];
		tableCards[0][1] = tableCards[1][1];
		tableCards[0][2] = tableCards[1][2];
		tableCards[1][0] = tmpym[0];
		tableCards[1][1] = tmpym[1];
		tableCards[1][2] = tmpym[2];
		
		// reverse win counts and scores
		tmpi = winCounts[0];
		tmps = scores[0];
		winCounts[0] = winCounts[1];
		winCounts[1] = tmpi;
		scores[0] = scores[1];
		scores[1] = tmps;
		
		
		// reverse trick winner, if there was one
		if ( trickWinner > 0 ){
			if ( trickWinner == 1 ){
				trickWinner = 2;
			} else {
				trickWinner = 1;
			}
		}
		
		// swap tricks piles
		ArrayList tmpst = new ArrayList();
		for( int i = 0; i < tricks[0].size(); i++ ){
			tmpst.add( tricks[0].get(i) );
		}
		tricks[0].clear();
		for( int i = 0; i < tricks[1].size(); i++ ){
			tricks[0].add( tricks[1].get(i) );
		}
		tricks[1].clear();
		for( int i = 0; i < tmpst.size(); i++ ){
			tricks[1].add( tmpst.get(i) );
		}
				
		return( result );
	}
	
	/**
	 * Records the human's points, from player index 1.
	 */
	public synchronized void reportResult(){
		GameStats gameStat = new GameStats();
		HighScore record = new HighScore();
		record.score = getPoints( 1 );
		record.name = game.rightName;
		record.result = getRoundOutcome();
		record.kind = level;
		gameStat.recordResult( game.context, record );
	}
	
	public synchronized void reportPending(){
		GameStats gameStat = new GameStats();
		gameStat.countStart( game.context );
	}
	
	// create state for Bluetooth games and rematches and redeals
	public static String createInitialState( boolean start, boolean change72, boolean win1312, GameState existing ){
		String result = "";
		
		GameView gv = new GameView();
		GameState gs = new GameState( gv );
		gs.bluetooth = true;
		gs.startRound( 0, start, -1, -1, change72, win1312 );
		if( existing != null ){
			if( existing.startingPlayer == 1 ){
				gs.startingPlayer = 2;
			} else {
				gs.startingPlayer = 1;
			}
			gs.turn = gs.startingPlayer;
			gs.leader = gs.turn;
			gs.roundsPlayed = existing.roundsPlayed;
			for(int i=0; i<2; i++){
				gs.scores[i] = existing.scores[i];
				gs.winCounts[i] = existing.winCounts[i];
			}
		}
		result = gs.serialize();
		
		return( result );
	}
	
	public String getLevelName( Context context ){
		String result = null;
		switch( level ){
		case 1:
			result = context.getResources().getString( R.string.menu_level1 );
			break;
		case 2:
			result = context.getResources().getString( R.string.menu_level2 );
			break;
		case 3:
			result = context.getResources().getString( R.string.menu_level3 );
			break;
		case 4:
			result = context.getResources().getString( R.string.menu_level4 );
			break;
		default:
			// An unknown level shows as "?" plus its number, for example "?0".
			result = "?" + level;
			break;
		}
		return( result );
	}
	
	public String getWinLimitText( Context context ){
		return( ( winLimit == 0 ) ? context.getResources().getString( R.string.no_limit ) : winLimit + "" );
	}
	
	public String getScoreLimitText( Context context ){
		return( ( scoreLimit == 0 ) ? context.getResources().getString( R.string.no_limit ) : scoreLimit + "" );
	}
	
	public String getChange72Text( Context context ){
		return( context.getResources().getString( change72 ? R.string.yes : R.string.no ) );
	}
	
	public String getWin1312Text( Context context ){
		return( context.getResources().getString( win1312 ? R.string.yes : R.string.no ) );
	}
}
