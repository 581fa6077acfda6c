package com.dorreza.brisca;

/**
 * A card: suit and rank, serialised as "suit:rank". indexOf maps it to a 1-based running card
 * number.
 */
public class Card {
	int suit = 0;
	int rank = 0;
	
	Card (int suit, int rank) {
		this.suit = suit;
		this.rank = rank;
	}
	
	/**
	 * Null input or anything other than two fields leaves both values at 0. A non-numeric field
	 * throws NumberFormatException.
	 */
	Card (String format) {
		if (format != null) {
			String[] fields = format.split(":");
			if (fields.length == 2) {
				this.suit = Integer.parseInt(fields[0]);
				this.rank = Integer.parseInt(fields[1]);
			}
		}
	}
	
	@Override
	public String toString () {
		return new String(this.suit+":"+this.rank);
	}
	
	public int index () {
		return Card.indexOf(this);
	}
	
	/**
	 * Only ranks 1, 3, 10, 11 and 12 carry points, worth 11, 10, 2, 3 and 4; all others give 0.
	 */
	public int points() {
		return 	(this.rank==1) ? 11:
						(this.rank==3) ? 10:
						(this.rank==10)? 2:
						(this.rank==11)? 3:
						(this.rank==12)? 4:
						0;
	}
	
	public int pointsFor (int trump) {
		return 	(this.points()) +
						((trump == this.suit)  ? 4   :  0);
	}
	
	public int penaltyFor (int trump) {
		return 	(this.points()) +
						((trump == this.suit)  ? -3   :  0);
	}
	
	/**
	 * Scores only when the suit matches trump with condition true, or differs from trump with
	 * condition false. Points above challenge give 0, and 10 or more gain 10, so rank 1 gives 21.
	 * Anything else gives the rank number, so rank 12 gives 12.
	 */
	public int scoreFor (boolean condition, int trump, int challenge) {
		int value = 0;
		
		if ((condition && (this.suit==trump)) || (!condition && (this.suit!=trump))) {
			value=this.points();
			if (value > challenge)
				value = 0;
			else if (value>=10)
				value = value + 10;
			else
				value = this.rank;
		}
		
		return value;
	}
	
	/**
	 * Same as scoreFor, except that points below challenge give 0.
	 */
	public int scoreAtLeast (int trump, int challenge) {
		int value = 0;
		
		if (this.suit==trump) {
			value=this.points();
			if (value < challenge)
				value = 0;
			else if (value>=10)
				value = value + 10;
			else
				value = this.rank;
		}
		
		return value;
	}
	

	/**
	 * Suit 2, rank 3 gives 15, and fromIndex(15) returns suit 2, rank 3.
	 */
	public static int indexOf(Card card) {
		return 	(card.suit - 1) * 12 + card.rank;
	}
	
	public static Card fromIndex(int index) {
		return 	new Card((index - 1) / 12 + 1, (index - 1) % 12 + 1);
	}
}
